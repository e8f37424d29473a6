/*
 * Moves the inner view returned by getView() of an X5 WebView one pixel down when a press starts
 * at the very top, doing it in dispatchTouchEvent so the move happens before the event is
 * delivered.
 */
package gz.calrovia.weidong.ui.view.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.smtt.sdk.WebView;

public class FixScrollX5WebView extends WebView {
    /**
     * The shorter constructors chain down with null attrs and defStyleAttr 0.
     */
    public FixScrollX5WebView(Context context) {
        this(context, null);
    }

    public FixScrollX5WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixScrollX5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The test is scrollY == 0 exactly, so a negative scroll position is left as it is.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下时若已在顶部, 先下移 1 像素
                if (getView().getScrollY() == 0)
                    getView().scrollTo(0, 1);
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
