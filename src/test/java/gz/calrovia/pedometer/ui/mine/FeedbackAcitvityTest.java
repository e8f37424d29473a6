package gz.calrovia.pedometer.ui.mine;

import static gz.calrovia.weidong.start.Journey.toastText;
import static gz.calrovia.weidong.start.Journey.until;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.OlderAccount;
import gz.calrovia.server.CalroviaServer;
import gz.calrovia.server.Store;
import gz.calrovia.weidong.R;

/**
 * The older app's feedback, points and messages on the server stand-in: the feedback sent
 * is kept and the page says so; a new member's points come from the server (0) and its message
 * page, with none on the server, shows the empty page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalroviaApplication.class)
public class FeedbackAcitvityTest {

    @Test
    public void feedbackIsKeptAndANewMembersPointsAndMessagesComeFromTheServer() {
        OlderAccount.register("walk2024").logIn("walk2024");
        String text = "Yesterday's steps are missing " + System.nanoTime();

        FeedbackAcitvity feedback = Robolectric.buildActivity(FeedbackAcitvity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText(text);
        feedback.findViewById(R.id.pedometer_title_right).performClick();
        until("the page says it is sent", () -> "\u4fe1\u606f\u53cd\u9988\u6210\u529f".equals(toastText()));
        assertEquals(1, new Store(CalroviaServer.dataDir()).find("pedometer_feedback", f -> text.equals(f.getString("content"))).size());

        IntegrationActivity points = Robolectric.buildActivity(IntegrationActivity.class).setup().get();
        until("the server's points", () -> "0".equals(((TextView) points.findViewById(R.id.integation)).getText().toString()));
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        until("the empty page", () -> messages.findViewById(R.id.layout_not_message).getVisibility() == View.VISIBLE);
    }
}
