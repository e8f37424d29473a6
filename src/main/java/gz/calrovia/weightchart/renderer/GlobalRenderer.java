/*
 * Holds the settings a chart drawing reads: canvas size and margins, axis ranges and scale, grid,
 * axis, label and title styling, per-series line and point styling, calendar words, and the x and
 * y value lists for a primary and a secondary y axis. It computes no layout and draws nothing.
 * Setters store their argument as given, with no range or null checks. Getters hand back the
 * stored value, or the very same array or list object, so the caller and this renderer share one
 * collection. The one method with logic, getPointColor, hands point coloring to an optional
 * callback and falls back to a fixed value when none is set; nothing here orders the calls, so
 * setters may run in any order and more than once.
 */
package gz.calrovia.weightchart.renderer;

import android.graphics.Color;
import android.graphics.Paint.Style;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/**
 * A fresh instance carries only the declared defaults. The styling arrays, the line style list,
 * the x label lists and xType begin as null and stay null until their setters run, while the four
 * value lists begin as empty lists.
 */
public class GlobalRenderer {

    /**
     * Optional hook that getPointColor reads on each call. It starts null, and because it has
     * package access, classes in this package can assign it without going through
     * setCallBackInterface.
     */
    CallBackPointColorInterface callback = null;

    /**
     * 是否去掉二级Y值中的0
     */
    private boolean isRemoveZeroSecondYValue = false;

    /*************** 年月周的自定义文字 ***************/
    /**
     * 分别是 日，一，二，三，四，五，六
     */
    private String[] weekArray = new String[]{"日", "一", "二", "三", "四", "五", "六"};

    /**
     * 星期
     */
    private String day = "日";

    /**
     * 月
     */
    private String month = "月";

    /**
     * 年
     */
    private String year = "年";

    /**
     * Size starts at 0 by 0 and changes only through setWidth and setHeight; nothing in this class
     * measures a view, so it stays 0 until a caller supplies it.
     */
    private int width = 0;
    private int height = 0;

    /**
     * Each margin starts at 10; they can be set one by one or all four together with setMargins.
     */
    private float marginLeft = 10;
    private float marginRight = 10;
    private float marginTop = 10;
    private float marginBottom = 10;

    /**
     * Both background colors start with the same value and are set independently of each other.
     */
    private int backgroundColor = 0xffffff;
    private int chartBgColor = 0xffffff;

    /******************** 网格 *******************/
    private boolean showGrid = true;
    private float girdSize = 1;
    private boolean gridHorizontally = true;
    private boolean gridVertically = true;
    /**
     * The grid shows by default in both directions. The three flags are independent, so turning
     * off showGrid leaves gridHorizontally and gridVertically as they were.
     */
    private int gridColor = Color.BLACK;

    /******************* x轴 ***********************/

    private boolean showXAxis = true;
    /**
     * Axis stroke size defaults to 2 and label text size to 12, separate from the general textSize
     * of 20 declared further down.
     */
    private float xAxisSize = 2;
    private int xAxisColor = 0xaaaaaa;
    private boolean showXLabel = true;
    private int xLabelColor = 0xaaaaaa;
    private float xLabelTextSize = 12;

    /**
     * Zoom starts off on both axes while move starts on; these flags are only stored and read
     * back, through isXZoom, isYZoom and isMove.
     */
    private boolean xZoom = false;
    private boolean yZoom = false;
    private boolean move = true;

    /**
     * The value range defaults to 0 through 10 on x and 0 through 100 on y.
     */
    private float minX = 0.0f;
    private float maxX = 10.0f;
    private float minY = 0.0f;
    private float maxY = 100.0f;

    /**
     * offsetLeft=0
     */
    private float offsetLeft = 0.0f;

    /**
     * offsetTop=0
     */
    private float offsetTop = 0.0f;

    /**
     * 总共有多少条横向网格线
     */
    private float xSpaceNum = 5;

    /**
     * 总共有多少条纵向网格线
     */
    private float ySpaceNum = 5;

    /**
     * Starts as four values. setPanLimits swaps in the caller's array and getPanLimits returns
     * this same array, so writing an element through either reference changes the limits every
     * reader sees.
     */
    private float[] panLimits = new float[]{-100, 100, -100, 100};

