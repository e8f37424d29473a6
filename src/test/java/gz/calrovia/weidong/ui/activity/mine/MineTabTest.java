package gz.calrovia.weidong.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.utils.QQUtil;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.activity.aerobicplan.AerobicPlanReportActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceStatusListActivity;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.activity.myservice.MyPurchaseActivity;
import gz.calrovia.weidong.ui.activity.mine.apps.AlispBindActivity;
import gz.calrovia.weidong.ui.activity.step.StepSourceModifyActivity;
import gz.calrovia.weidong.ui.activity.mine.apps.TaobaoBindActivity;
import gz.calrovia.weidong.ui.fragment.main.MineFragment;

/** Job 17: the signed-in main screen's Mine tab shows the user's number and opens each page from its item; QQ Health is bound from it. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Test
    public void mineTabItemsOpenTheirPages() throws Exception {
        MainActivityNew main = Journey.registerNewUser();
        android.support.v4.app.Fragment mine = Journey.openMineTab(main);
        assertTrue(mine instanceof MineFragment);
        Journey.idle(1);
        View root = mine.getView();
        // the header shows the user's number
        String number = com.calrovia.component.usermanager.UserManager.getInstance().getLoginUser().getCalroviaId();
        assertNotNull(number);
        assertTrue(((android.widget.TextView) root.findViewById(R.id.fm_id_tv)).getText().toString().contains(number));
        // a new user's points, counted in points (the unit is not the minutes of the sleep charts)
        assertEquals("0 pts", ((TextView) root.findViewById(R.id.fm_collectPoint_tv)).getText().toString());
        Object[][] items = {
                {R.id.fm_feedback, FeedbackActivity.class},
                {R.id.ll_service, MyPurchaseActivity.class},
                {R.id.rl_third_part, ThirdPartSyncActivity.class},
                {R.id.rlTaobaoRank, TaobaoBindActivity.class},
                {R.id.rlAlisp, AlispBindActivity.class},
                {R.id.fm_setting, SettingActivity.class},
                {R.id.fm_userInfo, PersonalInfoActivity.class},
                {R.id.my_device_ll, DeviceStatusListActivity.class},
                {R.id.fm_qqRank, QQAsyncActivity.class},
                {R.id.fm_wechatRank, WXGuideActivity.class},
                {R.id.llAerobicplan, AerobicPlanReportActivity.class},
                {R.id.tv_level, GrowthPlanNewActivity.class},
                {R.id.mine_frq, WebViewActivity.class},
                {R.id.tv_my_wallet, WebViewActivity.class},
                {R.id.rl_relatives, WebViewActivity.class},
                {R.id.tv_healthreport, WebViewActivity.class},
                {R.id.llWeekReport, WebViewActivity.class},
                {R.id.rl_third_data_auth, WebViewActivity.class},
        };
        for (Object[] item : items) {
            View row = root.findViewById((Integer) item[0]);
            assertTrue("row shown: " + row, row.getVisibility() != View.VISIBLE || row.getHeight() > 0);
            row.performClick();
            assertEquals(((Class<?>) item[1]).getName(), Journey.next(main).getComponent().getClassName());
        }
    }

    /** QQ Health from the Mine tab: signing in to QQ binds it on the server, which the page reads back. */
    @Test
    public void qqHealthIsBoundFromTheMineTab() {
        System.setProperty("standin.qq.login", "qqopen" + System.nanoTime() + ":qqtoken");
        try {
            MainActivityNew main = Journey.registerNewUser();
            Journey.openMineTab(main).getView().findViewById(R.id.fm_qqRank).performClick();
            QQAsyncActivity page = Journey.open(QQAsyncActivity.class, Journey.next(main));
            TextView state = page.findViewById(R.id.tvNoSync);
            Journey.until("the page shows QQ unbound", () -> page.getString(R.string.sync_qq_text).contentEquals(state.getText()));
            state.performClick();
            Journey.until("QQ is bound", () -> page.getString(R.string.login_success).equals(Journey.toastText()));
            // the phone forgets QQ's sign-in; the page reopened reads the binding from the server
            QQUtil.getInstance().logout(page);
            QQAsyncActivity again = Journey.open(QQAsyncActivity.class, new Intent(page, QQAsyncActivity.class));
            Journey.until("the page shows QQ bound", () -> again.getString(R.string.no_sync_qq_text)
                    .contentEquals(((TextView) again.findViewById(R.id.tvNoSync)).getText()));
        } finally {
            System.clearProperty("standin.qq.login");
        }
    }

    /** The step source page (nothing in this release opens it; started directly): the source picked is kept by the server and read back by a phone that has none cached. */
    @Test
    public void theStepSourcePickedIsKeptAndReadBack() {
        MainActivityNew main = Journey.registerNewUser();
        StepSourceModifyActivity page = Journey.open(StepSourceModifyActivity.class, new Intent(main, StepSourceModifyActivity.class));
        page.findViewById(R.id.rlSourceEquality).performClick();
        page.findViewById(R.id.tv_right).performClick();
        Journey.until("the choice is saved", () -> page.getString(R.string.step_source_set_success).equals(Journey.toastText()));
        com.calrovia.common.PreferenceUtil.putInt(page, gz.calrovia.weidong.common.LSConstant.getStepSourceModifyKey(), 0); // another phone: none cached
        StepSourceModifyActivity again = Journey.open(StepSourceModifyActivity.class, new Intent(main, StepSourceModifyActivity.class));
        android.widget.ImageView equality = again.findViewById(R.id.ivSourceEquality);
        Journey.until("the page shows the choice", () -> shadowOf(equality.getDrawable()).getCreatedFromResId() == R.mipmap.ic_multiselect);
    }

    /** Settings' rows open privacy consents, the step source and about; the account row leaves the rest of the page. */
    @Test
    public void settingsRowsOpenTheirPages() {
        MainActivityNew main = Journey.registerNewUser();
        SettingActivity settings = Journey.openSettings(main);
        View page = settings.getWindow().getDecorView();
        Object[][] rows = {
                {R.string.title_privacy_manage, PrivacyManageActivity.class},
                {R.string.setting_step_source, StepSourceActivity.class},
                {R.string.setting_about_us, gz.calrovia.pedometer.ui.mine.AboutUsActivity.class},
        };
        for (Object[] row : rows) {
            Journey.withText(page, settings.getString((Integer) row[0])).performClick();
            assertEquals(((Class<?>) row[1]).getName(), Journey.next(settings).getComponent().getClassName());
        }
        assertTrue(settings.findViewById(R.id.as_accountManage_ll).getHeight() < page.getHeight() / 4);
    }
}
