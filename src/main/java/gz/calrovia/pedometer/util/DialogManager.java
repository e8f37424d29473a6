package gz.calrovia.pedometer.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import gz.calrovia.weidong.utils.DialogHelper;

/**
 * The older app's dialog hub: the live app's DialogHelper (one message dialog, one loading dialog
 * at a time) with the resource-id forms the older screens call.
 */
public class DialogManager extends DialogHelper {

	private static DialogManager instance;

	private DialogManager() {
	}

	public static synchronized DialogManager getInstance() {
		if (instance == null) {
			instance = new DialogManager();
		}
		return instance;
	}

	/** A message with one button; listener (null: close) acts on it. */
	public Dialog showTipDialog(Context context, String message, View.OnClickListener listener) {
		return showLegacyDialog(context, null, message, context.getString(gz.calrovia.weidong.R.string.dialog_confirm),
				listener, true);
	}

	/** A title, a message and two buttons: confirm (with listener), then cancel (closes). */
	public Dialog showConfirmDialog(Context context, int titleId, String message, int confirmId, int cancelId,
			View.OnClickListener confirmListener) {
		return showConfirmDialog(context, context.getString(titleId), message, context.getString(confirmId),
				confirmListener, context.getString(cancelId), null, true);
	}

	/**
	 * A title, an optional message (0: none) and two buttons: confirm, then cancel, with their
	 * listeners in the same order.
	 */
	public Dialog showConfirmDialog(Context context, int titleId, int messageId, int confirmId, int cancelId,
			View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
		return showConfirmDialog(context, context.getString(titleId),
				messageId == 0 ? null : context.getString(messageId), context.getString(confirmId),
				confirmListener, context.getString(cancelId), cancelListener, true);
	}

	/** showConfirmDialog under the name the scale page calls. */
	public Dialog showConfirm(Context context, int titleId, String message, int confirmId, int cancelId,
			View.OnClickListener confirmListener) {
		return showConfirmDialog(context, titleId, message, confirmId, cancelId, confirmListener);
	}

	/** The loading dialog with a message. */
	public void show(Context context, String message) {
		showLoading(context, message);
	}

	public void dismiss() {
		dismissLoading();
	}
}
