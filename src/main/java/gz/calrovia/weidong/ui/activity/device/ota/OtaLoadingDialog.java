package gz.calrovia.weidong.ui.activity.device.ota;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import gz.calrovia.weidong.R;

/**
 * Shown when the device is still busy with an upgrade and a new one cannot start yet.
 */
public class OtaLoadingDialog extends DialogFragment {

    public static OtaLoadingDialog newInstance() {
        return new OtaLoadingDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getString(R.string.device_ota_loading));
        return dialog;
    }
}
