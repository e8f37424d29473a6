/*
 * Static helpers that copy display settings and chart data into a GlobalRenderer and derive axis
 * scales from the data. Each reset method stores the X type, tick count, start and unit, computes
 * the pixel gap between X ticks, stores the X series, derives unit and start for both Y axes, and
 * only then calls resetGlobalRendererData so the chart reloads a fully updated renderer. The Y
 * helpers read back the unit they just stored when computing the start, so the unit is always set
 * first.
 */
package gz.calrovia.weightchart.tool;

import android.graphics.Typeface;

import gz.calrovia.weightchart.renderer.GlobalRenderer;
import gz.calrovia.weightchart.view.XYChart;

import java.util.List;

public class XYChartTool {
	/**
	 * 设置绘图的基础颜色
	 * 
	 * @param renderer
	 * @param backgroundColor绘制背景颜色
	 * @param bgColor绘图背景颜色
	 *            x,y轴的构建颜色
	 * 
	 */
	public static void setChartBaseSettings(GlobalRenderer renderer,
			int backgroundColor, int bgColor, int gridColor, boolean isShowGrid, boolean isXZoom, boolean isYZoom, boolean isMove,int xSpaceNum, int ySpaceNum,String noMeasureData) {
		// Each argument is copied into the renderer as given; nothing is checked or derived here.
		renderer.setBackgroundColor(backgroundColor);
		renderer.setChartBgColor(bgColor);
		renderer.setGridColor(gridColor);
		renderer.setShowGrid(isShowGrid);
		renderer.setXZoom(isXZoom);
		renderer.setYZoom(isYZoom);
		renderer.setMove(isMove);
		renderer.setXSpaceNum(xSpaceNum); 
		renderer.setYSpaceNum(ySpaceNum);
		renderer.setNoMeasureData(noMeasureData);
	}
	
	public static void setChartXYTextSettings(GlobalRenderer renderer,int textColor,float strokeWidth,Typeface tf,int textSize){
		renderer.setTextColor(textColor);
		renderer.setTextStrokeWidth(strokeWidth);
		renderer.setTextTypeface(tf);
		renderer.setTextSize(textSize);
	}

	/**
	 * 设置两个轴的单位
	 * 
	 * @param renderer
	 * @param yTitle
	 * @param ySecondTitle
	 * @param yTitleSize
	 * @param ySecondTitleSize
	 * @param yTitleColor
	 * @param ySecondTitleColor
	 * @param yTitleDistanceFromTop
	 * @param ySecondTitleDistanceFromTop
	 * @param showYSecondAxis
	 */
	public static void setChartTwoYSettings(GlobalRenderer renderer,
			String yTitle, String ySecondTitle, int yTitleSize,
			int ySecondTitleSize, int yTitleColor, int ySecondTitleColor,
			int yTitleDistanceFromTop, int ySecondTitleDistanceFromTop, boolean showYSecondAxis) {

		// Titles, sizes, colours and offsets for the two Y axes are stored as given; whether the
		// second axis shows is decided by the last flag.
		renderer.setYTitle(yTitle);
		renderer.setYSecondTitle(ySecondTitle);
		renderer.setYTitleSize(yTitleSize);
		renderer.setYSecondTitleSize(ySecondTitleSize);
		renderer.setYTitleColor(yTitleColor);
		renderer.setYSecondTitleColor(ySecondTitleColor);
		renderer.setYTitleDistanceFromTop(yTitleDistanceFromTop);
		renderer.setYSecondTitleDistanceFromTop(ySecondTitleDistanceFromTop);
		renderer.setShowYSecondAxis(showYSecondAxis);
	}

