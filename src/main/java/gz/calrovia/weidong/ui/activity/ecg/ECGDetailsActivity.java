/*
 * Shows one ECG record that arrives in the launching intent: the header title shows its measure
 * date and time, and the page shows the average heart rate, an abnormal marker and a short chart.
 * onCreate sets the layout and binds the views before loadRecord fills them. Tapping the chart
 * area opens ECGChartActivity. The header's right icon confirms and then opens the ECG share
 * dialog. The delete text confirms, deletes through the ECG manager, and returns the record under
 * "RECORD" with RESULT_OK, which ECGMainActivity uses to drop it from its list.
 */
package gz.calrovia.weidong.ui.activity.ecg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.TextView;

import com.calrovia.common.DateUtils2;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.ecg.callback.EcgStatusCallback;
import gz.calrovia.weidong.logic.ecg.module.EcgRecord;
import gz.calrovia.weidong.logic.share.manager.ShareManager;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.DateFormats;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.CommonDialog;

import java.util.Date;

public class ECGDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The chart is only for display here. It is disabled in initViews, and opening the full chart
     * is wired to the rl_chart container instead.
     */
    ECGShortChartView chartView;

    private EcgRecord record;
    private TextView deleteView;
    private TextView heartRateView;
    private TextView exceptionView;

    /**
     * loadRecord reads the record back with getSerializableExtra under the same "record" key, so
     * the two keys must stay equal.
     */
    public static Intent newIntent(Context context, EcgRecord ecgRecord) {
        return new Intent(context, ECGDetailsActivity.class)
                .putExtra("record", ecgRecord);
    }

    @Override
    protected void setPageId() {

    }

    @Override
    protected void initHeader() {
        setHeader_LeftTextColor(getColorById(R.color.normal_text_color));
        setHeaderBackground(R.color.ecg_chart_bg);
        setHeader_Title_Color(getColorById(R.color.normal_text_color));
        setTitleLineVisibility(View.GONE);
        setHeader_LeftImage(R.mipmap.ic_backarrow_black);
        setHeader_RightImage(R.mipmap.ic_share);
        // Clicks on the header's right view come to this activity's onClick and are handled by the
        // layout_right case.
        setHeader_RightClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views, and the views must exist before
        // loadRecord writes to them.
        setCenterView(R.layout.activity_ecg_details);
        initViews();
        loadRecord();
    }

    private void initViews() {
        chartView = (ECGShortChartView) findViewById(R.id.chartView);
        chartView.setEnabled(false);
        deleteView = (TextView) findViewById(R.id.tv_delete);
        deleteView.setOnClickListener(this);
        heartRateView = (TextView) findViewById(R.id.tv_hr);
        exceptionView = (TextView) findViewById(R.id.tv_exception);
        findViewById(R.id.rl_chart).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete: //删除
                // When confirmed, the dialog stack is reset and a loading dialog is shown before
                // the delete request is sent.
                DialogHelper.getInstance().showConfirmDialog(new CommonDialog.Builder(mContext)
                        .setContent((CharSequence) getString(R.string.ecg_delete))
                        .setConfirmText(getString(R.string.common_submit))
                        .setCancelText(getStringById(R.string.cancel))
                        .setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogHelper.getInstance().resetDialogs();
                                DialogHelper.getInstance().showLoading(ECGDetailsActivity.this);
                                // In onStart the loading dialog is dismissed, the record is
                                // returned as "RECORD" with RESULT_OK, and the page closes.
                                // ECGMainActivity's onActivityResult reads that extra under
                                // request code 100.
                                LogicServices.getInstance().getEcgManager().deleteEcgRecord(record, new EcgStatusCallback() {
                                    @Override
                                    public void onStart() {
                                        DialogHelper.getInstance().dismissCurrentDialog();
                                        Intent intent = new Intent();
                                        intent.putExtra("RECORD", record);
                                        setResult(Activity.RESULT_OK, intent);
                                        ECGDetailsActivity.this.finish();
                                    }

                                    @Override
                                    public void onError(int code, String msg) {
                                        DialogHelper.getInstance().resetDialogs();
                                        ToastUtils.showResIdToast(mContext, R.string.ecg_delete_error);
                                    }
                                });


                            }
                        })
                        .build());

                break;
            case R.id.layout_right:
                if (record == null) {
                    return;
                }
                // Below API 19 the share icon does nothing. This check is what keeps the
                // KitKat-only confirm listener from running on older versions.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    return;
                }
                DialogHelper.getInstance().showBuiltDialog(new CommonDialog.Builder(mContext)
                        .setTitle(getString(R.string.ecg_output_title))
                        .setContent((CharSequence) getString(R.string.ecg_output_content))
                        .setConfirmText(getString(R.string.common_submit))
                        .setCancelText(getStringById(R.string.cancel))
                        .setConfirmListener(new View.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                            @Override
                            public void onClick(View v) {
                                // The record is checked again because the confirm listener runs
                                // later, when the user taps the dialog.
                                if (record == null) {
                                    return;
                                }
                                ShareManager.showECGShareDialog((Activity) mContext, 2, 2, record, true, null);
                            }
                        }).build());
                break;
            case R.id.rl_chart:
                startActivity(ECGChartActivity.createIntent(mContext, record));
                break;
        }
    }

    /**
     * 数据
     */
    private void loadRecord() {
        // The key must match the one used in newIntent.
        record = (EcgRecord) getIntent().getSerializableExtra("record");

        // A missing record closes the page, and the early return keeps the code below from using
        // null.
        if (record == null) {
            finish();
            return;
        }

        Date date = new Date(record.getMeasureTime());
        // The title is the smart date text, a space, then the hour-minute text, both built from
        // getMeasureTime.
        setHeader_Title(DateUtils.formatSmartDate(date) + " " + DateUtils2.format(DateFormats.getHourMinPattern(), date));
        // The rate is shown only if it lies within 35 to 200, inclusive. For example, 34 or 201
        // leaves tv_hr with its layout text. Appending "" turns the value into a String, so the
        // CharSequence overload of setText is used.
        if (record.getAvgHeartRate() >= 35 && record.getAvgHeartRate() <= 200) {
            heartRateView.setText(record.getAvgHeartRate() + "");
        }
        chartView.setData(record.getBestEcgDataList(), record.getRateTime());
        // The abnormal marker is visible only when isAbnormal is true. Otherwise it is removed
        // from layout with GONE.
        if (record.isAbnormal()) {
            exceptionView.setVisibility(View.VISIBLE);
        } else {
            exceptionView.setVisibility(View.GONE);
        }
    }
}
