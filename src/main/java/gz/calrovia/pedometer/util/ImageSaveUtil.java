/*
 * Renders a view into a bitmap, inserts that bitmap into the device's image store through
 * MediaStore, and shows a short toast chosen by whether the insert returned a URI.
 */
package gz.calrovia.pedometer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

/** Saves what a view shows into the gallery. */
public class ImageSaveUtil {

	public static void saveViewToGallery(String title, View view, Context context) {
		// Each side is at least 1 because Bitmap.createBitmap rejects a zero size, so a view not
		// yet laid out gives a 1×1 blank image.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The title is passed as both the title and the description, and a null result picks the
		// second toast text.
		String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, title);
		Toast.makeText(context, uri != null ? "已保存到相册" : "保存失败", Toast.LENGTH_SHORT).show();
	}
}
