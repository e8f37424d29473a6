/*
 * Shows network pictures through one shared Universal Image Loader, which loader() sets up on
 * first use, so no method depends on init2 having run at start. Every display call builds its
 * options with options(), which sets caching, scaling, an optional placeholder and an optional
 * displayer for rounded or round corners; most public methods are aliases of a few of these calls.
 * The same loader's memory cache also holds bitmaps the app stores under its own keys, and the
 * remaining helpers save, locate or offer to save pictures.
 */
package gz.calrovia.weidong.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Loads and shows pictures (Universal Image Loader): network pictures cached in memory and on disk,
 * rounded or round variants, placeholders, and a memory cache of drawn charts keyed by name.
 */
public class ImageUtils {

    /**
     * Corner radius in dp for the rounded variants that take no radius, turned into px by dp() at
     * each call.
     */
    private static final int DEFAULT_CORNER_DP = 6;

    /** Sets up the loader once, at application start. */
    public static void init2(Context context) {
        // isInited keeps the configuration built here from being set up twice, because loader()
        // calls this on every load.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .defaultDisplayImageOptions(options(0, null).build())
                    .build());
        }
    }

    private static ImageLoader loader() {
        // Always uses the application context, so the loader works before any screen has called
        // init2.
        init2(CalroviaApplication.getInstance());
        return ImageLoader.getInstance();
    }

    /** Options with placeholderRes for loading, empty and failed pictures (0: none). */
    private static DisplayImageOptions.Builder options(int placeholderRes, com.nostra13.universalimageloader.core.display.BitmapDisplayer displayer) {
        // Memory and disk caching are on by default; EXACTLY scales the decoded bitmap to the
        // target view's size, and RGB_565 takes two bytes per pixel but drops the alpha channel.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565);
        // A placeholderRes of 0 sets no placeholder, so the view keeps whatever it showed until
        // the picture arrives.
        if (placeholderRes != 0) {
            builder.showImageOnLoading(placeholderRes).showImageForEmptyUri(placeholderRes).showImageOnFail(placeholderRes);
        }
        // With a null displayer the loader's default display is used, with no corner rounding.
        if (displayer != null) {
            builder.displayer(displayer);
        }
        return builder;
    }

    /**
     * Converts with the application's density, so callers need no context of their own.
     */
    private static int dp(float dp) {
        return DisplayUtils.dpToPx(CalroviaApplication.getInstance(), dp);
    }

    // ---- show network pictures ----

    public static void displayImage(String url, ImageView imageView) {
        loader().displayImage(url, imageView, options(0, null).build());
    }

    public static void displayImage(String url, ImageView imageView, int placeholderRes) {
        loader().displayImage(url, imageView, options(placeholderRes, null).build());
    }

    /** The listener hears when the picture has loaded or failed (the older login screens' image code). */
    public static void displayImage(String url, ImageView imageView, int placeholderRes, ImageLoadingListener listener) {
        loader().displayImage(url, imageView, options(placeholderRes, null).build(), listener);
    }

    public static void displayImage2(String url, ImageView imageView) {
        displayImage(url, imageView);
    }

    public static void displayDefault(String url, ImageView imageView) {
        displayImage(url, imageView);
    }

    public static void displayIcon(String url, ImageView imageView) {
        displayImage(url, imageView);
    }

    public static void displayBanner(String url, ImageView imageView) {
        displayImage(url, imageView, R.drawable.default_bg);
    }

    public static void displayCoverImage(String url, ImageView imageView) {
        displayImage(url, imageView, R.drawable.default_bg);
    }

    public static void displayWithPlaceholder(String url, ImageView imageView, int placeholderRes) {
        displayImage(url, imageView, placeholderRes);
    }

    public static void displayWithPlaceholder2(String url, ImageView imageView, int placeholderRes) {
        displayImage(url, imageView, placeholderRes);
    }

    public static void displayWithPlaceholder2(String url, ImageView imageView, int placeholderRes, ImageLoadingListener listener) {
        loader().displayImage(url, imageView, options(placeholderRes, null).build(), listener);
    }

    public static void loadImageWithDefault(String url, ImageView imageView, int placeholderRes) {
        displayImage(url, imageView, placeholderRes);
    }

    public static void displayImageWithListener(String url, ImageView imageView, int placeholderRes, ImageLoadingListener listener) {
        displayWithPlaceholder2(url, imageView, placeholderRes, listener);
    }

    /** Shown from the network each time: neither kept in memory nor on disk (e.g. a captcha). */
    public static void displayUncached(String url, ImageView imageView, int placeholderRes, ImageLoadingListener listener) {
        // Turning off both caches on top of the usual options makes every call fetch the picture
        // again, so a fresh one appears each time.
        DisplayImageOptions options = options(placeholderRes, null).cacheInMemory(false).cacheOnDisk(false).build();
        loader().displayImage(url, imageView, options, listener);
    }

    /** Shown from the disk cache when there, without a placeholder. */
    public static void displayCached(String url, ImageView imageView) {
        displayImage(url, imageView);
    }

    public static void loadImage(String url, ImageView imageView) {
        displayImage(url, imageView);
    }

    public static void loadImage(String url, ImageView imageView, int placeholderRes) {
        displayImage(url, imageView, placeholderRes);
    }

    /** Loads the picture and hands the bitmap to listener. */
    public static void loadImage(String url, ImageLoadingListener listener) {
        loader().loadImage(url, options(0, null).build(), listener);
    }

    public static void loadImage2(String url, ImageLoadingListener listener) {
        loadImage(url, listener);
    }

    /** Loads the picture on the calling thread (not on the main thread). */
    public static Bitmap loadBitmapSync(String url) {
        // A null or empty url returns null without touching the loader; otherwise the call blocks
        // until the picture is decoded or the load fails.
        return TextUtils.isEmpty(url) ? null : loader().loadImageSync(url, options(0, null).build());
    }

    public static Bitmap loadBitmap(String url) {
        return loadBitmapSync(url);
    }

    /** Downloads the picture into the disk cache for later. */
    public static void preloadToDisk(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Disk caching stays on from options() while the memory copy is skipped, so a later
            // display reads from disk without holding a bitmap now; no listener is needed.
            loader().loadImage(url, options(0, null).cacheInMemory(false).build(), null);
        }
    }

    /** Shows the picture as view's background, placeholderRes until it is loaded. */
    public static void loadBackground(String url, final View view, int placeholderRes) {
        // The placeholder is set before loading starts, and it stays if the load fails or
        // completes without a bitmap.
        view.setBackgroundResource(placeholderRes);
        loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
                // The view is the one captured here, not the v the loader passes, because
                // loadImage binds to no view.
                if (loadedImage != null) {
                    view.setBackground(new BitmapDrawable(view.getResources(), loadedImage));
                }
            }
        });
    }

    // ---- rounded / round ----

    public static void displayRoundedDefault(String url, ImageView imageView) {
        // The radius is DEFAULT_CORNER_DP turned into px by dp(), so 6 dp gives 18 px at density
        // 3.
        loader().displayImage(url, imageView, options(0, new RoundedBitmapDisplayer(dp(DEFAULT_CORNER_DP))).build());
    }

    public static void displayRoundedCenter(String url, ImageView imageView) {
        displayRoundedDefault(url, imageView);
    }

    public static void displayRoundedWithPlaceholder(String url, ImageView imageView, int placeholderRes) {
        loader().displayImage(url, imageView, options(placeholderRes, new RoundedBitmapDisplayer(dp(DEFAULT_CORNER_DP))).build());
    }

    public static void displayRoundedWithPlaceholder(String url, ImageView imageView, int placeholderRes, int cornerPx,
                                                     ImageLoadingListener listener) {
        loader().displayImage(url, imageView, options(placeholderRes, new RoundedBitmapDisplayer(cornerPx)).build(), listener);
    }

    /** Corners of cornerPx, the picture inset by marginPx. */
    public static void displayCustomRounded(String url, ImageView imageView, int placeholderRes, int marginPx, int cornerPx) {
        loader().displayImage(url, imageView, options(placeholderRes, new RoundedBitmapDisplayer(cornerPx, marginPx)).build());
    }

    public static void displayCenterCropRoundedWithPlaceholder(String url, int cornerPx, ImageView imageView, int placeholderRes,
                                                               ImageLoadingListener listener) {
        // CENTER_CROP is set before the load so the rounded bitmap fills the view instead of being
        // letterboxed.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        displayRoundedWithPlaceholder(url, imageView, placeholderRes, cornerPx, listener);
    }

    /** A round picture (avatars, group heads). */
    public static void displayCenterCropRounded(String url, ImageView imageView, int placeholderRes) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        loader().displayImage(url, imageView, options(placeholderRes, new CircleBitmapDisplayer()).build());
    }

    // ---- local pictures and the chart cache ----

    public static void setImageResource(ImageView imageView, int resId) {
        imageView.setImageResource(resId);
    }

    public static void displayResourceImage(int resId, ImageView imageView) {
        imageView.setImageResource(resId);
    }

    public static boolean hasCache(String key) {
        // Looks only in the loader's memory cache, which network pictures also fill; the disk
        // cache is not checked.
        return loader().getMemoryCache().get(key) != null;
    }

    public static boolean isCached(String key) {
        return hasCache(key);
    }

    public static void cacheBitmap(String key, Bitmap bitmap) {
        // A null key or bitmap is ignored rather than stored.
        if (key != null && bitmap != null) {
            loader().getMemoryCache().put(key, bitmap);
        }
    }

    public static void showCache(String key, ImageView imageView) {
        // A key with no cached bitmap sets null, which clears the view.
        imageView.setImageBitmap(loader().getMemoryCache().get(key));
    }

    public static void cacheAndShow(String key, Bitmap bitmap, ImageView imageView) {
        cacheBitmap(key, bitmap);
        imageView.setImageBitmap(bitmap);
    }

    /** Shows the cached bitmap under key with rounded corners. */
    public static void displayRounded(String key, ImageView imageView) {
        Bitmap bitmap = loader().getMemoryCache().get(key);
        if (bitmap != null) {
            // A missing key leaves the view as it was; the 0 is the margin, so the rounded bitmap
            // is drawn without an inset.
            imageView.setImageDrawable(new RoundedBitmapDisplayer.RoundedDrawable(bitmap, dp(DEFAULT_CORNER_DP), 0));
        }
    }

    public static void showRoundedBitmap(String key, Bitmap bitmap, ImageView imageView) {
        cacheBitmap(key, bitmap);
        displayRounded(key, imageView);
    }

    public static void clearMemoryCache2() {
        // Checks isInited instead of calling loader(), so clearing never sets the loader up only
        // to empty it.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
    }

    /** Writes bitmap as a PNG under the app's picture folder, named name; returns its path or null. */
    public static String saveToDisk(String name, Bitmap bitmap) {
        File dir = new File(CalroviaApplication.getInstance().getFilesDir(), "pictures");
        // The result of mkdirs is not checked; if the folder cannot be made, opening the stream
        // throws and the method returns null.
        dir.mkdirs();
        // A name without the extension gets it added, so "chart" becomes "chart.png" while
        // "chart.png" stays as it is; an existing file of that name is overwritten.
        File file = new File(dir, name.endsWith(".png") ? name : name + ".png");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is passed, which PNG, being lossless, does not use.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    /** The file path of a picture given by a file:// or content:// uri. */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        // Other schemes are resolved through the content resolver's DATA column; a null cursor or
        // one with no rows gives null.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // The finally closes the cursor even though the value is returned from inside the try.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** The picture resource named iconName (mipmap first, then drawable); 0 when there is none. */
    public static int getDefaultIcon(String iconName) {
        Context context = CalroviaApplication.getInstance();
        int id = context.getResources().getIdentifier(iconName, "mipmap", context.getPackageName());
        // getIdentifier returns 0 for a missing name, so a drawable is looked up only when no
        // mipmap has that name, and a mipmap wins when both exist.
        return id != 0 ? id : context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
    }

    /** Long press on a web picture: offers to save it to the phone's pictures. */
    public static void showImageActionDialog(final String url) {
        // The dialog needs the activity now on top; without one, or with an empty url, the method
        // does nothing.
        final Activity activity = CalroviaApplication.getInstance().getTopActivity();
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        DialogHelper.getInstance().showConfirmDialog(activity, activity.getString(R.string.save_picture_confirm),
                activity.getString(R.string.cancel), activity.getString(R.string.sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the download starts, so it does not stay
                        // open while the picture loads.
                        DialogHelper.getInstance().dismissCurrentDialog();
                        loadImage(url, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // The picture is added to the device's picture collection, titled
                                // with the current time in milliseconds.
                                MediaStore.Images.Media.insertImage(activity.getContentResolver(), loadedImage,
                                        String.valueOf(System.currentTimeMillis()), null);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                // A failed load only shows a toast; nothing is saved.
                                ToastUtils.showGlobalTipsToast(activity.getString(R.string.save_picture_failed));
                            }
                        });
                    }
                });
    }
}
