/*
 * Registers a fresh older-app account and logs it in, then opens the challenge screen, lets time
 * run to see the countdown change, and taps through to the detail screen. It then opens the
 * history screen and waits for its empty state. Journey's idle, next, open and until move the
 * clock, follow started screens and poll conditions.
 */
package gz.calrovia.pedometer.ui.challenge;

import static gz.calrovia.weidong.start.Journey.idle;
import static gz.calrovia.weidong.start.Journey.next;
import static gz.calrovia.weidong.start.Journey.open;
import static gz.calrovia.weidong.start.Journey.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.OlderAccount;
import gz.calrovia.weidong.R;

/**
 * The older app's challenge pages: the challenge counts down and its button opens the
 * details; the history of a member with no challenge on the server shows its empty page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalroviaApplication.class)
public class ChallengeIsPKIngActivityTest {

    @Test
    public void theChallengeCountsDownAndANewMembersHistoryIsEmpty() {
        OlderAccount.register("walk2024").logIn("walk2024");

        ChallengeIsPKIngActivity pk = Robolectric.buildActivity(ChallengeIsPKIngActivity.class).setup().get();
        TextView seconds = pk.findViewById(R.id.cip_countdown_second);
        // The seconds text is read between two idle(2) calls and must differ afterwards, which
        // shows that the countdown is ticking.
        idle(2);
        String shown = seconds.getText().toString();
        idle(2);
        assertNotEquals(shown, seconds.getText().toString());
        pk.findViewById(R.id.cip_challenge_detail).performClick();
        // next(pk) takes the intent that the click started, and it must open as
        // ChallengeDetailActivity.
        open(ChallengeDetailActivity.class, next(pk));

        ChallengeHistoryActivity history = Robolectric.buildActivity(ChallengeHistoryActivity.class).setup().get();
        // Waits for the list layout to become GONE, and then the empty-message layout must be
        // VISIBLE.
        until("the server answers no history", () -> history.findViewById(R.id.layout_challenge_history).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, history.findViewById(R.id.layout_not_message).getVisibility());
    }
}
