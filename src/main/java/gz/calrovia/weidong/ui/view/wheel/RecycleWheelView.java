package gz.calrovia.weidong.ui.view.wheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Vertical (or horizontal) picker wheel on a RecyclerView: the row in the middle is the selected
 * one and reaches the OnSelectListener when a scroll settles. DatePickView is this wheel with the
 * date picker's look, so it carries the work.
 */
public class RecycleWheelView extends DatePickView {

    public RecycleWheelView(Context context) {
        super(context);
    }

    public RecycleWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleWheelView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
    }

    /** The wheel's select listener under the name the screens use. */
    public interface OnWheelSelectListener extends OnSelectListener {
    }
}
