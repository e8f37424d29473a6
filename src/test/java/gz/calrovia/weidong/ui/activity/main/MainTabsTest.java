package gz.calrovia.weidong.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calrovia.component.usermanager.UserManager;
import com.iflytek.voiceads.conn.NativeDataRef;

import gz.calrovia.server.CalroviaServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.ad.manager.SplashAdManager;
import gz.calrovia.weidong.logic.home.healthstrategy.presenter.HealthStrategyClickHandler;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.activity.aerobicplan.AerobicPlanFragment;
import gz.calrovia.weidong.ui.fragment.dialog.ConfirmDialog;
import gz.calrovia.weidong.ui.fragment.main.HomeFragment;
import gz.calrovia.weidong.ui.fragment.main.bean.HomeHealthStrategyData;
import gz.calrovia.weidong.ui.fragment.main.MineFragment;
import gz.calrovia.weidong.ui.view.tab.TabBar;

/** The main screen of a logged-in user: each tab of its tab bar shows its own page, filled from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Test
    public void eachTabShowsItsOwnContent() throws Exception {
        MainActivityNew main = Journey.registerNewUser();
        String name = UserManager.getInstance().getLoginUser().getName();

        // home: the user's name in the header, the cards the server lists for the user
        Fragment home = tab(main, 0);
        assertTrue(home instanceof HomeFragment);
        assertEquals(name, text(home, R.id.tv_name));
        RecyclerView cards = home.getView().findViewById(R.id.mRecyclerView);
        Journey.until("the home cards are listed", () -> cards.getAdapter().getItemCount() > 0);

        // sport: the plan, run, walk and ride pages
        Fragment sport = tab(main, 1);
        assertTrue(sport instanceof AerobicPlanFragment);
        ViewPager pages = sport.getView().findViewById(R.id.viewPager);
        assertEquals(4, pages.getAdapter().getCount());
        assertEquals(main.getString(R.string.sport_title1), pages.getAdapter().getPageTitle(0));

        // me: the user's name and the entries of the me page
        Fragment mine = tab(main, 2);
        assertTrue(mine instanceof MineFragment);
        assertEquals(name, text(mine, R.id.fm_name_tv));
    }

    /** The tab names the operator publishes for the user show in the tab bar once the app starts again. */
    @Test
    public void theTabBarTakesTheTabNamesTheOperatorPublishes() throws Exception {
        Journey.registerNewUser();
        long userId = UserManager.getInstance().getLoginUserId();
        Files.write(new File(CalroviaServer.dataDir(), "home-tabs.json").toPath(), ("[{\"userId\":" + userId
                + ",\"pos\":2,\"tabName\":\"Move\"}]").getBytes(StandardCharsets.UTF_8));
        MainActivityNew main = Journey.restart();
        TabBar tabs = main.findViewById(R.id.mTabBar);
        Journey.until("the published name shows", () -> Journey.withText(tabs, "Move"));
    }

    /** A download ad in the home health list asks first: the home page shows its prompt. */
    @Test
    public void aDownloadAdInTheHealthListAsksBeforeItOpens() throws Exception {
        MainActivityNew main = Journey.registerNewUser();
        Fragment home = tab(main, 0);
        HomeHealthStrategyData ad = new HomeHealthStrategyData();
        ad.setAd(true);
        ad.setNativeAd(new SplashAdManager.AdViewHolder(home.getView(), new NativeDataRef(3)));
        HealthStrategyClickHandler.getInstance().onItemClick(main, home.getView(), ad);
        home.getChildFragmentManager().executePendingTransactions();
        assertTrue(home.getChildFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName()) instanceof ConfirmDialog);
    }

    private static Fragment tab(MainActivityNew main, int index) throws InterruptedException {
        Thread.sleep(200); // the tab bar takes one click per 150 ms (wall clock)
        TabBar tabs = main.findViewById(R.id.mTabBar);
        tabs.getChildAt(index).performClick();
        Journey.idle(2);
        return main.getSupportFragmentManager().findFragmentById(R.id.main_layout);
    }

    private static String text(Fragment fragment, int id) {
        TextView view = fragment.getView().findViewById(id);
        return view.getText().toString();
    }
}
