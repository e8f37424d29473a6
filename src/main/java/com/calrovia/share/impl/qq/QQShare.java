/*
 * Routes a share by content type (1 text, 2 image, 3 image with text) and request code to Tencent
 * SDK calls. When a preview bitmap is present, it is first saved to a file and its path becomes
 * the image URL. All SDK share results arrive at one QQListener, which maps completion, error and
 * cancel onto the base class's success, error 114 and cancel callbacks. Results that return
 * through the action activity are handed to the SDK or to the SSO handler by their request code.
 * onDestroy releases and nulls the Tencent instance, so no share or login may follow it.
 */
package com.calrovia.share.impl.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import bolts.Task;

import com.calrovia.share.ShareConfig;
import com.calrovia.share.ShareManager;
import com.calrovia.share.image.SaveImageCallback;
import com.calrovia.share.listener.ShareCallback;
import com.calrovia.share.model.BasePlatform;
import com.calrovia.share.model.Platform;
import com.calrovia.share.model.PlatformFactory;
import com.calrovia.share.param.LoginParams;
import com.calrovia.share.param.LoginResult;
import com.calrovia.share.param.ShareContent;
import com.calrovia.share.param.ShareError;
import com.calrovia.share.ui.BaseActionActivity;
import com.calrovia.share.util.ImageLoader2;
import com.calrovia.share.util.ShareValidator;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * Shares to QQ (request code 300) or Qzone (301) through the Tencent SDK. appKey holds the app
 * name, since the constructor passes it in that slot.
 */
public class QQShare extends BasePlatform {

  /**
   * Null until login runs; a fresh handler replaces the old one on each login and receives results
   * for request code 11101.
   */
  private QQSsoHandler ssoHandler;
  /**
   * Prefixes the messages of errors reported by QQListener.
   */
  private String tag = QQShare.class.getSimpleName();
  private Tencent tencent;
  /**
   * A single listener is shared by every share and publish call and by handleResultData.
   */
  private QQListener listener;

  public QQShare(Context context, String qqAppId, String appName, int nameType, int nameTypeOffset) {
    super(qqAppId, appName, nameType, nameTypeOffset);
    tencent = Tencent.createInstance(qqAppId, context);
    listener = new QQListener();
  }

  /**
   * For example, code 5, message "m" and detail "d" give "code = 5 ,msg = m ,detail=d".
   */
  public static String errorToString(UiError error) {
    return "code = " + error.errorCode + " ," + "msg = " + error.errorMessage + " ," + "detail="
        + error.errorDetail;
  }

  @Override
  protected void doShare(Activity activity, final int requestCode, final ShareContent content) {
    // Types other than 1, 2 and 3 fall to default, where no SDK call is made and no callback
    // fires.
    switch (content.getType()) {
      case 1:// 文字
        publishOrSendIntent(requestCode, activity, content);
        break;
      case 2: // 图片
        // The saved file path overwrites the image URL before sharing; a failed save ends the
        // share with that error.
        if (content.getPreviewBitmap() != null) {
          ImageLoader2.load(activity, content.getPreviewBitmap()).execute(new SaveImageCallback() {
            @Override
            public void onSuccess(String uri) {
              content.setImageUrl(uri);
              shareImageOrPublish(requestCode, activity, content);
            }

            @Override
            public void onError(ShareError error) {
              onError2(error);
            }
          }, Task.UI_THREAD_EXECUTOR);
        } else {
          // Without a preview bitmap, the existing image URL is used unchanged.
          shareImageOrPublish(requestCode, activity, content);
        }
        break;
      case 3: // 图文
        if (content.getPreviewBitmap() != null) {
          ImageLoader2.load(activity, content.getPreviewBitmap()).execute(new SaveImageCallback() {
            @Override
            public void onSuccess(String uri) {
              content.setImageUrl(uri);
              shareToQQOrQzone(requestCode, activity, content);
            }

            @Override
            public void onError(ShareError error) {
              onError2(error);
            }
          }, Task.UI_THREAD_EXECUTOR);
        } else {
          shareToQQOrQzone(requestCode, activity, content);
        }
        break;
      default:
        break;
    }
  }

  /**
   * Only 300 takes the QQ branch; any other request code, not just 301, goes to Qzone.
   */
  private void shareToQQOrQzone(int requestCode, Activity activity, ShareContent content) {
    if (requestCode == 300) {
      Bundle params =
          buildParams(content.getTitle(), content.getDescription(), content.getWebUrl(),
              requestCode);
      params.putInt("req_type", 1);
      // The image URL is added only when it is non-empty, so text-and-link shares still work
      // without an image.
      if (!TextUtils.isEmpty(content.getImageUrl())) {
        params.putString("imageUrl", content.getImageUrl());
      }
      tencent.shareToQQ(activity, params, listener);
    } else {
      ArrayList<String> imageUrls = new ArrayList<>();
      Bundle params = new Bundle();
      params.putInt("req_type", 1);
      params.putString("appName", appKey);
      params.putString("summary", content.getDescription());
      params.putString("title", content.getTitle());
      params.putString("targetUrl", content.getWebUrl());
      // Unlike the QQ branch, the Qzone list always holds one entry, even when the image URL is
      // null or empty.
      imageUrls.add(content.getImageUrl());
      params.putStringArrayList("imageUrl", imageUrls);
      tencent.shareToQzone(activity, params, listener);
    }
  }

