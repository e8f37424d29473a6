/*
 * Callback receiving the edit dialog's type code and confirmed text.
 */
package gz.calrovia.weidong.ui.activity.group.edit;

/**
 * 确定监听
 */
public interface InputConfirmListener {
    public void onConfirm(String type, String value);
}
