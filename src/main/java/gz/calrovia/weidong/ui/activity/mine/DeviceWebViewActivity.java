/*
 * Web page tied to a device. When a deviceId extra was passed, both the back button and the
 * header's left button open DeviceMelodyActivity with that id and close this page; without it,
 * they only close the page.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calrovia.jumpaction.jumpaction.JumpAction;
import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.ui.activity.device.DeviceMelodyActivity;

public class DeviceWebViewActivity extends WebViewActivity {
    private String deviceId;

    /**
     * Builds the jump with title, url and deviceId extras; deviceId is read back in loadDeviceId.
     */
    public static JumpAction createJumpAction(Context context, String title, String url, String deviceId) {
        return new JumpAction(DeviceWebViewActivity.class, context)
                .putExtra("title", title)
                .putExtra("url", url)
                .putExtra("deviceId", deviceId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadDeviceId();
    }

    private void loadDeviceId() {
        // Null when the extra is missing, in which case returnToMelody only calls finish.
        deviceId = IntentArgs.getString("deviceId", getIntent(), null);
        setHeader_LeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToMelody();
            }
        });
    }

    @Override
    public void onBackPressed() {
        returnToMelody();
    }

    private void returnToMelody() {
        if (deviceId != null) {
            Intent intent = new Intent(this, DeviceMelodyActivity.class);
            intent.putExtra("deviceId", deviceId);
            startActivity(intent);
            finish();
        }  else {
            finish();
        }
    }
}