    /**
     * Created once per instance during construction, asking Typeface for the named family in bold;
     * only setTextTypeface replaces it.
     */
    private Typeface textTypeface = Typeface.create("宋体", Typeface.BOLD);

    /**
     * General text size, kept apart from the x and y label sizes of 12 and the y title sizes,
     * which have their own fields.
     */
    private float textSize = 20;

    /**
     * The flag and the value are independent: setting yGoalVale does not turn showYGoal on, and
     * the value stays 0 until set.
     */
    private boolean showYGoal = false;
    private float yGoalVale = 0.0f;
    private int yGoalLineColor = 0xaaaaaa;

    private boolean showLegend = false;
    /**
     * Starts as an empty list, not null, so it can be read before any data is set. setXValue may
     * replace it with any list, null included, and stores that reference itself.
     */
    private List<float[]> xValue = new ArrayList<float[]>();


    /***********************一级纵轴 ******************************/
    private List<float[]> yValue = new ArrayList<float[]>();

    /** true 表示显示Y轴标签 */
    private boolean showYLabel = true;
    /**
     * Y label size and color mirror the x label defaults of 12 and the same color value.
     */
    private float yLabelTextSize = 12;
    private int yLabelColor = 0xaaaaaa;

    private boolean showYAxis = true;
    private float yAxisSize = 2;
    private int yAxisColor = 0xaaaaaa;


    /*********************** 二级级纵轴 ************************************/

    private boolean showYSecondAxis = false;
    /**
     * Secondary y data starts empty. showYSecondAxis stays false until it is set, and filling this
     * list does not change that flag.
     */
    private List<float[]> ySecondValue = new ArrayList<float[]>();

    /**
     * Second x list, starting as an empty list like the other three value lists.
     */
    private List<float[]> xSecondValue = new ArrayList<float[]>();


    /***************************** 间距 ***********************************/
    /**
     * <p>X方向上2点之间的距离
     */
    private float xSpace = 10;

    /**
     * <p>
     * Y方向上2点之间的距离
     */
    private float ySpace = 10;


    /**
     * These three have no initializer, so getXLabels, getXTextLabelLocations and getXType return
     * null until set.
     */
    private List<Double> xLabels;
    private List<Double> xTextLabelLocations;
    private String xType;

    /**
     * 这个值在实现x轴左右移动时用到看
     */
    private long xPanMin = 0;

    /**
     * 一级Y，Y方向上2点之间的距离
     */
    private float yPanMin = 0;

    /**
     * 二级Y，2点之间的距离
     */
    private float ySecondPanMin = 0;

    /**
     * The x scale is a long, unlike the float y scales, so fractional x values cannot be stored: a
     * caller wanting 2.5 pixels per unit must round it, for example to 2, before calling
     * setXPixelsPerUnit. xPanMin above is also a long.
     */
    private long xPixelsPerUnit = 1;
    /**
     * Minimum pixels per unit defaults to 0.1 on both axes; no setter checks that the current
     * scale stays at or above it.
     */
    private float xMinPixelsPerUnit = 0.1f;
    private float yMinPixelsPerUnit = 0.1f;

    /**
     * X下标的初始值（就是X轴上原点处，默认从0开始）
     */
    private float xMinLocation = 0;

    /**
     * Y下标的初始值（就是Y轴上原点处，默认从0开始）
     */
    private float yMinLocation = 0;


    private int textColor = Color.BLACK;
    private float textStrokeWidth = 1;

    /** Y方向上单位的像素值,与之相乘就得到要显示的刻度值 */
    private float yPixelsPerUnit = 1;

    /** 二级Y方向上单位的像素值,与之相乘就得到要显示的刻度值 */
    private float ySecondPixelsPerUnit = 1;

    /**
     * Both lengths default to 10000 and, like the other fields, are only stored and returned here.
     */
    private float showYTextLength = 10000f;
    private float showYSecondTextLength = 10000f;

    /**
     * 一级y轴标题
     */
    private String yTitle = "Y1";

    /**
     * 二级y轴标题
     */
    private String ySecondTitle = "Y2";

    private int yTitleColor = 0;
    private int ySecondTitleColor = 0;

    /**
     * 一级y轴标题距顶部的距离
     */
    private int yTitleDistanceFromTop = 0;

