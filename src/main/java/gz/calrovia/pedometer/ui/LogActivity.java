/*
 * Shows the application's running log, which lives in the shared static string
 * CalroviaApplication.appTag, in one text view. The view is refilled from that string when the
 * screen resumes and each time one of the three registered broadcasts arrives. The right title-bar
 * button empties both the string and the view.
 */
package gz.calrovia.pedometer.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.base.BaseActivity;
import gz.calrovia.weidong.R;

/**
 * 显示日志
 * 
 */
public class LogActivity extends BaseActivity {

	TextView logView;

	/**
	 * Built with the activity, registered in onCreate and unregistered in onDestroy, so it only
	 * receives broadcasts while this screen exists.
	 */
	private final BroadcastReceiver logReceiver = new LogReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_log);
		logView = (TextView) findViewById(R.id.tv_log);
		
		// Any of these three actions causes the whole shared string to be shown again; the
		// intent's own contents are not read.
		IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		filter.addAction("RECEIVE_FOR_TEST");
		filter.addAction("SEND_FOR_TEST");
		registerReceiver(logReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(logReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The log may have grown while the screen was in the background, so it is redrawn on every
		// resume.
		logView.setText(CalroviaApplication.appTag);
	}
	
	@Override
	protected void initTitleBar() {
		setRightVisible(View.VISIBLE);
		setRightText("清空");
		setLeftIcon(R.drawable.back);
		setLeftClickListener(new LogBackListener(this));
		setRightClickListener(new ClearLogListener(this));
	}

	/** Title bar back button: closes the screen. */
	private static class LogBackListener implements android.view.View.OnClickListener {
		private final android.app.Activity activity;

		LogBackListener(android.app.Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(android.view.View v) {
			activity.finish();
		}
	}

	/** A test log line came in: show the application's log again. */
	private class LogReceiver extends android.content.BroadcastReceiver {

		/**
		 * The argument is not kept; as an inner class it reaches logView through the enclosing
		 * activity.
		 */
		LogReceiver(LogActivity activity) {
		}

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			logView.setText(CalroviaApplication.appTag);
		}
	}

	/** Title bar "清空": empties the log. */
	private class ClearLogListener implements View.OnClickListener {

		ClearLogListener(LogActivity activity) {
		}

		@Override
		public void onClick(View v) {
			// The shared string is cleared as well as the view; clearing only the view would bring
			// the old text back on the next broadcast or resume.
			CalroviaApplication.appTag = "";
			logView.setText("");
		}
	}
}
