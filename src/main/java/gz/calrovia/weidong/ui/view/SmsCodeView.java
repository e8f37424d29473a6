/*
 * A transparent EditText, 1px high, holds the typed digits, and a row of TextView boxes above it
 * mirrors them one character per box. Every text change runs showDigits and then tells the
 * listener whether the length has reached count. setDefaultCount rebuilds the boxes and caps the
 * input length, so it can be called again to change the code length.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Entry of an SMS code: one box per digit over a single input. The listener hears every change
 * and, once all setDefaultCount digits are in, onInputComplete.
 */
public class SmsCodeView extends LinearLayout {

    public interface InputCompleteListener {
        void onInputComplete();

        void onInputChanged(boolean isInputComplete);
    }

    private final EditText editText;
    private final LinearLayout boxes;
    /**
     * Code length; it is 4 until setDefaultCount changes it.
     */
    private int count = 4;
    private InputCompleteListener listener;

    public SmsCodeView(Context context) {
        this(context, null);
    }

    public SmsCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        boxes = new LinearLayout(context);
        addView(boxes, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Alpha 0 hides the field, but it still takes focus and keyboard input.
        editText.setAlpha(0f);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showDigits();
                // The length filter keeps the text from growing past count, so >= means full.
                // onInputChanged comes first, then onInputComplete, and deleting and retyping the
                // last digit fires onInputComplete again.
                boolean complete = s.length() >= SmsCodeView.this.count;
                if (listener != null) {
                    listener.onInputChanged(complete);
                    if (complete) {
                        listener.onInputComplete();
                    }
                }
            }
        });
        // Builds the first set of boxes for the default length of 4.
        setDefaultCount(count);
    }

    public void setDefaultCount(int count) {
        this.count = count;
        // Caps typing at count characters and replaces any filter set earlier.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(count)});
        boxes.removeAllViews();
        for (int i = 0; i < count; i++) {
            TextView box = new TextView(getContext());
            box.setGravity(Gravity.CENTER);
            // Zero width with weight 1 splits the row evenly between the boxes.
            boxes.addView(box, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        showDigits();
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.listener = listener;
    }

    public String getEditContent() {
        return editText.getText().toString();
    }

    private void showDigits() {
        String text = editText.getText().toString();
        for (int i = 0; i < boxes.getChildCount(); i++) {
            ((TextView) boxes.getChildAt(i)).setText(i < text.length() ? String.valueOf(text.charAt(i)) : "");
        }
    }
}
