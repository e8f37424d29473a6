package gz.calrovia.pedometer.util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import gz.calrovia.pedometer.CalroviaApplication;

/** dp/px conversion, view lookup and short toasts of the older pedometer app. */
public class DensityUtil {

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dp2px(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static View findView(View parent, int id) {
		return parent.findViewById(id);
	}

	/** Shown with the old app's context. */
	public static void showToast(String message) {
		Toast.makeText(CalroviaApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
	}
}
