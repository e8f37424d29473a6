/*
 * Pull-down container that stacks a header above a WebView and moves the header while the page is
 * scrolled to its top. Touches are taken from the WebView only for downward moves at scroll
 * position 0. onTouchEvent then turns each move into a header margin change.
 */
package gz.calrovia.weidong.ui.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.calrovia.utils.display.DisplayUtils;

public class RefreshWebView extends LinearLayout {
    // HeaderView
    private RefreshWebViewHeader header;

    /**
     * This is 60dp in pixels, and also the negative top margin that keeps the header out of view
     * at rest.
     */
    private int headerHeight;
    // raw Y of the last touch event, -1 until the first one
    private float lastTouchY = -1;
    private WebView webView;
    private Scroller scroller;

    public RefreshWebView(Context context) {
        super(context);
        initView(context);
    }

    public RefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RefreshWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        scroller = new Scroller(context, new DecelerateInterpolator());
        setOrientation(LinearLayout.VERTICAL);

        header = new RefreshWebViewHeader(context);
        headerHeight = DisplayUtils.dp2px(context, 60.0F);
        LinearLayout.LayoutParams hp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        // header starts hidden above the top edge
        hp.topMargin = -headerHeight;
        addView(header, 0 , hp);

        webView = new WebView(context);
        LinearLayout.LayoutParams wp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(webView, 1 , wp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Downward moves are taken from the WebView only while the page is at its top; otherwise the page
        // scrolls normally.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            lastTouchY = event.getRawY();
        }
        // Compares against the Y saved on ACTION_DOWN, so any move below that point while scrollY
        // is 0 is intercepted.
        if(event.getAction() == MotionEvent.ACTION_MOVE && webView.getScrollY() == 0
                && event.getRawY() > lastTouchY){
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // -1 means no position yet, such as when the first event seen is a move; taking the
        // current Y makes that first step 0.
        if(lastTouchY == -1){
            lastTouchY = event.getRawY();
        }
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Returning true on a down at the page top keeps the following move events coming
                // here.
                if (webView.getScrollY() == 0){
                    lastTouchY = event.getRawY();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Despite its name this is a vertical step since the previous event; updating
                // lastTouchY makes each move pass only its own increment. Example: a move from 500
                // to 554 passes 54 / 1.8 = 30 to setTopMargin.
                float deltaX = event.getRawY() - lastTouchY;
                lastTouchY = event.getRawY();
                header.setTopMargin(deltaX / 1.8f);
                break;
        }
        return super.onTouchEvent(event);
    }

    public WebView getmWebView() {
        return webView;
    }
}
