/*
 * Base screen for pages built around a pinned-section list below a header bar. onCreate puts the
 * list layout in place. A subclass then wires it with setupListView for sport records, or with
 * baseInit for the older step, heart-rate and weight pages; either call must come after onCreate,
 * which finds the list. Subclasses supply the adapter, and may supply a header view and a view
 * that keeps horizontal drags from the list. While the first row is in view, scrolling copies a
 * colour from the background at the scroll offset into the header bar and root layout. A gradient
 * background is first drawn into a bitmap kept until onDestroy.
 */
package gz.calrovia.weidong.ui.activity.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.base.module.BaseRecord;
import gz.calrovia.weidong.ui.adapter.BaseModuleExpandableListViewAdapter;
import gz.calrovia.weidong.ui.adapter.RecordListAdapter;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderAdapter;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderListView;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuLayout;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuPinnedHeaderListView;

import com.github.mikephil.charting.data.XAxisEntry;
import com.github.mikephil.charting_v1_0.data.p;

import java.util.ArrayList;
import java.util.List;

/**
 * banner header -float section header -item
 */
public abstract class BaseModuleActivity<T> extends BaseActivity implements AbsListView.OnScrollListener, PinnedHeaderListView.RefreshListener {
    protected SwipeMenuPinnedHeaderListView listView;
    /**
     * The same list under the name the older expandable-list screens (step, heart rate, weight main
     * pages) use; set by baseInit.
     */
    protected SwipeMenuPinnedHeaderListView expandableListView;
    public RelativeLayout rootLayout;
    /**
     * Bitmap drawn from getGradientColors on the first scroll over a gradient background; recycled
     * in onDestroy.
     */
    private Bitmap blurredBackground;

    /**
     * When false, onScroll still updates the intercept flag and header opacity but leaves the
     * colours alone.
     */
    public boolean blurEnabled = true;

