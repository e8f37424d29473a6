/*
 * Shapes and converts bitmaps: it scales them to a fraction of the screen width, rounds their
 * corners, encodes them as PNG bytes or Base64 text and decodes them back, and writes the avatar
 * into the app's files directory.
 */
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
		// The target width is the screen width times scale: 1080 px at 0.5 gives 540.
		int width = (int) (context.getResources().getDisplayMetrics().widthPixels * scale);
		if (width <= 0 || bitmap.getWidth() == 0) {
			return bitmap;
		}
		// The height keeps the aspect ratio. A 400 by 300 bitmap scaled to 540 wide gives 300 *
		// 540 / 400 = 405, with integer division rounding down.
		int height = bitmap.getHeight() * width / bitmap.getWidth();
		// createScaledBitmap rejects a height of 0, which a very wide, thin bitmap could produce.
		return Bitmap.createScaledBitmap(bitmap, width, Math.max(1, height), true);
	}

	/** PNG bytes of the bitmap. */
	public static byte[] toBytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	public static byte[] bitmapToBytes(Bitmap bitmap) {
		return toBytes(bitmap);
	}

	public static String toBase64(Bitmap bitmap) {
		// NO_WRAP puts the whole encoding on one line.
		return Base64.encodeToString(toBytes(bitmap), Base64.NO_WRAP);
	}
	/** The bitmap with corners rounded by radius dp. */
	public static Bitmap toRoundBitmap(Context context, Bitmap bitmap, float radius) {
		Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		android.graphics.Canvas canvas = new android.graphics.Canvas(out);
		android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new android.graphics.BitmapShader(bitmap, android.graphics.Shader.TileMode.CLAMP,
				android.graphics.Shader.TileMode.CLAMP));
		// The dp radius becomes pixels: 8 dp at density 2 gives 16 px.
		float r = radius * context.getResources().getDisplayMetrics().density;
		canvas.drawRoundRect(new android.graphics.RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), r, r, paint);
		return out;
	}

	/** The picture of Base64 image bytes; null for none. */
	public static Bitmap toBitmap(String base64) {
		if (base64 == null || base64.isEmpty()) {
			return null;
		}
		// Text from toBase64 decodes here. decodeByteArray gives null when the bytes are not an
		// image.
		byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
		return android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/** Keeps the user's avatar as avatar.png in the app's files. */
	public static void saveBitmap(Bitmap bitmap) {
		java.io.File file = new java.io.File(com.calrovia.foundation.ApplicationHolder.getApplication().getFilesDir(), "avatar.png");
		try {
			java.io.FileOutputStream out = new java.io.FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				// The stream is closed in finally so it is released even if compress throws.
				out.close();
			}
		} catch (java.io.IOException e) {
			// A failed write is only printed, and the caller gets no sign of it.
			e.printStackTrace();
		}
	}
}
