/*
 * Shows and closes the app's dialogs and popup windows from one shared object that remembers what
 * it has on screen. Nearly every message dialog method, whatever its name or argument order, maps
 * its arguments onto the private show method that fills the common two-button layout; custom
 * layouts go through SizedDialog.createWideDialog instead. Each method that stores a window first
 * closes what the matching field holds, then keeps the new window there, so later dismiss calls
 * and getters act on it. The static showDialog and dismissDialog wrap the actual window calls
 * against finishing activities and windows already gone. The fields are plain instance state with
 * no locking, and the Dialog and PopupWindow calls themselves belong on the UI thread.
 */
package gz.calrovia.weidong.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.user.database.module.UserConfirmInfo;
import gz.calrovia.weidong.ui.view.dialog.SizedDialog;
import gz.calrovia.weidong.utils.dialog.DialogConfig;

/**
 * 弹框管理: the app's one place for its dialogs. It keeps one message dialog (the "current"
 * dialog), one loading dialog and one popup window at a time; showing a new one of a kind closes
 * the previous one. resetDialogs closes all of them.
 */
public class DialogHelper {

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a
     * half-built object.
     */
    private static volatile DialogHelper instance;

    /**
     * The message or custom-layout dialog last shown; the target of dismissCurrentDialog and of
     * the default button listener.
     */
    private Dialog currentDialog;
    /**
     * At most one loading dialog is tracked; showLoading closes the previous one before replacing
     * it.
     */
    private Dialog loadingDialog;
    private PopupWindow popupWindow;
    /**
     * Root of the inflated popup layout, kept so callers can find its views; null when no popup is
     * open.
     */
    private View popupView;
    /**
     * Decor view of the dialog from showCustomDialog(Context, int); cleared together with the
     * current dialog.
     */
    private View customDialogView;

