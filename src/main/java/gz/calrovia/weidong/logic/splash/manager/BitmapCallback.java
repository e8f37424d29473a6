/*
 * Receives the result of SplashManager.getSplashBitmap: the loaded bitmap or an error code.
 */
package gz.calrovia.weidong.logic.splash.manager;

import android.graphics.Bitmap;

/**
 * <p>
 *  获取闪屏图片
 * </p>
 */
public interface BitmapCallback {

    void onSuccess(Bitmap bitmap);

    void onFailure(int errorCode);
}
