/*
 * Shows the result of an aerobic fitness test for one sport session and lets the user keep,
 * discard or share it. onCreate builds the toolbar and result layout, then resolves the sport id
 * and asks the aerobics manager for the record, with this activity as the listener. onRecordSaved
 * stores the record and fills the layout with it, the previous record and the sport item;
 * onRecordFailed offers a retry. Whether aerobicsRecord is null decides what the back button does:
 * ask about waiting while the result is pending, or confirm deleting it once it exists. Sharing
 * draws the result layout into a bitmap and passes it to ShareManager.
 */
package gz.calrovia.weidong.ui.activity.aerobics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.calrovia.common.DateUtils2;
import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.aerobic.callback.AerobicRecordListener;
import gz.calrovia.weidong.logic.aerobic.database.module.AerobicsRecord;
import gz.calrovia.weidong.logic.aerobic.dictionary.AerobicPreferences;
import gz.calrovia.weidong.logic.share.manager.ShareManager;
import gz.calrovia.weidong.logic.sportitem.callback.SportItemQueryCallback;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.ui.activity.aerobics.view.AerobicsLayout;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.sportitem.SportItemDetailActivity;
import gz.calrovia.weidong.ui.view.status.StatusBarUtils;
import gz.calrovia.weidong.ui.view.webview.toolbar.WebViewToolbar;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.DisplayUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.dialog.DialogConfig;

import java.util.List;

public class AerobicsFinishActivity extends BaseActivity implements AerobicRecordListener {

    private WebViewToolbar toolbar;
    private View sureButton;
    private View calculateLayout;
    /**
     * Shows the result; its option menu is hidden and its action buttons are hidden while a share
     * image is drawn.
     */
    private AerobicsLayout aerobicsLayout;

    /**
     * Filled asynchronously by the sport item query; stays null until it returns a non-empty list,
     * so the detail click does nothing before then.
     */
    private SportItem sportItem;
    /**
     * Null until onRecordSaved delivers a record; the back button, loadSportData and shareResult
     * all branch on it.
     */
    private AerobicsRecord aerobicsRecord;

