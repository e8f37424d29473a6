/*
 * Keeps line and point size and color defaults in private fields with no accessors.
 */
package gz.calrovia.weightchart.renderer;

public class SeriesRenderer {
	/** 线宽 */
	private float lineSize = 2f;

	/** 线颜色 */
	private int lineColor = 0xF00;

	/** 线上点的大小 */
	private float linePointSize = 4f;

	/** 线上点的颜色 */
	private int linePointColor = 0xF0;
}
