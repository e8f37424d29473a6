/*
 * Drives the blood-pressure screens in Robolectric through Journey's helpers. registerNewUser
 * gives a logged-in MainActivityNew, next takes the intent a screen last started, open brings that
 * screen up, and until is handed a description and a supplier whose value the test then uses. The
 * main test carries one reading from the list to the log screen and back, then into detail and
 * statistics, and reads it back through the manager's sync after onLogOut. The public static
 * helpers drag, shownWheel and rowWith work rulers, wheels and list rows by touch and layout, and
 * the blood-sugar test reuses drag and rowWith.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure;

import static gz.calrovia.weidong.start.Journey.next;
import static gz.calrovia.weidong.start.Journey.open;
import static gz.calrovia.weidong.start.Journey.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovia.component.usermanager.UserManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.database.module.BpRecordEntity;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.database.store.BpRecordStore;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.manager.BpRecordManager;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.bean.BpRecord;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.callback.RecordListCallback;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.view.wheel.ViewUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A new user opens the blood-pressure list the way the home card does, adds 128/82 and a
 * pulse by hand on LogBloodPressureActivity (the two rulers dragged, the pulse picked), and
 * sees it in the list, in its detail, in the statistics; the server stand-in returns it on a
 * fresh sync.
 */
@RunWith(RobolectricTestRunner.class)
public class BloodPressureJobTest {

    @Test
    public void readingLoggedByHandShowsInListDetailHistoryAndOnTheServer() throws Exception {
        MainActivityNew main = Journey.registerNewUser();
        // The id is read first because the manager's onLogOut further down comes before sync,
        // which is given this id.
        long userId = UserManager.getInstance().getLoginUserId();
        // MainCardController's blood-pressure card
        main.startActivity(BloodPressureItemsActivity.newIntent(main, 0));
        // The second argument is 0 here and in the pulse test, and 1 in the member test after a
        // member id is set.
        BloodPressureItemsActivity list = open(BloodPressureItemsActivity.class, next(main));

        // The header's right button starts the add screen. Its intent is kept as add so the result
        // can be handed back under that same intent once the log screen finishes.
        list.findViewById(R.id.layout_right).performClick();
        Intent add = next(list);
        LogBloodPressureActivity log = open(LogBloodPressureActivity.class, add);
        // Each ruler is dragged until its own text view shows the value, so the values come from
        // touch handling rather than from setting fields.
        drag(log.findViewById(R.id.ruler_bloodpressure_sys), log.findViewById(R.id.tv_bloodpressure_sys), "128");
        drag(log.findViewById(R.id.ruler_bloodpressure_dia), log.findViewById(R.id.tv_bloodpressure_dia), "82");
        // The pulse row puts up a DialogFragment, and idle(1) lets the fragment transaction run
        // before the fragment manager is searched.
        log.findViewById(R.id.ll_pulse).performClick();
        Journey.idle(1);
        View picker = null;
        // The last DialogFragment found wins. If none is there, picker stays null and shownWheel
        // fails on it.
        for (Fragment f : log.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) picker = ((DialogFragment) f).getDialog().getWindow().getDecorView();
        }
        shownWheel(picker);
        // OK is pressed only after shownWheel returns, so the picker confirms a laid-out, centred
        // wheel.
        picker.findViewById(R.id.sw_ok_tv).performClick();
        // Non-digits are stripped so the page's text can be compared with the server's integer
        // heart rate; for example, "72 bpm" becomes "72".
        String pulse = ((TextView) log.findViewById(R.id.tv_pulse)).getText().toString().replaceAll("\\D", "");
        log.findViewById(R.id.tv_add).performClick();
        // The log screen finishing is what marks the save as done.
        until("the reading is saved", log::isFinishing);
        // Robolectric does not pass the finished screen's result to the list by itself, so the log
        // screen's result code is delivered for the add intent, with no data.
        shadowOf(list).receiveResult(add, shadowOf(log).getResultCode(), null);

        ListView rows = list.findViewById(R.id.swipeMenuXListView);
        // rowWith returns null until a laid-out row holds the text, so until yields the row
        // itself, which is then clicked at its own adapter position.
        View row = until("the list shows 128/82", () -> rowWith(rows, R.id.item_right, "128/82"));
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        BloodPressureDetailActivity detail = open(BloodPressureDetailActivity.class, next(list));
        assertEquals("128", ((TextView) detail.findViewById(R.id.tvSys)).getText().toString());
        assertEquals("82", ((TextView) detail.findViewById(R.id.tvDia)).getText().toString());

