package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The login forms' input: the clear-icon field of the country picker, plus an error state
 * (showError / markInvalid) in red, a checking state while the number is looked up on the server,
 * and listeners for focus changes and for the right icon being shown or hidden.
 */
public class ClearEditText extends gz.calrovia.weidong.ui.activity.login.intl.selectcountry.ClearEditText {

    public interface FocusChangeListener {
        void onFocusChange(boolean hasFocus);
    }

    public interface RightIconListener {
        void onRightIconChanged();
    }

    private FocusChangeListener focusChangeListener;
    private RightIconListener rightIconListener;
    private boolean showValid = true;
    private boolean inNetworkState;
    private int normalTextColor;

    public ClearEditText(Context context) {
        super(context);
        normalTextColor = getCurrentTextColor();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalTextColor = getCurrentTextColor();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        normalTextColor = getCurrentTextColor();
    }

    public void setFocusChangeListener(FocusChangeListener listener) {
        this.focusChangeListener = listener;
    }

    public void setRightChangeListener(RightIconListener listener) {
        this.rightIconListener = listener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        super.onFocusChange(v, hasFocus);
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(hasFocus);
        }
    }

    /** While the number is checked on the server no clear icon is offered. */
    @Override
    public void setClearIconVisible(boolean visible) {
        super.setClearIconVisible(visible && !inNetworkState);
        if (rightIconListener != null) {
            rightIconListener.onRightIconChanged();
        }
    }

    /** false: the field never turns red (the page shows its own message). */
    public void setShowValid(boolean showValid) {
        this.showValid = showValid;
    }

    /** false: no underline. */
    public void setShowLine(boolean showLine) {
        if (!showLine) {
            setBackground(null);
        }
    }

    public void setInNetWorkState(boolean inNetworkState) {
        this.inNetworkState = inNetworkState;
        if (inNetworkState) {
            super.setClearIconVisible(false);
        }
    }

    public void showError() {
        inNetworkState = false;
        if (showValid) {
            setTextColor(Color.RED);
        }
    }

    public void markInvalid() {
        showError();
    }

    /** The number was found valid (on the server): the field leaves its error or checking state. */
    public void markValid() {
        setNormalState();
    }

    public void showCorrect() {
        markValid();
    }

    /** Puts the given icon in the right slot (the older login screen's wrong-number mark). */
    public void setCurrenrRight(Drawable right) {
        if (right != null) {
            right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
        }
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], right, d[3]);
    }

    public void setErrorState() {
        showError();
    }

    public void setNormalState() {
        inNetworkState = false;
        setTextColor(normalTextColor);
    }

    /** Empties the field and hides the clear icon. */
    public void reset() {
        setText("");
        setClearIconVisible(false);
    }
}
