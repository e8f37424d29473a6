/*
 * Makes an image visible to the device media scanner and reports its path as the success message.
 * When the content's image URL already names an existing file, that file is scanned directly.
 * Otherwise the thumb bitmap is saved through ImageLoader2, whose callback runs on the UI thread
 * executor. The saved path is written back into the content and then scanned. With neither a file
 * nor a thumb, error 111 is reported. The nested factory serves type 309 with an offset of 105.
 */
package com.calrovia.share.impl.download;

import android.app.Activity;
import android.content.Context;

import bolts.Task;

import com.calrovia.share.image.SaveImageCallback;
import com.calrovia.share.model.BasePlatform;
import com.calrovia.share.model.Platform;
import com.calrovia.share.model.PlatformFactory;
import com.calrovia.share.param.ShareContent;
import com.calrovia.share.param.ShareError;
import com.calrovia.share.util.FileUtil;
import com.calrovia.share.util.ImageLoader2;

public class DownloadShare extends BasePlatform {

  public DownloadShare(Context context, String appKey, String appSecret, int nameType,
      int nameTypeOffset) {
    super(appKey, appSecret, nameType, nameTypeOffset);
  }

  @Override
  public boolean isInstalled(Context context) {
    return true;
  }

  @Override
  protected void doShare(final Activity activity, final int nameType, final ShareContent content) {
    // An existing local file wins over the thumb, so no bitmap is saved again in that case.
    if (FileUtil.isPathExists(content.getImageUrl())) {
      saveAndShare(activity, content.getImageUrl());
      return;
    }
    if (content.thumb != null) {
      ImageLoader2.load(activity, content.thumb).execute(new SaveImageCallback() {
        @Override
        public void onSuccess(String uri) {
          // The saved path replaces the image URL so later readers of the content see the file
          // that was scanned.
          content.setImageUrl(uri);
          saveAndShare(activity, uri);
        }

        @Override
        public void onError(ShareError error) {
          onError2(error);
        }
      }, Task.UI_THREAD_EXECUTOR);
    } else {
      // Reached when the image URL names no existing file and there is no thumb to save.
      onError2(ShareError.make(111));
    }
  }

  /**
   * Scanning happens before success is reported, and the same path is passed as the success
   * message.
   */
  private void saveAndShare(Activity activity, String intentUri) {
    FileUtil.scanFile(activity, intentUri);
    onSuccessMessage(intentUri);
  }

  @Override
  public Class getActivityClass() {
    return null;
  }

  public static class DownloadFactory implements PlatformFactory {

    @Override
    public Platform create(Context context, int type) {
      return new DownloadShare(context, null, null, type, getCount());
    }

    @Override
    public int getCount() {
      return 105;
    }

    @Override
    public boolean isSupported(int type) {
      return type == 309;
    }

    @Override
    public boolean isEnabled(int type) {
      return false;
    }
  }
}
