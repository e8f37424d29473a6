package gz.calrovia.weidong.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.tencent.tauth.Tencent;

import java.io.File;

import com.calrovia.ble.bean.PedometerData;
import com.calrovia.ble.protobuf.bean.LSHSetting;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.common.DateUtils2;
import com.calrovia.component.devicemanager.data.DeviceDataDispatcher;
import com.calrovia.component.devicemanager.manager.convert.ReceiveDispatcher;
import com.calrovia.common.PreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.AppUnitStrings;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.home.datablock.manager.DataBlockBuilder;
import gz.calrovia.weidong.logic.home.datablock.manager.HomeDataBlockManager;
import gz.calrovia.weidong.ui.activity.home.datablock.EditDataBlockActivity;
import gz.calrovia.weidong.ui.activity.step.StepEquivalentMainActivity;
import gz.calrovia.weidong.ui.activity.step.StepHistoryActivity;
import gz.calrovia.weidong.ui.activity.step.StepItemActivity;
import gz.calrovia.weidong.ui.fragment.main.bean.HomeAdapterData;
import gz.calrovia.weidong.ui.fragment.main.bean.HomeDataBlockData;
import gz.calrovia.weidong.ui.fragment.main.bean.HomeStepData;
import gz.calrovia.weidong.ui.activity.bloodpressure.BloodPressureItemsActivity;
import gz.calrovia.weidong.ui.activity.heartrate.HeartRateMainNewActivity;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.utils.WebUrls;
import gz.calrovia.weidong.ui.view.home.HomeRefreshLayout;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.activity.device.DeviceTestSupport;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.devices.StandInBand;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.activity.mine.EquivalentStepSwitchActivity;
import gz.calrovia.weidong.ui.activity.mine.MineActTargetActivity;
import gz.calrovia.weidong.ui.activity.mine.MyTargetActivity;
import gz.calrovia.weidong.ui.fragment.main.HomeFragment;
import gz.calrovia.weidong.ui.fragment.main.MainShareActivity;
import gz.calrovia.weidong.ui.fragment.main.MainShareLittleActivity;

