/*
 * A TextView styled in code as a white-on-red pill that shows a count and hides itself when the
 * count is zero or less.
 */
package gz.calrovia.weidong.ui.view.reddot;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** A red round count badge (e.g. unread messages); hidden at 0. */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        // The radius is far larger than a small badge's half-height, so the ends come out fully
        // rounded.
        background.setCornerRadius(100);
        setBackground(background);
        // The badge stays hidden until setBadgeNum is given a positive number.
        setVisibility(GONE);
    }

    /** Shows num ("99+" above 99); 0 or less hides the badge. */
    public void setBadgeNum(int num) {
        // The text is set even for 0 or negative values; only the visibility hides it.
        setText(num > 99 ? "99+" : String.valueOf(num));
        setVisibility(num > 0 ? VISIBLE : GONE);
    }
}
