/*
 * Wraps an Android Dialog whose content is inflated from a subclass layout while the object is
 * constructed. The constructor builds the Dialog with a style and inflates getLayoutId() through
 * inflateContent. It then hands the view to onContentBound and only afterwards calls
 * onDialogCreated, so views are bound before window changes such as applyWindowLayout. show and
 * dismiss check the showing state first and swallow exceptions from the platform call, and
 * applyCallback passes the dialog and its content view to outside code.
 */
package gz.calrovia.weidong.ui.activity.weight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import gz.calrovia.weidong.R;

public abstract class BaseDialog {

    protected Dialog dialog;
    protected View contentView;
    protected Context context;

    public BaseDialog(Context context) {
        this(context, R.style.AlertDialogStyle);
    }

    /**
     * The three abstract hooks run from inside this super constructor, so field initializers
     * declared in a subclass have not run yet when they are called.
     */
    public BaseDialog(Context context,@StyleRes int style) {
        this.context = context;
        dialog = new Dialog(context, style);
        dialog.setContentView(inflateContent(null, getLayoutId(), new ViewBinder() {
            @Override
            public void bindView(View view) {
                onContentBound(view);
            }
        }));
        onDialogCreated(dialog);
    }

    public interface ViewBinder {
        void bindView(View view);
    }

    public abstract int getLayoutId();

    // content view bind data;
    public abstract void onContentBound(View view);

    protected abstract void onDialogCreated(Dialog dialog);

    /**
     * Inflates without attaching the view to parent. contentView is stored before the binder sees
     * it, so applyCallback later receives the same view.
     */
    protected  View inflateContent(ViewGroup parent, int layoutId, final ViewBinder viewBinder) {
        contentView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        if (viewBinder != null) {
            viewBinder.bindView(contentView);
        }
        return contentView;
    }

    public BaseDialog show() {
        if (null != dialog && !isShowing()) {
            try {
                dialog.show();
            }
            catch (Exception ignored) {
            }
        }
        return this;
    }

    /**
     * First dismisses only while the owning Activity is neither finishing nor destroyed. If the
     * dialog is still showing afterwards, for example because its context is not an Activity, a
     * second dismiss is tried and any exception is ignored.
     */
    public BaseDialog dismiss() {
        if (isShowing() && dialog.getContext() != null && dialog.getContext() instanceof Activity) {
            Activity activity = (Activity) dialog.getContext();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                dialog.dismiss();
            }
        }
        if (isShowing()) {
            try {
                dialog.dismiss();
            }
            catch (Exception ignored) {
            }
        }
        return this;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Needs the dialog to have a window. Width and height take pixel sizes or the
     * WindowManager.LayoutParams size constants.
     */
    protected void applyWindowLayout(int width, int height, int gravity) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = height;
        window.setGravity(gravity);
        window.setAttributes(params);
    }

    public interface DialogCallback {
        public void apply(Dialog dialog, View contentView);
    }

    public BaseDialog applyCallback(DialogCallback callback) {
        callback.apply(dialog, contentView);
        return this;
    }

    public void setBackgroundCompat(View textView, Drawable bg) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            textView.setBackground(bg);
        } else {
            textView.setBackgroundDrawable(bg);
        }
    }
}
