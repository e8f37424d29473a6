/*
 * Shows a fixed-layout dialog whose only wired button, the confirm button, dismisses it.
 */
package gz.calrovia.weidong.ui.activity.login;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import gz.calrovia.weidong.R;

/**
 * 账号在其他设备登录的提示对话框
 */

public class UserKickOffDialog extends DialogFragment implements View.OnClickListener {
    public static UserKickOffDialog newInstance() {
        UserKickOffDialog dialog = new UserKickOffDialog();
        return dialog;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them;
     * newInstance passes no arguments.
     */
    public UserKickOffDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDialog();
    }

    private Dialog createDialog() {
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyleWithWhite);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated without a parent; setContentView makes the Dialog its container.
        View view = inflater.inflate(R.layout.dialog_hint_user_kick_off, null);
        // The window animation is set on the dialog window's attributes before the content view is
        // attached.
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialogWindowAnim; // 设置窗口弹出动画
        bindConfirmButton(view);
        dialog.setContentView(view);
        return dialog;
    }

    private void bindConfirmButton(View parent) {
        parent.findViewById(R.id.hduko_confirm_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is registered, so any click that arrives here closes the dialog.
        dismiss();
    }
}
