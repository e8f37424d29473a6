/*
 * Drives the step-challenge screens in Robolectric through Journey's helpers. join opens the
 * challenge screen, finds the row titled CHALLENGE among the list's data rows, opens its detail
 * and confirms joining in the dialog. fromPush feeds a challenge push through PushCommonService
 * and opens the screen its notification's tap starts. The tests then follow the detail page's
 * status, progress from steps GroupJourneyTest.bandWalks supplies, and the challenge screen's
 * card. For a win they also follow the Mine tab's points, the growth record, the congratulation
 * dialog and the history list.
 */
package gz.calrovia.weidong.ui.activity.challenge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.push.manager.PushCommonService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.push.manager.JPushReceiver;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.activity.mine.GrowthPlanNewActivity;
import gz.calrovia.weidong.ui.activity.group.GroupJourneyTest;

/**
 * Step challenges (the screen a challenge push opens): the published challenge is joined from its
 * detail page, which then shows the progress the user's synced steps make; a won challenge shows in
 * the growth record (Mine tab's level) with its points, is congratulated on the challenge screen once
 * a push has the app fetch its message, and shows in the challenge history (an
 * XRecyclerView list).
 */
@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {
    /**
     * The one title that the list, detail, growth record, congratulation and history checks all
     * match on.
     */
    private static final String CHALLENGE = "10,000 steps in 3 days";


    /** The challenge screen, its published challenge's card tapped, joined from the detail page. */
    private static ChallengeDetailActivity join() {
        ChallengeMainActivity challenges = Journey.open(ChallengeMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChallengeMainActivity.class));
        ListView list = challenges.findViewById(R.id.challenge_listview);
        // until returns the matching row, and keeps waiting on null while the list has not yet
        // loaded it.
        View card = Journey.until("the published challenge shows", () -> {
            // Indices start after the headers and stop before the footers, so only data rows are
            // built. getView with a null convert view makes a fresh row for each index without
            // laying out the list.
            for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (CHALLENGE.contentEquals(((TextView) row.findViewById(R.id.challenge_item_title_1)).getText())) return row;
            }
            return null;
        });
        // The row's inner layout is clicked, and the detail screen is opened from the intent that
        // click started.
        card.findViewById(R.id.challenge_listview_layout_1).performClick();
        ChallengeDetailActivity detail = Journey.open(ChallengeDetailActivity.class, Journey.next(challenges));
        detail.findViewById(R.id.add_challenge_btn).performClick();
        // Joining needs the confirmation in the dialog the join button puts up.
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_add_challenge_btn).performClick();
        return detail;
    }

    /** A challenge push (viewType challenge_detailPage, the challenge's rule id) tapped: the page it opens. */
    private static ChallengeDetailActivity fromPush(long ruleId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The extras follow JPush's notification keys: id 8, a title, an alert, and an EXTRA_EXTRA
        // JSON whose data field is itself a JSON string. For rule id 1, data holds
        // {"challengeRuleId":1}.
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 8)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "New challenge")
                .putExtra(JPushInterface.EXTRA_ALERT, "Join it")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"viewType\":\"challenge_detailPage\",\"data\":\"{\\\"challengeRuleId\\\":" + ruleId + "}\"}");
        // The service is created and sent the push as one start command, with flags 0 and start id
        // 1.
        Robolectric.buildService(PushCommonService.class, push).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the id 8 the push carried.
        Journey.until("the notification shows", () -> shadowOf(manager).getNotification(8));
        // Activities started so far are drained, so the next started activity can only be the one
        // the tap opens.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        // Sending the notification's content intent stands for the user's tap.
        shadowOf(manager).getNotification(8).contentIntent.send();
        return Journey.open(ChallengeDetailActivity.class, Journey.until("the tap opens a screen", () -> shadowOf(app).getNextStartedActivity()));
    }

    @Test
    public void aChallengeFromAPushShowsAndIsJoinedThenGivenUp() throws Exception {
        Journey.registerNewUser();
        DataService.getInstance().getChallengeDAOManager().clearChallengeRules(); // none seen before on this phone
        // Rule id 1 is the challenge whose description the detail page then shows.
        ChallengeDetailActivity detail = fromPush(1);
        TextView desc = detail.findViewById(R.id.challenge_detail_desc);
        // The description is filled in after the page opens, so it is waited for.
        Journey.until("the challenge shows", () -> "Walk 10,000 steps within three days.".contentEquals(desc.getText()));
        detail.findViewById(R.id.add_challenge_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_add_challenge_btn).performClick();
        TextView status = detail.findViewById(R.id.challenge_status);
        // The status switches to the doing text once the join goes through.
        Journey.until("the challenge is joined", () -> detail.getString(R.string.challenge_doing).contentEquals(status.getText()));

        // the header's menu: give up, confirmed; the challenge ends as failed
        detail.findViewById(R.id.layout_right).performClick();
        // The header's right button opens a PopupWindow whose layout_know_more item starts giving
        // up; the dialog's button then confirms it.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_know_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_add_challenge_btn).performClick();
        Journey.until("the challenge is given up", () -> detail.getString(R.string.challenge_fail).contentEquals(status.getText()));
    }

    @Test
    public void aJoinedChallengeShowsTheStepsMadeTowardsIt() {
        Journey.registerNewUser();
        // 4321 steps is below the challenge's 10,000, so it stays running and progress shows
        // without a win.
        GroupJourneyTest.bandWalks(4321);
        ChallengeDetailActivity detail = join();
        TextView progress = detail.findViewById(R.id.challenge_image_textview);
        // The progress text must both match and be shown, since it could be set while its view is
        // still hidden.
        Journey.until("the progress shows", () -> "4321步数".contentEquals(progress.getText()) && progress.isShown());
        assertEquals(detail.getString(R.string.challenge_doing), ((TextView) detail.findViewById(R.id.challenge_status)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.detail_add_layout).getVisibility()); // no second join
    }

    @Test
    public void aRunningChallengeShowsOnTheChallengeScreensCard() {
        Journey.registerNewUser();
        GroupJourneyTest.bandWalks(4321);
        join();
        ChallengeMainActivity challenges = Journey.open(ChallengeMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChallengeMainActivity.class));
        ViewPager cards = challenges.findViewById(R.id.challenge_view_pager);
        // The card counts only once laid out: the first page's status view must be shown, have
        // height and carry the doing text.
        Journey.until("the card shows the running challenge", () -> {
            TextView status = cards.getChildCount() == 0 ? null : cards.getChildAt(0).findViewById(R.id.challenge_status_text);
            return status != null && status.isShown() && status.getHeight() > 0
                    && challenges.getString(R.string.challenge_doing).contentEquals(status.getText());
        });
    }

    @Test
    public void aWonChallengeIsInTheGrowthRecord() {
        MainActivityNew main = Journey.registerNewUser();
        // 12,000 steps exceed the 10,000 the challenge asks for, so joining it leads to a win.
        GroupJourneyTest.bandWalks(12000);
        ChallengeDetailActivity detail = join();
        TextView status = detail.findViewById(R.id.challenge_status);
        Journey.until("the challenge is won", () -> detail.getString(R.string.challenge_success).contentEquals(status.getText()));

        // Mine tab: the points collected; its growth level -> the growth record lists the win and its points
        View mine = Journey.openMineTab(main).getView();
        TextView points = mine.findViewById(R.id.fm_collectPoint_tv);
        // The win's 5 points show as "5" followed by the unit string.
        Journey.until("the Mine tab shows the points", () -> ("5" + main.getString(R.string.mine_point_unit)).contentEquals(points.getText()));
        // The level label opens the growth record, whose data rows are built straight from the
        // adapter.
        mine.findViewById(R.id.tv_level).performClick();
        GrowthPlanNewActivity growth = Journey.open(GrowthPlanNewActivity.class, Journey.next(main));
        ListView records = growth.findViewById(R.id.swipeMenuXListView);
        Journey.until("the win shows", () -> {
            for (int i = records.getHeaderViewsCount(); i < records.getAdapter().getCount() - records.getFooterViewsCount(); i++) {
                TextView title = records.getAdapter().getView(i, null, records).findViewById(R.id.tv_growth_title);
                if (title != null && ("Won " + CHALLENGE + ": +5 points").contentEquals(title.getText())) return true;
            }
            return false;
        });

        // a push tells the app of new messages: it fetches the win's, and the challenge screen congratulates
        new JPushReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"viewType\":\"sync_msg_notify\"}"));
        // The message push with viewType sync_msg_notify has the app fetch messages. The wait ends
        // when the challenge manager keeps at least one challenge notification.
        Journey.until("the win's message is kept", () -> !LogicServices.getInstance().getChallengeManager().findAllChallengeNotify().isEmpty());
        // and the challenge screen's history lists it among the finished ones
        ChallengeMainActivity challenges = Journey.open(ChallengeMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChallengeMainActivity.class));
        // The congratulation is the latest dialog. It may be missing or lack tvMsg at first, so
        // both are checked before its text, which quotes the title in curly quotes.
        Journey.until("the win is congratulated", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvMsg) != null
                && ("You won \u201c" + CHALLENGE + "\u201d +5 points").contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMsg)).getText()));
        // The challenge screen's right header button opens the history.
        challenges.findViewById(R.id.layout_right).performClick();
        ChallengeHistoryActivity history = Journey.open(ChallengeHistoryActivity.class, Journey.next(challenges));
        RecyclerView finished = history.findViewById(R.id.recyclerview);
        // The history is a RecyclerView, so only its laid-out children are searched, and until
        // returns the row holding the title.
        View win = Journey.until("the history lists the win", () -> {
            for (int i = 0; i < finished.getChildCount(); i++) {
                TextView title = finished.getChildAt(i).findViewById(R.id.challenge_title);
                if (title != null && CHALLENGE.contentEquals(title.getText())) return finished.getChildAt(i);
            }
            return null;
        });
        // tapped, the win's card shows over the history
        win.findViewById(R.id.challeng_image).performClick();
        // Tapping the win's image puts its card over the history, so the name is looked up in the
        // history window's decor view.
        assertEquals(CHALLENGE, ((TextView) history.getWindow().getDecorView().findViewById(R.id.tvChallengeName)).getText().toString());
    }
}
