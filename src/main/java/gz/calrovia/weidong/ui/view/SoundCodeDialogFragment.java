package gz.calrovia.weidong.ui.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import gz.calrovia.weidong.R;

/**
 * Shown once a voice verification code has been requested: the code comes by a phone call.
 */
public class SoundCodeDialogFragment extends DialogFragment {

    public static SoundCodeDialogFragment newInstance() {
        return new SoundCodeDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.sound_code_hint)
                .setPositiveButton(R.string.sure, null)
                .create();
    }
}
