/*
 * A RecyclerView used inside a ViewPager: on each touch it finds the nearest ViewPager ancestor
 * and asks it not to intercept, so the list keeps its gestures instead of the pager taking them.
 */
package gz.calrovia.weidong.ui.activity.lsclass.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

public class InnerVPRecyclerView extends RecyclerView {
    public InnerVPRecyclerView(Context context) {
        super(context);
    }

    public InnerVPRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerVPRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 这句话的作用 告诉父View，我的单击事件我自行处理，不要阻碍我。
        ViewParent parent = this;
        // Walks up one parent at a time and stops at the first ViewPager.
        do {
            parent = parent.getParent();
        } while (!(parent instanceof ViewPager));
        //如果碰到ViewPager，请注意不要让它截获事件
        parent.requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return super.onTouchEvent(e);
    }
}
