/*
 * Formats text for display: image URLs get a size suffix, and minute counts become hour and minute
 * text using the app's locale spacing.
 */
package gz.calrovia.weidong.utils;

import com.calrovia.common.StringUtil;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.application.LocaleHelper;

/**
 * 文本格式化
 */
public class TextFormatUtils {

    /**
     * 将图片尺寸添加到URL，分别用宽高两个参数来表示
     *
     * @param url
     * @return
     */
    public static String appendImageSize(String url, int width, int height) {
        // Empty, "null" and "(null)" URLs come back unchanged; others get e.g.
        // ?imageView2/1/w/150/h/150/q/100 for 150x150.
        if (!StringUtil.isEmpty(url) && !url.equals("(null)") && !url.equals("null")) {
            url += String.format("%1$s", String.format("?imageView2/1/w/%1$d/h/%2$d/q/100", width, height));
        } else return url;

        return url;
    }

    public static String appendDefaultImageSize(String url) {
        return appendImageSize(url, 150, 150);
    }


    public static String formatDuration(int minutesTotal)
    {
        // E.g. 135 gives 2, the hour label, 15 and the minute label. Under 60, only minutes are
        // shown, and 0 still shows 0 minutes.
        int hours = minutesTotal / 60;
         String value = "";
        if (hours > 0) {
            value = hours + LocaleHelper.getSpaceBefore()+ CalroviaApplication.getInstance().getResources().getString(R.string.hour)+ LocaleHelper.getSpaceBefore();
        }
        int minutes = minutesTotal % 60;

        value += minutes + LocaleHelper.getSpaceBefore() + CalroviaApplication.getInstance().getResources().getString(R.string.minute);

        return value;
    }
}
