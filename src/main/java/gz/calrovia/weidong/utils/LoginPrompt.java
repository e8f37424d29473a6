/*
 * Reads the signed-in account's user id, reads and sets the current member id through the member
 * manager, and shows a dialog that asks a guest to log in. The confirm button leaves the current
 * screen for the login screen and logs the user out. The cancel button only dismisses the dialog
 * that DialogHelper is holding from showBuiltDialog.
 */
package gz.calrovia.weidong.utils;

import android.app.Activity;
import android.view.View;

import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.common.StringUtil;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.login.intl.LoginActivity;
import gz.calrovia.weidong.utils.dialog.DialogConfig;

public class LoginPrompt {

    /**
     * Returns 0 when StringUtil.isEmpty reports the stored id empty. Otherwise the string is
     * parsed with Long.parseLong, so a non-numeric id throws NumberFormatException.
     */
    public static long getUserId2(){
        return StringUtil.isEmpty(LSAccountManager.getInstance().getAccountInfo().getUserId()) ? 0 : Long.parseLong(LSAccountManager.getInstance().getAccountInfo().getUserId());
    }

    public static long getCurrentMemberId(){
     return    LogicServices.getInstance().getMemberManager().getmCurrentMemberId();
    }

    public static void setCurrentMemberId(long memberId){
        LogicServices.getInstance().getMemberManager().setmCurrentMemberId(memberId);
    }

    public static void showLoginPrompt(final Activity activity) {
		DialogHelper.getInstance().showBuiltDialog(
				new DialogConfig.Builder(activity).setTitle("温馨提示")
						.setConfirmText("去登录").setCancelText("再看看")
						.setMessage("登陆后可体验更专业的健康管理功能")
						.setConfirmListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The login screen is started from this activity before the dialog
								// is dismissed and before activity.finish() closes the activity.
								activity.startActivity(LoginActivity.createIntent(activity));
								DialogHelper.getInstance().dismissCurrentDialog();
								LSConstant.registerFlag = false;
								CalroviaApplication.getInstance().logoutUser(true, false);
								activity.finish();

							}

						}).setCancelListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dismissPrompt(v);

							}
						}).build());
	}

	private static void dismissPrompt(View view) {
		DialogHelper.getInstance().dismissCurrentDialog();
	}
}
