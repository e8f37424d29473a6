/*
 * Runs with CalroviaApplication set through @Config, so the application Robolectric creates can be
 * cast to it. The test checks that after two addActivity calls, getTopActivity returns the second
 * activity.
 */
package gz.calrovia.pedometer;

import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The older app's own Application keeps the open screens; the last one added is on top. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalroviaApplication.class)
public class CalroviaApplicationTest {

    @Test
    public void topActivityIsTheLastAdded() {
        CalroviaApplication app = (CalroviaApplication) RuntimeEnvironment.getApplication();
        // get() without setup only constructs the activities, which is enough because addActivity
        // needs no lifecycle here.
        Activity first = Robolectric.buildActivity(Activity.class).get();
        Activity second = Robolectric.buildActivity(Activity.class).get();
        app.addActivity(first);
        app.addActivity(second);
        assertSame(second, app.getTopActivity());
    }
}
