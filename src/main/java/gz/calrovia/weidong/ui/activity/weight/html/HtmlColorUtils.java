/*
 * Wraps text in an HTML font tag carrying a given color.
 */
package gz.calrovia.weidong.ui.activity.weight.html;

import android.text.TextUtils;

public class HtmlColorUtils {

    /**
     * 用 需要着色的字符串和需要着色的颜色值 生成 有颜色的HTML
     * @param content
     * @param color
     */
    public static String wrapFontColor(String content, int color){
        // Null or empty content gives null rather than an empty tag. The color int is appended in
        // decimal, so 0xFF0000 becomes <font color=16711680>.
        if(TextUtils.isEmpty(content)){
            return  null;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("<font color=");
        sb.append(color);
        sb.append('>');
        sb.append(content);
        sb.append("</font>");
        return sb.toString();
    }
}
