/*
 * Builds a vertical pair of an EditText and a right-aligned count TextView, and recomputes the
 * count text from the EditText's length after every edit. The hint, maxCount and countType set
 * through the chained setters reach the EditText only when show() is called, which also installs a
 * length filter at maxCount and refreshes the count.
 */
package gz.calrovia.weidong.ui.view.edittext;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Text box with a character count under it. The count type "Percentage" shows typed/limit
 * ("12/40"); any other type shows the characters left ("28"). Setters chain; show() applies them.
 */
public class FJEditTextCount extends LinearLayout implements TextWatcher {

    private final EditText editText;
    private final TextView countText;
    private String hintText = "";
    private int maxCount = 100;
    private String countType = "Percentage";

    public FJEditTextCount(Context context) {
        this(context, null);
    }

    public FJEditTextCount(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new EditText(context);
        countText = new TextView(context);
        countText.setGravity(Gravity.END);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(countText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(this);
    }

    public FJEditTextCount setHintText(String hintText) {
        this.hintText = hintText;
        return this;
    }

    public FJEditTextCount setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public FJEditTextCount setCountType(String countType) {
        this.countType = countType;
        return this;
    }

    public FJEditTextCount show() {
        editText.setHint(hintText);
        // The filter replaces any filters already on the EditText and stops typed or pasted text
        // beyond maxCount, so input alone does not push the remaining count below zero.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCount)});
        updateCount();
        return this;
    }

    private void updateCount() {
        int length = editText.getText().length();
        // A null or any other countType gives the remaining form; with the default maxCount of 100
        // and 7 characters typed, the text is 7/100 or 93.
        countText.setText("Percentage".equals(countType) ? length + "/" + maxCount : String.valueOf(maxCount - length));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after each change, including ones made by setText, so the count follows
        // programmatic edits too.
        updateCount();
    }
}
