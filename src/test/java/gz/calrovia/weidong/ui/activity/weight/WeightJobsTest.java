package gz.calrovia.weidong.ui.activity.weight;

import static gz.calrovia.weidong.start.Journey.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSONObject;
import com.calrovia.ble.bean.WeightData_A3;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.data.DeviceDataDispatcher;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.manager.convert.ReceiveDispatcher;
import com.calrovia.component.weightmanager.database.module.WeightMoodRecord;
import com.calrovia.component.weightmanager.database.module.WeightRecord;
import com.calrovia.component.weightmanager.manager.WeightManager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import gz.calrovia.server.CalroviaServer;
import gz.calrovia.server.Store;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.HeartLevelUtils;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.activity.LSEntryActivity;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.fragment.main.HomeFragment;
import gz.calrovia.weidong.ui.view.home.HomeRefreshLayout;
import gz.calrovia.weidong.ui.view.home.datablock.DataBlockView;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuPinnedHeaderListView;
import gz.calrovia.weidong.ui.chart.weight.WeightHistoryChart;

/**
 * Weight jobs from a logged-in user's main screen: a weigh-in on the user's scale becomes the
 * latest record and is stored on the server; a weigh-in of a shared scale that no user of
 * the scale matches waits on the server until the user claims it.
 */
@RunWith(RobolectricTestRunner.class)
public class WeightJobsTest {
    private static final String SCALE = "d03972ac0b0e";

    /** What the device manager's data callback hands on when the scale sends a weigh-in. */
    private static void scaleSends(double kg, int userNo, double ohms) {
        WeightData_A3 data = new WeightData_A3();
        data.setDeviceId(SCALE);
        data.setUserId(userNo);
        data.setWeight(kg);
        data.setImpedance(ohms);
        data.setUtc(System.currentTimeMillis() / 1000);
        ReceiveDispatcher.dispatchWeightA3(data, DeviceDataDispatcher.getInstance().getInternalListener());
    }

    private static long loggedInUser() {
        Journey.registerNewUserWithNoWeighIn();
        until("the weight manager has the user", () -> LogicServices.getInstance().getWeightManager().getUser());
        assertEquals(CalroviaApplication.getLoginUserId2(), LogicServices.getInstance().getWeightManager().getUser().getUserId());
        return CalroviaApplication.getLoginUserId2();
    }

