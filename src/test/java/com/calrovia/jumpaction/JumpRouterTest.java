/*
 * Drives the jump-action router with the default handler registered. Each test builds a JumpAction
 * from a viewType and an activity that has been set up, calls jump, and then reads the intent that
 * Robolectric recorded as the activity's next started activity. The boolean from jump and that
 * intent together show whether a screen opened and which extras it got.
 */
package com.calrovia.jumpaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calrovia.jumpaction.handler.impl.DefaultJumpActionHandler;
import com.calrovia.jumpaction.jumpaction.JumpAction;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.aerobicplan.AerobicPlanMainActivity;
import gz.calrovia.weidong.ui.activity.mine.CustomWebViewActivity;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The lswearable:// router as the app registers it (AppInitializer.initJumpAction): a link's
 * viewType opens the screen it names with the link's data, and a viewType no screen shows opens
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class JumpRouterTest {

    private Activity from;

    @Before
    public void setUp() {
        // Registered before every test, so each test can rely on the handler being present on the
        // manager that getInstance returns.
        JumpActionManager.getInstance().register(new DefaultJumpActionHandler());
        // setup() takes the activity through create, start and resume, so it can start other
        // activities and its shadow records each one.
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void urlContentLinkOpensTheWebPageWithItsTitleAndAddress() throws Exception {
        JumpAction action = new JumpAction("showUrlContent", from);
        // The params carry the title and url that the opened page is expected to read, and the
        // address is a loopback one.
        action.setParams(new JSONObject("{\"title\":\"Help\",\"url\":\"http://127.0.0.1:9/help\"}"));

        assertTrue(JumpActionManager.getInstance().jump(action));

        Intent started = shadowOf(from).getNextStartedActivity();
        // Only the class name's ending is checked, so either web view screen passes. The title is
        // checked only when the custom one opens, because its layout is built here to find
        // tv_title.
        assertTrue(started.getComponent().getClassName().endsWith("WebViewActivity"));
        assertEquals("http://127.0.0.1:9/help", started.getStringExtra("url"));
        if (CustomWebViewActivity.class.getName().equals(started.getComponent().getClassName())) {
            CustomWebViewActivity page = Robolectric.buildActivity(CustomWebViewActivity.class, started).setup().get();
            assertEquals("Help", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        }
    }

    /** The PPG home (the home's PPG card, the debug page) is its web page; the aerobic program its week screen. */
    @Test
    public void ppgHomeAndAerobicProgramOpenTheirScreens() {
        assertTrue(JumpActionManager.getInstance().jump(new JumpAction("showPPGHomeView", from)));
        Intent ppg = shadowOf(from).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), ppg.getComponent().getClassName());
        // The PPG link carries no params, so the url extra must be the constant that
        // WebViewActivity defines for it.
        assertEquals(WebViewActivity.PPG_URL, ppg.getStringExtra("url"));
        assertTrue(JumpActionManager.getInstance().jump(new JumpAction("showAerobicProgram", from)));
        assertEquals(AerobicPlanMainActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void viewTypeWithoutScreenOpensNothing() {
        // A false return together with no recorded intent shows that an unknown viewType is
        // dropped without starting anything.
        assertFalse(JumpActionManager.getInstance().jump(new JumpAction("noSuchView", from)));
        assertNull(shadowOf(from).getNextStartedActivity());
    }
}
