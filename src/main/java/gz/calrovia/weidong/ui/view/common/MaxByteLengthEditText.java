/*
 * EditText whose single input filter caps the encoded byte length of the whole text. On each edit,
 * the filter builds the text that would result, measures it with getBytes in the chosen encoding,
 * and drops characters from the end of the inserted part until the result fits. The limit and the
 * encoding are read on every call, so the setters take effect on the next edit without reapplying
 * the filter.
 */
package gz.calrovia.weidong.ui.view.common;

import android.content.Context;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;

/**
 * 可以控制最大字节长度的editText。同时支持中英文。默认为UTF-8编码，100个字节长度。
 */
public class MaxByteLengthEditText extends EditText {
    public MaxByteLengthEditText(Context context) {
        super(context);
        applyFilter();
    }

    public MaxByteLengthEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFilter();
    }

    /**
     * These initializers run after super() returns but before applyFilter, so byteLengthFilter
     * already exists when it is installed.
     */
    private int maxByteLength = 100;
    private String encoding = "UTF-8";
    /**
     * setFilters replaces the whole filter array, so this becomes the only filter on the field.
     */
    private InputFilter byteLengthFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            boolean keepOriginal = true;
            // 拼接上新输入的内容形成一个完整的字符串，并计算改字符串的字节长度,超出则截短输入。

            try {
                // Deletions arrive with an empty source and pass through, since shrinking the text
                // cannot exceed the limit.
                if (source == null || source.length() == 0) {
                    return source;
                }

                do {
                    // 拼接输入后的内容；注意这个要和source比较
                    String currentText = new SpannableStringBuilder(dest).replace(dstart, dend, source.subSequence(start, end)).toString();
                    // Example with UTF-8 and a limit of 100: with 99 ASCII bytes present,
                    // inserting "中文" gives 105 bytes, trimming to "中" gives 102, and trimming to
                    // "" gives 99, so nothing is inserted.
                    keepOriginal = currentText.getBytes(encoding).length > maxByteLength;

                    if (keepOriginal) {
                        if (end <= start) {
                            // 已无可截取的输入，直接拒绝
                            return "";
                        }
                        end--;
                        if (end > start && Character.isHighSurrogate(source.charAt(end - 1))) {
                            // Do not leave half of a surrogate pair behind.
                            end--;
                        }
                        source = source.subSequence(start, end);
                    }

                } while (keepOriginal);

                // The returned sequence is inserted in place of the typed range.
                return source;


            } catch (UnsupportedEncodingException e) {
                return "Exception";
            }
        }
    };

    private void applyFilter() {
        setFilters(new InputFilter[]{byteLengthFilter});
    }

    public int getMaxByteLength() {
        return maxByteLength;
    }

    /**
     * 设置最大字节数，默认100
     */
    public void setMaxByteLength(int maxByteLength) {
        // Existing text is not checked again; only later edits are measured against the new limit.
        this.maxByteLength = maxByteLength;
    }

    public String getEncoding() {
        return encoding;
    }

    /**
     * 设置内容的编码类型，默认UTF-8
     *
     * @param encoding getBytes的string Encoding
     */
    public void setEncoding(String encoding) {
        // Must be a charset name accepted by String.getBytes; an unknown name makes the filter
        // reach its catch branch.
        this.encoding = encoding;
    }
}
