/*
 * On click, starts WebViewActivity with the stored url under the "open_url" extra. Subclasses only
 * choose the url they pass to the constructor.
 */
package gz.calrovia.pedometer.ui.device;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/** Opens a web page of the older app (WebViewActivity, "open_url"). */
class OpenPageListener implements View.OnClickListener {

	private final Activity activity;
	private final String url;

	OpenPageListener(Activity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("open_url", url));
	}
}
