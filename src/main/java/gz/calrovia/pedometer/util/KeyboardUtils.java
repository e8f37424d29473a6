/*
 * Asks the input method service to show the soft keyboard for one view, or to hide it from that
 * view's window.
 */
package gz.calrovia.pedometer.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Shows or hides the soft keyboard for an input view. */
public class KeyboardUtils {

	public static void showKeyboard(View view, Context context) {
		// Focus comes first, so the keyboard opens for this view.
		view.requestFocus();
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view,
				InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Hiding goes by window token, so any view of the window will do.
	 */
	public static void hideKeyboard(View view, Context context) {
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
