package gz.calrovia.weidong.ui.activity.group;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.groupmanager.database.module.GroupInfo;
import com.example.sanjay.selectorphotolibrary.SelectedPhotoActivity;
import com.calrovia.ble.bean.PedometerData;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.component.devicemanager.data.DeviceDataDispatcher;
import com.calrovia.component.devicemanager.manager.convert.ReceiveDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import gz.calrovia.server.CalroviaServer;
import gz.calrovia.server.Store;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.WebUrls;
import gz.calrovia.weidong.ui.activity.group.competition.CmpDetailActivity;
import gz.calrovia.weidong.ui.activity.group.competition.CmpModleDscActivity;
import gz.calrovia.weidong.ui.activity.group.competition.SelectCompetitionActivity;
import gz.calrovia.weidong.ui.activity.location.SelectPOIActivity;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.fragment.main.ActivityGroups;

/**
 * Groups from the Mine tab's entry: one user creates a group (cover from the photo picker, place
 * from the location; an empty name refused with the screen's message, a taken one with the
 * server's), posts in its zone, sets its notice and enters it in a competition; a second finds it
 * by name, joins, sees the competition and both members' synced steps in its ranking, likes the
 * first's row, reads the notice and likes the post; the first sees the likes (and who gave the
 * row's), the competition's ranking of the group, and a red dot for the join message until the
 * group messages are read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaceGeocoder.class)
public class GroupJourneyTest {

    /** The backend stand-in, started here (the program's start then starts none): a test publishes a competition in its store, as the operator does. */
    private static CalroviaServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server != null) return; // a failed test's second run: the server of the first still serves
        server = new CalroviaServer(CalroviaServer.port(), CalroviaServer.dataDir());
        Thread start = new Thread(() -> {
            try {
                server.start();
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        });
        start.setDaemon(true); // as startInBackground: the server's threads never hold the JVM
        start.start();
        start.join();
    }

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // MainActivityNew shows and accepts AMap's terms before any screen locates.
        AMapLocationClient.updatePrivacyShow(app, true, true);
        AMapLocationClient.updatePrivacyAgree(app, true);
        // the app's location manager outlives an earlier test's application: its AMap client is
        // made again, for this one
        Field client = gz.calrovia.weidong.logic.location.LocationManager.class.getDeclaredField("locationClient");
        client.setAccessible(true);
        client.set(LogicServices.getInstance().getLocationManager(), null);
    }

    /** A group page a test left open would hear the next test's group changes (the managers outlive a test): it is ended, as Android ends a screen the user left. */
    @After
    public void endGroupPages() {
        for (Activity page : Journey.OPENED) {
            if (page instanceof EnterpriseGroupActivity && !page.isDestroyed()) ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(page);
        }
    }

    private static void fix() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(23.13);
        location.setLongitude(113.36);
        location.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(location);
    }

    /** The logged-in user's band hands the day's steps to the app, which uploads them. */
    public static void bandWalks(int steps) {
        PedometerData data = new PedometerData();
        data.setDeviceId("band-" + steps);
        data.setWalkSteps(steps);
        data.setUtc(System.currentTimeMillis() / 1000);
        data.setDistance(steps * 7 / 10);
        data.setCalories(steps / 30.0);
        ReceiveDispatcher.dispatchPedometerMeasure(Collections.singletonList(data), PacketProfile.DAILY_MEASUREMENT_DATA,
                "C0:A1:B2:C3:D4:E5", DeviceDataDispatcher.getInstance().getInternalListener());
        Journey.until("the day's steps are kept", () -> DataService.getInstance().getStepRecordCacheDBManager()
                .findDayLatestRecord(CalroviaApplication.getUserIdStr(), new Date()) != null);
        Journey.until("the steps are uploaded", () -> !LogicServices.getInstance().getStepManager().hasNoUploadStep());
    }

    /** The next screen of the type the app started (other intents on the way are passed over). */
    private static <T extends Activity> T opened(Class<T> type) {
        Intent intent = Journey.until(type.getSimpleName() + " opens", () -> {
            for (Intent i; (i = Journey.nextOrNull(null)) != null; ) {
                if (type.getName().equals(i.getComponent().getClassName())) return i;
            }
            return null;
        });
        return Journey.open(type, intent);
    }

    /** Mine tab -> the group entry -> the groups page. */
    private static ActivityGroups groupsPage(MainActivityNew main) {
        Journey.openMineTab(main).getView().findViewById(R.id.rl_group).performClick();
        ActivityGroups groups = opened(ActivityGroups.class);
        Journey.until("the groups page loads", () -> groups.findViewById(R.id.expandablelistview).isShown());
        return groups;
    }

    /** The groups page's menu (top right), then its entry. */
    private static void menu(ActivityGroups groups, int entry) {
        groups.findViewById(R.id.layout_right).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
    }

    /** Opens the group creation screen from the groups page's menu, with a place picked. */
    private static GroupCreateActivity createScreen(ActivityGroups groups) {
        menu(groups, R.id.tv_create);
        GroupCreateActivity create = opened(GroupCreateActivity.class);
        fix();
        TextView address = create.findViewById(R.id.tv_groupaddress);
        Journey.until("the place is found", () -> address.getText().toString().contains("Tianhe Park"));
        address.performClick();
        Intent pick = shadowOf(create).getNextStartedActivity();
        SelectPOIActivity poi = Journey.open(SelectPOIActivity.class, pick);
        ListView list = poi.findViewById(R.id.xListView);
        list.performItemClick(null, 1, 1);
        assertTrue(poi.isFinishing());
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, shadowOf(poi).getResultIntent());
        assertEquals("Guangzhou·Tianhe Park", address.getText().toString());
        return create;
    }

    /**
     * The cover: the photo popup's album entry opens the photo picker on the phone's gallery (one
     * photo), the photo is tapped, and the crop screen writes its square copy and answers OK.
     */
    private static byte[] pickCover(GroupCreateActivity create) throws Exception {
        File taken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM-" + System.nanoTime() + ".jpg");
        byte[] photo = ("cover photo " + System.nanoTime()).getBytes(StandardCharsets.UTF_8);
        Files.write(taken.toPath(), photo);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                MatrixCursor gallery = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                gallery.addRow(new Object[]{taken.getPath()});
                return gallery;
            }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        create.findViewById(R.id.img_group).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_phone).performClick();
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        SelectedPhotoActivity picker = Journey.open(SelectedPhotoActivity.class, pick);
        Journey.find(picker.getWindow().getDecorView(), GridView.class).performItemClick(null, 0, 0);
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Intent crop = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Files.copy(new File(crop.getData().getPath()).toPath(), new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath());
        shadowOf(create).receiveResult(crop, Activity.RESULT_OK, new Intent());
        return photo;
    }

    /** The rows a list shows between its headers and footers, as the texts of one view of each. */
    private static List<String> rows(ListView list, int textId) {
        List<String> texts = new ArrayList<>();
        if (list.getAdapter() == null) return texts;
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            TextView text = list.getAdapter().getView(i, null, list).findViewById(textId);
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    /** The texts of one view of each row a list draws on the screen (shown, of some height). */
    private static List<String> drawn(ListView list, int textId) {
        List<String> texts = new ArrayList<>();
        if (list.getAdapter() == null) return texts;
        for (int i = 0; i < list.getChildCount(); i++) {
            int at = list.getFirstVisiblePosition() + i;
            if (at < list.getHeaderViewsCount() || at >= list.getAdapter().getCount() - list.getFooterViewsCount()) continue;
            TextView text = list.getChildAt(i).findViewById(textId);
            if (text != null && text.isShown() && text.getHeight() > 0) texts.add(text.getText().toString());
        }
        return texts;
    }

    /** The group page's step ranking: the steps of each member shown, best first. */
    private static void ranks(EnterpriseGroupActivity page, String... steps) {
        ListView list = page.findViewById(R.id.listView);
        Journey.until("the ranking shows " + Arrays.toString(steps), () -> rows(list, R.id.step_count).equals(Arrays.asList(steps)));
    }

    /** The group page's menu -> its zone (the posts). */
    private static GroupZoneActivity zone(EnterpriseGroupActivity page) {
        page.findViewById(R.id.layout_right_top).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_group_zone).performClick();
        return opened(GroupZoneActivity.class);
    }

    /** The row of the zone's list that shows the post, once it does. */
    private static View post(GroupZoneActivity zone, String text) {
        ListView list = zone.findViewById(R.id.listview);
        int at = Journey.until("the zone shows " + text, () -> {
            int i = rows(list, R.id.content).indexOf(text);
            return i < 0 ? null : i;
        });
        return list.getAdapter().getView(list.getHeaderViewsCount() + at, null, list);
    }

    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** A new group of the name, made from the groups page; its page. */
    private static EnterpriseGroupActivity newGroup(MainActivityNew owner, String name) {
        GroupCreateActivity create = createScreen(groupsPage(owner));
        ((EditText) create.findViewById(R.id.groud_name_edit_text)).setText(name);
        create.findViewById(R.id.tv_create).performClick();
        return opened(EnterpriseGroupActivity.class);
    }

    /** The group page's menu -> the competitions on offer: the group enters the one of the title; the intent of the competition's page that opens. */
    private static Intent enter(EnterpriseGroupActivity page, String title) {
        page.findViewById(R.id.layout_right_top).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_public_match).performClick();
        ListView contests = opened(SelectCompetitionActivity.class).findViewById(R.id.select_cmp_listView);
        int at = Journey.until("the competition is offered", () -> {
            int i = rows(contests, R.id.cmp_title).indexOf(title);
            return i < 0 ? null : i;
        });
        contests.performItemClick(null, contests.getHeaderViewsCount() + at, 0);
        CmpModleDscActivity intro = opened(CmpModleDscActivity.class);
        Journey.until("the competition shows", () -> title.contentEquals(((TextView) intro.findViewById(R.id.modle_title)).getText()));
        intro.findViewById(R.id.publish_cmp_modle).performClick();
        return Journey.until("the group is in the competition", () -> {
            Intent next = Journey.nextOrNull(intro);
            return next != null && CmpDetailActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
    }

    /** The groups page's search finds the group by its name; its row's join button joins it. */
    private static EnterpriseGroupActivity join(MainActivityNew member, String name) {
        menu(groupsPage(member), R.id.tv_serach);
        GrouppSearchActivity search = opened(GrouppSearchActivity.class);
        EditText keyword = search.findViewById(R.id.edt_keyword);
        keyword.setText(name);
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEND);
        ListView found = search.findViewById(R.id.xListView);
        Journey.until("the search finds the group", () -> rows(found, R.id.tv_groupname).equals(Collections.singletonList(name)));
        found.getAdapter().getView(found.getHeaderViewsCount(), null, found).findViewById(R.id.tv_addgroup).performClick();
        return opened(EnterpriseGroupActivity.class);
    }

    /** The groups page lists the group among the user's own; its row opens the group's page. */
    private static EnterpriseGroupActivity mine(MainActivityNew user, String name) {
        ListView mine = groupsPage(user).findViewById(R.id.expandablelistview);
        Journey.until("my groups list the group", () -> rows(mine, R.id.tv_groupname).contains(name));
        for (int i = 0; i < mine.getAdapter().getCount() && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            TextView title = mine.getAdapter().getView(i, null, mine).findViewById(R.id.tv_groupname);
            if (title != null && name.equals(title.getText().toString())) mine.performItemClick(null, i, i);
        }
        return opened(EnterpriseGroupActivity.class);
    }

    /** The group page's menu -> the group's info page. */
    private static PersonalGroupInfoActivity info(EnterpriseGroupActivity page) {
        page.findViewById(R.id.layout_right_top).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_info).performClick();
        return opened(PersonalGroupInfoActivity.class);
    }

    /** The info page's members row -> the members page, once it lists the names. */
    private static void members(PersonalGroupInfoActivity info, String... names) {
        info.findViewById(R.id.layout_group_member).performClick();
        ListView list = opened(GroupMemberActivity.class).findViewById(R.id.swipeMenuListView);
        Journey.until("the members page lists " + Arrays.toString(names), () -> rows(list, R.id.tv_name).equals(Arrays.asList(names)));
    }

    /** Confirms the screen's open confirmation dialog. */
    private static void confirm(android.support.v4.app.FragmentActivity screen) {
        Journey.idle(0);
        List<android.support.v4.app.Fragment> shown = screen.getSupportFragmentManager().getFragments();
        ((gz.calrovia.weidong.ui.fragment.dialog.ConfirmDialog) shown.get(shown.size() - 1)).getDialog().findViewById(R.id.tv_confirm).performClick();
    }

    /** The page hosts the join step; its reply, as the group manager hands it back, comes after the app went to the background, then after the page closed. */
    private static void replyAfterLeaving(android.support.v4.app.Fragment step, Runnable reply) {
        ActivityController<JoinGroupActivity> page = Robolectric.buildActivity(JoinGroupActivity.class).setup();
        page.get().channels = new ArrayList<>();
        page.get().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, step).commitNow();
        page.pause().stop();
        reply.run();
        page.destroy();
        reply.run();
    }

    @Test
    public void aJoinReplyAfterThePageWentAwayDoesNotCrash() {
        gz.calrovia.weidong.ui.activity.group.fragment.SelectGroupFragment channels = new gz.calrovia.weidong.ui.activity.group.fragment.SelectGroupFragment();
        replyAfterLeaving(channels, channels::onJoinChannelSuccess);
        gz.calrovia.weidong.ui.activity.group.join.SelectGroupFragment joinChannels = new gz.calrovia.weidong.ui.activity.group.join.SelectGroupFragment();
        replyAfterLeaving(joinChannels, joinChannels::onJoinChannelSuccess);
        GroupInfo group = new GroupInfo();
        group.setChannelList(new ArrayList<>());
        gz.calrovia.weidong.ui.activity.group.fragment.SetNameFragment name = new gz.calrovia.weidong.ui.activity.group.fragment.SetNameFragment();
        replyAfterLeaving(name, () -> name.onSuccess(group));
        gz.calrovia.weidong.ui.activity.group.join.SetGroupNameFragment joinName = new gz.calrovia.weidong.ui.activity.group.join.SetGroupNameFragment();
        replyAfterLeaving(joinName, () -> joinName.onSuccess(group));
    }

    /** The invitation link a member shares names the group and who invites, but holds no access token of the sharer. */
    @Test
    public void theSharedInvitationLinkHoldsNoAccessToken() {
        Journey.registerNewUser();
        String link = WebUrls.buildShareUrl(12);
        assertTrue(link, link.contains("groupId=12&userName="));
        assertFalse(link, link.contains(UserManager.getInstance().getAccessToken()));
    }

    /** A member sees the owner and itself on the members page and leaves from the group's info page; the owner's members page then lists the owner alone. */
    @Test
    public void aMemberWhoLeftIsGoneFromTheMembersPage() {
        String ownerMobile = Journey.freshMobile();
        MainActivityNew owner = Journey.registerNewUser(ownerMobile);
        String ownerName = UserManager.getInstance().getLoginUser().getName();
        String name = "L" + Long.toString(System.currentTimeMillis(), 36);
        newGroup(owner, name);
        MainActivityNew member = Journey.switchToNewUser(owner, Journey.freshMobile());
        PersonalGroupInfoActivity info = info(join(member, name));
        members(info, ownerName, UserManager.getInstance().getLoginUser().getName());
        info.findViewById(R.id.bt_exit_group).performClick();
        confirm(info);
        Journey.until("the member has left", info::isFinishing);
        assertEquals(info.getString(R.string.group_exit_success), Journey.toastText());

        owner = (MainActivityNew) Journey.smsLogin(Journey.logOut(member), ownerMobile);
        members(info(mine(owner, name)), ownerName);
    }

    /** The owner leaves a group with a member: the member picked on the next-owner page owns it, and the members page lists the member alone. */
    @Test
    public void theOwnerHandsTheGroupToAMemberAndLeaves() {
        String ownerMobile = Journey.freshMobile();
        MainActivityNew owner = Journey.registerNewUser(ownerMobile);
        String name = "H" + Long.toString(System.currentTimeMillis(), 36);
        long groupId = newGroup(owner, name).getIntent().getLongExtra(EnterpriseGroupActivity.extraGroupId, 0);
        MainActivityNew member = Journey.switchToNewUser(owner, Journey.freshMobile());
        long memberId = CalroviaApplication.getLoginUserId();
        String memberName = UserManager.getInstance().getLoginUser().getName();
        join(member, name);

        owner = (MainActivityNew) Journey.smsLogin(Journey.logOut(member), ownerMobile);
        PersonalGroupInfoActivity info = info(mine(owner, name));
        info.findViewById(R.id.bt_exit_group).performClick();
        confirm(info);
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        SelectGroupOwnerActivity next = Journey.open(SelectGroupOwnerActivity.class, pick);
        ListView list = next.findViewById(R.id.swipeMenuListView);
        Journey.until("the page offers the member", () -> rows(list, R.id.tv_name).equals(Collections.singletonList(memberName)));
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        confirm(next);
        shadowOf(info).receiveResult(pick, shadowOf(next).getResultCode(), shadowOf(next).getResultIntent());
        Journey.until("the owner has left", info::isFinishing);
        assertEquals(memberId, new Store(CalroviaServer.dataDir()).get("groups", String.valueOf(groupId)).getLongValue("owner"));
        ListView left = Journey.open(GroupMemberActivity.class, new Intent(owner, GroupMemberActivity.class)
                .putExtra(EnterpriseGroupActivity.EXTRA_GROUP_ID, groupId)).findViewById(R.id.swipeMenuListView);
        Journey.until("the members page lists the member alone", () -> rows(left, R.id.tv_name).equals(Collections.singletonList(memberName)));
    }

    /** The owner renames the group and rewrites its introduction on its info page; the group's page, opened again from the user's groups, shows the new name. */
    @Test
    public void theOwnerRenamesTheGroupAndRewritesItsIntroduction() {
        MainActivityNew owner = Journey.registerNewUser();
        EnterpriseGroupActivity page = newGroup(owner, "E" + Long.toString(System.currentTimeMillis(), 36));
        long groupId = page.getIntent().getLongExtra(EnterpriseGroupActivity.extraGroupId, 0);
        PersonalGroupInfoActivity info = info(page);
        String renamed = "R" + Long.toString(System.currentTimeMillis(), 36);
        TextView name = info.findViewById(R.id.groud_name_edit_text);
        name.setText(renamed);
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Journey.until("the name is taken", () -> renamed.contentEquals(((TextView) info.findViewById(R.id.tv_group_name)).getText()));
        EditText intro = info.findViewById(R.id.groud_desc_edit_text);
        intro.setText("Walks at dawn");
        intro.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Journey.until("the introduction is kept", () -> "Walks at dawn".equals(new Store(CalroviaServer.dataDir()).get("groups", String.valueOf(groupId)).getString("introduction")));
        EnterpriseGroupActivity again = mine(owner, renamed);
        Journey.until("the page shows the new name", () -> renamed.contentEquals(((TextView) again.findViewById(R.id.tv_title_top)).getText()));
    }

    /** A post in the zone is reported (the zone confirms it) and then deleted by its author: the zone no longer lists it. */
    @Test
    public void aPostIsReportedAndDeletedInTheZone() {
        GroupZoneActivity zone = zone(newGroup(Journey.registerNewUser(), "Z" + Long.toString(System.currentTimeMillis(), 36)));
        String text = "Run" + Long.toString(System.currentTimeMillis(), 36);
        zone.findViewById(R.id.layout_right).performClick();
        GroupPublishCommentsActivity publish = opened(GroupPublishCommentsActivity.class);
        ((EditText) publish.findViewById(R.id.edt_content)).setText(text);
        publish.findViewById(R.id.layout_right).performClick();
        Journey.until("the post is sent", publish::isFinishing);
        post(zone, text).findViewById(R.id.content).performClick();
        View asked = DialogHelper.getInstance().getPopupView();
        assertEquals("Report", ((TextView) asked.findViewById(R.id.tv_jubao)).getText().toString());
        asked.findViewById(R.id.tv_jubao).performClick();
        Journey.<View>until("the report is confirmed", () -> DialogHelper.getInstance().getPopupView() != asked && DialogHelper.getInstance().getPopupView() != null ? DialogHelper.getInstance().getPopupView().findViewById(R.id.tv_comfire) : null).performClick();
        post(zone, text).findViewById(R.id.content).performClick();
        DialogHelper.getInstance().getPopupView().findViewById(R.id.tv_del).performClick();
        DialogHelper.getInstance().getPopupView().findViewById(R.id.tv_comment_del).performClick();
        ListView list = zone.findViewById(R.id.listview);
        Journey.until("the post is gone", () -> !rows(list, R.id.content).contains(text));
        assertTrue(new Store(CalroviaServer.dataDir()).find("group_comments", c -> text.equals(c.getString("content"))).isEmpty());
    }

    /** A post of words with spaces between them is sent and kept as written. */
    @Test
    public void aPostKeepsTheSpacesBetweenItsWords() {
        GroupZoneActivity zone = zone(newGroup(Journey.registerNewUser(), "S" + Long.toString(System.currentTimeMillis(), 36)));
        String text = "Walk at " + Long.toString(System.currentTimeMillis(), 36);
        zone.findViewById(R.id.layout_right).performClick();
        GroupPublishCommentsActivity publish = opened(GroupPublishCommentsActivity.class);
        ((EditText) publish.findViewById(R.id.edt_content)).setText(text);
        publish.findViewById(R.id.layout_right).performClick();
        Journey.until("the post is sent", publish::isFinishing);
        assertTrue(!new Store(CalroviaServer.dataDir()).find("group_comments", c -> text.equals(c.getString("content"))).isEmpty());
    }

    @Test
    public void anEmptyOrTakenGroupNameIsRefused() {
        ActivityGroups groups = groupsPage(Journey.registerNewUser());
        GroupCreateActivity create = createScreen(groups);
        create.findViewById(R.id.tv_create).performClick();
        assertEquals(create.getString(R.string.group_name_notnull), Journey.toastText());
        Journey.idle(1);
        assertNull(Journey.nextOrNull(create));

        String name = "T" + Long.toString(System.currentTimeMillis(), 36);
        ((EditText) create.findViewById(R.id.groud_name_edit_text)).setText(name);
        create.findViewById(R.id.tv_create).performClick();
        opened(EnterpriseGroupActivity.class);
        GroupCreateActivity again = createScreen(groups);
        ((EditText) again.findViewById(R.id.groud_name_edit_text)).setText(name);
        again.findViewById(R.id.tv_create).performClick();
        Journey.until("the server's refusal shows", () -> "group name already taken".equals(Journey.toastText()));
        assertTrue(again.findViewById(R.id.tv_create).isEnabled()); // another name can be tried
        assertNull(Journey.nextOrNull(again));
    }

    /**
     * The groups page shows the banner published for it; the owner makes a new group private from
     * its info page (the group page's menu) and picks its place again; opened again, the page shows
     * both (the place with its city).
     */
    @Test
    public void theOwnerMakesTheGroupPrivate() throws Exception {
        MainActivityNew main = Journey.registerNewUser();
        long now = System.currentTimeMillis(); // the operator publishes a banner for the groups page (position 1)
        Files.write(new File(gz.calrovia.server.CalroviaServer.dataDir(), "banners.json").toPath(), ("[{\"userId\":" + UserManager.getInstance().getLoginUserId()
                + ",\"position\":1,\"id\":1,\"type\":1,\"title\":\"Walk week\",\"imgUrl\":\"\",\"redirectAddr\":\"\",\"onlineTimeSetting\":" + (now - 60000)
                + ",\"offlineTimeSetting\":" + (now + 86400000) + "}]").getBytes(StandardCharsets.UTF_8));
        ActivityGroups groups = groupsPage(main);
        Journey.until("the groups page shows the banner", () -> groups.findViewById(R.id.banner).isShown() && groups.findViewById(R.id.banner).getHeight() > 0);
        GroupCreateActivity create = createScreen(groups);
        ((EditText) create.findViewById(R.id.groud_name_edit_text)).setText("P" + Long.toString(System.currentTimeMillis(), 36));
        create.findViewById(R.id.tv_create).performClick();
        EnterpriseGroupActivity page = opened(EnterpriseGroupActivity.class);
        long groupId = page.getIntent().getLongExtra(EnterpriseGroupActivity.extraGroupId, 0);
        page.findViewById(R.id.layout_right_top).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_info).performClick();
        PersonalGroupInfoActivity info = opened(PersonalGroupInfoActivity.class);
        TextView place = info.findViewById(R.id.tv_groupaddress);
        assertEquals("Guangzhou·Tianhe Park", place.getText().toString());
        info.findViewById(R.id.is_private_cb).performClick();
        Journey.until("the server takes it", () -> LogicServices.getInstance().getGroupManager().getGroupInfoByGroupId(groupId).getIsprivate());
        info.findViewById(R.id.layout_group_address).performClick();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        SelectPOIActivity poi = Journey.open(SelectPOIActivity.class, pick);
        ListView places = poi.findViewById(R.id.xListView);
        Journey.until("the places are found", () -> places.getAdapter().getCount() > places.getHeaderViewsCount() + places.getFooterViewsCount());
        places.performItemClick(null, 1, 1);
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, shadowOf(poi).getResultIntent());
        Journey.until("the server takes the place", () -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Guangzhou·Tianhe Park", place.getText().toString());
        // the group's info page, opened again, shows it private, and its place
        page.findViewById(R.id.layout_right_top).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_info).performClick();
        PersonalGroupInfoActivity again = opened(PersonalGroupInfoActivity.class);
        assertTrue(((CheckBox) again.findViewById(R.id.is_private_cb)).isChecked());
        assertEquals("Guangzhou·Tianhe Park", ((TextView) again.findViewById(R.id.tv_groupaddress)).getText().toString());
    }

    /** A member taps the exit item of the group's enterprise info page: the server lets the member go and the page closes. */
    @Test
    public void aMemberLeavesTheGroupFromItsEnterpriseInfoPage() {
        String name = "X" + Long.toString(System.currentTimeMillis(), 36);
        MainActivityNew owner = Journey.registerNewUser();
        newGroup(owner, name);
        long groupId = join(Journey.switchToNewUser(owner, Journey.freshMobile()), name).getIntent().getLongExtra(EnterpriseGroupActivity.extraGroupId, 0);
        EnterpriseGroupInfoActivity info = Journey.open(EnterpriseGroupInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), EnterpriseGroupInfoActivity.class)
                .putExtra("GROUP_ID", LogicServices.getInstance().getGroupManager().getGroupInfoByGroupId(groupId).getId()));
        info.findViewById(R.id.exit_group).performClick();
        Journey.until("the page closes", info::isFinishing);
        assertEquals(info.getString(R.string.group_exit_success), Journey.toastText());
    }

    /**
     * A group enters a competition the operator published with a goal of 6000 steps; its 6500 steps
     * show whole at the end of the competition page's bar; once the competition is over the group's
     * page lists it with its award to claim, in a row that reads as one (title, dates, goal, the
     * group's progress as a bar, the button).
     */
    @Test
    public void aCompetitionThatIsOverShowsItsAwardOnTheGroupPage() {
        long now = System.currentTimeMillis();
        String title = publish(now, 6000);
        MainActivityNew owner = Journey.registerNewUser();
        bandWalks(6500);
        String name = "C" + Long.toString(now, 36);
        ListView ranks = Journey.open(CmpDetailActivity.class, enter(newGroup(owner, name), title)).findViewById(R.id.recode_list);
        TextView steps = Journey.until("the competition page shows the steps", () -> ranks.getHeaderViewsCount() > 0 ? ranks.getAdapter().getView(0, null, ranks).findViewById(R.id.current_tv) : null);
        Journey.until("the steps are laid out", () -> "6500".contentEquals(steps.getText()) && steps.getWidth() > 0);
        View bar = (View) steps.getParent();
        assertTrue(steps.getRight() <= bar.getWidth() - bar.getPaddingRight());
        Journey.until("the competition is over", () -> System.currentTimeMillis() > now + 5000);
        EnterpriseGroupActivity page = mine(owner, name);
        Journey.until("the group page lists the competition with its award", () -> Journey.withText(page.getWindow().getDecorView(), page.getString(R.string.awarding)) != null);
        // its row reads title, dates, goal and unit, the group's progress as a bar (6500 of 6000: full), the button
        View row = Journey.until("the row is laid out", () -> {
            View first = ((android.view.ViewGroup) page.findViewById(R.id.match_content_layout)).getChildAt(0);
            return first != null && first.isShown() && first.getWidth() > 0 ? first : null;
        });
        android.widget.ProgressBar progress = row.findViewById(R.id.group_progressBar);
        assertTrue(!progress.isIndeterminate() && progress.getProgress() == progress.getMax());
        assertEquals(Arrays.asList(title, "6000", "steps", page.getString(R.string.awarding)), Arrays.asList(text(row, R.id.group_title), text(row, R.id.group_cmp_target), text(row, R.id.cmp_group_unit), text(row, R.id.cmp_status)));
        inReadingOrder(row, R.id.group_title, R.id.group_start_time, R.id.group_end_time, R.id.group_cmp_target, R.id.cmp_group_unit, R.id.group_progressBar, R.id.cmp_status);
    }

    /**
     * The goal is a member's: a group of two at 9000 steps of an 8000-step competition walked 4500 a
     * member, so its row's bar stands at 56 and, once the competition is over, no award is offered.
     */
    @Test
    public void aGroupsBarAndAwardMeasureTheStepsAMember() {
        long now = System.currentTimeMillis();
        String title = publish(now, 8000);
        MainActivityNew owner = Journey.registerNewUser();
        bandWalks(5000);
        String name = "A" + Long.toString(now, 36);
        enter(newGroup(owner, name), title);
        MainActivityNew member = Journey.switchToNewUser(owner, Journey.freshMobile());
        bandWalks(4000);
        join(member, name);
        Journey.until("the competition is over", () -> System.currentTimeMillis() > now + 5000);
        EnterpriseGroupActivity page = mine(member, name);
        View row = Journey.until("the group page lists the competition, over", () -> {
            View first = ((android.view.ViewGroup) page.findViewById(R.id.match_content_layout)).getChildAt(0);
            return first != null && page.getString(R.string.match_status3).equals(text(first, R.id.cmp_status)) ? first : null;
        });
        assertEquals(56, ((android.widget.ProgressBar) row.findViewById(R.id.group_progressBar)).getProgress());
    }

    /** The operator publishes a competition like the week's contest, begun yesterday and over in 5 s; its title. */
    /** A competition in its last minute: its page counts down the seconds left, days, hours and minutes at 0 hidden. */
    @Test
    public void aCompetitionInItsLastMinuteShowsTheSecondsLeft() {
        EnterpriseGroupActivity page = newGroup(Journey.registerNewUser(), "L" + Long.toString(System.currentTimeMillis(), 36));
        long now = System.currentTimeMillis();
        String title = publish(now, 6000);
        com.alibaba.fastjson.JSONObject match = server.store.get("matches", String.valueOf(now));
        match.put("endDate", now + 55000);
        server.store.put("matches", String.valueOf(now), match);
        CmpDetailActivity detail = Journey.open(CmpDetailActivity.class, enter(page, title));
        Journey.until("the page shows the competition running", () -> detail.findViewById(R.id.going) != null && detail.findViewById(R.id.going).isShown());
        TextView seconds = detail.findViewById(R.id.going_second);
        assertTrue(seconds.isShown() && !detail.findViewById(R.id.going_minute).isShown());
        int left = Integer.parseInt(seconds.getText().toString());
        assertTrue(left > 0 && left <= 55);
    }

    /** A group of level 0 (none reached yet) is found by the search, its row showing no level icon. */
    @Test
    public void theSearchFindsAGroupOfNoLevelYet() {
        MainActivityNew owner = Journey.registerNewUser();
        String name = "Z" + Long.toString(System.currentTimeMillis(), 36);
        newGroup(owner, name);
        com.alibaba.fastjson.JSONObject group = server.store.find("groups", g -> name.equals(g.getString("name"))).get(0);
        group.put("level", 0);
        server.store.put("groups", group.getString("groupId"), group);
        menu(groupsPage(owner), R.id.tv_serach);
        GrouppSearchActivity search = opened(GrouppSearchActivity.class);
        EditText keyword = search.findViewById(R.id.edt_keyword);
        keyword.setText(name);
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEND);
        ListView found = search.findViewById(R.id.xListView);
        Journey.until("the search finds the group", () -> rows(found, R.id.tv_groupname).equals(Collections.singletonList(name)));
        assertNull(found.getAdapter().getView(found.getHeaderViewsCount(), null, found).findViewById(R.id.img_level).getBackground());
    }

    private String publish(long now, int goal) {
        com.alibaba.fastjson.JSONObject match = server.store.get("matches", "1");
        String title = "Contest " + Long.toString(now, 36);
        match.put("id", now);
        match.put("title", title);
        match.put("beginDate", now - 86400000L);
        match.put("endDate", now + 5000);
        match.put("goalValue", goal);
        server.store.put("matches", String.valueOf(now), match);
        return title;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The views are drawn in the order given: each one right of the one before on its line, or below it. */
    private static void inReadingOrder(View row, int... ids) {
        int[] at = new int[2];
        android.graphics.Rect before = null;
        for (int id : ids) {
            View view = row.findViewById(id);
            view.getLocationInWindow(at);
            android.graphics.Rect drawn = new android.graphics.Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
            String name = row.getResources().getResourceEntryName(id);
            assertTrue(name + " is drawn", view.isShown() && !drawn.isEmpty());
            assertTrue(name + " follows " + before + " at " + drawn, before == null || drawn.top >= before.bottom
                    || drawn.left >= before.right && drawn.top < before.bottom && drawn.bottom > before.top);
            before = drawn;
        }
    }

    /** Before the owner sets a notice, the zone's notice bar and the notice page say there is none. */
    @Test
    public void theZoneAndTheNoticePageSayThereIsNoNoticeYet() {
        GroupZoneActivity zone = zone(newGroup(Journey.registerNewUser(), "N" + Long.toString(System.currentTimeMillis(), 36)));
        TextView bar = zone.findViewById(R.id.groud_content);
        Journey.until("the zone loads its notice", () -> bar.getText().length() > 0);
        assertEquals(zone.getString(R.string.group_notice_null_txt), bar.getText().toString());
        zone.findViewById(R.id.layout_notice).performClick();
        GroupNoticeActivity notice = opened(GroupNoticeActivity.class);
        assertEquals(notice.getString(R.string.group_no_notice_txt), ((TextView) notice.findViewById(R.id.tv_content)).getText().toString());
    }

    /** The whole ranking's week and month tabs rank the members by their steps of this week and month. */
    @Test
    public void theWeekAndMonthTabsRankTheMembersSteps() {
        MainActivityNew owner = Journey.registerNewUser();
        bandWalks(2468);
        GroupCreateActivity create = createScreen(groupsPage(owner));
        ((EditText) create.findViewById(R.id.groud_name_edit_text)).setText("W" + Long.toString(System.currentTimeMillis(), 36));
        create.findViewById(R.id.tv_create).performClick();
        opened(EnterpriseGroupActivity.class).findViewById(R.id.find_more_ranking_layout).performClick();
        GroupRankingActivity ranking = opened(GroupRankingActivity.class);
        for (int tab : new int[]{R.id.tv_week_rank, R.id.tv_month_rank}) {
            ranking.findViewById(tab).performClick();
            Journey.until("the tab ranks the steps", () -> ranking.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof gz.calrovia.weidong.ui.activity.group.join.RankFragment && f.isVisible())
                    .anyMatch(f -> rows(f.getView().findViewById(R.id.xListView), R.id.step_count).equals(Collections.singletonList("2468"))));
        }
    }

    @Test
    public void membersSeeEachOthersStepsPostsLikesAndTheJoin() throws Exception {
        String ownerMobile = Journey.freshMobile();
        MainActivityNew owner = Journey.registerNewUser(ownerMobile);
        bandWalks(4321);
        GroupCreateActivity create = createScreen(groupsPage(owner));
        byte[] cover = pickCover(create);
        String name = "G" + Long.toString(System.currentTimeMillis(), 36);
        ((EditText) create.findViewById(R.id.groud_name_edit_text)).setText(name);
        create.findViewById(R.id.tv_create).performClick();
        EnterpriseGroupActivity page = opened(EnterpriseGroupActivity.class);
        ranks(page, "4321");
        // the owner posts in the group's zone
        GroupZoneActivity zone = zone(page);
        zone.findViewById(R.id.layout_right).performClick();
        GroupPublishCommentsActivity publish = opened(GroupPublishCommentsActivity.class);
        // sending nothing gets the popup that says so, and its button closes it
        publish.findViewById(R.id.layout_right).performClick();
        android.widget.PopupWindow empty = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Journey.idle(1);
        TextView says = empty.getContentView().findViewById(R.id.tv_poptitle), ok = empty.getContentView().findViewById(R.id.tv_comfire);
        assertEquals(publish.getString(R.string.group_nocontent_publicsh), says.getText().toString());
        assertTrue(says.getHeight() > 0 && ok.getHeight() > 0 && ok.getWidth() > 0);
        ok.performClick();
        assertTrue(!empty.isShowing());
        ((EditText) publish.findViewById(R.id.edt_content)).setText("Morningwalk");
        publish.findViewById(R.id.layout_right).performClick();
        Journey.until("the post is sent", publish::isFinishing);
        // and the group's notice, from the zone's notice bar
        zone.findViewById(R.id.layout_notice).performClick();
        GroupNoticeActivity notice = opened(GroupNoticeActivity.class);
        notice.findViewById(R.id.layout_right).performClick();
        GroupPublishCommentsActivity edit = opened(GroupPublishCommentsActivity.class);
        ((EditText) edit.findViewById(R.id.edt_content)).setText("Walkat7");
        edit.findViewById(R.id.layout_right).performClick();
        Journey.until("the notice is sent", edit::isFinishing);
        // and enters the group in the competition on offer, from the group page's menu
        Intent entered = enter(page, "Group step contest");

        // a second user finds the group by its name, joins from the search list, and likes the post
        MainActivityNew member = Journey.switchToNewUser(owner, Journey.freshMobile());
        bandWalks(6789);
        EnterpriseGroupActivity joined = join(member, name);
        ranks(joined, "6789", "4321");
        joined.findViewById(R.id.find_more_ranking_layout).performClick(); // the whole ranking, today's first
        ListView day = opened(GroupRankingActivity.class).findViewById(R.id.xListView);
        Journey.until("the day's ranking draws both", () -> drawn(day, R.id.step_count).equals(Arrays.asList("6789", "4321")));
        ListView joinedPage = joined.findViewById(R.id.listView);
        // and likes the owner's row of the day's ranking
        String memberName = UserManager.getInstance().getLoginUser().getName();
        joinedPage.getAdapter().getView(joinedPage.getHeaderViewsCount() + 1, null, joinedPage).findViewById(R.id.layout_likecount).performClick();
        Journey.until("the like counts", () -> rows(joinedPage, R.id.like_count).equals(Arrays.asList("0", "1")));
        Journey.until("the page lists the group's competition", () ->
                Journey.withText(joinedPage.getAdapter().getView(0, null, joinedPage), "Group step contest") != null); // in the page's header
        // the cover the owner took is the group's picture the member's app loaded
        GroupInfo info = LogicServices.getInstance().getGroupManager().getGroupInfoByGroupId(joined.getIntent().getLongExtra(EnterpriseGroupActivity.extraGroupId, 0));
        try (java.io.InputStream in = new java.net.URL(info.getIcon()).openStream()) {
            assertArrayEquals(cover, readAll(in));
        }
        GroupZoneActivity seen = zone(joined);
        Journey.until("the notice shows", () -> "Walkat7".contentEquals(((TextView) seen.findViewById(R.id.groud_content)).getText()));
        post(seen, "Morningwalk").findViewById(R.id.like_count).performClick();
        GroupZoneActivity memberZone = zone(joined);
        Journey.until("the like is kept", () -> "1".equals(((TextView) post(memberZone, "Morningwalk").findViewById(R.id.like_count)).getText().toString()));

        // the owner again: the ranking, the like, and a red dot for the join until the messages are read
        Activity in = Journey.smsLogin(Journey.logOut(member), ownerMobile);
        assertEquals(MainActivityNew.class, in.getClass());
        owner = (MainActivityNew) in;
        View dot = Journey.openMineTab(owner).getView().findViewById(R.id.iv_group_RedDot);
        Journey.until("the group dot shows", () -> dot.getVisibility() == View.VISIBLE);
        ActivityGroups groups = groupsPage(owner);
        menu(groups, R.id.group_message_layout);
        GroupMessageActivity messages = opened(GroupMessageActivity.class);
        ListView list = messages.findViewById(R.id.swipeMenuListView);
        Journey.until("the join message shows", () -> rows(list, R.id.message_content_text).toString().contains("joined " + name));
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(owner); // back on the main screen
        Journey.until("the group dot clears", () -> dot.getVisibility() != View.VISIBLE);

        // the groups page lists the group among the user's own, and opens it
        ListView mine = groups.findViewById(R.id.expandablelistview);
        Journey.until("my groups list the group", () -> rows(mine, R.id.tv_groupname).contains(name));
        for (int i = 0; i < mine.getAdapter().getCount() && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            TextView title = mine.getAdapter().getView(i, null, mine).findViewById(R.id.tv_groupname);
            if (title != null && name.equals(title.getText().toString())) mine.performItemClick(null, i, i);
        }
        EnterpriseGroupActivity again = opened(EnterpriseGroupActivity.class);
        ranks(again, "6789", "4321");
        // the owner's own row, in the ranking and above it, shows the like; tapped, it lists who liked it
        ListView ranking = again.findViewById(R.id.listView);
        assertEquals(Arrays.asList("0", "1"), rows(ranking, R.id.like_count));
        View header = ranking.getAdapter().getView(0, null, ranking);
        Journey.until("the owner's rank shows", () -> "\u7b2c2\u540d".contentEquals(((TextView) header.findViewById(R.id.user_rank)).getText()));
        assertEquals("1", ((TextView) header.findViewById(R.id.like_count)).getText().toString());
        ranking.getAdapter().getView(ranking.getHeaderViewsCount() + 1, null, ranking).findViewById(R.id.layout_likecount).performClick();
        ListView likers = opened(GroupSupportMeActivity.class).findViewById(R.id.xListView);
        Journey.until("the member's like is listed", () -> rows(likers, R.id.user_name).equals(
                Collections.singletonList(memberName + again.getString(R.string.group_support_txt))));
        // the group's members, from its info page: the holder label on the owner's row only
        again.findViewById(R.id.layout_right_top).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_info).performClick();
        opened(PersonalGroupInfoActivity.class).findViewById(R.id.layout_group_member).performClick();
        ListView people = opened(GroupMemberActivity.class).findViewById(R.id.swipeMenuListView);
        Journey.until("both members are listed", () -> rows(people, R.id.tv_name).size() == 2);
        List<Integer> holder = new ArrayList<>();
        for (int i = people.getHeaderViewsCount(); i < people.getAdapter().getCount() - people.getFooterViewsCount(); i++) {
            holder.add(people.getAdapter().getView(i, null, people).findViewById(R.id.tv_group_holder).getVisibility());
        }
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE), holder);
        View liked = post(zone(again), "Morningwalk");
        assertEquals("1", ((TextView) liked.findViewById(R.id.like_count)).getText().toString());
        // the competition's page (opened when the group entered it) ranks the group by its members' steps
        // while its data loads, the page offers no award (its button is the code's to set)
        org.robolectric.android.controller.ActivityController<CmpDetailActivity> loading = org.robolectric.Robolectric.buildActivity(CmpDetailActivity.class, entered).create();
        assertNotEquals("Claim award", ((TextView) loading.get().findViewById(R.id.publish_cmp)).getText().toString());
        ListView cmpRanks = loading.start().postCreate(null).resume().visible().get().findViewById(R.id.recode_list);
        View ours = Journey.until("the competition ranks the group", () -> cmpRanks.getHeaderViewsCount() > 0 ? cmpRanks.getAdapter().getView(0, null, cmpRanks) : null);
        assertEquals(name, ((TextView) ours.findViewById(R.id.nickName)).getText().toString());
        assertEquals("5555", ((TextView) ours.findViewById(R.id.recode_steps)).getText().toString()); // (6789 + 4321) / 2 a member
    }
}
