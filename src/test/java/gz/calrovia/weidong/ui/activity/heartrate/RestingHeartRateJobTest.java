package gz.calrovia.weidong.ui.activity.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.calrovia.component.devicemanager.bean.datareceive.HeartRateData;

import gz.calrovia.weidong.db.DataService;
import com.calrovia.component.usermanager.UserManager;

import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateManager;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateResultCallback;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.sleep.TodayMorningPulseActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;

/**
 * Job 50: the resting (sleep) heart rate the app asks the server for
 * (GetSleepSilentHeartRateRequest): none for a user with no night readings, which the app takes
 * as "no resting rate yet", then the lowest night reading once the band's night samples are in,
 * which the resting-rate page (from the morning-pulse page) shows, and its week tab as the week's.
 */
@RunWith(RobolectricTestRunner.class)
public class RestingHeartRateJobTest {

    @Test
    public void restingRateIsNoneUntilNightSamplesAreUploaded() throws Exception {
        Journey.registerNewUser();
        final long userId = UserManager.getInstance().getLoginUserId();
        HeartRateManager manager = (HeartRateManager) LogicServices.getInstance().getHeartRateNewManager();
        Loaded none = new Loaded();
        manager.getSleepSilentHeartRateAnalysis(none);
        Journey.until("no resting rate", () -> none.done);
        assertNull(none.failure, none.failure);
        assertNull(none.result);

        final Date three = night(userId, 0, "4a48464446");
        Journey.until("the night samples are stored and uploaded", () -> DataService.getInstance().getHeartRateDBManager().loadByUserAndDate(userId,
                com.calrovia.common.DateUtils2.formatDateTime(three)).size() == 1
                && DataService.getInstance().getHeartRateDBManager().loadNotUploaded(userId).isEmpty());

        Loaded resting = new Loaded();
        manager.getSleepSilentHeartRateAnalysis(resting);
        Journey.until("the resting rate", () -> resting.done);
        assertNotNull(resting.failure, resting.result);
        assertEquals(Integer.valueOf(0x44), resting.result.getSilentHeartRate());

        TextView rate = restingPage().findViewById(R.id.tv_resting_heart);
        Journey.until("the page shows the night's rate", () -> "68".contentEquals(rate.getText()));

        // the history, opened as its callers open it (no date: the morning-pulse result page's
        // "find history", the resting-rate tips' next button), shows the newest night once the
        // app's data sync has brought the day's analysis back with its resting rate
        Application app = RuntimeEnvironment.getApplication();
        LogicServices.getInstance().getHeartRateNewManager().syncHeartRateAnalysis(true, null);
        Journey.until("the resting rate is kept", () -> DataService.getInstance().getHeartRateAnalysisDBManager().listRecent(userId, 1).get(0).getSilentHeartRate() == 0x44);
        TodayMorningPulseActivity pulse = Journey.open(TodayMorningPulseActivity.class, TodayMorningPulseActivity.createIntent(app, 68));
        pulse.findViewById(R.id.tvFindHistory).performClick();
        HeartRestingTipsActivity restingTips = Journey.open(HeartRestingTipsActivity.class, new Intent(app, HeartRestingTipsActivity.class));
        restingTips.findViewById(R.id.btn_next).performClick();
        for (Intent opened : new Intent[]{Journey.next(pulse), Journey.next(restingTips)}) {
            HeartRestingHistoryActivity history = Journey.open(HeartRestingHistoryActivity.class, opened);
            Journey.until("the history shows the night's rate, today", () -> "68".contentEquals(((TextView) history.findViewById(R.id.tv_resting_heart)).getText())
                    && app.getString(R.string.today).contentEquals(((TextView) history.findViewById(R.id.tv_time)).getText()));
        }
    }

    /** The resting-rate page's week tab: the week's average of its nights' resting rates. */
    @Test
    public void theWeekTabShowsTheWeeksRestingRate() {
        Journey.registerNewUser();
        final long userId = UserManager.getInstance().getLoginUserId();
        final Date three = night(userId, -1, "4a48464446"); // last night, the test above takes tonight's
        Journey.until("the night is stored and uploaded", () -> DataService.getInstance().getHeartRateDBManager().loadByUserAndDate(userId,
                com.calrovia.common.DateUtils2.formatDateTime(three)).size() == 1
                && DataService.getInstance().getHeartRateDBManager().loadNotUploaded(userId).isEmpty());
        HeartRateSilentMainActivity page = restingPage();
        page.findViewById(R.id.tvSilentWeekTag).performClick();
        android.support.v4.app.Fragment week = Journey.until("the week tab", () -> page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RestingHeartRateWeekFragment).findFirst().orElse(null));
        Journey.until("the week tab shows the week's rate", () -> "68".contentEquals(((TextView) week.getView().findViewById(R.id.tv_resting_heart)).getText()));
    }

    /** The morning-pulse page's history link (its second tap) opens the resting-rate page. */
    private static HeartRateSilentMainActivity restingPage() {
        Application app = RuntimeEnvironment.getApplication();
        MorningPulseTipsActivity tips = Journey.open(MorningPulseTipsActivity.class, MorningPulseTipsActivity.createIntent(app, 0));
        tips.findViewById(R.id.tvFindHistory).performClick();
        MorningPulseTipsActivity again = Journey.open(MorningPulseTipsActivity.class, Journey.next(tips));
        again.findViewById(R.id.tvFindHistory).performClick();
        return Journey.open(HeartRateSilentMainActivity.class, Journey.next(again));
    }

    /** A night's five-minute heart rates from 03:00, days from today, handed to the app as the band's; its start. */
    public static Date night(long userId, int days, String rates) {
        Calendar three = Calendar.getInstance();
        three.add(Calendar.DAY_OF_YEAR, days);
        three.set(Calendar.HOUR_OF_DAY, 3);
        three.set(Calendar.MINUTE, 0);
        three.set(Calendar.SECOND, 0);
        HeartRateData night = new HeartRateData();
        night.setUserId(userId);
        night.setDeviceId("band-1");
        night.setMeasurementTime(three.getTimeInMillis() / 1000);
        night.setHexData(rates);
        night.setDataLen(rates.length() / 2);
        ((HeartRateManager) LogicServices.getInstance().getHeartRateNewManager()).analyseHeartRateData(night, null);
        return three.getTime();
    }

    static class Loaded implements HeartRateResultCallback {
        volatile boolean done;
        HeartRateAnalysis result;
        String failure;

        @Override
        public void onHeartRateAnalysisLoaded(HeartRateAnalysis result) {
            this.result = result;
            done = true;
        }

        @Override
        public void onResultFail(int retCode, String msg) {
            failure = retCode + " " + msg;
            done = true;
        }
    }
}
