/*
 * Shows a message with one or two text buttons as a dialog fragment. The factories write the
 * message and button texts into the arguments bundle, onCreate reads them back, and onCreateDialog
 * picks the layout by type: 2 gives the two-button layout, any other value the one-button one. A
 * click on either button calls its listener, if set, and then dismisses the dialog.
 */
package gz.calrovia.weidong.ui.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.R;

public class ConfirmDialog extends DialogFragment implements View.OnClickListener{

    private int type;
    private String content;
    private String cancelText;
    private String confirmText;
    private TextView contentView, confirmView, cancelView;

    /**
     * Listeners are plain fields, not part of the arguments, so an instance the system rebuilds
     * from its arguments starts with both null until the setters are called again.
     */
    private ConfirmListener confirmListener;
    private CancelListener cancelListener;

    /**
     *
     * @param content  内容
     * @param confirmText 确定按钮文字
     * @param cancelText  取消按钮文字
     * @return dialog
     */
    public static ConfirmDialog newInstance(String content, String confirmText, String cancelText) {
        ConfirmDialog dialog = new ConfirmDialog();
        Bundle bundle = new Bundle();
        // Both factories use type 2; a missing key reads back as 0 from getInt, which selects the
        // one-button layout.
        bundle.putInt("type", 2);
        bundle.putString("content", content);
        bundle.putString("confirmText", confirmText);
        bundle.putString("cancelText", cancelText);
        dialog.setArguments(bundle);
        return dialog;
    }

    /** Two buttons with the app's own "Confirm" and "Cancel" texts. */
    public static ConfirmDialog newInstance(String content) {
        // Button texts come from the application context, so this can be called before the dialog
        // is attached to an activity.
        return newInstance(content, ApplicationHolder.getAppContext().getString(R.string.confirm),
                ApplicationHolder.getAppContext().getString(R.string.cancel));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments set by newInstance; getArguments returns null for an instance built
        // with the bare constructor.
        type = getArguments().getInt("type");
        content = getArguments().getString("content");
        confirmText = getArguments().getString("confirmText");
        // cancelText stays null for any other type, and the one-button branch never reads it.
        if (type == 2) {
            cancelText = getArguments().getString("cancelText");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyleWithWhite);
        View contentView;
        if (type == 2) {
            contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_two_button, null);
            this.contentView = (TextView) contentView.findViewById(R.id.tv_content);
            this.confirmView = (TextView) contentView.findViewById(R.id.tv_confirm);
            this.cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);

            // A null text is shown as an empty string rather than passed to setText.
            this.confirmView.setText(confirmText == null ? "" : confirmText);
            this.confirmView.setOnClickListener(this);
            this.cancelView.setText(cancelText == null ? "" : cancelText);
            this.cancelView.setOnClickListener(this);
            this.contentView.setText(content == null ? "" : content);
        } else {
            contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_one_button, null);
            // Here cancelView stays null and only confirm is wired, so only the tv_confirm case in
            // onClick can fire.
            this.contentView = (TextView) contentView.findViewById(R.id.tv_content);
            this.confirmView = (TextView) contentView.findViewById(R.id.tv_confirm);
            this.confirmView.setText(confirmText == null ? "" : confirmText);
            this.confirmView.setOnClickListener(this);
            this.contentView.setText(content == null ? "" : content);
        }
        dialog.setContentView(contentView);
        return dialog;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                if (confirmListener != null) confirmListener.onConfirm();
                break;
            case R.id.tv_cancel:
                if (cancelListener != null) cancelListener.onCancel();
                break;
        }
        // Runs after any click routed to this listener, whether or not a callback was set, so the
        // dialog closes after the callback returns.
        dismiss();
    }

    /**
     * 确定回调
     */
    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * 取消回调
     */
    public interface CancelListener {
        void onCancel();
    }
}
