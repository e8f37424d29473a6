/*
 * Drawing contract for chart views: each method paints one layer, X axis, Y axis, grid or
 * background, onto the canvas with the given paint, using settings from the shared GlobalRenderer.
 */
package gz.calrovia.weightchart.view;

import android.graphics.Canvas;
import android.graphics.Paint;

import gz.calrovia.weightchart.renderer.GlobalRenderer;

public interface ChartViewInterface {

	public abstract void drawXAxis(Canvas canvas, Paint paint,
			GlobalRenderer global);

	public abstract void drawYAxis(Canvas canvas, Paint paint,
			GlobalRenderer global);

	public abstract void drawGrid(Canvas canvas, Paint paint,
			GlobalRenderer global);

	public abstract void drawBackground(Canvas canvas, Paint paint,
			GlobalRenderer global);

}