/** The home page jobs, logged in, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @After
    public void letTheDeviceWorkerFinish() throws Exception {
        DeviceTestSupport.letTheDeviceWorkerFinish();
    }

    /**
     * A band sync of 1234 steps (the band's daily record as the device manager's data callback
     * hands it on, see DeviceDataTest) shows on the home step card, the day's detail and the history.
     */
    @Test
    public void bandStepsShowOnTheHomeStepCard() throws Exception {
        final MainActivityNew main = Journey.registerNewUser();
        bandSyncsStepsOf1234();
        Journey.until("1234 on the step card", () -> "1234".equals(text(main, R.id.data_block_step)));
        // the day's detail and the history (opened as the step main screen opens them), once the
        // app has synced the day's hourly records back from the server
        Journey.until("the day's records synced back", () -> !DataService.getInstance().getStepRecordDBManager()
                .queryRecordsByType(new Date(), CalroviaApplication.getUserIdStr(), 1).isEmpty());
        StepItemActivity day = Journey.open(StepItemActivity.class, new Intent(main, StepItemActivity.class)
                .putExtra("MEASUREMENT_DATE", DateUtils2.getDefaultFormat().format(new Date())));
        Journey.until("1234 on the day's detail", () -> "1234".equals(((TextView) day.findViewById(R.id.tvTotalStep)).getText().toString()));
        StepHistoryActivity history = Journey.open(StepHistoryActivity.class, new Intent(main, StepHistoryActivity.class));
        history.findViewById(R.id.btn_day_selector).performClick();
        Journey.until("1234 in the history", () -> "1234".equals(((TextView) history.findViewById(R.id.tvTotalStep)).getText().toString()));
    }

    /** The step main screen lists the synced day under its week (its header and row layouts held no views of their own). */
    @Test
    public void bandStepsShowInTheStepList() throws Exception {
        final MainActivityNew main = Journey.registerNewUser();
        bandSyncsStepsOf1234();
        Journey.until("1234 on the step card", () -> "1234".equals(text(main, R.id.data_block_step)));
        Journey.until("the day's records synced back", () -> !DataService.getInstance().getStepRecordDBManager()
                .queryRecordsByType(new Date(), CalroviaApplication.getUserIdStr(), 1).isEmpty());
        StepEquivalentMainActivity steps = Journey.open(StepEquivalentMainActivity.class, new Intent(main, StepEquivalentMainActivity.class));
        Journey.until("the week's total", () -> Journey.withText(steps.getWindow().getDecorView(), "1234" + AppUnitStrings.getUnitSeparator() + steps.getString(R.string.step)));
        android.widget.ListView list = steps.findViewById(R.id.swipeMenuXListView);
        Journey.until("the day's row", () -> { // the rows as the list makes them (they lie below the tall header)
            for (int i = 0; i < list.getCount(); i++) {
                TextView day = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_steps);
                if (day != null && "1234".contentEquals(day.getText())) return day;
            }
            return null;
        });
    }

    /** The popup banner the operator publishes for the user (banners.json) shows over the home page when the user comes back to the app. */
    @Test
    public void thePublishedPopupBannerShowsOnTheHomePage() throws Exception {
        MainActivityNew main = Journey.registerNewUser();
        publishBanners(1);
        comeBackTo(main);
        Journey.until("the banner pops up over the home page", HomeJobsTest::popup);
    }

    /** An ad-space row kept without its shown flag (null) is still offered, beside one marked unshown. */
    @Test
    public void anAdSpaceRowWithoutAShownFlagIsStillOffered() throws Exception {
        Journey.registerNewUser();
        long user = CalroviaApplication.getLoginUserId2();
        for (int n = 1; n <= 2; n++) {
            gz.calrovia.weidong.logic.banner.module.HomeNotificationMsg msg = new gz.calrovia.weidong.logic.banner.module.HomeNotificationMsg();
            msg.setId("ad" + n);
            msg.setUserId(user);
            msg.setType(gz.calrovia.weidong.logic.banner.manager.HomeNotificationManager.TYPE_AD_SPACE);
            msg.setPriority(gz.calrovia.weidong.logic.banner.manager.HomeNotificationManager.PRIORITY_BUSINESS);
            msg.setCreateTime((long) n);
            msg.setIsDisplayed(n == 1 ? 0 : null);
            DataService.getInstance().getHomeNotificationDbManager().addHomeNotification(msg);
        }
        assertEquals(2, DataService.getInstance().getHomeNotificationDbManager()
                .queryDisplayable(user, gz.calrovia.weidong.logic.banner.manager.HomeNotificationManager.TYPE_AD_SPACE).size());
    }

    /** A banner without a frequency whose row has no shown flag (null) counts as not yet shown. */
    @Test
    public void aBannerRowWithoutAShownFlagCountsAsNotShown() {
        gz.calrovia.weidong.logic.banner.module.HomeNotificationMsg msg = new gz.calrovia.weidong.logic.banner.module.HomeNotificationMsg();
        msg.setMessage("{\"title\":\"Walk week\"}");
        assertTrue(gz.calrovia.weidong.logic.banner.manager.HomeNotificationDbManager.shouldDisplay(msg));
    }

    /** A popup banner the user closed stays closed: each time the user comes back an hour later, the one published next shows. */
    @Test
    public void aClosedPopupBannerGivesWayToTheNextOne() throws Exception {
        MainActivityNew main = Journey.registerNewUser();
        for (int n = 1; n <= 3; n++) {
            publishBanners(Arrays.copyOf(new int[] {1, 2, 3}, n)); // the ones before stay published
            PreferenceUtil.putLong(main, LSConstant.getHomePopupTimeKey(), System.currentTimeMillis() - 61 * 60000L);
            comeBackTo(main);
            Journey.until("a banner pops up", HomeJobsTest::popup);
            assertEquals(String.valueOf(bannerId(n)), gz.calrovia.weidong.logic.banner.manager.HomeNotificationManager.mBannerServerId);
            popup().getContentView().findViewById(R.id.dialog_close).performClick();
        }
    }

    /**
     * A step goal set on the goal screens (MyTargetActivity, which the logged-out "me" tab and the
     * older main screen open, then its step goal screen) is saved on the server and shows on the
     * home ring after a restart.
     */
    @Test
    public void aNewStepGoalShowsOnTheHomeRing() throws Exception {
        Journey.registerNewUser();
        saveStepGoalOf12000();
        final MainActivityNew main = Journey.restart();
        Journey.until("the new goal on the home ring", () -> text(main, R.id.tv_data_block_target_step).startsWith("12000"));
    }

    /** With a step goal saved, band steps past the day's step target (type 1, 1000) mark the day as reached. */
    @Test
    public void bandStepsPastTheDaysTargetMarkTheDayReached() throws Exception {
        Journey.registerNewUser();
        saveStepGoalOf12000();
        String user = CalroviaApplication.getUserIdStr();
        DataService.getInstance().getStepStateDBManager().save(new gz.calrovia.weidong.logic.step.database.module.StepState("day-target",
                Long.valueOf(user), 0, new java.text.SimpleDateFormat("yyyy-MM-dd 00:00:00").format(new Date()), 1, 1000.0));
        bandSyncsStepsOf1234();
        Journey.until("the day marked reached", () -> !DataService.getInstance().getStepStateDBManager().findActiveStates(user).isEmpty());
    }

    /** A step goal set on the goal screens with a watch bound reaches the watch as its sport targets (object 50). */
    @Test
    public void aNewStepGoalReachesTheWatch() throws Exception {
        StandInBand watch = DeviceTestSupport.watchOn();
        MainActivityNew main = Journey.registerNewUser();
        DeviceTestSupport.addBand(main, watch).finish();
        saveStepGoalOf12000();
        Journey.until("the watch gets the goal", () -> {
            watch.advertise();
            for (byte[] post : watch.getPosts()) {
                if (post[0] == 50) {
                    LSHSetting.LSHSportTarge sent = LSHSetting.LSHSportTarge.parseFrom(Arrays.copyOfRange(post, 1, post.length));
                    if (sent.getTarage3(0).getValue() == 12000) return true;
                }
            }
            return null;
        });
        Journey.until("the goal counts as synced", PreferenceUtils::isDeviceTargetSynced);
    }

    /**
     * A step goal saved while the band is away: when the band connects again, the device
     * manager's connect state reaches the home tab as the broadcast it listens for, and its
     * "connected" branch retries the goal and sends the band its heart-rate zones (push 0x68).
     * The goal itself still fails: every band with a model counts as a "special" (A6) device,
     * whose request path an A5 band has no worker for (DeviceUtils.isSpecialDevice's model names
     * are blank in the first commit).
     */
    @Test
    public void aBandConnectingAgainReachesTheHomeTab() throws Exception {
        StandInBand band = DeviceTestSupport.bandOn();
        MainActivityNew main = Journey.registerNewUser();
        DeviceTestSupport.addBand(main, band).finish();
        saveStepGoalOf12000();
        assertFalse(PreferenceUtils.isDeviceTargetSynced());
        Journey.until("the band gets the home tab's heart-rate zones", () -> {
            band.advertise();
            for (byte[] push : band.getPushes()) if ((push[0] & 0xFF) == 0x68) return true;
            return null;
        });
    }

    /** A card hidden in the card editor (opened the way the home's sort card opens it) is gone from the home page after a restart. */
    @Test
    public void aCardHiddenInTheEditorLeavesTheHomePageAfterARestart() throws Exception {
        MainActivityNew main = Journey.registerNewUser();
        Journey.until("the sleep card on the home page", () -> cards(main).contains("sleep"));
        HomeDataBlockManager.getInstance().onSortClick(main);
        EditDataBlockActivity editor = Journey.open(EditDataBlockActivity.class, resolved(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        RecyclerView rows = editor.findViewById(R.id.rv_edit_data_block);
        TextView sleep = Journey.until("the editor lists the cards", () -> row(rows, DataBlockBuilder.getBlockTitle("sleep")));
        sleep.performClick();
        Journey.idle(1);
        final MainActivityNew again = Journey.restart();
        // the cached cards show first; the server's list replaces them
        Journey.until("the home cards after the restart, without sleep", () -> cards(again).contains("sort") && !cards(again).contains("sleep"));
        assertTrue(cards(again).contains("weight"));
    }

    /**
     * Two cards hidden in the editor (sleep, then ECG): after a restart the home page shows the
     * step card and the server's choice, each card once; aerobics, first of both the cached and
     * the server's cards, is never dropped on the way.
     */
    @Test
    public void twoCardsHiddenInTheEditorLeaveTheHomeCardsAsStored() throws Exception {
        MainActivityNew main = Journey.registerNewUser();
        Journey.until("the sleep card on the home page", () -> cards(main).contains("sleep"));
        HomeDataBlockManager.getInstance().onSortClick(main);
        EditDataBlockActivity editor = Journey.open(EditDataBlockActivity.class, resolved(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        RecyclerView rows = editor.findViewById(R.id.rv_edit_data_block);
        Journey.until("the editor lists the cards", () -> row(rows, DataBlockBuilder.getBlockTitle("sleep"))).performClick();
        Journey.idle(1);
        Journey.until("the ECG row", () -> row(rows, DataBlockBuilder.getBlockTitle("ecg"))).performClick();
        Journey.idle(1);
        final MainActivityNew again = Journey.restart();
        List<String> stored = Arrays.asList("aerobics", "heartrate", "weight", "bloodpressure", "ppg", "bloodsugar"), dropped = new ArrayList<>();
        Journey.until("the step card and the stored cards", () -> {
            if (!cards(again).isEmpty() && !cards(again).contains("aerobics")) dropped.add(cards(again).toString());
            return stored.equals(cards(again)) && items(again).stream().anyMatch(item -> item instanceof HomeStepData);
        });
        Journey.idle(2);
        assertEquals(stored, cards(again));
        assertEquals(Collections.emptyList(), dropped);
    }

    /**
     * Each home card's tap opens its page: the step, sleep and PPG cards their web pages (which the
     * stand-in serves), the heart-rate and blood-pressure cards their screens.
     */
    @Test
    public void homeCardsOpenTheirPages() throws Exception {
        MainActivityNew main = Journey.registerNewUser();
        Journey.until("the cards on the home page", () -> cards(main).contains("ppg"));
        assertEquals(WebUrls.stepHomeUrl, webPage(tapCard(main, "step")));
        assertEquals(WebUrls.sleepHomeUrl, webPage(tapCard(main, "sleep")));
        assertEquals(WebViewActivity.PPG_URL, webPage(tapCard(main, "ppg")));
        Journey.open(HeartRateMainNewActivity.class, resolved(tapCard(main, "heartrate")));
        Journey.open(BloodPressureItemsActivity.class, resolved(tapCard(main, "bloodpressure")));
    }

    /**
     * The share screen (MainShareActivity; the debug page lists it, no other screen opens it) makes
     * the picture of its card, which shows the day's steps, and hands it, through the share panel,
     * to QQ (the QQ stand-in).
     */
    @Test
    public void theShareScreenHandsThePictureOfItsCardToQQ() throws Exception {
        MainActivityNew main = Journey.registerNewUser();
        bandSyncsStepsOf1234();
        Journey.until("the day's records synced back", () -> !DataService.getInstance().getStepRecordDBManager()
                .queryRecordsByType(new Date(), CalroviaApplication.getUserIdStr(), 1).isEmpty());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        shadowOf(main.getPackageManager()).installPackage(qq);
        MainShareActivity share = Journey.open(MainShareActivity.class, new Intent(main, MainShareActivity.class));
        share.findViewById(R.id.layout_right).performClick();
        View popup = Journey.until("the share choices", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).getContentView();
        popup.findViewById(R.id.tv_qq_friend_share).performClick();
        RecyclerView panel = Journey.until("the share panel", () -> (RecyclerView) share.getWindow().getDecorView().findViewById(com.calrovia.share.R.id.rv));
        Journey.idle(1);
        panel.getChildAt(2).performClick(); // QQ: the panel offers WeChat, Moments, QQ, save
        Activity action = Journey.openNext(Journey.next(share));
        Bundle sent = Journey.until("QQ gets the share", Tencent::lastShared);
        File picture = new File(sent.getString("imageLocalUrl"));
        assertTrue(picture.isFile());
        View card = share.findViewById(R.id.share_layout);
        assertEquals(card.getWidth(), BitmapFactory.decodeFile(picture.getPath()).getWidth());
        assertNotNull(Journey.withText(card, "1234"));
    }

    /**
     * The small share page (MainShareLittleActivity; nothing opens it either) shows the day's band
     * steps, distance and calories once the day's hourly records are synced back.
     */
    @Test
    public void theSmallSharePageShowsTheDaysBandTotals() throws Exception {
        MainActivityNew main = Journey.registerNewUser();
        java.util.Calendar first = java.util.Calendar.getInstance(); // in the day's first hour, so that later hours follow it
        first.set(java.util.Calendar.HOUR_OF_DAY, 0);
        first.set(java.util.Calendar.MINUTE, 0);
        bandSyncsStepsOf1234(first.getTimeInMillis() / 1000);
        Journey.until("the day's records synced back", () -> !DataService.getInstance().getStepRecordDBManager()
                .queryRecordsByType(new Date(), CalroviaApplication.getUserIdStr(), 1).isEmpty());
        MainShareLittleActivity little = Journey.open(MainShareLittleActivity.class, new Intent(main, MainShareLittleActivity.class));
        TextView steps = little.findViewById(R.id.tv_step), km = little.findViewById(R.id.tv_distance), kcal = little.findViewById(R.id.tv_calories);
        Journey.until("the day's steps", () -> "1234".contentEquals(steps.getText()));
        assertEquals("0.9 km, 45.5 kcal", km.getText() + " km, " + kcal.getText() + " kcal");
    }

    /** The share card's distance and calorie pictures show the day's totals (over two hours of band records), each with its unit once. */
    @Test
    public void theShareCardShowsTheDaysDistanceAndCalories() throws Exception {
        MainActivityNew main = Journey.registerNewUser();
        File grades = new File(gz.calrovia.server.CalroviaServer.dataDir(), "grade-share-images.json"); // two grades: the distance picture, the calorie picture
        java.nio.file.Files.write(grades.toPath(),
                ("[{\"id\":1,\"gradeGroupNo\":0,\"gradeGroupName\":\"Distance\",\"lock\":false,\"textImgs\":\"[{\\\"type\\\":1}]\"},"
                + "{\"id\":2,\"gradeGroupNo\":1,\"gradeGroupName\":\"Calories\",\"lock\":false,\"textImgs\":\"[{\\\"type\\\":2}]\"}]").getBytes("UTF-8"));
        bandSyncsADayOf(7432, 5230, 244.6);
        MainShareActivity share = Journey.open(MainShareActivity.class, new Intent(main, MainShareActivity.class));
        TextView value = share.findViewById(R.id.tvEqualityStep), unit = share.findViewById(R.id.tvEqualityStepUnit);
        Journey.until("the calorie picture (the last grade)", () -> "244.6 kcal".equals(value.getText() + " " + unit.getText()));
        ((ViewGroup) share.findViewById(R.id.llGradeGroupNmae)).getChildAt(0).performClick();
        grades.delete(); // the share screen of other tests keeps its own pictures
        assertEquals("5.23 km", value.getText() + " " + unit.getText());
    }

    /** The home step card (in km) and the step day page's tips give the day's distance and calories (over two hours of band records). */
    @Test
    public void theStepDayPageShowsTheDaysDistanceAndCalories() throws Exception {
        MainActivityNew main = Journey.registerNewUser();
        bandSyncsADayOf(6123, 4410, 188);
        Journey.until("the card's distance", () -> "4.4 km".equals(text(main, R.id.tv_data_block_distance) + " " + text(main, R.id.tv_distance_unit)));
        StepItemActivity day = Journey.open(StepItemActivity.class, new Intent(main, StepItemActivity.class)
                .putExtra("MEASUREMENT_DATE", DateUtils2.getDefaultFormat().format(new Date())));
        TextView tips = day.findViewById(R.id.tvStepTips1);
        Journey.until("the day's tips", () -> "Pedometer · 4.41 km · 188 kcal".contentEquals(tips.getText()));
    }

    /**
     * A band day whose records hold its running totals (2150, 4980, then 7340 steps) shows 7340 with
     * the day's km and kcal on the step day page, the history's day and week tabs and the share page.
     */
    @Test
    public void aBandDayOfRunningTotalsShowsTheDaysTotalOnItsPages() throws Exception {
        MainActivityNew main = Journey.registerNewUser();
        long start = DateUtils2.getStartOfDay(new Date()).getTime() / 1000, now = System.currentTimeMillis() / 1000 - 60;
        bandSyncs(2150, start, 1510, 80.5);
        bandSyncs(4980, (start + now) / 2, 3490, 182.2);
        bandSyncs(7340, now, 5130, 268.4);
        untilTheDaysHoursReach(7340);
        StepItemActivity day = Journey.open(StepItemActivity.class, new Intent(main, StepItemActivity.class)
                .putExtra("MEASUREMENT_DATE", DateUtils2.getDefaultFormat().format(new Date())));
        TextView tips = day.findViewById(R.id.tvStepTips1);
        Journey.until("the day's tips", () -> "Pedometer · 5.13 km · 268 kcal".contentEquals(tips.getText()));
        assertEquals("7340", ((TextView) day.findViewById(R.id.tvTotalStep)).getText().toString());
        StepHistoryActivity history = Journey.open(StepHistoryActivity.class, new Intent(main, StepHistoryActivity.class));
        TextView steps = history.findViewById(R.id.tvSumDeviceCount), km = history.findViewById(R.id.tvSumDistanceCount), kcal = history.findViewById(R.id.tvSumCalorieCount);
        history.findViewById(R.id.btn_day_selector).performClick();
        Journey.until("the day tab's total", () -> "7340 5.13 268.4".equals(steps.getText() + " " + km.getText() + " " + kcal.getText()));
        history.findViewById(R.id.btn_week_selector).performClick();
        TextView average = history.findViewById(R.id.tvAvgDeviceCount); // filled with the week's total (the day tab leaves it 0)
        Journey.until("the week tab's total", () -> !"0".contentEquals(average.getText()) && "7340 5.13 268.4".equals(steps.getText() + " " + km.getText() + " " + kcal.getText()));
        MainShareLittleActivity share = Journey.open(MainShareLittleActivity.class, new Intent(main, MainShareLittleActivity.class));
        TextView shared = share.findViewById(R.id.tv_step);
        Journey.until("the share page's total", () -> "7340 5.13 268.4".equals(shared.getText() + " "
                + ((TextView) share.findViewById(R.id.tv_distance)).getText() + " " + ((TextView) share.findViewById(R.id.tv_calories)).getText()));
    }

    /** Switching equivalent steps on (settings screen) is saved by the server before the app keeps it; the first time, a tip says they are on. */
    @Test
    public void equivalentStepsSwitchOn() throws Exception {
        Journey.registerNewUser();
        final EquivalentStepSwitchActivity screen = Robolectric.buildActivity(EquivalentStepSwitchActivity.class,
                EquivalentStepSwitchActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        CheckBox toggle = screen.findViewById(R.id.cbToggle);
        toggle.performClick();
        Journey.until("the switch is kept", () -> PreferenceUtil.getIntOrDefault(screen, LSConstant.getEquivalentStepSwitchKey(), 0) == 1);
        assertEquals("Equivalent steps are on: your workouts now count toward your daily steps.", Journey.toastText());
    }

    /** The banner showing over the home page, or null. */
    private static android.widget.PopupWindow popup() {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() && popup.getContentView().findViewById(R.id.ivBanner) != null ? popup : null;
    }

    private static long bannerId(int n) {
        return com.calrovia.component.usermanager.UserManager.getInstance().getLoginUserId() * 10 + n;
    }

    /** The operator publishes home popup banners (banners.json) for the user, in this order, each with its id and a picture. */
    private static void publishBanners(int... numbers) throws Exception {
        StringBuilder list = new StringBuilder();
        for (int n : numbers) {
            File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "banner" + n + ".png");
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
                android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
                drawn.eraseColor(android.graphics.Color.rgb(255, 140, 0));
                drawn.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            list.append(list.length() == 0 ? "" : ",").append("{\"userId\":").append(com.calrovia.component.usermanager.UserManager.getInstance().getLoginUserId())
                    .append(",\"position\":").append(gz.calrovia.weidong.logic.banner.manager.HomeNotificationManager.TYPE_BIG_BANNER).append(",\"id\":").append(bannerId(n))
                    .append(",\"title\":\"Walk week ").append(n).append("\",\"imgUrl\":\"file://").append(picture.getPath()).append("\",\"redirectAddr\":\"\"}");
        }
        java.nio.file.Files.write(new File(gz.calrovia.server.CalroviaServer.dataDir(), "banners.json").toPath(), ("[" + list + "]").getBytes("UTF-8"));
    }

    /** The user leaves the app and comes back later; the phone gives the main screen's window the focus (the popup waits for it). */
    private static void comeBackTo(MainActivityNew main) {
        android.app.Instrumentation instrumentation = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnStop(main);
        Journey.idle(4);
        instrumentation.callActivityOnRestart(main);
        instrumentation.callActivityOnStart(main);
        instrumentation.callActivityOnResume(main);
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(main.getWindow().getDecorView().getViewRootImpl(), "windowFocusChanged",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, true));
    }

    /** The band's daily records of today: 1234 steps in the day's first hour, the day's totals a minute ago; once the app has the day's hours back. */
    private static void bandSyncsADayOf(int steps, int metres, double kcal) {
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.set(java.util.Calendar.HOUR_OF_DAY, 0);
        first.set(java.util.Calendar.MINUTE, 0);
        bandSyncsStepsOf1234(first.getTimeInMillis() / 1000);
        bandSyncs(steps, System.currentTimeMillis() / 1000 - 60, metres, kcal);
        untilTheDaysHoursReach(steps);
    }

    /** Waits until the day's hours synced back from the server reach the day's running total. */
    private static void untilTheDaysHoursReach(int steps) {
        Journey.until("the day's hours synced back", () -> {
            int total = 0;
            for (gz.calrovia.weidong.logic.step.database.module.StepRecord r : DataService.getInstance().getStepRecordDBManager()
                    .queryRecordsByType(new Date(), CalroviaApplication.getUserIdStr(), 1)) total = Math.max(total, r.getStep() == null ? 0 : r.getStep());
            return total == steps;
        });
    }

    /** The types of the data block cards the home page shows. */
    private static List<String> cards(MainActivityNew main) {
        List<String> types = new ArrayList<>();
        for (HomeAdapterData item : items(main)) {
            if (item instanceof HomeDataBlockData) types.add(((HomeDataBlockData) item).getDataBlockType());
        }
        return types;
    }

    /** The items the home page shows. */
    private static List<HomeAdapterData> items(MainActivityNew main) {
        View root = main.fragments[0] == null ? null : main.fragments[0].getView();
        return root == null ? new ArrayList<>() : ((HomeRefreshLayout) root.findViewById(R.id.hrl_home)).getData();
    }

    /** Taps the home card of the type ("step": the step card) as a finger does; the link it starts. */
    private static Intent tapCard(MainActivityNew main, String type) {
        HomeRefreshLayout home = main.fragments[0].getView().findViewById(R.id.hrl_home);
        RecyclerView rows = home.getRecyclerView();
        return Journey.until("the " + type + " card's link", () -> {
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 20000);
            for (int i = 0; i < rows.getChildCount(); i++) {
                View card = rows.getChildAt(i);
                HomeAdapterData item = home.getItem(rows.getChildLayoutPosition(card) - home.getAdapter().getHeaderLayoutCount());
                String uri = type.equals("step") && item instanceof HomeStepData ? ((HomeStepData) item).getUri()
                        : item instanceof HomeDataBlockData && type.equals(((HomeDataBlockData) item).getDataBlockType()) ? ((HomeDataBlockData) item).getUri() : null;
                if (uri == null) continue;
                float x = card.getLeft() + card.getWidth() / 2f, y = card.getTop() + card.getHeight() / 2f;
                long t = SystemClock.uptimeMillis();
                rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                Journey.idle(1);
                Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return link != null && uri.equals(link.getDataString()) ? link : null; // the list may change under the finger
            }
            return null;
        });
    }

    /** The address the web page screen a link opens loads, once the stand-in answers it with a page. */
    private static String webPage(Intent link) throws Exception {
        Intent screen = resolved(link);
        assertEquals(WebViewActivity.class.getName(), screen.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, screen).create().get();
        String url = shadowOf(Journey.find(page.findViewById(R.id.webview), WebView.class)).getLastLoadedUrl();
        try (java.util.Scanner body = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
            assertTrue(url, body.useDelimiter("\\A").next().contains("<title>"));
        }
        return url;
    }

    /** The screen the app's manifest gives a link intent (lswearable://...). */
    private static Intent resolved(Intent link) {
        ResolveInfo screen = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertNotNull("no screen for " + link, screen);
        return new Intent(link).setClassName(screen.activityInfo.packageName, screen.activityInfo.name);
    }

    private static TextView row(RecyclerView rows, String title) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView view = rows.getChildAt(i).findViewById(R.id.tv_data_block_title);
            if (view != null && title.equals(view.getText().toString())) return view;
        }
        return null;
    }

    private static String text(MainActivityNew main, int id) {
        View root = main.fragments[0] == null ? null : main.fragments[0].getView();
        TextView view = root == null ? null : (TextView) root.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** Saves a step goal of 12000 on the goal screens (MyTargetActivity, then its step goal screen). */
    private static void saveStepGoalOf12000() {
        MyTargetActivity goals = Robolectric.buildActivity(MyTargetActivity.class).setup().get();
        goals.findViewById(R.id.ll_step).performClick();
        MineActTargetActivity edit = Journey.open(MineActTargetActivity.class, Journey.next(goals));
        ((SeekBar) edit.findViewById(R.id.seek_step)).setProgress(9);
        edit.findViewById(R.id.layout_right).performClick();
        Journey.until("the goal is saved", edit::isFinishing);
    }


    /** The step history's axis ends at the next hundred above the tallest bar: 4230 steps give 4300, labelled "5K". */
    @Test
    public void theStepHistoryAxisEndsAboveTheTallestBar() {
        gz.calrovia.weidong.ui.chart.step.StepHistoryChart chart = new gz.calrovia.weidong.ui.chart.step.StepHistoryChart(RuntimeEnvironment.getApplication());
        chart.loadSteps(Arrays.asList(new gz.calrovia.weidong.ui.chart.model.ChartEntry(0, "1"), new gz.calrovia.weidong.ui.chart.model.ChartEntry(1, "2")),
                new float[] {800f, 4230f}, 0f, 4230f, 55, 7, null);
        assertEquals(4300f, chart.getAxisLeft().u(), 0f);
        List<com.github.mikephil.charting.components.LimitLine> labels = chart.getAxisLeft().n();
        assertEquals("5K", labels.get(labels.size() - 1).h());
    }

    /** A habit card's rich-text segment that gives no size shows at the default size, not at size 0. */
    @Test
    public void aHabitCardSegmentWithoutASizeStaysVisible() {
        gz.calrovia.weidong.ui.view.home.formhabit.FormHabitCard card = new gz.calrovia.weidong.ui.view.home.formhabit.FormHabitCard(RuntimeEnvironment.getApplication());
        card.setRichText("{\"richtextlist\":[{\"text\":\"Walk\"}]}");
        android.text.Spanned text = (android.text.Spanned) ((TextView) card.findViewById(R.id.tv_rich_text)).getText();
        assertEquals(0, text.getSpans(0, text.length(), android.text.style.AbsoluteSizeSpan.class).length);
    }


    /** Two home data blocks cached for the logged-in user are each read back as themselves. */
    @Test
    public void eachCachedDataBlockIsReadBackAsItself() {
        Journey.registerNewUser();
        assertTrue(dataBlock("weight", "weight page").toCache());
        assertTrue(dataBlock("sleep", "sleep page").toCache());
        Journey.until("the sleep block is cached", () -> dataBlock("sleep", null).loadCache());
        assertEquals("weight page", dataBlock("weight", null).loadCache().getUri());
    }

    private static HomeDataBlockData dataBlock(String type, String uri) {
        HomeDataBlockData block = new HomeDataBlockData();
        block.setDataBlockType(type);
        block.setUri(uri);
        return block;
    }

    /** The band's daily record of 1234 steps, as the device manager's data callback hands it on. */
    public static void bandSyncsStepsOf1234() {
        bandSyncsStepsOf1234(System.currentTimeMillis() / 1000 - 60);
    }

    /** The same, measured at utc (seconds). */
    static void bandSyncsStepsOf1234(long utc) {
        bandSyncs(1234, utc, 900, 45.5);
    }

    /** The band's daily record (the day's running totals: steps, metres, kcal) measured at utc (seconds). */
    static void bandSyncs(int steps, long utc, int metres, double kcal) {
        PedometerData data = new PedometerData();
        data.setDeviceId("C0A1B2C3D4E5");
        data.setWalkSteps(steps);
        data.setUtc(utc);
        data.setDistance(metres);
        data.setCalories(kcal);
        ReceiveDispatcher.dispatchPedometerMeasure(Collections.singletonList(data), PacketProfile.DAILY_MEASUREMENT_DATA,
                "C0:A1:B2:C3:D4:E5", DeviceDataDispatcher.getInstance().getInternalListener());
    }

}
