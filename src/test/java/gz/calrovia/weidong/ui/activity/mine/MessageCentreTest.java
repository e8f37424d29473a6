/*
 * Drives the message centre web page end to end. A helper opens the page from the Mine tab, and
 * the tests call the page's LSJSBridge by reflection. They read the app's replies from the URL the
 * shadow web view last loaded, because replies reach the page as loaded URLs. tapPush feeds a
 * received-notification intent to the push service, then sends the posted notification's content
 * intent and returns the start it causes. fetch downloads the served pages so their content can be
 * checked alongside the app's side.
 */
package gz.calrovia.weidong.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.jpush.android.api.JPushInterface;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.push.manager.PushCommonService;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.utils.WebUrls;

/** The message centre page (Mine's bv_message_center_num) with its bridges (size, share), and a push opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    /** The Mine tab's message centre entry (bv_message_center_num) opens the page. */
    private static WebViewActivity messageCentre(MainActivityNew main) {
        // The click only queues a start request. Journey.next takes that intent and Journey.open
        // builds the web screen from it, so its url extra can be compared with messageListUrl.
        Journey.openMineTab(main).getView().findViewById(R.id.bv_message_center_num).performClick();
        WebViewActivity screen = Journey.open(WebViewActivity.class, Journey.next(main));
        assertEquals(WebUrls.messageListUrl, screen.getIntent().getStringExtra("url"));
        return screen;
    }

    @Test
    public void pageLoadsFromTheServerAndTheBridgeAnswersIt() throws Exception {
        WebViewActivity screen = messageCentre(Journey.registerNewUser());
        // R.id.webview is the screen's wrapper view, so the engine's WebView is searched for
        // inside it before it is shadowed.
        WebView view = webView(screen.findViewById(R.id.webview));
        ShadowWebView web = shadowOf(view);
        String page = fetch(WebUrls.messageListUrl);
        // The page text is passed as the assertion message, so a failure prints what the server
        // served.
        assertTrue(page, page.contains("LSJSBridge.send('getNativeAppDefaultSize', '{}', 'size')"));

        // what the page's script calls, and the answer the app hands back to it
        Object bridge = web.getJavascriptInterface("LSJSBridge");
        assertNotNull(bridge);
        // The bridge is reached by reflection rather than through a compiled type. send takes the
        // same three strings the page's script passes: handler name, JSON arguments and response
        // id.
        bridge.getClass().getMethod("send", String.class, String.class, String.class)
                .invoke(bridge, "getNativeAppDefaultSize", "{}", "size");
        // The reply is loaded into the web view as a URL, so the wait polls the last loaded URL
        // for the response id "size" passed above.
        Journey.until("the answer reaches the page", () -> String.valueOf(web.getLastLoadedUrl()).contains("\"responseId\":\"size\""));
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().contains("statusBarHeight"));
    }

    @Test
    public void pageSharesThroughTheShareBridgeAndGetsTheResult() throws Exception {
        WebViewActivity screen = messageCentre(Journey.registerNewUser());
        ShadowWebView web = shadowOf(webView(screen.findViewById(R.id.webview)));
        Object bridge = web.getJavascriptInterface("LSJSBridge");
        bridge.getClass().getMethod("send", String.class, String.class, String.class).invoke(bridge, "shareUrl",
                "{\"url\":\"" + WebUrls.messageListUrl + "\",\"title\":\"Messages\",\"desc\":\"Read them\"}", "s1");

        // the share panel (WeChat, Moments, QQ, copy link); no WeChat app here, so the share fails
        RecyclerView targets = Journey.until("the share panel shows",
                () -> Journey.find(screen.getWindow().getDecorView(), RecyclerView.class));
        // A RecyclerView makes no child views until it is measured and laid out. The 1080 by 400
        // layout gives the four targets room, so getChildAt(0) exists.
        targets.measure(0, 0);
        targets.layout(0, 0, 1080, 400);
        assertEquals(4, targets.getAdapter().getItemCount());
        targets.getChildAt(0).performClick();
        Journey.until("the result reaches the page's shareCallback", () -> String.valueOf(web.getLastLoadedUrl()).contains("\"handlerName\":\"shareCallback\""));
        // With no WeChat app present the first target's share fails, and the page is expected to
        // get data "2" through shareCallback.
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().contains("{\"data\":\"2\","));
    }

    @Test
    public void pushShowsANotificationWhoseTapOpensItsPage() throws Exception {
        messageCentre(Journey.registerNewUser());
        Application app = RuntimeEnvironment.getApplication();
        String url = WebUrls.messageListUrl + "?from=push";
        // The data field is itself a JSON string inside the JSON extras, hence the doubly escaped
        // quotes around the url.
        Intent opened = tapPush(7, "{\"viewType\":\"website\",\"data\":\"{\\\"url\\\":\\\"" + url + "\\\"}\"}");
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(url, opened.getStringExtra("url"));

        // a push with an app link (viewType AppJumpView, as the small goals send): the link opens its page
        Intent link = tapPush(8, "{\"viewType\":\"AppJumpView\",\"appJumpSchema\":\"lswearable://web?title=Goals&url=" + Uri.encode(WebUrls.goalsUrl) + "\"}");
        // The app link names a custom scheme rather than a class, so the package manager resolves
        // the handling activity before that screen is opened with a copy of the intent.
        ResolveInfo screen = app.getPackageManager().resolveActivity(link, 0);
        WebViewActivity page = Journey.open(WebViewActivity.class, new Intent(link).setClassName(app, screen.activityInfo.name));
        assertEquals(WebUrls.goalsUrl, page.getIntent().getStringExtra("url"));
        assertTrue(fetch(WebUrls.goalsUrl).contains("<title>Small goals</title>"));
    }

    /** A push with these extras: its notification shows, and its tap starts the intent this gives. */
    private static Intent tapPush(int id, String extras) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, id)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "New message")
                .putExtra(JPushInterface.EXTRA_ALERT, "You have a new message")
                .putExtra(JPushInterface.EXTRA_EXTRA, extras);
        // startCommand hands the service the intent the push SDK would broadcast. The notification
        // is then looked up under the same id passed in.
        Robolectric.buildService(PushCommonService.class, push).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Journey.until("a notification shows", () -> shadowOf(manager).getNotification(id));
        Notification shown = shadowOf(manager).getNotification(id);
        assertEquals("New message", shown.extras.getString(Notification.EXTRA_TITLE));

        // Drains every start request left by earlier steps, so the intent read after the tap
        // belongs to the tap.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        // Sending the notification's content intent acts as the user's tap.
        shown.contentIntent.send();
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity call
        // below still returns it.
        Journey.until("the tap opens a screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** The engine's web view inside the screen's LSWebView. */
    private static WebView webView(View view) {
        // A depth-first search that returns the first WebView met, or null when the subtree holds
        // none.
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String fetch(String address) throws Exception {
        try (InputStream in = new URL(address).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads 4096-byte chunks until read returns -1. The bytes are decoded as UTF-8 only
            // once all are read, so a character split across two chunks is not broken.
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
