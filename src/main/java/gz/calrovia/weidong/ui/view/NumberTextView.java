package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/** A number shown in the app's number font: DinCondMediumTextView under the name layouts use. */
public class NumberTextView extends DinCondMediumTextView {

    public NumberTextView(Context context) {
        super(context);
    }

    public NumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
