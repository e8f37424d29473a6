/*
 * Shows toast messages, mostly through one custom centred layout. Many show, showTip, showError
 * and similar overloads end in showGroupTipsToast, and their Context variants only check the
 * context for null before using the application instance. Other methods inflate their own layouts
 * for login errors, login tips, save success and device update notices with an icon.
 * showCachedGroupToast reuses one static Toast so that cancel can take it off the screen; every
 * other method builds a new Toast per call.
 */
package gz.calrovia.weidong.utils;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrovia.common.Logger;
import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;

public class ToastUtils {
    /**
     * Set only by showCachedGroupToast and read by cancel; toasts from other methods are not
     * tracked.
     */
    static Toast cachedToast;


    /**
     * Time of the last rate-limited toast, shared across all callers.
     */
    private static long lastToastTime;

    public static void showRateLimitedToast(Context context, String message) {
        long now = System.currentTimeMillis();
        // Messages within 2000 ms of the last shown one are dropped, not queued; e.g. calls at 0,
        // 1500 and 2100 ms show the first and third.
        if (now - lastToastTime > 2000) {
            ToastUtils.showOtaIconToast(context, R.mipmap.device_ota_ic_fail, message);
            // Recorded only when a toast is shown, so dropped calls do not extend the window.
            lastToastTime = System.currentTimeMillis();
        }
    }

    public static void showResId(Context context, @StringRes int msgId) {
        if (context != null) {
            // The context is only checked for null; the text is loaded from the application
            // instance.
            showToast(ApplicationHolder.getApplication().getString(msgId));
        }


    }

    public static void showMessageToast(String message) {
        showToast(message);
    }

    public static void show(String message) {
        showToast(message);
    }

    public static void show(Context context, String message) {
        showToast(context, message);
    }

    public static void showToast(Context context, String message) {
        if (context != null) {
            showToast(message);
        }
    }

    public static void showDebugMessage(String message) {
        // Outside debug mode nothing is shown; in debug mode the message is logged and then
        // toasted.
        if (ApplicationHolder.getApplication() != null) {
            if (AppConfig.isDebugMode()) {
                Logger.log("ToastUtil", message);
            } else {
                return;
            }
            showToast(message);
        }

    }

    /**
     * 自定义Toast消息框
     *
     * @param message
     */
    public static void showToast(String message) {
        // The context-free variants use the application instance as context.
        Context context = CalroviaApplication.getInstance();
        showGroupTipsToast(context, message);
    }

    public static void showGroupTipsSafely(Context context, String message) {

        if (context != null) {
            showGroupTipsToast(context, message);
        }
    }

