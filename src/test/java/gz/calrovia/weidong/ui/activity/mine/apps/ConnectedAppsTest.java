package gz.calrovia.weidong.ui.activity.mine.apps;

import static org.junit.Assert.assertEquals;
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

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.start.Journey;

/**
 * Job 74: connecting Fitbit (its sign-in page hands back a code, the server trades it for the
 * account's token) shows connected when the apps page opens again; disconnecting revokes it.
 * Google Fit without Google Play services stays disconnected.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectedAppsTest {

    private static String fitbitState(Activity apps) {
        return ((TextView) apps.findViewById(R.id.tvFitbitState)).getText().toString();
    }

    @Test
    public void fitbitConnectedAfterReopeningAndDisconnected() {
        Activity apps = Journey.open(CalroviaAppsActivity.class, CalroviaAppsActivity.createIntent(Journey.registerNewUser()));
        String off = apps.getString(R.string.me_apps_disconnected), on = apps.getString(R.string.me_apps_connected);
        Journey.until("not connected", () -> off.equals(fitbitState(apps)));

        apps.findViewById(R.id.lyFitbit).performClick();
        ActivityController<FitbitConnectionStatusActivity> status =
                Robolectric.buildActivity(FitbitConnectionStatusActivity.class, Journey.next(apps)).setup();
        status.get().findViewById(R.id.tvConnect).performClick();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String signIn = browser.getDataString();
        assertTrue(signIn, signIn.startsWith("http://127.0.0.1:18080/fitbit/oauth2/authorize") && signIn.contains("&scope=weight"));

        // Fitbit's page sends the browser back to the return URL with the code
        status.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("lswearable://callback?viewType=fitbitAuth&code=c0de")));
        Activity back = Journey.open(CalroviaAppsActivity.class, Journey.next(status.get()));
        Journey.until("connected", () -> on.equals(fitbitState(back)));
        Activity reopened = Journey.open(CalroviaAppsActivity.class, CalroviaAppsActivity.createIntent(back));
        Journey.until("connected after reopening", () -> on.equals(fitbitState(reopened)));

        reopened.findViewById(R.id.lyFitbit).performClick();
        Activity page = Journey.open(FitbitConnectionStatusActivity.class, Journey.next(reopened));
        Journey.until("page shows connected", () -> page.findViewById(R.id.tvConnectStatus).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.tvConnect).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        Intent afterRevoke = Journey.until("revoked", () -> Journey.nextOrNull(page));
        Activity last = Journey.open(CalroviaAppsActivity.class, afterRevoke);
        assertEquals(off, fitbitState(last));
        Activity again = Journey.open(CalroviaAppsActivity.class, CalroviaAppsActivity.createIntent(last));
        Journey.idle(1);
        assertEquals(off, fitbitState(again));
    }

    @Test
    public void googleFitWithoutPlayServicesStaysDisconnected() {
        Activity apps = Journey.open(CalroviaAppsActivity.class, CalroviaAppsActivity.createIntent(Journey.registerNewUser()));
        apps.findViewById(R.id.lyGoogleFit).performClick();
        Activity page = Journey.open(GoogleFitConnectionStatusActivity.class, Journey.next(apps));
        TextView connect = page.findViewById(R.id.tvConnect);
        assertEquals(page.getString(R.string.me_apps_connect), connect.getText().toString());
        connect.performClick();
        Journey.idle(1);
        assertEquals(View.VISIBLE, connect.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tvConnectStatus).getVisibility());
        assertEquals(apps.getString(R.string.me_apps_disconnected), ((TextView) apps.findViewById(R.id.tvGoogleFit)).getText().toString());
    }
}
