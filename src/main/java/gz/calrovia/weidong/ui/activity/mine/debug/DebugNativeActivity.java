/*
 * Debug menu that opens feature screens from one shared click handler. click switches on the
 * tapped view's id. Some cases dispatch a JumpAction, by action key or by activity class, through
 * JumpActionManager; others build an Intent that is started after the switch. The three sleep
 * buttons only show a global tip.
 */
package gz.calrovia.weidong.ui.activity.mine.debug;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calrovia.jumpaction.JumpActionManager;
import com.calrovia.jumpaction.jumpaction.JumpAction;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.bloodpressure.BloodPressureItemsActivity;
import gz.calrovia.weidong.ui.activity.ecg.ECGHomeWebViewActivity;
import gz.calrovia.weidong.ui.activity.ecg.ECGMainActivity;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.activity.validsport.ValidSportMainActivity;
import gz.calrovia.weidong.utils.ToastUtils;

/**
 * 原生测试界面
 */

public class DebugNativeActivity extends BaseActivity {

    /**
     * Explicit Intent for opening this screen from the given context.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, DebugNativeActivity.class);
    }

    @Override
    protected void initHeader() {
        // Requests dark status-bar icons before setting the title.
        setStatusBarDarkIcon(true);
        setHeader_Title("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_debug_native);
    }

    @Override
    protected void setPageId() {
    }

    /**
     * intent stays null for jump, tip and unmatched ids, so an activity is started at the end only
     * in the cases that assign it.
     */
    public void click(View view) {
        Intent intent = null;
        int id = view.getId();
        switch (id) {
            case R.id.btn_weight:

                JumpAction jumpAction = new JumpAction("showWeightListView", mContext);
                JumpActionManager.getInstance().jump(jumpAction);
                break;
            case R.id.btn_heart_rate:
                JumpAction jumpAction1 = new JumpAction("showHeartrateResultList", mContext);
                JumpActionManager.getInstance().jump(jumpAction1);
                break;
            case R.id.btn_blood_pressure:
                // Opens the blood pressure list with argument 0.
                intent = BloodPressureItemsActivity.newIntent(mContext, 0);
                break;
            case R.id.btn_blood_sugar:
                JumpActionManager.getInstance().jump(new JumpAction("showBloodSugarListView", mContext));
                break;
            case R.id.btn_aerobic:
                JumpActionManager.getInstance().jump(new JumpAction("showAerobicsMain", mContext));
                break;
            case R.id.btn_aerobic_program:
                JumpActionManager.getInstance().jump(new JumpAction("showAerobicProgram", mContext));
                break;
            case R.id.btn_aerobic_time:
                JumpActionManager.getInstance().jump(new JumpAction(ValidSportMainActivity.class, mContext));
                break;
            // No screen opens for these three ids; only a global tip is shown.
            case R.id.btn_sleep_new:
                ToastUtils.showGlobalTipsToast("SleepHomeActivity was remove");
                break;
            case R.id.btn_sleep_example:
                ToastUtils.showGlobalTipsToast("SleepExampleActivity was remove");
                break;
            case R.id.btn_sleep_old:
                ToastUtils.showGlobalTipsToast("SleepMainActivity was remove");
                break;
            case R.id.btn_sport:
                JumpActionManager.getInstance().jump(new JumpAction("showSportView", mContext));
                break;
            case R.id.btn_ecg:
                intent = ECGHomeWebViewActivity.newIntent(mContext);
                break;
            case R.id.btn_ecg_native:
                intent = ECGMainActivity.newIntent(mContext);
                break;
            case R.id.btn_ppg:
                // PPG and goals both open the shared WebViewActivity, each with a string-resource
                // title and a URL constant from that class.
                intent = WebViewActivity.createIntent(mContext, mContext.getString(R.string.ppg_title),
                        WebViewActivity.PPG_URL);
                break;
            case R.id.btn_goals:
                intent = WebViewActivity.createIntent(mContext, mContext.getString(R.string.goals),
                        WebViewActivity.GOALS_URL);

        }

        if (intent != null) {
            startActivity(intent);
        }
    }

}
