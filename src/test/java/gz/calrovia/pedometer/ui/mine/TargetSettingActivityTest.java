/*
 * Saves a step goal from TargetSettingActivity and checks that a reopened screen takes the
 * server's goal over the local one. A member with a 7000-step goal is stored under the logged-in
 * member id, the wheel is moved to 10000 and saved, and the test waits for the save toast. The
 * local goal is then lowered to 5000, so a second screen can only show 10000 if it came from the
 * server.
 */
package gz.calrovia.pedometer.ui.mine;

import static gz.calrovia.weidong.start.Journey.toastText;
import static gz.calrovia.weidong.start.Journey.until;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.calrovia.foundation.ApplicationHolder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.OlderAccount;
import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.model.Member;
import gz.calrovia.pedometer.net.AccountService;
import gz.calrovia.pedometer.net.RequestManager;
import gz.calrovia.pedometer.ui.view.TuneWheel;
import gz.calrovia.pedometer.util.Md5Util;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.server.CalroviaServer;

/**
 * The older app's goal screen: the step wheel's goal is saved to the server with the
 * member's profile, and opened again the screen shows the server's goal over the phone's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalroviaApplication.class)
public class TargetSettingActivityTest {

    @Test
    public void savedStepGoalComesBackFromTheServer() {
        OlderAccount older = OlderAccount.register("walk2024").logIn("walk2024");
        String mobile = older.mobile;
        Map<String, JSONObject> answers = older.answers;
        AccountService accounts = older.accounts;
        // Stored under the member id that logging in put in dataStore, so the screen starts on
        // 7000.
        Member member = new Member();
        member.setId(CalroviaApplication.dataStore.getMemberId());
        member.setWeight(70);
        member.setHeight(175);
        member.setPedometerGoal(7000);
        member.setWeightGoal(67);
        DataManager.getInstance(RuntimeEnvironment.getApplication()).getMemberDao().saveMember(member);

        TargetSettingActivity screen = Robolectric.buildActivity(TargetSettingActivity.class).setup().get();
        TextView stepGoal = screen.findViewById(R.id.tv_step_goal);
        assertEquals("7000", stepGoal.getText().toString());
        ((TuneWheel) screen.findViewById(R.id.tw_step_wheel)).setValues(1, 10.0, 50, 2, 1000);
        assertEquals("10000", stepGoal.getText().toString());
        screen.findViewById(R.id.pedometer_title_right).performClick();
        // The toast literal has a leading space, and the comparison is exact.
        until("saved", () -> " \u4fdd\u5b58\u6210\u529f\uff01".equals(toastText()));

        // Lowering the local goal makes the local value and the server's value differ.
        member.setPedometerGoal(5000);
        DataManager.getInstance(RuntimeEnvironment.getApplication()).getMemberDao().saveMember(member);
        TargetSettingActivity again = Robolectric.buildActivity(TargetSettingActivity.class).setup().get();
        TextView shown = again.findViewById(R.id.tv_step_goal);
        // The server's answer arrives after the screen is built, so the test waits until the shown
        // goal becomes 10000.
        until("the server's goal shows", () -> "10000".equals(shown.getText().toString()));
    }
}
