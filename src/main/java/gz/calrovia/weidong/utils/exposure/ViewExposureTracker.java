/*
 * Records which child items of a list-like root view have come on screen and reports each one once
 * to a callback. track stores the callback in the root view's tag and starts a fresh set of
 * reported positions for that root, dropping any earlier root. Each dispatchExposure call then
 * inspects the root by type, finds children that are at least partly visible, and passes unseen
 * positions to the callback. The root is held weakly, so a discarded view is skipped rather than
 * kept alive.
 */
package gz.calrovia.weidong.utils.exposure;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ViewExposureTracker implements ExposureCallbacks {

    private HashMap<WeakReference<View>, VisibleItemCallback> pendingCallbacks = new HashMap<>();
    private HashMap<WeakReference<View>, VisibleItemCallback> reportedCallbacks = new HashMap<>();
    private HashMap<WeakReference<View>, ArrayList<Integer>> reportedPositions = new HashMap<>();

    public void track(View rootView, VisibleItemCallback callback) {
        if (callback == null) return;
        // Each report method reads the callback back from this tag by cast, so the tag must stay
        // set to it while the root is tracked.
        rootView.setTag(callback);
        // Clearing first leaves only the newest root tracked; its empty list means every visible
        // item is reported afresh.
        reportedPositions.clear();
        reportedPositions.put(new WeakReference<>(rootView), new ArrayList<Integer>());
    }

    /**
     * 曝点
     */
    public void dispatchExposure() {
        Iterator<Map.Entry<WeakReference<View>, VisibleItemCallback>> iterator = pendingCallbacks.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<WeakReference<View>, VisibleItemCallback> entry = iterator.next();

            View view = entry.getKey().get();
            if (view != null) {
                if (isViewVisible(view)) {
                    if (view.getTag() != null && view.getTag() instanceof Integer) {
                        entry.getValue().onPositionReported((Integer) view.getTag());
                    } else entry.getValue().onPositionReported(-1);
                    reportedCallbacks.put(entry.getKey(), entry.getValue());
                    iterator.remove();
                }
            } else iterator.remove();
        }

        // Only ListView, RecyclerView and LinearLayout roots produce reports; any other root type
        // is silently passed over.
        for (Map.Entry<WeakReference<View>, ArrayList<Integer>> eVisible : reportedPositions.entrySet()) {
            View view = eVisible.getKey().get();
            if (view == null) continue;

            if (view instanceof ListView
            ) {
                reportListViewItems((ListView) view, eVisible);
            } else if (view instanceof RecyclerView) {
                reportRecyclerViewItems((RecyclerView) view, eVisible);
            } else if (view instanceof LinearLayout) {
                reportLinearLayoutItems((LinearLayout) view, eVisible);
            }
        }
    }


    private void reportListViewItems(ListView listView, Map.Entry<WeakReference<View>, ArrayList<Integer>> eVisible) {
        VisibleItemCallback callback = (VisibleItemCallback) listView.getTag();
        int firstVisibleItem = listView.getFirstVisiblePosition();
        for (int i = 0; i < listView.getChildCount(); i++) {
            if (isViewVisible(listView) && isViewVisible(listView.getChildAt(i))) {
                ArrayList<Integer> reportedItems = eVisible.getValue();
                // Positions are stored as absolute adapter positions, headers included, so the
                // duplicate check and header skip agree even though the callback gets the shifted
                // value; e.g. with two headers and first visible 1, child 2 is stored as 3 and
                // reported as 1.
                if (reportedItems.contains(firstVisibleItem + i)) continue;
                // Header views are never reported, and items report their position less the
                // header count.
                int headerCount = listView.getHeaderViewsCount();
                if (firstVisibleItem + i < headerCount) continue;
                callback.onPositionReported(firstVisibleItem + i - headerCount);
                eVisible.getValue().add(firstVisibleItem + i);
            }
        }
    }

    private void reportRecyclerViewItems(RecyclerView recyclerView, Map.Entry<WeakReference<View>, ArrayList<Integer>> eVisible) {
        VisibleItemCallback callback = (VisibleItemCallback) recyclerView.getTag();
        LinearLayoutManager layoutManager = null;
        // Only a LinearLayoutManager or a subclass of it yields positions; any other manager, or
        // none, ends the method with nothing reported.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        }
        if (layoutManager == null) return;
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            if (isViewVisible(recyclerView) && isViewVisible(layoutManager.getChildAt(i))) {
                ArrayList<Integer> reportedItems = eVisible.getValue();
                if (reportedItems.contains(firstVisibleItem + i)) continue;
                // No header offset here: the reported value is the first visible adapter position
                // plus the child index.
                callback.onPositionReported(firstVisibleItem + i);
                eVisible.getValue().add(firstVisibleItem + i);
            }
        }
    }


    private void reportLinearLayoutItems(LinearLayout linearLayout, Map.Entry<WeakReference<View>, ArrayList<Integer>> eVisible) {
        VisibleItemCallback callback = (VisibleItemCallback) linearLayout.getTag();
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            if (isViewVisible(linearLayout) && isViewVisible(linearLayout.getChildAt(i))) {
                // Children are keyed by view ID rather than position, so two visible children
                // sharing an ID produce a single report.
                if (!eVisible.getValue().contains(linearLayout.getChildAt(i).getId())) {
                    callback.onPositionReported(linearLayout.getChildAt(i).getId());
                    eVisible.getValue().add(linearLayout.getChildAt(i).getId());
                }
            }
        }
    }

    private boolean isViewVisible(View view) {
        // True when some part of the view is not clipped on screen, so a partly visible item
        // counts as exposed.
        return view.getLocalVisibleRect(new Rect());
    }
}
