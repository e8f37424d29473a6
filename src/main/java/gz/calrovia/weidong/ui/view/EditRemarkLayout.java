/*
 * Inflates a remark editor made of an EditText and a character counter, and limits input to 70
 * characters. Typed input passes through a filter that drops a lone space or newline, then the
 * length filter. Each text change updates the counter with the trimmed length and passes the
 * trimmed text to the `RemarkChangeListener`. That listener must be set with
 * `setRemarkTextWatcher` before the first edit, because `onTextChanged` calls it directly.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import gz.calrovia.weidong.R;

public class EditRemarkLayout extends FrameLayout {

    private EditText editText;
    private TextView countView;

    public EditRemarkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this FrameLayout as its parent, so `findViewById` finds the child views
        // right after.
        LayoutInflater.from(context).inflate(R.layout.layout_editview, this);
        editText = findViewById(R.id.et_remark);
        countView = findViewById(R.id.tv_textsize);
        // Filters run in array order, so whitespace removal happens before the 70-character limit.
        editText.setFilters(new InputFilter[]{whitespaceFilter, new InputFilter.LengthFilter(70)});
        editText.addTextChangedListener(textWatcher);
    }

    private InputFilter whitespaceFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Only an insertion consisting of exactly one space or one newline is replaced by "";
            // a space inside a longer pasted or composed string passes, and returning null keeps
            // the input unchanged.
            if (source.toString().equals(" ") || source.toString().contentEquals("\n")) {
                return "";
            }
            return null;
        }
    };
    private RemarkChangeListener remarkListener;
    private TextWatcher textWatcher = new TextWatcher() {
        private int length;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The counter shows the trimmed length while `LengthFilter` counts raw characters, so
            // pasting " ab " shows 2/70 but uses 4 of the 70 allowed.
            String text = editText.getText().toString().trim();
            length = text == null ? 0 : text.length();
            countView.setText(length + "/" + 70);
            remarkListener.onRemarkChanged(text);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public void setHintText(String hintText) {
        editText.setHint(hintText);
    }

    public void setHintText(int hintTextResId) {
        editText.setHint(hintTextResId);
    }


    /**
     * Trimmed in the same way as the text sent to the listener.
     */
    public String getContent() {
        return editText.getText().toString().trim();
    }

    public interface RemarkChangeListener {
        void onRemarkChanged(String remark);
    }

    public void setRemarkTextWatcher(RemarkChangeListener remarkTextWatcher) {
        this.remarkListener = remarkTextWatcher;
    }
}
