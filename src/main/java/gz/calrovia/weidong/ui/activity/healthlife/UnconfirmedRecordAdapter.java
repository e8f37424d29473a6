/*
 * Adapter for the pending-upload rows, built on BaseQuickAdapter with HealthLifeItem2 data. It
 * overrides default holder creation so every data row is a RecordViewHolder. convert can then cast
 * the holder and fill in date, distance and time text. Each row's upload button reports its
 * data-list index to an UploadClickListener that the host sets.
 */
package gz.calrovia.weidong.ui.activity.healthlife;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;

public class UnconfirmedRecordAdapter extends BaseQuickAdapter<HealthLifeItem2, BaseViewHolder> {

    public UnconfirmedRecordAdapter() {
        // Starts with no data; rows arrive later through setNewData or addData.
        super(null);
    }

    protected RecordViewHolder createRecordViewHolder(ViewGroup parent, int viewType) {
        return new RecordViewHolder(parent);
    }

    protected void bindItem(RecordViewHolder holder, HealthLifeItem2 data) {
        holder.dateView.setText(data.getTitle());
        holder.distanceView.setText(data.getStatus());
        holder.timeView.setText(data.getTime());
    }
    private UploadClickListener clickListener;

    @Override
    protected void convert(BaseViewHolder helper, HealthLifeItem2 item) {
        // The cast relies on onCreateDefViewHolder below building every default-type holder as a
        // RecordViewHolder.
        bindItem((RecordViewHolder) helper, item);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createRecordViewHolder(parent, viewType);
    }

    public void setClickListener(UploadClickListener clickListener) {
        this.clickListener = clickListener;
    }

    class RecordViewHolder extends BaseViewHolder {

        TextView dateView;
        TextView distanceView;
        TextView timeView;

        public RecordViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_unconfirmed_record, parent, false));
            dateView = getView(R.id.tv_date);
            distanceView = getView(R.id.tv_distance);
            // The distance and time numbers use the application's shared bold typeface.
            distanceView.setTypeface(CalroviaApplication.getDinAlternateBoldTypeface());
            timeView = getView(R.id.tv_time);
            timeView.setTypeface(CalroviaApplication.getDinAlternateBoldTypeface());
            getView(R.id.btn_upload).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time. With one header, a row at layout
                    // position 3 reports data index 2.
                    if (clickListener != null) {
                        // position within the data list, header views excluded
                        clickListener.onUploadClick(v, getLayoutPosition() - getHeaderLayoutCount());
                    }
                }
            });
        }
    }

    public interface UploadClickListener {
        public void onUploadClick(View view, int position);
    }
}
