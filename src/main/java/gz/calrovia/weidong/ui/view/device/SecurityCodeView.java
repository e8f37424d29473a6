/*
 * Wraps a single numeric EditText. setDefaultCount sets both the expected length and a length
 * filter, so no more than count digits can be typed. A text watcher calls inputComplete when the
 * length reaches count. A key listener reports the delete key's down and up events.
 */
package gz.calrovia.weidong.ui.view.device;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Entry of the pairing code the band shows: one field of setDefaultCount digits; reports when all
 * of them are typed.
 */
public class SecurityCodeView extends LinearLayout {

    public interface InputCompleteListener {
        void inputComplete();

        void onKeyEvent(boolean isKeyDown);
    }

    private final EditText editText;
    /**
     * The default is 4 digits, and the constructor applies it.
     */
    private int count = 4;
    private InputCompleteListener listener;

    public SecurityCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setGravity(Gravity.CENTER);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setDefaultCount(count);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This fires each time the length becomes count. For example, deleting one digit
                // and typing it again fires it a second time.
                if (listener != null && s.length() == count) {
                    listener.inputComplete();
                }
            }
        });
        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (listener != null && keyCode == KeyEvent.KEYCODE_DEL) {
                    // Both the down and the up event are reported: true for down, false for up.
                    listener.onKeyEvent(event.getAction() == KeyEvent.ACTION_DOWN);
                }
                // Returning false lets the EditText still handle the key, so delete still removes
                // a digit.
                return false;
            }
        });
    }

    public void setDefaultCount(int count) {
        this.count = count;
        // This replaces any filters already on the field.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(count)});
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.listener = listener;
    }

    public String getEditContent() {
        return editText.getText().toString();
    }

    public void clearEditText() {
        // Clearing triggers the watcher with length 0, which only completes input when count is 0.
        editText.setText("");
    }

    public void requestEditFocus() {
        editText.requestFocus();
    }
}
