/*
 * Shows the exercising hint screen and opens the valid-time page only when a run result is known
 * and no run is in progress; otherwise it shows a tip. It registers with the TrackStateManager
 * singleton in onCreate and unregisters in onDestroy. Between those calls, onRunStateChanged keeps
 * hasRunResult current for the click handler. The header is resized once, after the first layout
 * pass, to a height that depends on the platform level.
 */
package gz.calrovia.weidong.ui.activity.prescription;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.utils.view.ViewUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.track.manager.TrackStateManager;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.DensityUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.ViewMarginUtils;

/**
 * Describe:有运动结果时跳转到有效时长页面，否则提示暂无运动结果
 */
public class ExercisingHintActivity extends BaseActivity implements View.OnClickListener, TrackStateManager.TrackStateListener {

    private RelativeLayout hintsTopLayout;
    private RelativeLayout leftLayout;
    private View headerView;
    private TextView hintsText;
    private TextView gotoGpsText;
    private Button gotoRunCommitButton;
    /**
     * Starts false, so the commit button shows the tip until onRunStateChanged has reported a
     * result.
     */
    private boolean hasRunResult = false;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Intent createIntent(Context context) {
        return new Intent(context, ExercisingHintActivity.class);
    }

    @Override
    protected void initHeader() {
        // The base activity's header is hidden; the layout's own top_header view is sized in
        // initViews instead.
        layout_header.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_prescription_hint);
        // Registered before the views exist; the listener only writes a field, so a callback that
        // arrives early needs no view.
        TrackStateManager.getInstance().registerListener(this);
        initViews();
    }

    private void initViews() {
        hintsTopLayout = (RelativeLayout) findViewById(R.id.rl_hints_top);
        leftLayout = (RelativeLayout) findViewById(R.id.rl_left);
        headerView = findViewById(R.id.top_header);
        hintsText = (TextView) findViewById(R.id.tv_hins);
        gotoGpsText = (TextView) findViewById(R.id.tv_goto_gps);
        gotoRunCommitButton = (Button) findViewById(R.id.btn_goto_run_commit);

        gotoRunCommitButton.setOnClickListener(this);
        gotoGpsText.setOnClickListener(this);
        leftLayout.setOnClickListener(this);

        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at the start of the first callback so the sizing runs once; later layout
                // passes, including the one caused by setLayoutParams below, do not run it again.
                ViewUtils.removeOnGlobalLayoutListener(headerView, this);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 透明状态栏
                    // From KitKat on, the header gets a 75dp height plus a top margin of 15
                    // through ViewMarginUtils; below KitKat it is 50dp with no margin change.
                    headerView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(mContext, 75)));
                    ViewMarginUtils.setMargins(mContext, headerView, 0, 15, 0, 0);
                } else {// 不透明状态栏
                    headerView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(mContext, 50)));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.btn_goto_run_commit:
                // Both conditions are needed: for example, hasRunResult true while
                // CalroviaApplication.isRunning is still true shows the tip rather than opening
                // the page.
                if (hasRunResult && !CalroviaApplication.isRunning) {
                    finish();
                    // Finishing this screen first removes it from the back stack, so going back
                    // from the valid-time page does not return here.
                    startActivity(ValidTimeActivity.createIntent(mContext));
                } else {
                    ToastUtils.showTip("暂无运动结果，数据正在处理或还没有进入跑步模式。");
                }
                break;
        }
    }

    @Override
    public void onRunStateChanged(boolean hasRunResult) {
        // Called by TrackStateManager while this activity is registered; the stored flag is read
        // only when the commit button is clicked.
        this.hasRunResult = hasRunResult;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the singleton keeps no reference to this
        // activity after it is destroyed.
        TrackStateManager.getInstance().unregisterListener(this);
    }
}
