/*
 * Draws a circular progress indicator: a thin outer outline, a translucent ring with a white
 * progress arc starting at the top, a second outline inside the ring and a translucent filled
 * centre. All geometry is rebuilt in onDraw from the view size and the dp-based widths set in
 * init, and setProgress only stores the value and redraws.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import gz.calrovia.weidong.utils.DensityUtils;

public class UpdateDeviceProgressBar extends View
{
	private int maxProgress = 100;

	private int progress = 0;

	private RectF innerRect;

	private RectF outerRect;

	private Paint progressPaint;

	/**
	 * Starting values only; init replaces both with 5dp and 1dp converted to pixels.
	 */
	private int ringWidth = 15;

	private Context context;

	private int borderWidth = 3;

	private Paint borderPaint;

	public UpdateDeviceProgressBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		this.context = context;
		this.innerRect = new RectF();
		this.outerRect = new RectF();
		this.progressPaint = new Paint();

		this.ringWidth = DensityUtils.dp2px(getContext(), 5);
		this.borderWidth = DensityUtils.dp2px(getContext(), 1);

		this.progressPaint.setAntiAlias(true);
		this.progressPaint.setStrokeWidth(ringWidth);
		this.progressPaint.setStrokeCap(Paint.Cap.ROUND);

		this.borderPaint = new Paint();
		this.borderPaint.setAntiAlias(true);
		this.borderPaint.setStrokeWidth(borderWidth);
		this.borderPaint.setStyle(Paint.Style.STROKE);
		this.borderPaint.setColor(0x33FFFFFF);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		if (w != h)
		{
			// Drawing uses the smaller side measured from the top-left corner, so in a non-square
			// view the circles sit against the top or left edge.
			w = h = Math.min(w, h);
		}
		// 半透明白色
		this.progressPaint.setColor(0x22FFFFFF);
		// The paint ends each draw set to white, so the translucent colour has to be restored
		// before the background ring is drawn.
		canvas.drawColor(Color.TRANSPARENT);
		// 绘制外层描边圆
		outerRect.left = borderWidth / 2;
		// Insetting by half the stroke width keeps the outline inside the view; with a 2px border
		// in a 200px view the rect runs from 1 to 199.
		outerRect.top = borderWidth / 2;
		outerRect.right = w - borderWidth / 2;
		outerRect.bottom = h - borderWidth / 2;

		canvas.drawArc(outerRect, 0, 360, false, borderPaint);

		// 绘制进度圆环背景圆
		innerRect.left = outerRect.left + ringWidth * 2;
		// The ring's centre line sits two ring widths inside the outline. With a 10px ring this
		// rect runs from 21 to 179, and the second outline below sits another 20px in, from 41 to
		// 159.
		innerRect.top = outerRect.top + ringWidth * 2;
		innerRect.right = outerRect.right - ringWidth * 2;
		innerRect.bottom = outerRect.bottom - ringWidth * 2;

		progressPaint.setStyle(Paint.Style.STROKE);
		canvas.drawArc(innerRect, 0, 360, false, progressPaint);

		outerRect.left = innerRect.left + ringWidth * 2;
		outerRect.top = innerRect.top + ringWidth * 2;
		outerRect.right = innerRect.right - ringWidth * 2;
		outerRect.bottom = innerRect.bottom - ringWidth * 2;
		canvas.drawArc(outerRect, 0, 360, false, borderPaint);

		// 填充中心圆
		progressPaint.setStyle(Paint.Style.FILL);
		// The centre circle's radius is half the second outline's width, which is 59px in that
		// example.
		canvas.drawCircle(w / 2, h / 2, outerRect.width() / 2, progressPaint);

		// 绘制前进进度
		progressPaint.setColor(Color.WHITE);
		progressPaint.setStyle(Paint.Style.STROKE);
		// The sweep is progress over maxProgress times 360, clockwise from 270 degrees (the top),
		// so a progress of 25 gives a 90-degree quarter arc.
		canvas.drawArc(innerRect, 270, (float) progress / (float) maxProgress * 360, false, progressPaint);
	}

	public void setProgress(int progress)
	{
		// The value is stored without clamping.
		this.progress = progress;
		invalidate();
	}
}