  /**
   * For 300 this bypasses the SDK with a plain ACTION_SEND intent, so the listener gets no result;
   * the title goes in EXTRA_TEXT and the description in EXTRA_TITLE.
   */
  private void publishOrSendIntent(int requestCode, Activity activity, ShareContent content) {
    if (requestCode == 300) {
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("text/plain");
      intent.putExtra(Intent.EXTRA_TEXT, content.getTitle());
      intent.putExtra(Intent.EXTRA_TITLE, content.getDescription());
      activity.startActivity(intent);
    } else if (requestCode == 301) {
      Bundle params = new Bundle();
      params.putInt("req_type", 3);
      params.putString("summary", content.getDescription());
      tencent.publishToQzone(activity, params, listener);
    }
  }

  /**
   * The QQ branch passes empty title and target URL, which buildParams then omits, and sends the
   * image as a local path.
   */
  private void shareImageOrPublish(int requestCode, Activity activity, ShareContent content) {
    if (requestCode == 300) {
      Bundle params = buildParams("", content.getDescription(), "", requestCode);
      params.putInt("req_type", 5);
      params.putString("imageLocalUrl", content.getImageUrl());
      tencent.shareToQQ(activity, params, listener);
    } else if (requestCode == 301) {
      Bundle params = new Bundle();
      params.putInt("req_type", 3);
      params.putString("summary", content.getDescription());
      ArrayList<String> imageUrls = new ArrayList<>();
      imageUrls.add(content.getImageUrl());
      params.putStringArrayList("imageUrl", imageUrls);
      tencent.publishToQzone(activity, params, listener);
    }
  }

  /**
   * Build params for QQ or Qzone
   *
   * @param title Title of Content to share
   * @param summary Description of Content to share
   * @param targetUrl The URL that share content points at
   * @param requestCode Whether is shared to QQ or Qzone
   * @return share params
   */
  private Bundle buildParams(String title, String summary, String targetUrl, int requestCode) {
    Bundle params = new Bundle();
    if (!TextUtils.isEmpty(title)) {
      params.putString("title", title);
    }
    if (!TextUtils.isEmpty(summary)) {
      params.putString("summary", summary);
    }
    if (!TextUtils.isEmpty(targetUrl)) {
      params.putString("targetUrl", targetUrl);
    }
    // The appName key is filled from the appKey field whenever that field is non-empty.
    if (!TextUtils.isEmpty(appKey)) {
      params.putString("appName", appKey);
    }
    // The cflag entry is added only for request code 301.
    if (requestCode == 301) params.putInt("cflag", 1);
    return params;
  }

  @Override
  public boolean isInstalled(Context context) {
    try {
      // A NameNotFoundException for this package is the only signal that QQ is absent.
      context.getPackageManager().getApplicationInfo("com.tencent.mobileqq", 8192);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  @Override
  public Class getActivityClass() {
    return QQActionActivity.class;
  }

  @Override
  public void login(Activity activity, int requestCode, LoginParams params, ShareCallback listener) {
    if (!tencent.isSupportSSOLogin(activity)) {
      // Without SSO support, login ends at once with error 119, and no handler is created.
      listener.onShare(null, LoginResult.ofErrorCode(requestCode, ShareError.make(119)));
      return;
    }
    this.ssoHandler = new QQSsoHandler(activity, tencent, listener);
    this.ssoHandler.start();
  }

  @Override
  public void onActivityResult(BaseActionActivity activity, int requestCode, int resultCode,
      Intent data) {
    // Codes 10103 and 10104 go to the SDK with the share listener, 11101 goes to the SSO handler,
    // and any other code is ignored.
    if (requestCode == 10103 || requestCode == 10104) {
      if (listener != null) {
        Tencent.handleResultData(data, listener);
      }
    } else if (requestCode == 11101) {
      if (this.ssoHandler != null) {
        ssoHandler.handleIntent(data);
      }
    }
  }

  @Override
  public void onDestroy() {
    // After this the Tencent field is null, so doShare and login must not run on this instance
    // again.
    tencent.releaseResource();
    tencent = null;
  }

  private class QQListener implements IUiListener {

    @Override
    public void onComplete(Object result) {
      onSuccess();
    }

    @Override
    public void onError(UiError uiError) {
      onError2(ShareError.make(114,
          tag + "#IUiListenerWrap#分享失败 " + errorToString(uiError)));
    }

    /**
     * Cancellation is forwarded as a cancel callback rather than being dropped.
     */
    @Override
    public void onCancel() {
      // 用户终止分享时候回掉此处
      // 取消的时候还是通知下吧
      onCancel2();
    }
  }

  public static class QQFactory implements PlatformFactory {

    @Override
    public Platform create(Context context, int type) {
      ShareConfig config = ShareManager.getInstance().getConfig();
      // Returns null when the QQ app id or the app name is missing, so callers must handle a null
      // platform.
      if (ShareValidator.anyEmpty(new String[]{config.getQqAppId(), config.getAppName()})) return null;
      return new QQShare(context, config.getQqAppId(), config.getAppName(), type, getCount());
    }

    @Override
    public int getCount() {
      return 100;
    }

    @Override
    public boolean isSupported(int type) {
      // One factory serves both QQ (300) and Qzone (301); the request code later picks the branch.
      return type == 300 || type == 301;
    }

    @Override
    public boolean isEnabled(int type) {
      // Returns true only for type 400.
      return type == 400;
    }
  }
}
