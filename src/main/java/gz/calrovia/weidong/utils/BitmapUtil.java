/*
 * Turns drawables and views into bitmaps, rescales and blurs bitmaps, and writes bitmaps to JPEG
 * files. The blur helpers first shrink the input with thumbnail or createScaledBitmap and then
 * pass the smaller bitmap to FastBlur.blur, so the blurred result has the reduced size, not the
 * source size. saveBitmapToFile recycles the caller's bitmap in its finally block, so that bitmap
 * can't be used afterward. compressImageFile recycles only the bitmaps it creates itself.
 */
package gz.calrovia.weidong.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * Uses the drawable's intrinsic size. A drawable without one reports -1, and the size check in
     * drawableToBitmapSized turns that into a null result.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (null == drawable) {
            return null;
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        return drawableToBitmapSized(drawable, width, height);
    }

    /**
     * 返回指定规格的Bitmap
     *
     * @param drawable
     * @param width
     * @param height
     * @return
     */
    public static Bitmap drawableToBitmapSized(Drawable drawable, int width,
                                               int height) {
        // Null or non-positive sizes return null before anything is allocated.
        if (drawable == null || width <= 0 || height <= 0) {
            return null;
        }
        // 取 drawable 的颜色格式
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        // 建立对应 bitmap
        Bitmap bitmap = null;
        // On OutOfMemoryError the bitmap stays null and null is returned. If drawing fails after
        // the bitmap is created, the partly drawn bitmap is returned.
        try {
            bitmap = Bitmap.createBitmap(width, height, config);
            if (bitmap != null) {
                // 建立对应 bitmap 的画布
                Canvas canvas = new Canvas(bitmap);
                // setBounds changes the drawable itself, so its bounds stay at width by height
                // after this call.
                drawable.setBounds(0, 0, width, height);
                // 把 drawable 内容画到画布中
                drawable.draw(canvas);
            }
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 缩略图
     */
    public static Bitmap thumbnail(Bitmap bitmap) {
        // Always 100 by 100, so a non-square input is distorted, for example 400x200 becomes
        // 100x100.
        return scaleBitmapSquare(bitmap, 100);
    }

    /**
     * 方型缩略图
     *
     * @param bitmap
     * @param width
     * @return
     */
    public static Bitmap scaleBitmapSquare(Bitmap bitmap, int width) {
        // The size is capped at 100: 300 gives 100x100 and 40 gives 40x40, whatever the source's
        // aspect ratio. A width of zero or less makes createScaledBitmap throw.
        int w = width;
        if (w > 100) {
            w = 100;
        }
        return Bitmap.createScaledBitmap(bitmap, w, w, true);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float howmuch) {
        Matrix matrix = new Matrix();
        // Uses the same factor on both axes, so 0.5 turns 200x100 into 100x50, with filtering on.
        matrix.postScale(howmuch, howmuch);
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        return bmp;
    }

    public static Bitmap blurBitmap(Bitmap bitmap) {
        // Blurs the 100x100 thumbnail with radius 5, so the output is 100x100 whatever the input
        // size.
        return FastBlur.blur(BitmapUtil.thumbnail(bitmap), 5, false);
    }

    /**
     * 模糊图片
     *
     * @param bitmap
     * @param radius
     * @return
     */
    public static Bitmap blurBitmapRadius(Bitmap bitmap, int radius) {
        // Works like blurBitmap but with the caller's radius. The output is still 100x100.
        return FastBlur.blur(BitmapUtil.thumbnail(bitmap), radius, false);
    }

    public static Bitmap downsampleAndBlur(Bitmap src, int blur, int down) {
        // Uses integer division, so 1080x1920 with down 4 gives 270x480. A down of 0 throws
        // ArithmeticException, and a down larger than a side gives a zero size, which
        // createScaledBitmap rejects.
        Bitmap bm = Bitmap.createScaledBitmap(src, src.getWidth() / down,
                src.getHeight() / down, true);
        return FastBlur.blur(bm, blur, false);
    }

    /**
     * 将Bitmap 保存到文件中
     *
     * @param bitmap
     * @param filePath
     */
    public static void saveBitmapToFile(Bitmap bitmap, String filePath) {
        if (bitmap != null) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(filePath);
                // Written as JPEG at quality 100, the highest setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(null, fos);
                // Recycled even when the file could not be opened, so callers must not draw or
                // reuse the bitmap after this call.
                bitmap.recycle();
            }
        }
    }


    /**
     * 对图片进行压缩并且保存文件
     *
     * @param filePath 原图片
     * @param saveFile 保存文件
     * @param width    期望宽
     * @param height   期望高
     */
    public static void compressImageFile(String filePath, String saveFile, int width, int height) {
        Bitmap srcBitmap = null;
        Bitmap destBitmap = null;
        FileOutputStream out = null;
        try {
            // decodeFile returns null for a missing or undecodable file. getWidth then throws, the
            // catch prints it, and no output file is created.
            srcBitmap = BitmapFactory.decodeFile(filePath);
            int bitmapWidth = srcBitmap.getWidth();
            int bitmapHeight = srcBitmap.getHeight();
            float sX = 0;
            float sY = 0;
            // The short side is matched to the shorter requested side and the long side to the
            // longer one, so orientation doesn't matter. A 4000x3000 or a 3000x4000 source with
            // 800x600 gives sX = 600/3000 = 0.2 and sY = 800/4000 = 0.2.
            sX = (float) Math.min(width, height) / Math.min(bitmapWidth, bitmapHeight);
            sY = (float) Math.max(width, height) / Math.max(bitmapWidth, bitmapHeight);
            // Uniform scale so the image fits within the requested size
            float scale = Math.min(sX, sY);
            Matrix matrix = new Matrix();
            // Taking the smaller factor keeps both sides within the request: for 1000x1000 with
            // 800x600, sX is 0.6 and sY is 0.8, giving 600x600. A source smaller than the request
            // gets a factor above 1, so 400x300 is doubled.
            matrix.postScale(scale, scale);
            destBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, false);
            File newFile = new File(saveFile);
            out = new FileOutputStream(newFile);
            // flush runs only when compress reports success. The stream is closed in finally
            // either way.
            if (destBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                out.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Because of the isRecycled checks, a bitmap that both names refer to is recycled only
            // once.
            if (srcBitmap != null && !srcBitmap.isRecycled()) {
                srcBitmap.recycle();
            }
            if (destBitmap != null && !destBitmap.isRecycled()) {
                destBitmap.recycle();
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 截取view内容生成bitmap
     *
     * @param v
     * @return
     */
    public static Bitmap captureView(View v) {
        if (v == null) {
            return null;
        }
        int width = v.getWidth();
        int height = v.getHeight();
        // A view that hasn't been measured and laid out has zero width or height, and gets null
        // here.
        if (width == 0 || height == 0) {
            return null;
        }
        Bitmap bitmap = null;
        // Throwable is caught, so an OutOfMemoryError from createBitmap also gives null.
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            v.draw(canvas);
        } catch (Throwable e2) {
            e2.printStackTrace();
            return null;
        }
        return bitmap;
    }

    public static Bitmap captureViewCropped(View view, int croppedWidth, int croppedHeight) {
        if(view == null)
            return null;

        int width = view.getWidth();
        int height = view.getHeight();
        if(0 == width || 0 == height)
            return null;

        // The cropped amounts are removed from the left and top edges. A 1080x1920 view with 0 and
        // 200 gives a 1080x1720 bitmap showing view rows 200 to 1919.
        int retainWidth = width - croppedWidth;
        int retainHeight = height - croppedHeight;

        Bitmap bitmap = null;

        try {
            // If a cropped amount is not smaller than the view's size, the retained size is zero
            // or negative, createBitmap throws, and null is returned.
            bitmap = Bitmap.createBitmap(retainWidth, retainHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Shifting the canvas up and left by the cropped amounts puts that strip of the view
            // outside the bitmap, so it isn't drawn.
            canvas.translate(-croppedWidth, -croppedHeight);
            view.draw(canvas);
        } catch (Throwable e){
            e.printStackTrace();
            return null;
        }

        return bitmap;
    }


}
