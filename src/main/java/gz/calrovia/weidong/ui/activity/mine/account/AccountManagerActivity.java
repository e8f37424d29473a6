/*
 * Shows the signed-in user's account and security state and lets the user change the phone number
 * or password, bind or unbind WeChat and QQ, log off, or log out. On create, the local user's ID
 * and mobile are shown at once. A cached AccountStatusBean is then loaded in the background, and
 * the server refresh runs after it. accountStatus is the one shared state: every render, switch
 * listener and navigation decision reads it. Bind and unbind calls, and any RESULT_OK from a child
 * screen opened with requestCode, end in refreshAccountStatus, which re-caches and re-renders the
 * status.
 */
package gz.calrovia.weidong.ui.activity.mine.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calrovia.common.PreferenceUtil;
import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.util.AccountPrefs;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.net.callback.ExtendedLoginCallback;
import com.calrovia.component.usermanager.protocol.LoginResponse;
import com.calrovia.logger.Logger;
import com.calrovia.scheduler.BackgroundTask;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.logic.account.bean.AccountStatusBean;
import gz.calrovia.weidong.logic.account.bean.BindResultBean;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.fragment.dialog.ConfirmDialog;
import gz.calrovia.weidong.ui.view.device.SlipButton;
import gz.calrovia.weidong.utils.CacheUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.NetworkUtil;
import gz.calrovia.weidong.utils.QQUtil;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.dialog.DialogConfig;
import gz.calrovia.weidong.utils.http.BaseBean;
import gz.calrovia.weidong.utils.http.HttpResultCallback;
import gz.calrovia.weidong.utils.http.ParamsBuilder;
import gz.calrovia.weidong.utils.http.SimpleHttpManager;

import java.util.Calendar;

public class AccountManagerActivity extends BaseActivity {

	public static Intent newIntent(Context context) {
		return new Intent(context, AccountManagerActivity.class);
	}

	TextView infoText;
	TextView mobileText;
	TextView cipherText;
	TextView wechatInfoText;
	TextView qqInfoText;
	TextView changeMobileText;
	TextView changeCipherText;

	SlipButton wechatSwitch;
	SlipButton qqSwitch;

	ConfirmDialog logoutDialog;

	/**
	 * Last known account status, from the cache or the server. It stays null until the first load
	 * succeeds, and while it is null the switch listeners and the change-mobile tap do nothing.
	 */
	AccountStatusBean accountStatus;

	/**
	 * Shared by the password, mobile and force-bind screens, so a RESULT_OK from any of them
	 * triggers one refresh with a loading dialog.
	 */
	int requestCode = 10001;

	@Override
	protected void setPageId() {

	}

