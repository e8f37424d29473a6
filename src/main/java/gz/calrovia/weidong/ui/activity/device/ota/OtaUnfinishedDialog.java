/*
 * Builds an AlertDialog from four strings stored as fragment arguments by newInstance: title,
 * message, and the texts of a negative and a positive button. The buttons call onCancel or
 * onConfirm on a listener set through setListener. Arguments are restored when the fragment is
 * recreated but the listener field is not, so taps report nothing until setListener is called
 * again.
 */
package gz.calrovia.weidong.ui.activity.device.ota;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A device upgrade did not finish: confirm goes on with the upgrade, cancel leaves it.
 */
public class OtaUnfinishedDialog extends DialogFragment {

    private OnActionListener listener;

    public static OtaUnfinishedDialog newInstance(String title, String cancelText, String message, String confirmText) {
        OtaUnfinishedDialog dialog = new OtaUnfinishedDialog();
        Bundle args = new Bundle();
        // These keys must match the ones onCreateDialog reads.
        args.putString("title", title);
        args.putString("cancel", cancelText);
        args.putString("message", message);
        args.putString("confirm", confirmText);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // AlertDialog closes itself after either button is tapped, so the listener does not need
        // to dismiss it.
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"))
                .setNegativeButton(args.getString("cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener set the tap only closes the dialog.
                        if (listener != null) listener.onCancel();
                    }
                })
                .setPositiveButton(args.getString("confirm"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same null check as cancel: confirm without a listener only closes the
                        // dialog.
                        if (listener != null) listener.onConfirm();
                    }
                })
                .create();
    }

    public interface OnActionListener {
        void onConfirm();

        void onCancel();
    }
}
