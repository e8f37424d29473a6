/*
 * Attaches scroll listeners to RecyclerView and ViewPager views inside a TrackerFrameLayout. Once
 * scrolling settles, each listener passes the layout, the params given at construction and the
 * layout's last visible view map to the ViewTrackerDispatcher. dispatch(View) walks the handler
 * list, and each handler that matches binds its listener. Binding stores true under tag key -9100
 * so that a view already marked is not given a second listener. The listeners are inner classes
 * that read the binder's layout and params fields, so every listener made by one binder reports
 * the same layout and the same params map.
 */
package gz.calrovia.weidong.ui.view.viewtracker.internal.ui.tracking;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import gz.calrovia.weidong.ui.view.viewtracker.internal.log.TrackerLog;
import gz.calrovia.weidong.ui.view.viewtracker.internal.process.common.dispatch.ViewTrackerDispatcher;
import gz.calrovia.weidong.ui.view.viewtracker.internal.ui.TrackerFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 在 {@link gz.calrovia.weidong.ui.view.viewtracker.internal.ui.TrackerFrameLayout} 中绑定滚动事件
 */
public class ScrollTrackerBinder {
    private TrackerFrameLayout layout;
    private HashMap<String, Object> params;
    private List<ViewHandler> handlers = new ArrayList<ViewHandler>();

    /**
     * Both handlers are registered here, so every view passed to dispatch is tested against
     * RecyclerView first and then against ViewPager.
     */
    public ScrollTrackerBinder(TrackerFrameLayout layout, HashMap<String, Object> params) {
        this.layout = layout;
        this.params = params;
        // 注入View绑定的处理器
        handlers.add(new RecyclerHandler());
        handlers.add(new PagerHandler());
    }

    /**
     * 绑定 View 相应的滚动监听
     */
    public void dispatch(View view) {
        // Null entries are skipped, and a view that matches no handler is left untouched, so
        // dispatch may be called on any view.
        for (ViewHandler viewHandler : handlers) {
            if (null == viewHandler) {
                continue;
            }
            if (viewHandler.matches(view)) {
                viewHandler.bind(view);
            }
        }
    }

    private interface ViewHandler {

        /**
         * 此 View 是否匹配相应的绑定事件
         */
        public boolean matches(View view);

        /**
         * 执行绑定动作
         */
        public void bind(View view);
    }

    private class RecyclerHandler implements ViewHandler {

        @Override
        public boolean matches(View view) {
            return view instanceof RecyclerView;
        }

        @Override
        public void bind(View view) {
            final RecyclerView recyclerView = (RecyclerView) view;
            // -9100 标记是否已绑定监听
            Object tagObj = recyclerView.getTag(-9100);
            // A tag under -9100 that is not a Boolean makes bind return without adding a listener,
            // so this key must carry only the marker.
            if (null != tagObj && !(tagObj instanceof Boolean)) {
                return;
            }
            Boolean hasSetOnClickListener = (Boolean) tagObj;
            // A null tag (never bound) and false both lead to binding; the tag is then set to
            // true, so repeated dispatch calls on the same RecyclerView add only one listener.
            if (null == hasSetOnClickListener || !hasSetOnClickListener) {
                recyclerView.addOnScrollListener(new RecyclerScrollListener());
                recyclerView.setTag(-9100, true);
            }
        }
    }

    private class RecyclerScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Only a change to IDLE reports; dragging and settling states and every onScrolled
            // call are ignored, so one fling that comes to rest yields one dispatch.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 滚动停止时
                //最后一个可视的view采集
                ViewTrackerDispatcher.getInstance().dispatch(0, layout, params, layout.getLastVisibleViewMap());
            }
        }
    }

    private class PagerHandler implements ViewHandler {

        @Override
        public boolean matches(View view) {
            return view instanceof ViewPager;
        }

        @Override
        public void bind(View view) {
            final ViewPager pager = (ViewPager) view;
            // -9100 标记是否已绑定监听
            Object tagObj = pager.getTag(-9100);
            if (null != tagObj && !(tagObj instanceof Boolean)) {
                return;
            }
            Boolean isSetBind = (Boolean) tagObj;
            // Same marker rule as the RecyclerView case: a null or false tag binds once, and any
            // other non-Boolean tag stops binding.
            if (null == isSetBind || !isSetBind) {
                pager.addOnPageChangeListener(new PagerPageListener());
                pager.setTag(-9100, true);
                TrackerLog.debug("ViewPager addOnPageChangeListener.");
            }
        }
    }

    private class PagerPageListener implements ViewPager.OnPageChangeListener {
        /**
         * Starts at IDLE and afterwards holds the state from the previous onPageScrollStateChanged
         * call, because that method updates it only after its own check.
         */
        private int lastState = ViewPager.SCROLL_STATE_IDLE;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Example: a fling goes DRAGGING to SETTLING, so if the page is selected while lastState
         * is SETTLING nothing is sent here, and the report comes when the state reaches IDLE. A
         * selection made while lastState is IDLE or DRAGGING reports at once.
         */
        @Override
        public void onPageSelected(int position) {
            // 不处于 SETTLING 状态时直接采集, SETTLING 的情况在滚动结束时采集
            if (lastState != ViewPager.SCROLL_STATE_SETTLING) {
                //最后一个可视的view采集
                ViewTrackerDispatcher.getInstance().dispatch(0, layout, params, layout.getLastVisibleViewMap());
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // 2 -> 0 表示滚动结束
            if (lastState == ViewPager.SCROLL_STATE_SETTLING && state == ViewPager.SCROLL_STATE_IDLE) {
                //最后一个可视的view采集
                ViewTrackerDispatcher.getInstance().dispatch(0, layout, params, layout.getLastVisibleViewMap());
            }
            // Updated last so that the check above compares the previous state with the new one.
            lastState = state;
        }
    }
}
