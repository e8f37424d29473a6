/*
 * Runs the push path against the local CalroviaServer: the older main screen opens the push
 * channel, the app goes to the background, and a push posted over HTTP must become a notification
 * whose tap opens the match screen with its ids. Other tests check that a push reaches only open
 * channels, that an unknown token is refused, and that the push processor URL-encodes its token;
 * progress is awaited by polling with Journey.until.
 */
package gz.calrovia.weidong.logic.push.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.calrovia.commonlogic.pushprocessor.PushProcessorImpl;

import gz.calrovia.server.CalroviaServer;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.activity.group.competition.CmpDetailActivity;
import gz.calrovia.weidong.ui.activity.main.MainActivity;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;

/**
 * The websocket push: the older main screen (main.MainActivity) starts it in onCreate.
 */
@RunWith(RobolectricTestRunner.class)
public class WebSocketPushTest {

    @Test
    public void aPushFromTheServerShowsANotificationWhoseTapOpensTheMatch() throws Exception {
        MainActivityNew main = Journey.registerNewUser();
        long userId = CalroviaApplication.getLoginUserId2();
        // the older main screen starts the push (nothing in the build opens it: started directly)
        MainActivity older = Journey.open(MainActivity.class, MainActivity.makeIntent(RuntimeEnvironment.getApplication(), false));
        // The server writes its events to server.log in its data directory; the tests wait on
        // lines there to see what the server did.
        File log = new File(CalroviaServer.dataDir(), "server.log");
        Journey.until("the push channel opens", () -> new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8)
                .contains("push channel open for user " + userId));

        // the user leaves the app: pushes then show as notifications
        new Instrumentation().callActivityOnPause(older);
        new Instrumentation().callActivityOnPause(main);
        // Posting only after this flag clears keeps the push from landing while the app still
        // counts as in front.
        Journey.until("the app is in the background", () -> !CalroviaApplication.isForegroundReady());

        // recordId is itself a JSON string carrying groupId 12 and matchId 34, which reappear as
        // the groupid and matchid extras below.
        String sent = post("/websocket/push?userId=" + userId, "{\"action\":\"contest_jump_msg\",\"data\":{\"title\":\"Match\","
                + "\"content\":\"Your league starts\",\"recordId\":\"{\\\"groupId\\\":12,\\\"matchId\\\":34}\"}}");
        // The reply counts the channels reached; sent 1 means the open channel took the push, and
        // the reply is the failure message.
        assertEquals(sent, true, sent.contains("\"sent\":1"));

        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = Journey.until("a notification shows", () -> {
            for (Notification n : shadowOf(manager).getAllNotifications()) {
                if ("Match".equals(n.extras.getString(Notification.EXTRA_TITLE))) return n;
            }
            return null;
        });
        assertEquals("Your league starts", shown.extras.getString(Notification.EXTRA_TEXT));

        // Drains activities already started, so the next one read is the one the tap opens.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        shown.contentIntent.send();
        Intent opened = Journey.until("the tap opens a screen", () -> shadowOf(app).getNextStartedActivity());
        assertEquals(CmpDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(12L, opened.getLongExtra("groupid", 0));
        assertEquals(34L, opened.getLongExtra("matchid", 0));
    }

    @Test
    public void theChannelRefusesAnUnknownTokenAndAPushReachesOnlyOpenChannels() throws Exception {
        Journey.registerNewUser();
        // a push to a user with no open channel reaches nobody
        String sent = post("/websocket/push?userId=" + (CalroviaApplication.getLoginUserId2() + 1000), "{\"action\":\"SYNC_USER\"}");
        assertEquals(sent, true, sent.contains("\"sent\":0"));
        // The channel is served one port above the HTTP port that post uses.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + (CalroviaServer.port() + 1)
                + "/websocket/connect?accessToken2=nosuchtoken&userId=" + CalroviaApplication.getLoginUserId2()).openConnection();
        // The WebSocket key header makes this an upgrade request; the server must still answer 401
        // for the unknown token.
        c.setRequestProperty("Sec-WebSocket-Key", "dGhlIHNhbXBsZSBub25jZQ==");
        assertEquals(401, c.getResponseCode());
    }

    @Test
    public void thePushProcessorSendsTheTokenEncodedInItsAddress() {
        CalroviaServer.startInBackground();
        long n = System.currentTimeMillis(); // the server's log outlives a run
        // The timestamp makes the token unique, so only this run's connect line can end the wait,
        // where +, / and = must appear as %2B, %2F and %3D.
        new PushProcessorImpl().startProcess("ab+" + n + "/ef=");
        File log = new File(CalroviaServer.dataDir(), "server.log");
        Journey.until("the channel hears the token encoded", () -> new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8)
                .contains("/websocket/connect?accessToken=ab%2B" + n + "%2Fef%3D"));
    }

    private static String post(String path, String json) throws Exception {
        // Posts JSON to the HTTP port and returns the reply body; a 4xx or 5xx status makes
        // getInputStream throw instead.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + CalroviaServer.port() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
