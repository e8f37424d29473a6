/*
 * A transient activity started by a notification tap. It takes the notification payload from the
 * intent's data URI or, failing that, from the JMessageExtra extra. It then reports the open to
 * JPush with the message ID and delivery channel, routes to the target screen through the same
 * viewType handling as JPushReceiver, and finishes at once without showing any UI.
 */
package gz.calrovia.weidong.logic.push.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.calrovia.logger.Logger;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;

import org.json.JSONException;
import org.json.JSONObject;

public class PushHelpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.info("push onCreate ");
        handleOpenClick();
        // finish runs straight after handling, so the activity never stays in the back stack.
        finish();
    }

    private void handleOpenClick() {
        String data = null;
        // The data URI takes priority; the JMessageExtra extra is read only when the URI is absent
        // or empty.
        if (getIntent().getData() != null) {
            data = getIntent().getData().toString();
        }
        if (TextUtils.isEmpty(data)) {
            if (getIntent().getExtras() != null) {
                data = getIntent().getExtras().getString("JMessageExtra");
            }
        }
        Logger.info("push handleOpenClick ", data);

        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            String msgId = jsonObject.optString("msg_id");
            // rom_type is narrowed to a byte, the type reportNotificationOpened takes; it
            // identifies which channel delivered the message.
            final byte romType = (byte) jsonObject.optInt("rom_type");
            String title = jsonObject.optString("n_title");
            String content = jsonObject.optString("n_content");
            String extras = jsonObject.optString("n_extras");

            Logger.info("push handleOpenClick ",
                    "title : " + title,
                    "content: " + content,
                    "extras: " + extras);

            Logger.info("push handleOpenClick ", "whichPushSDK: " + getPushSdkName(romType));
            // The open is reported before navigating, so it is counted even if the jump later
            // fails.
            JPushInterface.reportNotificationOpened(this, msgId, romType);
            openViewFromPush(this, extras, null);
        } catch (Exception e) {
            Logger.error("push handleOpenClick", e);
        }
    }

    /**
     * 处理点击通知栏的消息事件
     *
     * @param context
     * @param extrasString
     * @param bundle
     */
    private void openViewFromPush(Context context, String extrasString, Bundle bundle) {
        // Mirrors JPushReceiver.handleOpenPush: it does nothing when no user is logged in, and a
        // missing viewType throws and skips both the cancel and the jump.
        if (CalroviaApplication.getLoginUserId() == 0) return;
        if (extrasString != null) {
            try {
                JSONObject jsonData = new JSONObject(extrasString);
                String viewType = jsonData.getString("viewType");
                JPushReceiver.cancelNotifications(context, viewType);
                LogicServices.getInstance().getJumpActionManager().parseJpushJump(context, viewType, jsonData, bundle);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private String getPushSdkName(byte romType) {
        String pushSdkName;
        // Unknown codes such as 5 fall to default and are logged as jpush, the same as 0.
        switch (romType) {
            case 0:
            default:
                pushSdkName = "jpush";
                break;
            case 1:
                pushSdkName = "xiaomi";
                break;
            case 2:
                pushSdkName = "huawei";
                break;
            case 3:
                pushSdkName = "meizu";
                break;
            case 4:
                pushSdkName = "oppo";
                break;
            case 8:
                pushSdkName = "fcm";
                break;
        }
        return pushSdkName;
    }
}
