/*
 * A dialog fragment with a custom layout holding a failure message and retry and close buttons.
 * The message comes from the "extra_message" argument in onCreate or later from setErrorMessage;
 * showMessage writes it only once the view exists and shows a default string when none is set. A
 * tap closes the dialog first, then reports retry or close to the listener if one is set.
 */
package gz.calrovia.weidong.ui.activity.device.ota;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import gz.calrovia.weidong.R;

/**
 * Tells that a firmware upgrade failed, with the failure message, and offers to retry or close.
 */
public class UpgradeFailDialog extends DialogFragment implements View.OnClickListener {
    private static final String EXTRA_MESSAGE = "extra_message";

    /**
     * Null means the default text R.string.device_ota_fail is shown.
     */
    private String errorMessage;
    /**
     * Null until onCreateDialog runs; showMessage checks it so setErrorMessage may be called
     * before the dialog is shown.
     */
    private TextView messageView;
    private OnActionListener listener;

    public static UpgradeFailDialog newInstance() {
        return new UpgradeFailDialog();
    }

    public static UpgradeFailDialog newInstance(String errorMessage) {
        UpgradeFailDialog dialog = new UpgradeFailDialog();
        Bundle args = new Bundle();
        args.putString(EXTRA_MESSAGE, errorMessage);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-argument newInstance sets no arguments. When arguments exist, a message set
        // earlier through setErrorMessage is replaced here.
        if (getArguments() != null) {
            errorMessage = getArguments().getString(EXTRA_MESSAGE);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyleWithWhite);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_upgrade_fail, null);
        messageView = (TextView) view.findViewById(R.id.duf_message_tv);
        view.findViewById(R.id.duf_retry_tv).setOnClickListener(this);
        view.findViewById(R.id.duf_close_tv).setOnClickListener(this);
        // Runs after messageView is found, so a message stored earlier appears at once.
        showMessage();
        dialog.setContentView(view);
        return dialog;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        // Updates the text in place when the dialog is already showing.
        showMessage();
    }

    private void showMessage() {
        if (messageView != null) {
            messageView.setText(errorMessage != null ? errorMessage : getString(R.string.device_ota_fail));
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissing first closes the dialog even when no listener is set.
        dismiss();
        if (listener == null) {
            return;
        }
        // Both buttons share this listener, so the view id picks the callback.
        if (v.getId() == R.id.duf_retry_tv) {
            listener.onRetry();
        } else if (v.getId() == R.id.duf_close_tv) {
            listener.onClose();
        }
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    public interface OnActionListener {
        void onRetry();

        void onClose();
    }
}
