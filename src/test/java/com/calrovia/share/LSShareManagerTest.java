/*
 * Exercises the share manager after it is initialised with a default config before each test.
 * Results reach the test through a StateListener that appends each ShareResult to a list, and
 * started screens are read from the application's Robolectric shadow. The cases cover a target
 * that works through an action screen, a target with no platform, and the share panel's tap
 * handling when it is shown without a callback.
 */
package com.calrovia.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.calrovia.share.listener.StateListener;
import com.calrovia.share.manager.LSShareManager;
import com.calrovia.share.param.ShareContent;
import com.calrovia.share.param.ShareResult;
import com.calrovia.share.platform.weibo.PopupPanel;
import com.calrovia.share.ui.BaseActionActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LSShareManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds every result the listener receives, in arrival order, and the tests read its size and
     * first entry.
     */
    private final List<ShareResult> results = new ArrayList<>();
    private final StateListener listener = new StateListener() {
        @Override
        public void onState(Activity activity, ShareResult result) {
            results.add(result);
        }
    };

    @Before
    public void setUp() {
        // Re-initialises the manager before each test, with a config built from the test
        // application.
        ShareManager.getInstance().init(app, new ShareConfig.Builder(app).build());
    }

    @Test
    public void copyLinkRunsOnTheActionScreenAndPutsTheLinkOnTheClipboard() {
        ShareContent content = ShareContent.create("title", "desc");
        content.setImagePath("http://127.0.0.1/page");
        // Target 308 does not finish at once: it starts BaseActionActivity, and the copy and the
        // result happen only when that screen is created.
        LSShareManager.share(308, content, listener);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BaseActionActivity.class.getName(), started.getComponent().getClassName());
        // create() alone is enough, because the result is reported and the clipboard is set by the
        // end of onCreate.
        Robolectric.buildActivity(BaseActionActivity.class, started).create();

        assertEquals(1, results.size());
        // Exactly one result is expected, with type 2, and the clipboard's first item must hold
        // the text that was set as the image path.
        assertEquals(2, results.get(0).resultType);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1/page", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aTargetWithoutPlatformIsReportedAsAnErrorAndOpensNothing() {
        // With no platform behind target 302, the listener gets type 1 carrying target 302, and no
        // screen is started.
        LSShareManager.share(302, ShareContent.create("title", "desc"), listener);

        assertEquals(1, results.get(0).resultType);
        assertEquals(302, results.get(0).target);
        assertNull(shadowOf(app).getNextStartedActivity());
        // Target 101 reports its client as not installed and 302 as unavailable, while 103 counts
        // as installed even under Robolectric.
        assertFalse(LSShareManager.isClientInstalled(101));
        assertFalse(LSShareManager.isPlatformAvailable(302));
        assertTrue(LSShareManager.isClientInstalled(103));
    }

    @Test
    public void aPanelShownWithoutCallbackStillShowsTheErrorOfATappedItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PopupPanel panel = new PopupPanel(activity);
        // The panel is shown with a null callback and 302 as its only type.
        panel.showForTypes(ShareContent.create("title", "desc"), null, 302);

        // Item 0 is tapped with a null view, and a toast must still appear, so the panel reports
        // the error without any callback.
        panel.onClick(null, 0);

        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
