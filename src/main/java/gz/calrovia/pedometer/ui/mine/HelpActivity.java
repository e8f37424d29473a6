/*
 * Shows the help screen: a common-questions entry plus up to two device guide entries. One entry
 * is for the first binding from getDeviceBindings04 and the other for the first from
 * getDeviceBindings0102. onCreate sets the layout, finds the views and gets the DataManager;
 * onResume reloads both binding lists and calls refreshGuideLinks. refreshGuideLinks looks each
 * first device up in the local device table, titles its entry with the model name plus "全攻略", and
 * makes a click open WebViewActivity with the model number. The common-questions entry instead
 * opens WebViewActivity with the FAQ address under "open_url".
 */
package gz.calrovia.pedometer.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.base.BaseActivity;
import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.model.Device;
import gz.calrovia.pedometer.model.DeviceBinding;
import gz.calrovia.weidong.R;

import java.util.List;

public class HelpActivity extends BaseActivity {
	String userId;
	private DataManager deviceStore;
	private LinearLayout commonQuestionLayout;
	List<DeviceBinding> boundDevices;
	private List<DeviceBinding> pedometerDevices;
	private TextView pedometerDeviceText;
	private TextView weightDeviceText;

	private LinearLayout pedometerTipsLayout;
	private LinearLayout weightTipsLayout;
	String weightGuideTitle;
	String pedometerGuideTitle;
	private String logTag = "HelpActivity";


	private void initViews() {
		pedometerTipsLayout = (LinearLayout) findViewById(R.id.layout_pedometer_tips);
		commonQuestionLayout = (LinearLayout) findViewById(R.id.layout_common_question);
		weightTipsLayout = (LinearLayout) findViewById(R.id.layout_weight_tips);
		pedometerDeviceText = (TextView) findViewById(R.id.tv_pedometer_device);
		weightDeviceText = (TextView) findViewById(R.id.tv_weight_device);
		commonQuestionLayout.setOnClickListener(new CommonQuestionListener(this));

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(logTag);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume rather than once, so bindings added or removed while another screen
		// was open change which entries show when the user comes back.
		pedometerDevices = CalroviaApplication.getInstance().getDeviceBindings04();
		boundDevices = CalroviaApplication.getInstance().getDeviceBindings0102();
		refreshGuideLinks();
		MobclickAgent.onPageStart(logTag);
	}

	/**
	 * Both entries are hidden first, so a list that is now empty leaves its entry gone even if an
	 * earlier resume showed it. Each non-empty list then shows its entry again.
	 */
	private void refreshGuideLinks() {
		weightTipsLayout.setVisibility(View.GONE);
		pedometerTipsLayout.setVisibility(View.GONE);
		if (pedometerDevices.size() != 0) {
			pedometerTipsLayout.setVisibility(View.VISIBLE);
			// Only the first binding is used, so with several bound pedometers the guide shown is
			// for the one at index 0.
			DeviceBinding device = pedometerDevices.get(0);
			final String deviceId = device.getDeviceId();
			Device deviceInfo = deviceStore.getDeviceDao().findDevice(deviceId);
			pedometerGuideTitle = CalroviaApplication.getInstance().getDeviceModelName(deviceInfo);
			pedometerGuideTitle = pedometerGuideTitle + "全攻略";
			pedometerDeviceText.setText(pedometerGuideTitle);
			final String pedometerModelCode = deviceInfo.getModelNum();
			// The click listener is replaced on each refresh and carries the model number read
			// now, so a changed device leads to its own guide.
			pedometerTipsLayout.setOnClickListener(new PedometerGuideListener(HelpActivity.this, pedometerModelCode));
		} 

		if (boundDevices.size() != 0) {
			weightTipsLayout.setVisibility(View.VISIBLE);
			DeviceBinding device = boundDevices.get(0);
			String deviceId = device.getDeviceId();
			Device deviceInfo = deviceStore.getDeviceDao().findDevice(deviceId);
			weightGuideTitle = CalroviaApplication.getInstance().getDeviceModelName(deviceInfo);
			weightGuideTitle = weightGuideTitle + "全攻略";
			weightDeviceText.setText(weightGuideTitle);
			final String weightModelCode = deviceInfo.getModelNum();
			weightTipsLayout.setOnClickListener(new WeightGuideListener(HelpActivity.this, weightModelCode));
		} 

	}

	@Override
	protected void initTitleBar() {
		super.setTitleText("帮助");
		super.setLeftClickListener(new HelpTitleListener(this));
		super.setLeftImage(R.drawable.back1);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.mine_help);
		initViews();
		userId = CalroviaApplication.dataStore.getUserId();

		// refreshGuideLinks reads deviceStore; Android calls onCreate before onResume, so it is
		// assigned by the time the lists are processed.
		deviceStore = DataManager.getInstance(getApplication());

	}

	/** Opens a guide page (WebViewActivity) for a device model, or the common questions. */
	private static class GuideListener implements View.OnClickListener {
		private final android.app.Activity activity;
		private final String extra;
		private final String value;

		/**
		 * extra is the Intent extra key and value its string; the subclasses only fix these two.
		 */
		GuideListener(android.app.Activity activity, String extra, String value) {
			this.activity = activity;
			this.extra = extra;
			this.value = value;
		}

		@Override
		public void onClick(View v) {
			activity.startActivity(new android.content.Intent(activity,
					gz.calrovia.pedometer.ui.device.WebViewActivity.class).putExtra(extra, value));
		}
	}

	private static class PedometerGuideListener extends GuideListener {
		PedometerGuideListener(android.app.Activity activity, String modelNum) {
			// Both device listeners pass the model number under the same key "MODEL_NUM"; only the
			// value differs between them.
			super(activity, "MODEL_NUM", modelNum);
		}
	}

	private static class WeightGuideListener extends GuideListener {
		WeightGuideListener(android.app.Activity activity, String modelNum) {
			super(activity, "MODEL_NUM", modelNum);
		}
	}

	private static class CommonQuestionListener extends GuideListener {
		CommonQuestionListener(android.app.Activity activity) {
			super(activity, "open_url", gz.calrovia.pedometer.config.UrlConfig.FAQ_URL);
		}
	}

	/** Title bar back button: closes the screen. */
	private static class HelpTitleListener implements android.view.View.OnClickListener {
		private final android.app.Activity activity;

		HelpTitleListener(android.app.Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(android.view.View v) {
			activity.finish();
		}
	}
}
