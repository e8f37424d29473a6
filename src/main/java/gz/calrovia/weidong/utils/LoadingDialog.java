package gz.calrovia.weidong.utils;

/**
 * The dialog hub's loading dialog under its own name: LoadingDialog.getInstance() is DialogHelper's
 * instance.
 */
public class LoadingDialog extends DialogHelper {

    private LoadingDialog() {
    }
}
