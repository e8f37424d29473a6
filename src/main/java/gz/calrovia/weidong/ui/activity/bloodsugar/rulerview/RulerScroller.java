/*
 * Turns raw touch events into a stream of whole-pixel horizontal deltas delivered through
 * ScrollCallback. Drags are measured directly in handleTouch. A fling or a smoothScrollBy call
 * starts the Scroller, and a Handler loop repeatedly reports how far it has moved since the last
 * message. onStart fires once before the first delta, onFlingEnd when a release is not a fling or
 * a fling loop completes, and onStop when the finish loop drains after an onStart. Scroll and
 * finish messages share one Handler and cancel each other, so one loop runs at a time.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar.rulerview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

/**
 * 处理触屏事件
 */
public class RulerScroller {
    private Context context;
    private GestureDetector gestureDetector;
    private Scroller scroller;
    /**
     * 上次回调中水平滑动生成的值
     */
    private int lastScrollX;
    /**
     * 上一个触屏位置的x值
     */
    private float lastTouchX;
    private boolean scrolling;
    /**
     * A MSG_SCROLL loop ends by calling onFlingFinished; a MSG_FINISH loop ends in stopScrolling.
     * Both re-queue themselves while the Scroller is still moving.
     */
    private final int MSG_SCROLL = 0;
    private final int MSG_FINISH = 1;

    public RulerScroller(Context context, ScrollCallback scrollCallback) {
        this.callback = scrollCallback;
        this.context = context;

        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);       //抑制长按事件
        scroller = new Scroller(context);
        //设置摩擦系数
        scroller.setFriction(0.05f);
    }

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            // 拖动由 handleTouch 自行处理
            return true;
        }

        // The velocity is negated so that the handler's delta (previous x minus current x) has the
        // same sign as the finger's motion: a rightward fling of +1000 px/s drives currX negative
        // and yields positive deltas, like a rightward drag. Returning true marks the release as
        // handled, so handleTouch leaves ending the motion to the scroll loop.
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            //  用于加速一个滑动, 先置零
            lastScrollX = 0;
            //计算滑动结束的位置（因为固定了，所以不使用Y方向的参数）
            scroller.fling(0, lastScrollX, (int) -velocityX, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0);
            //发起处理
            postMessage(MSG_SCROLL);
            return true;
        }
    };

    public boolean handleTouch(MotionEvent event) {
        float curTouchX;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:    //按下
                // Only whole pixels are reported, and lastTouchX advances by the integer step so
                // the fractional remainder carries over: moves to 0.6 then 1.2 px past the press
                // report nothing, then 1.
                lastTouchX = event.getX();
                // A press stops any fling or snap in progress and drops queued loop messages, so
                // no stale deltas arrive after the finger lands.
                scroller.forceFinished(true);
                cancelMessages();
                break;
            case MotionEvent.ACTION_MOVE:    //滑动
                // perform scrolling
                curTouchX = event.getX();
                int distanceX = (int) (curTouchX - lastTouchX);
                if (distanceX != 0) {
                    notifyScrollStart();
                    //向用户提供接口
                    callback.onScroll2(distanceX);      //实际就是刻度前进的大小
                    lastTouchX += distanceX;
                }
                break;
        }

        // 手势处理,主要是对抬起手势后中心线合适地停在那个刻度进行回调
        if (!gestureDetector.onTouchEvent(event) && (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            onFlingFinished();
        }
        return true;
    }

    /**
     * 发送消息
     *
     * @param msg
     */
    private void postMessage(int msg) {
        // Clearing both kinds first means a new request replaces any loop already running.
        cancelMessages();
        handler.sendEmptyMessage(msg);
    }

    /**
     * 取消全部消息
     */
    private void cancelMessages() {
        handler.removeMessages(MSG_SCROLL);
        handler.removeMessages(MSG_FINISH);
    }

    /**
     * 平滑的移动一段偏移距离
     *
     * @param dx
     * @param duration
     */
    public void smoothScrollBy(int dx, int duration) {
        // The Scroller runs from 0 to dx, and deltas are previous minus current, so callers
        // receive a total of -dx: smoothScrollBy(60, 0) delivers about -60 px over 400 ms.
        scroller.forceFinished(true);
        lastScrollX = 0;
        //小于0，显示往右走， 大于0， 显示往左走
        scroller.startScroll(0, 0, dx, 0,      // int startX, int startY,  int dx, int dy, int duration
                duration != 0 ? duration : 400);
        postMessage(MSG_SCROLL);
        notifyScrollStart();
    }

    /**
     * 当MotionEvent.ACTION_UP 抬起时调用
     */
    private void onFlingFinished() {
        // The callback may start a smoothScrollBy here. Posting MSG_FINISH afterwards cancels that
        // scroll's MSG_SCROLL, so the follow-up motion runs under the finish loop and ends in
        // stopScrolling rather than another onFlingEnd.
        callback.onFlingEnd();
        postMessage(MSG_FINISH);
    }

    /**
     * 通知开始滑动
     */
    private void notifyScrollStart() {
        // The flag pairs the callbacks: onStart fires at most once until stopScrolling clears it,
        // and onStop fires only after an onStart.
        if (!scrolling) {
            scrolling = true;
            callback.onStart();
        }
    }

    /**
     * 停止滑动
     */
    void stopScrolling() {
        if (scrolling) {
            callback.onStop();
            scrolling = false;
        }
    }

    /**
     * 消息机制
     */
    private Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            scroller.computeScrollOffset();     //计算一次滑动状态，之后才能获取当前的x值
            int currentX = scroller.getCurrX();
            // lastScrollX is reset to 0 whenever a fling or smoothScrollBy starts, matching the
            // Scroller's start position of 0.
            int delta = lastScrollX - currentX;
            lastScrollX = currentX;
            if (delta != 0) {
                //向用户提供接口
                callback.onScroll2(delta);
            }

            // scrolling is not finished when it comes to final X
            // so, finish it manually
            if (Math.abs(currentX - scroller.getFinalX()) < 1) {
                lastScrollX = scroller.getFinalX();
                scroller.forceFinished(true);
            }
            // While the Scroller is moving, the same message kind is re-queued without delay.
            if (!scroller.isFinished()) {
                handler.sendEmptyMessage(msg.what);
            } else if (msg.what == MSG_SCROLL) {
                onFlingFinished();
            } else {
                stopScrolling();
            }
            return true;
        }
    });

    public interface ScrollCallback {
        void onStart();

        //接收水平方向的位移dx
        void onScroll2(int dx);

        void onStop();

        void onFlingEnd();
    }

    private ScrollCallback callback;


}
