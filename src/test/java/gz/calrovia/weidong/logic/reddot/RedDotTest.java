package gz.calrovia.weidong.logic.reddot;

import static org.junit.Assert.assertNotNull;

import com.calrovia.component.usermanager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import gz.calrovia.server.CalroviaServer;
import gz.calrovia.server.Store;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.reddot.manager.RedDotCache;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;

/**
 * The server's red dot for the user reaches the app when the Mine tab opens, until it is
 * cleared. Only the cache can be checked: every view that shows a dot looks it up under the key ""
 * (MineFragment.updateMessageBadge, MainActivityNew.onRedDotUpdated), which never matches, and
 * nothing in the code calls RedDotManager.clearRedDot, so the test calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class RedDotTest {

    @Test
    public void theMessageCentreDotIsFetchedOnTheMineTabUntilCleared() throws Exception {
        MainActivityNew main = Journey.registerNewUser();
        long userId = UserManager.getInstance().getLoginUserId();
        Files.write(new File(CalroviaServer.dataDir(), "red-dots.json").toPath(), ("[{\"userId\":" + userId
                + ",\"id\":1,\"redDotId\":7,\"redDotName\":\"消息中心\",\"redDotType\":2,\"detail\":{\"count\":3}}]")
                .getBytes(StandardCharsets.UTF_8));
        Journey.openMineTab(main);
        Journey.until("the Mine tab fetches the dot", () -> RedDotCache.findShownRedDot("消息中心"));

        LogicServices.getInstance().getRedDotManager().clearRedDot(7);
        Journey.until("the server keeps the clear", () -> new Store(CalroviaServer.dataDir()).get("red_dots_cleared", userId + ":7"));
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(main); // the Mine tab fetches again
        Journey.until("the next fetch hides it", () -> RedDotCache.findShownRedDot("消息中心") == null);
        assertNotNull(RedDotCache.findRedDotByName("消息中心"));
    }
}
