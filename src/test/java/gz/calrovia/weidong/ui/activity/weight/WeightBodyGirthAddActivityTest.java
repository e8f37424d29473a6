/*
 * Follows a body girth record from entry to sync for a newly registered user, and checks the day a
 * record gets when its date is picked a year back. The first test moves through the add screen,
 * the ruler select screen and its analysis dialog, the date and time picker, the record and report
 * pages, and the girth history chart with its day detail. It then deletes the record on the phone
 * and logs in again to see it come back. Results between screens are handed on with Robolectric's
 * receiveResult; the second test skips the select screen by handing the add screen a ready
 * BodyRound.
 */
package gz.calrovia.weidong.ui.activity.weight;

import static gz.calrovia.weidong.start.Journey.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import gz.calrovia.weidong.R;
import com.calrovia.component.weightmanager.WeightSyncStore;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.login.ShowPickViewDialog;
import gz.calrovia.weidong.logic.bodyround.database.module.BodyRound;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.activity.weight.bodyround.BodyRoundHistoryActivity;
import gz.calrovia.weidong.ui.activity.weight.bodyround.BodyRoundReportActivity;
import gz.calrovia.weidong.ui.activity.weight.bodyround.BodyRoundSelectActivity;
import gz.calrovia.weidong.ui.activity.weight.bodyround.view.BodyRoundSelectItemLayout;
import gz.calrovia.weidong.ui.activity.weight.view.BodyRoundDetailView;
import gz.calrovia.weidong.ui.chart.weight.BodyGirthHistoryChart;

/**
 * Girth values picked on the select screen (a tap on each ruler) are analysed (waist-hip
 * ratio), handed back to the add screen and saved through the server and kept as the user's latest record at the picked time of day; the girth history shows
 * the day, and a tap on it that day's records; a login brings the server's girth records to a phone
 * that lacks them.
 */
@RunWith(RobolectricTestRunner.class)
public class WeightBodyGirthAddActivityTest {

