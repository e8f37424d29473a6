/*
 * RecyclerView adapter on BaseQuickAdapter that binds each EcgRecord to the given item layout as
 * one line of text: its update time formatted as a date and time. convert only forwards to
 * convertRecord, so a subclass can override convertRecord to change what is bound.
 */
package gz.calrovia.test.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.ecg.module.EcgRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EcgRecordAdater extends BaseQuickAdapter<EcgRecord, EcgRecordAdater.EcgHolder> {
    public EcgRecordAdater(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(EcgHolder baseViewHolder, EcgRecord o) {
        EcgHolder holder = baseViewHolder;
        EcgRecord record = o;
        convertRecord(holder, record);
    }

    protected void convertRecord(EcgHolder holder, EcgRecord record) {
        // getUpdated is treated as seconds since the epoch and multiplied by 1000L for Date, which
        // takes milliseconds. The format uses the device's default time zone.
        holder.setText(R.id.tv_name, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(record.getUpdated() * 1000L)));
    }

    public class EcgHolder extends BaseViewHolder {
        protected EcgHolder(View view) {
            super(view);
        }
    }
}
