package gz.calrovia.weidong.ui.activity.weight;

import android.app.Activity;
import android.app.AlertDialog;

import gz.calrovia.weidong.R;

/**
 * The note behind the conflict screen's to-confirm header: weigh-ins left unconfirmed on leaving
 * are ignored.
 */
class ConflictExitDialog {

    void show(Activity activity) {
        new AlertDialog.Builder(activity).setMessage(R.string.weight_conflict_exit_tips).setPositiveButton(R.string.confirm, null).show();
    }
}
