/*
 * Bar entry whose value is split into colored segments. The entry's y is the sum of the segment
 * values, and each segment's share of that sum becomes one band in a vertical LinearGradient. The
 * gradient is built on first request and cached until the segments or colors change.
 */
package gz.calrovia.weidong.ui.chart.colorbar;

import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.github.mikephil.charting.data.BarEntry;

/**
 *  条形图颜色条目
 */

public class ColorBarEntry extends BarEntry {

	/**
	 * Segment values, one per color in mYAxisColor; generate requires both arrays to have the same
	 * length.
	 */
	private float[] mYAxis;
	private int[] mYAxisColor;

	private LinearGradient mLinearGradient;


	public ColorBarEntry(float x, float y) {
		super(x, y);
	}

	/**
	 * The y passed to the parent is a placeholder 0, replaced at once by the sum of the segments.
	 */
	public ColorBarEntry(float x, float[] yAxis, int[] colors) {
		super(x, 0);
		setY(sumY(yAxis));
		mYAxis = yAxis;
		mYAxisColor = colors;
	}

	/**
	 * The first call's coordinates decide the cached gradient; later calls return it unchanged,
	 * even with different coordinates.
	 */
	public LinearGradient getLinearGradient(float startX, float startY, float stopX,
											float stopY) {
		if (mLinearGradient == null) {
			mLinearGradient = generate(startX, startY, stopX, stopY);
		}
		return mLinearGradient;
	}


	/**
	 * Returns null when colors are missing, empty or not matched one to one with segments; the
	 * renderer then sets that null as the shader.
	 */
	private LinearGradient generate(float startX, float startY, float stopX, float stopY) {
		if (mYAxisColor == null) {
			return null;
		}
		if (mYAxisColor.length == 0) {
			return null;
		}
		if (mYAxisColor.length != mYAxis.length) {
			return null;
		}
		// Each segment gets two stops in the same color so bands stay solid. Example: segments
		// {30, 70}, y=100 give positions 0, 0.3, 0.31, 1.01, and the last is then clamped to 1.0.
		int[] colors = new int[mYAxisColor.length * 2];
		float[] positions = new float[colors.length];
		float height = 0f;
		for (int i = 0; i < mYAxis.length; i++) {
			float y = mYAxis[i];
			colors[i * 2] = mYAxisColor[i];
			positions[i * 2] = height;
			colors[i * 2 + 1] = mYAxisColor[i];
			positions[i * 2 + 1] = height + y / getY();
			height = positions[i * 2 + 1] + 0.01f;
		}
		positions[positions.length - 1] = 1.0f;
		// Only startY and stopY are used, so the gradient runs vertically at x 0.
		LinearGradient linearGradient = new LinearGradient(
				0,
				startY, 0, stopY, colors, positions, Shader.TileMode.REPEAT);
		return linearGradient;
	}

	public ColorBarEntry setLinearGradient(LinearGradient mLinearGradient) {
		this.mLinearGradient = mLinearGradient;
		return this;
	}

	public int[] getYAxisColor() {
		return mYAxisColor;
	}

	/**
	 * Clearing the cache makes the next getLinearGradient call rebuild the gradient from the new
	 * colors.
	 */
	public ColorBarEntry setYAxisColor(int[] YAxisColor) {
		mYAxisColor = YAxisColor;
		mLinearGradient = null;
		return this;
	}

	public float[] getYAxis() {
		return mYAxis;
	}

	public ColorBarEntry setYAxis(float[] yAxis) {
		mYAxis = yAxis;
		mLinearGradient = null;
		return this;
	}

	private float sumY(float[] y) {
		float result = 0;
		for (float val : y) {
			result += val;
		}
		return result;
	}


}
