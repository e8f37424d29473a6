/*
 * Builds a padded, coloured TextView and shows it as a short toast stretched across the top of the
 * screen. The shared instance keeps the current toast, so a new tip first cancels the one before
 * it.
 */
package gz.calrovia.pedometer.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/** A short tip on a coloured band at the top of the screen; one at a time. */
public class TipsManager {

	private static TipsManager instance;

	private Toast tip;

	public static synchronized TipsManager getInstance() {
		if (instance == null) {
			instance = new TipsManager();
		}
		return instance;
	}

	public void show(Context context, String text, int backgroundColor) {
		// The earlier tip is cancelled first, so two tips never stack.
		dismiss();
		TextView view = new TextView(context);
		view.setText(text);
		view.setBackgroundColor(backgroundColor);
		view.setGravity(Gravity.CENTER);
		int pad = DensityUtil.dip2px(context, 10);
		view.setPadding(pad, pad, pad, pad);
		tip = new Toast(context.getApplicationContext());
		tip.setView(view);
		// FILL_HORIZONTAL stretches the band to full width, with no offset from the top.
		tip.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
		tip.setDuration(Toast.LENGTH_SHORT);
		tip.show();
	}

	/**
	 * This does nothing when no tip is held; clearing the field keeps a later call from cancelling
	 * the same toast again.
	 */
	public void dismiss() {
		if (tip != null) {
			tip.cancel();
			tip = null;
		}
	}
}
