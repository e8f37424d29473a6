/*
 * Static helpers for Android views: sizing a ListView so every row shows, finding which
 * RecyclerView child straddles the list's center line, detaching a view from its parent, padding a
 * view below a translucent status bar, and extending a WebView user agent. The four center-finding
 * methods scan the currently attached children in child order. Each of them delegates the geometry
 * test to isHorizontallyCentered or isVerticallyCentered, which compare on-screen coordinates.
 * Apart from the two shared layout-params constants, the class keeps no state.
 */
package gz.calrovia.weidong.ui.view.wheel;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.ui.view.status.QMUIStatusBarHelper;
import gz.calrovia.weidong.ui.view.webview.LSWebView;
import gz.calrovia.weidong.utils.DisplayUtils;

/**
 * view视图帮助类
 */

public class ViewUtils {

    /**
     * 不带任何属性的一个LayoutParams 等同于new ViewGroup.LayoutParams
     */
    public static final ViewGroup.LayoutParams MATCH_PARENT_LAYOUT_PARAMS = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    public static final ViewGroup.LayoutParams WRAP_CONTENT_LAYOUT_PARAMS = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    /**
     * Sets the list's height to the sum of every row's natural height plus the dividers between
     * rows; for example three rows of 40 px with 2 px dividers give 120 + 2 × 2 = 124 px.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView
                .getAdapter();
        // Without an adapter there are no rows to measure, and the height is left unchanged.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Each row is created without a recycled view and measured with 0 specs, which are
            // UNSPECIFIED, so it reports its natural size.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count − 1; max keeps an empty adapter from giving
        // a negative divider total, so the height becomes 0.
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));

        listView.setLayoutParams(params);
    }
    /**
     * 查找水平中心的值
     * @param recyclerView
     * @return
     */
    public static View findHorizontalCenterChild(RecyclerView recyclerView) {
        // Returns the first attached child, in child order, that spans the horizontal center line,
        // or null when there are no children or none spans it; only laid-out children are checked.
        int centerChild = 0;
        int N = recyclerView.getChildCount();
        if (N > 0) {
            for (int i = 0; i < N; i++) {
                centerChild = i;
                View itemView = recyclerView.getChildAt(centerChild);
                if (ViewUtils.isHorizontallyCentered(recyclerView, itemView)) {
                    return itemView;
                }
            }
        }
        return null;
    }

    /**
     * 查找水平中心的据的位置
     * @param recyclerView
     * @return
     */
    public static int getHorizontalCenterPosition(RecyclerView recyclerView) {
        // Adapter position of the first child spanning the horizontal center; when none does, the
        // child count N is returned instead, which is 0 for an empty RecyclerView.
        int centerChild = 0;
        int N = recyclerView.getChildCount();
        if (N > 0) {
            for (int i = 0; i < N; i++) {
                centerChild = i;
                View itemView = recyclerView.getChildAt(centerChild);
                if (ViewUtils.isHorizontallyCentered(recyclerView, itemView)) {
                    return recyclerView.getChildAdapterPosition(itemView);
                }
            }
        }
        return N;
    }

    /**
     * Vertical counterpart of findHorizontalCenterChild, using isVerticallyCentered.
     */
    public static View findVerticalCenterChild(RecyclerView recyclerView) {
        int centerChild = 0;
        int N = recyclerView.getChildCount();
        if (N > 0) {
            for (int i = 0; i < N; i++) {
                centerChild = i;
                View itemView = recyclerView.getChildAt(centerChild);
                if (ViewUtils.isVerticallyCentered(recyclerView, itemView)) {
                    return itemView;
                }
            }
        }
        return null;
    }

    /**
     * Vertical counterpart of getHorizontalCenterPosition, with the same fallback to the child
     * count N.
     */
    public static int getVerticalCenterPosition(RecyclerView recyclerView) {
        int centerChild = 0;
        int N = recyclerView.getChildCount();
        if (N > 0) {
            for (int i = 0; i < N; i++) {
                centerChild = i;
                View itemView = recyclerView.getChildAt(centerChild);
                if (ViewUtils.isVerticallyCentered(recyclerView, itemView)) {
                    return recyclerView.getChildAdapterPosition(itemView);
                }
            }
        }
        return N;
    }

