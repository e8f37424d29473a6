/*
 * Edits UserInformationActivity's nickname and sex and then reads the member back from the server.
 * A member with a full profile is stored under the logged-in member id before the screen is built,
 * so the screen starts on its values. An empty nickname must be refused at once, while a valid
 * save is awaited by its toast. A RequestManager listener then catches the server's
 * get_member_info answer, and a new screen must show the saved nickname.
 */
package gz.calrovia.pedometer.ui.mine;

import static gz.calrovia.weidong.start.Journey.toastText;
import static gz.calrovia.weidong.start.Journey.until;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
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
import gz.calrovia.pedometer.net.RequestManager2;
import gz.calrovia.pedometer.util.Md5Util;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.server.CalroviaServer;

/**
 * The older app's profile screen: an empty nickname gets the screen's message; a new
 * nickname and sex are saved to the server and show again when the screen is opened anew.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalroviaApplication.class)
public class UserInformationActivityTest {

    @Test
    public void editedNameAndSexAreSavedToTheServer() {
        OlderAccount older = OlderAccount.register("walk2024").logIn("walk2024");
        String mobile = older.mobile;
        Map<String, JSONObject> answers = older.answers;
        AccountService accounts = older.accounts;
        String memberId = CalroviaApplication.dataStore.getMemberId();
        // The stored member starts with sex 1 and the name "Walker".
        Member member = new Member();
        member.setId(memberId);
        member.setName("Walker");
        member.setSex(1);
        member.setHeight(175);
        member.setWeight(70);
        member.setWaist(80);
        member.setBirth("1985-01-01");
        DataManager.getInstance(RuntimeEnvironment.getApplication()).getMemberDao().saveMember(member);

        UserInformationActivity screen = Robolectric.buildActivity(UserInformationActivity.class).setup().get();
        assertEquals("175", ((TextView) screen.findViewById(R.id.tv_height)).getText().toString());
        EditText name = screen.findViewById(R.id.et_user_name);
        assertEquals("Walker", name.getText().toString());
        name.setText("");
        // The empty-name toast is checked without waiting, so the refusal happens on the click
        // itself, before any server answer.
        screen.findViewById(R.id.pedometer_title_right).performClick();
        assertEquals("\u7528\u6237\u6635\u79f0\u4e0d\u80fd\u4e3a\u7a7a!", toastText());

        name.setText("Runner");
        // One click on the sex button changes it from 1 to 2, which the server's answer confirms
        // below.
        screen.findViewById(R.id.ib_sex).performClick();
        screen.findViewById(R.id.pedometer_title_right).performClick();
        // The toast literal has a leading and a trailing space, and the comparison is exact.
        until("saved", () -> " \u4fdd\u5b58\u6210\u529f! ".equals(toastText()));

        answers.clear();
        // The map is cleared and the listener added before the request, so only this request's
        // answer can fill the entry read below.
        RequestManager.getInstance().addListener((action, response) -> answers.put(action, response));
        RequestManager2.getInstance(RuntimeEnvironment.getApplication()).requestMemberInfo(memberId);
        // Waits for the answer stored under the member-info action, then checks the name and sex
        // the server kept.
        JSONObject stored = until("the server's profile", () -> answers.get("personal/account_service/get_member_info"));
        assertEquals("Runner", stored.optString("name"));
        assertEquals(2, stored.optInt("sex"));
        // A screen built after the save must start on the new nickname.
        UserInformationActivity again = Robolectric.buildActivity(UserInformationActivity.class).setup().get();
        assertEquals("Runner", ((EditText) again.findViewById(R.id.et_user_name)).getText().toString());
    }
}
