package gz.calrovia.weidong.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SpannableString帮助类
 */
public class SpanUtils {

    /**
     * 格式化字符串,通过参数创建SpannableString
     *
     * @param res     字符串资源
     * @param formats 格式化参数
     * @return
     */
    public static SpannableStringBuilder formatSpannedArgs(Context context, @StringRes int res, CharSequence... formats) {
        // Every argument is first formatted as its index between two markers, and the text is then
        // split around the markers. The real CharSequences are appended between the pieces, which keeps spans that
        // String.format would drop. The resource must use string specifiers, and its own text must
        // not contain the marker.
        String forMatStr = "※※※※※";
        String[] formatsStr = new String[formats.length];
        for (int i = 0; i < formats.length; i++) {
            formatsStr[i] = forMatStr + i + forMatStr;
        }
        String baseStr = context.getString(res);
        baseStr = String.format(baseStr, formatsStr);
        // Split keeps empty pieces, so texts alternates text and argument index. For example,
        // "A %1$s" with one argument gives ["A ", "0", ""].
        String[] texts = baseStr.split(forMatStr, -1);
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        for (int i = 1; i < texts.length; i += 2) {
            spannableString.append(texts[i - 1]).append(formats[Integer.parseInt(texts[i])]);
        }
        // Adds the text after the last argument.
        spannableString.append(texts[texts.length - 1]);
        return spannableString;
    }

    /**
     * Colours the whole of content.
     */
    public static SpannableString colorSpan(String content, @ColorInt int color) {
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ForegroundColorSpan(color), 0,
                content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Every argument gets the same colour before insertion.
     */
    public static SpannableStringBuilder formatColoredArgs(Context context, @StringRes int res, @ColorInt int color, String... formats) {

        SpannableString[] spannableStrings = new SpannableString[formats.length];
        for (int i = 0; i < formats.length; i++) {
            spannableStrings[i] = colorSpan(formats[i], color);
        }
        return formatSpannedArgs(context, res, spannableStrings);
    }

    /**
     * 相对大小
     *
     * @param content
     * @param proportion 相对于原值的倍率 0.0~
     * @return
     */
    public static SpannableString relativeSizeSpan(String content, float proportion) {
        // A proportion of 1 keeps the size, and 2 doubles it.
        SpannableString spannableString = new SpannableString(content);
        RelativeSizeSpan sizeSpan2 = new RelativeSizeSpan(proportion);
        spannableString.setSpan(sizeSpan2, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 设置指定字符串的指定颜色
     *
     * @param text   要作用的文字
     * @param entire 上述文字中要改变颜色的文字
     * @param color  文字的色值
     * @return 改变好了的文字
     */
    public static SpannableString highlightMatches(String text, String entire, String color) {
        // Matching runs on upper-cased copies so it ignores case. Spans are set on w, which still
        // holds the original text.
        SpannableString w = new SpannableString(text);
        if (TextUtils.isEmpty(entire) || TextUtils.isEmpty(text))
            return w;
        // 统一大写
        text = text.toUpperCase();
        entire = entire.toUpperCase();
        // Escapes regex metacharacters so that entire matches literally. The backslash is listed
        // first so that backslashes added for later characters are not escaped again.
        String[] regList = new String[]{"\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|"};
        for (int i = 0, size = regList.length; i < size; i++) {
            if (entire.contains(regList[i])) {
                entire = entire.replace(regList[i], "\\" + regList[i]);
            }
        }
        Pattern p = Pattern.compile(entire);
        Matcher m = p.matcher(text);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            // Color.parseColor throws IllegalArgumentException for a colour string it cannot
            // parse.
            w.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return w;
    }

    /**
     * 创建下标的Span
     *
     * @param content
     * @return
     */
    public static SpannableString subscriptSpan(CharSequence content) {
        // The size is an absolute 8 dip, because the second argument true means dip units.
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new MySubscriptSpan(), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(8, true), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;

    }

    /**
     * Needs at least two arguments. The first is inserted as plain text and the second as a
     * subscript.
     */
    public static SpannableStringBuilder formatWithSubscript(Context context, @StringRes int res, CharSequence... formats) {

        SpannableString[] spannableStrings = new SpannableString[formats.length];
        spannableStrings[0] = new SpannableString(formats[0]);
        spannableStrings[1] = subscriptSpan(formats[1]);
        return formatSpannedArgs(context, res, spannableStrings);
    }

}
