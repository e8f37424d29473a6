package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Password input of the login and password forms: the text is masked; setMonospace(false) keeps
 * the field's normal typeface for the masked text instead of the monospace one.
 */
public class PasswordEditText extends EditText {

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    public void setMonospace(boolean monospace) {
        setTypeface(monospace ? Typeface.MONOSPACE : Typeface.DEFAULT);
    }
}
