/*
 * Test screen for the push channel: on creation it connects the shared PushManager with the
 * logged-in user's id and access token. Tapping send subscribes to the typed topic and publishes
 * the typed content with the typed QoS. Every string the manager delivers to this listener is
 * shown as a toast. The back key disconnects, and onDestroy stops, disconnects and unregisters the
 * listener, so the manager singleton does not keep a reference to this activity.
 */
package gz.calrovia.test.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.commonlogic.protocolmanager.ProtocolLogger;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.sdk.account.bean.account.AccountInfo;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.push.manager.PushListener;
import gz.calrovia.weidong.logic.push.manager.PushManager;
import gz.calrovia.weidong.logic.push.manager.PushService;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.ToastUtils;

public class TestMQTTActivity extends BaseActivity implements View.OnClickListener, PushService, PushListener {

    private EditText topicInput;
    private EditText qosInput;
    private EditText contentInput;
    private TextView sendButton;
    /**
     * Holds the singleton from PushManager.getInstance(), so setup done here affects every other
     * user of the same manager.
     */
    private PushManager pushService;

    private String topic;
    private String qos;
    private String content;

    @Override
    protected void initHeader() {
        setHeader_Title("MQTT");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_test_mqtt);
        pushService = PushManager.getInstance();
        // startPush does not touch the views, so it can run before initViews; it only connects
        // when a non-zero user id exists.
        startPush();

        initViews();
    }

    private void initViews() {
        topicInput = (EditText) findViewById(R.id.etTopic);
        qosInput = (EditText) findViewById(R.id.etQos);
        contentInput = (EditText) findViewById(R.id.etContent);
        sendButton = (TextView) findViewById(R.id.tvSend);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvSend) {
            topic = topicInput.getText().toString();
            qos = qosInput.getText().toString();
            content = contentInput.getText().toString();

            // All three fields must be non-empty; otherwise a toast is shown and nothing is sent.
            if (TextUtils.isEmpty(topic) || TextUtils.isEmpty(qos) || TextUtils.isEmpty(content)) {
                ToastUtils.show("参数不能为空");
                return;
            }

            String[] topicArray = {topic};
            // The QoS field must hold an integer, because Integer.parseInt throws on any other
            // text, such as "1a".
            int[] qosArray = {Integer.parseInt(qos)};
            // Topics, QoS and content are stored on the manager first, then the single topic is
            // subscribed, and then the content is published to that same topic with the same QoS.
            pushService.setTopics(topicArray);
            pushService.setQos(qosArray);
            pushService.setContent(content);
            pushService.subscribe(topicArray, qosArray);
            pushService.publish(topic, content, Integer.parseInt(qos));
        }
    }

    /**
     * 返回键响应
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A failing disconnect is caught and printed so the back press still reaches
        // super.onKeyDown.
        if (pushService != null && keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                pushService.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Teardown runs whether or not startPush actually connected; pushService is set in
        // onCreate, so it is non-null here.
        pushService.stop();
        pushService.disconnect();
        pushService.removeListener(this);
    }

    @Override
    public void notificationSystem(int id, String title, String msg, String payload) {

    }

    @Override
    public void notificationSystem(int id, String title, String msg, Intent intent) {

    }

    @Override
    public void startPush() {
        // A user id of 0 skips push setup entirely.
        long userId = CalroviaApplication.getLoginUserId2();
        if (userId != 0) {
            String token = UserManager.getInstance().getAccessToken();
            // If the user manager has no token (null or empty), the token falls back to the
            // account manager's account info; without account info, setup is abandoned.
            if (token == null || token.length() == 0) {
                AccountInfo accInfo = LSAccountManager.getInstance().getAccountInfo();
                if (accInfo == null) {
                    return;
                }
                token = accInfo.getAccessToken();
            }

            pushService = PushManager.getInstance();
            String clientId = com.calrovia.businesslogic.config.AppConfig.getInstance().getClientId();
            // Order: init with the client id, the user id as a string and the token, then register
            // this listener, then start, then connect.
            pushService.init(clientId, String.valueOf(userId), token);
            pushService.addListener(this);
            pushService.start();
            pushService.connect();
        }
    }

    @Override
    public void closePush() {
        // Same teardown sequence as onDestroy, preceded by a log line.
        ProtocolLogger.log("<font color='blue'> close mqtt </font>");
        pushService.stop();
        pushService.disconnect();
        pushService.removeListener(this);
    }

    @Override
    public void onMQTTReceiveString(final String mqttString) {
        // runOnUiThread lets the toast appear no matter which thread delivers the message.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(mqttString);
            }
        });
    }
}
