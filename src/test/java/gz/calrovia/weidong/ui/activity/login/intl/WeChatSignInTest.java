package gz.calrovia.weidong.ui.activity.login.intl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calrovia.component.usermanager.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.activity.mine.SettingActivity;
import gz.calrovia.weidong.ui.activity.mine.WXGuideActivity;
import gz.calrovia.weidong.ui.activity.mine.account.AccountForceBindActivity;
import gz.calrovia.weidong.ui.activity.mine.account.AccountManagerActivity;
import gz.calrovia.weidong.ui.view.device.SlipButton;

/**
 * Sign-in and account binding with WeChat, and WeChat Sport from the Mine tab, on a phone where the run installed WeChat: the share library's WeChat
 * sign-in (its stand-in) answers with the code the run chose, which the app exchanges at its server.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatSignInTest {

    @After
    public void tearDown() {
        System.clearProperty("standin.shanyan.token");
        System.clearProperty("standin.wechat.code");
    }

    /** WeChat on the one-tap screen: the hand-over screen signs a new account in, on to the profile form. */
    @Test
    public void weChatOnTheOneTapScreenSignsInThroughTheHandOverScreen() throws Exception {
        installWeChat();
        System.setProperty("standin.shanyan.token", Journey.freshMobile());
        System.setProperty("standin.wechat.code", "wxcode" + System.nanoTime());
        LoginActivity login = Journey.toLogin();
        OneTapLoginTest.oneTapScreen(login).findViewById(R.id.tv_wechat_auth).performClick();
        LoginTransActivity trans = Journey.open(LoginTransActivity.class, Journey.next(login));
        Journey.openNext(Journey.until("WeChat's sign-in screen opens", () -> Journey.nextOrNull(trans)));
        Activity form = Journey.openNext(Journey.until("the WeChat sign-in answers", () -> Journey.nextOrNull(trans)));
        assertEquals(RegisterInfoActivity.class, form.getClass());
        assertTrue(CalroviaApplication.isLogin());
    }

    /** Account and security: switching WeChat on binds the WeChat account to the logged-in user. */
    @Test
    public void weChatIsBoundInTheAccountSecurityPage() throws Exception {
        installWeChat();
        MainActivityNew main = Journey.registerNewUser();
        System.setProperty("standin.wechat.code", "wxcode" + System.nanoTime());
        SettingActivity settings = Journey.openSettings(main);
        settings.findViewById(R.id.as_accountManage_ll).performClick();
        AccountManagerActivity account = Journey.open(AccountManagerActivity.class, Journey.next(settings));
        TextView mobile = account.findViewById(R.id.tv_change_mobile);
        Journey.until("the account status is shown", () -> "\u66f4\u6362\u624b\u673a\u53f7".equals(mobile.getText().toString()));
        account.findViewById(R.id.sb_wechat).performClick();
        Journey.openNext(Journey.until("WeChat's sign-in screen opens", () -> Journey.nextOrNull(account)));
        TextView weChat = account.findViewById(R.id.tv_wechat_info);
        String name = UserManager.getInstance().getLoginUser().getName();
        Journey.until("the WeChat account is shown as bound", () -> name.equals(weChat.getText().toString()));
        assertTrue(((SlipButton) account.findViewById(R.id.sb_wechat)).isChecked());
    }

    /** A WeChat account bound to another user: the takeover page shows what unbinding does, and its Unbind button binds it here. */
    @Test
    public void weChatHeldByAnotherAccountIsTakenOverOnTheTakeoverPage() throws Exception {
        installWeChat();
        System.setProperty("standin.wechat.code", "wxcode" + System.nanoTime());
        MainActivityNew main = Journey.registerNewUser();
        AccountManagerActivity first = accountPage(main);
        first.findViewById(R.id.sb_wechat).performClick();
        Journey.openNext(Journey.until("WeChat's sign-in screen opens", () -> Journey.nextOrNull(first)));
        Journey.until("the first user holds WeChat", () -> ((SlipButton) first.findViewById(R.id.sb_wechat)).isChecked());
        first.finish();

        AccountManagerActivity second = accountPage(Journey.switchToNewUser(main, Journey.freshMobile()));
        second.findViewById(R.id.sb_wechat).performClick();
        Journey.openNext(Journey.until("WeChat's sign-in screen opens", () -> Journey.nextOrNull(second)));
        AccountForceBindActivity takeover = Journey.open(AccountForceBindActivity.class, Journey.until("the takeover page", () -> Journey.nextOrNull(second)));
        assertTrue(((TextView) takeover.findViewById(R.id.tv_content)).getText().toString().startsWith("\u5982\u679c"));
        View unbind = takeover.findViewById(R.id.btn_unbind);
        assertTrue(unbind.isShown() && unbind.getHeight() > 0);
        unbind.performClick();
        Journey.until("WeChat is bound here", takeover::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(takeover).getResultCode());
    }

    private static AccountManagerActivity accountPage(MainActivityNew main) {
        SettingActivity settings = Journey.openSettings(main);
        settings.findViewById(R.id.as_accountManage_ll).performClick();
        AccountManagerActivity account = Journey.open(AccountManagerActivity.class, Journey.next(settings));
        TextView mobile = account.findViewById(R.id.tv_change_mobile);
        Journey.until("the account status is shown", () -> "\u66f4\u6362\u624b\u673a\u53f7".equals(mobile.getText().toString()));
        return account;
    }

    /** WeChat Sport from the Mine tab: its guide binds the WeChat account, and the user stays logged in. */
    @Test
    public void weChatSportIsBoundFromTheMineTab() throws Exception {
        installWeChat();
        MainActivityNew main = Journey.registerNewUser();
        System.setProperty("standin.wechat.code", "wxcode" + System.nanoTime());
        Journey.openMineTab(main).getView().findViewById(R.id.fm_wechatRank).performClick();
        WXGuideActivity guide = Journey.open(WXGuideActivity.class, Journey.next(main));
        guide.findViewById(R.id.go_next_btn).performClick();
        Journey.openNext(Journey.until("WeChat's sign-in screen opens", () -> Journey.nextOrNull(guide)));
        Journey.until("the guide hands over to WeChat", guide::isFinishing);
        assertTrue(UserManager.getInstance().getLoginUser().getWechat());
        assertTrue(CalroviaApplication.isLogin());
    }

    /** The WeChat app as the served WeChat SDK looks for it: its package, signature and SDK level. */
    public static void installWeChat() throws Exception {
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x28000000);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        // a process runs one application: the user component's context, which opens WeChat, and the WeChat SDK
        // handle it keeps (WeChatLauncher), both made on this JVM's first application, are this test's
        Field context = UserManager.class.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        Field api = com.calrovia.component.usermanager.callback.WeChatLauncher.class.getDeclaredField("sWxApi");
        api.setAccessible(true);
        api.set(null, null);
    }
}
