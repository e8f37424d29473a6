/*
 * Web-based ECG detail page built on WebViewActivity, with a native short chart above the web
 * content. onCreate takes the web URL, example flag and record id from the intent's data URI, or
 * from its extras when there is no URI. It stores the URL as the "url" extra before
 * super.onCreate, then requests the record by id. The loaded record reaches onRecordsLoaded, which
 * fills the chart and, outside example mode, the header title. Outside example mode, a header
 * popup menu offers PDF export and deletion, and deletion returns the record with RESULT_OK in the
 * same way as ECGDetailsActivity.
 */
package gz.calrovia.weidong.ui.activity.ecg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovia.common.util.DisplayUtils;
import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.ecg.callback.EcgRecordListCallback;
import gz.calrovia.weidong.logic.ecg.callback.EcgStatusCallback;
import gz.calrovia.weidong.logic.ecg.module.EcgRecord;
import gz.calrovia.weidong.logic.share.manager.ShareManager;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.CommonDialog;

import java.util.List;

/**
 * 心电详情（HYBRID）
 */
public class ECGDetailsHybridActivity extends WebViewActivity implements View.OnClickListener, EcgRecordListCallback {
    private ECGShortChartView chartView;
    /**
     * Stays null until onRecordsLoaded gets a non-empty list. Until then, chart clicks, export and
     * delete all return early.
     */
    private EcgRecord record;

    private TextView tipsView;
    private PopupMenu menu;
    private String webUrl;
    /**
     * True when the source gives no flag. It selects the fixed title and tips; false selects the
     * add icon and the popup menu.
     */
    private boolean exampleMode;
    /**
     * Kept as a String for loadEcgRecordById, and set to "0" when no id is given.
     */
    private String recordId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The data URI wins over the extras. A URI without "example" means example mode, and a URI
        // without "id" gives null, which becomes "0" below.
        Uri uri = getIntent().getData();
        if (uri != null) {
            webUrl = uri.getQueryParameter("webUrl");
            exampleMode = uri.getBooleanQueryParameter("example", true);
            recordId = uri.getQueryParameter("id");
        } else {
            webUrl = IntentArgs.getString("webUrl", getIntent(), "");
            exampleMode = IntentArgs.getBoolean("example", getIntent(), true);
            // A missing int extra gives 0, so this path yields "0". The empty check below matters
            // only for the URI path.
            recordId = String.valueOf(IntentArgs.getInt("id", getIntent(), 0));
        }

        if (TextUtils.isEmpty(recordId)) {
            recordId = "0";
        }

        // The page URL is handed to the parent through the "url" extra, the same key
        // ECGHomeWebViewActivity.newIntent uses. It is set before super.onCreate so it is already
        // there when the parent starts.
        getIntent().putExtra("url", webUrl);

        super.onCreate(savedInstanceState);

