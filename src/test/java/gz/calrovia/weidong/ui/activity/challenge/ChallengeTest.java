package gz.calrovia.weidong.ui.activity.challenge;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.activity.group.GroupJourneyTest;

/**
 * Step challenges (the screen a challenge push opens): the published challenge is joined from its
 * detail page, which then shows the progress the user's synced steps make.
 */
@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {

    @Test
    public void aJoinedChallengeShowsTheStepsMadeTowardsIt() {
        Journey.registerNewUser();
        GroupJourneyTest.bandWalks(4321);
        ChallengeMainActivity challenges = Journey.open(ChallengeMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChallengeMainActivity.class));
        ListView list = challenges.findViewById(R.id.challenge_listview);
        View card = Journey.until("the published challenge shows", () -> {
            for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if ("10,000 steps in 3 days".contentEquals(((TextView) row.findViewById(R.id.challenge_item_title_1)).getText())) return row;
            }
            return null;
        });
        card.findViewById(R.id.challenge_listview_layout_1).performClick();
        ChallengeDetailActivity detail = Journey.open(ChallengeDetailActivity.class, Journey.next(challenges));
        detail.findViewById(R.id.add_challenge_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_add_challenge_btn).performClick();
        TextView progress = detail.findViewById(R.id.challenge_image_textview);
        Journey.until("the progress shows", () -> "4321步数".contentEquals(progress.getText()) && progress.isShown());
        assertEquals(View.GONE, detail.findViewById(R.id.detail_add_layout).getVisibility()); // no second join
    }
}
