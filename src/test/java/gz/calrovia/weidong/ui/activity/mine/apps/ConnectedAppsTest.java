/*
 * Drives the connected-apps screens end to end under Robolectric, using the Journey helpers to
 * open activities, take the next started intent and poll a condition until it holds. The Fitbit
 * journey reads the sign-in page from the local server on port 18080 and follows its return link
 * into the status page that is already open. After revoking, it checks both the screen labels and
 * the server's Store. The Google Fit tests share the one process-wide manager that share()
 * returns, so each of them first drops any client a previous test left. Answers records every
 * listener callback as a string, so the order of calls and the failure codes can be compared as
 * one list.
 */
package gz.calrovia.weidong.ui.activity.mine.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.calrovia.component.fitbit.manager.FitbitManager;
import com.calrovia.component.googlefit.LSGoogleFitManager;
import com.calrovia.component.googlefit.constance.FitErrorType;
import com.calrovia.component.googlefit.constance.LSGGFitConnection;
import com.calrovia.component.googlefit.listener.DataLogListener;
import com.calrovia.component.googlefit.listener.DisableListener;
import com.calrovia.component.googlefit.listener.ConnectListener;
import com.calrovia.component.googlefit.resolution.ConnectResolutionError;
import com.calrovia.component.googlefit.resolution.StatusResolutionError;

import java.util.ArrayList;
import java.util.List;

import gz.calrovia.server.CalroviaServer;
import gz.calrovia.server.Store;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.start.Journey;