    /**
     * 二级y轴标题距顶部的距离
     */
    private int ySecondTitleDistanceFromTop = 0;

    /**
     * 一级y轴标题字号
     */
    private int yTitleSize = 20;

    /**
     * 二级Y轴标题字号
     */
    private int ySecondTitleSize = 20;

    /**
     * 二级线的颜色
     */
    private int secondLineColor = Color.BLUE;

    /**
     * 二级点的颜色
     */
    private int secondPointColor = Color.BLACK;

    /**
     * 二级线的样式
     */
    private Style secondLineStyle = Style.FILL;
    /**
     * Stored as an int, unlike the float entries of pointSizes, so setSecondPointSize takes whole
     * sizes only.
     */
    private int secondPointSize = 5;


    /**
     * 当前的时间
     */
    private int timeOfYear = 2012;
    /**
     * Text fields from here on default to empty strings rather than null; the lineStyles array
     * further down is the exception and starts null.
     */
    private String timeOfMonth = "";

    /**
     * 无数据时的文字
     */
    private String noMeasureData = "";


    /**
     * 线宽
     */
    private float lineStrokeWidth = 2;

    /**
     * X轴标题文字
     */
    private String xValueTitle = "";

    private String secondYValueTitle = "";


    /**
     * X轴的值单位
     */
    private String xValueUnit = "";

    /**
     * 二级y轴的单位
     */
    private String secondYValueUnit = "";

    /**
     * Each of these is read and written as a whole. Setters keep the caller's array or list
     * itself, so later edits by the caller show up here, and nothing checks that the arrays have
     * matching lengths.
     */
    private String[] lineStyles;

    private int[] pointColors;
    private int[] pointGoalColors;
    private float[] pointSizes;
    private Style[] pointStyles;
    private List<float[]> lineStyle;
    private int[] lineColors;

