/*
 * Wraps the Tencent QQ SDK in a lazily created singleton for sharing, login, user-info lookup and
 * token persistence. The constructor reads the app id from AuthActivity's manifest meta-data and
 * creates the Tencent instance; if either step fails, tencent stays null and the SDK-backed
 * methods return early or report false. Login is asynchronous: login() stores the caller's
 * Handler, the host Activity must forward its onActivityResult here, and LoginListener then saves
 * the token to preferences, applies it to the SDK and posts to that Handler. loadToken restores
 * saved tokens on later runs, logout clears them, and release detaches the Handler.
 */
package gz.calrovia.weidong.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.calrovia.common.PreferenceUtil;
import com.calrovia.foundation.ApplicationHolder;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.AuthActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.common.crash.DbCrashHandler;

import org.json.JSONObject;

/**
 * QQ分享工具类
 */
public class QQUtil
{
  private static final String TAG = "an";
  public static String qqFrom;
  public static String qqOpenId;
  public static String qqAccessToken;
  public static String qqExpiresIn;
  /**
   * Overwritten by the constructor with the id read from the manifest; getAppId returns whatever
   * value is held here at the time of the call.
   */
  private static String appId = "YOUR_QQ_APP_ID";
  private static QQUtil instance;
  private Tencent tencent;
  private String accessToken;
  private String expiresIn;
  private String openId;
  /**
   * Single listener shared by login() and onActivityResult(); it stays null when the constructor
   * returned early, which turns onActivityResult into a no-op.
   */
  public LoginListener loginListener;
  /**
   * Set by login() and read by LoginListener when results arrive; after release() clears it, login
   * callbacks are dropped.
   */
  private Handler handler;

  private QQUtil()
  {
    // Without an application there is no PackageManager to query, so the object is left with a
    // null tencent and a null loginListener.
    if (CalroviaApplication.getInstance() == null)
      return;
    ActivityInfo localActivityInfo;
    try
    {
      ComponentName localComponentName = new ComponentName(CalroviaApplication.getInstance(), AuthActivity.class);
      // Flag 128 is PackageManager.GET_META_DATA; without it metaData would not be filled in.
      localActivityInfo = CalroviaApplication.getInstance().getPackageManager().getActivityInfo(localComponentName, 128);
    }
    catch (PackageManager.NameNotFoundException exece)
    {
      exece.printStackTrace();
      localActivityInfo = null;
      return;
    }
    // the manifest meta-data holds "tencent<appId>"
    appId = localActivityInfo.metaData.getString("QQ_APP");
    // For example a meta-data value of tencent12345 becomes the id 12345; replace removes every
    // occurrence, not only a leading one.
    appId = appId.replace("tencent", "");
    // On failure tencent stays null, which disables every method that needs the SDK.
    try
    {
      this.tencent = Tencent.createInstance(appId, ApplicationHolder.getApplication());
    }
    catch (Exception exc)
    {
      DbCrashHandler.getInstance().handleDiskFull(exc);
    }
    this.loginListener = new LoginListener();
  }

  /**
   * Synchronized so concurrent first calls build only one instance; an instance whose construction
   * returned early is still cached, so later calls do not retry.
   */
  public synchronized static QQUtil getInstance()
  {
    if (instance == null)
      instance = new QQUtil();
    return instance;
  }

  /**
   * Restores the token saved by LoginListener so a session survives restarts; the fields are
   * refreshed even when tencent is null, but the SDK is updated only when all three values are
   * non-empty, which also skips the empty strings written by logout.
   */
  public void loadToken(Activity acty)
  {
    if (acty == null)
      return;
    this.accessToken = PreferenceUtil.getString2(acty, LSConstant.getQqAccessTokenKey());
    this.expiresIn = PreferenceUtil.getString2(acty, LSConstant.getQqExpiresInKey());
    this.openId = PreferenceUtil.getString2(acty, LSConstant.getQqOpenIdKey());
    if (this.tencent == null)
      return;
    if ((!TextUtils.isEmpty(this.accessToken)) && (!TextUtils.isEmpty(this.expiresIn)) && (!TextUtils.isEmpty(this.openId)))
    {
      this.tencent.setAccessToken(this.accessToken, this.expiresIn);
      this.tencent.setOpenId(this.openId);
    }
  }

  public boolean isQQInstalled()
  {
    try
    {
      // Only presence matters: the lookup throws NameNotFoundException when the QQ package is
      // absent, which maps to false.
      ApplicationHolder.getApplication().getPackageManager().getApplicationInfo("com.tencent.mobileqq", 8192);
      return true;
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
    }
    return false;
  }

  public String getAppId()
  {
    return appId;
  }

  /**
   * Null title, summary and targetUrl are sent as empty strings; imageUrl is passed as given,
   * under imageLocalUrl when isLocal is true and under imageUrl otherwise, and the listener
   * receives the SDK's share result directly.
   */
  public void shareToQQ(final Activity acty, String title, String summary, String targetUrl, String imageUrl, boolean isLocal, final IUiListener listener)
  {
    Bundle localBundle = new Bundle();
    if (acty == null)
      return;
    if (this.tencent == null)
      return;
    if (title == null)
      title = "";
    if (summary == null)
      summary = "";
    if (targetUrl == null)
      targetUrl = "";
    localBundle.putInt("req_type", 1);
    localBundle.putString("title", title);
    localBundle.putString("summary", summary);
    localBundle.putString("targetUrl", targetUrl);
    if (isLocal)
      localBundle.putString("imageLocalUrl", imageUrl);
    else
      localBundle.putString("imageUrl", imageUrl);
    this.tencent.shareToQQ(acty, localBundle, listener);
  }

