/*
 * Shows one blood sugar record, looked up by the "BLOODSUGAR_RECORD_ID" extra. The screen has the
 * measurement time as its title, the meal period, the glucose value, the level label in the
 * level's color and an editable memo. The header's right button saves the memo when it differs
 * from the stored one and closes the screen. The delete row asks for confirmation, deletes the
 * record and finishes with RESULT_OK, and the activity closes at once if no record is found. The
 * memo box drops a lone space or newline, caps input at 100 characters and shows the trimmed
 * length as a counter.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar;

import android.app.Activity;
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
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.callback.UpdateRecordListener;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.bean.BloodSugarRecord;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLevels;
import gz.calrovia.weidong.utils.DateFormats;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.dialog.DialogConfig;

import java.util.Date;

/**
 * 血糖记录详情
 */
public class BloodSugarDetailActivity extends BaseActivity implements View.OnClickListener {
	public static int REQUEST_CODE = 111;
	public static String EXTRA_BLOOD_SUGAR_ID = "BloodSugarId";

    private EditText descEdit;
    private TextView tvTextSize;//输入字数

    private TextView tvLevel;
    private TextView tvMealPeriod;
    private TextView tvGlucose;
    private LinearLayout llDelete;
    /**
     * Record being shown; set in loadRecord and read by both save and delete.
     */
    private BloodSugarRecord record;

	@Override
    protected void setPageId() {
    }
    
    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.bs_blue);
        hideHeader_leftImage();
        setHeader_Title_Color(Color.WHITE);
        setHeader_LeftText(getString(R.string.cancel));
        setHeader_LeftTextSize(14);
        setHeader_RightText(R.string.sure);
        setHeader_RightTextColor(Color.WHITE);
        setHeader_RightClickListener(this);
    }
    /**
     * Returns "" to drop an insertion that is exactly one space or one newline, and null to keep
     * any other text; a pasted "a b" passes because only the whole inserted text is compared.
     */
    private InputFilter lengthFilter= new InputFilter(){
        public CharSequence filter(CharSequence src, int start,
                                   int end, Spanned dst, int dstart, int dend) {
            if(src.toString().equals(" ")||src.toString().contentEquals("\n")){
                return "";
            }
            return null;
        }
    };
    /**
     * Shows the trimmed memo length against the limit; for example "  hi " displays "2/100", so
     * outer spaces are not counted even though they stay in the text.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        private int textLength = 0;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String trim = descEdit.getText().toString().trim();
            textLength = trim == null ? 0 : trim.length();
            tvTextSize.setText(textLength+"/100");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_bloodsugar_details);
        
         // initViews must run first because loadRecord writes into the views it binds.
         initViews();
         loadRecord();
    }

    private void initViews() {
        descEdit = (EditText) findViewById(R.id.edit_mood_desc);
        descEdit.addTextChangedListener(textWatcher);
        // Filters run in array order: the space and newline filter first, then the 100-character
        // cap.
        descEdit.setFilters(new InputFilter[]{lengthFilter,
                new InputFilter.LengthFilter(100)});
        llDelete=(LinearLayout) findViewById(R.id.llDelete);
        llDelete.setOnClickListener(this);
        tvTextSize = (TextView) findViewById(R.id.tv_textsize);
        tvLevel = (TextView) findViewById(R.id.tvLevel);
        tvMealPeriod = (TextView) findViewById(R.id.tvMealPeroid);
        tvGlucose=(TextView) findViewById(R.id.tvGlucoseConcentration);
    }

	private void loadRecord() {
        String recordId = getIntent().getStringExtra("BLOODSUGAR_RECORD_ID");
        record = LogicServices.getInstance().getBloodSugarManager().getBSRecordById(recordId);

        // When no record is found the screen closes without setting a result.
        if (record == null) {
        	finish();
        	return;
        }

        Date date = record.getMeasurementDate_Data();
        String dateStr = DateUtils.formatSmartDate(date);
        String timeStr = DateUtils2.format(DateFormats.getHourMinPattern(), date);
        setHeader_Title(dateStr + " " + timeStr);

        int period = record.getMealPeroid();
        tvMealPeriod.setText(BloodSugarLevels.getPeriodLabel(period));
        tvGlucose.setText(record.getGlucoseConcentration()+"");

        tvLevel.setTextColor(BloodSugarLevels.getRecordLevelColor(this, record));
        tvLevel.setText(BloodSugarLevels.getRecordLevelLabel(record));

        String memo = record.getMemo();
        // Only a non-empty memo is put into the box; setText also fires the text watcher, which
        // updates the counter.
        if (memo != null && !memo.equals("")) {
        	descEdit.setText(memo);
        }
    }
	

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llDelete:
                this.showDeleteDialog();
                break;
            case R.id.layout_right:
                String moodDesc =  descEdit.getText().toString();
                // The untrimmed text is compared with the stored memo, so when the stored memo is
                // null even an empty box counts as changed.
                if (moodDesc != null && !moodDesc.equals(record.getMemo())) {
                    record.setMemo(moodDesc);
                    // The listener ignores both outcomes, and the toast and finish below run
                    // straight after the call rather than after it completes.
                    LogicServices.getInstance().getBloodSugarManager().update(record, new UpdateRecordListener() {
                        @Override
                        public void onSuccess() {
                            // do nothing
                        }

                        @Override
                        public void onError(int code, String errorText) {
                            // do nothing
                        }
                    });
                    ToastUtils.showToast(getString(R.string.blood_pressure_updatesuccess));
                }
                // Leaving through this button sets no result, whether or not the memo changed.
                finish();
                break;
            default:
                break;
        }
    }

    private void showDeleteDialog() {
        DialogHelper.getInstance().showDialog(new DialogConfig.Builder(mContext)
                .setMessage(getString(R.string.blood_sugar_deleterecord))
                .setConfirmText(getString(R.string.common_submit))
                .setCancelText(getStringById(R.string.cancel))
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the delete; delete gets no listener, and
                        // RESULT_OK is set right away so the caller is told of the deletion.
                        DialogHelper.getInstance().dismissDialog();
                        LogicServices.getInstance().getEventReportManager().addCommonEventReport("bloodglucose_deletedata_acount");
                        LogicServices.getInstance().getBloodSugarManager().delete(record, null);
                        setResult(Activity.RESULT_OK);
                        BloodSugarDetailActivity.this.finish();
                    }
                })
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogHelper.getInstance().dismissDialog();
                    }
                })
                .build());
    }
}
