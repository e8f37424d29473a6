/*
 * Keeps the activity's first content child sized to the part of the window the keyboard leaves
 * visible. attach builds an instance that registers a global layout listener; that listener keeps
 * the instance reachable. On each layout pass, adjustContentHeight measures the visible height.
 * Only when it has changed does it set the child's layout height and request a new layout.
 */
package gz.calrovia.weidong.ui.activity.group.enterprise;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Resizes the activity's content view to the visible area when the soft keyboard is shown.
 */
public class SoftInputResizer {
    private Activity activity;
    private View contentView;
    private FrameLayout.LayoutParams contentParams;
    /**
     * Last height that was applied. It starts at 0, so the first layout pass always applies a
     * height.
     */
    private int visibleHeight;

    public static void attach(Activity activity) {
        new SoftInputResizer(activity);
    }

    private SoftInputResizer(Activity activity) {
        this.activity = activity;
        // Precondition: setContentView has already run, so android.R.id.content has a child whose
        // params are FrameLayout.LayoutParams.
        contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustContentHeight();
            }
        });
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void adjustContentHeight() {
        final int visibleHeight = computeVisibleHeight();
        if (visibleHeight != this.visibleHeight) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int heightDifference = rootViewHeight - visibleHeight;
            // More than a quarter of the root hidden counts as the keyboard being open. Root 2000,
            // visible 1200 gives difference 800 > 500, so height 1200. Visible 1900 gives
            // difference 100, so height 2000.
            if (heightDifference > rootViewHeight / 4) {
                contentParams.height = rootViewHeight - heightDifference;
            } else {
                contentParams.height = rootViewHeight;
            }
            contentView.requestLayout();
            this.visibleHeight = visibleHeight;
        }
    }

    private int computeVisibleHeight() {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int top = rect.top;

        Rect rect1 = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect1);
        // On KitKat and later, the decor frame's top offset is added to the visible span. For
        // example, top 60 and bottom 1200 give 1140 + 60 = 1200.
        int result = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? rect1.bottom - rect1.top + top : (rect1.bottom - rect1.top);
        return result;
    }
}
