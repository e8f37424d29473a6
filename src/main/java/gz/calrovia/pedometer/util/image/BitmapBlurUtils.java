package gz.calrovia.pedometer.util.image;

import android.graphics.Bitmap;

import gz.calrovia.weidong.utils.FastBlur;

/** A frosted copy of a bitmap: shrunk by scale, then blurred (the live app's FastBlur); null for none. */
public class BitmapBlurUtils {

	public static Bitmap blur(Bitmap bitmap, float scale) {
		if (bitmap == null) {
			return null;
		}
		int width = Math.max(1, Math.round(bitmap.getWidth() / scale));
		int height = Math.max(1, Math.round(bitmap.getHeight() / scale));
		Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, false);
		return FastBlur.blur(small, 8, small != bitmap);
	}
}
