package gz.calrovia.weidong.ui.activity.prescription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.device.DeviceTestSupport;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.prescription.manager.PrescriptionManager;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicManager;
import gz.calrovia.weidong.logic.prescription.database.manager.PrescriptionDbManager;
import gz.calrovia.weidong.logic.prescription.database.module.AvailableData;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionHeartRate;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionListDay;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionListWeek;
import gz.calrovia.weidong.ui.activity.sportitem.SportItemActivity;
import com.calrovia.component.devicemanager.bean.datareceive.RunningData;
import com.calrovia.common.DateUtils2;
import com.calrovia.component.devicemanager.data.DeviceDataDispatcher;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.usermanager.UserManager;

/**
 * Exercise prescriptions. Nothing in the app opens the prescription screens by itself any
 * more (the reminder receiver only opens the main screen), so a logged-in user starts at the
 * model list that the finish, stop and failed screens open: a model picked, its questions answered
 * and the aim chosen make a prescription, which the overview and the history then show.
 */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionJobsTest {

    private static final String BAND = "C0A1B2C3D4E5";

    /** Taps the list row (after the header rows) whose text is the given one. */
    private static void tapRow(ListView list, String text) {
        int position = Journey.until(text + " listed", () -> {
            if (list.getAdapter() == null) return null;
            for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
                if (Journey.withText(list.getAdapter().getView(i, null, list), text) != null) return i;
            }
            return null;
        });
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        Journey.idle(0);
    }

    /** From the model list to the form of MakePrescriptionActivity, the aim picked. */
    private static MakePrescriptionActivity answerQuestions(String aim) {
        return answerQuestions("Rarely", "40 minutes", aim);
    }

    private static MakePrescriptionActivity answerQuestions(String often, String length, String aim) {
        Journey.registerNewUser();
        MakePrescriptionTargetActivity models = Journey.open(MakePrescriptionTargetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MakePrescriptionTargetActivity.class));
        tapRow(models.findViewById(R.id.model_listView), "Fat loss");
        SelectPrescriptionsOptionsActivity options = Journey.open(SelectPrescriptionsOptionsActivity.class, Journey.next(models));
        ListView list = options.findViewById(R.id.options_listView);
        tapRow(list, often);
        tapRow(list, length);
        tapRow(list, aim);
        return Journey.open(MakePrescriptionActivity.class, Journey.next(options));
    }

    /** A prescription made (aim "Lose weight") and begun from the overview. */
    private static void makeAndBegin() {
        MakePrescriptionActivity form = answerQuestions("Lose weight");
        ((EditText) form.findViewById(R.id.height)).setText("172");
        ((EditText) form.findViewById(R.id.weight)).setText("64");
        form.findViewById(R.id.finish_make).performClick();
        CreateSuccessfulActivity success = Journey.open(CreateSuccessfulActivity.class,
                Journey.until("the prescription is made", () -> Journey.nextOrNull(form)));
        success.findViewById(R.id.check_prescription).performClick();
        PrescriptionsOverviewActivity overview = Journey.open(PrescriptionsOverviewActivity.class, Journey.next(success));
        overview.findViewById(R.id.tv_action).performClick(); // begin it
        Journey.until("it is begun", () -> Journey.nextOrNull(overview));
    }

    @Test
    public void aPrescriptionMadeFromItsScreensShowsOnTheOverview() {
        MakePrescriptionActivity form = answerQuestions("Lose weight");
        ((EditText) form.findViewById(R.id.height)).setText("172");
        ((EditText) form.findViewById(R.id.weight)).setText("64");
        form.findViewById(R.id.finish_make).performClick();
        Intent made = Journey.until("the prescription is made", () -> Journey.nextOrNull(form));
        CreateSuccessfulActivity success = Journey.open(CreateSuccessfulActivity.class, made);
        assertEquals(true, form.isFinishing()); // the making screens close

        success.findViewById(R.id.check_prescription).performClick();
        PrescriptionsOverviewActivity overview = Journey.open(PrescriptionsOverviewActivity.class, Journey.next(success));
        assertEquals("Fat loss", ((TextView) overview.findViewById(R.id.tv_prescription_name)).getText().toString());
        assertEquals("每天20~40分钟", ((TextView) overview.findViewById(R.id.tv_item_time_value)).getText().toString());
        // its fat-burn strength: 60-100 % of the user's maximal heart rate, 220 less the age
        int max = 220 - CalroviaApplication.getCurrentUser().getAge();
        assertEquals("心率" + (int) (max * 0.6f) + "~" + max + "次/分", ((TextView) overview.findViewById(R.id.tv_item_strength_value)).getText().toString());
        TextView joined = overview.findViewById(R.id.tv_join_number);
        Journey.until("the join count shows", () -> joined.getVisibility() == View.VISIBLE);

        // the history (which the finished, stopped and failed screens open) lists it too
        PrescriptionHistoryActivity history = Journey.open(PrescriptionHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrescriptionHistoryActivity.class));
        ListView past = history.findViewById(R.id.xListView);
        Journey.until("the history lists it", () -> past.getAdapter() != null && past.getAdapter().getCount() > 0
                && Journey.withText(past.getAdapter().getView(past.getHeaderViewsCount(), null, past), "Fat loss") != null);
    }

    /** Other answers and aim make another plan: the overview shows the days, weeks and minutes they give. */
    @Test
    public void thePrescriptionFollowsTheAnswersAndAim() {
        MakePrescriptionActivity form = answerQuestions("Weekly", "20 minutes", "Lose weight and build stamina");
        ((EditText) form.findViewById(R.id.height)).setText("180");
        ((EditText) form.findViewById(R.id.weight)).setText("80");
        form.findViewById(R.id.finish_make).performClick();
        CreateSuccessfulActivity success = Journey.open(CreateSuccessfulActivity.class,
                Journey.until("the prescription is made", () -> Journey.nextOrNull(form)));
        success.findViewById(R.id.check_prescription).performClick();
        PrescriptionsOverviewActivity overview = Journey.open(PrescriptionsOverviewActivity.class, Journey.next(success));
        assertEquals("每天20分钟", ((TextView) overview.findViewById(R.id.tv_item_time_value)).getText().toString());
        assertEquals("4周", ((TextView) overview.findViewById(R.id.tv_item_cycle_value)).getText().toString());
        assertEquals("Exercise 20 minutes a day, at least 4 days a week, for 4 weeks",
                ((TextView) overview.findViewById(R.id.tv_description_detail)).getText().toString());
    }

    /** Unticking the agreement keeps finish off when a field is edited afterwards. */
    @Test
    public void anUntickedAgreementStaysUntickedAfterAnEdit() {
        MakePrescriptionActivity form = answerQuestions("Lose weight");
        ((EditText) form.findViewById(R.id.height)).setText("172");
        ((EditText) form.findViewById(R.id.weight)).setText("64");
        form.findViewById(R.id.select_options).performClick();
        ((EditText) form.findViewById(R.id.weight)).setText("65");
        assertEquals(false, form.findViewById(R.id.finish_make).isEnabled());
    }

    @Test
    public void anAimThatNeedsADoctorOffersNoForm() {
        MakePrescriptionActivity form = answerQuestions("I have a heart condition");
        assertEquals(View.VISIBLE, form.findViewById(R.id.cancel_make_rl).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.can_make_rl).getVisibility());
        form.findViewById(R.id.cancel_make).performClick();
        assertEquals(true, form.isFinishing());
    }

    /**
     * The reminder broadcast (registered in the manifest) spends one of the notices the cached
     * message userId_phaseId_count still allows (and marks the prescription tab to show); with
     * none left it does nothing.
     */
    @Test
    public void aReminderSpendsOneOfTheNoticesLeft() {
        Context app = RuntimeEnvironment.getApplication();
        CalroviaApplication.showPrescriptionTab = false;
        PrescriptionManager.setPrescriptionPushMessage(app, "12_34_1");
        app.sendBroadcast(new Intent("two_day_no_data"));
        Journey.idle(0);
        assertEquals("12_34_0", PrescriptionManager.getPrescriptionPushMessage(app));
        assertEquals(true, CalroviaApplication.showPrescriptionTab);

        CalroviaApplication.showPrescriptionTab = false;
        app.sendBroadcast(new Intent("four_day_no_data"));
        Journey.idle(0);
        assertEquals("12_34_0", PrescriptionManager.getPrescriptionPushMessage(app));
        assertEquals(false, CalroviaApplication.showPrescriptionTab);
    }

    /**
     * Following a prescription: nothing in the app opens "my prescription", so the test
     * starts it once the made prescription is begun (from the overview). Its timeline lists the
     * schedule; today's row opens the day page, whose button the warm-up page follows; a band run
     * of today, taken in when the records open, counts as valid, so the warm-up page's button
     * opens the valid-time page, and that the stretching page.
     */
    @Test
    public void aDaysExerciseCountsAndShowsItsValidTime() {
        makeAndBegin();
        long userId = UserManager.getInstance().getLoginUserId();
        Device band = new Device();
        band.setId(BAND);
        band.setMac(BAND);
        band.setModel("LS415");
        band.setProductTypeCode("04"); // a band
        band.setSoftwareVersion("A100");
        band.setProtocolType("A5");
        DeviceDbHelper.saveDevice(band);
        DeviceTestSupport.bind(BAND, userId);

        Context app = RuntimeEnvironment.getApplication();
        MinePrescriptionsActivity mine = Journey.open(MinePrescriptionsActivity.class, new Intent(app, MinePrescriptionsActivity.class));
        ListView timeline = mine.findViewById(R.id.cf_listview);
        String today = DateUtils2.formatDateOnly(System.currentTimeMillis());
        tapRow(timeline, today);
        PrescriptionDayDetailActivity day = Journey.open(PrescriptionDayDetailActivity.class, Journey.next(mine));
        assertEquals("0/20分钟", ((TextView) day.findViewById(R.id.tv_length)).getText().toString());
        day.findViewById(R.id.btn_exercise_commit).performClick();
        StartExercisingActivity warmUp = Journey.open(StartExercisingActivity.class, Journey.next(day));

        warmUp.findViewById(R.id.btn_exercise_commit).performClick();
        assertEquals(null, Journey.nextOrNull(warmUp)); // no run yet

        long start = System.currentTimeMillis() / 1000 - 1800;
        RunningData run = new RunningData();
        run.setUserId(userId);
        run.setDeviceId(BAND);
        run.setDeviceMode("LS415");
        run.setType(2);
        run.setStartTime(start);
        run.setEndTime(start + 1500);
        run.setTotalTime(1500);
        run.setTotalStep(3600);
        run.setDistance(2500);
        run.setMaxHeartRate(150);
        run.setAvgHeartRate(130);
        DeviceDataDispatcher.getInstance().getInternalListener().onReceiveRunningData(run);
        Journey.open(SportItemActivity.class, new Intent(app, SportItemActivity.class));
        Journey.until("the run is taken in", () -> DataService.getInstance().getSportItemDBManager().getLatestSportItem(String.valueOf(userId)) != null);
        Journey.idle(1);

        warmUp.findViewById(R.id.btn_exercise_commit).performClick();
        ValidTimeActivity valid = Journey.open(ValidTimeActivity.class, Journey.next(warmUp));
        assertTrue(warmUp.isFinishing());
        Journey.idle(2); // its load of the run (the minutes need the run's heart-rate analysis)
        valid.findViewById(R.id.btn_goto_stretching_commit).performClick();
        Journey.open(StretchingExercisingActivity.class, Journey.next(valid));
    }

    /**
     * The next phase: the first phase's six weeks over and met (as weeks of exercise leave
     * them in the app's store), "my prescription" offers the next phase; its questions answered,
     * the prescription goes on in its second phase, which the overview names and whose days the
     * timeline lists from today.
     */
    @Test
    public void aMetPhaseGoesOnToTheSecond() {
        makeAndBegin();
        Context app = RuntimeEnvironment.getApplication();
        Journey.open(MinePrescriptionsActivity.class, new Intent(app, MinePrescriptionsActivity.class)); // keeps the phase's weeks
        long userId = UserManager.getInstance().getLoginUserId();
        long id = LogicManager.getInstance().getPrescriptionManager().getCurrentPrescriptionId();
        PrescriptionDbManager store = DataService.getInstance().getPrescriptionDbManage();
        List<PrescriptionListWeek> weeks = Journey.until("the phase's weeks", () -> store.getWeeks(userId, id, 1).isEmpty() ? null : store.getWeeks(userId, id, 1));
        for (PrescriptionListWeek week : weeks) {
            week.setIsStandard(1);
            for (PrescriptionListDay day : week.getDayList()) {
                day.setDateStamp(day.getDateStamp() - 43L * 24 * 3600 * 1000);
                day.setCurrentDate(DateUtils2.formatDateOnly(day.getDateStamp()));
            }
            store.saveWeek(week);
        }

        MinePrescriptionsActivity mine = Journey.open(MinePrescriptionsActivity.class, new Intent(app, MinePrescriptionsActivity.class));
        TextView next = mine.findViewById(R.id.btn_start_exercising);
        TextView weekDone = mine.findViewById(R.id.tv_exercise_completed);
        Journey.until("the next phase is offered", () -> "开启下一阶段".contentEquals(next.getText()) && weekDone.getText().toString().contains("/"));
        next.performClick();
        SelectPrescriptionsOptionsActivity options = Journey.open(SelectPrescriptionsOptionsActivity.class, Journey.next(mine));
        ListView list = options.findViewById(R.id.options_listView);
        tapRow(list, "Easy");
        tapRow(list, "30 minutes");
        CreateSuccessfulActivity success = Journey.open(CreateSuccessfulActivity.class,
                Journey.until("the second phase is made", () -> Journey.nextOrNull(options)));
        success.findViewById(R.id.check_prescription).performClick();
        PrescriptionsOverviewActivity overview = Journey.open(PrescriptionsOverviewActivity.class, Journey.next(success));
        assertEquals("第二阶段", ((TextView) overview.findViewById(R.id.tv_phase)).getText().toString());
        assertEquals("Exercise 20 to 30 minutes a day, at least 4 days a week, for 4 weeks",
                ((TextView) overview.findViewById(R.id.tv_description_detail)).getText().toString());
        // the second phase's figures, not the first's (6周, 每天20~40分钟, 20 minutes a day)
        assertEquals("4周", ((TextView) overview.findViewById(R.id.tv_item_cycle_value)).getText().toString());
        assertEquals("每天20~30分钟", ((TextView) overview.findViewById(R.id.tv_item_time_value)).getText().toString());
        MinePrescriptionsActivity second = Journey.open(MinePrescriptionsActivity.class, new Intent(app, MinePrescriptionsActivity.class));
        tapRow(second.findViewById(R.id.cf_listview), DateUtils2.formatDateOnly(System.currentTimeMillis()));
        PrescriptionDayDetailActivity today = Journey.open(PrescriptionDayDetailActivity.class, Journey.next(second));
        assertEquals("0/30分钟", ((TextView) today.findViewById(R.id.tv_length)).getText().toString());
    }

    /** A day's heart rate fetched from the server again keeps one set of its valid times. */
    @Test
    public void aHeartRateFetchedAgainKeepsOneSetOfValidTimes() {
        Journey.registerNewUser();
        PrescriptionDbManager store = DataService.getInstance().getPrescriptionDbManage();
        String appId = "hr" + System.nanoTime();
        for (int fetch = 0; fetch < 2; fetch++) {
            PrescriptionHeartRate rate = new PrescriptionHeartRate(appId);
            rate.setAvailableList(Arrays.asList(new AvailableData(null, appId, 0L, 600L, 10)));
            store.saveHeartRates(Arrays.asList(rate));
        }
        assertEquals(1, store.getAvailableData(appId).size());
    }
}
