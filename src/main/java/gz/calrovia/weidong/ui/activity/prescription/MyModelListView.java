/*
 * A ListView that sizes itself to show every row at once instead of a scrolling window.
 */
package gz.calrovia.weidong.ui.activity.prescription;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyModelListView extends ListView {
    public MyModelListView(Context context) {
        super(context);
    }

    public MyModelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyModelListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 按全部内容的高度测量，列表不再自行滚动
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec's 30-bit size field can hold,
        // and AT_MOST lets the list take just the height its rows need.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
