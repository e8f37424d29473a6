/*
 * Provides a base activity for pages built on a SwipeMenuPinnedHeaderListView beneath header bars
 * whose colour follows the page background as the list scrolls. onCreate inflates the shared
 * layout and sets up the list; subclasses supply the adapter, an optional list header, the
 * intercept view, the background view and the gradient colours, and they must call setupListView
 * to attach them. While the first row is visible, onScroll samples the background at the scrolled
 * depth and paints both header layouts with that colour. A gradient background is first rendered
 * into a cached bitmap, which onDestroy recycles. Item clicks resolve to the section's item and go
 * to onItemClick2 when it is a BaseRecord.
 */
package gz.calrovia.weidong.ui.activity.pinned;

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
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderListView;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuLayout;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuPinnedHeaderListView;

import java.util.List;

/**
 *  基础模块
 */
public abstract class BaseInternationModuleActivity<T> extends BaseActivity implements AbsListView.OnScrollListener, PinnedHeaderListView.RefreshListener {
	protected SwipeMenuPinnedHeaderListView listView; /*父类仅仅提供好视图*/
	public RelativeLayout headerLayout;
	/**
	 * When false, onScroll still updates interceptEnabled but leaves the header colours alone.
	 */
	public boolean blurEnabled = true;/*模糊效果是否有效*/
	/**
	 * Gradient background drawn once by createGradientBitmap and reused by later scrolls; released
	 * in onDestroy.
	 */
	private Bitmap cachedBitmap;

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Each load-more gets an empty result after a fixed three-second delay; setupListView also
		// turns pull-to-load off.
		listView.postDelayed(new Runnable() {
			@Override
			public void run() {
				listView.showLoadMoreResult("", false);
			}
		}, 3000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setCenterView(R.layout.base_module_activity);
		initViews();
	}

	private void initViews() {
		this.headerLayout = (RelativeLayout) this.findViewById(R.id.base_module_layout);
		this.listView = (SwipeMenuPinnedHeaderListView) this.findViewById(R.id.swipeMenuXListView);
		this.listView.setXListViewListener(this);
		// With pull-to-refresh off, the empty onRefresh is reached only if a subclass enables it
		// again.
		this.listView.setPullRefreshEnable(false);
		this.listView.setDivider(null);
		this.listView.setDividerHeight(0);
		setHeaderHeight(30);
	}

	/**
	 * 获取图片中的某个像素点
	 * 比例计算：计算出该点按视图所在的比例后按bitmap中的比例点取颜色
	 * @param x
	 * @param y
	 * @param bitmap
	 * @return
	 */
	public int getPixelColor(float x, float y, Bitmap bitmap) {
		 // x is used unchanged as a bitmap column, and y is mapped from view pixels to bitmap rows
		 // by proportion. With view height 400 and bitmap height 800, y 100 gives topPercent 0.25
		 // and row 200, while any y of 400 or more is clamped to 400, giving dy 800 and so the
		 // last row, 799.
		 if(x < 0){x = 0;}
		 if(y < 0){y = 0;}
		if(y > getBackgroundView().getHeight()){y = getBackgroundView().getHeight();}
		 double topPercent = y / getBackgroundView().getHeight();
		double dy = bitmap.getHeight()*topPercent;
		if(dy >= bitmap.getHeight()){ y = bitmap.getHeight() - 1;}else{ y = (int)dy;}
		 return bitmap.getPixel((int)x, (int)y);
	 }

	/**
	 * 创建适配器，由子类实现
	 * @return
	 */
	protected abstract PinnedListAdapter<T> createAdapter();

	/**
	 * 创建listView头部
	 * @return
	 */
	public abstract View createHeaderView();

	/**
	 * 拦截view
	 * @return
	 */
	public abstract View getInterceptView();

	/**
	 * 背景，因为有背景图，所以当滑动listview，header背景为透明渐变时，需要获取listView背景的某个像素，使他们渐变时颜色效果达到一致
	 * @return
	 */
	public abstract View getBackgroundView();

	/**
	 * 获取渐变色数组，只用到前两个色值
	 * @return
	 */
	public abstract int[] getGradientColors();