    /**
     * Draws the chart to a picture (at its size on the screen) and selects the entry as the chart's
     * touch handling does with the entry it finds at its centre; waits for the screen's text to
     * show the value. Returns the picture.
     */
    public static Bitmap select(WeightHistoryChart chart, Entry entry, TextView shown, String value) {
        Bitmap shot = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(shot));
        shown.setText("");
        chart.highlightValue(entry.getX(), 0);
        until("the selected day's weight shows", () -> value.contentEquals(shown.getText()));
        return shot;
    }

    /**
     * A finger's tap on the day. The chart selects the entry under its horizontal centre, so the
     * day is first moved there, as the chart's scrolling moves its viewport.
     */
    private static void tap(WeightHistoryChart chart, Entry day) {
        float[] at = {day.getX(), day.getY()};
        chart.a(YAxis.AxisDependency.LEFT).a(at);
        android.graphics.Matrix scrolled = new android.graphics.Matrix(chart.getViewPortHandler().q());
        scrolled.postTranslate(chart.getViewPortHandler().o() / 2f - at[0], 0f);
        chart.getViewPortHandler().a(scrolled, chart, true);
        at = new float[]{day.getX(), day.getY()};
        chart.a(YAxis.AxisDependency.LEFT).a(at);
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
    }

    /** Pixels around (x, y) that the chart painted (not transparent). */
    private static boolean drawnNear(Bitmap shot, int x, int y) {
        for (int dx = -4; dx <= 4; dx++) {
            for (int dy = -4; dy <= 4; dy++) {
                if (x + dx >= 0 && y + dy >= 0 && x + dx < shot.getWidth() && y + dy < shot.getHeight()
                        && Color.alpha(shot.getPixel(x + dx, y + dy)) > 60) return true;
            }
        }
        return false;
    }

    /** The home page's weight card, once it shows a weight. */
    public static DataBlockView weightCard(MainActivityNew main) {
        RecyclerView rows = ((HomeRefreshLayout) homeFragment(main).getView().findViewById(R.id.hrl_home)).getRecyclerView();
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 20000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View card = rows.getChildAt(i);
            if (card instanceof DataBlockView && "Weight".contentEquals(((TextView) card.findViewById(R.id.tv_data_block_title)).getText())) {
                return (DataBlockView) card;
            }
        }
        return null;
    }

    /** A finger's tap on the card, as the home list's touch listener takes it. */
    private static void tap(View card) {
        RecyclerView rows = (RecyclerView) card.getParent();
        float x = card.getLeft() + card.getWidth() / 2f, y = card.getTop() + card.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Journey.idle(1);
    }

    private static HomeFragment homeFragment(MainActivityNew main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) return (HomeFragment) f;
        }
        return null;
    }

    private static JSONObject onServer(String table, long userId, String id) {
        return new Store(CalroviaServer.dataDir()).get(table, userId + ":" + id);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the trend chart is drawn to a picture
    public void aWeighInOnTheUsersScaleIsTheLatestRecordAndStoredOnTheServer() throws Exception {
        LogicServices.getInstance().getWeightManager().resetUser(null);
        // registered with a height (body composition needs it)
        android.app.Activity form = Journey.smsLogin(Journey.toLogin(), Journey.freshMobile());
        form.findViewById(R.id.layout_height).performClick();
        Journey.pick((android.support.v4.app.FragmentActivity) form, "170");
        form.findViewById(R.id.tv_next).performClick();
        MainActivityNew main = Journey.open(MainActivityNew.class, until("the profile is saved", () -> Journey.nextOrNull(form)));
        until("the weight manager has the user", () -> LogicServices.getInstance().getWeightManager().getUser());
        long userId = CalroviaApplication.getLoginUserId2();
        DeviceUser me = new DeviceUser();
        me.setId(SCALE + ":1");
        me.setDeviceId(SCALE);
        me.setUserId(userId);
        me.setUserNo(1);
        me.setHeight(170);
        DeviceDbHelper.getDaoSession().getDeviceUserDao().insertOrReplace(me); // as binding the scale keeps it
        Journey.idle(1); // the weigh-in comes after the records of the registration

        scaleSends(65.4, 1, 500);
        LogicServices.getInstance().getWeightManager().syncWeightDataFromDeviceManager();
        WeightRecord latest = until("the weigh-in is the latest record", () -> {
            WeightRecord r = HeartLevelUtils.getLatestWeightRecord();
            return r != null && r.getWeight() == 65.4 ? r : null;
        });
        assertEquals(65.4 / (1.7 * 1.7), latest.getBmi(), 0.1);
        JSONObject stored = until("the server has it", () -> onServer("weight_records", userId, latest.getId()));
        assertEquals(65.4, stored.getDoubleValue("weight"), 0.001);

        // from the home weight card's link: the weight page shows it, its history screen's trend
        // chart draws the day's weight; selecting it shows its value
        ActivityController<WeightMainFragmentActivity> pageScreen = weightPage(main);
        WeightMainFragmentActivity page = pageScreen.get();
        until("the weight page shows it", () -> {
            TextView shown = (TextView) page.findViewById(R.id.tv_weight_value);
            return shown != null && shown.getText().toString().startsWith("65.4");
        });
        // the scale measured the impedance: the record's report is the health report, with the user's values
        page.findViewById(R.id.tv_weight_value).performClick();
        WeightDetailsActivity details = Journey.open(WeightDetailsActivity.class, Journey.next(page));
        details.findViewById(R.id.weight_main_chart_layout1).performClick();
        WeightHealthReportActivity report = Journey.open(WeightHealthReportActivity.class, Journey.next(details));
        assertTrue(latest.getPbf() > 0);
        assertNotNull(Journey.withText(report.getWindow().getDecorView(), "65.4kg"));
        assertNotNull(Journey.withText(report.getWindow().getDecorView(), latest.getPbf() + "%"));
        page.findViewById(R.id.ivHistory).performClick();
        WeightHistoryActivityNew history = Journey.open(WeightHistoryActivityNew.class, Journey.next(page));
        WeightHistoryChart chart = (WeightHistoryChart) history.findViewById(R.id.weightHistoryChart);
        Entry day = until("the chart has the day", () -> {
            if (chart.getLineData() == null) return null;
            // the weight line comes first, then muscle and fat
            for (Entry e : ((LineDataSet) chart.getLineData().a(0)).getValues()) {
                if (e.getData() instanceof Number && Math.abs(((Number) e.getData()).doubleValue() - 65.4) < 0.01) return e;
            }
            return null;
        });
        Bitmap shot = select(chart, day, (TextView) history.findViewById(R.id.tvWeight), "65.4");
        float[] at = {day.getX(), day.getY()};
        chart.a(YAxis.AxisDependency.LEFT).a(at);
        assertTrue("no point drawn for the day", drawnNear(shot, Math.round(at[0]), Math.round(at[1])));

        // the older history screen (the older weight page's) opens on the newest day's record
        WeightHistoryActivity older = Robolectric.buildActivity(WeightHistoryActivity.class).setup().get();
        assertEquals("65.4", ((TextView) older.findViewById(R.id.tv_weight_main_weight)).getText().toString());

        // a second weigh-in on the same day, a second later, is the latest, kept at its time of day
        Thread.sleep(1100);
        scaleSends(66.9, 1, 0);
        LogicServices.getInstance().getWeightManager().syncWeightDataFromDeviceManager();
        WeightRecord later = until("the later weigh-in is the latest record", () -> {
            WeightRecord r = HeartLevelUtils.getLatestWeightRecord();
            return r != null && r.getWeight() == 66.9 ? r : null;
        });
        assertEquals(System.currentTimeMillis(), later.getMeasurementDate_Date().getTime(), 600000L);
    }

    @Test
    public void aWeightEnteredByHandIsTheLatestRecordInTheHistoryAndChartAndCanBeDeleted() {
        MainActivityNew main = Journey.registerNewUserWithNoWeighIn();
        long userId = CalroviaApplication.getLoginUserId2();
        until("the weight manager has the user", () -> LogicServices.getInstance().getWeightManager().getUser());

        // the home weight card's link opens the weight page
        ActivityController<WeightMainFragmentActivity> pageScreen = weightPage(main);
        WeightMainFragmentActivity page = pageScreen.get();
        TextView shown = until("the weight page's latest weight", () -> (TextView) page.findViewById(R.id.tv_weight_value));

        // the only record cannot be deleted: the details screen says so and keeps it
        String yesterday = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - 86400000L));
        WeightRecord first = enterByHand(pageScreen, "68.0", yesterday);
        shown.performClick();
        WeightDetailsActivity details = Journey.open(WeightDetailsActivity.class, Journey.next(page));
        confirmDelete(details);
        assertEquals(details.getString(R.string.weight_delete_tips), Journey.toastText());
        assertEquals(first.getId(), HeartLevelUtils.getLatestWeightRecord().getId());

        // 70.0 kg by hand: the latest record, on the weight page, on the server and in the trend chart
        WeightRecord latest = enterByHand(pageScreen, "70.0", null);
        until("the weight page shows it", () -> shown.getText().toString().startsWith("70.0"));
        JSONObject stored = until("the server has it", () -> onServer("weight_records", userId, latest.getId()));
        assertEquals(70.0, stored.getDoubleValue("weight"), 0.001);
        page.findViewById(R.id.ivHistory).performClick();
        WeightHistoryActivityNew history = Journey.open(WeightHistoryActivityNew.class, Journey.next(page));
        WeightHistoryChart chart = (WeightHistoryChart) history.findViewById(R.id.weightHistoryChart);
        Entry today = until("the chart has today's 70.0", () -> {
            if (chart.getLineData() == null) return null;
            for (Entry e : ((LineDataSet) chart.getLineData().a(0)).getValues()) {
                if (e.getData() instanceof Number && Math.abs(((Number) e.getData()).doubleValue() - 70.0) < 0.01) return e;
            }
            return null;
        });
        // a tap on the other day (a tap on the selected one unselects it): the screen shows its weight
        Entry before = until("the chart has yesterday's 68.0", () -> {
            for (Entry e : ((LineDataSet) chart.getLineData().a(0)).getValues()) {
                if (e.getData() instanceof Number && Math.abs(((Number) e.getData()).doubleValue() - 68.0) < 0.01) return e;
            }
            return null;
        });
        boolean todaySelected = chart.getHighlighted() != null && chart.getHighlighted()[0].a() == today.getX();
        TextView selected = (TextView) history.findViewById(R.id.tvWeight);
        selected.setText("");
        tap(chart, todaySelected ? before : today);
        until("the tapped day's weight shows", () -> (todaySelected ? "68.0" : "70.0").contentEquals(selected.getText()));

        // a tap on the weight opens the record, which is deleted there
        shown.performClick();
        WeightDetailsActivity latestDetails = Journey.open(WeightDetailsActivity.class, Journey.next(page));
        assertEquals("70.0", ((TextView) latestDetails.findViewById(R.id.tv_weight_main_weight)).getText().toString());
        assertTrue("the weight has no room on the page", latestDetails.findViewById(R.id.tv_weight_main_weight).getHeight() > 0);
        confirmDelete(latestDetails);
        until("the record is deleted", latestDetails::isFinishing);
        pageScreen.pause().resume(); // back on the weight page
        assertEquals(first.getId(), HeartLevelUtils.getLatestWeightRecord().getId());
        until("the weight page shows the earlier weight", () -> shown.getText().toString().startsWith("68.0"));
    }

    /** A weight entered by hand on the page the home weight card opens shows on that card, back on the home page. */
    @Test
    public void aWeightEnteredByHandShowsOnTheHomeWeightCard() {
        MainActivityNew main = Journey.registerNewUserWithNoWeighIn();
        until("the weight manager has the user", () -> LogicServices.getInstance().getWeightManager().getUser());
        ActivityController<WeightMainFragmentActivity> pageScreen = weightPage(main);
        enterByHand(pageScreen, "71.3", null);
        pageScreen.pause().stop().destroy(); // back on the home page
        until("71.3 on the home weight card", () -> {
            DataBlockView card = weightCard(main);
            return card != null && "71.3kg".contentEquals(((TextView) card.findViewById(R.id.tv_data_block_value_1)).getText());
        });
        Journey.idle(2); // the uploads the app's start posts 1.5 s on run within this test, not in the next one's start
    }

    /** A weigh-in entered with a mood: the server keeps the mood with it, and the record's details show it. */
    @Test
    public void aWeighInSavedWithItsMoodKeepsItsMood() {
        MainActivityNew main = Journey.registerNewUserWithNoWeighIn();
        long userId = CalroviaApplication.getLoginUserId2();
        until("the weight manager has the user", () -> LogicServices.getInstance().getWeightManager().getUser());
        ActivityController<WeightMainFragmentActivity> pageScreen = weightPage(main);
        WeightMainFragmentActivity page = pageScreen.get();
        page.findViewById(R.id.ivAdd).performClick();
        WeightAddActivity add = Journey.open(WeightAddActivity.class, Journey.next(page));
        add.findViewById(R.id.lv_add_emo).performClick();
        Intent toEditor = Journey.next(add);
        WeightEditMoodActivity editor = Journey.open(WeightEditMoodActivity.class, toEditor);
        ((android.widget.EditText) editor.findViewById(R.id.edit_mood_desc)).setText("Felt light today");
        editor.findViewById(R.id.layout_right).performClick();
        shadowOf(add).receiveResult(toEditor, android.app.Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        save(add, "66.0", null);
        WeightRecord saved = until("66.0 kg is the latest record", () -> {
            WeightRecord r = HeartLevelUtils.getLatestWeightRecord();
            return r != null && Math.abs(r.getWeight() - 66.0) < 0.01 ? r : null;
        });
        // the mood goes up with the app's next background upload (NetWorkManager's, on a home sync)
        JSONObject mood = until("the server has the mood", () -> {
            LogicServices.getInstance().getWeightManager().uploadWeightRecord();
            return onServer("weight_moods", userId, saved.getId());
        });
        assertEquals("Felt light today", mood.getString("mood"));

        pageScreen.pause().resume(); // back on the weight page: its latest weight opens the record's details
        until("the weight page shows it", () -> ((TextView) page.findViewById(R.id.tv_weight_value)).getText().toString().startsWith("66.0"));
        page.findViewById(R.id.tv_weight_value).performClick();
        WeightDetailsActivity details = Journey.open(WeightDetailsActivity.class, Journey.next(page));
        assertEquals("Felt light today", ((TextView) details.findViewById(R.id.tv_mood_desc_real)).getText().toString());
    }

    /** A mood saved while a mood upload is on its way stays pending until an upload sends it. */
    @Test
    public void aMoodSavedDuringAMoodUploadStaysPending() {
        Journey.registerNewUserWithNoWeighIn();
        long userId = CalroviaApplication.getLoginUserId2();
        WeightManager weights = (WeightManager) LogicServices.getInstance().getWeightManager();
        until("the weight manager has the user", weights::getUser);
        WeightMoodRecord sent = new WeightMoodRecord("w1", userId, "Sent", "", 1L, 1L, true, true, 0);
        weights.addWeightMoodRecord(sent);
        weights.setWeightMood(java.util.Collections.singletonList(sent), null);
        weights.addWeightMoodRecord(new WeightMoodRecord("w2", userId, "Saved meanwhile", "", 2L, 2L, true, true, 0));
        until("the upload is answered", () -> !weights.getWeightMoodRecordFormDbById("w1").getIsUpdated());
        assertTrue(weights.getWeightMoodRecordFormDbById("w2").getIsUpdated() || onServer("weight_moods", userId, "w2") != null);
    }

    @Test
    public void theWeightHistoryOfAUserWithNoWeighInClosesItsLoadingDialog() {
        Journey.registerNewUserWithNoWeighIn();
        until("the weight manager has the user", () -> LogicServices.getInstance().getWeightManager().getUser());
        Robolectric.buildActivity(WeightHistoryActivityNew.class).setup();
        until("the loading dialog closes", () -> ShadowDialog.getLatestDialog().isShowing() ? null : true);
    }

    /** The weight page, from the home weight card's link (through LSEntryActivity). */
    public static ActivityController<WeightMainFragmentActivity> weightPage(MainActivityNew main) {
        // the server's card list replaces the cached one meanwhile: a tap may land on another card
        Intent link = until("the weight card's link", () -> {
            DataBlockView card = weightCard(main);
            if (card == null) return null;
            tap(card);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started != null && String.valueOf(started.getDataString()).contains("showWeightListView") ? started : null;
        });
        assertEquals("lswearable://jump?viewType=showWeightListView", link.getDataString());
        assertEquals(LSEntryActivity.class.getName(), main.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        LSEntryActivity entry = Robolectric.buildActivity(LSEntryActivity.class, link).setup().get();
        return Robolectric.buildActivity(WeightMainFragmentActivity.class, Journey.next(entry)).setup();
    }

    /** The add screen from the weight page's add button: the weight (and day, if given) picked, saved past the body-fat scale advice. */
    private static WeightRecord enterByHand(ActivityController<WeightMainFragmentActivity> pageScreen, final String kg, String day) {
        WeightMainFragmentActivity page = pageScreen.get();
        page.findViewById(R.id.ivAdd).performClick();
        WeightAddActivity add = Journey.open(WeightAddActivity.class, Journey.next(page));
        save(add, kg, day);
        pageScreen.pause().resume(); // back on the weight page
        return until(kg + " kg is the latest record", () -> {
            WeightRecord r = HeartLevelUtils.getLatestWeightRecord();
            return r != null && String.format(java.util.Locale.US, "%.1f", r.getWeight()).equals(kg) ? r : null;
        });
    }

    /** The details screen's delete, confirmed in its dialog. */
    private static void confirmDelete(WeightDetailsActivity details) {
        details.findViewById(R.id.tvDelete).performClick();
        Journey.idle(0);
        DialogFragment confirm = null;
        for (Fragment f : details.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) confirm = (DialogFragment) f;
        }
        confirm.getDialog().findViewById(R.id.tv_confirm).performClick();
        Journey.idle(0);
    }

    @Test
    public void aSharedScaleWeighInNoUserMatchesIsClaimedIntoTheUsersRecords() {
        long userId = loggedInUser();
        scaleSends(81.2, 3, 0);
        LogicServices.getInstance().getWeightManager().syncWeightDataFromDeviceManager();
        JSONObject unknown = until("the weigh-in waits on the server", () -> {
            List<JSONObject> found = new Store(CalroviaServer.dataDir()).find("weight_unknown", r -> r.getLongValue("userId") == userId);
            return found.isEmpty() ? null : found.get(0);
        });
        assertNull(HeartLevelUtils.getLatestWeightRecord());

        // the "weight-maching" push names the weigh-in; its link opens the claim screen, where the user takes it
        WeightManager manager = (WeightManager) LogicServices.getInstance().getWeightManager();
        org.json.JSONObject push = new org.json.JSONObject();
        try {
            push.put("recordId", unknown.getString("id"));
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
        manager.receivePushConflictWeight(push, false);
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("lswearable://jump?viewType=showUnknownWeight"));
        LSEntryActivity entry = Robolectric.buildActivity(LSEntryActivity.class, link).setup().get();
        WeightConflictActivity screen = Journey.open(WeightConflictActivity.class, Journey.next(entry));
        SwipeMenuPinnedHeaderListView list = (SwipeMenuPinnedHeaderListView) screen.findViewById(R.id.weight_listview);
        until("the weigh-in is listed to confirm", () -> list.getBaseAdapter().computeSectionItemCount(0) == 1);
        screen.findViewById(R.id.tv_right).performClick(); // edit: pick the weigh-ins that are the user's
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        screen.findViewById(R.id.weight_ok).performClick();
        until("the weigh-in moves to the confirmed ones", () -> list.getBaseAdapter().computeSectionItemCount(1) == 1);
        assertEquals(0, list.getBaseAdapter().computeSectionItemCount(0));
        WeightRecord claimed = until("the claimed weigh-in is the user's record", HeartLevelUtils::getLatestWeightRecord);
        assertEquals(81.2, claimed.getWeight(), 0.001);
        assertEquals(userId, claimed.getUserId().longValue());
        assertNotNull(onServer("weight_records", userId, unknown.getString("id")));
        assertNull(onServer("weight_unknown", userId, unknown.getString("id")));
    }

    /** A weight list row of an entry that is not a weigh-in (sort index other than 1) shows the goal part, not a weigh-in's. */
    @Test
    public void aWeightListRowThatIsNoWeighInShowsTheGoalPart() {
        gz.calrovia.weidong.ui.activity.weight.adapter.WeightRecordAdapter<Object> adapter = new gz.calrovia.weidong.ui.activity.weight.adapter.WeightRecordAdapter<>();
        adapter.context = RuntimeEnvironment.getApplication();
        View row = adapter.bindRecordView(new gz.calrovia.weidong.ui.activity.weight.adapter.WeightRecordAdapter.WeightItemHolder(), 0, null, null, new gz.calrovia.weidong.ui.weight.WeightHistoryItem());
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_ly_weight_target).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.item_ly_weight_data).getVisibility());
    }

    @Test
    public void aPushedWeighInTheServerNoLongerHasIsDroppedFromTheClaims() {
        loggedInUser();
        WeightManager manager = (WeightManager) LogicServices.getInstance().getWeightManager();
        org.json.JSONObject push = new org.json.JSONObject();
        try {
            push.put("recordId", "gone-" + System.nanoTime());
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
        manager.receivePushConflictWeight(push, false);
        until("the weigh-in is listed to claim", () -> manager.getConflictWeightRecords().isEmpty() ? null : true);

        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("lswearable://jump?viewType=showUnknownWeight"));
        LSEntryActivity entry = Robolectric.buildActivity(LSEntryActivity.class, link).setup().get();
        WeightConflictActivity screen = Journey.open(WeightConflictActivity.class, Journey.next(entry));
        until("the screen says there is nothing to confirm", () -> screen.findViewById(R.id.weight_no_data_layout).getVisibility() == View.VISIBLE);
        until("the claim is dropped", () -> manager.getConflictWeightRecords().isEmpty());
    }

    /** A BMI of 30 set on the details screen's bar lies in its last (fat) section. */
    @Test
    public void aBmiOf30LiesInTheBarsLastSection() {
        gz.calrovia.weidong.ui.view.SectionSeekbar bar = new gz.calrovia.weidong.ui.view.SectionSeekbar(RuntimeEnvironment.getApplication());
        bar.setSlideData(30f);
        assertEquals(3, bar.getSlideIndex());
    }

    /** The weight color column shows its colored background. */
    @Test
    public void theWeightColorColumnHasItsBackground() {
        assertNotNull(new gz.calrovia.weidong.ui.view.WeightColorColumnView(RuntimeEnvironment.getApplication()).getBackground());
    }

    /** On the add screen: the weight (and day, if given) picked, saved past the body-fat scale advice. */
    public static void save(WeightAddActivity add, String kg, String day) {
        if (day != null) {
            add.findViewById(R.id.lv_add_weight_date).performClick();
            Journey.pick(add, day);
        }
        add.findViewById(R.id.lv_add_weight_value).performClick();
        Journey.pick(add, kg);
        add.findViewById(R.id.layout_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAllRight).performClick();
        until("the entry is saved", add::isFinishing);
    }

}
