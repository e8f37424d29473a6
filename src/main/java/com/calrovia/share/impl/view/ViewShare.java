/*
 * Shares a bitmap, taken from the content's thumb or rendered from its view, by forcing the
 * content type to image and showing it in a ScreenshotPanel. The panel reports back through
 * stateListener. The listener stamps request code 307 and deletes the image file for result types
 * 1 and 3, and for type 2 when the content is silent. It then forwards the result to the base
 * callback. Error 111 is reported when there is neither a thumb nor a view, or when the view
 * cannot be converted to a bitmap. The nested factory serves type 307 with an offset of 104.
 */
package com.calrovia.share.impl.view;

import android.app.Activity;
import android.content.Context;

import com.calrovia.share.listener.StateListener;
import com.calrovia.share.model.BasePlatform;
import com.calrovia.share.model.Platform;
import com.calrovia.share.model.PlatformFactory;
import com.calrovia.share.param.ShareContent;
import com.calrovia.share.param.ShareError;
import com.calrovia.share.param.ShareResult;
import com.calrovia.share.platform.weibo.ScreenshotPanel;
import com.calrovia.share.util.BitmapUtils;
import com.calrovia.share.util.FileUtil;

public class ViewShare extends BasePlatform {

  /**
   * Created on the first share and reused afterwards, so it stays bound to the activity of that
   * first call.
   */
  private ScreenshotPanel viewRenderer;
  private StateListener stateListener = new StateListener() {
    @Override
    public void onState(Activity activity, ShareResult result) {
      // With no callback set, the result is dropped and no file is deleted.
      if (callback != null) {
        // Overwrites the request code so receivers see this platform's type whatever the panel
        // set.
        result.requestCode = 307;
        // Deletion errors are only printed, so the callback still receives the result.
        try {
          if (result.getResultType() == 3
              || result.getResultType() == 1) {
            // 清理新增的临时文件
            FileUtil.deleteFile(result.content.getImageUrl());
          }
          // Type 2 removes the file only for silent content; otherwise the file is kept.
          if (result.content.silent && result.getResultType() == 2) {
            FileUtil.deleteFile(result.content.getImageUrl());
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        callback.onState(activity, result);
      }
    }
  };

  public ViewShare(Context context, String appKey, String appSecret, int nameType,
      int nameTypeOffset) {
    super(appKey, appSecret, nameType, nameTypeOffset);
  }

  @Override
  public boolean isInstalled(Context context) {
    return true;
  }

  @Override
  protected void doShare(Activity activity, int nameType, ShareContent content) {
    // 已有 bitmap
    if (content.thumb != null) {
      renderAndShare(activity, content);
      return;
    }
    // 渲染 View -> bitmap
    if (content.view != null) {
      // The rendered bitmap is stored in the content, so a later share of the same content reuses
      // it.
      content.thumb = BitmapUtils.fromView(content.view);
      if (content.thumb == null) {
        onError2(ShareError.make(111,
            "view param is not support to convert bitmap"));
      } else {
        renderAndShare(activity, content);
      }
      return;
    }

    onError2(ShareError.make(111, "view param is empty"));
  }

  private void renderAndShare(Activity activity, ShareContent content) {
    // Forces type 2 whatever type the caller set, since the panel is always given a bitmap.
    content.setType(2);
    if (viewRenderer == null) {
      viewRenderer = new ScreenshotPanel(activity);
    }
    viewRenderer.show(content, stateListener);
  }

  @Override
  public Class getActivityClass() {
    return null;
  }

  public static class ViewFactory implements PlatformFactory {

    @Override
    public Platform create(Context context, int type) {
      return new ViewShare(context, null, null, type, getCount());
    }

    @Override
    public int getCount() {
      return 104;
    }

    @Override
    public boolean isSupported(int type) {
      return type == 307;
    }

    @Override
    public boolean isEnabled(int type) {
      return false;
    }
  }
}