	/**
	 * 整理listView的设置
	 */
	public void setupListView() {
		if (createHeaderView() != null) {
			listView.addHeaderView(createHeaderView());
		}
		this.createAdapter().setListView(this.listView);
		this.listView.setPullLoadEnable(false);
		this.listView.setAdapter(this.createAdapter());
		this.listView.setOnItemClickListener(new PinnedHeaderListView.OnPinnedItemClickListener() {
			@Override
			public void onSectionItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
				/*第一项只有是SwipeMenuLayout时才响应点击*/
				if(position == 0 && !(view instanceof SwipeMenuLayout)){return;}
				// The guards return quietly when a section or position is past the end of the
				// groups, so such a tap does not index out of range.
				if (position >= 0) {
					List<PinnedListAdapter.TreeNode<T>> list = createAdapter().getSectionCount();
					if (list == null) return;
					if (section >= list.size()) return;
					PinnedListAdapter.TreeNode<T> node = list.get(section);
					if (node == null) return;
					if(position >= node.items.size()){return;}
					T t = node.items.get(position);
					// Only BaseRecord items are passed on, and the boolean returned by
					// onItemClick2 is ignored.
					if (t instanceof BaseRecord) {
						onItemClick2(t);
					}
				}
			}

			@Override
			public void onHeaderItemClick(AdapterView<?> parent, View view, int section, long id) {

			}
		});
		this.listView.setOnScrollListener(this);
		// onScroll sets listView.interceptEnabled to true only while the first row sits flush at
		// the top.
		listView.setInterceptView(getInterceptView());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(cachedBitmap != null){
			cachedBitmap.recycle();
			cachedBitmap = null;
		}
		// Runs after the cached gradient bitmap is recycled and its reference dropped.
		System.gc();
	}

	public abstract boolean onItemClick2(T t);

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// The colour tracking runs only while the first row is visible; once it scrolls away the
		// header background is made fully opaque instead.
		if (firstVisibleItem == 0) {
			View firstView = view.getChildAt(firstVisibleItem);
			if (firstView != null) {
				int top = firstView.getTop();
				// offset is how far the first row has moved up: top -120 gives offset 120, which
				// samples the background at y 120. Offsets past the background height return early
				// and leave the last colour in place.
				int offset = -top;
				listView.interceptEnabled = (offset == 0);
				if(offset < 0 || offset > getBackgroundView().getHeight()){return;}
				if(!blurEnabled){return;}
				int color;
				if(getBackgroundView().getBackground() instanceof BitmapDrawable){
					 // Samples bitmap column 10 at the row mapped from the offset.
					 color = getPixelColor(10f, offset, ((BitmapDrawable)getBackgroundView().getBackground()).getBitmap());
					 layout_header.setBackgroundColor(color);
					 headerLayout.setBackgroundColor(color);
				}else if(getBackgroundView().getBackground() instanceof ColorDrawable){
					 // A plain colour background needs no sampling, so both headers take that
					 // colour directly.
					 layout_header.setBackgroundColor(((ColorDrawable) getBackgroundView().getBackground()).getColor());
					headerLayout.setBackgroundColor(((ColorDrawable) getBackgroundView().getBackground()).getColor());
				}else if(getBackgroundView().getBackground() instanceof GradientDrawable){
					 // The gradient is drawn once at the background view's current size and then
					 // set as its background, so later scrolls take the BitmapDrawable branch
					 // above.
					 if(cachedBitmap == null){
						 cachedBitmap = getGradientBitmap(getBackgroundView().getWidth(), getBackgroundView().getHeight());
					 }
					if(cachedBitmap != null){
						 getBackgroundView().setBackground(new BitmapDrawable(cachedBitmap));
						 color = getPixelColor(10f, offset, cachedBitmap);
						 layout_header.setBackgroundColor(color);
						 headerLayout.setBackgroundColor(color);
					}
				}

			}
		} else if (firstVisibleItem > 0) {
			layout_header.getBackground().setAlpha(0xff);
		}
	}

	/**
	 * 根据渐变色生成背景bitmap
	 * @param w
	 * @param h
	 * @return
	 */
	public Bitmap getGradientBitmap(int w, int h) {
		return createGradientBitmap(w, h);
	}
	private Bitmap createGradientBitmap(int w, int h) {
		if(getGradientColors().length >= 2){
			// Because both x coordinates are w, the gradient runs vertically from the first colour
			// at y 0 to the second at y h, and CLAMP holds the end colours beyond that.
			LinearGradient lg = new LinearGradient(w, 0, w,
					h, getGradientColors()[0], getGradientColors()[1],
					Shader.TileMode.CLAMP);
			// 设置渲染
			Paint paint = new Paint();
			paint.setDither(true);
			paint.setShader(lg);
			Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(b);
			RectF backRect = new RectF(0, 0, w, h);
			canvas.drawRect(backRect, paint);
			return b;
		}else {
			// With fewer than two colours nothing is drawn and the current cache is returned,
			// which may be null; onScroll checks for that.
			return cachedBitmap;
		}
	}

	public void finishRefresh(String text, boolean addStyleSuperscript) {
		// Passes the text and flag straight on, the same call that onLoadMore makes with empty
		// text.
		listView.showLoadMoreResult(text, addStyleSuperscript);
	}
}