    /**
     * 自定义Toast消息框
     *
     * @param message
     */
    public static void showGroupTipsToast(Context context, String message) {
        // A null message or context shows nothing. Each call builds a fresh centred Toast with the
        // group tips layout from the application context.
        if (message == null || context == null) {
            return;
        }
        Toast toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        View layout = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.toast_group_tips, null);
        TextView text = (TextView) layout.findViewById(R.id.td_content_tv);
        text.setText(message);
        toast.setView(layout);
        toast.show();
    }

    /**
     * 自定义Toast消息框
     *
     * @param message
     */
    public static void showGlobalTipsToast(String message) {
        showToast(message);
    }


    /**
     * Resolves the string through ApplicationHolder's application, then shows it like showToast.
     */
    public static void showGlobalResToast(@StringRes int res) {
        showMessageToast(ApplicationHolder.getApplication().getString(res));
    }


    public static void showResGroupToast(Context context, @StringRes int res) {
        showGroupTipsToast(context, ApplicationHolder.getApplication().getString(res));
    }

    public static void showMessage(String message) {
        showToast(message);
    }

    public static void showMessage(Context context, String message) {
        showToast(context, message);
    }

    public static void showShort(Context context, String message) {
        showToast(context, message);
    }

    public static void showLong(Context context, String message) {
        showToast(context, message);
    }

    /** Takes the reused toast off the screen. */
    public static void cancel(Context context) {
        // Only the toast from showCachedGroupToast is cancelled; the context argument is not used.
        if (cachedToast != null) {
            cachedToast.cancel();
        }
    }

    public static void showTip(String message) {
        showToast(message);
    }

    public static void showTip(Context context, String message) {
        showToast(context, message);
    }

    public static void showGlobal(String message) {
        showToast(message);
    }

    public static void showContextToast(Context context, String message) {
        showToast(context, message);
    }

    public static void showCustomToast(Context context, String message) {
        showToast(context, message);
    }

    public static void showError(String message) {
        showToast(message);
    }

    public static void showError(Context context, String message) {
        showToast(context, message);
    }

    public static void showFailure(Context context, String message) {
        showToast(context, message);
    }

    public static void showFailToast(String message) {
        showToast(message);
    }

    public static void showAppToast(String message) {
        showToast(message);
    }

    public static void showAppResToast(@StringRes int res) {
        // Delegates to the int overload, which loads a localized string from the application
        // instance.
        showAppToast(res);
    }

    public static void showAppToast(@StringRes int res) {
        showToast(CalroviaApplication.getInstance().getLocalizedString(res));
    }

    public static void showTextToast(String message) {
        showToast(message);
    }

    public static void showResIdToast(Context context, @StringRes int res) {
        // Unlike most methods here, this uses the platform toast with LENGTH_LONG instead of a
        // custom layout.
        if (context != null)
            Toast.makeText(context.getApplicationContext(), res, Toast.LENGTH_LONG).show();
    }

    public static void showGroupToastWithContext(Context context, String message) {
        showGroupTipsToast(context, message);
    }

    public static void showLoginErrorToast(Context context, String message) {
        if (context != null) {
            Toast toast = new Toast(context.getApplicationContext());
            // Centred vertically only, with its own layout and text view id td_content_tvs.
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            View layout = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.toast_login_error, null);
            TextView text = (TextView) layout.findViewById(R.id.td_content_tvs);
            text.setText(message);
            toast.setView(layout);
            toast.show();
        }
    }

    /**
     * Same pattern as showGroupTipsToast with the login tips layout; only the context is checked
     * for null.
     */
    public static void showLoginTipsToast(Context context, String message) {
        if (context != null) {
            Toast toast = new Toast(context.getApplicationContext());
            toast.setGravity(Gravity.CENTER, 0, 0);
            View layout = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.toast_login_tips, null);
            TextView text = (TextView) layout.findViewById(R.id.td_content_tv);
            text.setText(message);
            toast.setView(layout);
            toast.show();
        }
    }

    /**
     * Shows an icon and two lines of text in the save-success layout; a null context shows
     * nothing.
     */
    public static void showToastSuccess(Context context, @DrawableRes int imageres, String content, String content2) {
        if (context == null) {
            return;
        }
        Toast toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        View layout = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.toast_group_save_success, null);
        TextView text = (TextView) layout.findViewById(R.id.td_content_tv);
        TextView text2 = (TextView) layout.findViewById(R.id.td_content2_tv);
        text.setText(content);
        text2.setText(content2);

        ImageView hintImage = (ImageView) layout.findViewById(R.id.td_hintImg_iv);
        hintImage.setImageResource(imageres);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Shows the device update layout as it is, with no text or icon set, when the application
     * instance exists.
     */
    public static void showOtaCommonToast() {
        CalroviaApplication context = CalroviaApplication.getInstance();
        if (context == null) {
            return;
        }
        Toast toast = new Toast(context);
        View layout = LayoutInflater.from(context).inflate(R.layout.toast_device_ota_common, null);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 带图标的toast
     *
     * @param context
     * @param imageres
     * @param content
     */
    public static void showOtaIconToast(Context context, @DrawableRes int imageres, String content) {
        if (context == null) {
            return;
        }
        // The Toast is built from ApplicationHolder's application, while the layout is inflated
        // from the given context's application context.
        Toast toast = new Toast(ApplicationHolder.getApplication());
        View layout = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.toast_device_ota_common, null);
        TextView text = (TextView) layout.findViewById(R.id.td_content_tv);
        text.setText(content);
        ImageView hintImage = (ImageView) layout.findViewById(R.id.td_hintImg_iv);
        hintImage.setImageResource(imageres);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 带图标的toast
     *
     * @param context
     * @param resId
     * @param title
     */
    public static void showOtaCommonResToast(Context context, @DrawableRes int resId, @StringRes int title) {
        // The context must not be null here, since getString runs before the null check in
        // showOtaIconToast.
        showOtaIconToast(context, resId, context.getString(title));
    }

    public static void showCachedGroupToast(Context context, String message) {
        if (context == null || message == null) {
            return;
        }

        // Created once from the first caller's application context and reused; each call replaces
        // its view and shows it again.
        if (cachedToast == null) {
            cachedToast = new Toast(context.getApplicationContext());
        }
        cachedToast.setGravity(Gravity.CENTER, 0, 0);
        View layout = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.toast_group_tips, null);
        TextView text = (TextView) layout.findViewById(R.id.td_content_tv);
        text.setText(message);
        cachedToast.setView(layout);
        cachedToast.show();

    }

    public static void showCachedToast(String message) {
        Context context = CalroviaApplication.getInstance();
        // Uses the application instance as context, so only a null message or a null instance
        // stops it.
        showCachedGroupToast(context, message);
    }
    
}