    /**
     * Created on first use; the second null check inside the lock stops two threads that both saw
     * null from making two instances.
     */
    public static DialogHelper getInstance() {
        if (instance == null) {
            synchronized (DialogHelper.class) {
                if (instance == null) {
                    instance = new DialogHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Protected rather than private so a subclass can hold an instance of its own.
     */
    protected DialogHelper() {
    }

    // ---- plain show / dismiss of a given dialog ----

    /** Shows dialog unless its activity is finishing. */
    public static void showDialog(Dialog dialog) {
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        Context context = dialog.getContext();
        // Walks down the wrapper chain, since a dialog's context is often a theme wrapper around
        // the activity rather than the activity itself; stops at the first Activity or at a
        // context that is not a wrapper.
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        // A window on a finishing activity cannot be shown, so the call is dropped without error.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }

    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            // Dismissing a window whose activity is already destroyed throws
            // IllegalArgumentException from the window manager; it is swallowed because the window
            // is gone either way.
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window was already gone with its activity
            }
        }
    }

    // ---- loading ----

    public void showLoading(Context context) {
        showLoading(context, null, true);
    }

    public void showLoading(Context context, String text) {
        showLoading(context, text, true);
    }

    /** A loading dialog with an optional text; cancelable: the back key closes it. */
    public void showLoading(Context context, String text, boolean cancelable) {
        // Returns without a dialog for a null context or a finishing activity, and leaves any
        // current loading dialog open.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        // Keeps the one-loading-dialog rule: the old one is closed before the new one is stored.
        dismissLoading();
        Dialog dialog = new Dialog(context, R.style.Theme_dialog);
        dialog.setContentView(R.layout.dialog_core_loading);
        // A transparent window background, so only the layout's own drawing shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView textView = (TextView) dialog.findViewById(R.id.tv_loading_text);
        // The text view is made visible only for a non-empty text; with null or "" it keeps the
        // layout's own visibility.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
        dialog.setCancelable(cancelable);
        // Touches outside never close it; with cancelable true only the back key does.
        dialog.setCanceledOnTouchOutside(false);
        // Stored before showing, so dismissLoading reaches it even if showDialog skipped it.
        loadingDialog = dialog;
        showDialog(dialog);
    }

    public void showLoadingWithText(Context context, String text, boolean cancelable) {
        showLoading(context, text, cancelable);
    }

    public void showLoadingMessage(Context context, String text, boolean cancelable) {
        showLoading(context, text, cancelable);
    }

    public void showLoadingDialog(Context context) {
        showLoading(context);
    }

    public void showLoadingDialog(Context context, String text, boolean cancelable) {
        showLoading(context, text, cancelable);
    }

    /** The loading dialog with layoutId as its content. */
    public void showLoadingWithLayout(Context context, boolean cancelable, int layoutId) {
        // Unlike showLoading there is no early return here; the finishing check comes only from
        // showDialog(Dialog), and the window background and outside-touch behaviour stay at their
        // defaults.
        dismissLoading();
        Dialog dialog = new Dialog(context, R.style.Theme_dialog);
        dialog.setContentView(layoutId);
        dialog.setCancelable(cancelable);
        loadingDialog = dialog;
        showDialog(dialog);
    }

    public void showProgress(Context context) {
        showLoading(context);
    }

    public void showProgress(Context context, String text) {
        showLoading(context, text);
    }

    public void showProgressDialog(Context context) {
        showLoading(context);
    }

    public void showProgressDialog(Context context, String text, boolean cancelable) {
        showLoading(context, text, cancelable);
    }

    public void showProgressWithText(Context context, String text, boolean cancelable) {
        showLoading(context, text, cancelable);
    }

    /** Shows the loading dialog (callers show it while a request runs). */
    public void showDialog(Context context) {
        // This instance method shows the loading dialog, while the static showDialog(Dialog) shows
        // a dialog it is given.
        showLoading(context);
    }

    /** Shows the loading dialog (LoadingDialog's name for showLoading). */
    public void show(Context context) {
        showLoading(context);
    }

    public void show(Context context, String text, boolean cancelable) {
        showLoading(context, text, cancelable);
    }

    public void hide() {
        dismissLoading();
    }

    public void hideLoading() {
        dismissLoading();
    }

    public void dismissLoading() {
        dismissDialog(loadingDialog);
        // Cleared so the closed dialog is neither held nor dismissed again.
        loadingDialog = null;
    }

    public void dismissLoadingDialog() {
        dismissLoading();
    }

    public void dismissProgress() {
        dismissLoading();
    }

    public void dismissProgressDialog() {
        dismissLoading();
    }

    // ---- message dialogs ----

    /**
     * Builds and shows the current message dialog. A null button text hides that button; a null
     * listener closes the dialog.
     */
    private SizedDialog show(Context context, String title, CharSequence message, String cancelText,
                             View.OnClickListener cancelListener, String confirmText,
                             View.OnClickListener confirmListener, boolean cancelable, int gravity, int imageRes) {
        // Returns null, and leaves the current dialog open, when there is no live context; the
        // public wrappers then hand that null to their callers.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        // Closes the previous message dialog first, so only one is tracked at a time.
        dismissCurrentDialog();
        final SizedDialog dialog = SizedDialog.createWideDialog(context, R.layout.dialog_common_title);
        // The window gravity decides where the dialog sits: CENTER for most callers, TOP for
        // showTopDialog.
        dialog.getWindow().getAttributes().gravity = gravity;
        TextView titleView = (TextView) dialog.findViewById(R.id.tvDialogTitle);
        TextView contentView = (TextView) dialog.findViewById(R.id.tvContent);
        TextView cancelView = (TextView) dialog.findViewById(R.id.tvCancel);
        TextView confirmView = (TextView) dialog.findViewById(R.id.tvConfirm);
        titleView.setText(title);
        // A null or empty title hides the title row entirely.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        contentView.setText(message);
        // 0 means no picture; any other value is set and the image view made visible.
        if (imageRes != 0) {
            ImageView imageView = (ImageView) dialog.findViewById(R.id.ivDialogImage);
            imageView.setImageResource(imageRes);
            imageView.setVisibility(View.VISIBLE);
        }
        // Only null hides the cancel button: an empty string still shows it, with no label, along
        // with the divider between the buttons.
        if (cancelText != null) {
            cancelView.setText(cancelText);
            cancelView.setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.lineDivide).setVisibility(View.VISIBLE);
        }
        cancelView.setOnClickListener(orDismiss(cancelListener));
        // A null confirm text keeps the label from the layout; the confirm button is never hidden
        // here.
        if (confirmText != null) {
            confirmView.setText(confirmText);
        }
        confirmView.setOnClickListener(orDismiss(confirmListener));
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        // Stored as current so the default listeners, setConfirmListener and
        // showConfirmDialog(String) act on this dialog.
        currentDialog = dialog;
        showDialog(dialog);
        return dialog;
    }

    /**
     * A null listener becomes one that closes the current dialog. It reads currentDialog at click
     * time, so it closes whichever dialog is current then, which is this one unless another was
     * shown through this helper since.
     */
    private View.OnClickListener orDismiss(View.OnClickListener listener) {
        if (listener != null) {
            return listener;
        }
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissCurrentDialog();
            }
        };
    }

    /**
     * DialogConfig carries no picture or gravity, so these dialogs are always centered and without
     * an image.
     */
    private SizedDialog show(DialogConfig config) {
        return show(config.getContext(), config.getTitle(), config.getMessage(), config.getCancelText(),
                config.getCancelListener(), config.getConfirmText(), config.getConfirmListener(),
                config.isCancelable(), Gravity.CENTER, 0);
    }

    /**
     * Same mapping as for DialogConfig, plus the CommonDialog's image resource.
     */
    private SizedDialog show(CommonDialog dialog) {
        return show(dialog.getContext(), dialog.getTitle(), dialog.getMessage(), dialog.getCancelText(),
                dialog.getCancelListener(), dialog.getConfirmText(), dialog.getConfirmListener(),
                dialog.isCancelable(), Gravity.CENTER, dialog.getImageResource());
    }

    public Dialog showDialog(DialogConfig config) {
        return show(config);
    }

    public Dialog showBuiltDialog(DialogConfig config) {
        return show(config);
    }

    public Dialog showBuiltDialog(CommonDialog dialog) {
        return show(dialog);
    }

    public Dialog showCustomDialog(DialogConfig config) {
        return show(config);
    }

    public Dialog showCustomDialog(CommonDialog dialog) {
        return show(dialog);
    }

    /** A dialog with layoutId as its whole content; getCustomDialogView returns that view. */
    public Dialog showCustomDialog(Context context, int layoutId) {
        // A custom layout takes the place of the current message dialog, which is closed first.
        dismissCurrentDialog();
        SizedDialog dialog = SizedDialog.createWideDialog(context, layoutId);
        // The decor view holds the whole window, so findViewById on it reaches any view of
        // layoutId.
        customDialogView = dialog.getWindow().getDecorView();
        currentDialog = dialog;
        showDialog(dialog);
        return dialog;
    }

    public Dialog showConfirmDialog(DialogConfig config) {
        return show(config);
    }

    public Dialog showConfirmDialog(CommonDialog dialog) {
        return show(dialog);
    }

    public Dialog showAlertDialog(DialogConfig config) {
        return show(config);
    }

    public Dialog showCommonDialog(DialogConfig config) {
        return show(config);
    }

    public Dialog showWarningDialog(DialogConfig config) {
        return show(config);
    }

    public Dialog showTitledDialog(DialogConfig config) {
        return show(config);
    }

    /** Shown now, or when the current dialog closes if one is showing. */
    public void showQueuedDialog(final DialogConfig config) {
        // Only one config waits per dialog: setOnDismissListener replaces any earlier listener, so
        // a second call before the dialog closes drops the first config.
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(android.content.DialogInterface dialog) {
                    // Goes through the check again rather than showing directly, so if another
                    // dialog became current meanwhile the config waits behind that one.
                    showQueuedDialog(config);
                }
            });
        } else {
            show(config);
        }
    }

    /** An empty two-button dialog at the top of the screen; showConfirmDialog(message) fills it. */
    public Dialog showTopDialog(Context context) {
        // Both listeners are null, so each button just closes the dialog until setConfirmListener
        // replaces the confirm action; the message stays empty until showConfirmDialog(String).
        return show(context, null, null, context.getString(R.string.cancel), null,
                context.getString(R.string.sure), null, true, Gravity.TOP, 0);
    }

    /** Sets the message of the current dialog. */
    public void showConfirmDialog(String message) {
        // Expects the current dialog to come from the common layout, which holds tvContent; does
        // nothing when no dialog is current.
        if (currentDialog != null) {
            ((TextView) currentDialog.findViewById(R.id.tvContent)).setText(message);
        }
    }

    /** Sets what the confirm button of the current dialog does. */
    public void setConfirmListener(View.OnClickListener listener) {
        if (currentDialog != null) {
            // A null listener puts back the default close-on-click.
            currentDialog.findViewById(R.id.tvConfirm).setOnClickListener(orDismiss(listener));
        }
    }

    public Dialog showConfirmDialog(Context context, String message, String cancelText, String confirmText,
                                    View.OnClickListener confirmListener) {
        // Untitled; the cancel button keeps the default close action and the confirm button gets
        // the given listener.
        return show(context, null, message, cancelText, null, confirmText, confirmListener, true, Gravity.CENTER, 0);
    }

    public Dialog showConfirmDialog(Context context, String message, String cancelText, String confirmText,
                                    View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        return show(context, null, message, cancelText, cancelListener, confirmText, confirmListener, true, Gravity.CENTER, 0);
    }

    /** One button (confirmText) under a title and a message. */
    public Dialog showConfirmDialog(Context context, String title, String message, String confirmText,
                                    View.OnClickListener confirmListener, boolean cancelable) {
        // cancelText is passed as null, so only the confirm button shows; cancelable false also
        // keeps the back key from closing it.
        return show(context, title, message, null, null, confirmText, confirmListener, cancelable, Gravity.CENTER, 0);
    }

    public Dialog showConfirmDialog(Context context, String title, String message, String confirmText,
                                    View.OnClickListener confirmListener, String cancelText,
                                    View.OnClickListener cancelListener, boolean cancelable) {
        // Argument order here: the confirm text and listener come before the cancel ones.
        return show(context, title, message, cancelText, cancelListener, confirmText, confirmListener, cancelable, Gravity.CENTER, 0);
    }

    public Dialog showSimpleDialog(Context context, String message, String cancelText, String confirmText,
                                   View.OnClickListener confirmListener) {
        return show(context, null, message, cancelText, null, confirmText, confirmListener, true, Gravity.CENTER, 0);
    }

    /** Left button: cancelText/cancelListener; right button: confirmText/confirmListener. */
    public Dialog showTwoButtonDialog(Context context, String message, String cancelText, String confirmText,
                                      View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        // Argument order here: both texts come before both listeners, and the confirm listener
        // before the cancel one.
        return show(context, null, message, cancelText, cancelListener, confirmText, confirmListener, true, Gravity.CENTER, 0);
    }

    /** Left button: leftText/leftListener; right button: rightText/rightListener. */
    public Dialog showTwoButtonDialog(Context context, String title, String message, String leftText,
                                      View.OnClickListener leftListener, String rightText,
                                      View.OnClickListener rightListener, boolean cancelable) {
        return show(context, title, message, leftText, leftListener, rightText, rightListener, cancelable, Gravity.CENTER, 0);
    }

    public Dialog showLegacyTwoButtonDialog(Context context, String title, String message, String leftText,
                                            View.OnClickListener leftListener, String rightText,
                                            View.OnClickListener rightListener, boolean cancelable) {
        return showTwoButtonDialog(context, title, message, leftText, leftListener, rightText, rightListener, cancelable);
    }

    public Dialog showDualButtonDialog(Context context, String message, String cancelText, String confirmText,
                                       View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        return showTwoButtonDialog(context, message, cancelText, confirmText, confirmListener, cancelListener);
    }

    /** Like showDualButtonDialog with the listeners in button order: left first. */
    public Dialog showDualButtonDialogSwapped(Context context, String message, String leftText, String rightText,
                                              View.OnClickListener leftListener, View.OnClickListener rightListener) {
        // Same dialog as showDualButtonDialog, but the listeners are taken left then right,
        // matching the texts.
        return show(context, null, message, leftText, leftListener, rightText, rightListener, true, Gravity.CENTER, 0);
    }

    public Dialog showDualButtonDialogWithFlag(Context context, String message, String cancelText, String confirmText,
                                               View.OnClickListener confirmListener, View.OnClickListener cancelListener,
                                               boolean cancelable) {
        return show(context, null, message, cancelText, cancelListener, confirmText, confirmListener, cancelable, Gravity.CENTER, 0);
    }

    public Dialog showLegacyDialog(Context context, String title, String message, String buttonText,
                                   View.OnClickListener listener, boolean cancelable) {
        return show(context, title, message, null, null, buttonText, listener, cancelable, Gravity.CENTER, 0);
    }

    /** One button; message and subMessage one under the other, no title. */
    public Dialog showLegacyDialogNoTitle(Context context, String message, String subMessage, String buttonText,
                                          View.OnClickListener listener, boolean cancelable) {
        // Example: message "A" and subMessage "B" give "A\nB"; a null or empty subMessage leaves
        // just "A".
        String text = TextUtils.isEmpty(subMessage) ? message : message + "\n" + subMessage;
        return show(context, null, text, null, null, buttonText, listener, cancelable, Gravity.CENTER, 0);
    }

    public Dialog showSingleButtonDialog(Context context, String title, String message, String buttonText,
                                         View.OnClickListener listener, boolean cancelable) {
        return showLegacyDialog(context, title, message, buttonText, listener, cancelable);
    }

    public Dialog showTipDialog(Context context, String title, String message, String buttonText,
                                View.OnClickListener listener, boolean cancelable) {
        return showLegacyDialog(context, title, message, buttonText, listener, cancelable);
    }

    /** Explains why a permission is needed; confirm goes on to ask for it. */
    public Dialog showPermissionDialog(String message, Context context, View.OnClickListener confirmListener) {
        // Not cancelable: the back key leaves it open, so it is answered only by the cancel
        // button, which closes it, or by confirm.
        return show(context, context.getString(R.string.tip), message, context.getString(R.string.cancel), null,
                context.getString(R.string.sure), confirmListener, false, Gravity.CENTER, 0);
    }

    /** Location is off: confirm opens the system location settings. */
    public Dialog showLocationOffDialog(final Activity activity) {
        return show(activity, activity.getString(R.string.tip), activity.getString(R.string.location_off_tips),
                activity.getString(R.string.cancel), null, activity.getString(R.string.sure),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the dialog before leaving for the settings screen.
                        dismissCurrentDialog();
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                }, true, Gravity.CENTER, 0);
    }

    /** A dialog with layoutId as content, not shown; the caller sets it up and shows it. */
    public Dialog createDialog(int layoutId, Context context) {
        // Not stored in currentDialog, so dismissCurrentDialog and resetDialogs never close it;
        // the caller owns it.
        return SizedDialog.createWideDialog(context, layoutId);
    }

    public Dialog getDialog() {
        return currentDialog;
    }

    public View getDialogView() {
        // The decor view lets callers look up views of the current dialog; null when none is
        // current.
        return currentDialog == null ? null : currentDialog.getWindow().getDecorView();
    }

    public View getCustomDialogView() {
        return customDialogView;
    }

    public boolean isDialogShowing() {
        return currentDialog != null && currentDialog.isShowing();
    }

    public boolean isShowing() {
        // Counts the message and loading dialogs only; an open popup is not reported.
        return isDialogShowing() || (loadingDialog != null && loadingDialog.isShowing());
    }

    public void dismissCurrentDialog() {
        dismissDialog(currentDialog);
        currentDialog = null;
        // The custom view belongs to the current dialog, so it is cleared with it.
        customDialogView = null;
    }

    /** Closes the current dialog and the loading one showDialog(Context) shows. */
    public void dismissDialog() {
        // Also closes the loading dialog, unlike dismiss and the dismiss...Dialog aliases below,
        // which close only the current one.
        dismissCurrentDialog();
        dismissLoading();
    }

    public void dismiss() {
        dismissCurrentDialog();
    }

    public void dismissCustomDialog() {
        dismissCurrentDialog();
    }

    public void dismissCommonDialog() {
        dismissCurrentDialog();
    }

    public void dismissTwoButtonDialog() {
        dismissCurrentDialog();
    }

    /** Closes every dialog and popup this helper shows. */
    public void resetDialogs() {
        dismissCurrentDialog();
        dismissLoading();
        dismissPopup();
    }

    public void dismissAllDialogs() {
        resetDialogs();
    }

    // ---- popups ----

    /** A full-width popup with layoutId at the bottom of activity; getPopupView returns its view. */
    public void showBottomPopup(Activity activity, int layoutId) {
        showPopup(activity, layoutId, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void showCenterPopup(Activity activity, int layoutId) {
        showPopup(activity, layoutId, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void showPopup(Activity activity, int layoutId, int gravity, int width) {
        dismissPopup();
        // Inflated with no parent, so the layout root's own size attributes are not applied; the
        // width comes from the value passed in for each gravity.
        popupView = LayoutInflater.from(activity).inflate(layoutId, null);
        // The last argument makes the popup focusable, so it takes key and text input.
        popupWindow = new PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is set so that outside touches, enabled on the next line, can close the
        // popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        // The popup is resized when the soft keyboard opens.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // For a finishing activity the popup is built and stored but not shown; popupView is still
        // set.
        if (!activity.isFinishing()) {
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), gravity, 0, 0);
        }
    }

    /** The profile a new user entered, shown to confirm (tvConfirm) or change (tvReset); getPopupView returns its view. */
    public void showConfirmUserInfoPopup(Activity activity, UserConfirmInfo info) {
        // showCenterPopup replaces popupView first, so the lookups below reach the new popup's
        // views.
        showCenterPopup(activity, R.layout.popup_confirm_user_info);
        ((TextView) popupView.findViewById(R.id.tv_confirm_sex)).setText(info.getConfirmSex());
        ((TextView) popupView.findViewById(R.id.tv_confirm_birthday)).setText(info.getConfirmBirthday());
        ((TextView) popupView.findViewById(R.id.tv_confirm_height)).setText(info.getConfirmHeight());
        ((TextView) popupView.findViewById(R.id.tv_confirm_weight)).setText(info.getConfirmWeight());
    }

    public View getBottomPopupView() {
        return popupView;
    }

    public void dismissBottomPopup() {
        dismissPopup();
    }

    public View getPopupView() {
        return popupView;
    }

    public void dismissPopup() {
        // The fields are cleared whether or not the popup was showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
        popupView = null;
    }

    /** The aerobics tip: a single button dialog. */
    public Dialog showAerobicTipDialog(final Activity activity) {
        return showTipDialog(activity, activity.getString(R.string.tip), activity.getString(R.string.aerobics_error_tips),
                activity.getString(R.string.sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // dismissDialog() closes the loading dialog as well as this tip.
                        dismissDialog();
                    }
                }, true);
    }
}
