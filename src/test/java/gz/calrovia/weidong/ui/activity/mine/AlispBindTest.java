package gz.calrovia.weidong.ui.activity.mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calrovia.component.usermanager.util.AccountPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.activity.mine.apps.AlispBindActivity;
import gz.calrovia.weidong.ui.activity.mine.apps.TaobaoBindActivity;
import gz.calrovia.weidong.ui.view.device.SlipButton;

/**
 * Binding Alipay Sport from its Mine-tab page goes through the Alipay authorisation (the
 * app's stand-in answers with the code this run chose) to the server; the page shows the bound
 * state when opened again, and unbinding returns it.
 */
@RunWith(RobolectricTestRunner.class)
public class AlispBindTest {

    @After
    public void tearDown() {
        System.clearProperty("standin.alipay.authcode");
    }

    @Test
    public void boundStateShowsAfterReopeningAndUnbindClearsIt() throws Exception {
        Journey.registerNewUser();
        System.setProperty("standin.alipay.authcode", "auth-" + System.nanoTime());
        Activity page = Robolectric.buildActivity(AlispBindActivity.class).setup().get();
        TextView next = page.findViewById(R.id.go_next_btn);
        assertEquals(page.getString(R.string.wx_to_bind), next.getText().toString());
        next.performClick();
        Journey.until("bound", () -> AccountPrefs.isAlispBound() ? true : null);

        Activity again = Robolectric.buildActivity(AlispBindActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.llYouBind).getVisibility());
        TextView unbind = again.findViewById(R.id.go_next_btn);
        assertEquals(again.getString(R.string.unbind), unbind.getText().toString());

        unbind.performClick();
        Journey.until("unbound", () -> AccountPrefs.isAlispBound() ? null : true);
        Activity third = Robolectric.buildActivity(AlispBindActivity.class).setup().get();
        assertEquals(View.GONE, third.findViewById(R.id.llYouBind).getVisibility());
    }

    /**
     * The Taobao page (Mine tab) binds Alipay's Ant Forest the same way; the server keeps the binding,
     * so the third-party sync page, which asks the server, shows it on a phone that had not seen it.
     */
    @Test
    public void taobaoBindingIsKeptByTheServer() {
        MainActivityNew main = Journey.registerNewUser();
        System.setProperty("standin.alipay.authcode", "auth-" + System.nanoTime());
        View mine = Journey.openMineTab(main).getView();
        mine.findViewById(R.id.rlTaobaoRank).performClick();
        TaobaoBindActivity page = Journey.open(TaobaoBindActivity.class, Journey.next(main));
        page.findViewById(R.id.go_next_btn).performClick();
        Journey.until("bound", () -> page.findViewById(R.id.llYouBind).getVisibility() == View.VISIBLE);

        AccountPrefs.setAlipayBound(false); // this phone forgets it
        mine.findViewById(R.id.rl_third_part).performClick();
        ThirdPartSyncActivity sync = Journey.open(ThirdPartSyncActivity.class, Journey.next(main));
        SlipButton taobao = sync.findViewById(R.id.sb_taobao_binding);
        Journey.until("the sync page shows Taobao bound", taobao::isChecked);
    }
}
