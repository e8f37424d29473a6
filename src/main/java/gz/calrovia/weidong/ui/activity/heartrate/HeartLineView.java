/*
 * Draws integer samples as stroked line segments with a vertical gradient, on top of the normal
 * image content. setData must run before the line appears, because onDraw skips drawing while
 * gradient is null. setData stores the points and scale, sizes the chart from the screen width and
 * density-converted constants, and builds the gradient. Samples are spaced evenly across the width
 * and scaled so that maxValue reaches the top.
 */
package gz.calrovia.weidong.ui.activity.heartrate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calrovia.common.Logger;

import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.utils.DensityUtils;
import gz.calrovia.weidong.utils.DisplayUtils;

/**
 * 线条
 */
@Deprecated
public class HeartLineView extends ImageView {

	int[] dataPoints;
	Paint paint = null;
	Shader gradient = null;
	int width = 0;
	int height = 0;
	int maxValue;
	Context context;

	public HeartLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		this.context = context;
	}

	public HeartLineView(Context context) {
		super(context);
		paint = new Paint();
		this.context = context;
	}

	public void setData(int[] colors, float[] positions, int[] dataPoints,
			int maxValue) {
		this.dataPoints = dataPoints;
		this.maxValue = maxValue;
		width = DisplayUtils.getScreenWidth(context)
				- DensityUtils.dip2px(context,LSConstant.maxHeight);
		height = DensityUtils.dip2px(context,LSConstant.minWeight);
		gradient = new LinearGradient(0, 0, 0, height, colors, positions,
				Shader.TileMode.CLAMP);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (gradient != null) {
			paint.setShader(gradient);
			paint.setAntiAlias(true);
			paint.setStrokeWidth(3f);
			paint.setStyle(Paint.Style.STROKE);

			Path path = new Path();
			// Each sample gets an equal slice of the width; for example, a width of 600 with 30
			// points gives 20 px per step.
			float xPerWidth = (float) width / dataPoints.length;
			float xcount = 0;
			for (int i = 0; i < dataPoints.length; i++) {

				if (i == 0) {
					if (dataPoints[0] == 0) {
						// A leading zero is skipped; xcount stays 0, so sample 1 is still placed
						// one step in.
						continue;
					} else {
						float data = (float) dataPoints[0] / maxValue * height;
						int y = Math.round(data);
					}
				} else {
					float x = xcount + xPerWidth;
					float data = (float) dataPoints[i] / maxValue;
					// Canvas y grows downward, so the value is flipped: maxValue maps to 0 and
					// zero maps to height.
					int y = height - Math.round(data * height);

					Logger.debug("tag", "data:" + y);

					// A segment is drawn only when both of its ends are nonzero, so zero samples
					// leave gaps.
					if (dataPoints[i] != 0) {
						float data_last = (float) dataPoints[i - 1] / maxValue;
						int y_last = height - Math.round(data_last * height);

						if (dataPoints[i - 1] != 0) {
							path.reset();
							path.moveTo(xcount, y_last);
							path.lineTo(x, y);

							canvas.drawPath(path, paint);
						}
					}

					// x advances even across gaps, which keeps later points in their own slots.
					xcount = x;
				}
			}

			Logger.info("tag:", "xcount:" + xcount);
		}
	}
}