    @Test
    public void aGirthRecordIsStoredAndShownInTheGirthHistory() throws Exception {
        // The mobile number is kept for the SMS login at the end.
        String mobile = Journey.freshMobile();
        gz.calrovia.weidong.ui.activity.main.MainActivityNew main = Journey.registerNewUser(mobile);
        long userId = CalroviaApplication.getLoginUserId2();
        // A new user has no girth record yet.
        assertNull(LogicServices.getInstance().getBodyRoundManager().getLatestBodyRound(userId));

        WeightBodyGirthAddActivity add = Robolectric.buildActivity(WeightBodyGirthAddActivity.class).setup().get();
        // With no earlier record the last-time line stays hidden.
        assertEquals(View.GONE, add.findViewById(R.id.tvLastBodyGirthTime).getVisibility());
        // Saving with nothing entered must leave the screen open.
        add.findViewById(R.id.layout_right).performClick();
        assertFalse(add.isFinishing());

        add.findViewById(R.id.rlUnInputItem).performClick();
        // The unentered item starts the select screen for a result; this intent is also the key
        // when the result is delivered.
        Intent select = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(BodyRoundSelectActivity.class.getName(), select.getComponent().getClassName());
        // the select screen: a tap on the middle of the waist, hip and chest rulers picks the value
        // shown there, which lets it save; the server's analysis shows and the picks go back
        BodyRoundSelectActivity picker = Journey.open(BodyRoundSelectActivity.class, select);
        // Values read back from the waist, hip and chest rows, in the order of rows.
        double[] picked = new double[3];
        int[] rows = {R.id.selectWaistCircumferenceLayout, R.id.selectHipCircumferenceLayout, R.id.selectChestCircumferenceLayout};
        for (int i = 0; i < rows.length; i++) {
            BodyRoundSelectItemLayout row = picker.findViewById(rows[i]);
            View ruler = row.findViewById(R.id.bodyRoundSelectView);
            long t = SystemClock.uptimeMillis();
            // A down and an up 50 ms later at the ruler's centre form a tap.
            ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, ruler.getWidth() / 2f, ruler.getHeight() / 2f, 0));
            ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, ruler.getWidth() / 2f, ruler.getHeight() / 2f, 0));
            // The value is read from the row after the tap, not worked out from the ruler's
            // geometry.
            picked[i] = row.getSelectValue();
        }
        picker.findViewById(R.id.tvSave).performClick();
        // Waits until the latest dialog holds the analysis summary view.
        TextView summary = until("the analysis shows", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tvAnalysisSummary));
        // Waist over hip, e.g. 70 over 90 is 0.777…, formatted with two decimals as the summary is
        // expected to show it.
        String rate = com.calrovia.common.StringUtil.formatNumber(2, picked[0] / picked[1]);
        assertTrue(summary.getText().toString(), summary.getText().toString().startsWith("Waist-hip ratio " + rate + ", shape score "));
        // Keeps the digits after "shape score "; with no match replaceAll gives back the whole
        // text, and the score checks below then fail.
        String score = summary.getText().toString().replaceAll(".*shape score (\\d+).*", "$1");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        // Cancelling the dialog still finishes the picker with its picks.
        assertTrue(picker.isFinishing());
        // The picker runs as its own activity, so its result code and intent are delivered to the
        // add screen by hand, under the select intent.
        shadowOf(add).receiveResult(select, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Save shows once values are present.
        assertEquals(View.VISIBLE, add.findViewById(R.id.layout_right).getVisibility());
        add.findViewById(R.id.rlDate).performClick();
        Journey.idle(0);
        // The date picker's dialog belongs to the first fragment in the add screen's fragment
        // manager.
        AlertDialog datePicker = (AlertDialog) ((ShowPickViewDialog) add.getSupportFragmentManager().getFragments().get(0)).getDialog();
        // The first NumberPicker found shares a parent with the other wheels; children 1 and 2 are
        // set to 7 and 5, which must come back as hour and minute.
        ViewGroup wheels = (ViewGroup) Journey.find(datePicker.getWindow().getDecorView(), NumberPicker.class).getParent();
        ((NumberPicker) wheels.getChildAt(1)).setValue(7);
        ((NumberPicker) wheels.getChildAt(2)).setValue(5);
        datePicker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Journey.idle(0);

        add.findViewById(R.id.layout_right).performClick();
        // The save goes through the server, so the test waits until the screen finishes.
        until("the girth record is saved", add::isFinishing);
        BodyRound stored = LogicServices.getInstance().getBodyRoundManager().getLatestBodyRound(userId);
        assertNotNull(stored);
        assertEquals(picked[0], stored.getWaistCircumference(), 0.01);
        // The stored ratio is the unrounded waist over hip, so it is compared to three decimals.
        assertEquals(picked[0] / picked[1], stored.getWaistHipRate(), 0.001);
        // The saved record has a positive id.
        assertTrue(stored.getId() > 0);
        Calendar measured = Calendar.getInstance();
        measured.setTimeInMillis(stored.getMeasurementDate());
        // Only the time of day was picked; the year stays the current one.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), measured.get(Calendar.YEAR));
        assertEquals(7, measured.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, measured.get(Calendar.MINUTE));
        // the add page, opened again, tells the record's date as the last girth's
        WeightBodyGirthAddActivity again = Robolectric.buildActivity(WeightBodyGirthAddActivity.class).setup().get();
        // The text must hold the record's date in the local year-month-day format.
        assertTrue(((TextView) again.findViewById(R.id.tvLastBodyGirthTime)).getText().toString().contains(com.calrovia.common.DateUtils2.formatDate(
                gz.calrovia.weidong.utils.DateFormats.getYearMonthDayLocalFormat(), measured.getTime())));
        // the record's page and its report (its score's tap) show the analysis's score
        WeightBodyGirthItemActivity record = Journey.open(WeightBodyGirthItemActivity.class,
                new Intent(add, WeightBodyGirthItemActivity.class).putExtra("body_round", stored));
        // The record page got the stored BodyRound as its body_round extra; its score must equal
        // the one parsed from the analysis dialog.
        assertEquals(score, ((TextView) record.findViewById(R.id.tvBodyGirthScore)).getText().toString());
        record.findViewById(R.id.weightBodyGirthParamLayout).performClick();
        // The tap starts the report; Journey.next gives that intent and the report opens from it.
        BodyRoundReportActivity report = Journey.open(BodyRoundReportActivity.class, Journey.next(record));
        assertEquals(score, ((TextView) report.findViewById(R.id.tvBodyGirthScore)).getText().toString());

        BodyRoundHistoryActivity history = Robolectric.buildActivity(BodyRoundHistoryActivity.class).setup().get();
        BodyGirthHistoryChart chart = (BodyGirthHistoryChart) history.findViewById(R.id.bodyGirthHistoryChart);
        // Waits until the chart has line data.
        until("the chart shows the day", chart::getLineData);
        assertEquals("Waist", ((TextView) history.findViewById(R.id.tvWaist)).getText().toString());
        history.findViewById(R.id.tvWaist).performClick();
        // After the waist tab's tap, the first entry of the first dataset must hold the picked
        // waist.
        Entry day = ((LineDataSet) chart.getLineData().a(0)).getValues().get(0);
        assertEquals(picked[0], day.getY(), 0.01);
        // An empty no-data tip means the history has data to show.
        assertEquals("", ((TextView) history.findViewById(R.id.tvNoDataTips)).getText().toString());

        float[] at = {day.getX(), day.getY()};
        chart.a(YAxis.AxisDependency.LEFT).a(at);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the coordinates left in at form a tap on the day.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        BodyRoundDetailView detail = until("the day's records show", () -> Journey.find(history.getWindow().getDecorView(), BodyRoundDetailView.class));
        // The detail value starts with the waist rounded to a whole number, e.g. 70.4 gives 70.
        assertTrue(((TextView) detail.findViewById(R.id.tv_detail_value)).getText().toString().startsWith(String.valueOf(Math.round(picked[0]))));

        // a phone that does not hold it (the record and the sync times gone) gets it back on the next login
        DataService.getInstance().getBodyRoundDbManager().deleteById(stored.getId());
        // With the record deleted just above and both sync times zeroed, the phone looks as if it
        // never held the record.
        WeightSyncStore.setBodyRoundSyncTime(0, userId);
        WeightSyncStore.setBodyRoundHistorySyncTime(0, userId);
        assertNull(LogicServices.getInstance().getBodyRoundManager().getLatestBodyRound(userId));
        // Clears the activities started so far, so the queue holds only what the logout and login
        // start.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Journey.smsLogin(Journey.logOut(main), mobile);
        // The synced record carries the id of the one saved, not a new one.
        BodyRound synced = until("the girth record is synced", () -> LogicServices.getInstance().getBodyRoundManager().getLatestBodyRound(userId));
        assertEquals(stored.getId(), synced.getId());
        assertEquals(picked[0], synced.getWaistCircumference(), 0.01);
    }

    @Test
    public void aGirthRecordOnADayOfLastYearIsStoredInThatYear() throws Exception {
        Journey.registerNewUser();
        WeightBodyGirthAddActivity add = Robolectric.buildActivity(WeightBodyGirthAddActivity.class).setup().get();
        // The started select intent is answered below with a prepared BodyRound, in place of the
        // picker.
        add.findViewById(R.id.rlUnInputItem).performClick();
        // 70, 90 and 85 are plain waist, hip and chest values; only the date matters in this test.
        BodyRound picked = new BodyRound();
        picked.setWaistCircumference(70);
        picked.setHipCircumference(90);
        picked.setChestCircumference(85);
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, new Intent().putExtra("bodyRound", picked));
        // the picker's first day is 364 days back
        add.findViewById(R.id.rlDate).performClick();
        Journey.idle(0);
        // Its first wheel, set to 0 next, selects the picker's first day.
        AlertDialog datePicker = (AlertDialog) ((ShowPickViewDialog) add.getSupportFragmentManager().getFragments().get(0)).getDialog();
        ((NumberPicker) ((ViewGroup) Journey.find(datePicker.getWindow().getDecorView(), NumberPicker.class).getParent()).getChildAt(0)).setValue(0);
        datePicker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Journey.idle(0);

        add.findViewById(R.id.layout_right).performClick();
        until("the girth record is saved", add::isFinishing);
        Calendar day = Calendar.getInstance();
        // The expected day is today minus 364 days; run early in a year, this falls in the year
        // before, which is the case the year check catches.
        day.add(Calendar.DAY_OF_YEAR, -364);
        Calendar measured = Calendar.getInstance();
        measured.setTimeInMillis(LogicServices.getInstance().getBodyRoundManager().getLatestBodyRound(CalroviaApplication.getLoginUserId2()).getMeasurementDate());
        assertEquals(day.get(Calendar.YEAR), measured.get(Calendar.YEAR));
        // Year and day of year must both match, so a record put on that day of the current year
        // fails.
        assertEquals(day.get(Calendar.DAY_OF_YEAR), measured.get(Calendar.DAY_OF_YEAR));
    }
}
