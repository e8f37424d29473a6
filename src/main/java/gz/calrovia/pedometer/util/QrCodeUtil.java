/*
 * Encodes text with zxing's QR writer and paints the matrix black on white into a bitmap. It then
 * draws a resource logo over the centre, scaled to a fifth of the width. It returns null when
 * encoding fails.
 */
package gz.calrovia.pedometer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/** QR code bitmaps (zxing) with a logo in the middle. */
public class QrCodeUtil {

	public static Bitmap createQrCodeBitmap(Context context, String text, int logoResId, int width, int height) {
		BitMatrix matrix;
		try {
			matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
		} catch (WriterException e) {
			return null;
		}
		// Row-major ARGB: module (x, y) lands at y * width + x.
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		// A bitmap built from a pixel array is immutable, so a mutable copy is made for the Canvas
		// that draws the logo.
		Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
				.copy(Bitmap.Config.ARGB_8888, true);
		Bitmap logo = BitmapFactory.decodeResource(context.getResources(), logoResId);
		if (logo != null) {
			// For 300×300 the logo is 60×60, drawn at (120, 120). If the resource decodes to null,
			// the code stays without a logo.
			int size = width / 5;
			Bitmap scaled = Bitmap.createScaledBitmap(logo, size, size, true);
			new Canvas(bitmap).drawBitmap(scaled, (width - size) / 2f, (height - size) / 2f, null);
		}
		return bitmap;
	}
}
