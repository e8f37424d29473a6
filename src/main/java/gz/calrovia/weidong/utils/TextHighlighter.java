/*
 * Colors every occurrence of a literal substring in a text. It escapes the needle's regex
 * metacharacters, compiles the result as a pattern, and puts a ForegroundColorSpan on each match
 * in a new SpannableString.
 */
package gz.calrovia.weidong.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextHighlighter {

    /**
     * Returns null, not an unstyled string, when needle is empty. Matches never overlap: with text
     * "aaa" and needle "aa", only [0,2) is colored.
     */
    public static SpannableString highlight(int color, String text, String needle) {
        if (TextUtils.isEmpty(needle)) return null;
        SpannableString s = new SpannableString(text);
        String[] specialStrs = {"\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{",
                "}", "|"};

        // escape regex special characters; the backslash comes first so later escapes stay intact
        for (String m : specialStrs) {
            if (needle.contains(m)) {
                needle = needle.replace(m, "\\" + m);
            }
        }

        Pattern p = Pattern.compile(needle);
        Matcher matcher = p.matcher(s);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            s.setSpan(new ForegroundColorSpan(color),
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        return s;
    }


}
