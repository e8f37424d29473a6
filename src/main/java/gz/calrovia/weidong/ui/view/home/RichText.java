/*
 * Builds styled text once: the constructor copies the builder's settings and wraps the text in a
 * SpannableString. Its size, color, style, strikethrough and underline spans each cover the whole
 * string. Builder collects the settings and build() creates the RichText; getText returns the
 * styled result, or an empty string when no text was set.
 */
package gz.calrovia.weidong.ui.view.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;

public class RichText {

    private CharSequence text;
    private int textSize;
    private String color;
    private TextStyle style;
    private boolean underline;
    private boolean strikethrough;
    private CharSequence spannedText;
    private Context context;

    /**
     * Values are Typeface style constants handed to StyleSpan; Medium's value is never used,
     * because Medium is rendered with TextAppearanceSpan instead.
     */
    public enum TextStyle {
        Bold(Typeface.BOLD), Itablic(Typeface.ITALIC), Bold_Italic(Typeface.BOLD_ITALIC), Normal(Typeface.NORMAL), Medium(4);
        private int typeFace;

        TextStyle(int typeFace) {
            this.typeFace = typeFace;
        }
    }


    public RichText(Builder builder) {
        this.text = builder.text;
        this.textSize = builder.textSize;
        this.color = builder.color;
        this.style = builder.style;
        this.strikethrough = builder.strikethrough;
        this.underline = builder.underline;
        this.context = builder.context;

        // A null text leaves spannedText null, and getText then returns an empty string.
        if (text != null) {
            SpannableString temp = new SpannableString(text);
            // The size is in dip because AbsoluteSizeSpan receives true; a size of zero or less
            // adds no span.
            if (textSize > 0) {
                temp.setSpan(new AbsoluteSizeSpan(textSize, true), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            // An unparsable color string is printed and skipped, leaving the default color, while
            // the remaining spans are still applied.
            if (!TextUtils.isEmpty(color)) {
                try {
                    int colorInt = Color.parseColor(color);
                    temp.setSpan(new ForegroundColorSpan(colorInt), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }

            if (style != null) {
                if (style == TextStyle.Medium) {
                    // Uses the builder's Context to load the platform's medium text appearance.
                    temp.setSpan(new TextAppearanceSpan(context, android.R.style.TextAppearance_Medium), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    temp.setSpan(new StyleSpan(style.typeFace), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            if (strikethrough) {
                temp.setSpan(new StrikethroughSpan(), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            if (underline) {
                temp.setSpan(new UnderlineSpan(), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            spannedText = temp;
        }
    }

    public CharSequence getText() {
        // Never returns null, so callers can set the result on a TextView directly.
        return spannedText == null ? "" : spannedText;
    }

    public static class Builder {


        private CharSequence text;
        private int textSize;
        private String color;
        private TextStyle style;
        private boolean underline;
        private boolean strikethrough;
        private Context context;

        /**
         * The Context is only needed when the Medium style is chosen.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setColor(String color) {
            this.color = color;
            return this;
        }

        public Builder setStyle(TextStyle style) {
            this.style = style;
            return this;
        }

        public Builder setStrikethrough(boolean strikethrough) {
            this.strikethrough = strikethrough;
            return this;
        }

        public Builder setUnderline(boolean underline) {
            this.underline = underline;
            return this;
        }

        public RichText build() {
            return new RichText(this);
        }
    }
}
