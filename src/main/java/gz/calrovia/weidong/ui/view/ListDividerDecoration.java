/*
 * Draws a divider for each visible RecyclerView child using the theme's list divider drawable,
 * plus a filled rectangle in a given colour when built with a size and colour. getItemOffsets
 * reserves dividerSize pixels below every item whatever the orientation. onDraw picks one of two
 * drawing passes by orientation and recomputes positions from the children's current bounds on
 * every frame.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 分割线装饰
 */

public class ListDividerDecoration extends RecyclerView.ItemDecoration
{

	/**
	 * Read through obtainStyledAttributes so the divider follows the current theme.
	 */
	private static final int[] ATTRS = new int[] { android.R.attr.listDivider };

	private Drawable divider;

	private int orientation;

	private Paint paint;

	/**
	 * Thickness in pixels for both the offset and the drawn rectangle; the drawable is stretched
	 * to these bounds instead of using its own size.
	 */
	private int dividerSize = 2;

	/**
	 * Pixels added to the start of each divider, which indents horizontal lines from the left and
	 * shifts vertical strips to the right.
	 */
	public int offset = 0;

	public ListDividerDecoration(Context context, int orientation)
	{
		// Only the two LinearLayoutManager orientation constants are accepted; any other value
		// throws.
		if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL)
		{
			throw new IllegalArgumentException("请输入正确的参数！");
		}
		this.orientation = orientation;

		final TypedArray a = context.obtainStyledAttributes(ATTRS);
		divider = a.getDrawable(0);
		// The TypedArray must be recycled once read, and the kept drawable may be null if the
		// theme defines none.
		a.recycle();
	}

	public ListDividerDecoration(Context context, int orientation, int dividerSize, int color)
	{
		this(context, orientation);
		this.dividerSize = dividerSize;
		// Only this constructor creates paint, so the two-argument form draws just the drawable.
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.paint.setColor(color);
		this.paint.setStyle(Paint.Style.FILL);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
	{
		super.getItemOffsets(outRect, view, parent, state);
		// Replaces whatever the superclass set with a bottom-only inset, so a dividerSize of 2
		// leaves a 2-pixel gap under each item.
		outRect.set(0, 0, 0, dividerSize);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
	{
		super.onDraw(c, parent, state);
		if (orientation == LinearLayoutManager.VERTICAL)
		{
			drawVertical(c, parent);
		} else
		{
			drawHorizontal(c, parent);
		}
	}

	//绘制横向 item 分割线
	private void drawHorizontal(Canvas canvas, RecyclerView parent)
	{
		// Lines span the padded width of the list. For a child whose bottom is 100 with no margin
		// and a dividerSize of 2, the line covers 100 to 102, exactly the gap reserved by
		// getItemOffsets.
		final int left = parent.getPaddingLeft() + offset;
		final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
		final int childCount = parent.getChildCount();

		for (int i = 0; i < childCount; i++)
		{
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			final int top = child.getBottom() + params.bottomMargin;
			final int bottom = top + dividerSize;
			if (divider != null)
			{
				divider.setBounds(left, top, right, bottom);
				divider.draw(canvas);
			}
			// Because it is drawn after the drawable, the coloured rectangle covers it wherever
			// both exist.
			if (paint != null)
			{
				canvas.drawRect(left, top, right, bottom, paint);
			}
		}
	}

	//绘制纵向 item 分割线
	private void drawVertical(Canvas canvas, RecyclerView parent)
	{
		final int top = parent.getPaddingTop();
		final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			// Each strip starts just past the child's right edge and margin, spans the padded
			// height of the list and is dividerSize wide.
			final int left = child.getRight() + params.rightMargin + offset;
			final int right = left + dividerSize;
			if (divider != null)
			{
				divider.setBounds(left, top, right, bottom);
				divider.draw(canvas);
			}
			if (paint != null)
			{
				canvas.drawRect(left, top, right, bottom, paint);
			}
		}
	}
}
