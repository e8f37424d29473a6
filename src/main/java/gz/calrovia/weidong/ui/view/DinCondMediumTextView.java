/*
 * A TextView whose three constructors each switch it to the typeface returned by
 * `CalroviaApplication.getDinCondMediumTypeface()`, keeping the inherited typeface when that
 * returns null.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import gz.calrovia.weidong.application.CalroviaApplication;

public class DinCondMediumTextView extends TextView {


    public DinCondMediumTextView(Context context) {
        super(context);
        applyTypeface();
    }

    public DinCondMediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public DinCondMediumTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface();
    }

    private void applyTypeface() {
        if (CalroviaApplication.getDinCondMediumTypeface() != null) {
            setTypeface(CalroviaApplication.getDinCondMediumTypeface());
        }
    }

}
