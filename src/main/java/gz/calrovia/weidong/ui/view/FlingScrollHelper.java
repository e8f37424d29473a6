/*
 * Turns horizontal touch drags and flings into integer pixel deltas for a ScrollListener.
 * handleTouch reports drag deltas directly. When the GestureDetector sees a fling, a Scroller is
 * started and a Handler message loop polls it, reporting the change in position on each pass. The
 * scrolling flag brackets each session with onScrollStart and onScrollStop, and onFlingEnd is
 * called when the motion, or a release without a fling, finishes. Message 0 drives the scrolling
 * phase and message 1 the finishing phase, and sendMessage clears both before posting.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

public class FlingScrollHelper
{
	private Scroller scroller;
	private ScrollListener listener;
	private GestureDetector gestureDetector;
	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener()
	{
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			FlingScrollHelper.this.lastX = 0;
			// The fling runs on the Scroller's x axis from zero with negated velocity and
			// effectively unlimited bounds. Because the handler reports lastX minus currX, the
			// listener gets the same sign as a drag, positive when the finger moves right.
			FlingScrollHelper.this.scroller.fling(0, FlingScrollHelper.this.lastX, (int) -velocityX, 0, -2147483647, 2147483647, 0, 0);
			FlingScrollHelper.this.sendMessage(0);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			return true;
		}
	};
	private boolean scrolling;
	private int lastX;
	private float lastTouchX;
	private final int msgScroll = 0;
	private final int msgFinish = 1;
	private Handler handler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			FlingScrollHelper.this.scroller.computeScrollOffset();
			int curX = FlingScrollHelper.this.scroller.getCurrX();
			// Delta is the step since the last pass, so currX going from 0 to -30 reports +30,
			// which matches the sign of ACTION_MOVE deltas.
			int delta = FlingScrollHelper.this.lastX - curX;
			FlingScrollHelper.this.lastX = curX;
			if (delta != 0)
			{
				FlingScrollHelper.this.listener.onScroll(delta);
			}

			// Positions are ints, so this holds only once currX has reached finalX, and forcing
			// the finish ends the loop without waiting for the Scroller's time to run out.
			if (Math.abs(curX - FlingScrollHelper.this.scroller.getFinalX()) < 1)
			{
				FlingScrollHelper.this.lastX = FlingScrollHelper.this.scroller.getFinalX();
				FlingScrollHelper.this.scroller.forceFinished(true);
			}

			// Message 0 re-posts until done and then calls finishScroll. Message 1 also keeps
			// stepping the Scroller, so a scroll started by startScroll from inside onFlingEnd
			// still runs, and its end calls endScroll rather than onFlingEnd again.
			if (!FlingScrollHelper.this.scroller.isFinished())
			{
				FlingScrollHelper.this.handler.sendEmptyMessage(msg.what);
			} else if (msg.what == 0)
			{
				FlingScrollHelper.this.finishScroll();
			} else
			{
				FlingScrollHelper.this.endScroll();
			}
			return true;
		}
	});
	private Context context;

	public FlingScrollHelper(Context context, ScrollListener listener)
	{
		this.gestureDetector = new GestureDetector(context, this.gestureListener);
		this.gestureDetector.setIsLongpressEnabled(false);
		this.scroller = new Scroller(context);
		// Raising the friction makes flings decelerate faster and cover less distance.
		this.scroller.setFriction(0.05F);
		this.listener = listener;
		this.context = context;
	}

	public void startScroll(int distance, int duration)
	{
		this.scroller.forceFinished(true);
		this.lastX = 0;
		// A duration of 0 falls back to 400 ms, and starting from lastX 0 makes the first handler
		// pass report the Scroller's own offset.
		this.scroller.startScroll(0, 0, distance, 0, duration != 0 ? duration : 400);
		sendMessage(0);
		beginScroll();
	}

	public boolean handleTouch(MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			// A new touch stops any running fling or programmatic scroll and drops queued steps,
			// so no stale deltas arrive during the drag.
			this.lastTouchX = event.getX();
			this.scroller.forceFinished(true);
			clearMessages();
			break;
		case MotionEvent.ACTION_MOVE:
			// The delta is truncated to whole pixels, and lastTouchX advances only when it is
			// non-zero, so sub-pixel moves add up instead of being lost.
			int delta = (int) (event.getX() - this.lastTouchX);
			if (delta != 0)
			{
				beginScroll();
				this.listener.onScroll(delta);

				this.lastTouchX = event.getX();
			}
			break;
		}
		// On release the detector returns true only when it reports a fling, so a release without
		// one goes straight to finishScroll. Every event is consumed.
		if (!this.gestureDetector.onTouchEvent(event))
		{
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				finishScroll();
			}
		}
		return true;
	}

	private void sendMessage(int what)
	{
		clearMessages();
		this.handler.sendEmptyMessage(what);
	}

	private void clearMessages()
	{
		this.handler.removeMessages(0);
		this.handler.removeMessages(1);
	}

	private void finishScroll()
	{
		this.listener.onFlingEnd();
		sendMessage(1);
	}

	private void beginScroll()
	{
		// The flag makes onScrollStart and onScrollStop fire once per session however many deltas
		// arrive.
		if (!this.scrolling)
		{
			this.scrolling = true;
			this.listener.onScrollStart();
		}
	}

	void endScroll()
	{
		if (this.scrolling)
		{
			this.listener.onScrollStop();
			this.scrolling = false;
		}
	}

	public static abstract interface ScrollListener
	{
		public abstract void onScroll(int paramInt);

		public abstract void onFlingEnd();

		public abstract void onScrollStart();

		public abstract void onScrollStop();
	}
}
