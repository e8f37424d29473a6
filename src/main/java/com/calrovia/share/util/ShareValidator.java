/*
 * Checks share content before it is sent: validate picks a set of checks by channel id, and each
 * failing check throws a ShareError with code 111 and the content's string form. findChannelId
 * scans the platforms registered in ShareManager. It returns the count value of the first platform
 * that channelMatches accepts, or -1 if none does.
 */
package com.calrovia.share.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.calrovia.share.ShareManager;
import com.calrovia.share.model.PlatformFactory;
import com.calrovia.share.param.ShareContent;
import com.calrovia.share.param.ShareError;

public class ShareValidator {

    /**
     * Returns true on the first null or empty value; with no arguments it returns false.
     */
    public static boolean anyEmpty(String... values) {
        for (String value : values) {
            if (TextUtils.isEmpty(value))
                return true;
        }
        return false;
    }


    public static boolean channelMatches(PlatformFactory platform, int channelId) {
        // Any one of the three tests is enough; they are checked in this order.
        return platform.getCount() == channelId
               || platform.isSupported(channelId)
               || platform.isEnabled(channelId);
    }


    public static void logError(String tag, String msg) {
        Log.e("egshare|" + tag, msg);
    }

    private static void checkTargetUrl(String url, ShareContent content) {
        if (TextUtils.isEmpty(url))
            throw ShareError.make(111, "targetUrl is empty ," + content.toString());

        // Prefix test only, so both http and https pass; the check is case-insensitive.
        if (!url.toLowerCase().startsWith("http"))
            throw ShareError.make(111, "targetUrl no http schema ," + content.toString());
    }

    private static void checkTitle(ShareContent content) {
        if (anyEmpty(content.getTitle(), content.getDescription()))
            throw ShareError.make(111, "title or summary is empty ," + content.toString());
    }

    private static void checkOrigin(ShareContent content) {
        if (anyEmpty(content.getTargetUrl(), content.getPackageName()))
            throw ShareError.make(111, "originId or pagetPath is empty ," + content.toString());
    }

    private static void checkThumb(Context ctx, ShareContent content) {
        String path = content.getWebUrl();
        if (TextUtils.isEmpty(path))
            throw ShareError.make(111, "thumbImg is empty ," + content.toString());

        if (!FileUtil.isPathExists(path))
            throw ShareError.make(111, "thumbImg file not exist ," + content.toString());

        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Reads only the image header, so the size is known without decoding pixels; outWidth
        // stays non-positive if the file is not a decodable image.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opt);
        if (opt.outWidth <= 0)
            throw ShareError.make(111, "thumbImg file error ," + content.toString());
    }

    private static void checkScreen(ShareContent content) {
        if (content.view == null && content.thumb == null)
            throw ShareError.make(111, "screenParam is empty ," + content.toString());
    }

    public static void validate(Activity ctx, int channelId, ShareContent content) {
        // Channel ids without a case, such as 5, pass with no checks.
        switch (channelId) {
            case 1:
                checkTitle(content);
                break;

            case 2:
                checkThumb(ctx, content);
                break;

            case 3:
                checkTitle(content);
                // The URL checked here comes from getImageUrl; the content is passed only for the
                // error text.
                checkTargetUrl(content.getImageUrl(), content);
                checkThumb(ctx, content);
                break;

            case 4:
                checkOrigin(content);
                break;

            case 6:
                checkScreen(content);
                break;
        }
    }

    public static int findChannelId(int channelId) {
        SparseArray<PlatformFactory> platforms = ShareManager.getInstance().getPlatforms();
        // Iteration follows SparseArray's ascending key order, so the lowest-keyed match wins.
        for (int i = 0; i < platforms.size(); i++) {
            PlatformFactory platform = platforms.valueAt(i);
            if (channelMatches(platform, channelId))
                return platform.getCount();
        }
        return -1;
    }
}
