/*
 * Walks the debug tools the way a user would: from the settings page's debug entry, to the page of
 * debug buttons, to the UI list and into the environment switch. Each step clicks a view and takes
 * the intent that the shadow of the current activity recorded. A second test clicks every debug
 * button in turn, and a third calls the exercise-program page directly and reads the resulting
 * toast.
 */
package gz.calrovia.weidong.ui.activity.mine.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovia.commonlogic.config.ProtocolConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.activity.mine.DevChangedActivity;
import gz.calrovia.weidong.ui.activity.mine.SettingActivity;

/**
 * The settings page's debug entry leads to the debug pages; their UI list opens the
 * environment switch, which shows the server the app talks to.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugToolsTest {

    @Test
    public void settingsDebugEntryReachesTheEnvironmentSwitch() {
        Application app = RuntimeEnvironment.getApplication();
        // SettingActivity is built directly with Robolectric, without a registered user; setup
        // runs it through to resumed.
        Activity setting = Robolectric.buildActivity(SettingActivity.class, SettingActivity.createIntent(app)).setup().get();
        setting.findViewById(R.id.debug_text).performClick();
        // The debug entry's click leaves the started intent on this activity's shadow, where the
        // test picks it up.
        Intent debug = shadowOf(setting).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), debug.getComponent().getClassName());

        Activity pages = Robolectric.buildActivity(DebugActivity.class, debug).setup().get();
        ViewGroup buttons = pages.findViewById(R.id.container);
        View ui = null;
        // The UI button is the child whose view tag is "UI"; if more than one matches, the last
        // one wins.
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if ("UI".equals(buttons.getChildAt(i).getTag())) ui = buttons.getChildAt(i);
        }
        assertNotNull("no UI button among " + buttons.getChildCount(), ui);
        ui.performClick();
        Intent uiList = shadowOf(pages).getNextStartedActivity();
        assertEquals(DebugUIActivity.class.getName(), uiList.getComponent().getClassName());

        DebugUIActivity list = Robolectric.buildActivity(DebugUIActivity.class, uiList).setup().get();
        ListView rows = list.findViewById(R.id.lv);
        int row = -1;
        // The list's intents field backs its rows, so the index of the environment switch's intent
        // is the row to click.
        for (int i = 0; i < list.intents.size(); i++) {
            if (DevChangedActivity.class.getName().equals(list.intents.get(i).getComponent().getClassName())) row = i;
        }
        assertTrue("environment switch not listed", row >= 0);
        // The clicked position and id are both the row index found above.
        rows.performItemClick(null, row, row);
        Intent switchIntent = shadowOf(list).getNextStartedActivity();

        Activity env = Robolectric.buildActivity(DevChangedActivity.class, switchIntent).setup().get();
        String shown = ((TextView) env.findViewById(R.id.tv_domain)).getText().toString();
        // The domain label must end with the configured URL domain and point at the local address.
        assertTrue(shown, shown.endsWith(ProtocolConfig.getUrlDomain()));
        assertTrue(shown, shown.contains("127.0.0.1"));
    }

    @Test
    public void everyPageOfTheDebugEntryOpens() {
        Activity pages = Journey.open(DebugActivity.class, new Intent(Journey.registerNewUser(), DebugActivity.class));
        ViewGroup buttons = pages.findViewById(R.id.container);
        // The debug page must offer at least eleven buttons.
        assertTrue(buttons.getChildCount() >= 11);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            buttons.getChildAt(i).performClick();
            // Each button must open a page from the debug package; openNext opens whatever
            // activity the click started.
            Activity page = Journey.openNext(Journey.next(pages));
            assertTrue(page.getClass().getName(), page.getClass().getName().startsWith(DebugActivity.class.getPackage().getName()));
        }
    }

    /** The message button with no current exercise program says the plan is empty. */
    @Test
    public void theMessageButtonWithNoProgramSaysSo() {
        DebugExerciseProgramActivity page = Journey.open(DebugExerciseProgramActivity.class,
                new Intent(Journey.registerNewUser(), DebugExerciseProgramActivity.class));
        // Calling setMsgBean with null directly shows the toast; Journey.toastText reads the
        // latest one.
        page.setMsgBean(null);
        assertEquals("当前计划为空", Journey.toastText());
    }
}
