/*
 * Carries the settings of one message dialog from the Builder to DialogHelper, which reads them
 * through the getters and turns them into a shown dialog. The dialog keeps a reference to its
 * Builder instead of copying the fields, so every getter reads the Builder's current value; a
 * setter called on the same Builder after build() changes what an already built dialog reports.
 */
package gz.calrovia.weidong.utils;

import android.content.Context;
import android.view.View;

/**
 * Texts, picture and listeners of one common dialog, shown by DialogHelper (showCustomDialog,
 * showBuiltDialog, showConfirmDialog). Made by Builder; a text left unset hides its button, except
 * the confirm button, which keeps its default label.
 */
public class CommonDialog {

    /**
     * Shared with the Builder; every getter reads from it.
     */
    private final Builder builder;

    public CommonDialog(Builder builder) {
        this.builder = builder;
    }

    public Context getContext() {
        return builder.context;
    }

    public String getTitle() {
        return builder.title;
    }

    public CharSequence getMessage() {
        return builder.message;
    }

    public String getConfirmText() {
        return builder.confirmText;
    }

    public String getCancelText() {
        return builder.cancelText;
    }

    public View.OnClickListener getConfirmListener() {
        return builder.confirmListener;
    }

    public View.OnClickListener getCancelListener() {
        return builder.cancelListener;
    }

    /**
     * 0 means no picture; DialogHelper shows the image view only for a nonzero resource.
     */
    public int getImageResource() {
        return builder.imageResource;
    }

    /**
     * Defaults to true; false means the back key does not close the dialog.
     */
    public boolean isCancelable() {
        return builder.cancelable;
    }

    /**
     * Each setter returns the Builder so calls chain; the aliases setContent, setPositiveText,
     * setNegativeText and setPositiveClickListener write the same field as their plain
     * counterparts.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private CharSequence message;
        private String confirmText;
        private String cancelText;
        private View.OnClickListener confirmListener;
        private View.OnClickListener cancelListener;
        private int imageResource;
        /**
         * Stays true unless setCancelable(false) is called.
         */
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setContent(CharSequence content) {
            return setMessage(content);
        }

        public Builder setConfirmText(String text) {
            this.confirmText = text;
            return this;
        }

        public Builder setPositiveText(String text) {
            return setConfirmText(text);
        }

        public Builder setCancelText(String text) {
            this.cancelText = text;
            return this;
        }

        public Builder setNegativeText(String text) {
            return setCancelText(text);
        }

        public Builder setConfirmListener(View.OnClickListener listener) {
            this.confirmListener = listener;
            return this;
        }

        public Builder setPositiveClickListener(View.OnClickListener listener) {
            return setConfirmListener(listener);
        }

        public Builder setCancelListener(View.OnClickListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder setImageResource(int imageResource) {
            this.imageResource = imageResource;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * May be called more than once; each CommonDialog made then shares this Builder's fields.
         */
        public CommonDialog build() {
            return new CommonDialog(this);
        }
    }
}
