/*
 * Dialog fragment built as an AlertDialog with a message and two buttons: the negative one only
 * closes the dialog, and the positive one starts DeviceConnectMenuActivity.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.device.connect.DeviceConnectMenuActivity;

/**
 * Asks a user without a device to bind one; "bind" opens the add-device menu.
 */
public class BindDeviceDialog extends DialogFragment {

    public static BindDeviceDialog newInstance() {
        // Takes no arguments, so a recreated fragment needs no saved state.
        return new BindDeviceDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.bind_device_dialog_msg)
                .setNegativeButton(R.string.bind_device_dialog_later, null)
                .setPositiveButton(R.string.bind_device_dialog_bind, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Started through the fragment, with the host activity as the intent's
                        // context. The dialog closes after the click.
                        startActivity(DeviceConnectMenuActivity.createIntent(getActivity()));
                    }
                })
                .create();
    }
}