        loadRecord();
    }


    @Override
    public void initViews() {
        // The chart and tips views are looked up before super.initViews, and the header is changed
        // after it.
        chartView = (ECGShortChartView) findViewById(R.id.chartView);
        chartView.setOnClickListener(this);
        tipsView = (TextView) findViewById(R.id.tv_example_tips);
        super.initViews();
        setHeader_LeftImage(R.mipmap.ic_backarrow_black);
        if (!exampleMode) {
            setHeader_RightImage(R.mipmap.icn_add);
            // The right menu view's right margin is set to 0 so the add icon sits at the toolbar's
            // edge.
            ViewGroup.MarginLayoutParams tvLP = (ViewGroup.MarginLayoutParams) mWebViewToolbar.getRightMenuView().getLayoutParams();
            tvLP.rightMargin = 0;
            mWebViewToolbar.getRightMenuView().setLayoutParams(tvLP);
            setHeader_RightClickListener(v -> showMoreMenu(v));
        } else {
            setHeader_Title("心电图详情");
            tipsView.setVisibility(View.VISIBLE);
        }
    }

    private void showMoreMenu(View v) {
        // The menu is built once and reused. Item ids 0 and 1 are the ids that onMenuItemClick
        // switches on.
        if (menu == null) {
            menu = new PopupMenu.Builder(this)
                    .addItem(0, "导出PDF", 0)
                    .addItem(1, "删除数据", 0)
                    .setDivider(getResources().getDrawable(R.drawable.shape_divider))
                    .setOutsideTouchable2(true)
                    .setListener((v12, item) -> onMenuItemClick(v12, item))
                    .build();
        }
        // The showing check avoids opening the menu twice. It is placed 12dp left of and 12dp
        // below the right menu view.
        if (!menu.isShowing()) {
            menu.showAt(mWebViewToolbar.getRightMenuView(), DisplayUtils.dp2px(-12.0F), DisplayUtils.dp2px(12.0F));

        }
    }

    private void onMenuItemClick(View v, PopupMenu.MenuItem2 item) {
        // Any id other than 0 or 1 is ignored.
        switch (item.id) {
            case 0:
                exportPdf();
                break;
            case 1:
                confirmDelete();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh requests the record again before the parent's own refresh runs.
        loadRecord();
        super.onRefresh();
    }

    /**
     * 数据
     */
    private void loadRecord() {

        // This activity is the callback, so the results come back through onRecordsLoaded.
        LogicServices.getInstance().getEcgManager().loadEcgRecordById(recordId, this);

        if (!exampleMode) {
            LogicServices.getInstance().getEcgManager().loadEcgRecordById(recordId, this);
        }
    }

    @Override
    public void onRecordsLoaded(final List<EcgRecord> details) {

        // A result that arrives while the page is closing or gone is dropped, so no views are
        // touched.
        if (isDestroyed() || isFinishing()) {
            return;
        }

        // runOnUiThread runs the block at once on the main thread or posts it there, so the view
        // updates always happen on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the first record is used. A null or empty list leaves the current record
                // and chart as they were.
                if (details != null && details.size() > 0) {
                    record = details.get(0);
                    chartView.setData(record.getBestEcgDataList(), record.getRateTime());

                    if (!exampleMode) {
                        setHeader_Title(DateUtils.formatTimestamp(record.getMeasureTime(), "MM月dd日 HH:mm"));
                    }
                }
            }
        });
    }


    @Override
    public void setContentView(int layoutResID) {
        // The passed layout id is ignored, so the parent always gets the hybrid layout, which
        // holds the chart and tips views.
        super.setContentView(R.layout.activity_ecg_details_hybrid);
    }

    @Override
    public void onClick(View v) {
        // Before a record has loaded, tapping the chart does nothing.
        if (record == null) {
            return;
        }

        startActivity(ECGChartActivity.createIntent(mContext, record));
    }

    private void exportPdf() {
        if (record == null) {
            return;
        }
        // Below API 19, export returns without showing any dialog.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        DialogHelper.getInstance().showBuiltDialog(new CommonDialog.Builder(mContext)
                .setTitle(getString(R.string.ecg_output_title))
                .setContent((CharSequence) getString(R.string.ecg_output_content))
                .setConfirmText(getString(R.string.common_submit))
                .setCancelText(getStringById(R.string.cancel))
                .setConfirmListener(v -> shareRecord(v)).build());
    }

    private void shareRecord(View v) {
        ShareManager.showECGShareDialog((Activity) mContext, 2, 2, record, true, null);
    }
    private void confirmDelete() {
        // No delete dialog appears until a record has loaded.
        if (record == null) {
            return;
        }
        DialogHelper.getInstance().showConfirmDialog(new CommonDialog.Builder(mContext)
                .setContent((CharSequence) getString(R.string.ecg_delete))
                .setConfirmText(getString(R.string.common_submit))
                .setCancelText(getStringById(R.string.cancel))
                .setConfirmListener(v -> deleteRecord(v))
                .build());
    }

    private void deleteRecord(View v) {
        // The flow matches ECGDetailsActivity. Dialogs are reset and loading is shown, then
        // onStart returns the record as "RECORD" with RESULT_OK and closes the page, while onError
        // leaves it open with a toast.
        DialogHelper.getInstance().resetDialogs();
        DialogHelper.getInstance().showLoading(ECGDetailsHybridActivity.this);
        LogicServices.getInstance().getEcgManager().deleteEcgRecord(record, new EcgStatusCallback() {
            @Override
            public void onStart() {
                DialogHelper.getInstance().dismissCurrentDialog();
                Intent intent = new Intent();
                intent.putExtra("RECORD", record);
                setResult(Activity.RESULT_OK, intent);
                ECGDetailsHybridActivity.this.finish();
            }

            @Override
            public void onError(int code, String msg) {
                DialogHelper.getInstance().resetDialogs();
                ToastUtils.showResIdToast(mContext, R.string.ecg_delete_error);
            }
        });
    }
}
