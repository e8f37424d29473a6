/*
 * Shows one stored blood pressure record and lets the user edit its remark or delete it.
 * loadRecord looks the record up by the BLOODPRESSURE_RECORD_ID extra and fills the title, values,
 * level, source and remark, or finishes at once if no record matches. Typing in the remark passes
 * through the newline filter and a 100-character cap, and the watcher keeps a trimmed copy in
 * remarkText and updates a count label. The header's right action saves remarkText only when the
 * field differs from the stored remark; the delete row asks for confirmation, deletes the record
 * and finishes with RESULT_OK.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.common.DateUtils2;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.bean.BpRecord;
import gz.calrovia.weidong.utils.DateFormats;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.CommonDialog;

import java.util.Date;

public class BloodPressureDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView sysView;
    private TextView diaView;
    private TextView pulseView;
    private TextView levelView;
    int selectedIndex = -1;
    private TextView methodView;
    private EditText remarkEdit;
    private LinearLayout deleteLayout;
    /**
     * Set by loadRecord; later reads expect it loaded, which is why a failed lookup finishes the
     * activity.
     */
    private BpRecord record;
    // Rejects newline input in the remark field
    private InputFilter remarkFilter = new InputFilter() {

        public CharSequence filter(CharSequence source, int start,
                                   int end, Spanned dest, int dstart, int dend) {
            // Newlines are removed from the insertion, pasted text included. null keeps input
            // without newlines unchanged.
            String text = source.subSequence(start, end).toString();
            if (text.contains("\n")) {
                return text.replace("\n", "");
            } else {
                return null;
            }
        }

    };
    /**
     * The trimmed remark kept current by the watcher; this, not the raw field text, is what
     * saveRemark stores.
     */
    private String remarkText = "";
    private TextView sizeView;
    private TextWatcher remarkWatcher = new TextWatcher() {
        private int textLength;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The counter shows the trimmed length while the LengthFilter caps the untrimmed text,
            // so 100 typed characters ending in two spaces show 98/100.
            remarkText = remarkEdit.getText().toString().trim();
            textLength = remarkText == null ? 0 : remarkText.length();
            sizeView.setText(textLength + "/100");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void setPageId() {
        this.pageId = "tt_blood_pressure_home_page";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_blood_pressure_detail);
        // Views are found before loadRecord, which writes into them.
        initViews();
        loadRecord();
    }

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.bp_blue);
        hideHeader_leftImage();
        setHeader_Title_Color(Color.WHITE);
        setHeader_LeftText(getString(R.string.cancel));
        setHeader_LeftTextSize(14);
        setHeader_RightText(R.string.sure);
        setHeader_RightTextColor(Color.WHITE);
        setHeader_RightClickListener(this);
    }

    private void initViews() {
        methodView = (TextView) findViewById(R.id.tvMethod);
        sysView = (TextView) findViewById(R.id.tvSys);
        diaView = (TextView) findViewById(R.id.tvDia);
        pulseView = (TextView) findViewById(R.id.tvPluse);
        sizeView = (TextView) findViewById(R.id.tvSize);
        deleteLayout = (LinearLayout) findViewById(R.id.llDelete);
        levelView = (TextView) findViewById(R.id.tvLevel);
        deleteLayout.setOnClickListener(this);
        remarkEdit = (EditText) findViewById(R.id.edtRemark);
        // Filters run in array order, so newlines are stripped before the 100-character cap counts
        // what is left.
        remarkEdit.setFilters(new InputFilter[]{remarkFilter, new InputFilter.LengthFilter(100)});
        remarkEdit.addTextChangedListener(remarkWatcher);

    }

    private void loadRecord() {
        String id = getIntent().getStringExtra("BLOODPRESSURE_RECORD_ID");
        record = LogicServices.getInstance().getBloodPressureManager().getRecordById(id);
        if (record == null) {
            finish();
            return;
        }
        Date date = record.getMeasurementDate_Date();
        // The title joins the smart date text and the hour-minute time with a space.
        String dateString = DateUtils.formatSmartDate(date);
        String timeString = DateUtils2.format(DateFormats.getHourMinPattern(), date);
        setHeader_Title(dateString + " " + timeString);
        int source = record.getSource();
        // Source 0 is labelled as a device reading and any other value as manual.
        String methodString = getString(source == 0 ? R.string.blood_pressure_device : R.string.blood_pressure_manual);
        sysView.setText("" + record.getSystolicPressure());
        diaView.setText("" + record.getDiastolicPressure());
        pulseView.setText("" + record.getHeartRate());
        // Level name and colour are derived from systolic and diastolic together, not from the
        // record's stored level.
        String levelString = BloodPressureLevels.getLevelName(record.getSystolicPressure(), record.getDiastolicPressure());
        int color = BloodPressureLevels.getLevelColor(this, record.getSystolicPressure(), record.getDiastolicPressure());
        levelView.setText(levelString);
        levelView.setTextColor(color);
        // setText fires the watcher, so remarkText and the counter start from the stored remark.
        remarkEdit.setText(record.getRemark());
        methodView.setText(methodString);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llDelete:
                showDeleteDialog();
                break;
            case R.id.layout_right:
                // Compares the raw field text to the stored remark. A null stored remark never
                // equals it, so confirm then saves; unchanged text skips the update and its toast.
                if (!remarkEdit.getText().toString().equals(record.getRemark())) {
                    saveRemark();
                }
                // Finish runs whether or not a save happened, and no result is set on this path.
                finish();
                break;
        }

    }

    private void showDeleteDialog() {
        DialogHelper.getInstance().showConfirmDialog(new CommonDialog.Builder(mContext)
                .setMessage(getString(R.string.blood_pressure_deleterecord))
                .setConfirmText(getString(R.string.common_submit))
                .setCancelText(getStringById(R.string.cancel))
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dialogs are reset first, then the event is reported, the delete runs
                        // with no callback, and RESULT_OK is set; finish does not wait for the
                        // delete.
                        DialogHelper.getInstance().resetDialogs();
                        LogicServices.getInstance().getEventReportManager().addCommonEventReport("bloodpressure_deletedata_acount");
                        LogicServices.getInstance().getBloodPressureManager().delete(record, null);
                        setResult(RESULT_OK);
                        finish();
                    }
                })
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogHelper.getInstance().resetDialogs();
                    }
                })
                .build());
    }

    private void saveRemark() {
        if (record != null) {
            // Stores the trimmed copy, so leading and trailing spaces are dropped from the saved
            // remark.
            record.setRemark(remarkText);
            LogicServices.getInstance().getBloodPressureManager().update(record, null);
            ToastUtils.showTextToast(getString(R.string.blood_pressure_updatesuccess));
        }
    }
}
