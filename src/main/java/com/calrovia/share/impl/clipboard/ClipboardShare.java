/*
 * Copies the shared content's image path, not its text, to the system clipboard as plain text,
 * then reports success through the base platform. If the clipboard service cannot be obtained it
 * reports error 111 instead. The nested factory builds instances for type 308 only, with null key
 * and secret, and passes its count of 103 as the offset.
 */
package com.calrovia.share.impl.clipboard;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.calrovia.share.model.BasePlatform;
import com.calrovia.share.model.Platform;
import com.calrovia.share.model.PlatformFactory;
import com.calrovia.share.param.ShareContent;
import com.calrovia.share.param.ShareError;

public class ClipboardShare extends BasePlatform {

  public ClipboardShare(Context context, String appKey, String appSecret, int targetType, int requestTypeOffset) {
    super(appKey, appSecret, targetType, requestTypeOffset);
  }

  @Override
  public boolean isInstalled(Context context) {
    return true;
  }

  @Override
  protected void doShare(Activity activity, int targetType, ShareContent content) {
    String imagePath = content.getImagePath();
    ClipboardManager clipboard =
        (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    // The clip label is the fixed string "text"; a null image path still produces a clip.
    ClipData clip = ClipData.newPlainText("text", imagePath);
    // getSystemService may return null, so the clip is only set, and success only reported, when a
    // manager was obtained.
    if (clipboard != null) {
      clipboard.setPrimaryClip(clip);
      onSuccess();
    } else {
      onError2(ShareError.make(111, "ClipboardManager null"));
    }
  }

  @Override
  public Class getActivityClass() {
    return null;
  }

  public static class ClipboardFactory implements PlatformFactory {

    @Override
    public Platform create(Context context, int type) {
      // The context is accepted but not stored by the constructor.
      return new ClipboardShare(context, null, null, type, getCount());
    }

    @Override
    public int getCount() {
      return 103;
    }

    @Override
    public boolean isSupported(int type) {
      return type == 308;
    }

    @Override
    public boolean isEnabled(int type) {
      // Returns false for every type, so availability here rests only on isSupported.
      return false;
    }
  }
}
