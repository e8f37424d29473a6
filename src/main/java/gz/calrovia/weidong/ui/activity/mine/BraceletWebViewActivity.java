/*
 * A web page screen that reads a device id from its launch extras and uses it when the user
 * leaves. On back press or a tap on the header's left button, it opens the device detail screen
 * for that id if exactly one device is bound to the logged-in user; otherwise it only closes.
 * createJumpAction builds the launch request, and initialize reads the id back.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calrovia.jumpaction.jumpaction.JumpAction;
import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.activity.device.DeviceMamboActivity;
import gz.calrovia.weidong.utils.DeviceBindUtils;

public class BraceletWebViewActivity extends WebViewActivity {

    private String deviceId;

    /**
     * Puts the three extras under the keys "title", "url" and "deviceId"; initialize reads the id
     * back using that same "deviceId" key.
     */
    public static JumpAction createJumpAction(Context context, String title, String url, String deviceId) {
        return new JumpAction(BraceletWebViewActivity.class, context)
                .putExtra("title", title).putExtra("url", url).putExtra("deviceId", deviceId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the parent's onCreate has finished, so the id and header listener are set up
        // on top of the parent's setup.
        initialize();
    }

    private void initialize() {
        // Null when the launcher passed no device id; finishToDevice then only closes the screen.
        deviceId = IntentArgs.getString("deviceId", getIntent(), null);
        setHeader_LeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishToDevice();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finishToDevice();
    }

    /**
     * Example: with deviceId "abc" and a bound device count of 1, DeviceMamboActivity opens with
     * "abc" and this screen closes. With a count of 0 or 2, or a null id, the screen only closes.
     * Both branches call finish.
     */
    private void finishToDevice() {
        //return to my device detail
        if (deviceId != null && DeviceBindUtils.getDeviceCount(CalroviaApplication.getLoginUserId2()) == 1) {
            Intent intent = new Intent(this, DeviceMamboActivity.class);
            intent.putExtra("deviceId", deviceId);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }
}
