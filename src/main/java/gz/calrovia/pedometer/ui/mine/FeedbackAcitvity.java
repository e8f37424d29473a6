/*
 * Lets the user type feedback and send it along with the Android release and the app's version
 * name, both of which are also shown on screen. initViews finds the views, attaches the text
 * watcher and registers this activity as response listener on the shared RequestManager. The title
 * bar's submit listener sends the text through RequestManager2. onResponse reads the add_feedback
 * reply: resCode 200 shows a success toast and posts a message that FeedbackHandler turns into
 * finish two seconds later, and any other result shows a failure toast. The submit listener and
 * onResponse share canSubmit, so a second tap sends nothing until a failure reply sets it back.
 */
package gz.calrovia.pedometer.ui.mine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import gz.calrovia.pedometer.base.BaseActivity;
import gz.calrovia.pedometer.net.RequestManager;
import gz.calrovia.pedometer.net.RequestManager.ResponseListener;
import gz.calrovia.pedometer.net.RequestManager2;
import gz.calrovia.weidong.R;

import java.text.MessageFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackAcitvity extends BaseActivity implements View.OnClickListener,ResponseListener {

	private LinearLayout feedbackLayout;
	private TextView deviceText;
	private TextView systemText;
	private TextView versionText;

	private RequestManager cloudSyncManager;
	RequestManager2 requestManager;
	EditText feedbackEdit;
	/**
	 * This is set back to true when the server answers with a resCode other than 200 or with a
	 * reply that cannot be read. The user can then submit again.
	 */
	boolean canSubmit=true;

	/**
	 * Built during field initialisation; it touches feedbackEdit only in afterTextChanged, which
	 * cannot run before initViews has assigned that field and attached the watcher.
	 */
	private TextWatcher textWatcher = new ResetNewPasswordActionListener(this);

	private void initViews() {
		feedbackLayout = (LinearLayout) findViewById(R.id.feedback_lin);
		feedbackLayout.setOnClickListener(this);
		feedbackEdit = (EditText) this.findViewById(R.id.et_feedback);
		feedbackEdit.setOnClickListener(this);
		deviceText = (TextView) findViewById(R.id.feedback_tv_device);
		systemText = (TextView) findViewById(R.id.feedback_tv_system);
		versionText = (TextView) findViewById(R.id.feedback_tv_version);
		feedbackEdit.addTextChangedListener(textWatcher);
		// Submits go out through requestManager, while replies are read through the listener
		// registered on cloudSyncManager just below.
		requestManager = RequestManager2.getInstance(FeedbackAcitvity.this.getApplication());
		cloudSyncManager = RequestManager.getInstance();
		cloudSyncManager.setResponseListener(this);
	}

	private void showDeviceInfo() {
		String system = MessageFormat.format("系统：{0}", getSystemVersion());
		String version = MessageFormat.format("客户端版本：{0}", getAppVersion());
		systemText.setText(system);
		versionText.setText(version);
	}

	/**
	 * Reads the versionName of this package; if the lookup throws, the exception is printed and
	 * the empty string is returned, so a submit still sends.
	 */
	final String getAppVersion() {
		String appVersion = "";
		try {
			PackageInfo pinfo = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0);
			appVersion = pinfo.versionName;
			int versionCode = pinfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appVersion;
	}

	private String getSystemVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	@Override
	public void onResponse(String requestType, JSONObject response) {
		// Only "add_feedback" is handled. A JSONException, such as a missing resCode, is printed,
		// shown as a failure and lets the user submit again.
		if (requestType != null) {
			if (requestType.equals("add_feedback")) {
				int resCode;
				try {
					resCode = response.getInt("resCode");
					String resMsg = response.optString("resMsg");
					// Example: a reply of {"resCode":200} shows success and closes the screen two
					// seconds later. {"resCode":500} shows failure and sets canSubmit back so the
					// user can try again.
					if (resCode==200) {
						Toast.makeText(FeedbackAcitvity.this, "信息反馈成功", Toast.LENGTH_LONG).show();
						Message message=new Message();
						message.what=200;
						// The finish is delayed by 2 * 1000 ms so the success toast can be seen
						// first. The handler was created with the activity, so the message is
						// handled on the thread that built it.
						handler.sendMessageDelayed(message, 2*1000);
					}else{
						canSubmit=true;
						Toast.makeText(FeedbackAcitvity.this, "信息反馈失败", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					canSubmit=true;
					Toast.makeText(FeedbackAcitvity.this, "信息反馈失败", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	Handler handler = new FeedbackHandler(this);
	@Override
	protected void initTitleBar() {
		super.setTitleRes(R.string.feedback_title);
		super.setLeftImage(R.drawable.back);
		super.setRightText("提交");
		super.setLeftClickListener(new TitleBackListener(this));
		super.setRightClickListener(new TitleSubmitListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_feedback:
			feedbackEdit.setCursorVisible(true);
			break;
		// Tapping the surrounding layout moves focus off the edit box, hides its cursor and closes
		// the soft keyboard using the layout's window token. Tapping the box itself turns the
		// cursor back on.
		case R.id.feedback_lin:
			feedbackEdit.clearFocus();
			feedbackLayout.requestFocus();
			feedbackEdit.setCursorVisible(false);
			((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(feedbackLayout.getWindowToken(), 0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up views. showDeviceInfo runs after
		// initViews because it writes into the text views found there.
		setContentLayout(R.layout.activity_feedback);
		initViews();
		showDeviceInfo();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onPageStart and onPageEnd use the same page name so the analytics calls pair up for each
		// visit.
		MobclickAgent.onPageEnd("FeedbackAcitvity");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FeedbackAcitvity");
	}

	/** Title bar back button: closes the screen. */
	private static class TitleBackListener implements android.view.View.OnClickListener {
		private final android.app.Activity activity;

		TitleBackListener(android.app.Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(android.view.View v) {
			activity.finish();
		}
	}

	/** Keeps the cursor shown while the feedback is typed. */
	private class ResetNewPasswordActionListener implements TextWatcher {

		ResetNewPasswordActionListener(FeedbackAcitvity activity) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(android.text.Editable s) {
			feedbackEdit.setCursorVisible(true);
		}
	}

	/** what 200 (feedback taken, shown 2 s): close the screen. */
	private static class FeedbackHandler extends Handler {
		private final android.app.Activity activity;

		FeedbackHandler(android.app.Activity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				activity.finish();
			}
		}
	}

	/** Title bar "提交": sends the text once (again only after a failure). */
	private class TitleSubmitListener implements View.OnClickListener {

		TitleSubmitListener(FeedbackAcitvity activity) {
		}

		@Override
		public void onClick(View v) {
			// Trimming means input of only spaces, e.g. "   ", counts as empty and just shows a
			// prompt. Non-empty text is sent only while canSubmit is true, and the flag is cleared
			// before the request so repeated taps send nothing.
			String content = feedbackEdit.getText().toString().trim();
			if (content.length() == 0) {
				Toast.makeText(FeedbackAcitvity.this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
			} else if (canSubmit) {
				canSubmit = false;
				requestManager.addFeedback(content, getSystemVersion(), getAppVersion());
			}
		}
	}
}