	/**
	 * 计算Y轴的单位值PixelsPerUnit 和最小刻度PanMin
	 * 
	 * @param list
	 * @param targetWeight
	 */
	public static void setYValueAndPanMinUnitWithList(GlobalRenderer renderer,
			List<float[]> list, int targetWeight) {

		// The raw series is stored before any scaling, so an empty list still replaces the
		// previous series.
		renderer.setYValue(list);

		// With no data the axis is placed below the target: with the unit at 20 the start is
		// targetWeight - 80, e.g. 60 gives -20.
		if (list.isEmpty()) {
			renderer.setYPixelsPerUnit(20);
			renderer.setYPanMin(targetWeight + renderer.getYPixelsPerUnit()
					* (-4));
		} else if (list.size() >= 1) {

			// 1.0获得最大值与最小值

			float max = 0;
			float min = 0;

			float[] areaDatas = new float[list.size() - 1];

			for (int i = 0; i < list.size(); i++) {
				float[] value = list.get(i);

				// Only a non-empty first array seeds max and min; if it is null or empty both stay
				// 0, so 0 is counted in the range.
				if (value != null && value.length > 0 && i == 0) {
					max = value[0];
					min = value[0];
				}
				if (value != null && value.length >= 1) {
					for (float f : value) {
						if (!(min < f))
							min = f;
						if (!(max > f))
							max = f;
					}
				}
			}
			// 2.0 设置Y轴的单位值
			renderer.setYPixelsPerUnit(20);
			// 3.0 设置Y轴的起始位置
			if (max == min) {
				// Both branches give the tens-truncated minimum minus 80: min 63.5 gives (int)63 /
				// 10 * 10 = 60, then 60 - 60 - 20 = -20 here and 60 - 80 = -20 below. Integer
				// division truncates toward zero, so a minimum of -15 gives -10.
				renderer.setYPanMin(renderer.getYPixelsPerUnit()
						* (-3)
						+ ((int) (min) / 10) * 10 - (float) 20);
			} else {
				renderer.setYPanMin((int) (min) / 10 * 10
						+ renderer.getYPixelsPerUnit() * (-4));
			}

			// Data spanning exactly 0 to 0 is treated like an empty list and falls back to
			// targetWeight - 80.
			if (max == 0.0f && min == 0.0f) {
				renderer.setYPixelsPerUnit(20);
				renderer.setYPanMin(targetWeight + renderer.getYPixelsPerUnit()
						* (-4));
			}
		}
	}

	public static void setYSecondValueAndPanMinUnitWithList(
			GlobalRenderer renderer, List<float[]> list, int targetWeight) {

		renderer.setYSecondValue(list);
		// With no data the second axis uses a unit of 10 and starts exactly at targetWeight rather
		// than below it.
		if (list.isEmpty()) {
			renderer.setYSecondPixelsPerUnit(10);
			renderer.setYSecondPanMin(targetWeight);
		} else if (list.size() >= 1) {

			// 1.0获得最大值与最小值
			float max = 0;
			float min = 0;

			float[] areadatas = new float[list.size() - 1];

			for (int i = 0; i < list.size(); i++) {
				float[] value = list.get(i);

				if (value != null && value.length > 0 && i == 0) {
					max = value[0];
					min = value[0];
				}
				// Every non-empty array widens the range. The first array also seeds max and min.
				if (value != null && value.length >= 1) {
					for (float f : value) {
						if (!(min < f))
							min = f;
						if (!(max > f))
							max = f;
					}
				}
			}

			// 2.0 设置Y轴的单位值
			renderer.setYSecondPixelsPerUnit(((((int) (max - min)) / 3 / 10) + 1) * 10);

			// 3.0 设置Y轴的起始位置
			if (max == min) {
				// A flat range makes the unit above 10, since (0 / 3 / 10 + 1) * 10 = 10. A single
				// flat array starts one ten lower, e.g. min 65 gives (int)55 / 10 * 10 = 50, while
				// several flat arrays start at 60.
				if (list.size() == 1) {
					renderer.setYSecondPanMin((((int) (min - 10)) / 10) * 10);
				} else {
					renderer.setYSecondPanMin(((int) min / 10) * 10);
				}
			} else {
				// For a real range the unit is the range split in three, truncated to tens, plus
				// one ten: max 85 and min 40 give 45 / 3 / 10 = 1, so 20, and the start is 40.
				renderer.setYSecondPanMin(((int) min / 10) * 10);
			}

			// All-zero data resets to unit 10 and start 0, not to targetWeight as the empty case
			// does.
			if (max == 0.0f && min == 0.0f) {
				renderer.setYSecondPixelsPerUnit(10);
				renderer.setYSecondPanMin(0);
			}
		}
	}
	