    /**
     * Taken from the intent, or from the first stored aerobics record when the extra is empty.
     */
    private String sportId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aerobics_finish);
        initViews();
        // Runs after initViews because requestAerobicRecord shows calculateLayout, which initViews
        // looks up.
        loadSportId();
    }

    @Override
    protected void initHeader() {

    }

    private void initViews() {
        toolbar = (WebViewToolbar) findViewById(R.id.mToobar);
        calculateLayout = findViewById(R.id.rlCalculate);
        sureButton = findViewById(R.id.tv_sure);
        aerobicsLayout = (AerobicsLayout) findViewById(R.id.layout_aerobics);
        aerobicsLayout.hideOption();
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogicServices.getInstance().getEventReportManager().addCommonEventReport("vo2max_testresult_click");
                finish();
            }
        });
        aerobicsLayout.setDeleteShareListener(new AerobicsLayout.OptionListener() {
            @Override
            public void onSportDetailClick() {
                if (sportItem != null) {
                    LogicServices.getInstance().getEventReportManager().addCommonEventReport("vo2max_exercisedata_click");
                    Intent intent = new Intent(AerobicsFinishActivity.this, SportItemDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("SportItem", sportItem);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }

            @Override
            public void showOptionMenu(int locationX, int locationY, int navHeight) {

            }
        });

        toolbar.initView();
        toolbar.setTitleTv(getString(R.string.aerobics_finish));
        toolbar.setLeftImageView(R.mipmap.ic_backarrow_black);
        toolbar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While no record has arrived the user is asked about waiting for the result; once
                // it exists, leaving means confirming its deletion.
                if (aerobicsRecord == null) {
                    showSaveDialog();
                } else {
                    showDeleteDialog();
                }
            }
        });
        toolbar.setBarLineHidden(true);
        toolbar.setRightTextView(getStringById(R.string.share));
        toolbar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareResult();
            }
        });
        // The toolbar grows by the status bar height so its content sits below the translucent
        // status bar; e.g. a 132 px bar plus a 72 px status bar gives 204 px.
        int actionHeight = com.calrovia.common.display.DisplayUtils.dip2px(mContext, 44.0f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtils.setTranslucentStatusBar(this);//设置透明状态栏
            StatusBarUtils.setDarkMode(this, true);//设置亮色背景状态栏深色字体
            ViewGroup.MarginLayoutParams swipeLp = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
            swipeLp.height = actionHeight + DisplayUtils.getStatusBarHeight(this);
            toolbar.setStatusBarHeight(DisplayUtils.getStatusBarHeight(this));
            toolbar.setLayoutParams(swipeLp);
        }
    }

    /**
     * Clears the new-aerobics flag before the record request goes out.
     */
    private void loadSportId() {
        sportId = IntentArgs.getString("sportId", getIntent(), "");
        AerobicPreferences.setNewAerobics(false);
        if (TextUtils.isEmpty(sportId)) {
            // With no sportId extra the id comes from the first stored aerobics record.
            sportId = LogicServices.getInstance().getAerobicsManager().getFirstAerobicsRecord().getSportId();
        }
        requestAerobicRecord();
    }

    private void loadSportData()
    {
        if(aerobicsRecord == null)
        {
            return;
        }
        // The previous record is passed with the current one so the layout can show both.
        AerobicsRecord lastAerobicsRecord = LogicServices.getInstance().getAerobicsManager().getLastForAerobicsRecord(aerobicsRecord);
        aerobicsLayout.setRecordData(lastAerobicsRecord,aerobicsRecord);
        // The query answers through a callback, and the result is applied inside
        // aerobicsLayout.post so the views change on the UI thread.
        LogicServices.getInstance().getSportItemManager().getSportItemByid(sportId, new SportItemQueryCallback() {
            @Override
            public void onSportItemsLoaded(final List<SportItem> sportItemList) {
                aerobicsLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty result still calls setSportData(null) so the layout gets
                        // an answer either way.
                        if (sportItemList == null || sportItemList.isEmpty()) {
                            aerobicsLayout.setSportData(null);
                        } else {
                            sportItem = sportItemList.get(0);
                            aerobicsLayout.setSportData(sportItem);
                        }
                    }
                });
            }
        });
    }

    private void requestAerobicRecord() {
        // The calculating overlay stays visible until one of the listener callbacks hides it.
        calculateLayout.setVisibility(View.VISIBLE);
        LogicServices.getInstance().getAerobicsManager().getAerobicBySportId(sportId, this);
    }

    @Override
    public void onRecordSaved(@Nullable AerobicsRecord aerobicsRecord) {
        // A null record ends the page instead of showing an empty result.
        if (null == aerobicsRecord) {
            finish();
            return;
        }
        calculateLayout.setVisibility(View.GONE);
        this.aerobicsRecord = aerobicsRecord;
        loadSportData();
        sureButton.setVisibility(View.VISIBLE);
        // The back arrow is replaced by a "no save" text; the click listener is unchanged and now
        // leads to the delete dialog.
        toolbar.setLeftImageView(0);
        toolbar.setLeftTextView(getStringById(R.string.no_save));
    }

    /**
     * Answering "no" shows the saved notice, whose button closes the page; "yes" just dismisses so
     * the user keeps waiting.
     */
    private void showSaveDialog() {
        DialogConfig dialogConfig = new DialogConfig.Builder(mContext)
                .setCancelText(getString(R.string.no))
                .setConfirmText(getString(R.string.yes))
                .setContent(getString(R.string.aerobics_wait_result))
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSavedDialog();
                    }
                })
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogHelper.getInstance().dismiss();
                    }
                })
                .build();
        DialogHelper.getInstance().showConfirmDialog(dialogConfig);
    }

    /**
     * "Give up" sends the delete request for this record's sport id, with no callback, and closes
     * the page right away; "reconsider" only dismisses.
     */
    private void showDeleteDialog() {

        DialogConfig dialogConfig = new DialogConfig.Builder(mContext)
                .setCancelText(getString(R.string.give_up))
                .setConfirmText(getString(R.string.reconsider))
                .setContent(getString(R.string.aerobics_delete_result))
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogicServices.getInstance().getEventReportManager().addCommonEventReport("vo2max_delete_click");
                        LogicServices.getInstance().getAerobicsManager().delAerobicsRequest(aerobicsRecord.getSportId(), null);
                        finish();
                    }
                })
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogHelper.getInstance().dismiss();
                    }
                })
                .build();
        DialogHelper.getInstance().showConfirmDialog(dialogConfig);
    }

    private void showSavedDialog() {
        DialogConfig dialogConfig = new DialogConfig.Builder(mContext)
                .setShowLeftButton(false)
                .setConfirmText(getStringById(R.string.sure))
                .setContent(getString(R.string.aerobics_save_result))
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogHelper.getInstance().dismiss();
                        finish();
                    }
                })
                .build();
        DialogHelper.getInstance().showAlertDialog(dialogConfig);
    }

    /**
     * Cancel falls back to the saved notice, which closes the page; retry dismisses and calls
     * requestAerobicRecord again, which shows the calculating overlay.
     */
    private void showRetryDialog() {
        DialogConfig dialogConfig = new DialogConfig.Builder(mContext)
                .setCancelText(getStringById(R.string.cancel))
                .setConfirmText(getStringById(R.string.hint_upgrade_retry))
                .setContent(getStringById(R.string.neterr_check_sync_data))
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSavedDialog();
                    }
                })
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogHelper.getInstance().dismiss();
                        requestAerobicRecord();
                    }
                })
                .build();
        DialogHelper.getInstance().showConfirmDialog(dialogConfig);
    }

    @Override
    public void onRecordFailed(int i, String msg) {
        // The retry dialog is shown first and the calculating overlay is hidden behind it.
        showRetryDialog();
        calculateLayout.setVisibility(View.GONE);
    }

    @Override
    protected void setPageId() {

    }

    private void shareResult() {
        // Nothing to share until a record exists and the layout has been measured to a nonzero
        // size.
        if (aerobicsRecord == null) return;
        final View v = aerobicsLayout;
        if (v == null || v.getWidth() == 0 || v.getHeight() == 0)
            return;
        ((AerobicsLayout)v).hideActions();
        // The 100 ms delay gives the layout time to redraw without its action buttons before it is
        // drawn into the bitmap.
        v.postDelayed(new Runnable() {

            @Override
            public void run() {
                Bitmap cachebmp = null;
                try {
                    // The bitmap takes its width from the toolbar and its height from the result
                    // layout.
                    cachebmp = Bitmap.createBitmap(toolbar.getWidth(), v.getHeight(),
                            Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(cachebmp);
                    v.draw(canvas);
                    ((AerobicsLayout)v).showActions();
                } catch (Throwable e) {
                    LogicServices.getInstance().getFileOperations().logToQuaternary("分享失败：" + e.getMessage());
                }
                // A failure to create the bitmap leaves it null, which is reported to the user and
                // logged here.
                if (cachebmp == null) {
                    ToastUtils.showRateLimitedToast(mContext, getString(R.string.share_failed));
                    LogicServices.getInstance().getFileOperations().logToQuaternary("分享失败：bitmap==null");
                    return;
                }

                // The record's measurement time is parsed to milliseconds and passed to the share
                // dialog with the image.
                ShareManager.showShareDialog((Activity) mContext, cachebmp, DateUtils2.parseDate(aerobicsRecord.getMeasurementTime()).getTime(), (BaseActivity) mContext);

            }
        }, 100);
    }
}
