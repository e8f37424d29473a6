package gz.calrovia.weidong.ui.view.device;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView of a device page's settings rows; it sits in a scrolling page, so it takes the full
 * height of all its rows.
 */
public class DeviceListView extends ListView {

    public DeviceListView(Context context) {
        super(context);
    }

    public DeviceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