	/**
	 * 重新设置Chart绘图数据
	 * 
	 * @param chart
	 */
	public static void resetXYChart(XYChart chart, GlobalRenderer renderer,
			float levelUnreach, String type, long timePaddingYearMonth,
			long timePaddingDay, float xWidth) {
		renderer.setXType(type);
		// The tick count is stored before the spacing below because the divisor is read back
		// through getXSpaceNum.
		renderer.setXSpaceNum(levelUnreach);
		renderer.setXPanMin(timePaddingYearMonth);
		renderer.setXPixelsPerUnit(timePaddingDay);
		// A width of 0 means the renderer's own width is used; the margins are removed and the
		// rest split across the ticks, e.g. width 1080, margins 60 and 40, 7 ticks gives 980 / 7 =
		// 140.
		if (xWidth == 0) {
			renderer.setXSpace((renderer.getWidth() - renderer.getMarginLeft() - renderer
					.getMarginRight()) / renderer.getXSpaceNum());
		} else {
			renderer.setXSpace((xWidth - renderer.getMarginLeft() - renderer
					.getMarginRight()) / renderer.getXSpaceNum());
		}

		// Called last so the chart picks up every value set above.
		chart.resetGlobalRendererData(renderer);
	}

	/**
	 * 重新设置XY轴绘图渲染器参数及数据
	 * 
	 * @param chart
	 * @param renderer
	 * @param levelUnreach
	 * @param type
	 * @param timePaddingYearMonth
	 * @param timePaddingDay
	 * @param xWidth
	 * @param xValue
	 * @param yValue
	 * @param xSecondeValue
	 * @param ySecondeValue
	 * @param yMinValue
	 * @param ySecondMinValue
	 */
	public static void resetXYChart(XYChart chart,
			GlobalRenderer renderer, float levelUnreach, String type,
			long timePaddingYearMonth, long timePaddingDay, float xWidth,
			List<float[]> xValue, List<float[]> yValue,
			List<float[]> xSecondeValue, List<float[]> ySecondeValue,
			int yMinValue, int ySecondMinValue) {

		renderer.setXType(type);
		renderer.setXSpaceNum(levelUnreach);
		renderer.setXPanMin(timePaddingYearMonth);
		renderer.setXPixelsPerUnit(timePaddingDay);
		if (xWidth == 0) {
			renderer.setXSpace((renderer.getWidth() - renderer.getMarginLeft() - renderer
					.getMarginRight()) / renderer.getXSpaceNum());
		} else {
			renderer.setXSpace((xWidth - renderer.getMarginLeft() - renderer
					.getMarginRight()) / renderer.getXSpaceNum());
		}
		// X series are stored as given; only the Y series are scanned, each axis from its own list
		// and target.
		renderer.setXValue(xValue);
		renderer.setXSecondValue(xSecondeValue);
		setYValueAndPanMinUnitWithList(renderer, yValue, yMinValue);
		setYSecondValueAndPanMinUnitWithList(renderer, ySecondeValue,
				ySecondMinValue);
		// The chart is told to reload only after both Y axes have their new unit and start.
		chart.resetGlobalRendererData(renderer);
	}

	/**
	 * 重新设置XY轴绘图渲染器参数
	 * 
	 * @param chartView
	 * @param renderer
	 * @param levelUnreach
	 * @param type
	 * @param timePaddingYearMonth
	 * @param timePaddingDay
	 * @param xWidth
	 * @param xValue
	 * @param yValue
	 * @param xSecondeValue
	 * @param ySecondeValue
	 * @param yMinValue
	 * @param ySecondMinValue
	 */
	public static void resetWeekXYChart(XYChart chartView,
			GlobalRenderer renderer, float levelUnreach, String type,
			long timePaddingYearMonth, long timePaddingDay, float xWidth,
			List<float[]> xValue, List<float[]> yValue,
			List<float[]> xSecondeValue, List<float[]> ySecondeValue,
			int yMinValue, int ySecondMinValue) {

		// Runs the same steps in the same order as the thirteen-argument resetXYChart; only the
		// chart parameter's name differs.
		renderer.setXType(type);
		renderer.setXSpaceNum(levelUnreach);
		renderer.setXPanMin(timePaddingYearMonth);
		renderer.setXPixelsPerUnit(timePaddingDay);
		if (xWidth == 0) {
			renderer.setXSpace((renderer.getWidth() - renderer.getMarginLeft() - renderer
					.getMarginRight()) / renderer.getXSpaceNum());
		} else {
			renderer.setXSpace((xWidth - renderer.getMarginLeft() - renderer
					.getMarginRight()) / renderer.getXSpaceNum());
		}
		renderer.setXValue(xValue);
		renderer.setXSecondValue(xSecondeValue);
		setYValueAndPanMinUnitWithList(renderer, yValue, yMinValue);
		setYSecondValueAndPanMinUnitWithList(renderer, ySecondeValue,
				ySecondMinValue);
		chartView.resetGlobalRendererData(renderer);
	}

}