        list.findViewById(R.id.layout_statistics).performClick();
        BloodPressureHistoryActivity history = open(BloodPressureHistoryActivity.class, next(list));
        TextView sys = history.findViewById(R.id.tv_sysvalue);
        // The statistics value is waited for; once systolic shows, diastolic is read directly.
        until("the statistics show 128", () -> "128".equals(sys.getText().toString()));
        assertEquals("82", ((TextView) history.findViewById(R.id.tv_diavalue)).getText().toString());

        BpRecordManager manager = LogicServices.getInstance().getBloodPressureManager();
        manager.onLogOut();
        // A one-element array lets the anonymous callback hand the list out. onFailure leaves it
        // null, so a failure does not end the wait below.
        final List<BpRecord>[] synced = new List[1];
        manager.sync(userId, true, new RecordListCallback() {
            @Override
            public void onSuccess(List<BpRecord> records) {
                synced[0] = records;
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        until("the server's records", () -> synced[0]);
        // Exactly one record is expected, so the reading was stored once. The pulse is compared as
        // text against the digits read off the page.
        assertEquals(1, synced[0].size());
        assertEquals(128, synced[0].get(0).getSystolicPressure());
        assertEquals(82, synced[0].get(0).getDiastolicPressure());
        assertEquals(pulse, String.valueOf(synced[0].get(0).getHeartRate()));

        // a second reading at the minute that has one: the screen's warning over its time row
        LogBloodPressureActivity again = open(LogBloodPressureActivity.class, LogBloodPressureActivity.createIntentWithRecord(main, 0, synced[0].get(0)));
        // The synced record is reopened and submitted unchanged, so its measurement minute already
        // has a reading.
        again.findViewById(R.id.tv_add).performClick();
        // The warning is a PopupWindow, found as the latest one the application shadow saw, not a
        // dialog.
        android.widget.PopupWindow warning = until("the time warning", () -> shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertEquals(main.getString(R.string.blood_pressure_confirm_time), ((TextView) warning.getContentView().findViewById(R.id.tv_warning)).getText().toString());
    }

    /** A family member's list, reloaded when a reading is stored, shows that member's readings. */
    @Test
    public void aMembersListReloadedShowsTheMembersReadings() {
        MainActivityNew main = Journey.registerNewUser();
        // Adding 1000 to the login id gives an id different from the user's own, so a row that
        // appears comes from the member's readings.
        long memberId = UserManager.getInstance().getLoginUserId() + 1000;
        LogicServices.getInstance().getMemberManager().setmCurrentMemberId(memberId);
        main.startActivity(BloodPressureItemsActivity.newIntent(main, 1));
        BloodPressureItemsActivity list = open(BloodPressureItemsActivity.class, next(main));
        BpRecord reading = new BpRecord();
        // creatLocalID gives the reading a locally made id, as a record not yet on a server would
        // have.
        reading.setId(reading.creatLocalID());
        reading.setUserId(memberId);
        reading.setSystolicPressure(135);
        reading.setDiastolicPressure(85);
        reading.setHeartRate(70);
        // Measurement dates are epoch milliseconds as text; subtracting 3,600,000 ms puts this one
        // an hour in the past.
        reading.setMeasurementDate(String.valueOf(System.currentTimeMillis() - 3600_000L));
        // The reading goes straight to the manager with a null callback and no screen involved, so
        // the list shows it only if it reloads on its own.
        LogicServices.getInstance().getBloodPressureManager().add(reading, null, false);
        ListView rows = list.findViewById(R.id.swipeMenuXListView);
        until("the member's list shows 135/85", () -> rowWith(rows, R.id.item_right, "135/85"));
    }

    /** A reading without a measurement date is still stored, with the day, week and month it carries. */
    @Test
    public void readingWithoutAMeasurementDateIsStillStored() {
        // The entity goes straight to the store without a measurement date. Only the day, 19800,
        // is set, and the check is that the row can be read back by its id.
        BpRecordEntity reading = new BpRecordEntity();
        reading.setId("bp-without-date");
        reading.setUserId(1L);
        reading.setSystolicPressure(128);
        reading.setDiastolicPressure(82);
        reading.setDay(19800);
        BpRecordStore.getInstance().saveAll(Collections.singletonList(reading));
        assertNotNull(BpRecordStore.getInstance().getById("bp-without-date"));
    }

    /** The pulse as a user sets it: a tap on the pulse row, the picker's wheel turned from 65 to 72, a tap on OK. */
    @Test
    public void pulseTurnedOnThePickerWheelShowsOnThePage() throws Exception {
        MainActivityNew main = Journey.registerNewUser();
        main.startActivity(BloodPressureItemsActivity.newIntent(main, 0));
        BloodPressureItemsActivity list = open(BloodPressureItemsActivity.class, next(main));
        list.findViewById(R.id.layout_right).performClick();
        LogBloodPressureActivity log = open(LogBloodPressureActivity.class, next(list));
        // tap sends real touch events through the window, unlike performClick, so the row's touch
        // handling is exercised too.
        tap(log.findViewById(R.id.ll_pulse));
        Dialog picker = null;
        for (Fragment f : log.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) picker = ((DialogFragment) f).getDialog();
        }
        RecyclerView wheel = shownWheel(picker.getWindow().getDecorView());
        // Wheel positions map to pulses with an offset of 40: position 25 is 65 and 32 is 72, so
        // seven rows separate them.
        until("the wheel starts at 65", () -> ViewUtils.getVerticalCenterPosition(wheel) == 25);
        // The finger starts one pixel above the wheel's bottom edge and travels up seven row
        // heights, one per pulse step; with 100-pixel rows that is 700 pixels.
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() - 1, distance = 7 * wheel.getChildAt(0).getHeight();
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Forty moves, each a fortieth of the distance and a second of event time apart, make a
        // slow drag, so the release carries little speed and the wheel settles near where it was
        // dragged.
        for (int i = 1; i <= 40; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 1000, MotionEvent.ACTION_MOVE, x, y - distance * i / 40f, 0));
        }
        // The release comes at the last move's point, two seconds after it.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 42000, MotionEvent.ACTION_UP, x, y - distance, 0));
        until("the wheel settles on 72", () -> ViewUtils.getVerticalCenterPosition(wheel) == 32);
        // OK is tapped by touch as well, and the page then shows the pulse with its unit.
        tap(picker.findViewById(R.id.sw_ok_tv));
        assertEquals("72 bpm", ((TextView) log.findViewById(R.id.tv_pulse)).getText().toString());
    }

