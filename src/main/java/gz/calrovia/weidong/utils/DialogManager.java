package gz.calrovia.weidong.utils;

/**
 * The dialog hub under its older name: DialogManager.getInstance() is DialogHelper's instance.
 */
public class DialogManager extends DialogHelper {

    private DialogManager() {
    }
}
