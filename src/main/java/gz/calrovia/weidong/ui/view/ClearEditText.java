package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An input field with a clear button at its right end (shown while it has focus and text), an
 * optional underline, and an error look (red underline) for invalid input.
 */
public class ClearEditText extends EditText {

    public interface FocusChangeListener {
        void onFocusChange(boolean hasFocus);
    }

    private static final int LINE_COLOR = Color.parseColor("#E5E5E5");
    private static final int ERROR_COLOR = Color.parseColor("#F0505A");

    private final Paint linePaint = new Paint();
    private Drawable clearIcon;
    private boolean showLine = true;
    private boolean showValid = true;
    private boolean error;
    private boolean clearIconEnabled = true;
    private FocusChangeListener focusChangeListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        if (clearIcon != null) {
            int size = (int) (getTextSize() * 1.2f);
            clearIcon.setBounds(0, 0, size, size);
        }
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (error) {
                    setNormalState();
                }
            }
        });
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(android.view.View v, boolean hasFocus) {
                updateClearIcon();
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChange(hasFocus);
                }
            }
        });
        updateClearIcon();
    }

    private void updateClearIcon() {
        boolean show = clearIconEnabled && hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], show ? clearIcon : null, drawables[3]);
    }

    /** false: the clear button is never shown. */
    public void setClearIconVisible(boolean visible) {
        clearIconEnabled = visible;
        updateClearIcon();
    }

    public void setFocusChangeListener(FocusChangeListener listener) {
        this.focusChangeListener = listener;
    }

    /** false: no underline under the field. */
    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
        invalidate();
    }

    /** false: invalid input is not marked. */
    public void setShowValid(boolean showValid) {
        this.showValid = showValid;
    }

    /** Marks the input as wrong (red underline) until it changes. */
    public void showError() {
        error = showValid;
        invalidate();
    }

    public void markInvalid() {
        showError();
    }

    public void setErrorState() {
        showError();
    }

    public void setNormalState() {
        error = false;
        invalidate();
    }

    /** true while a request for this input is running: the field cannot be edited. */
    public void setInNetWorkState(boolean inNetwork) {
        setEnabled(!inNetwork);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        if (right != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() > getWidth() - getPaddingRight() - right.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showLine) {
            linePaint.setColor(error ? ERROR_COLOR : LINE_COLOR);
            Rect bounds = new Rect();
            getDrawingRect(bounds);
            float y = bounds.bottom - linePaint.getStrokeWidth();
            canvas.drawLine(bounds.left, y, bounds.right, y, linePaint);
        }
    }
}
