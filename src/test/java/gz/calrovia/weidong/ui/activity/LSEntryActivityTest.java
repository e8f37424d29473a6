package gz.calrovia.weidong.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.activity.bloodsugar.BloodSugarItemsActivity;
import gz.calrovia.weidong.ui.activity.heartrate.HeartRateMainNewActivity;
import gz.calrovia.weidong.ui.activity.home.datablock.EditDataBlockActivity;
import gz.calrovia.weidong.ui.activity.main.LaunchActivity;

/** An lswearable://jump link, which the app's entry screen takes, opens the screen its viewType names. */
@RunWith(RobolectricTestRunner.class)
public class LSEntryActivityTest {

    @Test
    public void aLinkOpensTheScreenItsViewTypeNames() {
        Journey.registerNewUser();
        LSEntryActivity entry = follow("lswearable://jump?viewType=showHeartrateResultList");
        assertTrue(entry.isFinishing());
        assertEquals(HeartRateMainNewActivity.class.getName(), Journey.next(entry).getComponent().getClassName());
        Journey.open(BloodSugarItemsActivity.class, Journey.next(follow("lswearable://jump?viewType=showBloodSugarListView")));
        Journey.open(EditDataBlockActivity.class, Journey.next(follow("lswearable://jump?viewType=showEditDataBlockView")));

        // the link's data (Base64 JSON) comes to the screen: a web page with its title and address
        String data = Base64.encodeToString("{\"title\":\"Help\",\"url\":\"http://127.0.0.1:18080/help.html\"}"
                .getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        Intent page = Journey.next(follow("lswearable://jump?viewType=showUrlContent&data=" + data));
        assertTrue(page.getComponent().getClassName().endsWith("WebViewActivity"));
        assertEquals("http://127.0.0.1:18080/help.html", page.getStringExtra("url"));
    }

    @Test
    public void aLinkBeforeLoginOpensTheLaunchScreen() {
        Journey.agreeConsent();
        Journey.idle(5);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the launch screen's own next screen
        Intent next = Journey.next(follow("lswearable://jump?viewType=showHeartrateResultList"));
        assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A link whose data is not Base64 still opens the screen its viewType names. */
    @Test
    public void aLinkWithBadDataStillOpensItsScreen() {
        Journey.registerNewUser();
        Intent next = Journey.next(follow("lswearable://jump?viewType=showHeartrateResultList&data=Hello"));
        assertEquals(HeartRateMainNewActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A pushed link opened while no screen is open is handed to the entry screen. */
    @Test
    public void aPushedLinkWithNoScreenOpenReachesTheEntryScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertNull(CalroviaApplication.getInstance().getTopActivity());
        LogicServices.getInstance().getJumpActionManager().parseJpushJump(app, "AppJumpView",
                new JSONObject().put("appJumpSchema", "lswearable://jump?viewType=showHeartrateResultList"), null);
        assertEquals("lswearable://jump?viewType=showHeartrateResultList", shadowOf(app).getNextStartedActivity().getDataString());
    }

    /** The link as the system hands it to the app: the activity whose intent filter takes it is the entry screen. */
    private static LSEntryActivity follow(String uri) {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.getPackageName());
        assertEquals(LSEntryActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        return Robolectric.buildActivity(LSEntryActivity.class, link).setup().get();
    }
}