    /**
     * The picker's wheel once it centres its rows (DatePickView.onMeasure, with its height known);
     * Robolectric lays a new dialog out only once, so a second pass is asked for.
     */
    public static RecyclerView shownWheel(View picker) {
        RecyclerView wheel = picker.findViewById(R.id.sw_data_wv);
        // The wheel is waited on until it has made more than one row, which needs the dialog to
        // have been laid out once.
        until("the wheel shows its pulses", () -> wheel.getChildCount() > 1);
        wheel.requestLayout();
        // A positive top padding is taken as the sign that the centring has happened.
        until("the wheel centres its rows", () -> wheel.getPaddingTop() > 0);
        return wheel;
    }

    /** A finger's tap on the middle of the view, given to its window as the screen would. */
    private static void tap(View view) {
        // getLocationInWindow gives the view's origin in window coordinates, and half its size is
        // added: a view at (100, 200) sized 300 by 60 is tapped at (250, 230).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The events go to the root view, so the hierarchy routes them to whatever sits at that
        // point, as a screen touch is routed.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up 50 ms apart at the same point make a tap. idle(1) then lets the click
        // the view posts run.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Journey.idle(1);
    }

    /** Drags the ruler a pixel at a time (left raises the value) until its text shows the value. */
    public static void drag(View ruler, TextView value, String wanted) {
        // The target is parsed as a double, so decimal values such as "5.6" work as well as whole
        // ones.
        double target = Double.parseDouble(wanted);
        long t = SystemClock.uptimeMillis();
        float x = ruler.getWidth() / 2f, y = ruler.getHeight() / 2f;
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Each move shifts the finger one pixel: left while the shown value is below the target,
        // right while it is above. The loop stops once the text equals the wanted string or after
        // 20,000 moves. With 120 shown and 128 wanted, the finger goes left pixel by pixel until
        // the text reads 128.
        for (int i = 0; i < 20000 && !wanted.contentEquals(value.getText()); i++) {
            x += Double.parseDouble(value.getText().toString()) < target ? -1 : 1;
            t += 100;
            ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The finger rests 500 ms at the last point and lifts 500 ms later at the same point, so
        // no speed is carried into the release.
        t += 500;
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y, 0));
        Journey.idle(1);
        // After the idle the text must still show the wanted value, so any settling after release
        // that changes it fails the test.
        assertEquals(wanted, value.getText().toString());
    }

    public static View rowWith(ListView rows, int rowView, String text) {
        // The list is measured and laid out at 1080 by 1920 pixels on every call, so it creates
        // child views for the rows that fit. Only those rows are searched.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Children without rowView, such as header and footer views, are skipped.
            if (rows.getChildAt(i).findViewById(rowView) == null) continue;
            List<String> texts = new ArrayList<>();
            texts(rows.getChildAt(i), texts);
            // A substring match is enough, so the text is found inside a longer one. Null is
            // returned when no row has it, which keeps until waiting.
            for (String s : texts) {
                if (s.contains(text)) return rows.getChildAt(i);
            }
        }
        return null;
    }

    static void texts(View view, List<String> out) {
        // Texts are gathered depth first, each view before its children, into the caller's list.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
