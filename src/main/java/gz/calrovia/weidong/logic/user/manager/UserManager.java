/*
 * Sends user-account protocol requests (QQ and Tencent binding, openId registration, WeChat device
 * lists, step targets, push configuration) through the inherited sendRequest.
 * processSuccessResponse and processFailResponse then route each reply to the caller's typed
 * callback, choosing the branch by request or response class. Saving or loading a step target also
 * writes the target type, calories and distance through PreferenceUtils and caches the step count
 * in the step manager. App configuration comes from the A/B test service: reqConfigInfo stores one
 * pending callback, which onGetAbtestSucceed or onGetAbtestFail clears. appConfigProperties and
 * mMsgServerConfigProperties are caches filled by server replies or built lazily from stored JSON
 * or defaults.
 */
package gz.calrovia.weidong.logic.user.manager;

import android.content.Intent;
import android.text.TextUtils;

import com.calrovia.businesslogic.abtest.callback.AbTestCallback;
import com.calrovia.businesslogic.abtest.manage.AbTestManage;
import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.anr.AnrMonitor;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.net.callback.StatusCallback;
import com.calrovia.component.usermanager.util.AccountPrefs;
import com.calrovia.component.usermanager.util.PasswordEncoder;
import com.calrovia.foundation.storage.SharedPrefs;
import com.calrovia.common.Logger;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.user.database.module.AppConfigProperties;
import gz.calrovia.weidong.logic.user.database.module.MsgServerConfigProperties;
import gz.calrovia.weidong.logic.user.protocol.BindingQQRequest;
import gz.calrovia.weidong.logic.user.protocol.BindingQQResponse;
import gz.calrovia.weidong.logic.user.protocol.GetBindTencentRequest;
import gz.calrovia.weidong.logic.user.protocol.GetBindTencentResponse;
import gz.calrovia.weidong.logic.user.protocol.GetIsMobileBindOpenIdRequest;
import gz.calrovia.weidong.logic.user.protocol.GetIsMobileBindOpenIdResponse;
import gz.calrovia.weidong.logic.user.protocol.GetIsOpenIdBindMobileRequest;
import gz.calrovia.weidong.logic.user.protocol.GetIsOpenIdBindMobileResponse;
import gz.calrovia.weidong.logic.user.protocol.GetMsgServerConfigRequest;
import gz.calrovia.weidong.logic.user.protocol.GetMsgServerConfigResponse;
import gz.calrovia.weidong.logic.user.protocol.GetWeChatBindDeviceRequest;
import gz.calrovia.weidong.logic.user.protocol.GetWeChatBindDeviceResponse;
import gz.calrovia.weidong.logic.user.protocol.RegisterByOpenIdRequest;
import gz.calrovia.weidong.logic.user.protocol.RegisterByOpenIdResponse;
import gz.calrovia.weidong.logic.user.protocol.SyncQQDataRequest;
import gz.calrovia.weidong.logic.user.protocol.SyncQQDataResponse;
import gz.calrovia.weidong.logic.user.protocol.UpdateQQTimeRequest;
import gz.calrovia.weidong.logic.user.protocol.UpdateQQTimeResponse;
import gz.calrovia.weidong.logic.user.protocol.UserGetTargetStepRequest;
import gz.calrovia.weidong.logic.user.protocol.UserGetTargetStepResponse;
import gz.calrovia.weidong.logic.user.protocol.UserSetTargetStepRequest;
import gz.calrovia.weidong.logic.user.protocol.UserSetTargetStepResponse;
import gz.calrovia.weidong.logic.user.protocol.WechatPropertiesRequest;
import gz.calrovia.weidong.logic.user.protocol.WechatPropertiesResponse;
import gz.calrovia.weidong.logic.user.protocol.YouzanLoginRequest;
import gz.calrovia.weidong.logic.user.protocol.YouzanLoginResponse;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.UnitUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserManager extends BaseAppLogicManager implements AbTestCallback, IUserManagerInterface{
	/**
	 * Cached app configuration; set by a WechatPropertiesRequest success that has a delegate or
	 * lazily by getAppConfigProperties, and reset to null when an A/B test result with version 1
	 * arrives.
	 */
	private AppConfigProperties appConfigProperties = null;
	/**
	 * Cached push server configuration; set by a GetMsgServerConfigRequest success that has a
	 * non-null delegate, or lazily by getMsgConfigData.
	 */
	private MsgServerConfigProperties mMsgServerConfigProperties = null;

	/**
	 * Asks the component UserManager to sync the login user from the server; the length and weight
	 * units are copied into UnitUtil only when the sync reports a change and a login user exists.
	 * Failures are only logged.
	 */
	public void syncUserinfo() {
		com.calrovia.component.usermanager.UserManager.getInstance().syncFromServer(new StatusCallback() {

			@Override
			public void onStatusChanged(boolean hasChanged) {
				if (hasChanged) {
					User u = com.calrovia.component.usermanager.UserManager.getInstance().getLoginUser();
					if (u != null) {
						UnitUtil.setLengthUnit(u.getLengthUnit());
						UnitUtil.setWeightUnit(u.getWeightUnit());
					}
				}
				Logger.i("", "syncFromServer：hasChanged" + hasChanged);
			}

			@Override
			public void onFailed(int errorCode, String errorMessage) {
				Logger.e("", "syncFromServer：hasChanged" + errorMessage);
			}
		});
	}

	/**
	 * Key under which WechatChangeObserver instances are stored; processSuccessResponse reads the
	 * same key to notify them.
	 */
	public static String OB_KEY_WECHART_CHANGE = "OB_KEY_WECHAT_CHANGE";

	public void addWechatObserver(WechatChangeObserver observer) {
		addObserver(OB_KEY_WECHART_CHANGE, observer);

	}

	public void removeWechatObserver(WechatChangeObserver observer) {
		removeObserver(OB_KEY_WECHART_CHANGE, observer);

	}

	/**
	 * Each request method here only builds its request and sends it with the delegate. The reply
	 * arrives later through processSuccessResponse or processFailResponse, which cast the delegate
	 * to the callback type matching the request, so the delegate must be of that type.
	 */
	public void getWeChatBindInfo(final String uid, final int rid, final long accountid, WeChatBindDeviceCallback delegate) {
		sendRequest(new GetWeChatBindDeviceRequest(uid, rid, accountid), delegate);
	}
	public void bindingQQ(final String accessToken, final String openId, final String nickname, final String picture, final long accountid,BindingQQCallback delegate) {
		sendRequest(new BindingQQRequest(accessToken, openId, nickname, picture, accountid), delegate);
	}
	public void updateQQtime(final String accessToken, final String openId,UpdateQQTimeCallback delegate) {
		sendRequest(new UpdateQQTimeRequest(accessToken, openId), delegate);
	}
	public void syncQQdata(final String accessToken, final String openId, final String pageIndex, final long stepTime,SyncQQDataCallback delegate) {
		sendRequest(new SyncQQDataRequest(accessToken, openId, pageIndex, stepTime), delegate);
	}

	public void getBindTencentData(final Long accountid, BindTencentCallback delegate) {
		sendRequest(new GetBindTencentRequest(accountid), delegate);

	}

	public void checkIsOpenIdBindMobile(final String openID, final int type, OpenIdBindMobileCallback delegate) {
		sendRequest(new GetIsOpenIdBindMobileRequest(openID, type), delegate);

	}

	public void checkIsMobileBindOpenId(final String mobile, final int rid, MobileBindOpenIdCallback delegate) {
		sendRequest(new GetIsMobileBindOpenIdRequest(mobile, rid), delegate);

	}

	public void registerByOpenId(final String openID, final int type, final String mobile, final String password, final String verifyCode, final String countryCode, final String timezone, RegisterByOpenIdCallback delegate) {
		// A null or empty password is sent as an empty string; any other password goes through
		// PasswordEncoder.encode first.
		String encodedPassword = password != null && password.length() > 0?PasswordEncoder.encode(password): "";
		sendRequest(new RegisterByOpenIdRequest(openID, type, mobile, encodedPassword, verifyCode, countryCode, timezone), delegate);

	}

	/**
	 * A success reaches onOpenIdRegistered with the cookie key, cookie value and access token; a
	 * failure reaches onOpenIdBound with message and code.
	 */
	public void YouzanLogin(OpenIdBindCallback delegate) {
		sendRequest(new YouzanLoginRequest(), delegate);
	}

	/**
	 * Request tags; processFailResponse compares the tag with these to choose between the set and
	 * get error methods of a TargetStepCallback.
	 */
	private final String SET_TARGET_STEP = "SET_TARGET_STEP";
	private final String GET_TARGET_STEP = "GET_TARGET_STEP";
	/**
	 * Observer key for UserCountCallback listeners that receive each loaded step goal.
	 */
	public static final String TARGET_STEP_OBSERVER = "TARGET_STEP_OBSERVER";
	/**
	 * Fallback used by getTargetStep when no delegate is given: it stores the loaded type, step,
	 * distance divided by 1000 and calories for the login user, and does nothing on set results or
	 * errors. Example: a distance of 5000 is saved as 5.0.
	 */
	private TargetStepCallback defDelegate = new TargetStepCallback() {

		@Override
		public void onTargetStepLoaded(int type,int step, double calories,double distance) {
			PreferenceUtils.saveTargetType(CalroviaApplication.getLoginUserId2(), type);
			PreferenceUtils.saveTargetStep(CalroviaApplication.getLoginUserId2(), step);
			PreferenceUtils.saveTargetDistance(CalroviaApplication.getLoginUserId2(), distance/1000);
			PreferenceUtils.saveTargetCalories(CalroviaApplication.getLoginUserId2(), calories);
		}

		@Override
		public void onTargetStepSet(int step) {

		}

		@Override
		public void onSetTargetStepError(int errorCode, String errorMessage) {

		}

		@Override
		public void onGetTargetStepError(int errorCode, String errorMessage) {
		}
	};

	/**
	 * A null delegate is replaced with defDelegate, so a load with no caller still writes the goal
	 * to preferences; the GET_TARGET_STEP tag routes failures to onGetTargetStepError.
	 */
	public void getTargetStep(long uid, TargetStepCallback delegate) {
		sendRequest(new UserGetTargetStepRequest(uid), delegate == null ? defDelegate : delegate,GET_TARGET_STEP);
	}

	@Override
	public void getTargetStep(long memberId, IUserTargetStepDelegate delegate) {
		// A non-null delegate that does not also implement TargetStepCallback makes this cast
		// throw ClassCastException.
		getTargetStep(memberId, (TargetStepCallback) delegate);
	}

	/**
	 * The step goal alone: calories and distance go as -1, as MineTargetActivityNew sends them
	 * outside registration.
	 */
	@Override
	public void setTargetStep(long memberId, int targetStep, IUserTargetStepDelegate delegate) {
		// Type is fixed at 1; processSuccessResponse skips saving calories and distance because
		// they are -1, but still saves type 1.
		setTargetStep(memberId, 1, targetStep, -1, -1, delegate);
	}

	public void addTargetStepObserver(UserCountCallback observer) {
		addObserver(TARGET_STEP_OBSERVER, observer);

	}

	public void removeTargetStepObserver(UserCountCallback observer) {
		removeObserver(TARGET_STEP_OBSERVER, observer);

	}

	/**
	 * Posts to mLogicManagerHandler, so observers run on that handler's thread, not the caller's;
	 * each registered UserCountCallback receives the step through onResultCode, and nothing
	 * happens when none are registered.
	 */
	public void notifyTargetStepObservers(final int targetStep) {
		mLogicManagerHandler.post(new Runnable() {
			@Override
			public void run() {
				List observers = getObservers(TARGET_STEP_OBSERVER);
				if (observers != null) {
					for (UserCountCallback observer : (List<UserCountCallback>) observers) {
						observer.onResultCode(targetStep);

					}
				}

			}
		});

	}

	/**
	 * The parameters are also copied into an Intent that sendRequest carries back as datas,
	 * because processSuccessResponse reads type, calories and distance from it to save them
	 * locally once the server accepts the change.
	 */
	public void setTargetStep(long uid, int type, int step, double calories, double distance, TargetStepCallback delegate) {
		UserSetTargetStepRequest request = new UserSetTargetStepRequest(uid, type, step, calories, distance);
		Intent intent = new Intent();
		intent.putExtra("type", type);
		intent.putExtra("step", step);
		intent.putExtra("calories", calories);
		intent.putExtra("distance", distance);

		sendRequest(request, delegate, SET_TARGET_STEP,intent);
	}

	public void reqWechatPro(int ow1, String ow2, AppConfigCallback delegate) {
	}

	/**
	 * Holds one pending caller of reqConfigInfo; a later call replaces it, and onGetAbtestSucceed
	 * or onGetAbtestFail clears it after they run.
	 */
	private AppConfigCallback mIAppConfigDelegate;

	/**
	 * The reply arrives through this class's own AbTestCallback methods, not through sendRequest.
	 */
	public void reqConfigInfo(AppConfigCallback delegate) {

		mIAppConfigDelegate = delegate;

		AbTestManage.getInstance().requestAbtest(this);
	}

	/*******
	 * 获得服务器推送配置信息 对应的请求
	 *
	 * @param uid
	 * @param delegate
	 */
	public void getMsgServerConfigServer(long uid, MsgServerConfigCallback delegate) {
		// A non-positive id returns without sending, so the delegate gets no callback at all.
		if(uid <= 0){
			return;
		}
		sendRequest(new GetMsgServerConfigRequest(uid), delegate);
	}

	/**
	 * Sends the request with a callback that does nothing; a success still stores the result in
	 * mMsgServerConfigProperties, because that branch caches only when the delegate is non-null.
	 */
	public void getMsgServerConfig(long uid){
		getMsgServerConfigServer(uid, new MsgServerConfigCallback() {
			@Override
			public void onMsgServerConfigLoaded(MsgServerConfigProperties msgServerConfigProperties) {

			}

			@Override
			public void onMsgServerConfigError(String errorMessage, int errorCode) {

			}
		});
	}

	/**
	 * The two step-target replies are matched by response class and the rest by request class; the
	 * first matching branch wins, and a reply that matches none is ignored. Each branch casts the
	 * delegate to the callback type tied to its request.
	 */
	@Override
	protected void processSuccessResponse(ProtocolResponse response, LogicCallback delegate, String tag,Intent datas) {

		if (response instanceof UserSetTargetStepResponse) {

			// Values come from the Intent built in setTargetStep; -1 marks a missing or skipped
			// value, so type, calories and distance are saved only when not -1, and distance is
			// stored divided by 1000 (3000 becomes 3.0).
			int type = datas.getIntExtra("type", -1);
			int step = datas.getIntExtra("step", -1);
			double calories = datas.getDoubleExtra("calories", -1);
			double distance = datas.getDoubleExtra("distance", -1);
			if(type!=-1){
				PreferenceUtils.saveTargetType(CalroviaApplication.getLoginUserId2(), type);
			}
			if(calories!=-1){
				PreferenceUtils.saveTargetCalories(CalroviaApplication.getLoginUserId2(), calories);
			}
			if(distance!=-1){
				PreferenceUtils.saveTargetDistance(CalroviaApplication.getLoginUserId2(), distance/1000);
			}
			// The step is cached under the login user id, not the uid the request was sent for.
			LogicServices.getInstance().getStepManager().cacheTargetStep(CalroviaApplication.getLoginUserId2(), step);

			if (delegate != null) {
				((TargetStepCallback) delegate).onTargetStepSet(step);
			}
		}
		else if (response instanceof UserGetTargetStepResponse) {
			UserGetTargetStepResponse resp = (UserGetTargetStepResponse) response;

			// Unlike the set branch, the cache key here is the uid from the original request;
			// observers are notified before the delegate, which is defDelegate when the caller
			// passed none.
			LogicServices.getInstance().getStepManager().cacheTargetStep(((UserGetTargetStepRequest) resp.getmRequest()).uid, resp.getTargetStep());

			notifyTargetStepObservers(resp.getTargetStep());

			if (delegate != null) {
				((TargetStepCallback) delegate).onTargetStepLoaded(resp.getTargetType(),resp.getTargetStep(), resp.getTargetCalories(),resp.getTargetDistance());

			}
		}
		else if (response.getmRequest() instanceof WechatPropertiesRequest) {
			// The loaded properties replace the cache only when a delegate exists, and
			// WechatChangeObserver listeners are notified after the delegate, also only in that
			// case.
			WechatPropertiesResponse resp = (WechatPropertiesResponse) response;
			if (delegate != null) {
				AppConfigCallback tmpDelegate = (AppConfigCallback) delegate;
				appConfigProperties = resp.wechatProperties;
				tmpDelegate.onAppConfigLoaded(resp.wechatProperties);

				List<Object> observers = getObservers(OB_KEY_WECHART_CHANGE);
				if (observers != null) {
					for (Object o : observers) {
						WechatChangeObserver observer = (WechatChangeObserver) o;
						observer.onWechatChanged();

					}
				}
			}

		}
		else if (response.getmRequest() instanceof GetWeChatBindDeviceRequest) {
			GetWeChatBindDeviceResponse resp = (GetWeChatBindDeviceResponse) response;
			if (delegate != null) {
				((WeChatBindDeviceCallback) delegate).onWeChatBindDeviceLoaded(resp.mBindDeviceList);
			}

		}
		else if (response.getmRequest() instanceof BindingQQRequest) {
			BindingQQResponse resp = (BindingQQResponse) response;
			if (delegate != null) {
				((BindingQQCallback) delegate).onQQBound(resp.result);
			}

		}
		else if (response.getmRequest() instanceof UpdateQQTimeRequest) {
			UpdateQQTimeResponse resp = (UpdateQQTimeResponse) response;
			if (delegate != null) {
				((UpdateQQTimeCallback) delegate).onQQTimeUpdated(resp.updateTime);
			}

		}
		else if (response.getmRequest() instanceof SyncQQDataRequest) {
			SyncQQDataResponse resp = (SyncQQDataResponse) response;
			if (delegate != null) {
				((SyncQQDataCallback) delegate).onQQDataSynced(resp.updateTime);
			}

		}
		else if (response.getmRequest() instanceof GetBindTencentRequest) {
			GetBindTencentResponse resp = (GetBindTencentResponse) response;
			// The response's openId and accessToken fill the tencentWeiboAccout and
			// tencentWeiboPasswordCipher parameters.
			if (delegate != null) {
				((BindTencentCallback) delegate).onBindTencentSuccess(resp.openId, resp.accessToken);
			}

		}
		else if (response.getmRequest() instanceof GetIsOpenIdBindMobileRequest) {
			GetIsOpenIdBindMobileResponse resp = (GetIsOpenIdBindMobileResponse) response;
			if (delegate != null) {
				((OpenIdBindMobileCallback) delegate).onOpenIdBindMobileResult(resp.bindState);
			}
		}
		else if (response.getmRequest() instanceof RegisterByOpenIdRequest) {
			final RegisterByOpenIdResponse resp = (RegisterByOpenIdResponse) response;

			if (delegate != null) {
				final RegisterByOpenIdCallback callback = (RegisterByOpenIdCallback) delegate;
				// An empty accessTokenV2 falls back to the token from the cookie; this token goes
				// into the account info, while AccountPrefs receives resp.accessToken.
				String token = TextUtils.isEmpty(resp.accessTokenV2) ? LSAccountManager.getInstance().getAccessTokenFromCookie() : resp.accessTokenV2;
				com.calrovia.component.usermanager.UserManager.saveToAccountInfo(resp.userId,token, 2,resp.expireAt);
				com.calrovia.component.usermanager.UserManager instance = com.calrovia.component.usermanager.UserManager.getInstance();
				// The web view cookie is synced against the registerByOpenId service URL built by
				// the component UserManager.
				String url = instance.buildURL("/user_service/registerByOpenId");
				instance.syncWebViewCookie(CalroviaApplication.getInstance(), url);
				// Long.parseLong throws NumberFormatException if userId is not numeric.
				AccountPrefs.setCurrentUserId(Long.parseLong(resp.userId));
				AccountPrefs.setAccessToken(resp.accessToken);
				// 把云端账号同步到本地重置时间戳为0
				AccountPrefs.setMaxTimestamp(Long.parseLong(resp.userId), 0);

				// Both outcomes report the response's userId, accessToken and expireAt;
				// onAccountSynced fires whether or not the sync reported a change.
				com.calrovia.component.usermanager.UserManager.getInstance().syncFromServer(new StatusCallback() {

					@Override
					public void onFailed(int errorCode, String errorMessage) {
						callback.onAccountSyncFailed(resp.userId, resp.accessToken, resp.expireAt);
					}

					@Override
					public void onStatusChanged(boolean hasChanged) {
						callback.onAccountSynced(resp.userId, resp.accessToken, resp.expireAt);
					}
				});

			}
		}
		else if (response.getmRequest() instanceof GetIsMobileBindOpenIdRequest) {
			GetIsMobileBindOpenIdResponse resp = (GetIsMobileBindOpenIdResponse) response;
			// No response field is read; reaching this branch is itself the success signal.
			if (delegate != null) {
				((MobileBindOpenIdCallback) delegate).onMobileBindOpenIdSuccess();
			}
		}
		else if(response.getmRequest() instanceof GetMsgServerConfigRequest){
			GetMsgServerConfigResponse resp = (GetMsgServerConfigResponse) response;
			if (delegate != null) {
				MsgServerConfigCallback tmpDelegate = (MsgServerConfigCallback) delegate;
				// As in the app config branch, the cache is updated only when a delegate is
				// present.
				mMsgServerConfigProperties = resp.msgConfigData;
				tmpDelegate.onMsgServerConfigLoaded(resp.msgConfigData);
			}
		}
		else if(response.getmRequest() instanceof YouzanLoginRequest){
			YouzanLoginResponse resp = (YouzanLoginResponse)response;
			if (delegate != null) {
				((OpenIdBindCallback) delegate).onOpenIdRegistered(resp.cookie_key, resp.cookie_value,resp.access_token);
			}
		}
	}

	/**
	 * The base class handles the failure first. A TargetStepCallback delegate is routed by tag
	 * alone, so a tag that is neither SET_TARGET_STEP nor GET_TARGET_STEP gets no callback; other
	 * delegates are routed by request class and receive the message before the code, and a null
	 * delegate receives nothing.
	 */
	@Override
	protected void processFailResponse(ProtocolResponse response, LogicCallback delegate, String tag,Intent datas) {
		super.processFailResponse(response, delegate, tag,datas);
		if (delegate != null && delegate instanceof TargetStepCallback) {
			TargetStepCallback targetStepCallback = (TargetStepCallback) delegate;
		if (tag.equals(SET_TARGET_STEP)) {
			targetStepCallback.onSetTargetStepError(response.getErrorCode(), response.getErrorMsg());
		}
		else if (tag.equals(GET_TARGET_STEP)) {
			targetStepCallback.onGetTargetStepError(response.getErrorCode(), response.getErrorMsg());
		}
		}else
			if (response.getmRequest() instanceof WechatPropertiesRequest) {
				if (delegate != null) {
					((AppConfigCallback) delegate).onAppConfigError(response.getErrorMsg(), response.getErrorCode());
				}
			}
			else if (response.getmRequest() instanceof GetWeChatBindDeviceRequest) {
				if (delegate != null) {
					((WeChatBindDeviceCallback) delegate).onWeChatBindDeviceError(response.getErrorMsg(), response.getErrorCode());
				}
			}
		else if (response.getmRequest() instanceof BindingQQRequest) {
			if (delegate != null) {
				((BindingQQCallback) delegate).onQQBindError(response.getErrorMsg(), response.getErrorCode());
			}
		}
		else if (response.getmRequest() instanceof UpdateQQTimeRequest) {
					if (delegate != null) {
				((UpdateQQTimeCallback) delegate).onQQTimeUpdateError(response.getErrorMsg(), response.getErrorCode());
					}
				}
			else if (response.getmRequest() instanceof SyncQQDataRequest) {
					if (delegate != null) {
				((SyncQQDataCallback) delegate).onQQDataSyncError(response.getErrorMsg(), response.getErrorCode());
					}
				}
				else if (response.getmRequest() instanceof GetBindTencentRequest) {
					if (delegate != null) {
				((BindTencentCallback) delegate).onBindTencentError(response.getErrorMsg(), response.getErrorCode());
					}
				}
			else if (response.getmRequest() instanceof GetIsOpenIdBindMobileRequest) {
					if (delegate != null) {
				((OpenIdBindMobileCallback) delegate).onOpenIdBindMobileError(response.getErrorMsg(), response.getErrorCode());
					}
				}
				else if (response.getmRequest() instanceof RegisterByOpenIdRequest) {
					if (delegate != null) {
				((RegisterByOpenIdCallback) delegate).onRegisterByOpenIdError(response.getErrorMsg(), response.getErrorCode());

					}

				}
				else if (response.getmRequest() instanceof GetIsMobileBindOpenIdRequest) {
					if (delegate != null) {
				((MobileBindOpenIdCallback) delegate).onMobileBindOpenIdError(response.getErrorMsg(), response.getErrorCode());
					}

				}
			else if (response.getmRequest() instanceof GetMsgServerConfigRequest) {
						if (delegate != null) {
				((MsgServerConfigCallback) delegate).onMsgServerConfigError(response.getErrorMsg(), response.getErrorCode());
						}

					}
			else if (response.getmRequest() instanceof YouzanLoginRequest) {
							// A failed Youzan login is reported through onOpenIdBound with message
							// and code; OpenIdBindCallback has no separate error method used here.
							if (delegate != null) {
				((OpenIdBindCallback) delegate).onOpenIdBound(response.getErrorMsg(), response.getErrorCode());
							}

						}

	}

	/**
	 * Version 1 clears the cache so getAppConfigProperties rebuilds it from
	 * AbTestManage.getLocationAbtest; any other version keeps the cache. The pending callback is
	 * then answered and cleared.
	 */
	@Override
	public void onGetAbtestSucceed(int version, JSONObject abtestResult) {
		if (version == 1)
		{
			appConfigProperties = null;
		}

		if (mIAppConfigDelegate != null) {
			AppConfigProperties configProperties = getAppConfigProperties();
			mIAppConfigDelegate.onAppConfigLoaded(configProperties);
		}

		// Runs even with no pending callback, so every A/B test success sets the ANR monitor from
		// the configuration's isAnrListener flag.
		AnrMonitor.getInstance().setEnabled(getAppConfigProperties().isAnrListener());

		mIAppConfigDelegate = null;
	}

	/**
	 * Builds the cache lazily from the stored JSON's function object. A missing or empty JSON, a
	 * missing or empty function object, or a null parse result each leave a default
	 * AppConfigProperties, so this method does not return null.
	 */
	public AppConfigProperties getAppConfigProperties() {
		if (appConfigProperties == null) {
			JSONObject json = AbTestManage.getInstance().getLocationAbtest();
			if (json == null || json.length() == 0) {
				appConfigProperties = new AppConfigProperties();
			} else {
				JSONObject result = json.optJSONObject("function");
				if (result != null && result.length() > 0){
					appConfigProperties = AppConfigProperties.parseFromJson(result);
				}

			}
			if (appConfigProperties == null) {
				appConfigProperties = new AppConfigProperties();
			}
		}
		return appConfigProperties;
	}

	/**
	 * Only clears the pending callback; the caller of reqConfigInfo gets no failure callback, and
	 * the cached configuration stays as it was.
	 */
	@Override
	public void onGetAbtestFail(String errorMessage, int errorCode) {

		mIAppConfigDelegate = null;
	}

	/*********
	 * 返回当前推送配置信息的json 对象
	 *
	 * @return
	 */
	private JSONObject getMsgConfigJsonData() {
			// Reads the stored AppPushProperties string, defaulting to "{}"; text that fails to
			// parse is logged and replaced by an empty JSONObject, so the result is never null.
			String jsonStr = SharedPrefs.getInstance().getString4("AppPushProperties","{}");
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(jsonStr);
		}catch (JSONException e ) {
			e.printStackTrace();
			jsonObject = new JSONObject();
		}
		return jsonObject;
	}

	/**
	 * Reads storage only while the cache is null, so a value set by a server reply takes
	 * precedence; an empty object or a null parse result falls back to default properties.
	 */
	public MsgServerConfigProperties getMsgConfigData() {
		if (mMsgServerConfigProperties == null) {
			JSONObject json = getMsgConfigJsonData();
			if (json == null || json.length() == 0) {
				mMsgServerConfigProperties = new MsgServerConfigProperties();
			} else {
				mMsgServerConfigProperties = MsgServerConfigProperties.parseFromJson(json);
			}
			if (mMsgServerConfigProperties == null) {
				mMsgServerConfigProperties = new MsgServerConfigProperties();
			}
		}
		return mMsgServerConfigProperties;
	}



}
