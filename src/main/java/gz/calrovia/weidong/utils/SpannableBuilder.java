/*
 * Extends SpannableStringBuilder so text and its spans can be appended in one chained call, each
 * span covering exactly the text just appended.
 */
package gz.calrovia.weidong.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

public class SpannableBuilder extends SpannableStringBuilder {

    /**
     * With EXCLUSIVE_EXCLUSIVE, text inserted later at either edge of a span is not covered by it.
     */
    private int spanFlags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE; // default flag

    public SpannableBuilder() {
        super(""); //default an empty string
    }

    public SpannableBuilder(CharSequence text) {
        super(text);
    }

    public SpannableBuilder(CharSequence text, Object what) {
        super(text);
        // The span covers the whole initial text, from 0 to its length.
        setSpanWithFlags(what, 0, text.length());
    }

    public SpannableBuilder appendSpans(CharSequence text, Object... what) {
        this.append(text);
        for (Object span : what) {
            // The range is recomputed from the new length, so for a builder holding abc, appending
            // de gives 3 to 5 for every span passed.
            setSpanWithFlags(span, this.length() - text.length(), this.length());
        }
        return this;
    }

    public SpannableBuilder appendSpan(CharSequence text, Object what) {
        this.append(text);
        setSpanWithFlags(what, this.length() - text.length(), this.length());
        return this;
    }

    /**
     * Overridden only to narrow the return type so chained calls keep the SpannableBuilder
     * methods.
     */
    @Override
    public SpannableBuilder append(CharSequence text) {
        super.append(text);
        return this;
    }

    //设置 SPANNABLE
    private void setSpanWithFlags(Object what, int start, int end) {
        this.setSpan(what, start, end, spanFlags);
    }

}