    /**
     * 是否在水平中心
     * @param recyclerView
     * @param child
     * @return
     */
    public static boolean isHorizontallyCentered(RecyclerView recyclerView, View child) {
        int N = recyclerView.getChildCount();
        int[] location = new int[2];
        int[] childLoc = new int[2];
        recyclerView.getLocationOnScreen(location);
        // Center line in screen x coordinates; e.g. a RecyclerView at x = 0 that is 300 px wide
        // gives 150, and a child at x = 100 that is 60 px wide spans 100 to 160, so it counts as
        // centered.
        int recyclerViewCenterY = location[0] + recyclerView.getWidth() / 2;
        if (N > 0) {
            child.getLocationOnScreen(childLoc);
            // Both ends are inclusive, so a child whose edge lies exactly on the line counts;
            // where two children meet there, the find methods return the first in child order.
            if (childLoc[0] <= recyclerViewCenterY && childLoc[0] + child.getWidth() >= recyclerViewCenterY) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否在竖直方向中心
     * @param recyclerView
     * @param child
     * @return
     */
    public static boolean isVerticallyCentered(RecyclerView recyclerView, View child) {
        int N = recyclerView.getChildCount();
        int[] location = new int[2];
        int[] childLoc = new int[2];
        recyclerView.getLocationOnScreen(location);
        // Same test on the y axis, using the RecyclerView's top and height.
        int recyclerViewCenterY = location[1] + recyclerView.getHeight() / 2;
        if (N > 0) {
            child.getLocationOnScreen(childLoc);
            if (childLoc[1] <= recyclerViewCenterY && childLoc[1] + child.getHeight() >= recyclerViewCenterY) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将View从其parent中移除
     * @param child
     */
    public static void removeFromParent(View child) {
        if (child == null) {
            return;
        }
        ViewParent parent = child.getParent();
        // Only a ViewGroup parent can remove a child; a view with no parent is left as it is.
        if (parent != null && parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            viewGroup.removeView(child);
        }
    }

    /**
     * 给需要顶部留出状态栏位置的View设置高度和状态栏高度一样的padding
     *
     * @param activity 承载这个view的activity
     * @param view     需要设置的view
     */
    public static void applyStatusBarPadding(Activity activity, View view) {
        if(activity==null || view==null){
            return;
        }
        // Below KitKat nothing is changed, neither the status bar nor the view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4以上才有状态栏透明效果
            QMUIStatusBarHelper.setTranslucentStatusBar(activity);//将状态栏调整为透明状态
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            int currentHeight = layoutParams.height;
            // Negative heights are MATCH_PARENT (-1) or WRAP_CONTENT (-2), which cannot be grown
            // by adding pixels, so they are rejected with an exception.
            if (currentHeight >= 0) {//必须是一个明确的值
                // The view grows by the status bar height and the same amount becomes top padding,
                // so the content keeps its height below the bar; e.g. height 100 with a 24 px bar
                // becomes 124 with 24 px top padding. Left, right and bottom padding are set to 0.
                int totalHeight = currentHeight + DisplayUtils.getStatusBarHeight(activity);
                layoutParams.height = totalHeight;
                view.setPadding(0, DisplayUtils.getStatusBarHeight(activity), 0, 0);
                view.setLayoutParams(layoutParams);
            } else {
                throw new IllegalArgumentException("view layout_height must be more than zero");
            }
        }
    }

    /**
     * Appends a space, "lxyd-", the current mode and "/" plus the app version to the WebView's
     * user agent; if the mode is empty the user agent is left untouched. A missing existing user
     * agent is treated as empty, so the suffix is still added.
     */
    public  static  void setWebViewUserAgent(Context context,LSWebView lsWebView){
        if(context==null || lsWebView==null || lsWebView.getSettings()==null){
            return;
        }
        String userAgent = lsWebView.getSettings().getUserAgentString();
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = "";
        }
        String pkgInfo =   AppConfig.getCurrentMode();
        if(TextUtils.isEmpty(pkgInfo)){
            return;
        }
        String appVersion = ApplicationHolder.getAppVersion();

        String newUserAgent = userAgent + " lxyd-"+pkgInfo + "/" + appVersion;
        Log.i("ABEN", "ViewUtils setWebViewUserAgent ua = " + newUserAgent);
        lsWebView.getSettings().setUserAgentString(newUserAgent);
    }
}