    /**
     * The body is empty: all state comes from the declarations above, so changing a default means
     * editing its field.
     */
    public GlobalRenderer(){
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Returns whatever was last set, possibly null.
     */
    public CallBackPointColorInterface getCallBackInterface() {
        return callback;
    }

    public int getChartBgColor() {
        return chartBgColor;
    }

    /**
     * @return the day
     */
    public String getDay() {
        return day;
    }

    /**
     * @return the girdSize
     */
    public float getGirdSize() {
        return girdSize;
    }

    /**
     * @return the gridColor
     */
    public int getGridColor() {
        return gridColor;
    }

    /**
     * @return the height
     */
    public int getHeight() {
        return height;
    }

    public int[] getLineColors() {
        return lineColors;
    }

    /**
     * @return the lineStrokeWidth
     */
    public float getLineStrokeWidth() {
        return lineStrokeWidth;
    }

    public List<float[]> getLineStyle() {
        return lineStyle;
    }

    /**
     * @return the lineStyles
     */
    public String[] getLineStyles() {
        return lineStyles;
    }

    /**
     * @return the marginBottom
     */
    public float getMarginBottom() {
        return marginBottom;
    }

    /**
     * @return the marginLeft
     */
    public float getMarginLeft() {
        return marginLeft;
    }

    /**
     * @return the marginRight
     */
    public float getMarginRight() {
        return marginRight;
    }

    /**
     * @return the marginTop
     */
    public float getMarginTop() {
        return marginTop;
    }

    /**
     * @return the maxX
     */
    public float getMaxX() {
        return maxX;
    }

    /**
     * @return the maxY
     */
    public float getMaxY() {
        return maxY;
    }

    /**
     * @return the minX
     */
    public float getMinX() {
        return minX;
    }

    /**
     * @return the minY
     */
    public float getMinY() {
        return minY;
    }

    /**
     * @return the month
     */
    public String getMonth() {
        return month;
    }

    /**
     * @return the noMeasureData
     */
    public String getNoMeasureData() {
        return noMeasureData;
    }

    public float getOffsetLeft() {
        return offsetLeft;
    }

    public float getOffsetTop() {
        return offsetTop;
    }

    public float[] getPanLimits() {
        return panLimits;
    }

    /**
     * Gives the color of one point by passing all six arguments, in the same order, to the
     * callback's calculatePointColor and returning its result unchanged. The field is read on each
     * call, so a callback set or cleared later takes effect at the next point. With no callback
     * the result is the fixed value 1 for any arguments; for example groupIndex 0, x 3, y 60 and
     * groupIndex 2, x 9, y 80 both give 1.
     */
    public int getPointColor(int groupIndex, float x, float y, float average, float srcy1,
                             int gestation_age) {
        if (callback != null) {
            return callback.calculatePointColor(groupIndex, x, y, average, srcy1, gestation_age);
        } else {
            return 1;
        }
    }

    /**
     * Hands back the stored array itself, or null if it was never set; writing to an element
     * changes what every later reader gets.
     */
    public int[] getPointColors() {
        return pointColors;
    }

    public int[] getPointGoalColors() {
        return pointGoalColors;
    }

    /**
     * Shared the same way as the color arrays: the returned array is the stored one.
     */
    public float[] getPointSizes() {
        return pointSizes;
    }

    public Style[] getPointStyles() {
        return pointStyles;
    }

    /**
     * @return the secondLineColor
     */
    public int getSecondLineColor() {
        return secondLineColor;
    }

    /**
     * @return the secondLineStyle
     */
    public Style getSecondLineStyle() {
        return secondLineStyle;
    }

    public int getSecondPointColor() {
        return secondPointColor;
    }

    public int getSecondPointSize() {
        return secondPointSize;
    }


    /***************** 以下是二级纵轴的参数 **************************************************/

    public String getSecondYValueTitle() {
        return secondYValueTitle;
    }

    /***
     * 第二纵轴显示单位
     */
    public String getSecondYValueUnit() {
        return secondYValueUnit;
    }

    public float getShowYSecondTextLength() {
        return showYSecondTextLength;
    }

    public float getShowYTextLength() {
        return showYTextLength;
    }

    /**
     * @return the textColor
     */
    public int getTextColor() {
        return textColor;
    }

    /**
     * @return the textSize
     */
    public float getTextSize() {
        return textSize;
    }

    /**
     * @return the textStrokeWidth
     */
    public float getTextStrokeWidth() {
        return textStrokeWidth;
    }

    /**
     * @return the textTypeface
     */
    public Typeface getTextTypeface() {
        return textTypeface;
    }

    /**
     * @return the timeOfMonth
     */
    public String getTimeOfMonth() {
        return timeOfMonth;
    }

    /**
     * 获得当前的时间
     */
    public int getTimeOfYear() {
        return timeOfYear;
    }

    public String[] getWeekArray() {
        return weekArray;
    }

    /**
     * @return the width
     */
    public int getWidth() {
        return width;
    }

    /**
     * @return the xAxisColor
     */
    public int getXAxisColor() {
        return xAxisColor;
    }

    /**
     * @return the xAxisSize
     */
    public float getXAxisSize() {
        return xAxisSize;
    }

    public int getXLabelColor() {
        return xLabelColor;
    }

    /**
     * @return the xLabelTextSize
     */
    public float getXLabelTextSize() {
        return xLabelTextSize;
    }

    /**
     * Null until setXLabels runs.
     */
    public List<Double> getXLabels() {
        return xLabels;
    }

    /**
     * @return the xMinLocation
     */
    public float getXMinLocation() {
        return xMinLocation;
    }

    /**
     * @return the xMinPixelsPerUnit
     */
    public float getXMinPixelsPerUnit() {
        return xMinPixelsPerUnit;
    }

    /**
     * Returned as a long, matching setXPanMin.
     */
    public long getXPanMin() {
        return xPanMin;
    }

    /**
     * @return the xPixelsPerUnit
     */
    public long getXPixelsPerUnit() {
        return xPixelsPerUnit;
    }

    public List<float[]> getXSecondValue() {
        return xSecondValue;
    }

    public float getXSpace() {
        return xSpace;
    }

    public float getXSpaceNum() {
        return xSpaceNum;
    }

    /**
     * Null until setXTextLabelLocations runs.
     */
    public List<Double> getXTextLabelLocations() {
        return xTextLabelLocations;
    }

    public String getXType() {
        return xType;
    }

    /**
     * Returns the stored list itself, so edits made through it change the data here without
     * calling setXValue.
     */
    public List<float[]> getXValue() {
        return xValue;
    }

    public String getXValueTitle() {
        return xValueTitle;
    }

    /**
     * @return the xValueUnit
     */
    public String getxValueUnit() {
        return xValueUnit;
    }

    public int getYAxisColor() {
        return yAxisColor;
    }

    public float getYAxisSize() {
        return yAxisSize;
    }

    public int getYGoalLineColor() {
        return yGoalLineColor;
    }

    public float getYGoalVale() {
        return yGoalVale;
    }

    public int getYLabelColor() {
        return yLabelColor;
    }

    public float getYLabelTextSize() {
        return yLabelTextSize;
    }

    public float getYMinLocation() {
        return yMinLocation;
    }

    public float getYMinPixelsPerUnit() {
        return yMinPixelsPerUnit;
    }

    public float getYPanMin() {
        return yPanMin;
    }

    public float getYPixelsPerUnit() {
        return yPixelsPerUnit;
    }

    public float getYSecondPanMin() {
        return ySecondPanMin;
    }

    public float getYSecondPixelsPerUnit() {
        return ySecondPixelsPerUnit;
    }

    public String getYSecondTitle() {
        return ySecondTitle;
    }

    public int getYSecondTitleColor() {
        return ySecondTitleColor;
    }

    public int getYSecondTitleDistanceFromTop() {
        return ySecondTitleDistanceFromTop;
    }

    public int getYSecondTitleSize() {
        return ySecondTitleSize;
    }

    /**
     * The same list object that was set, or the initial empty list.
     */
    public List<float[]> getYSecondValue() {
        return ySecondValue;
    }

    public float getYSpace() {
        return ySpace;
    }

    public float getYSpaceNum() {
        return ySpaceNum;
    }

    public String getYTitle() {
        return yTitle;
    }

    public int getYTitleColor() {
        return yTitleColor;
    }

    public int getYTitleDistanceFromTop() {
        return yTitleDistanceFromTop;
    }

    public int getYTitleSize() {
        return yTitleSize;
    }

    /**
     * @return the yValue
     */
    public List<float[]> getYValue() {
        // Primary y list, shared with callers the same way as getXValue.
        return yValue;
    }

    /**
     * @return the year
     */
    public String getYear() {
        return year;
    }

    public boolean isGridHorizontally() {
        return gridHorizontally;
    }

    public boolean isGridVertically() {
        return gridVertically;
    }

    public boolean isMove() {
        return move;
    }

    /**
     * The getter keeps the field's is prefix, while its setter is named setRemoveZeroSecondYValue.
     */
    public boolean isRemoveZeroSecondYValue() {
        return isRemoveZeroSecondYValue;
    }

    public boolean isShowGrid() {
        return showGrid;
    }

    public boolean isShowLegend() {
        return showLegend;
    }

    public boolean isShowXAxis() {
        return showXAxis;
    }

    public boolean isShowXLabel() {
        return showXLabel;
    }

    public boolean isShowYAxis() {
        return showYAxis;
    }

    public boolean isShowYGoal() {
        return showYGoal;
    }

    public boolean isShowYLabel() {
        return showYLabel;
    }

    public boolean isShowYSecondAxis() {
        return showYSecondAxis;
    }

    public boolean isXZoom() {
        return xZoom;
    }

    public boolean isYZoom() {
        return yZoom;
    }

    /**
     * @param backgroundColor the backgroundColor to set
     */
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * Passing null removes the hook, after which getPointColor returns 1 again.
     */
    public void setCallBackInterface(CallBackPointColorInterface callback) {
        this.callback = callback;
    }

    public void setChartBgColor(int chartBgColor) {
        this.chartBgColor = chartBgColor;
    }

    /**
     * @param day the day to set
     */
    public void setDay(String day) {
        this.day = day;
    }

    /**
     * @param girdSize the girdSize to set
     */
    public void setGirdSize(float girdSize) {
        this.girdSize = girdSize;
    }

    /**
     * @param gridColor the gridColor to set
     */
    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
    }

