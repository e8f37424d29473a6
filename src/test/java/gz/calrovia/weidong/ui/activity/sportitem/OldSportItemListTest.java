/*
 * Seeds two sport records for a new user straight into the local database, opens the older sport
 * item list and drives it by hand. A row tap is checked through the intent it starts, and the
 * delete in a row's swipe menu is checked against both the adapter count and the database. The
 * record helper fills just enough fields for a record to be listed.
 */
package gz.calrovia.weidong.ui.activity.sportitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.calrovia.component.usermanager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuLayout;

/**
 * The older sport item page: the user's records are listed; a tapped row opens its detail; a row's
 * swipe-menu delete removes the record from the phone and the list.
 */
@RunWith(RobolectricTestRunner.class)
public class OldSportItemListTest {

    /**
     * The end time swaps " 0" for " 1", so 07:00:00 ends at 17:00:00 and 08:00:00 at 18:00:00; a
     * start whose hour does not begin with 0 gets an end equal to its start.
     */
    private static SportItem record(String userId, String id, String start) {
        SportItem item = new SportItem();
        item.setId(id);
        item.setUserId(userId);
        item.setStartTime(start);
        item.setEndTime(start.replace(" 0", " 1"));
        item.setExerciseTime(1800);
        item.setExerciseType(1);
        item.setDeleted(0);
        DataService.getInstance().getSportItemDBManager().save(item);
        return item;
    }

    @Test
    public void recordsAreListedAndASwipeDeleteRemovesOne() {
        Journey.registerNewUser();
        String userId = String.valueOf(UserManager.getInstance().getLoginUserId());
        record(userId, userId + "-a", "2026-12-01 07:00:00");
        record(userId, userId + "-b", "2026-12-01 08:00:00");
        Old_SportItemActivity screen = Journey.open(Old_SportItemActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Old_SportItemActivity.class));
        ListView list = screen.findViewById(R.id.listview_sport_item);
        assertEquals(View.VISIBLE, list.getVisibility());
        // both records under the header of their day, newest first
        SwipeMenuLayout first = Journey.until("the rows show", () -> list.getChildCount() >= 2 && list.getChildAt(1) instanceof SwipeMenuLayout
                ? (SwipeMenuLayout) list.getChildAt(1) : null);
        // Taken before the delete; a drop of exactly one then means the row went while the day
        // header stayed.
        int count = list.getAdapter().getCount();

        // Child 1 is the newer record, the -b one, so its detail intent must carry that id.
        list.performItemClick(first, list.getPositionForView(first), 0);
        Intent detail = Journey.next(screen);
        assertEquals(SportItemDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(userId + "-b", ((SportItem) detail.getSerializableExtra("SportItem")).getId());

        // The first child of the row's swipe menu is its delete action.
        first.getMenuView().getChildAt(0).performClick();
        Journey.until("the row is gone, its header stays for the other record", () -> list.getAdapter().getCount() == count - 1 ? true : null);
        // The stored record goes as well as the row; the -a record is the one left.
        assertNull(DataService.getInstance().getSportItemDBManager().getSportItemById(userId + "-b"));
        assertEquals(1, DataService.getInstance().getSportItemDBManager().getSportItemsByUser(userId).size());
    }
}
