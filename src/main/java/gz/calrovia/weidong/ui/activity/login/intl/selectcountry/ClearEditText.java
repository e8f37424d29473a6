/*
 * An EditText that shows a clear icon at its right edge only while it has focus and holds text,
 * and empties itself when a tap is released on that icon. The icon lives in a field and is swapped
 * in or out as the right compound drawable, driven by its own focus and text listeners.
 */
package gz.calrovia.weidong.ui.activity.login.intl.selectcountry;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import gz.calrovia.weidong.R;

public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

    // 删除按钮的引用
    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    /**
     * Both shorter constructors delegate here, so initClearIcon runs once per instance.
     */
    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClearIcon();
    }

    private void initClearIcon() {
        // Index 2 is the right compound drawable, so an icon set in the layout takes precedence
        // over the built-in one.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.mipmap.btn_delete_normal);
        }
        // setCompoundDrawables draws with the bounds as given, so without them the icon would take
        // no space.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
                clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCompoundDrawables()[2] != null) {

            // With width 600, right padding 20 and a 40-wide icon, a release with x strictly
            // between 540 and 580 clears the text.
            boolean touchable = event.getAction() == MotionEvent.ACTION_UP
                    && event.getX() > (getWidth() - getPaddingRight() - clearDrawable
                    .getIntrinsicWidth()) && event.getX() < (getWidth() - getPaddingRight());

            if (touchable) {
                this.setText("");
            }
        }

        // Always passed on, so cursor placement and focus handling still happen after a clear.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right,
                getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, including setText("") from a tap, which hides the icon again.
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
