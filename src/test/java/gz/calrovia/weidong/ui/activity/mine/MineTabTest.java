package gz.calrovia.weidong.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.util.Date;

import com.alibaba.fastjson.JSONObject;

import com.calrovia.common.DateUtils2;
import com.calrovia.common.PreferenceUtil;
import com.calrovia.component.devicemanager.manager.StepCounterManager;

import gz.calrovia.server.CalroviaServer;
import gz.calrovia.server.Store;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.step.database.module.StepRecord;
import gz.calrovia.weidong.utils.QQUtil;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.activity.aerobicplan.AerobicPlanReportActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceStatusListActivity;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.activity.myservice.MyPurchaseActivity;
import gz.calrovia.weidong.ui.activity.mine.apps.AlispBindActivity;
import gz.calrovia.weidong.ui.activity.step.StepItemActivity;
import gz.calrovia.weidong.ui.activity.step.StepSourceModifyActivity;
import gz.calrovia.weidong.ui.activity.mine.apps.TaobaoBindActivity;
import gz.calrovia.weidong.ui.fragment.main.MineFragment;

/** The signed-in main screen's Mine tab shows the user's number and opens each page from its item; QQ Health is bound from it. */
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
    /** A weight target answer is kept under the user logged in now, also for the second user of a run. */
    @Test
    public void aWeightTargetIsKeptUnderTheUserLoggedInNow() {
        MainActivityNew main = Journey.switchToNewUser(Journey.registerNewUser(), Journey.freshMobile());
        ((MineFragment) Journey.openMineTab(main)).onTargetSucceed(60, 65, 2, 1000L);
        assertEquals("65.0", PreferenceUtil.getStringOrDefault(main, "WEIGHT_ORIGIN_" + CalroviaApplication.getLoginUserId2(), ""));
    }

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

    /**
     * The steps the phone's own step counter counts are kept under the phone's id ("M_"
     * and its Android id), as the phone's and not a band's, and the day's step page shows them as
     * the phone's.
     */
    @Test
    public void phoneCountedStepsAreThePhones() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_SENSOR_STEP_COUNTER, true);
        SensorManager sensors = (SensorManager) app.getSystemService(android.content.Context.SENSOR_SERVICE);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);
        MainActivityNew main = Journey.registerNewUser();
        try {
            Journey.until("the app counts the phone's steps", () -> !shadowOf(sensors).getListeners().isEmpty());
            // the counter since boot: the first reading starts the count, 500 steps are walked, and
            // 20 more a minute later, when the app hands the minute's steps on
            count(sensors, counter, 1000);
            count(sensors, counter, 1500);
            Journey.idle(120); // the phone has been up for minutes
            Thread.sleep(60000);
            count(sensors, counter, 1520);
            StepRecord phone = Journey.until("the phone's steps synced back", () -> {
                java.util.List<StepRecord> rows = DataService.getInstance().getStepRecordDBManager().queryRecordsByType(new Date(), CalroviaApplication.getUserIdStr(), 2);
                return rows.isEmpty() ? null : rows.get(0);
            });
            assertTrue(phone.getDeviceId(), "M_a1b2c3d4e5f60718".equalsIgnoreCase(phone.getDeviceId()));
            assertTrue(DataService.getInstance().getStepRecordDBManager().queryRecordsByType(new Date(), CalroviaApplication.getUserIdStr(), 1).isEmpty());
            StepItemActivity day = Journey.open(StepItemActivity.class, new Intent(main, StepItemActivity.class)
                    .putExtra("MEASUREMENT_DATE", DateUtils2.getDefaultFormat().format(new Date())));
            Journey.until("520 on the day's page", () -> "520".contentEquals(((TextView) day.findViewById(R.id.tvTotalStep)).getText()));
            assertTrue(((TextView) day.findViewById(R.id.tvStepTips1)).getText().toString().startsWith(day.getString(R.string.mobile) + " "));
        } finally {
            StepCounterManager.getInstance().setDataReceiveListener(null); // the counter would outlive the test
        }
    }

    private static void count(SensorManager sensors, Sensor counter, int steps) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{steps}).build());
    }

    /**
     * The main screen of a phone with a step counter sets the phone's step switch on the
     * server, which keeps it with the app's id, and the app keeps that it is set: started again, it
     * does not ask again.
     */
    @Test
    public void thePhonesStepSwitchIsSetOnce() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_SENSOR_STEP_COUNTER, true);
        shadowOf((SensorManager) app.getSystemService(android.content.Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        try {
            Journey.registerNewUser();
            JSONObject kept = Journey.until("the server keeps the switch", () -> new Store(CalroviaServer.dataDir()).get("mobile_step_switches", CalroviaApplication.getUserIdStr()));
            assertEquals(1, kept.getIntValue("mobileStepSwitch"));
            assertEquals(app.getPackageName(), kept.getString("mobileDeviceId"));
            Journey.until("the app keeps that it is set", () -> PreferenceUtil.getBooleanOrDefault(app, LSConstant.getFirstSetMobileStepSwitchKey(), false));
            File log = new File(CalroviaServer.dataDir(), "server.log");
            long logStart = log.length();
            Journey.restart();
            Journey.until("the main screen has asked the server for today's steps", () -> since(log, logStart).contains("GetDataBlockStepRequest"));
            assertFalse(since(log, logStart).contains("SetMobileStepSwitchRequest"));
        } finally {
            StepCounterManager.getInstance().setDataReceiveListener(null); // the counter would outlive the test
        }
    }

    private static String since(File log, long start) throws java.io.IOException {
        byte[] bytes = java.nio.file.Files.readAllBytes(log.toPath());
        return new String(bytes, (int) start, bytes.length - (int) start, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Settings' "Step source" row opens the step source page; the source picked there is kept by the server and read back by a phone that has none cached. */
    @Test
    public void theStepSourcePickedIsKeptAndReadBack() {
        MainActivityNew main = Journey.registerNewUser();
        SettingActivity settings = Journey.openSettings(main);
        Journey.withText(settings.getWindow().getDecorView(), settings.getString(R.string.setting_step_source)).performClick();
        StepSourceModifyActivity page = Journey.open(StepSourceModifyActivity.class, Journey.next(settings));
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
                {R.string.setting_step_source, StepSourceModifyActivity.class},
                {R.string.setting_about_us, gz.calrovia.pedometer.ui.mine.AboutUsActivity.class},
        };
        for (Object[] row : rows) {
            Journey.withText(page, settings.getString((Integer) row[0])).performClick();
            assertEquals(((Class<?>) row[1]).getName(), Journey.next(settings).getComponent().getClassName());
        }
        assertTrue(settings.findViewById(R.id.as_accountManage_ll).getHeight() < page.getHeight() / 4);
    }
}
