package gz.calrovia.weidong.ui.activity.mine;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.activity.login.RegisterNameActivity;
import gz.calrovia.weidong.ui.activity.login.RegisterUserInfoActivity;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.view.RulerWheel;
import gz.calrovia.weidong.utils.DialogHelper;

/** The older goal screens: a step goal set there is saved and shows on the home ring. */
@RunWith(RobolectricTestRunner.class)
public class GoalScreensTest {

    /** MineTargetActivity: the step picked on its ruler goes up with the weight goal; the home ring shows it after a restart. */
    @Test
    public void aStepGoalFromTheRulerScreenShowsOnTheHomeRing() throws Exception {
        MainActivityNew main = Journey.registerNewUser();
        MineTargetActivity goals = Journey.open(MineTargetActivity.class, MineTargetActivity.makeIntent(main));
        ((RulerWheel) goals.findViewById(R.id.art_step_rw)).setSelectedValue("12500");
        goals.findViewById(R.id.it_finish_tv).performClick();
        Journey.until("both goals saved", goals::isFinishing);
        MainActivityNew again = Journey.restart();
        Journey.until("the new goal on the home ring", () -> ringTarget(again).startsWith("12500"));
    }

    /**
     * The older registration after the SMS step: the profile step (RegisterUserInfoActivity) keeps
     * its Next locked until a sex is chosen, confirms the profile and goes on to the name step
     * (RegisterNameActivity), which refuses a one-letter name with its own message and takes a
     * valid one on to MineTargetActivityNew, which tells what the step goal means in minutes, metres and kcal
     * and whose save sends the slider's step goal.
     */
    @Test
    public void theOlderRegistrationStepsEndWithTheSliderGoal() throws Exception {
        MainActivityNew main = Journey.registerNewUser();
        RegisterUserInfoActivity profile = Journey.open(RegisterUserInfoActivity.class, RegisterUserInfoActivity.createIntent(main, UserManager.getInstance().getLoginUser()));
        assertFalse(profile.findViewById(R.id.next_step).isEnabled());
        profile.findViewById(R.id.tvFemale).performClick();
        profile.findViewById(R.id.next_step).performClick();
        DialogHelper.getInstance().getPopupView().findViewById(R.id.tvConfirm).performClick();
        RegisterNameActivity name = Journey.open(RegisterNameActivity.class, Journey.next(profile));
        assertEquals(2, name.getIntent().<User>getParcelableExtra("extra_key").getSex());
        EditText field = name.findViewById(R.id.arn_name_et);
        field.setText("W");
        name.findViewById(R.id.arn_nextStep_btn).performClick();
        assertEquals(name.getString(R.string.enter_nikname_length), Journey.toastText());
        assertNull(Journey.nextOrNull(name));
        field.setText("Walker");
        name.findViewById(R.id.arn_nextStep_btn).performClick();
        MineTargetActivityNew goals = Journey.open(MineTargetActivityNew.class, Journey.next(name));
        TextView walk = goals.findViewById(R.id.tv_step_desc);
        Journey.until("8000 steps in minutes, metres and kcal", () -> "About 80 minutes of walking a day. Distance: 5344 m. Calories: 168 kcal.".contentEquals(walk.getText()));
        ((SeekBar) goals.findViewById(R.id.seek_step)).setProgress(11);
        goals.findViewById(R.id.layout_right).performClick();
        Journey.until("the goals saved", goals::isFinishing);
        MainActivityNew again = Journey.restart();
        Journey.until("the new goal on the home ring", () -> ringTarget(again).startsWith("11000"));
    }

    /** MineTargetActivityNew: a weight drag running far past either end of the slider stops at that end. */
    @Test
    public void aWeightDragPastTheSliderEndsStopsAtThem() {
        MainActivityNew main = Journey.registerNewUser();
        MineTargetActivityNew goals = Journey.open(MineTargetActivityNew.class, new Intent(main, MineTargetActivityNew.class));
        View slider = goals.findViewById(R.id.seek_weight);
        TextView weight = goals.findViewById(R.id.tv_target_weight);
        slider.layout(0, 0, 1000, 150);
        float width = slider.getWidth();
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, width / 2, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, -width, 10, 0));
        int lowest = Integer.parseInt(weight.getText().toString());
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 3 * width, 10, 0));
        assertTrue(Integer.parseInt(weight.getText().toString()) > lowest);
    }

    /** The profile step (RegisterUserInfoActivity) shows the height the user already has, not 175 cm. */
    @Test
    public void theProfileStepShowsTheUsersOwnHeight() {
        MainActivityNew main = Journey.registerNewUser();
        User user = UserManager.getInstance().getLoginUser();
        user.setHeight(182);
        RegisterUserInfoActivity profile = Journey.open(RegisterUserInfoActivity.class, RegisterUserInfoActivity.createIntent(main, user));
        assertEquals("182 cm", ((TextView) profile.findViewById(R.id.arui_height_tv)).getText().toString());
    }

    /** MineTargetActivity suggests a weight from the height also where the locale writes a decimal comma. */
    @Test
    public void theSuggestedWeightShowsUnderADecimalCommaLocale() {
        MainActivityNew main = Journey.registerNewUser();
        UserManager.getInstance().getLoginUser().setHeight(169);
        java.util.Locale before = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            MineTargetActivity goals = Journey.open(MineTargetActivity.class, MineTargetActivity.makeIntent(main));
            assertEquals("Recommended weight: 63", ((TextView) goals.findViewById(R.id.art_suggestWeight_Tv)).getText().toString());
        } finally {
            java.util.Locale.setDefault(before);
        }
    }

    private static String ringTarget(MainActivityNew main) {
        View root = main.fragments[0] == null ? null : main.fragments[0].getView();
        TextView view = root == null ? null : (TextView) root.findViewById(R.id.tv_data_block_target_step);
        return view == null ? "" : view.getText().toString();
    }
}
