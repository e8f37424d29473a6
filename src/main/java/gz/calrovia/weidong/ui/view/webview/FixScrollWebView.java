/*
 * A WebView that, when a press starts at the top, moves its content one pixel down before normal
 * touch handling runs; the constructors only pass their arguments on to WebView.
 */
package gz.calrovia.weidong.ui.view.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class FixScrollWebView extends WebView {
    public FixScrollWebView(Context context) {
        super(context);
    }

    public FixScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FixScrollWebView(Context context, AttributeSet attrs, int defStyleAttr,
                            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public FixScrollWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Only ACTION_DOWN is acted on, and only when scrollY is zero or below; every other
            // action and position goes straight to WebView. Example: at scrollY 0 the view moves
            // to 1 before super sees the press.
            case MotionEvent.ACTION_DOWN:
                // 按下时若已在顶部, 先下移 1 像素
                if (getScrollY() <= 0)
                    scrollTo(0, 1);
                break;
        }
        return super.onTouchEvent(event);
    }
}