    public void setGridHorizontally(boolean gridHorizontally) {
        this.gridHorizontally = gridHorizontally;
    }

    public void setGridVertically(boolean gridVertically) {
        this.gridVertically = gridVertically;
    }

    /**
     * @param height the height to set
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Stores the caller's array, with no copy and no length check.
     */
    public void setLineColors(int[] lineColors) {
        this.lineColors = lineColors;
    }

    /**
     * @param lineStrokeWidth the lineStrokeWidth to set
     */
    public void setLineStrokeWidth(float lineStrokeWidth) {
        this.lineStrokeWidth = lineStrokeWidth;
    }

    public void setLineStyle(List<float[]> lineStyle) {
        this.lineStyle = lineStyle;
    }

    /**
     * @param lineStyles the lineStyles to set
     */
    public void setLineStyles(String[] lineStyles) {
        this.lineStyles = lineStyles;
    }

    /**
     * @param marginBottom the marginBottom to set
     */
    public void setMarginBottom(float marginBottom) {
        this.marginBottom = marginBottom;
    }

    /**
     * @param marginLeft the marginLeft to set
     */
    public void setMarginLeft(float marginLeft) {
        this.marginLeft = marginLeft;
    }

    /**
     * @param marginRight the marginRight to set
     */
    public void setMarginRight(float marginRight) {
        this.marginRight = marginRight;
    }

