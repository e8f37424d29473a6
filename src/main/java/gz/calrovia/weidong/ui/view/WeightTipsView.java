/*
 * Draws a pill-shaped bar: a dark green track across the whole view and a lighter green fill from
 * the left whose width is ratio times the view width. The view's height comes from a bitmap
 * resource, not from the layout.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import gz.calrovia.weidong.R;

public class WeightTipsView extends View
{

	public WeightTipsView(Context context)
	{
		super(context);
	}

	public WeightTipsView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public WeightTipsView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		//画背景
		Paint p = new Paint();

		p.setStyle(Paint.Style.FILL);

		p.setAntiAlias(true);

		RectF all = new RectF(0, 0, this.getWidth(), this.getHeight());

		p.setColor(0xff5b944c);
		// A corner radius of half the height makes both ends fully round.
		canvas.drawRoundRect(all, this.getHeight() / 2, this.getHeight() / 2, p);

		float w = this.getWidth() * ratio;

		// The fill never gets narrower than half the height, so a tiny ratio still shows a round
		// cap; a width of 300, height of 20 and ratio of 0.01 give 3, which is raised to 10.
		if (w < this.getHeight() / 2)
		{
			w = this.getHeight() / 2;
		}

		RectF weight = new RectF(0, 0, w, this.getHeight());
		p.setColor(0xff6ce72f);

		canvas.drawRoundRect(weight, this.getHeight() / 2, this.getHeight() / 2, p);

	}

	/**
	 * The fraction of the width to fill, 0.1 by default; setRatio does not clamp it.
	 */
	float ratio = (float) 0.1;

	public void setRatio(float ratio)
	{
		this.ratio = ratio;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// The bitmap is decoded once and kept. Its height times 0.8 becomes the view's height
		// whatever the height spec says, while the width follows the spec.
		if (bitmap == null)
		{
			bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.color_a);
		}
		float height = (float) (bitmap.getHeight() * 0.8);

		setMeasuredDimension(width, (int) height);

	}

	Bitmap bitmap;
}
