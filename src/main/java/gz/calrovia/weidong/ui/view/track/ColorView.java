/*
 * Paints a vertical colour gradient over its whole canvas after the normal view drawing, running
 * from a start colour at the top to a fixed bottom resource colour at the display height.
 * setStartColor supplies the top colour and throttles redraws, so it can be called many times per
 * second without a redraw on every call.
 */
package gz.calrovia.weidong.ui.view.track;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.utils.DisplayUtils;

public class ColorView extends View{

	public boolean active;

	private Paint paint;
	/** 进度条动画渐变起始颜色 **/
	private int startColor;
	/** 进度条动画渐变结束颜色 **/
	private int endColor;

	private int bottomColor;

	private int[] colors = new int[2];
	private float[] positions = new float[2];

	private float gradientStart;

	/** 进度条渐变绘制高度 **/
	private float gradientHeight;
	private boolean drawGradient = true;

	public ColorView(Context context) {
		super(context);
		initPaint(context, null, 0);
	}

	public ColorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint(context, attrs, 0);
	}

	public ColorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint(context, attrs, defStyle);
	}

	private void initPaint(Context context, AttributeSet attrs, int defStyle) {
		paint = new Paint();

		/** 进度条动画颜色渐变位置起始点 **/
		positions[0] = 0;
		positions[1] = 1;

		this.bottomColor=ContextCompat.getColor(CalroviaApplication.getInstance(),R.color.track_bg_color_bottom);
		paint.setStyle(Paint.Style.FILL);

		// The gradient spans the display height rather than the view height, so a view shorter
		// than the display shows only the upper part of the blend.
		this.gradientHeight = DisplayUtils.getDisplayHeight(CalroviaApplication.getInstance());

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	public void setIsDrawLinearGradient(boolean isDraw) {
		this.drawGradient = isDraw;
	}

	@Override
	public void draw(Canvas canvas) {

		super.draw(canvas);

		if (drawGradient) {

			// The bottom entry is reset to bottomColor on every draw, so the gradient ends at that
			// colour whatever setEndColor stored; CLAMP extends the edge colours past either end.
			colors[1] = bottomColor;
			LinearGradient shader = new LinearGradient(0, 0, 0, gradientHeight, colors, positions, Shader.TileMode.CLAMP);
			paint.setShader(shader);

			canvas.drawPaint(paint);
		}

	}

	public int getStartColor() {
		return startColor;
	}

	private long lastInvalidateTime;

	/** 此属性值变化时触发刷新UI效果 **/
	public void setStartColor(int startColor) {
		this.startColor = startColor;

		colors[0] = startColor;

		// Redraws at most once per 100 ms: calls at 0, 50 and 120 ms invalidate at 0 and 120, and
		// the colour from the 50 ms call waits in colors[0] until a redraw. The first call always
		// redraws because lastInvalidateTime starts at zero.
		if (System.currentTimeMillis() - lastInvalidateTime > 100) {
			invalidate();
			lastInvalidateTime = System.currentTimeMillis();
		}

	}

	public int getEndColor() {
		return endColor;
	}

	public void setEndColor(int endColor) {
		this.endColor = endColor;
		colors[1] = endColor;
	}

    public void clearState() {

    }
}
