package gz.calrovia.weidong.reciver;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The system's time-zone broadcast reaches the app's TimezoneReceiver through the manifest. */
@RunWith(RobolectricTestRunner.class)
public class TimezoneReceiverTest {

    @Test
    public void timeZoneChangeReachesTheReceiver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent changed = new Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra("time-zone", "Asia/Tokyo");
        boolean found = false;
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(changed, 0)) {
            if (TimezoneReceiver.class.getName().equals(info.activityInfo.name)) {
                found = true;
                // signed out, so no band of the user: nothing is sent and nothing fails
                ((BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance()).onReceive(app, changed);
            }
        }
        assertTrue("TimezoneReceiver is not registered for " + changed.getAction(), found);
    }
}
