package gz.calrovia.pedometer;

import android.widget.Toast;

/** Tells the user, on the main thread, that there is no network. */
class NoNetworkRunnable implements Runnable {

	@Override
	public void run() {
		Toast.makeText(CalroviaApplication.getInstance(), "网络没有打开哦，亲", Toast.LENGTH_SHORT).show();
	}
}
