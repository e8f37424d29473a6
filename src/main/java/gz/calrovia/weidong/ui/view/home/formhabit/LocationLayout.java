/*
 * Lays out children in four bands chosen by each child's LayoutParams.position: headers stacked
 * from the top, then a left column and a right-aligned column that both start below the headers,
 * then footers below the taller column. onMeasure adds up header and footer heights, adds the
 * taller column total and padding, and takes its width from the widest header or footer. onLayout
 * regroups the children by position and places each band in turn, passing the bottom edge of one
 * band to the next through headerY, leftY and rightY. A LayoutSizeHelper adjusts the children
 * before measuring and restores them after layout.
 */
package gz.calrovia.weidong.ui.view.home.formhabit;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import gz.calrovia.weidong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Positions of children: 1 = left, 2 = header, 3 = right, 4 = footer.
 */
public class LocationLayout extends ViewGroup
{

	/**
	 * Default params are MATCH_PARENT both ways and keep position 0, which matches no case in
	 * onMeasure or layoutChildren, so such a child is neither measured nor placed.
	 */
	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return newDefaultParams();
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return newLayoutParams(attrs);
	}

	/**
	 * Only this class's LayoutParams pass; ViewGroup converts any other params through
	 * generateLayoutParams(ViewGroup.LayoutParams) when the child is added, which keeps the casts
	 * in onMeasure and layoutChildren valid.
	 */
	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	/**
	 * Copies only width and height, so margins from p are dropped and position is left at 0.
	 */
	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p.width, p.height);
	}

	private final LayoutSizeHelper compatHelper = new LayoutSizeHelper(this);

	public LocationLayout(@NonNull Context context, @Nullable AttributeSet attrs,
			int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	public LocationLayout(@NonNull Context context)
	{
		this(context, null);
	}

	public LocationLayout(@NonNull Context context, @Nullable AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	/**
	 * Bottom edge of the header band after layoutHeader; both columns start from it.
	 */
	private int headerY;

	/**
	 * Bottom edges of the two columns after layout; layoutFooter starts at the larger one.
	 */
	private int leftY;

	private int rightY;

	private int footerY;

	/**
	 * During onMeasure this is the running height of headers and footers with margins, passed as
	 * heightUsed to each later child; after the loop it becomes the full measured height.
	 */
	private int stackedHeight;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The helper runs before any child is measured so that measuring sees its adjustments.
		compatHelper.adjustChildren(widthMeasureSpec, heightMeasureSpec);

		int maxWidth = 0;
		int leftHeight = 0;
		int rightHeight = 0;
		int childState = 0;
		stackedHeight = 0;

		final int count = getVirtualChildCount();
		for (int i = 0; i < count; i++)
		{
			final View child = getChildAt(i);
			if (child == null)
			{
				stackedHeight += 0;
				continue;
			}

			if (child.getVisibility() == View.GONE)
			{
				continue;
			}

			// The cast holds because checkLayoutParams admits only this LayoutParams type.
			final LayoutParams lp = (LayoutParams) child.getLayoutParams();
			switch (lp.position)
			{
				case 2: // header
				case 4: // footer
					// widthUsed is 0, so every child may use the full width less padding and its
					// own margins; heightUsed is the stack so far, so later headers and footers
					// get less vertical room.
					measureChildWithMargins(child, widthMeasureSpec, 0,
							heightMeasureSpec, stackedHeight);

					int h = child.getMeasuredHeight();
					// With non-negative sizes the max is simply the sum: a 40px header with 5px
					// top and bottom margins adds 50.
					stackedHeight = Math.max(stackedHeight,
							stackedHeight + h + lp.topMargin + lp.bottomMargin);

					int w = child.getMeasuredWidth();
					// Only headers and footers set the width; left and right children never widen
					// this view.
					maxWidth = Math.max(maxWidth,
							w + lp.leftMargin + lp.rightMargin);

					break;
				case 1: // left
					// heightUsed counts the stack and the earlier left children, so a header that
					// comes later in child order is not counted for this child.
					measureChildWithMargins(child, widthMeasureSpec, 0,
							heightMeasureSpec, stackedHeight + leftHeight);

					leftHeight = Math.max(leftHeight, child.getMeasuredHeight()
							+ leftHeight + lp.topMargin + lp.bottomMargin);

					break;
				case 3: // right
					measureChildWithMargins(child, widthMeasureSpec, 0,
							heightMeasureSpec, stackedHeight + rightHeight);

					rightHeight = Math.max(rightHeight, child.getMeasuredHeight()
							+ rightHeight + lp.topMargin + lp.bottomMargin);

					break;
			}

			childState = combineMeasuredStates(childState,
					child.getMeasuredState());
		}

		// The two columns sit side by side, so only the taller one adds to the height.
		int maxHeight = Math.max(leftHeight, rightHeight);

		// Example: headers and footers totalling 75, left column 60, right column 20 and padding
		// 10+10 give 75 + 60 + 20 = 155.
		stackedHeight += maxHeight + getPaddingTop() + getPaddingBottom();

		// Height passes 0 as child state, so a too-small flag from a child is reported only in the
		// width.
		int heightSizeAndState = resolveSizeAndState(
				Math.max(stackedHeight, getSuggestedMinimumHeight()),
				heightMeasureSpec, 0);

		maxWidth += getPaddingLeft() + getPaddingRight();
		maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());

		maxWidth = resolveSizeAndState(maxWidth, widthMeasureSpec, childState);

		setMeasuredDimension(maxWidth, heightSizeAndState);

		// When the helper asks for it, View's default onMeasure runs and sets the measured size
		// again from the suggested minimum and the specs, replacing the values set just above.
		if(compatHelper.needsRemeasure()) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	protected LayoutParams newDefaultParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
				.MATCH_PARENT);
	}

	public LayoutParams newLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		layoutChildren();

		// Restoring happens only after every child has been placed.
		compatHelper.restoreOriginalParams();
	}

	/**
	 * Every header is inserted at index 0, so the header added last ends up first in child order
	 * and is drawn at the top. XML children without a position attribute default to 2 and take
	 * this path.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params)
	{
		// header views always go first
		if (params instanceof LayoutParams
				&& ((LayoutParams) params).position == 2)
		{
			super.addView(child, 0, params);
			return;
		}

		super.addView(child, index, params);
	}

	void layoutChildren()
	{
		headerY = 0;
		leftY = 0;
		rightY = 0;

		final int count = getVirtualChildCount();

		List<View> header = new ArrayList<>();
		List<View> left = new ArrayList<>();
		List<View> right = new ArrayList<>();
		List<View> footer = new ArrayList<>();

		// GONE children are collected too; each band method skips them. Each band keeps the
		// children's relative order.
		for (int i = 0; i < count; i++)
		{
			final View child = childAt(i);
			if (child == null)
			{
				continue;
			}

			final LayoutParams lp = (LayoutParams) child.getLayoutParams();
			switch (lp.position)
			{
				case 2:
					header.add(child);
					break;
				case 1:
					left.add(child);
					break;
				case 3:
					right.add(child);
					break;
				case 4:
					footer.add(child);
					break;
			}
		}

		// The order is required: both columns start from headerY, and the footer starts from the
		// leftY and rightY that the column passes leave.
		layoutHeader(header);
		layoutLeft(left);
		layoutRight(right);
		layoutFooter(footer);
	}

	private void layoutHeader(List<View> list)
	{
		// x stays at the left padding, so only a child's leftMargin shifts it sideways.
		headerY = getPaddingTop();
		int x = getPaddingLeft();

		for (int i = 0, count = list.size(); i < count; i++)
		{
			View cur = list.get(i);
			if (cur.getVisibility() == GONE)
			{
				continue;
			}

			int width = cur.getMeasuredWidth();
			int height = cur.getMeasuredHeight();

			LayoutParams lp = (LayoutParams) cur.getLayoutParams();
			headerY += lp.topMargin;

			layoutChild(cur, x + lp.leftMargin, headerY, width, height);

			headerY += height + lp.bottomMargin;
		}
	}

	private void layoutLeft(List<View> list)
	{
		leftY = headerY;
		int x = getPaddingLeft();

		for (int i = 0, count = list.size(); i < count; i++)
		{
			View cur = list.get(i);
			if (cur.getVisibility() == GONE)
			{
				continue;
			}

			int width = cur.getMeasuredWidth();
			int height = cur.getMeasuredHeight();

			LayoutParams lp = (LayoutParams) cur.getLayoutParams();
			leftY += lp.topMargin;

			layoutChild(cur, x + lp.leftMargin, leftY, width, height);

			leftY += height + lp.bottomMargin;
		}
	}

	private void layoutRight(List<View> list)
	{
		rightY = headerY;
		// Children are right-aligned: with width 300, paddingRight 10, a child 80 wide and
		// rightMargin 5, its left edge is 300 - 10 - 80 - 5 = 205.
		int x = getWidth() - getPaddingRight();

		for (int i = 0, count = list.size(); i < count; i++)
		{
			View cur = list.get(i);
			if (cur.getVisibility() == GONE)
			{
				continue;
			}

			int width = cur.getMeasuredWidth();
			int height = cur.getMeasuredHeight();

			LayoutParams lp = (LayoutParams) cur.getLayoutParams();
			rightY += lp.topMargin;

			layoutChild(cur, x - width - lp.rightMargin, rightY, width, height);

			rightY += height + lp.bottomMargin;
		}
	}

	private void layoutFooter(List<View> list)
	{
		// If both columns are empty, both still equal headerY, so footers follow the headers
		// directly.
		footerY = Math.max(leftY, rightY);
		int x = getPaddingLeft();

		for (int i = 0, count = list.size(); i < count; i++)
		{
			View cur = list.get(i);
			if (cur.getVisibility() == GONE)
			{
				continue;
			}

			int width = cur.getMeasuredWidth();
			int height = cur.getMeasuredHeight();

			LayoutParams lp = (LayoutParams) cur.getLayoutParams();
			footerY += lp.topMargin;

			layoutChild(cur, x + lp.leftMargin, footerY, width, height);

			footerY += height + lp.bottomMargin;
		}
	}

	private int getVirtualChildCount()
	{
		return getChildCount();
	}

	private View childAt(int index)
	{
		return getChildAt(index);
	}

	/**
	 * Children get exactly their measured size at the given top-left corner.
	 */
	private void layoutChild(View child, int l, int t, int width, int height)
	{
		child.layout(l, t, l + width, t + height);
	}

	/**
	 * Extends LinearLayout.LayoutParams to get margins; position holds the band code from the
	 * class comment.
	 */
	public static class LayoutParams extends LinearLayout.LayoutParams implements LayoutSizeHelper.SizeLayoutParams
	{
		public int position;

		public LayoutSizeHelper.SizeInfo baseAttrs;

		public LayoutParams(Context context, AttributeSet attrs)
		{
			super(context, attrs);
			// The super constructor has already run setBaseAttributes by the time baseAttrs is
			// assigned here.
			baseAttrs = LayoutSizeHelper.parseSizeInfo(context, attrs);

			final TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.LocationLayout);
			// Reads the attribute at index 0 of the LocationLayout styleable; without it the child
			// becomes a header (2).
			position = a.getInt(0, 2);
			// The TypedArray is recycled at once and must not be read after this line.
			a.recycle();
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		@Override
		public LayoutSizeHelper.SizeInfo getSizeInfo() {
			// Params built in code never parse attributes, so an empty SizeInfo is created on
			// first request and reused afterwards.
			if (baseAttrs == null) {
				baseAttrs = new LayoutSizeHelper.SizeInfo();
			}
			return baseAttrs;
		}

		/**
		 * Hands the attribute array and indices to the helper in place of the framework's own
		 * width and height reading.
		 */
		@Override
		protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
			LayoutSizeHelper.fetchWidthAndHeight(this, a, widthAttr, heightAttr);
		}
	}
}
