/*
 * An ImageView that draws its image and then a row of white 15sp labels over it, one label per
 * equal-width slot across the view. The four default labels come from string resources and can be
 * replaced with setTexts.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.calrovia.common.util.DisplayUtils;

import gz.calrovia.weidong.R;

import java.util.ArrayList;

public class WeightColorView extends ImageView
{

	private Context context;

	private Paint textPaint = new Paint();

	ArrayList<String> texts;

	public WeightColorView(Context context)
	{
		this(context, null);
	}

	public WeightColorView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public WeightColorView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		this.context = context;
		texts = new ArrayList<String>();
		texts.add(context.getString(R.string.weight_thin));
		texts.add(context.getString(R.string.weight_ideal));
		texts.add(context.getString(R.string.weight_fat1));
		texts.add(context.getString(R.string.weight_fat2));
	}

	public void setTexts(ArrayList<String> textList)
	{
		// The caller's list is kept, not copied, so later edits to it show on the next redraw.
		// Null draws no labels, and the list must not be empty because the slot width divides by
		// its size.
		this.texts = textList;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		//画标题
		super.onDraw(canvas);
		int viewInterval = getWidth();
		if (texts != null)
		{
			textPaint.setColor(Color.WHITE);
			textPaint.setTextSize(DisplayUtils.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, this.getContext()));
			// The width is divided as ints before becoming a float. For example, 1000px over 4
			// labels gives 250, and with 45px text the first label starts at 0 + 250 - 125 - 45 =
			// 80.
			float w = viewInterval / texts.size();
			for (int i = 0; i < texts.size(); i++)
			{
				// The baseline sits one text size down, plus a quarter of the height less a
				// quarter of the text size; h/2 is integer division.
				canvas.drawText(texts.get(i), i * w + w - w / 2 - textPaint.getTextSize(), textPaint.getTextSize() + (this.getHeight() / 2 - (textPaint.getTextSize() / 2)) / 2, textPaint);
			}
		}

	}

	int viewWidth, viewHeight;

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// Recorded on each size change; onDraw reads getWidth and getHeight directly.
		viewWidth = w;
		viewHeight = h;
	}
}
