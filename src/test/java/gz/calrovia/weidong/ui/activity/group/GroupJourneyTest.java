package gz.calrovia.weidong.ui.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.location.SelectPOIActivity;
import gz.calrovia.weidong.ui.fragment.main.ActivityGroups;

/**
 * Groups from the Mine tab's entry (ActivityGroups): one user creates a group (place from the location,
 * an empty name refused with the screen's message), a second finds it by name, joins, and reads the
 * join in the group messages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaceGeocoder.class)
public class GroupJourneyTest {

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // MainActivityNew shows and accepts AMap's terms before any screen locates.
        AMapLocationClient.updatePrivacyShow(app, true, true);
        AMapLocationClient.updatePrivacyAgree(app, true);
    }

    private static void fix() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(23.13);
        location.setLongitude(113.36);
        location.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(location);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String toastText() {
        View view = ShadowToast.getLatestToast().getView();
        return ((TextView) view.findViewById(R.id.td_content_tv)).getText().toString();
    }

    /** Opens the group creation screen from the groups page's menu, with a place picked. */
    private GroupCreateActivity createScreen() throws Exception {
        ActivityGroups groups = Robolectric.buildActivity(ActivityGroups.class).setup().get();
        GroupUsers.idleUntil(() -> groups.findViewById(R.id.expandablelistview).getVisibility() == android.view.View.VISIBLE);
        groups.findViewById(R.id.layout_right).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_create).performClick();
        GroupCreateActivity create = next(groups, GroupCreateActivity.class);
        fix();
        TextView address = create.findViewById(R.id.tv_groupaddress);
        GroupUsers.idleUntil(() -> address.getText().toString().contains("Tianhe Park"));
        address.performClick();
        Intent pick = shadowOf(create).getNextStartedActivity();
        SelectPOIActivity poi = Robolectric.buildActivity(SelectPOIActivity.class, pick).setup().get();
        ListView list = poi.findViewById(R.id.xListView);
        list.performItemClick(null, 1, 1);
        assertTrue(poi.isFinishing());
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, shadowOf(poi).getResultIntent());
        assertEquals("Guangzhou·Tianhe Park", address.getText().toString());
        return create;
    }

    @Test
    public void createdGroupIsFoundJoinedAndMessaged() throws Exception {
        long owner = GroupUsers.signIn();
        GroupCreateActivity create = createScreen();
        create.findViewById(R.id.tv_create).performClick();
        assertEquals(create.getString(R.string.group_name_notnull), toastText());
        String name = "G" + Long.toString(System.currentTimeMillis(), 36);
        ((EditText) create.findViewById(R.id.groud_name_edit_text)).setText(name);
        create.findViewById(R.id.tv_create).performClick();
        GroupUsers.idleUntil(() -> shadowOf(create).peekNextStartedActivity() != null);
        Intent page = shadowOf(create).getNextStartedActivity();
        assertEquals(EnterpriseGroupActivity.class.getName(), page.getComponent().getClassName());

        // a second user finds it by its name and joins from the search list
        long member = GroupUsers.signIn();
        ActivityGroups groups = Robolectric.buildActivity(ActivityGroups.class).setup().get();
        GroupUsers.idleUntil(() -> groups.findViewById(R.id.layout_right).isShown());
        groups.findViewById(R.id.layout_right).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_serach).performClick();
        GrouppSearchActivity search = next(groups, GrouppSearchActivity.class);
        EditText keyword = search.findViewById(R.id.edt_keyword);
        keyword.setText(name);
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEND);
        ListView found = search.findViewById(R.id.xListView);
        GroupUsers.idleUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() > found.getHeaderViewsCount() + found.getFooterViewsCount());
        View row = found.getAdapter().getView(found.getHeaderViewsCount(), null, found);
        assertEquals(name, ((TextView) row.findViewById(R.id.tv_groupname)).getText().toString());
        row.findViewById(R.id.tv_addgroup).performClick();
        GroupUsers.idleUntil(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent joined = shadowOf(search).getNextStartedActivity();
        assertEquals(EnterpriseGroupActivity.class.getName(), joined.getComponent().getClassName());

        // the group message list shows the join
        GroupMessageActivity messages = Robolectric.buildActivity(GroupMessageActivity.class).setup().get();
        ListView list = messages.findViewById(R.id.swipeMenuListView);
        GroupUsers.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        String shown = "";
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View item = list.getAdapter().getView(i, null, list);
            TextView content = item.findViewById(R.id.message_content_text);
            if (content != null) shown += content.getText() + "\n";
        }
        assertTrue(shown, shown.contains("joined " + name));
    }
}
