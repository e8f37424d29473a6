/*
 * Read-only settings for the common dialogs that DialogHelper builds: text, button labels, click
 * listeners, cancelability, left-button visibility and message gravity. Only the Builder creates a
 * config, copying its current values in build, so builder calls made afterwards do not change a
 * config already built.
 */
package gz.calrovia.weidong.utils.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

public class DialogConfig {
    private Context context;
    private String title;
    private CharSequence message;
    private String cancelText;
    private String confirmText;
    private View.OnClickListener cancelListener;
    private View.OnClickListener confirmListener;
    private boolean cancelable = true;
    /**
     * The false initializer is always overwritten by the constructor; the Builder's default of
     * true is what applies.
     */
    private boolean showLeftButton;
    /**
     * Gravity for the message text; only the untitled one-button dialog applies it.
     */
    private int gravity;

    private DialogConfig(Builder builder) {
        this.context = builder.context;
        this.title = builder.title;
        this.message = builder.message;
        this.cancelText = builder.cancelText;
        this.confirmText = builder.confirmText;
        this.cancelListener = builder.cancelListener;
        this.confirmListener = builder.confirmListener;
        this.cancelable = builder.cancelable;
        this.showLeftButton = builder.showLeftButton;
        this.gravity = builder.gravity;
    }


    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isShowLeftButton() {
        return showLeftButton;
    }

    public int getGravity() {
        return gravity;
    }

    public Context getContext() {
        return context;
    }

    public String getTitle() {
        return title;
    }

    public CharSequence getMessage() {
        return message;
    }

    public String getCancelText() {
        return cancelText;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public View.OnClickListener getCancelListener() {
        return cancelListener;
    }

    public View.OnClickListener getConfirmListener() {
        return confirmListener;
    }

    /**
     * Defaults: cancelable, left button shown, message centered. Texts and listeners start null,
     * and DialogHelper replaces them with the layout's labels and its dismiss listener.
     */
    public static class Builder {
        private Context context;
        private String title;
        private CharSequence message;
        private String cancelText;
        private String confirmText;
        private View.OnClickListener cancelListener;
        private View.OnClickListener confirmListener;
        private boolean cancelable = true;
        private boolean showLeftButton = true;
        private int gravity= Gravity.CENTER;

        /**
         * The context is required up front because each DialogHelper builder creates its dialog
         * from it.
         */
        public Builder(Context context) {
            setContext(context);
        }


        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Each call produces a separate config from the builder's current values.
         */
        public DialogConfig build() {
            return new DialogConfig(this);
        }


        public Builder setContext(Context val) {
            this.context = val;
            return this;
        }

        public Builder setTitle(String val) {
            this.title = val;
            return this;
        }

        public Builder setMessage(CharSequence val) {
            this.message = val;
            return this;
        }

        public Builder setContent(CharSequence val) {
            return setMessage(val);
        }

        /** false: no left (cancel) button. */
        public Builder setShowLeftButton(boolean show) {
            this.showLeftButton = show;
            // Because cancelText is cleared here, call order matters: a setCancelText after
            // setShowLeftButton(false) sets the text again, while one made before it is discarded.
            if (!show) {
                this.cancelText = null;
            }
            return this;
        }

        /**
         * Null or empty keeps the layout's own cancel label.
         */
        public Builder setCancelText(String val) {
            this.cancelText = val;
            return this;
        }

        /**
         * Null or empty keeps the layout's own confirm label.
         */
        public Builder setConfirmText(String val) {
            this.confirmText = val;
            return this;
        }

        /** The older screens' name of setConfirmText. */
        public Builder setPositiveText(String val) {
            return setConfirmText(val);
        }

        /** The older screens' name of build. */
        public DialogConfig create() {
            return build();
        }

        /**
         * Null makes DialogHelper use its dismissListener.
         */
        public Builder setCancelListener(View.OnClickListener val) {
            this.cancelListener = val;
            return this;
        }

        public Builder setConfirmListener(View.OnClickListener val) {
            this.confirmListener = val;
            return this;
        }
    }
}
