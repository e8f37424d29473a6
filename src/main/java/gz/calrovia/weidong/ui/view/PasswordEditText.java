package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/** A password field (hidden characters); setMonospace(false) keeps the normal font for the dots. */
public class PasswordEditText extends EditText {

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    public void setMonospace(boolean monospace) {
        setTypeface(monospace ? Typeface.MONOSPACE : Typeface.DEFAULT);
    }
}