	@Override
	protected void initHeader() {
		setHeader_Title("账号与安全");
		setStatusBarDarkIcon(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCenterView(R.layout.activity_account_manager);

		initViews();
		loadUserInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Re-renders on return to this screen, which puts each switch back to the stored binding
		// if a flow left it flipped.
		if (accountStatus != null) {
			showAccountStatus(accountStatus);
		}
	}

	@Override
	protected void onDestroy() {
		if (logoutDialog != null) {
			// Drops the listener, which holds a reference to this activity, before the dialog is
			// dismissed.
			logoutDialog.setConfirmListener(null);
			logoutDialog.dismiss();
			logoutDialog = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
			refreshAccountStatus(true);
		}
	}

	private void initViews() {
		infoText = findViewById(R.id.tv_info);
		mobileText = findViewById(R.id.tv_mobile);
		cipherText = findViewById(R.id.tv_cipher);
		wechatInfoText = findViewById(R.id.tv_wechat_info);
		qqInfoText = findViewById(R.id.tv_qq_info);
		changeMobileText = findViewById(R.id.tv_change_mobile);
		changeCipherText = findViewById(R.id.tv_change_cipher);
		wechatSwitch = findViewById(R.id.sb_wechat);
		qqSwitch = findViewById(R.id.sb_qq);

		wechatSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean checkState) {
				// Acts only when the new switch position differs from the known binding. Turning
				// the switch on starts binding, and turning it off asks for confirmation first.
				// The switch keeps its flipped position until showAccountStatus resets it.
				if (accountStatus == null) return;
				if (checkState != accountStatus.wechatBinding) {
					if (checkState) {
						bindWeChat();
					} else {
						showUnbindDialog(true);
					}
				}
			}
		});

		qqSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean checkState) {
				// Same rule as the WeChat switch, but the false passed to showUnbindDialog selects
				// account type 2.
				if (accountStatus == null) return;
				if (checkState != accountStatus.qqBinding) {
					if (checkState) {
						bindQq();
					} else {
						showUnbindDialog(false);
					}
				}
			}
		});
	}

	/**
	 * Fills in the local user fields at once, then reads the cached status off the main thread.
	 */
	private void loadUserInfo() {
		User user = UserManager.getInstance().getLoginUser();
		if (user != null) {
			infoText.setText(String.format("%1$s%2$s", "示例ID：", user.getCalroviaId()));
			mobileText.setText(user.getMobile());
		}

		CacheUtils.schedule(new BackgroundTask<AccountStatusBean>() {
			@Override
			public AccountStatusBean doInBackground() throws InterruptedException {
				return CacheUtils.getObject(AccountStatusBean.class, UserManager.getInstance().getLoginUserId());
			}

			@Override
			public void onPostExecute(AccountStatusBean value) {
				if (value != null) {
					accountStatus = value;
					showAccountStatus(value);
				}
				// On a cache hit the status is refreshed silently. On a miss (value null) the
				// refresh shows a loading dialog, because nothing is on screen yet.
				refreshAccountStatus(value == null);
			}
		});
	}

	private void refreshAccountStatus(boolean showLoading) {
		if (showLoading) {
			DialogHelper.getInstance().showLoading(mContext);
		}

		SimpleHttpManager.getInstance().postData("/user_service/load/loadAccountStatus", null, AccountStatusBean.class, new HttpResultCallback() {
			@Override
			public void onSuccess(int code, String message, BaseBean result) {
				// The response may arrive after the user has left, so a finishing or destroyed
				// activity ignores it.
				if (isFinishing() || isDestroyed()) return;

				DialogHelper.getInstance().resetDialogs();

				if (result instanceof AccountStatusBean) {
					Logger.infoJoined(result);

					accountStatus = (AccountStatusBean) result;
					// Cached under the login user's id so that loadUserInfo can render it on the
					// next open before the network answers.
					CacheUtils.putObject(UserManager.getInstance().getLoginUserId(), accountStatus);
					showAccountStatus(accountStatus);
				}
			}

			@Override
			public void onFail(int code, String message) {
				if (isFinishing() || isDestroyed()) return;

				DialogHelper.getInstance().resetDialogs();
				ToastUtils.showCachedToast(message);
			}
		});
	}

	/**
	 * Maps status to text and colour: red marks missing data and blue marks the action links. For
	 * example, an empty mobile shows the unbound label in red with the bind link in blue, and a
	 * set password shows the set label in black.
	 */
	private void showAccountStatus(AccountStatusBean accountStatus) {
		if (accountStatus == null) return;

		int blue = Color.parseColor("#699AF3");
		int red = Color.parseColor("#FF3D49");
		int black = Color.parseColor("#414141");

		setTextAndColor(mobileText, TextUtils.isEmpty(accountStatus.mobile) ? "未绑定" : accountStatus.mobile, TextUtils.isEmpty(accountStatus.mobile) ? red : black);
		setTextAndColor(changeMobileText, TextUtils.isEmpty(accountStatus.mobile) ? "绑定手机号" : "更换手机号", blue);
		setTextAndColor(cipherText, accountStatus.passwordSetting ? "已设置" : "未设置", accountStatus.passwordSetting ? black : red);
		setTextAndColor(changeCipherText, accountStatus.passwordSetting ? "修改密码" : "设置密码", blue);
		setTextAndColor(wechatInfoText, accountStatus.wechatName, accountStatus.wechatBinding ? black : red);
		setTextAndColor(qqInfoText, accountStatus.qqName, accountStatus.qqBinding ? black : red);
		// Sets the switches from the status, so this call also reverts any switch the user flipped
		// without a completed bind or unbind.
		setSwitchChecked(wechatSwitch, accountStatus.wechatBinding);
		setSwitchChecked(qqSwitch, accountStatus.qqBinding);
	}

	/**
	 * Dispatches taps by view id.
	 */
	public void click(View v) {

		switch (v.getId()) {
			case R.id.tv_change_cipher:
				startActivityForResult(ChangeCipherActivity.newIntent(mContext), requestCode);
				break;

			case R.id.tv_change_mobile:
				// Ignored until a status is loaded. The title passed on depends on whether a
				// mobile is already bound.
				if (accountStatus != null) {
					if (TextUtils.isEmpty(accountStatus.mobile)) {
						startActivityForResult(MobileChangeActivity.newIntent(mContext, "绑定手机号"), requestCode);
					} else {
						startActivityForResult(MobileChangeActivity.newIntent(mContext, "更换手机号"), requestCode);
					}
				}
				break;

			case R.id.tv_logoff:
				// Uses the server mobile first and falls back to the local user. With neither, the
				// tap does nothing, because the log-off flow needs a number.
				String currentUserMobile = null;
				if (accountStatus != null) {
					currentUserMobile = accountStatus.mobile;
				} else {
					User currentUser = UserManager.getInstance().getLoginUser();
					if (currentUser != null) {
						currentUserMobile = currentUser.getMobile();
					}
				}
				if (TextUtils.isEmpty(currentUserMobile)) return;
				startActivity(LogoffTipsActivity.newIntent(mContext, currentUserMobile));
				break;

			case R.id.tv_logout:
				logout();
				break;

			default:
				break;
		}

	}

	private void setTextAndColor(TextView view, String text, @ColorInt int color) {
		view.setText(text);
		view.setTextColor(color);
	}

	private void setSwitchChecked(SlipButton slipButton, boolean checked) {
		slipButton.setCheck(checked);
	}

	private void logout() {

		addEventReport("logout_click");

		// A new dialog is built on each tap and replaces any earlier reference.
		logoutDialog = ConfirmDialog.newInstance(getResources().getString(R.string.hint_quit_sure));
		logoutDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {

			@Override
			public void onConfirm() {
				CalroviaApplication.getInstance().logoutUser(true, false);
				logoutDialog.dismiss();
				logoutDialog = null;
			}
		});
		logoutDialog.show(getSupportFragmentManager(), "");

	}

	/**
	 * The flag is forwarded unchanged to unbindThirdAccount: the WeChat switch passes true and QQ
	 * passes false.
	 */
	private void showUnbindDialog(boolean needLogout) {
		DialogHelper.getInstance().showBuiltDialog(new DialogConfig.Builder(mContext)
				.setTitle("确认解绑")
				.setMessage("此次解绑将会解除与该第三方账号的所有关联，包括但不限于数据共享、账号登录等。")
				.setCancelText("取消")
				.setConfirmText("确认")
				.setCancelable(false)
				.setConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						DialogHelper.getInstance().resetDialogs();
						unbindThirdAccount(needLogout);
					}
				})
				.setCancelListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						DialogHelper.getInstance().resetDialogs();
						// Cancelling re-renders the status, which turns the switch back on.
						showAccountStatus(accountStatus);
					}
				})
				.build()
		);

	}

	/**
	 * true sends accountType 1 (WeChat) and false sends 2 (QQ).
	 */
	private void unbindThirdAccount(final boolean bindWechat) {
		DialogHelper.getInstance().showLoading(mContext);
		SimpleHttpManager.getInstance().postData("/user_service/third/unbindWechatOrQQ", new ParamsBuilder()
				.put("appType", AppConfig.getAppType())
				.put("accountType", bindWechat ? 1 : 2)
				.getParams(), null, new HttpResultCallback() {
			@Override
			public void onSuccess(int code, String message, BaseBean result) {
				if (isFinishing() || isDestroyed()) return;

				// Only the WeChat unbind clears the boolean preference stored under the current
				// user id. bindThirdAccount sets the same key to true.
				if (bindWechat) {
					PreferenceUtil.putBoolean(mContext, String.valueOf(AccountPrefs.getCurrentUserId()), false);
				}

				ToastUtils.showCachedToast("解绑成功");
				// The loading dialog from the unbind stays up here, and refreshAccountStatus
				// resets the dialogs when it finishes.
				refreshAccountStatus(true);
			}

			@Override
			public void onFail(int code, String message) {
				if (isFinishing() || isDestroyed()) return;

				DialogHelper.getInstance().resetDialogs();
				ToastUtils.showCachedToast(message);
			}
		});
	}

	protected void bindWeChat() {
		addEventReport("login_wechat");

		// When offline, the method shows a toast and re-renders the status so the switch flips
		// back.
		if (!NetworkUtil.isNetworkAvailable()) {
			ToastUtils.showCachedToast(getResources().getString(R.string.network_error));
			showAccountStatus(accountStatus);
			return;
		}

		UserManager.getInstance().loginWeChat(new ExtendedLoginCallback() {
			@Override
			public void onSuccess(LoginResponse response) {
			}

			@Override
			public void onFailed(int errorCode, String message) {
				showError(errorCode, message);
			}

			@Override
			public void onExtraResult(final String extraField, final String extraValue, final String token) {
				bindThirdAccount(true, token, null, null);
			}

			@Override
			public void onStatusChanged(boolean inProcess) {
				if (inProcess) {
					DialogHelper.getInstance().showLoading(mContext);
				} else {
					DialogHelper.getInstance().dismissCurrentDialog();
				}

			}
		});
	}

	protected void bindQq() {
		addEventReport("login_qq");
		if (!NetworkUtil.isNetworkAvailable()) {
			ToastUtils.showCachedToast(getResources().getString(R.string.network_error));
			showAccountStatus(accountStatus);
			return;
		}

		// The QQ result arrives later through handler, and the loading dialog stays up until that
		// message is handled.
		DialogHelper.getInstance().showLoadingWithText(mContext, getString(R.string.qq_login_loading_text), true);
		QQUtil.getInstance().login((Activity) mContext, handler);
	}

	public void showError(int errorCode, String message) {
		if (isFinishing() || isDestroyed()) return;

		ToastUtils.showCachedToast(message);
		DialogHelper.getInstance().dismissCurrentDialog();
	}

	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 0 means QQ login succeeded and its token, openId and expiresIn are in
			// preferences. what -1 carries the error text in msg.obj.
			if (msg.what == 0) {
				final String accessToken = PreferenceUtil.getString2(mContext, LSConstant
						.getQqAccessTokenKey());
				String expiresIn = PreferenceUtil.getString2(mContext, LSConstant.getQqExpiresInKey());
				final String openId = PreferenceUtil.getString2(mContext, LSConstant.getQqOpenIdKey());

				// An empty expiresIn becomes "0", so parseInt does not throw and the expiry equals
				// now.
				if (TextUtils.isEmpty(expiresIn)) {
					expiresIn = "0";
				}
				// Expires_in 为若干秒后的相对时间
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(System.currentTimeMillis());
				c.add(Calendar.SECOND, Integer.parseInt(expiresIn));
				// For example, expiresIn "7200" gives the current time plus 7,200,000 ms, two
				// hours ahead.
				long expiresTime = c.getTimeInMillis();

				// 过期时间
				PreferenceUtil.putLong(mContext, LSConstant.getQqBindingTimeKey(), expiresTime);
				CalroviaApplication.lastActiveTime = expiresTime;
				bindThirdAccount(false, null, openId, accessToken);
			} else if (msg.what == -1) {
				showError(msg.what, msg.obj.toString());
			}
		}
	};

	private void bindThirdAccount(final boolean isWechat, String code, final String qqOpenId, final String qqAccessToken) {
		DialogHelper.getInstance().showLoading(mContext);
		// WeChat sends only code, and QQ sends only openId and openAccessToken. The other
		// channel's fields are passed as null to putIfValid. forceBind is false on this first
		// attempt.
		SimpleHttpManager.getInstance().postData("/user_service/third/bindWechatOrQQ", new ParamsBuilder()
				.put("appType", AppConfig.getAppType())
				.put("accountType", isWechat ? 1 : 2)
				.putIfValid("code", isWechat ? code : null)
				.putIfValid("openId", isWechat ? null : qqOpenId)
				.putIfValid("openAccessToken", isWechat ? null : qqAccessToken)
				.put("systemType", 2)
				.put("forceBind", false)
				.getParams(), BindResultBean.class, new HttpResultCallback() {
			@Override
			public void onSuccess(int resultCode, String message, BaseBean result) {
				if (isFinishing() || isDestroyed()) return;

				if (isWechat && result instanceof BindResultBean && ((BindResultBean) result).bindResult) {
					PreferenceUtil.putBoolean(mContext, String.valueOf(AccountPrefs.getCurrentUserId()), true);
				}

				if (result instanceof BindResultBean) {
					BindResultBean bindResultBean = (BindResultBean) result;
					if (bindResultBean.bindResult) {
						ToastUtils.showCachedToast("绑定成功");
						refreshAccountStatus(true);
					} else {
						DialogHelper.getInstance().resetDialogs();
						// The server reports that the third-party account is bound elsewhere. The
						// force-bind screen gets the same credentials and uses requestCode, so its
						// RESULT_OK refreshes this screen.
						if (bindResultBean.needForceBind) {
							startActivityForResult(AccountForceBindActivity.createIntent(
									mContext, bindResultBean, isWechat, code, qqOpenId, qqAccessToken
							), requestCode);
						}
					}
				}
			}

			@Override
			public void onFail(int code, String message) {
				if (isFinishing() || isDestroyed()) return;

				ToastUtils.showCachedToast(message);
				// Reloads the cached status and refreshes it, which re-renders the switches to
				// their stored bindings after the failed bind.
				loadUserInfo();
			}
		});
	}
}
