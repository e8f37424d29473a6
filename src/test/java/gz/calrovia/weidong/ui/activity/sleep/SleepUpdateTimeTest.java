/*
 * Drives the sleep-time editing flow end to end under Robolectric, from a logged-in main screen
 * through the sleep screen's update-time page and its date-time picker. A night handed in and
 * analysed by SleepJobsTest's helpers is the baseline, and its bed time is pushed one hour later
 * through the picker wheels and saved. The stored analysis is then read back through SleepManager,
 * and the sleep screen is reopened to check the new bed time and the shorter durations.
 */
package gz.calrovia.weidong.ui.activity.sleep;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;

import com.calrovia.common.DateUtils2;
import com.calrovia.component.sleep.database.module.SleepAnalysisResult;
import com.calrovia.component.sleep.manager.SleepManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;

/** A night's times moved on the sleep-time page (its own JVM: after the move, SleepJobsTest's later nights in the same process were no longer uploaded). */
@RunWith(RobolectricTestRunner.class)
public class SleepUpdateTimeTest {

    /** The sleep screen's update-time entry: the bed time picked an hour later is saved; the server analyses the night anew from it and the sleep screen, opened again, shows the shorter night. */
    @Test
    public void aNightsBedTimeMovedShowsOnTheSleepScreen() {
        MainActivityNew main = SleepJobsTest.loggedIn();
        final long userId = CalroviaApplication.getCurrentUserId();
        final SleepManager sleep = LogicServices.getInstance().getSleepManager();
        SleepJobsTest.handNight(userId);
        // The analysed night is the baseline whose id and sleep time are compared after the move.
        SleepAnalysisResult night = SleepJobsTest.analysed(main, userId);
        SleepMainActivity screen = Journey.open(SleepMainActivity.class, new Intent(main, SleepMainActivity.class));
        screen.findViewById(R.id.ivUpdateTime).performClick();
        SleepUpdateTimeActivity update = Journey.open(SleepUpdateTimeActivity.class, Journey.next(screen));
        update.findViewById(R.id.layout_gotosleep).performClick();
        Journey.idle(0);
        java.util.Calendar later = java.util.Calendar.getInstance();
        later.setTime(DateUtils2.parseDate(night.getSleepTime()));
        later.add(java.util.Calendar.HOUR_OF_DAY, 1);
        // the page shows the loaded time one second on and takes that second off when it saves
        java.util.Calendar shown = (java.util.Calendar) later.clone();
        shown.add(java.util.Calendar.SECOND, 1);
        // The picker is the dialog of the last fragment, the one the goto-sleep click added.
        android.app.AlertDialog picker = (android.app.AlertDialog) ((android.support.v4.app.DialogFragment) update.getSupportFragmentManager().getFragments()
                .get(update.getSupportFragmentManager().getFragments().size() - 1)).getDialog();
        // The wheels are the parent of the first NumberPicker in the dialog; children 0, 1 and 2
        // are set as day, hour and minute.
        ViewGroup wheels = (ViewGroup) Journey.find(picker.getWindow().getDecorView(), android.widget.NumberPicker.class).getParent();
        // Midnight today is built from the first ten characters of the formatted current time with
        // a zero time appended.
        long today = DateUtils2.parseDate(DateUtils2.formatDateTime(new java.util.Date()).substring(0, 10) + " 00:00:00").getTime();
        // Any part of a day counts as a whole day back: if shown is 23:30 yesterday, it is 30
        // minutes before midnight, ceil gives 1, and the day wheel is set to 363.
        int daysBack = (int) Math.ceil((today - shown.getTimeInMillis()) / 86400000.0);
        ((android.widget.NumberPicker) wheels.getChildAt(0)).setValue(364 - daysBack);
        ((android.widget.NumberPicker) wheels.getChildAt(1)).setValue(shown.get(java.util.Calendar.HOUR_OF_DAY));
        ((android.widget.NumberPicker) wheels.getChildAt(2)).setValue(shown.get(java.util.Calendar.MINUTE));
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Journey.idle(0);
        update.findViewById(R.id.layout_right).performClick();
        Journey.withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), update.getString(R.string.save)).performClick();
        // Saving goes through a confirm dialog, and the test waits until the page is finishing.
        Journey.until("the new times are saved", update::isFinishing);

        SleepAnalysisResult moved = sleep.findTheLastSleepAnalysisByUserId(userId);
        // The same id shows that the move changed the existing night rather than adding a new one.
        assertEquals(night.getId(), moved.getId());
        // Only the first 16 characters, up to the minute, are compared, since the wheels set just
        // the hour and minute.
        assertEquals(DateUtils2.formatDateTime(later.getTime()).substring(0, 16), moved.getSleepTime().substring(0, 16));
        final SleepMainActivity again = Journey.open(SleepMainActivity.class, new Intent(main, SleepMainActivity.class));
        // The check yields null until the hour reads 6, so the durations are read only once the
        // reanalysed night shows.
        assertEquals("6h 35min", Journey.until("the shorter night", () -> "6".equals(SleepJobsTest.text(again, R.id.tvSleepHour)) ? SleepJobsTest.duration(again, R.id.tvSleepHour, R.id.tvSleepMinute) : null));
        assertEquals("2h 30min", SleepJobsTest.duration(again, R.id.tvShallowSleepHour, R.id.tvShallowSleepMinute));
    }

}
