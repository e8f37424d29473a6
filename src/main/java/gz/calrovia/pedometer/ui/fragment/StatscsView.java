/*
 * Draws one rounded bar for each entry of an int array, with each height scaled against the
 * largest entry, plus numeric labels along the bottom edge. setData stores the arrays and requests
 * a redraw, and onDraw works out bar spacing from the current width on every pass.
 */
package gz.calrovia.pedometer.ui.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class StatscsView extends View {

	private Paint axisPaint, gridPaint, textPaint, barPaint;

	private int[] values;
	private int barColor= 0xffffa93a;
	private String[] labels = { "80000", "60000", "40000", "20000", "0" };
	/**
	 * Five zeros until setData replaces the array. The array length sets the label spacing in
	 * onDraw.
	 */
	private int[] labelValues = new int[5];

	public StatscsView(Context context) {
		super(context);
		initPaints(context, null);
	}

	public StatscsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints(context, attrs);
	}

	private void initPaints(Context context, AttributeSet attrs) {
		axisPaint = new Paint();
		gridPaint = new Paint();
		textPaint = new Paint();
		barPaint = new Paint();

		axisPaint.setColor(Color.DKGRAY);
		gridPaint.setColor(Color.LTGRAY);
		textPaint.setColor(Color.parseColor("#ababab"));
		textPaint.setTextSize(30);
	}

	/**
	 * 更新统计图表的数据
	 * 
	 * @param values
	 * @param labelValues
	 */
	public void setData(int[] values, int[] labelValues) {
		this.values = values;
		this.labelValues = labelValues;
		// postInvalidate allows the redraw to be requested from a thread other than the UI thread.
		this.postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = this.getWidth(), height = this.getHeight();

		gridPaint.setTextAlign(Paint.Align.CENTER);

		int lineSize = 4;
		for (int i = 0; i < lineSize; i++) {
		}
		int textY = (int) textPaint.getFontMetrics().descent;
		textPaint.setTextAlign(Paint.Align.RIGHT);
		for (int j = 0; j < labels.length; j++) {
		}

		// With no values nothing is drawn, so the view stays blank until setData supplies data.
		if (values == null || values.length <= 0)
			return;
		// Bars are spaced evenly across the width minus 10 px. For example, width 310 with 30
		// values gives a step of 10, so bar i is centred at 10 * (i + 1).
		int perRealLength = (width - 10) / values.length;
		int perLabelLength = (width - 10) / labelValues.length;

		// perValue becomes the largest value, which every bar is scaled against. It stays 0 when
		// no value is positive.
		float perValue = 0;
		for (int j = 0; j < values.length; j++) {
			if (values[j] > perValue)
				perValue = values[j];
		}

		for (int i = 0; i < labelValues.length; i++) {
			// Each label's x position uses its own number as a bar position, and its baseline sits
			// on the bottom edge of the view.
			canvas.drawText(labelValues[i] + "", perRealLength * (labelValues[i] + 1) + 2, height , textPaint);
		}

		for (int i = 0, count = values.length; i < count; i++) {
			float progress = values[i];
			// scale is the fraction of the drawing height left empty above the bar. For example,
			// value 240 with maximum 480 gives 0.5, so the top sits halfway down. When perValue is
			// 0, scale 1 draws a flat bar.
			float scale = (perValue != 0 ? (1 - progress / perValue) : 1);
			barPaint.setColor(barColor);
			RectF rf = new RectF();
			rf.left = perRealLength * (i+1) - 10;
			rf.right = perRealLength * (i+1) + 10;
			rf.top = (height - 50) * scale;
			// Bars stop 50 px above the bottom edge, leaving room for the labels.
			rf.bottom = height - 50;
			canvas.drawRoundRect(rf, 5, 5, barPaint);
		}

	}
}