  /**
   * Requests the get_simple_userinfo scope; the result arrives through onActivityResult into
   * LoginListener, which posts to handler2, and an SDK exception here is printed and swallowed so
   * the handler then gets no message.
   */
  public void login(Activity acty, Handler handler2)
  {
    if ((this.tencent == null) || (acty == null))
      return;
    this.handler = handler2;
    if (acty == null)
      return;
    try
    {
      this.tencent.login(acty, "get_simple_userinfo", this.loginListener);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Preferences are cleared even when tencent or ac is null, so the stored token, binding time and
   * name are reset on each call.
   */
  public void logout(Context ac)
  {
    if ((ac != null) && (this.tencent != null))
    {
      this.tencent.logout(ac);
    }
    PreferenceUtil.putString(ac, LSConstant.getQqAccessTokenKey(), "");
    PreferenceUtil.putString(ac, LSConstant.getQqExpiresInKey(), "");
    PreferenceUtil.putString(ac, LSConstant.getQqOpenIdKey(), "");
    PreferenceUtil.putLong(ac, LSConstant.getQqBindingTimeKey(), 0L);
    PreferenceUtil.putString(ac, LSConstant.getQqNameKey(), "");
  }

  public boolean isSessionValid()
  {
    if (this.tencent == null)
      return false;
    return this.tencent.isSessionValid();
  }

  /**
   * On success the raw response goes to mHandler as message what 0 with the response as obj;
   * errors and cancels only show a toast and send nothing.
   */
  public void getUserInfo2(final Activity acty, final Handler mHandler)
  {
    if ((acty == null) || (this.tencent == null))
      return;
    try
    {
      QQToken localQQToken = this.tencent.getQQToken();
      localQQToken.getOpenId();
      UserInfo localUserInfo = new UserInfo(acty, localQQToken);
      localUserInfo.getUserInfo(new IUiListener()
      {
        @Override
        public void onError(UiError paramUiError)
        {
          ToastUtils.showGlobalTipsToast( acty.getResources().getString(R.string.qq_sdk_error_text));
        }

        @Override
        public void onComplete(Object response)
        {
          Log.i("TIM", "===QQUtil  onComplete   response===" + response);
          mHandler.obtainMessage(0, response).sendToTarget();
        }

        @Override
        public void onCancel()
        {
          ToastUtils.showGlobalTipsToast(CalroviaApplication.getInstance().getString(R.string.canceled));
        }
      });
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Must be called from the host Activity's onActivityResult, since the SDK delivers login results
   * to loginListener only through this path.
   */
  public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    if ((this.loginListener == null) || (this.tencent == null))
      return;
    Tencent.onActivityResultData(paramInt1, paramInt2, paramIntent, this.loginListener);
  }

  /**
   * Removes pending messages and forgets the handler; the Tencent instance and the saved token
   * remain.
   */
  public void release()
  {
    if (this.handler != null)
    {
      this.handler.removeCallbacksAndMessages(null);
      this.handler = null;
    }
  }

  private class LoginListener
          implements IUiListener
  {
    private LoginListener()
    {
    }

    @Override
    public void onComplete(Object response)
    {
      // A missing handler, for example after release(), drops the result entirely: nothing is
      // saved or posted.
      if ((CalroviaApplication.getInstance() == null) || (QQUtil.this.handler == null) || (response == null))
        return;
      if (QQUtil.this.tencent == null)
        return;
      JSONObject localObject1 = (JSONObject)response;
      Log.i("AAA", "=======qq Login====111==");
      try
      {
        // getString throws if a key is absent; the catch then skips both saving and the success
        // message.
        String accessToken = localObject1.getString("access_token");
        String expiresIn = localObject1.getString("expires_in");
        String openId = localObject1.getString("openid");
        // Values are saved before the emptiness check, so empty strings can be stored even when no
        // success message follows.
        PreferenceUtil.putString(CalroviaApplication.getInstance(), LSConstant.getQqAccessTokenKey(), accessToken);
        PreferenceUtil.putString(CalroviaApplication.getInstance(), LSConstant.getQqExpiresInKey(), expiresIn);
        PreferenceUtil.putString(CalroviaApplication.getInstance(), LSConstant.getQqOpenIdKey(), openId);
      if ((!TextUtils.isEmpty(accessToken)) && (!TextUtils.isEmpty(expiresIn)) && (!TextUtils.isEmpty(openId)))
      {
        QQUtil.this.tencent.setAccessToken(accessToken, expiresIn);
        QQUtil.this.tencent.setOpenId(openId);
        // what 0 with no obj signals success; onCancel uses what -1 with a message string as obj.
        QQUtil.this.handler.obtainMessage(0).sendToTarget();
      }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }

    @Override
    public void onError(UiError paramUiError)
    {
      if (CalroviaApplication.getInstance() == null)
        return;
      // Errors only show a toast; no message reaches the handler.
      ToastUtils.showGlobalTipsToast(CalroviaApplication.getInstance().getResources().getString(R.string.qq_sdk_error_text));
    }

    @Override
    public void onCancel()
    {
      if (QQUtil.this.handler == null)
        return;
      QQUtil.this.handler.obtainMessage(-1, CalroviaApplication.getInstance().getString(R.string.qq_login_canceled)).sendToTarget();
    }
  }
}