    @Override
    public void onLoadMore() {
        // Loads nothing: every load-more ends after 3 seconds with an empty message passed to
        // showLoadMoreResult.
        listView.postDelayed(new Runnable() {

            @Override
            public void run() {
                listView.showLoadMoreResult("", false);
            }
        }, 3000);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.base_module_activity);
        initViews();
    }

    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.base_module_layout);
        listView = (SwipeMenuPinnedHeaderListView) findViewById(R.id.swipeMenuXListView);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(false);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        setHeaderHeight(30);
    }

    /**
     * Clamps y to 0..view height, then maps it to a bitmap row by proportion; x is used as a
     * column as given, clamped only at 0. Example: a 600 px view and 300 px bitmap map y 200 to
     * row 100, and y 600 to 300, clamped to the last row 299.
     */
    public int getPixelColor(float x, float y, Bitmap bitmap) {
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }
        y = y > getBackgroundView().getHeight() ? getBackgroundView().getHeight() : y;
        double temp = y / getBackgroundView().getHeight();
        temp *= bitmap.getHeight();
        temp = temp < bitmap.getHeight() ? temp : (bitmap.getHeight() - 1);
        return bitmap.getPixel((int) x, (int) temp);
    }

    public void setupListView() {
        // Header first, then the adapter. The adapter is cast to RecordListAdapter, so this path
        // needs that type.
        if (getHeaderView() != null) {
            listView.addHeaderView(getHeaderView());
        }
        if (getAdapter() != null) {
            listView.setAdapter(getAdapter());
            ((RecordListAdapter) getAdapter()).setListView(listView);
            listView.setOnItemClickListener(new PinnedHeaderListView.OnPinnedItemClickListener() {

                @SuppressWarnings("unchecked")
                @Override
                public void onSectionItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
                    // A tap at position 0 counts only when the row is a SwipeMenuLayout.
                    if (position == 0 && !(view instanceof SwipeMenuLayout)) {
                        return;
                    }
                    if (position >= 0) {

                        // position indexes the flat list from getSectionCount, whatever the
                        // section. A null list, a position past its end and an item that is not a
                        // BaseRecord are all ignored. getAdapter is called again on every tap.
                        List list = ((RecordListAdapter) getAdapter()).getSectionCount();
                        if (list == null)
                            return;
                        if (position > list.size() - 1)
                            return;
                        Object record = list.get(position);
                        if (record instanceof BaseRecord) {
                            onRecordSelected((T) record);

                        }

                    }

                }

                @Override
                public void onHeaderItemClick(AdapterView<?> parent, View view, int section, long id) {
                }
            });
        }
        listView.setOnScrollListener(this);
        listView.setInterceptView(getInterceptView());
    }

    /**
     * The older screens' set-up, called by them after onCreate instead of setupListView: the share
     * button, their chart header (getListviewHeader) above week sections of day rows from a
     * BaseModuleExpandableListViewAdapter; a tap on a row goes to onChildClick. getAdapter is called
     * once (the heart-rate page makes a new adapter on each call).
     */
    public void baseInit() {
        // Both fields point at the same list, so screens using either name see the same view.
        expandableListView = listView;
        // the header's right button shares the page's day (each older page answers R.id.layout_right)
        if (this instanceof View.OnClickListener) {
            setHeader_RightText(R.string.share);
            setHeader_RightClickListener((View.OnClickListener) this);
        }
        View header = getHeaderView();
        if (header != null) {
            listView.addHeaderView(header);
        }
        // Held in a final local so the tap handler below works on this same adapter instance.
        final PinnedHeaderAdapter adapter = getAdapter();
        if (adapter != null) {
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new PinnedHeaderListView.OnPinnedItemClickListener() {

                @SuppressWarnings("unchecked")
                @Override
                public void onSectionItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
                    // Taps do nothing unless the adapter is a BaseModuleExpandableListViewAdapter.
                    // section picks the tree node and position the item in its datalist; any
                    // out-of-range pair is ignored.
                    if (!(adapter instanceof BaseModuleExpandableListViewAdapter)) {
                        return;
                    }
                    List<BaseModuleExpandableListViewAdapter.TreeNode<T>> nodes = ((BaseModuleExpandableListViewAdapter<T>) adapter).getTreeNodes();
                    if (nodes != null && section >= 0 && section < nodes.size() && position >= 0
                            && position < nodes.get(section).datalist.size()) {
                        onChildClick(nodes.get(section).datalist.get(position));
                    }
                }

                @Override
                public void onHeaderItemClick(AdapterView<?> parent, View view, int section, long id) {
                }
            });
        }
        listView.setOnScrollListener(this);
        listView.setInterceptView(getInterceptView());
    }

    /**
     * How far the list has scrolled (older screens): the hidden part of the first visible row, plus
     * the rows above it counted at its height.
     */
    public int getScrollY() {
        View first = listView.getChildAt(0);
        if (first == null) {
            return 0;
        }
        // Example: first visible position 3, row height 100 and first row top -40 give 3 * 100 +
        // 40 = 340. An empty list gives 0.
        return listView.getFirstVisiblePosition() * first.getHeight() - first.getTop();
    }

    /** The older screens' x labels (XAxisEntry) as the entries their charts (chart 1.x) take. */
    public static ArrayList<p> toPoints(List<XAxisEntry> xVals) {
        ArrayList<p> points = new ArrayList<>();
        for (XAxisEntry entry : xVals) {
            // Label and visibility are copied in order, one point per entry.
            points.add(new p(entry.getLabel(), entry.isVisible()));
        }
        return points;
    }

    /** The older screens' chart header above the list. */
    public View getListviewHeader() {
        return null;
    }

    /** The older screens' chart, which keeps horizontal drags from the list. */
    public View getChartLayoutView() {
        return null;
    }

    /** A tap on a day row of the older screens. */
    public boolean onChildClick(T item) {
        return false;
    }

    public View getHeaderView() {
        return getListviewHeader();
    }

    public View getInterceptView() {
        return getChartLayoutView();
    }

    public View getBackgroundView() {
        return rootLayout;
    }

    /**
     * The list's adapter: a RecordListAdapter for setupListView (sport records), a
     * BaseModuleExpandableListViewAdapter for baseInit (the older screens).
     */
    protected abstract PinnedHeaderAdapter getAdapter();

    /**
     * Record click listener.
     */
    public boolean onRecordSelected(T record) {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (blurredBackground != null) {
            blurredBackground.recycle();
            blurredBackground = null;
        }
        System.gc();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Only the row at position 0 drives the colour; y is how many pixels of it have scrolled
        // off the top.
        if (firstVisibleItem == 0) {
            View firstRow = view.getChildAt(firstVisibleItem);
            if (firstRow != null) {
                int y = -firstRow.getTop();
                // The intercept view takes touches only while the list is scrolled fully to the
                // top.
                listView.interceptEnabled = y == 0;
                if (y >= 0 && y <= getBackgroundView().getHeight()) {
                    if (!blurEnabled) {
                        return;
                    }
                    // A bitmap background is sampled at column 10, with the row scaled from y. A
                    // colour background is copied as is. A gradient background is drawn once into
                    // blurredBackground, set as the background view's background, then sampled
                    // like a bitmap.
                    if (getBackgroundView().getBackground() instanceof BitmapDrawable) {
                        int color = getPixelColor(10, y, ((BitmapDrawable) (getBackgroundView().getBackground()))
                                .getBitmap());
                        layout_header.setBackgroundColor(color);
                        rootLayout.setBackgroundColor(color);
                    } else if (getBackgroundView().getBackground() instanceof ColorDrawable) {
                        layout_header.setBackgroundColor(((ColorDrawable) (getBackgroundView().getBackground()))
                                .getColor());
                        rootLayout.setBackgroundColor(((ColorDrawable) (getBackgroundView().getBackground())).getColor());
                    } else if (getBackgroundView().getBackground() instanceof GradientDrawable) {
                        // createBackgroundBitmap returns null while getGradientColors has fewer
                        // than two colours, so this branch does nothing until a subclass supplies
                        // them.
                        if (blurredBackground == null) {
                            blurredBackground = createBackgroundBitmap(getBackgroundView().getWidth(), getBackgroundView().getHeight());
                        }
                        if (blurredBackground != null) {
                            getBackgroundView().setBackground(new BitmapDrawable(blurredBackground));
                            int color = getPixelColor(10, y, blurredBackground);
                            layout_header.setBackgroundColor(color);
                            rootLayout.setBackgroundColor(color);
                        }
                    }

                }
            }
        } else if (firstVisibleItem > 0) {
            // Once the first row is off screen, the header bar is made fully opaque.
            layout_header.getBackground().setAlpha(255);
        }
    }

    public int[] getGradientColors() {
        // The default has no colours. Subclasses return at least two: the first is the top colour,
        // the second the bottom, and any others are unused.
        return new int[0];
    }

    private Bitmap createGradientBitmap(int width, int height) {
        int[] gradientColors = getGradientColors();
        if (gradientColors.length < 2) {
            // With fewer than two colours no bitmap is made and the current one, null on first
            // use, is returned.
            return blurredBackground;
        }
        // x0 equals x1, so the gradient runs straight down from the first colour at y 0 to the
        // second at height, clamped beyond.
        LinearGradient linearGradient = new LinearGradient(width, 0, width, height, gradientColors[0], gradientColors[1], Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setShader(linearGradient);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(new RectF(0, 0, width, height), paint);
        return bitmap;
    }

    public Bitmap createBackgroundBitmap(int width, int height) {
        // Overridable hook; by default, the gradient from getGradientColors.
        return createGradientBitmap(width, height);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

}