/**
 * Connecting Fitbit (its sign-in page hands back a code, the server trades it for the
 * account's token) shows connected when its page opens again; disconnecting revokes it. Google Fit
 * connects on a phone with a signed-in Google account and takes the app's writes; without one it
 * stays disconnected; its value checks and failure codes.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectedAppsTest {

    /**
     * Reads the Fitbit row's state label on the apps list; the tests compare it against the
     * me_apps_connected and me_apps_disconnected strings.
     */
    private static String fitbitState(Activity apps) {
        return ((TextView) apps.findViewById(R.id.tvFitbitState)).getText().toString();
    }

    /** The Fitbit page opened as if not connected: it shows connected only once the server hands out the token. */
    private static Activity fitbitPageOpenedAgain(Activity from) {
        Activity page = Journey.open(FitbitConnectionStatusActivity.class, FitbitConnectionStatusActivity.createIntent(from, false));
        // Journey.until keeps polling this condition, so the status label turning visible is the
        // only sign that the page has the token.
        Journey.until("the server's token reaches the page", () -> page.findViewById(R.id.tvConnectStatus).getVisibility() == View.VISIBLE);
        return page;
    }

    @Test
    public void fitbitConnectedAfterReopeningAndDisconnected() throws Exception {
        // A freshly registered user has no Fitbit link yet, so the row is expected to start out
        // disconnected.
        Activity apps = Journey.open(CalroviaAppsActivity.class, CalroviaAppsActivity.createIntent(Journey.registerNewUser()));
        String off = apps.getString(R.string.me_apps_disconnected), on = apps.getString(R.string.me_apps_connected);
        Journey.until("not connected", () -> off.equals(fitbitState(apps)));

        apps.findViewById(R.id.lyFitbit).performClick();
        // The status page is kept as a controller rather than opened through Journey, so that the
        // return link can later be delivered to this same instance with newIntent.
        ActivityController<FitbitConnectionStatusActivity> status =
                Robolectric.buildActivity(FitbitConnectionStatusActivity.class, Journey.next(apps)).setup();
        status.get().findViewById(R.id.tvConnect).performClick();
        // The connect click starts the browser through the application context, so its intent is
        // taken from the application's shadow and not the activity's.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String signIn = browser.getDataString();
        // The sign-in URL must point at the local server's authorize path and ask for the weight
        // scope.
        assertTrue(signIn, signIn.startsWith("http://127.0.0.1:18080/fitbit/oauth2/authorize") && signIn.contains("&scope=weight"));

        // Fitbit's page (allowed) sends the browser back to the return URL with the code it issued for the client id
        String allow = new java.util.Scanner(new java.net.URL(signIn).openStream(), "UTF-8").useDelimiter("\\A").next();
        // as a browser follows it: the screen the manifest gives the link; one already open (not a "standard" screen) gets it as a new intent
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(allow.substring(allow.indexOf('"') + 1, allow.lastIndexOf('"')))).addCategory(Intent.CATEGORY_BROWSABLE);
        // Asks the package manager which screen the manifest gives a browsable VIEW of the return
        // link. The link itself is the text between the first and last double quote of the page
        // the server sent back.
        android.content.pm.ActivityInfo taker = apps.getPackageManager().resolveActivity(link, 0).activityInfo;
        assertEquals(FitbitConnectionStatusActivity.class.getName(), taker.name);
        // A launch mode other than standard means a browser would hand the link to the existing
        // status page as a new intent, which is why the next step uses newIntent instead of
        // building a second page.
        assertTrue(taker.launchMode != android.content.pm.ActivityInfo.LAUNCH_MULTIPLE);
        status.newIntent(link);
        // After taking the code, the status page starts the apps list, and Journey.next takes that
        // intent.
        Activity back = Journey.open(CalroviaAppsActivity.class, Journey.next(status.get()));
        Journey.until("connected", () -> on.equals(fitbitState(back)));

        // opened again, the page learns the link from the server; disconnecting revokes it there
        Activity page = fitbitPageOpenedAgain(back);
        // When opened again, the page offers disconnect, which shows that it learned about the
        // link from the server.
        assertEquals(page.getString(R.string.me_apps_disconnect), ((TextView) page.findViewById(R.id.tvConnect)).getText().toString());
        page.findViewById(R.id.tvConnect).performClick();
        // Disconnecting first asks for confirmation; tvConfirm in the latest dialog accepts it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        // The page starts the apps list only after the revoke finishes, so the test polls until it
        // does and then opens that list.
        Activity last = Journey.open(CalroviaAppsActivity.class, Journey.until("revoked", () -> Journey.nextOrNull(page)));
        assertEquals(off, fitbitState(last));
        // The server's fitbit_links table, keyed by the logged-in user id, must no longer hold an
        // entry for this user.
        assertNull(new Store(CalroviaServer.dataDir()).get("fitbit_links", String.valueOf(CalroviaApplication.getLoginUserId2())));
    }

    @Test
    public void googleFitWithoutPlayServicesStaysDisconnected() {
        Activity apps = Journey.open(CalroviaAppsActivity.class, CalroviaAppsActivity.createIntent(Journey.registerNewUser()));
        apps.findViewById(R.id.lyGoogleFit).performClick();
        Activity page = Journey.open(GoogleFitConnectionStatusActivity.class, Journey.next(apps));
        TextView connect = page.findViewById(R.id.tvConnect);
        assertEquals(page.getString(R.string.me_apps_connect), connect.getText().toString());
        connect.performClick();
        // The test waits for the manager to report DisConnected, then checks that the page still
        // offers connect and hides the connected label.
        Journey.until("the connection attempt ends", () -> LSGoogleFitManager.share().getConnection() == LSGGFitConnection.DisConnected);
        assertEquals(View.VISIBLE, connect.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tvConnectStatus).getVisibility());
        // The apps list underneath the Google Fit page also still reads disconnected.
        assertEquals(apps.getString(R.string.me_apps_disconnected), ((TextView) apps.findViewById(R.id.tvGoogleFit)).getText().toString());
    }

    @Test
    public void googleFitConnectsWithThePhonesGoogleAccount() {
        // A system property with a per-run value from nanoTime; the finally block clears it so it
        // does not carry over into other tests in this JVM.
        System.setProperty("standin.google.idtoken", "google-account-" + System.nanoTime());
        LSGoogleFitManager.share().disableService(null); // the client an earlier test left in this JVM's manager, dropped the manager's way
        try {
            Activity apps = Journey.open(CalroviaAppsActivity.class, CalroviaAppsActivity.createIntent(Journey.registerNewUser()));
            apps.findViewById(R.id.lyGoogleFit).performClick();
            Activity page = Journey.open(GoogleFitConnectionStatusActivity.class, Journey.next(apps));
            page.findViewById(R.id.tvConnect).performClick();
            Journey.until("the page shows connected", () -> page.findViewById(R.id.tvConnectStatus).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, page.findViewById(R.id.tvConnect).getVisibility());
            // The apps list is opened fresh from the page so it reads the connection state again.
            Activity back = Journey.open(CalroviaAppsActivity.class, CalroviaAppsActivity.createIntent(page));
            assertEquals(back.getString(R.string.me_apps_connected), ((TextView) back.findViewById(R.id.tvGoogleFit)).getText().toString());
            Answers answers = new Answers();
            // Timestamps are given in seconds, derived from the current milliseconds.
            LSGoogleFitManager.share().logStep(8000, System.currentTimeMillis() / 1000, answers);
            LSGoogleFitManager.share().logWeight(70.5f, System.currentTimeMillis() / 1000, answers);
            // The writes answer asynchronously, so the test waits for both callbacks before
            // comparing them in arrival order.
            Journey.until("Google Fit takes both", () -> answers.got.size() == 2);
            assertEquals(java.util.Arrays.asList("ok", "ok"), answers.got);
        } finally {
            System.clearProperty("standin.google.idtoken");
            // Teardown disconnects the shared manager and waits until it reports DisConnected, so
            // the next test starts with no connection.
            LSGoogleFitManager.share().disableService(null);
            Journey.until("disconnected", () -> LSGoogleFitManager.share().getConnection() == LSGGFitConnection.DisConnected);
        }
    }

    /** What Google Fit answered, in order: "ok", "resolve" or the failure code. */
    private static class Answers implements ConnectListener, DisableListener, DataLogListener {
        /**
         * Callbacks append to this list, so it keeps the order in which the answers arrived.
         */
        final List<String> got = new ArrayList<>();
        public void onSuccess() { got.add("ok"); }
        /**
         * A failure is stored as its code in decimal, which is why the expected lists use
         * String.valueOf.
         */
        public void onFailure(int resultCode) { got.add(String.valueOf(resultCode)); }
        /**
         * Both kinds of resolution are recorded the same way, as "resolve".
         */
        public void onResolution(ConnectResolutionError resolution) { got.add("resolve"); }
        public void onResolution(StatusResolutionError resolution) { got.add("resolve"); }
    }

    @Test
    public void googleFitChecksValuesAndMapsPlayServicesFailures() {
        LSGoogleFitManager fit = LSGoogleFitManager.share();
        Answers answers = new Answers();
        fit.disableService(answers);                       // not connected: done at once, client dropped
        fit.logWeight(70f, 1000, answers);                 // no client
        fit.logWeight(651f, 1000, answers);                // over 650 kg
        fit.logHeight(2.8f, 1000, answers);                // over 2.7 m
        fit.logDsitance(6000f, 0, 60, answers);            // 100 m/s
        fit.logDsitance(1800f, 60, 60, answers);           // no time span
        fit.enableService(answers);                        // no Play services: SERVICE_MISSING
        // The six calls above answer at once; the enable attempt answers later, making seven
        // answers in total.
        Journey.until("the connection answers", () -> answers.got.size() == 7);
        // The step is logged only after the connection has answered, which keeps its answer in
        // eighth place.
        fit.logStep(500, 1000, answers);                   // client not connected: API_NOT_CONNECTED
        Journey.until("the write answers", () -> answers.got.size() == 8);
        String out = String.valueOf(FitErrorType.DATA_OUT_OF_RANGE);
        // The four range rejections share DATA_OUT_OF_RANGE, and the list matches the order of the
        // calls above.
        assertEquals(java.util.Arrays.asList("ok", String.valueOf(FitErrorType.NO_CLIENT), out, out, out, out, "8195", "8208"), answers.got);
    }

    @Test
    public void fitbitSignInAsksForEveryScopeWhenNoneIsGiven() {
        // With a null scope, the sign-in URL asks for every scope.
        String url = FitbitManager.shareManager().getLoginPageUrl("client-1", "lswearable://callback", null);
        // The nine scopes are joined by '+' in this fixed order, straight after client_id and the
        // redirect_uri, which is not encoded.
        assertTrue(url, url.contains("client_id=client-1&redirect_uri=lswearable://callback&scope=sleep+settings+nutrition+activity+social+heartrate+profile+weight+location"));
    }
}
