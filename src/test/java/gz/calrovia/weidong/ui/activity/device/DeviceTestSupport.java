package gz.calrovia.weidong.ui.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calrovia.businesslogic.account.callback.LoginCallback;
import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.businesslogic.account.module.LSLoginInfo;
import com.calrovia.commonlogic.config.ProtocolConfig;
import com.calrovia.commonlogic.protocolmanager.LogWriter;
import com.calrovia.commonlogic.request.JsonRequest;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.net.api.ApiUrls;
import com.calrovia.component.usermanager.net.constant.UMUrlInfo;
import com.calrovia.component.usermanager.util.PasswordEncoder;
import com.calrovia.sdk.account.bean.account.AccountInfo;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import gz.calrovia.devices.StandInBand;
import gz.calrovia.server.CalroviaServer;
import gz.calrovia.weidong.application.CalroviaApplication;

/** What the device screens' tests share: a fresh logged-in user on the server stand-in, Bluetooth on, a stand-in band. */
final class DeviceTestSupport {

    private DeviceTestSupport() {
    }

    /** Registers a fresh mobile with the server's SMS code and logs it in through LSAccountManager, as the login screen does. */
    static long loggedInUser() throws Exception {
        CalroviaServer.startInBackground();
        String mobile = "137" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
        post(ApiUrls.sendVerifyCodeUrl(), new JSONObject().put("mobile", mobile));
        JSONObject registered = post(ProtocolConfig.getUrlDomain() + UMUrlInfo.URL_REGISTER_ACCOUNT + "?clientId=c-" + mobile,
                new JSONObject().put("mobile", mobile).put("password", PasswordEncoder.encode("secret88"))
                        .put("authCode", printedSmsCode(mobile)).put("clientId", "c-" + mobile));
        assertEquals(registered.toString(), 200, registered.getInt("code"));
        final AccountInfo[] info = new AccountInfo[1];
        final boolean[] done = {false};
        LSAccountManager.getInstance().requestLSlogin(new LSLoginInfo(mobile, "secret88"), new LoginCallback() {
            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                info[0] = accountInfo;
                done[0] = true;
            }

            @Override
            public void onLoginFailed(int errCode, String errReason) {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        assertNotNull(info[0]);
        long userId = Long.parseLong(info[0].getUserId());
        // what the login screens do after a login (SmsCheckActivity)
        UserManager.getInstance().setLoginSuccess(info[0].getUserId(), info[0].getAccessToken());
        assertEquals(userId, CalroviaApplication.getLoginUserId2());
        return userId;
    }

    /** Bluetooth and location on, the scan permissions granted, and a band that answers. */
    static StandInBand bandNearby(String mac, String code) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setLocationEnabled(true);
        StandInBand band = new StandInBand(mac, "405A0", code);
        band.switchOn();
        return band;
    }

    /** Runs the main looper and the clock until the condition holds (at most ~40 s). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 2000; i++) {
            if (condition.call()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        throw new AssertionError("not reached in time");
    }

    private static JSONObject post(String url, JSONObject body) throws Exception {
        final JSONObject[] answer = new JSONObject[1];
        LogWriter.getInstance().sendVolleyRequest(new JsonRequest(Request.Method.POST, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(Request<JSONObject> request, JSONObject response) {
                        answer[0] = response;
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(Request<?> request, VolleyError error) {
                        answer[0] = new JSONObject();
                    }
                }));
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    private static String printedSmsCode(String mobile) throws Exception {
        String log = new String(Files.readAllBytes(new File(CalroviaServer.dataDir(), "server.log").toPath()), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("SMS code for " + mobile + ": (\\d+)").matcher(log);
        String code = null;
        while (m.find()) code = m.group(1);
        assertTrue("no SMS code for " + mobile, code != null);
        return code;
    }
}
