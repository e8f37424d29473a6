package gz.calrovia.pedometer.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;

/** Bitmap helpers of the older pedometer app. */
public class BitmapUtils {

	public static int getScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/** The bitmap scaled to the screen width times scale, keeping its aspect ratio. */
	public static Bitmap processBitmap(Context context, Bitmap bitmap, float scale) {
		int width = (int) (context.getResources().getDisplayMetrics().widthPixels * scale);
		if (width <= 0 || bitmap.getWidth() == 0) {
			return bitmap;
		}
		int height = bitmap.getHeight() * width / bitmap.getWidth();
		return Bitmap.createScaledBitmap(bitmap, width, Math.max(1, height), true);
	}

	/** PNG bytes of the bitmap. */
	public static byte[] toBytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	public static byte[] bitmapToBytes(Bitmap bitmap) {
		return toBytes(bitmap);
	}

	public static String toBase64(Bitmap bitmap) {
		return Base64.encodeToString(toBytes(bitmap), Base64.NO_WRAP);
	}
}
