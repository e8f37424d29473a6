/*
 * Callback that returns an edited value together with its type code.
 */
package gz.calrovia.weidong.ui.activity.group.dialog;

public interface OnMyDialogOkListener {
    public void back(String type,String value);
}