    /**
     * @param marginTop the marginTop to set
     */
    public void setMarginTop(float marginTop) {
        this.marginTop = marginTop;
    }

    /**
     * Arguments come in top, right, bottom, left order, not the field order; for example
     * setMargins(5, 6, 7, 8) gives marginTop 5, marginRight 6, marginBottom 7 and marginLeft 8.
     */
    public void setMargins(float top, float right, float bottom, float left) {
        marginLeft = left;
        marginRight = right;
        marginTop = top;
        marginBottom = bottom;
    }

    /**
     * @param maxX the maxX to set
     */
    public void setMaxX(float maxX) {
        // There is no check against minX: a maximum below the current minimum is stored as is. The
        // same holds for the other three range setters.
        this.maxX = maxX;
    }

    /**
     * @param maxY the maxY to set
     */
    public void setMaxY(float maxY) {
        this.maxY = maxY;
    }

    /**
     * @param minX the minX to set
     */
    public void setMinX(float minX) {
        this.minX = minX;
    }

    /**
     * @param minY the minY to set
     */
    public void setMinY(float minY) {
        this.minY = minY;
    }

    /**
     * @param month the month to set
     */
    public void setMonth(String month) {
        this.month = month;
    }

    public void setMove(boolean move) {
        this.move = move;
    }

    /**
     * @param noMeasureData the noMeasureData to set
     */
    public void setNoMeasureData(String noMeasureData) {
        this.noMeasureData = noMeasureData;
    }

    public void setOffsetLeft(float offsetLeft) {
        this.offsetLeft = offsetLeft;
    }

    public void setOffsetTop(float offsetTop) {
        this.offsetTop = offsetTop;
    }

    /**
     * Any array is accepted, including null or one whose length is not four; it replaces the
     * default four-value array.
     */
    public void setPanLimits(float[] panLimits) {
        this.panLimits = panLimits;
    }

    public void setPointColors(int[] pointColors) {
        this.pointColors = pointColors;
    }

    /**
     * The parameter name is singular and the field plural, but the whole array is stored.
     */
    public void setPointGoalColors(int[] pointGoalColor) {
        this.pointGoalColors = pointGoalColor;
    }

    public void setPointSizes(float[] pointSizes) {
        this.pointSizes = pointSizes;
    }

    public void setPointStyles(Style[] pointStyles) {
        this.pointStyles = pointStyles;
    }

    public void setRemoveZeroSecondYValue(boolean isRemoveZeroSecondYValue) {
        this.isRemoveZeroSecondYValue = isRemoveZeroSecondYValue;
    }

    /**
     * @param secondLineColor the secondLineColor to set
     */
    public void setSecondLineColor(int secondLineColor) {
        this.secondLineColor = secondLineColor;
    }

    /**
     * @param secondLineStyle the secondLineStyle to set
     */
    public void setSecondLineStyle(Style secondLineStyle) {
        this.secondLineStyle = secondLineStyle;
    }

    public void setSecondPointColor(int secondPointColor) {
        this.secondPointColor = secondPointColor;
    }

    public void setSecondPointSize(int secondPointSize) {
        this.secondPointSize = secondPointSize;
    }

    /**
     * 自定义二级Y的标题
     */
    public void setSecondYValueTitle(String secondYValueTitle) {
        this.secondYValueTitle = secondYValueTitle;
    }

    /**
     * @param secondYValueUnit the secondYValueUnit to set
     */
    public void setSecondYValueUnit(String secondYValueUnit) {
        this.secondYValueUnit = secondYValueUnit;
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
    }

    public void setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
    }

    public void setShowXAxis(boolean showXAxis) {
        this.showXAxis = showXAxis;
    }

    public void setShowXLabel(boolean showXLabel) {
        this.showXLabel = showXLabel;
    }

    public void setShowYAxis(boolean showYAxis) {
        this.showYAxis = showYAxis;
    }

    public void setShowYGoal(boolean showYGoal) {
        this.showYGoal = showYGoal;
    }

    public void setShowYLabel(boolean showYLabel) {
        this.showYLabel = showYLabel;
    }

    public void setShowYSecondAxis(boolean showYSecondAxis) {
        this.showYSecondAxis = showYSecondAxis;
    }

    public void setShowYSecondTextLength(float showYSecondTextLength) {
        this.showYSecondTextLength = showYSecondTextLength;
    }

    public void setShowYTextLength(float showYTextLength) {
        this.showYTextLength = showYTextLength;
    }

    /**
     * @param textColor the textColor to set
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * @param textSize the textSize to set
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /**
     * @param textStrokeWidth the textStrokeWidth to set
     */
    public void setTextStrokeWidth(float textStrokeWidth) {
        this.textStrokeWidth = textStrokeWidth;
    }

    /**
     * @param textTypeface the textTypeface to set
     */
    public void setTextTypeface(Typeface textTypeface) {
        this.textTypeface = textTypeface;
    }

    /**
     * @param timeOfMonth the timeOfMonth to set
     */
    public void setTimeOfMonth(String timeOfMonth) {
        this.timeOfMonth = timeOfMonth;
    }

    public void setTimeOfYear(int timeOfYear) {
        this.timeOfYear = timeOfYear;
    }

    /**
     * Stores any array; nothing checks that it holds seven entries like the default.
     */
    public void setWeekArray(String[] weekArray) {
        this.weekArray = weekArray;
    }

    /**
     * @param width the width to set
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * @param xAxisColor the xAxisColor to set
     */
    public void setXAxisColor(int xAxisColor) {
        this.xAxisColor = xAxisColor;
    }

    /**
     * @param xAxisSize the xAxisSize to set
     */
    public void setXAxisSize(float xAxisSize) {
        this.xAxisSize = xAxisSize;
    }

    public void setXLabelColor(int xLabelColor) {
        this.xLabelColor = xLabelColor;
    }

    /**
     * @param xLabelTextSize the xLabelTextSize to set
     */
    public void setXLabelTextSize(float xLabelTextSize) {
        this.xLabelTextSize = xLabelTextSize;
    }

    /**
     * Keeps the caller's list as the label list; null is accepted and leaves the labels null.
     */
    public void setXLabels(List<Double> labels) {
        this.xLabels = labels;
    }

    /**
     * @param xMinLocation the xMinLocation to set
     */
    public void setXMinLocation(float xMinLocation) {
        this.xMinLocation = xMinLocation;
    }

    /**
     * @param xMinPixelsPerUnit the xMinPixelsPerUnit to set
     */
    public void setXMinPixelsPerUnit(float xMinPixelsPerUnit) {
        this.xMinPixelsPerUnit = xMinPixelsPerUnit;
    }

    /**
     * @param xPanMin the xPanMin to set
     */
    public void setXPanMin(long xPanMin) {
        // Takes a long, so a float value has to be converted by the caller.
        this.xPanMin = xPanMin;
    }

    /**
     * @param xPixelsPerUnit the xPixelsPerUnit to set
     */
    public void setXPixelsPerUnit(long xPixelsPerUnit) {
        this.xPixelsPerUnit = xPixelsPerUnit;
    }

    /**
     * Replaces the second x list with the caller's list itself; the previous list, including the
     * initial empty one, is dropped.
     */
    public void setXSecondValue(List<float[]> dataValues) {
        this.xSecondValue = dataValues;
    }

    public void setXSpace(float xSpace) {
        this.xSpace = xSpace;
    }

    public void setXSpaceNum(float xSpaceNum) {
        this.xSpaceNum = xSpaceNum;
    }

    public void setXTextLabelLocations(List<Double> labels) {
        this.xTextLabelLocations = labels;
    }

    public void setXType(String xType) {
        this.xType = xType;
    }

    public void setXValue(List<float[]> dataValues) {
        this.xValue = dataValues;
    }

    public void setXValueTitle(String xValueTitle) {
        this.xValueTitle = xValueTitle;
    }

    public void setXZoom(boolean zoomX) {
        this.xZoom = zoomX;
    }

    public void setYAxisColor(int yAxisColor) {
        this.yAxisColor = yAxisColor;
    }

    public void setYAxisSize(float yAxisSize) {
        this.yAxisSize = yAxisSize;
    }

    public void setYGoalLineColor(int yGoalLineColor) {
        this.yGoalLineColor = yGoalLineColor;
    }

    public void setYGoalVale(float yGoalVale) {
        this.yGoalVale = yGoalVale;
    }

    public void setYLabelColor(int yLabelColor) {
        this.yLabelColor = yLabelColor;
    }

    public void setYLabelTextSize(float yLabelTextSize) {
        this.yLabelTextSize = yLabelTextSize;
    }

    public void setYMinLocation(float yMinLocation) {
        this.yMinLocation = yMinLocation;
    }

    public void setYMinPixelsPerUnit(float yMinPixelsPerUnit) {
        this.yMinPixelsPerUnit = yMinPixelsPerUnit;
    }

    public void setYPanMin(float yPanMin) {
        this.yPanMin = yPanMin;
    }

    public void setYPixelsPerUnit(float yPixelsPerUnit) {
        this.yPixelsPerUnit = yPixelsPerUnit;
    }

    public void setYSecondPanMin(float ySecondPanMin) {
        this.ySecondPanMin = ySecondPanMin;
    }

    public void setYSecondPixelsPerUnit(float ySecondPixelsPerUnit) {
        this.ySecondPixelsPerUnit = ySecondPixelsPerUnit;
    }

    public void setYSecondTitle(String ySecondTitle) {
        this.ySecondTitle = ySecondTitle;
    }

    public void setYSecondTitleColor(int ySecondTitleColor) {
        this.ySecondTitleColor = ySecondTitleColor;
    }

    public void setYSecondTitleDistanceFromTop(int ySecondTitleDistanceFromTop) {
        this.ySecondTitleDistanceFromTop = ySecondTitleDistanceFromTop;
    }

    public void setYSecondTitleSize(int ySecondTitleSize) {
        this.ySecondTitleSize = ySecondTitleSize;
    }

    /**
     * Stores the caller's list as the secondary y data; the showYSecondAxis flag changes only
     * through setShowYSecondAxis.
     */
    public void setYSecondValue(List<float[]> dataValues) {
        this.ySecondValue = dataValues;
    }

    public void setYSpace(float ySpace) {
        this.ySpace = ySpace;
    }

    public void setYSpaceNum(float ySpaceNum) {
        this.ySpaceNum = ySpaceNum;
    }

    public void setYTitle(String title) {
        yTitle = title;
    }

    public void setYTitleColor(int yTitleColor) {
        this.yTitleColor = yTitleColor;
    }

    public void setYTitleDistanceFromTop(int yTitleDistanceFromTop) {
        this.yTitleDistanceFromTop = yTitleDistanceFromTop;
    }

    public void setYTitleSize(int yTitleSize) {
        this.yTitleSize = yTitleSize;
    }

    /**
     * Any list, null included, replaces the primary y data.
     */
    public void setYValue(List<float[]> dataValues) {
        this.yValue = dataValues;
    }

    public void setYZoom(boolean zoomY) {
        this.yZoom = zoomY;
    }

    /**
     * @param year the year to set
     */
    public void setYear(String year) {
        this.year = year;
    }

    /**
     * This accessor pair, getxValueUnit and setxValueUnit, uses a lowercase x unlike the other x
     * accessors, so looking it up by the capitalised form will not find it.
     */
    public void setxValueUnit(String xValueUnit) {
        this.xValueUnit = xValueUnit;
    }

}
