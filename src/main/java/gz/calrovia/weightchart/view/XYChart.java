/*
 * A custom View that draws a line chart of primary series on a left Y axis and optional secondary
 * series on a right Y axis, with scale, layout and data all held in a GlobalRenderer. Each onDraw
 * computes the default grid spacing, then draws the background and the grid and labels, which
 * refill the label value and location lists. It then rebalances the grid spacing and draws the
 * goal line, the series and a tap legend. Touch handling pans and pinch-zooms by changing renderer
 * offsets and spacing, reading the label lists from the last frame, and posts redraws. A Handler
 * hides the legend two seconds after its last draw.
 */
package gz.calrovia.weightchart.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

import gz.calrovia.weightchart.R;
import gz.calrovia.weightchart.model.Point;
import gz.calrovia.weightchart.model.XYType;
import gz.calrovia.weightchart.renderer.CallBackPointColorInterface;
import gz.calrovia.weightchart.renderer.GlobalRenderer;
import gz.calrovia.weightchart.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class XYChart extends View {
    /**
     * mode is DRAG after the first finger goes down, ZOOM after a second one, and 0 once any
     * finger lifts. showLegendTag draws only while mode is 0.
     */
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    /**
     * Pixel of the first vertical grid line from the latest draw. It is negative when that line
     * lies left of the view. setXYZoom and the pinch rebucketing reset the horizontal offset to
     * this value. endX holds the plot's right edge.
     */
    private float startX;
    private float endX;

    /**
     * Pixel of the first horizontal grid line from the latest draw, used like startX. endY holds
     * the plot's bottom edge.
     */
    private float startY;
    private float endY;

    /**
     * Horizontal finger gap when the pinch began. endXDis is the gap at the latest move; on
     * pointer-up their difference becomes statusX.
     */
    private float startXDis;
    float endXDis;
    
    private float startYDis;
    float endYDis;

    /**
     * Release and press positions. UpX picks which point the legend shows, and the press point
     * gates whether moves are handled at all.
     */
    float UpX;
    float UpY;
    float DownX;
    float DownY;
    /**
     * Pan limits copied from the renderer in drawBackground. The Y pair is narrowed by six label
     * steps on each side.
     */
    private float showXMax;
    private float showXmin;
    private float showYMax;
    private float showYmin;

    /**
     * Zoom anchor: the pixel span from the xPanMin step to the first label, less startX.
     */
    float xDisStart;
    float yDisStart;
    /**
     * Change in finger gap over the last pinch (endDis - startDis), recorded when a finger lifts.
     */
    float statusX;
    float statusY;

    private int mode = 0;// 0为none，1为drag，2为zoom
    /**
     * During a drag, the finger travel plus the committed offset. ACTION_UP copies it into
     * offsetLeft/offsetTop when it is within bounds.
     */
    float sX = 0;
    float sY = 0;

    /**
     * showLegend is set on release and dismissLegend by the handler. dismissLegendTime stamps the
     * last legend draw. xLegend is a data index into the series arrays, and -1 means no point.
     */
    boolean showLegend = false;
    boolean dismissLegend = false;
    long dismissLegendTime = 0L;
    int xLegend = -1;
    private static final long DISMISS_LEGEND_TIME = 2000L;
    private static final int MSG_DISMISS_LEGEND = 0x3E9;

    /**
     * Each legend draw posts this message two seconds ahead and restamps dismissLegendTime. A
     * message that arrives less than two seconds after the newest stamp only clears the flag, so
     * the legend hides two seconds after its last draw, not its first.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DISMISS_LEGEND:
				if ((System.currentTimeMillis() - dismissLegendTime) >= DISMISS_LEGEND_TIME) {
					dismissLegend = true;
					postInvalidate();
				} else {
					dismissLegend = false;
				}
				break;
			}
			super.handleMessage(msg);
		};
	};
    
    /**
     * Holds all margins, spacing, offsets, scale and data. setGlobalRendererData and
     * resetGlobalRendererData replace it and shift its pan minimums.
     */
    private GlobalRenderer renderer = new GlobalRenderer();
    Context context;
    
    /**
     * Shared by the draw methods, each of which changes its color, style, text size or path
     * effect. Each method therefore sets what it needs and does not rely on the previous state.
     */
    private Paint paint = new Paint();
    
    /**
     * Committed pan offsets in pixels. A drag adds the finger travel to these, and the zoom code
     * resets them to the first grid line.
     */
    float offsetLeft = 0.f;
    float offsetTop =  0.f;

    /**
     * Grid spacing that splits the plot into getXSpaceNum/getYSpaceNum steps, recomputed on every
     * draw. setXYZoom keeps the live spacing within half of this and this.
     */
    float xDefaultSpace;
	float yDefaultSpace;
    
    /**
     * The value lists and their *Location pixel lists are parallel. They are cleared and refilled
     * by drawGridLineAndText, and index 0 is the leftmost or topmost grid line, which anchors
     * every data-to-pixel mapping.
     */
    List<Float> xLabels;
    
    List<Float> yLabels;
    
    List<Float> ySecondLabels;
    
    List<Float> xLabelsLocation;
    
    List<Float> yLabelsLocation;
	
	/**
	 * Number of X labels drawn at or right of the left margin in the last frame. setNextX and
	 * setPreX page by this many steps.
	 */
	int xTextNum;

    public XYChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    	this.context = context;
        init();
    }
    
    public XYChart(Context context) {
        super(context);
        this.context = context;
        init();
    }
    
	/**
	 * Linear interpolation between the coordinate pairs whose x values sit at index1 and index2 (y
	 * follows at +1). For (0,0) to (10,10) with ratio 0.7, target becomes (7,7).
	 */
	private void calc(List<Float> points, Point target, int index1, int index2, float ratio) {
	    float x1 = points.get(index1);
	    float y1 = points.get(index1 + 1);
	    float x2 = points.get(index2);
	    float y2 = points.get(index2 + 1);
	    float x = x1 + (x2 - x1) * ratio;
	    float y = y1 + (y2 - y1) * ratio;
	    
	    target.setX(x);
	    target.setY(y);
	}
	
    float currentsX = 0;
    /**
     * addXFlag/addYFlag stay true from a second finger going down until the first zoom move, so
     * statusX is folded into addX only once per pinch. addX/addY hold the gap change already
     * applied in this pinch.
     */
    boolean addXFlag = false;
    boolean addYFlag = false;
    float addX;
    float addY;

    /** Determine the space between the first two fingers */
    private static float distance(MotionEvent event) {
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return FloatMath.sqrt(x * x + y * y);
    }
    /**
     * Absolute horizontal gap between pointers 0 and 1, computed as sqrt(x*x). The event must
     * carry two pointers.
     */
    private static float distanceX(MotionEvent event) {
        float x = event.getX(1) - event.getX(0);
        return FloatMath.sqrt(x * x);
    }
	private static float distanceY(MotionEvent event) {
		float y = event.getY(1) - event.getY(0);
		return FloatMath.sqrt(y * y);
    }

    /**
     * Cleared when a second finger lifts, so the finger that stays down cannot pan. It is set
     * again on the final ACTION_UP.
     */
    boolean okFalg = true;
    /**
     * Last drag offset that passed the bounds check. ACTION_UP falls back to it when the final
     * offset is out of bounds.
     */
    float xPreMove = 0;
    float yPreMove = 0;
    float initXYMin = 0.00013f;
	float xPreMin = initXYMin;
	float xNextMin = initXYMin;
	float yPreMin = initXYMin;
	float yNextMin = initXYMin;
	float xStop;
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer index bits, so ACTION_POINTER_DOWN/UP match regardless of
        // which finger changed.
        switch (event.getAction()&MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            DownX = event.getX();
            DownY = event.getY();
    
            mode = DRAG;
            postInvalidate();
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            addXFlag = true;
    		addYFlag = true;
    		
            mode = ZOOM;
            // X and Y gaps are measured separately so each axis zooms on its own, as
            // renderer.isXZoom and isYZoom allow.
            startXDis = distanceX(event);
			startYDis = distanceY(event);
    
            break;
        case MotionEvent.ACTION_UP:
			// mode is cleared here, so the mode != ZOOM test below always holds, and only okFalg
			// and isMove decide whether the drag is committed.
			mode = 0;
			
			xPreMin = initXYMin;
			xNextMin = initXYMin;
			yPreMin = initXYMin;
			yNextMin = initXYMin;
			xStop = 0;
			
			if (mode != ZOOM && okFalg && renderer.isMove()) {
				// The labels come from a draw; until one has filled them nothing is committed.
				if (xLabels.isEmpty() || yLabels.isEmpty()) {
					break;
				}
				// A rightward drag (sX > 0) is kept only while the first label is above showXmin,
				// and a leftward one only while the last label is below showXMax. With sX of 0
				// neither side holds, so offsetLeft gets xPreMove.
				if (((xLabels.get(xLabels.size() - 1) < showXMax) || (sX > 0)) && ((sX > 0) && (xLabels.get(0) > showXmin) || (sX < 0))) {
					offsetLeft = sX;
				} else {
					offsetLeft = xPreMove;
				}
				// An upward drag (sY < 0) is kept only while the top label is above showYmin, and
				// a downward one only while the bottom label is below showYMax. Otherwise
				// offsetTop gets yPreMove.
				if (((yLabels.get(yLabels.size() - 1) < showYMax) || (sY < 0)) && ((sY < 0) && (yLabels.get(0) > showYmin) || (sY > 0))) {
					offsetTop = sY;
				} else {
					offsetTop = yPreMove;
				}
			}

			okFalg = true;
			UpX = event.getX();
			UpY = event.getY();
			// The next draw picks the series-0 point nearest UpX and shows its legend.
			showLegend = true;
			postInvalidate();
            break;
        case MotionEvent.ACTION_POINTER_UP:
            okFalg = false;
            // Records the net gap change of this pinch, so the next pinch's first move can cancel
            // the carried addX.
            statusX = endXDis - startXDis;
			statusY = endYDis - startYDis;

			mode = 0;
				
			postInvalidate();
            break;
        case MotionEvent.ACTION_MOVE:
    		// A move is ignored when the first pointer, now or at press time, is in the margin
    		// band. The right bound uses marginLeft and the bottom bound uses marginTop, so both
    		// margins are treated as symmetric.
    		boolean b0 = event.getX(0) <= renderer.getMarginLeft()
    				|| event.getX(0) >= renderer.getWidth() - renderer.getMarginLeft();
    		boolean b1 = event.getY(0) < renderer.getMarginTop()
    				|| event.getY(0) > renderer.getHeight() - renderer.getMarginTop();
    		boolean b00 = DownX <= renderer.getMarginLeft()
    				|| DownX >= renderer.getWidth() - renderer.getMarginLeft();
    		boolean b11 = DownY < renderer.getMarginTop()
    				|| DownY > renderer.getHeight() - renderer.getMarginTop();
    		if (!(b0 || b1 || b00 || b11) && !xLabels.isEmpty() && !yLabels.isEmpty()) {
    			if (mode == ZOOM && okFalg) {
    				// If the second finger is in the margin band, the whole move is skipped,
    				// including the drag and the redraw.
    				if (event.getX(1) < renderer.getMarginLeft() || event.getX(1) > renderer.getWidth() - renderer.getMarginLeft()
    						|| event.getY(1) < renderer.getMarginTop() || event.getY(1) > renderer.getHeight() - renderer.getMarginTop()) {
    					break;
    				}
    				if (renderer.isXZoom()) {
    					endXDis = distanceX(event);
    					float ratioX = endXDis / startXDis;
    					// Spreading fingers (ratio > 1) zooms in only while the units per step are
    					// above the renderer's minimum. Pinching (ratio < 1) zooms out only while
    					// both end labels are inside the pan limits.
    					if (((xLabels.get(xLabels.size() - 1) < showXMax) && (xLabels.get(0) > showXmin) || (ratioX > 1)) && ((ratioX < 1) || (renderer.getXPixelsPerUnit() > renderer.getXMinPixelsPerUnit()))) {
    						// statusX is the last pinch's endXDis - startXDis, and addX still
    						// holds that pinch's startXDis - endXDis. When both came from the same
    						// last move their sum is 0, so the new pinch starts with no carry.
    						if (addXFlag) {
    							addX += statusX;
    							xStop = renderer.getXPixelsPerUnit();
    						}
    						float stepX = 4f;
    						// Only a quarter of the gap change since the last move is applied.
    						// With start 300, end 340 and addX 0, spacingX is -10 and xSpace grows
    						// by 10. If the next move reaches 360, spacingX is (300-360+40)/4 =
    						// -5.
    						float spacingX = startXDis - endXDis - addX;
    						spacingX /= stepX;
    						// Ratio of the new to the old spacing. Spacing 100 shrinking by -10
    						// gives 1.1.
    						float scaleX = (renderer.getXSpace() - spacingX) / renderer.getXSpace();
    						xDisStart = ((xLabels.get(0) - renderer.getXPanMin()) / (renderer.getXPixelsPerUnit()) * renderer.getXSpace()) - startX;
    						// Shifts xMinLocation so the zoom pivots about the anchor plus half
    						// the width. With scale 1.1, xDisStart 200 and width 1000, the
    						// location moves by -0.1*700 = -70.
    						float minLocationX = renderer.getXMinLocation() + ((1 - scaleX) * (xDisStart + (renderer.getWidth() / 2)));
    						addXFlag = false;
    						
    						renderer.setXMinLocation(minLocationX);
    						renderer.setXSpace(renderer.getXSpace() - spacingX);
    						// Stores the total change applied in this pinch, so the next move
    						// applies only the difference.
    						addX = startXDis - endXDis;
    						// After a large step, spacing that left the half-to-full default band
    						// is rebucketed at once. spacingX + getXSpace() is the spacing before
    						// this step, and it is halved or doubled together with the units per
    						// step, which keeps the data scale. Offsets are then reset to the
    						// first grid line.
    						if (Math.abs(spacingX) > 5) {
    							if (!(xDefaultSpace / 2 >= renderer.getXSpace())) {
    								if (xDefaultSpace < renderer.getXSpace()) {
    									renderer.setXSpace((spacingX + renderer.getXSpace()) / 2 + 0.001f);
    									renderer.setXPixelsPerUnit(renderer.getXPixelsPerUnit() / 2);
    									sX = startX;
    									offsetLeft = sX;
    									renderer.setOffsetLeft(offsetLeft);
    									renderer.setXMinLocation(0);
    								}
    							} else {
    								renderer.setXSpace((spacingX + renderer.getXSpace()) * 2);
    								sX = startX;
    								offsetLeft = sX;
    								renderer.setOffsetLeft(offsetLeft);
    								renderer.setXMinLocation(0);
    								renderer.setXPixelsPerUnit(renderer.getXPixelsPerUnit() * 2);
    							}
    						}
    					}
    				}
    				// Mirrors the X zoom. The anchor measures from yPanMin down to the top label,
    				// the rebucket threshold is 4, and the rebucket also moves yPanMin and the
    				// secondary axis.
    				if (renderer.isYZoom()) {
    					endYDis = distanceY(event);
    					float ratioY = endYDis / startYDis;
    					if (((yLabels.get(yLabels.size() - 1) < showYMax) && (yLabels.get(0) > showYmin) || (ratioY > 1)) && ((ratioY < 1f) || (renderer.getYPixelsPerUnit() > renderer.getYMinPixelsPerUnit()))) {
    						if (addYFlag) {
    							addY += statusY;
    						}
    						float stepY = 4f;
    						float spacingY = startYDis - endYDis - addY;
    						spacingY /= stepY;
    						float scaleY = (renderer.getYSpace() - spacingY) / renderer.getYSpace();
    						yDisStart = ((renderer.getYPanMin() - yLabels.get(0)) / (renderer.getYPixelsPerUnit()) * renderer.getYSpace()) - startY;
    						float minLocationY = renderer.getYMinLocation() + ((1 - scaleY) * (yDisStart + (renderer.getHeight() / 2)));
    						addYFlag = false;
    						renderer.setYMinLocation(minLocationY);
    						renderer.setYSpace(renderer.getYSpace() - spacingY);
    						addY = startYDis - endYDis;
    						if (Math.abs(spacingY) > 4) {
    							if (!(yDefaultSpace / 2 > renderer.getYSpace())) {
    								if (yDefaultSpace < renderer.getYSpace()) {
    									sY = startY;
    									renderer.setYSpace((spacingY + renderer.getYSpace()) / 2 + 0.001f);
    									offsetTop = sY;
    									// Pinning yPanMin to the current top label keeps that
    									// label's value once offsetTop is reset to its pixel.
    									renderer.setYPanMin(yLabels.get(0));
    									renderer.setYPixelsPerUnit(renderer.getYPixelsPerUnit() / 2);
    									renderer.setOffsetTop(sY);
    									renderer.setYMinLocation(0);
    									// The secondary axis scales by the same factor, so both
    									// axes keep sharing the same grid rows.
    									if (!ySecondLabels.isEmpty()) {
    										renderer.setYSecondPanMin(ySecondLabels.get(0));
    										renderer.setYSecondPixelsPerUnit(renderer.getYSecondPixelsPerUnit() / 2);
    									}
    								}
    							} else {
    								sY = startY;
    								renderer.setYSpace((spacingY + renderer.getYSpace()) * 2);
    								offsetTop = sY;
    								renderer.setYPanMin(yLabels.get(0));
    								renderer.setYPixelsPerUnit(renderer.getYPixelsPerUnit() * 2);
    								renderer.setYMinLocation(0);
    								renderer.setOffsetTop(sY);
    								if (!ySecondLabels.isEmpty()) {
    									renderer.setYSecondPanMin(ySecondLabels.get(0));
    									renderer.setYSecondPixelsPerUnit(renderer.getYSecondPixelsPerUnit() * 2);
    								}
    							}
    						}
    					}
    				}
    			}
				// 处理drag事件
				if (mode != ZOOM && okFalg && renderer.isMove()) {
					// sX/sY start as the finger travel since the press. The bounds test below
					// checks the sign of this travel before the committed offset is added.
					sX = event.getX() - DownX;
					sY = event.getY() - DownY;
					if (((xLabels.get(xLabels.size() - 1) < showXMax) || (sX > 0)) && ((sX > 0) && (xLabels.get(0) > showXmin) || (sX < 0))) {
						sX += offsetLeft;
						renderer.setOffsetLeft(sX);
						xPreMove = sX;
					}
					// Using <= and >= lets zero vertical travel pass, unlike the horizontal test.
					if (((yLabels.get(yLabels.size() - 1) < showYMax) || (sY <= 0)) && ((sY <= 0) && (yLabels.get(0) > showYmin) || (sY >= 0))) {
						sY += offsetTop;
						renderer.setOffsetTop(sY);
						yPreMove = sY;
					}
				}

    			postInvalidate();
			}
            break;
        }
        // Returning true for every action keeps the later events of the gesture coming to this
        // view.
        return true;
    }
    
    /**
     * 初始化数据
     */
    public void init() {
    	// Label lists start empty, not null, so the isEmpty guards in touch handling hold until
    	// the first draw.
    	xLabels = new ArrayList<Float>();
        yLabels = new ArrayList<Float>();
        ySecondLabels = new ArrayList<Float>();
        xLabelsLocation = new ArrayList<Float>();
        yLabelsLocation = new ArrayList<Float>();
    }
    
    @Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With width 1080, margins 60 and 60, and 6 X steps, xDefaultSpace is 960/6 = 160.
		xDefaultSpace = (renderer.getWidth() - renderer.getMarginLeft() - renderer.getMarginRight()) / renderer.getXSpaceNum();
		yDefaultSpace = (renderer.getHeight() - renderer.getMarginTop() - renderer.getMarginBottom()) / renderer.getYSpaceNum();
		// The grid must be drawn before setXYZoom and the series, because it refills the label
		// lists and startX/startY that they read.
		drawBackground(canvas, paint, renderer);
		drawGridLineAndText(canvas, paint, renderer);
		// Rebalancing runs after this frame's labels are built. Spacing and units per step change
		// together, so the ratio drawAllLine uses with those labels is unchanged.
		setXYZoom();
		drawYGoalLine(canvas , paint, renderer);
		drawAllLine(canvas, paint, renderer);
		showLegendTag(canvas, paint, xLegend);
	}

	/**
	 * Keeps each spacing inside the half-to-full default band. With xDefaultSpace 100 and xSpace
	 * 48, spacing becomes 96 and units per step double, so 48 px per unit stays the same. Above
	 * 100 both are halved instead. Offsets reset to the first grid line and the min locations to
	 * 0.
	 */
	private void setXYZoom() {
		if (!(xLabels.isEmpty()) && !(yLabels.isEmpty())) {
			if (xDefaultSpace / 2 >= renderer.getXSpace()) {
				renderer.setXSpace(renderer.getXSpace() * 2);
				
				sX = startX;
				offsetLeft = sX;
		        renderer.setOffsetLeft(offsetLeft);
		        
		        renderer.setXMinLocation(0);
		        
				renderer.setXPixelsPerUnit(renderer.getXPixelsPerUnit() * 2);
			} else if (xDefaultSpace < renderer.getXSpace()) {
				renderer.setXSpace(renderer.getXSpace() / 2);
				renderer.setXPixelsPerUnit(renderer.getXPixelsPerUnit() / 2);
				sX = startX;
		        offsetLeft = sX;
		        renderer.setOffsetLeft(offsetLeft);
		        
		        renderer.setXMinLocation(0);
			}
			// The Y test is strict (>) where X uses >=, so Y spacing of exactly half the default
			// is left as it is.
			if (yDefaultSpace / 2 > renderer.getYSpace()) {
				sY = startY;
				renderer.setYSpace(renderer.getYSpace() * 2);
				offsetTop = sY;
				// The first Y label becomes the pan minimum, so the value at the top grid line
				// survives the reset.
				renderer.setYPanMin(yLabels.get(0));
				renderer.setYPixelsPerUnit(renderer.getYPixelsPerUnit() * 2);
				
				renderer.setYMinLocation(0);
				
				renderer.setOffsetTop(sY);
				if (!(ySecondLabels.isEmpty())) {
					renderer.setYSecondPanMin(ySecondLabels.get(0));
					renderer.setYSecondPixelsPerUnit(renderer.getYSecondPixelsPerUnit() * 2);
				}
			} else if (yDefaultSpace < renderer.getYSpace()) {
				sY = startY;
				renderer.setYSpace(renderer.getYSpace() / 2);
				offsetTop = sY;
				renderer.setYPixelsPerUnit(renderer.getYPixelsPerUnit() / 2);
				renderer.setYPanMin(yLabels.get(0));
				renderer.setOffsetTop(sY);
				
				renderer.setYMinLocation(0);
				
				if (!(ySecondLabels.isEmpty())) {
					renderer.setYSecondPanMin(ySecondLabels.get(0));
					renderer.setYSecondPixelsPerUnit(renderer.getYSecondPixelsPerUnit() / 2);
				}
			}
		}
	}

	/**
     * 绘制背景
     * @param canvas
     * @param paint
     * @param renderer
     */
    private void drawBackground(Canvas canvas, Paint paint, GlobalRenderer renderer) {
    	
    	// 绘制画布背景色
		paint.setColor(renderer.getBackgroundColor());
		paint.setStyle(Style.FILL);
		// Fills the whole view, and the plot area is painted over it next.
		canvas.drawRect(0, 0, renderer.getWidth(), renderer.getHeight(), paint);
		
		// 绘制图表区域背景
		paint.setColor(renderer.getChartBgColor());
		// The right edge is width minus marginLeft, while the grid uses marginRight.
		canvas.drawRect(renderer.getMarginLeft(), renderer.getMarginTop(), renderer.getWidth() - renderer.getMarginLeft(),
				renderer.getHeight() - renderer.getMarginBottom(), paint);

        // Expects four values: X min, X max, Y min, Y max. With Y limits 0 and 100 and 5 units per
        // step, showYmin is 30 and showYMax is 70.
        float[] panLimits = renderer.getPanLimits();
		showXmin = panLimits[0];
        showXMax = panLimits[1];
        showYmin = panLimits[2] + 6 * renderer.getYPixelsPerUnit();
        showYMax = panLimits[3] - 6 * renderer.getYPixelsPerUnit();
    }
    
    private void drawChartClip(Canvas canvas) {

    }
    
    /**
     * 设置画线范围
     * @param canvas
     */
    private void drawChartClipNoMargin(Canvas canvas) {

		// Restricts later drawing on this canvas to the plot rectangle.
		canvas.clipRect(renderer.getMarginLeft(), renderer.getMarginTop(),
				renderer.getWidth() - renderer.getMarginLeft(), renderer.getHeight()
						- renderer.getMarginBottom());
    }
    
	private void drawGridLineAndText(Canvas canvas, Paint paint, GlobalRenderer renderer) {

		// These locals shadow the startX/endX/startY/endY fields and hold the plot edges. The
		// fields are given the first grid line pixels below.
		float startY = renderer.getMarginTop();
		float endY = renderer.getHeight() - renderer.getMarginBottom();

		float startX = renderer.getMarginLeft();
		float endX = renderer.getWidth() - renderer.getMarginRight();
		
		Paint temPaint = new Paint();
		temPaint.setColor(renderer.getGridColor());
		temPaint.setStyle(Style.STROKE);
		temPaint.setStrokeWidth(1f);
		temPaint.setAntiAlias(true);
		
		paint.setColor(renderer.getTextColor());
		paint.setStyle(Style.FILL);
		paint.setStrokeWidth(renderer.getTextStrokeWidth());
		paint.setAntiAlias(true);
		paint.setTextAlign(Align.CENTER);
		paint.setTextSize(renderer.getTextSize());
		// A renderer text size of exactly 20 is drawn at 10 dp; any other size is used directly as
		// dp.
		if (renderer.getTextSize() == 20) {
			paint.setTextSize(Utils.dip2px(context, 10));
		} else {
			paint.setTextSize(Utils.dip2px(context, renderer.getTextSize()));
		}
		paint.setTypeface(renderer.getTextTypeface());
		
		// 绘制网格行列
		if (renderer.isShowGrid()) {
			canvas.drawRect(startX, startY, endX, endY, temPaint);
		}
		
		// Whole grid steps scrolled, negated. An offset of 250 with spacing 100 gives -2, so the
		// first label is two steps below xPanMin; an offset of -250 gives 2.
		long preXValue = -((int) ((renderer.getOffsetLeft() + renderer.getXMinLocation()) / renderer.getXSpace()));
		long preYValue = -((int) ((renderer.getOffsetTop() + renderer.getYMinLocation()) / renderer.getYSpace()));
		
		// Java's remainder keeps the sign: 250 % 100 puts the first line at 50, and -250 % 100
		// puts it at -50, off the left edge.
		float xStart = ((renderer.getXMinLocation() + renderer.getOffsetLeft()) % renderer.getXSpace());
		// 绘制X 轴the X label and grid
		
		this.startX = xStart;
		// The zoom and drag code reads these fields, so they always describe the latest frame.
		this.endX = endX;
		// All five lists are rebuilt from scratch each frame, keeping values and locations
		// index-aligned.
		xLabels.clear();
		yLabels.clear();
		ySecondLabels.clear();
		xLabelsLocation.clear();
		yLabelsLocation.clear();
		FontMetrics metrics = paint.getFontMetrics();
		float fontHeight = metrics.descent - metrics.ascent;
		xTextNum = 0;
		
		// Walks every grid position from the first line to the plot's right edge. Lines left of
		// the margin still get labels recorded, so index 0 may lie off-plot.
		for (float i = xStart; i <= endX; i = i + renderer.getXSpace()) {
			// Lines within 1 px of the plot border are skipped, because the border rectangle
			// already draws them.
			if (renderer.isShowGrid() && i >= (1 + startX)
					&& i <= renderer.getWidth() - renderer.getMarginLeft() - 1) {
				canvas.drawLine(i, startY, i, endY, temPaint);
			}
			// Each step to the right adds one getXPixelsPerUnit to the label value. The result is
			// stored as a long, so X labels are whole numbers.
			long xlablesValue = renderer.getXPanMin() + (preXValue * renderer.getXPixelsPerUnit());
			String xText = Utils.subZeroAndDot(xlablesValue);
			// The stored value is the formatted text parsed back to a float, so it matches what is
			// printed.
			xLabels.add(Float.parseFloat(xText));
			xLabelsLocation.add(i);
			
			// Only labels at or right of the left margin are printed and counted in xTextNum.
			if (i >= startX) {
				if (renderer.getXType().equals(XYType.X_TYPE_WEEK)) {
					xText = Utils.getDayInWeek(renderer, xlablesValue);
				} else if (renderer.getXType().equals(XYType.X_TYPE_NUMBER)){
					xText = Utils.subZeroAndDot(xlablesValue);
				} else {
					xText = Utils.subZeroAndDot(xlablesValue);
				}
				
				// Centers the text in the bottom margin. A third of the font height lowers it
				// toward a visual middle.
				canvas.drawText(xText, i, endY + (renderer.getMarginBottom() / 2f) + (fontHeight / 3), paint);
				xTextNum++;
			}
			preXValue++;
		}

		// 绘制Y轴
		float yStart = ((renderer.getYMinLocation() + renderer.getOffsetTop()) % renderer.getYSpace()) - 0.0001f;

		// yStart, computed just above, is the same remainder as for X, nudged up by 0.0001 px.
		this.endY = endY;
		this.startY = yStart;
		for (float i = yStart; i <= endY; i = i + renderer.getYSpace()) {
			if (renderer.isShowGrid() && i >= (1 + startY)
					&& i <= renderer.getHeight() - renderer.getMarginBottom() - 1) {
				canvas.drawLine(startX, i, endX, i, temPaint);
			}
			
			// Y values fall by one getYPixelsPerUnit per step downward, so the top label is the
			// largest.
			float yLablesValue = renderer.getYPanMin() - preYValue * renderer.getYPixelsPerUnit();
			// The right axis uses its own pan minimum and step, but the same rows as the left
			// axis.
			float ySecondLablesValue = renderer.getYSecondPanMin() - preYValue * renderer.getYSecondPixelsPerUnit();

			String yText = Utils.subZeroAndDot(yLablesValue);
			String ySecondText = Utils.subZeroAndDot(ySecondLablesValue);
			
			// Left labels are printed only down to getShowYTextLength. Right labels (below) are
			// printed only from getShowYSecondTextLength downward.
			if (i >= startY && i <= renderer.getShowYTextLength()) {
				canvas.drawText(yText, (startX / 2),
						fontHeight / 3 + i, paint);
			}
			if (i >= startY && i >= renderer.getShowYSecondTextLength() && renderer.isShowYSecondAxis()) {
				canvas.drawText(ySecondText, renderer.getWidth() - (startX / 2),
						fontHeight / 3 + i, paint);
			}
			yLabels.add(Float.parseFloat(yText));
			ySecondLabels.add(Float.parseFloat(ySecondText));
			yLabelsLocation.add(i);
			preYValue++;
		}
		
		// The axis titles use their own sizes, so font height is measured again before each title.
		paint.setTextSize(Utils.dip2px(context, renderer.getYTitleSize()));
		metrics = paint.getFontMetrics();
		//Y轴坐标名称
		fontHeight = metrics.descent - metrics.ascent;
		paint.setColor(renderer.getYTitleColor());

		canvas.drawText(renderer.getYTitle(), renderer.getMarginLeft() / 2f,
				(renderer.getMarginTop() + (renderer.getYTitleDistanceFromTop())
						+ fontHeight / 4), paint);

		paint.setTextSize(Utils.dip2px(context, renderer.getYSecondTitleSize()));
		metrics = paint.getFontMetrics();
		fontHeight = metrics.descent - metrics.ascent;
		paint.setColor(renderer.getYSecondTitleColor());
		
		canvas.drawText(renderer.getYSecondTitle(), renderer.getWidth() - (renderer.getMarginLeft() / 2f), 
				(renderer.getMarginTop() + (renderer.getYSecondTitleDistanceFromTop())
						+ fontHeight / 4), paint);
	}

	/**
	 * Draws a dashed horizontal line across the plot at the goal value. It needs a frame's labels
	 * for the mapping.
	 */
	private void drawYGoalLine(Canvas canvas, Paint paint, GlobalRenderer renderer) {
		drawChartClip(canvas);
		if (renderer.isShowYGoal()) {
			if (!(yLabelsLocation.isEmpty())) {
				if (!(yLabels.isEmpty())) {
					// Value to pixel: with the top label 80 at pixel 40, spacing 60 and 5 units
					// per step, a goal of 70 maps to 40 - (-10)*60/5 = 160.
					float startHArrs = yLabelsLocation.get(0) - 
							(((renderer.getYGoalVale() - yLabels.get(0))) * renderer.getYSpace()
									/ renderer.getYPixelsPerUnit());
					paint.setStyle(Style.STROKE);
					paint.setColor(Color.BLUE);
					paint.setStrokeWidth(2);
					Path yGoalLinePath = new Path();
					yGoalLinePath.moveTo(renderer.getMarginLeft(), startHArrs);
					yGoalLinePath.lineTo(renderer.getWidth()-renderer.getMarginRight(), startHArrs);
				    // Dashes of 5 px on and 5 px off, started 1 px into the pattern.
				    paint.setPathEffect(new DashPathEffect(new float[]{5,5,5,5},1));
					canvas.drawPath(yGoalLinePath, paint);
					// The shared paint is reset so later strokes are solid.
					paint.setPathEffect(null);
				}
			}
		}
	}

	/**
	 * Draws each primary series (segments, colored markers, or a smoothed path), then the
	 * secondary series on the right axis. While doing so it picks the legend point nearest the
	 * last release.
	 */
	private void drawAllLine(Canvas canvas, Paint paint, GlobalRenderer renderer) {
		Paint circlePaint = new Paint();
		paint.setColor(Color.BLUE);
		paint.setStyle(Style.FILL);
		paint.setAntiAlias(true);
		circlePaint.setStyle(Style.FILL);
		circlePaint.setAntiAlias(true);
		// Without labels nothing can be mapped, so it only requests another frame.
		if (!yLabelsLocation.isEmpty() && !xLabelsLocation.isEmpty()) {
			// Shows the no-data text and stops when both Y lists are empty, or when X and the
			// primary Y list are empty.
			if (renderer.getYValue().isEmpty() && renderer.getYSecondValue().isEmpty() || renderer.getXValue().isEmpty() && renderer.getYValue().isEmpty()) {
				paint.setTextSize(Utils.dip2px(context, 18));
				paint.setColor(Color.GRAY);
				paint.setTextAlign(Align.CENTER);
				canvas.drawText(renderer.getNoMeasureData(), renderer.getWidth() / 2, renderer.getHeight() / 2, paint);
				return;
			}
			
			Point target1 = new Point();
			Point target2 = new Point();
			Point control1 = new Point();
			
			if (renderer.getXValue() != null) {
				@SuppressWarnings("unused")
				float xTemp[] = new float[renderer.getXValue().size()];
			}
			if (renderer.getYValue() != null) {
				@SuppressWarnings("unused")
				float yTemp[] = new float[renderer.getYValue().size()];
			}
			if (renderer.getXSecondValue() != null) {
				@SuppressWarnings("unused")
				float xSecondTemp[] = new float[renderer.getXSecondValue().size()];
			}
			if (renderer.getYSecondValue() != null) {
				@SuppressWarnings("unused")
				float ySecondTemp[] = new float[renderer.getYSecondValue().size()];
			}
			
			// Styling arrays are indexed by series. A missing entry falls back to blue, FILL and a
			// radius of 5.
			int[] lineColors = renderer.getLineColors();
			int[] pointColors = renderer.getPointColors();
			int[] pointGoalColors = renderer.getPointGoalColors();
			Style[] pointStyles = renderer.getPointStyles();
			float[] pointSizes = renderer.getPointSizes();
			
			String[] lineStyles = renderer.getLineStyles();
			
			float downY = 0;
			float upY = 0;
			float downX = 0;
			float upX = 0;
			// Series are paired by index. The loop stops at the first X series without a matching
			// Y series.
			for (int j = 0; j < renderer.getXValue().size(); j++) {

				List<Float> points = new ArrayList<Float>();
				List<Float> floatPoint = new ArrayList<Float>();
				List<Integer> pointIndexes = new ArrayList<Integer>();
				float[] xPreTemp = renderer.getXValue().get(j);
				if (renderer.getYValue().size() <= j) {
					break;
				}
				float[] yPreTemp = renderer.getYValue().get(j);
				if (yPreTemp != null && yPreTemp.length != 0) {
					if (lineColors.length > j) {
						paint.setColor(lineColors[j]);
					} else {
						paint.setColor(Color.BLUE);
					}
					if (pointGoalColors.length > j) {
						circlePaint.setColor(pointGoalColors[j]);
					} else {
						circlePaint.setColor(Color.BLUE);
					}
					if (pointStyles.length > j) {
						circlePaint.setStyle(pointStyles[j]);
					} else {
						circlePaint.setStyle(Style.FILL);
					}
					float radiu = 5;
					if (pointSizes.length > j) {
						radiu = pointSizes[j];
					}
					
					float curX = 0;
					float curY = 0;
					// A one-point series gets only a circle. When the data has the two-series or
					// single-with-secondary shape, the callback picks its color.
					if ((xPreTemp.length == 1) && (yPreTemp.length == 1)) {
						curX = xLabelsLocation.get(0) + ((xPreTemp[0] - xLabels.get(0)) * renderer.getXSpace()
								/ renderer.getXPixelsPerUnit());
						curY = yLabelsLocation.get(0) - ((yPreTemp[0] - yLabels.get(0)) * renderer.getYSpace()
								/ renderer.getYPixelsPerUnit());
						
						if (renderer.getXValue().size() == 2 && renderer.getYValue().size() == 2) {
							if (!(renderer.getYValue().get(0).length < j || renderer.getYValue().get(1).length < j)) {
								int pointColor = Color.BLUE;
								if (renderer.getCallBackInterface() != null) {
									pointColor = renderer.getCallBackInterface()
											.calculatePointColor(0, renderer.getXValue().get(0)[0], renderer.getYValue().get(0)[0], 
													renderer.getYValue().get(1)[0], 0, 4);
								}
								circlePaint.setColor(pointColor);
							}
						} else if (renderer.getXValue().size() == 1 && renderer.getYValue().size() == 1 && renderer.getYSecondValue().size() == 1) {
							int pointColor = Color.BLUE;
							if (renderer.getCallBackInterface() != null) {
								pointColor = renderer.getCallBackInterface()
										.calculatePointColor(0, renderer.getXValue().get(0)[0], renderer.getYValue().get(0)[0], 
												0, renderer.getYSecondValue().get(0)[0], 1);
							}
							circlePaint.setColor(pointColor);
						}
						canvas.drawCircle(curX, curY, radiu, circlePaint);
					}

					// Index of the last point reached by a drawn segment, paired with target2 in
					// pointIndexes.
					int endIndex = xPreTemp.length - 1;
					for (int i = 0; i < xPreTemp.length - 1; i++) {
						// A segment is kept unless it lies entirely more than two steps left of
						// the first label or right of the last label.
						if ((xPreTemp.length <= i + 1 ) || !((xPreTemp[i + 1] < xLabels.get(0) - 2 * renderer.getXPixelsPerUnit())
								|| (xPreTemp[i] > xLabels.get(xLabels.size() - 1) + 2 * renderer.getXPixelsPerUnit()))) {
							if (!(yPreTemp.length - 1 <= i)) {
								// Pixel row of the goal value, mapped the same way as in
								// drawYGoalLine.
								float goalLineY = yLabelsLocation.get(0) - 
										((renderer.getYGoalVale() - yLabels.get(0))) * renderer.getYSpace()
												/ renderer.getYPixelsPerUnit();
								// Data to pixel: first label 10 at pixel 50, spacing 100 and 2
								// units per step put x = 13 at 50 + 3*100/2 = 200. Y is
								// subtracted, so larger values sit higher.
								curX = xLabelsLocation.get(0) + ((xPreTemp[i] - xLabels.get(0)) * renderer.getXSpace()
										/ renderer.getXPixelsPerUnit());
								curY = yLabelsLocation.get(0) - ((yPreTemp[i] - yLabels.get(0)) * renderer.getYSpace()
										/ renderer.getYPixelsPerUnit());
								
								target1.setX(curX);
								target1.setY(curY);
								
								target2.setX(xLabelsLocation.get(0) + ((xPreTemp[i + 1] - xLabels.get(0)) * renderer.getXSpace()
										/ renderer.getXPixelsPerUnit()));
								target2.setY(yLabelsLocation.get(0) - ((yPreTemp[i + 1] - yLabels.get(0)) * renderer.getYSpace()
										/ renderer.getYPixelsPerUnit()));
								endIndex = i + 1;
								if ((lineStyles.length > j) && lineStyles[j].equals(XYType.LINE)) {
									
									paint.setStrokeWidth(Utils.dip2px(context, renderer.getLineStrokeWidth()));
									canvas.drawLine(target1.getX(), target1.getY(),
											target2.getX(), target2.getY(), paint);
									if (renderer.isShowYSecondAxis()) {
										
									}
									// A point drawn below the goal line on screen takes the goal
									// color, others the point color. The callback below may then
									// override either.
									if (goalLineY < curY) {
										if (pointGoalColors.length > j) {
											circlePaint.setColor(pointGoalColors[j]);
										}
									} else {
										if (pointColors.length > j) {
											circlePaint.setColor(pointColors[j]);
										} else {
											circlePaint.setColor(Color.BLUE);
										}
									}
									if (renderer.getXValue().size() == 2 && renderer.getYValue().size() == 2) {
										if (!(renderer.getYValue().get(0).length <= j || renderer.getYValue().get(1).length <= j)) {
											int pointColor = Color.BLUE;
											if (renderer.getCallBackInterface() != null) {
												pointColor = renderer.getCallBackInterface()
														.calculatePointColor(i, renderer.getXValue().get(0)[i], renderer.getYValue().get(0)[i], 
																renderer.getYValue().get(1)[i], 0, 4);
											}
											circlePaint.setColor(pointColor);
										}
									} else if (renderer.getXValue().size() == 1 && renderer.getYValue().size() == 1) {
										int pointColor = Color.BLUE;
										if (renderer.getCallBackInterface() != null) {
											pointColor = renderer.getCallBackInterface()
													.calculatePointColor(i, renderer.getXValue().get(0)[i], renderer.getYValue().get(0)[i], 
															0, 0, 1);
										}
										circlePaint.setColor(pointColor);
									}
									canvas.drawCircle(curX, curY, radiu, circlePaint);
									if (renderer.isShowYSecondAxis()) {
										
									}
								}
								// points holds the pixel pairs of each segment start, pointIndexes
								// their data indexes, and both receive the last end point after
								// the loop.
								points.add(target1.getX());
								points.add(target1.getY());
								pointIndexes.add(i);
								floatPoint.add(xPreTemp[i]);
								floatPoint.add(yPreTemp[i]);
								
								if ((xPreTemp.length <= i + 1) || !((xPreTemp[i + 1] < xLabels.get(0)) || (xPreTemp[i] > xLabels.get(xLabels.size() - 1)))) {
									float xMin = xPreTemp[i];
									if (downX == 0) {
										downX = xMin;
									} else {
										if (downX > xMin) {
											downX = xMin;
										}
									}
									float xMax = xPreTemp[i + 1];
									if (upX < xMax) {
										upX = xMax;
									}
									
									float yMin = yPreTemp[i];
									if (downY == 0) {
										downY = yMin;
									} else {
										if (downY > yMin) {
											downY = yMin;
										}
									}
									float yMax = yPreTemp[i + 1];
									if (upY < yMax) {
										upY = yMax;
									}
								}
							}
						}
					}
					
					// The last point gets its own callback color, and its circle is drawn only
					// when target2's x is past 0.5 px.
					if ((lineStyles.length > j) && lineStyles[j].equals(XYType.LINE)) {
						if (renderer.getXValue().size() == 2 && renderer.getYValue().size() == 2) {
							if (!(renderer.getYValue().get(0).length <= j || renderer.getYValue().get(1).length <= j)) {
								int pointColor = Color.BLUE;
								int preSize = renderer.getYValue().get(0).length - 1;
								if (renderer.getCallBackInterface() != null) {
									pointColor = renderer.getCallBackInterface()
											.calculatePointColor(preSize, renderer.getXValue().get(0)[preSize], renderer.getYValue().get(0)[preSize], 
													renderer.getYValue().get(1)[preSize], 0, 4);
								}
								circlePaint.setColor(pointColor);
							}
						} else if (renderer.getXValue().size() == 1 && renderer.getYValue().size() == 1) {
							int pointColor = Color.BLUE;
							int preSize = renderer.getYValue().get(0).length - 1;
							if (renderer.getCallBackInterface() != null) {
								pointColor = renderer.getCallBackInterface()
										.calculatePointColor(preSize, renderer.getXValue().get(0)[preSize], renderer.getYValue().get(0)[preSize], 
												0, 0, 4);
							}
							circlePaint.setColor(pointColor);
						}
						if (target2.getX() > 0.5) {
							canvas.drawCircle(target2.getX(), target2.getY(), radiu, circlePaint);
						}
					}
					
					// Without a visible segment this appends whatever target2 last held.
					points.add(target2.getX());
					points.add(target2.getY());
					pointIndexes.add(endIndex);
					if (xPreTemp != null) {
						if (xPreTemp.length > 0) {
							floatPoint.add(xPreTemp[xPreTemp.length - 1]);
						}
					}
					if (yPreTemp != null) {
						if (yPreTemp.length > 0 ) {
							floatPoint.add(yPreTemp[yPreTemp.length - 1]);
						}
					}

					// Smoothed path: each curve starts where the last ended and has target1 (70%
					// of the way to the next point) and that next point as controls. It ends 30%
					// of the way on to the point after.
					if ((lineStyles.length > j) && lineStyles[j].equals(XYType.LINE_CUBLIC)) {
						Path path = new Path();
						target1 = new Point();
						target2 = new Point();
						control1 = new Point();
						float x0 = points.get(0);
						float y0 = points.get(1);
						path.moveTo(x0, y0);
						
						int size = points.size();
						float smooth = 0.3f;
						float t = 1 - smooth;
						// For pixels (0,0), (10,10) and (20,0), the first pass controls at (7,7)
						// and (10,10) and ends at (13,7). Near the end, j0 and j1 clamp to the
						// last point, so the curves shrink onto it.
						for (int i = 0; i < size; i += 2) {
							int j0;
							if (i + 2 < size) {

								j0 = i + 2;
							} else {
								j0 = i;
							}

							int j1;
							if (i + 4 < size) {

								j1 = i + 4;
							} else {
								j1 = j0;
							}
							calc(points, target1, i, j0, t);
							target2.setX(points.get(j0));
				            target2.setY(points.get(j0 + 1));
							calc(points, control1, j0, j1, smooth);
							float cx1 = target1.getX();
							float cy1 = target1.getY();
							float x2 = target2.getX();
							float y2 = target2.getY();
							float cx2 = control1.getX();
							float cy2 = control1.getY();
							// Path.cubicTo takes two controls and then the end point, so (x2, y2)
							// acts as the second control.
							path.cubicTo(cx1, cy1, x2, y2, cx2, cy2);
						}
						PathMeasure measure = new PathMeasure(path, false); 
						if (lineStyles.length > j) {
							paint.setStyle(Style.STROKE);
							canvas.drawPath(path, paint);
							// Moves the marker y values onto the drawn curve before the fixed 5 px
							// circles are drawn.
							reSetPoint(measure, points);
							for (int i = 0; i < points.size() - 1; i = i + 2) {
								canvas.drawCircle(points.get(i), points.get(i + 1), 5, circlePaint);
							}
						}
					}
					
					// Only series 0 chooses the legend point. The pixel index is mapped to a data
					// index through pointIndexes; an out-of-range result such as -1 is kept as it
					// is.
					if (renderer.isShowLegend()) {
						if (j == 0) {
							int nearest = Utils.getNearestPoint(points, UpX);
							xLegend = (nearest >= 0 && nearest < pointIndexes.size()) ? pointIndexes.get(nearest) : nearest;
						}
					}
					
				} else {
					paint.setTextSize(Utils.dip2px(context, 18));
					paint.setColor(Color.GRAY);
					paint.setTextAlign(Align.CENTER);
					canvas.drawText(renderer.getNoMeasureData(), renderer.getWidth() / 2, renderer.getHeight() / 2, paint);
					break;
				}
			}
			
			// Secondary series map X like the primary ones, but Y against ySecondLabels and
			// getYSecondPixelsPerUnit on the shared rows.
			for (int j = 0; j < renderer.getXSecondValue().size(); j++) {
				float[] xSecondPreTemp = renderer.getXSecondValue().get(j);
				// Return, not break: missing a secondary Y series ends the whole method.
				if (renderer.getYSecondValue().size() <= j) {
					return;
				}
				float[] ySecondPreTemp = renderer.getYSecondValue().get(j);
				
				// Both arrays are replaced by getArrayNoZero results, with X filtered against Y,
				// so the indexes passed to the callback refer to the filtered arrays.
				if (renderer.isRemoveZeroSecondYValue()) {
					xSecondPreTemp = Utils.getArrayNoZero(ySecondPreTemp, xSecondPreTemp);
					ySecondPreTemp = Utils.getArrayNoZero(ySecondPreTemp);
				}
				
				Point secondTarget1 = new Point();
				Point secondTarget2 = new Point();
				
				paint.setColor(renderer.getSecondLineColor());
				circlePaint.setColor(renderer.getSecondPointColor());
				circlePaint.setStyle(renderer.getSecondLineStyle());
				circlePaint.setTextSize(renderer.getSecondPointSize());
				
				float radiu = renderer.getSecondPointSize();
				
				if (xSecondPreTemp.length >= 1 && ySecondPreTemp.length == 1) {
					float xSecond = xLabelsLocation.get(0) + ((xSecondPreTemp[0] - xLabels.get(0)) * renderer.getXSpace()
							/ renderer.getXPixelsPerUnit());
					float ySecond = yLabelsLocation.get(0) - ((ySecondPreTemp[0] - ySecondLabels.get(0)) * renderer.getYSpace()
							/ renderer.getYSecondPixelsPerUnit());
					
					int pointColor = Color.BLUE;
					if (renderer.getCallBackInterface() != null) {
						pointColor = renderer.getCallBackInterface()
								.calculatePointColor(0, xSecondPreTemp[0], 0, 0, ySecondPreTemp[0], 3);
					}
					circlePaint.setColor(pointColor);
					
					canvas.drawCircle(xSecond, ySecond, radiu, circlePaint);
				}
				
				// A single secondary point forces the legend to data index 0.
				if (renderer.getXSecondValue().get(j).length >= 1 && renderer.getYSecondValue().get(j).length == 1) {
					xLegend = 0;
				}
				
				for (int i = 0; i < xSecondPreTemp.length - 1; i++) {
					if (!(ySecondPreTemp.length - 1 <= i)) {
						float xSecond = xLabelsLocation.get(0) + ((xSecondPreTemp[i] - xLabels.get(0)) * renderer.getXSpace()
								/ renderer.getXPixelsPerUnit());
						float ySecond = yLabelsLocation.get(0) - ((ySecondPreTemp[i] - ySecondLabels.get(0)) * renderer.getYSpace()
								/ renderer.getYSecondPixelsPerUnit());
						
						secondTarget1.setX(xSecond);
			            secondTarget1.setY(ySecond);
			            
						xSecond = xLabelsLocation.get(0) + ((xSecondPreTemp[i + 1] - xLabels.get(0)) * renderer.getXSpace()
								/ renderer.getXPixelsPerUnit());
						ySecond = yLabelsLocation.get(0) - ((ySecondPreTemp[i + 1] - ySecondLabels.get(0)) * renderer.getYSpace()
								/ renderer.getYSecondPixelsPerUnit());
						
						secondTarget2.setX(xSecond);
						secondTarget2.setY(ySecond);
						
						int pointColor = Color.BLUE;
						if (renderer.getCallBackInterface() != null) {
							pointColor = renderer.getCallBackInterface()
									.calculatePointColor(i, xSecondPreTemp[i], 0, 0, ySecondPreTemp[i], 3);
						}
						circlePaint.setColor(pointColor);
			            
						// The style is taken from the primary lineStyles at the same index j.
						if (lineStyles[j].equals(XYType.LINE)) {
							canvas.drawLine(secondTarget1.getX(), secondTarget1.getY(),
									secondTarget2.getX(), secondTarget2.getY(), paint);
							canvas.drawCircle(secondTarget1.getX(), secondTarget1.getY(), radiu, circlePaint);
						}
						
						// Colors the next point in advance. After the loop the last point is
						// recolored from its own index.
						if (renderer.getCallBackInterface() != null) {
							pointColor = renderer.getCallBackInterface()
									.calculatePointColor(i + 1, xSecondPreTemp[i + 1], 0, 0, ySecondPreTemp[i + 1], 3);
						}
						circlePaint.setColor(pointColor);
					}
				}
				
				if (ySecondPreTemp.length > 0) {
					int pointColor = Color.BLUE;
					int preSize = ySecondPreTemp.length - 1;
					if (renderer.getCallBackInterface() != null) {
						pointColor = renderer.getCallBackInterface()
								.calculatePointColor(preSize, xSecondPreTemp[preSize], 0, 0, ySecondPreTemp[preSize], 3);
					}
					circlePaint.setColor(pointColor);
				}
				
				// A target x of exactly 0 is taken as no segment drawn, and the final circle is
				// skipped.
				if (lineStyles[j].equals(XYType.LINE) && !(secondTarget2.getX() == 0)) {
					canvas.drawCircle(secondTarget2.getX(), secondTarget2.getY(), radiu, circlePaint);
				}
			}
		} else {
			postInvalidate();
		}
	}
	
    /**
     * Samples the path at each whole pixel of its length. Every point whose x lies within 1 px of
     * a sample gets its y replaced by the sample's y. The inner loop stops after the first match,
     * because w drops below 1.
     */
    public void reSetPoint(PathMeasure measure, List<Float> list) {
	    int length = (int) measure.getLength();
	    int size = list.size();
	    float postion0[] = new float[2];
	    for (int i = 0; i < length; i++) {
            measure.getPosTan(i, postion0, null);	
            double w = Double.MAX_VALUE;
            for (int j = 0; j < size && w > 1; j += 2) {
                double tmp = Math.abs(list.get(j) - postion0[0]);
                if (tmp < 1) {
                    w = tmp;
                    list.set(j + 1, postion0[1]);//set new y;
                }
            }
	    }
	}
    
    float preX;
    float preY;
    
    /**
     * Installs the renderer and shifts it so the given pan minimums land on the plot edges. X
     * starts one step earlier, Y starts ySpaceNum+1 steps higher, and both offsets are set to
     * margin minus spacing. With marginLeft 60 and spacing 100, the first line falls at -40 and
     * the original xPanMin lands at 60. Each call shifts the passed object again.
     */
    public void resetGlobalRendererData(GlobalRenderer renderer){
    	this.renderer = renderer;
    	this.renderer.setXPanMin(this.renderer.getXPanMin() - this.renderer.getXPixelsPerUnit());
		this.renderer.setYPanMin(this.renderer.getYPanMin() + (this.renderer.getYSpaceNum() + 1) * this.renderer.getYPixelsPerUnit());
		this.renderer.setYSecondPanMin(this.renderer.getYSecondPanMin() + (this.renderer.getYSpaceNum() + 1) * this.renderer.getYSecondPixelsPerUnit());
		
		sY = this.renderer.getMarginTop() - this.renderer.getYSpace();
		offsetTop = sY;
        renderer.setOffsetTop(offsetTop);
        renderer.setYMinLocation(0);
		
		sX = this.renderer.getMarginLeft() - this.renderer.getXSpace();
		offsetLeft = sX;
        renderer.setOffsetLeft(offsetLeft);
        renderer.setXMinLocation(0);
        postInvalidate();
    }
    
    /**
     * Same adjustments as resetGlobalRendererData, applied in a different order. The steps are
     * independent, so the result matches.
     */
    public void setGlobalRendererData(GlobalRenderer renderer) {
    	this.renderer = renderer;
    	this.renderer.setYPanMin(this.renderer.getYPanMin() + (this.renderer.getYSpaceNum() + 1) * this.renderer.getYPixelsPerUnit());
		this.renderer.setYSecondPanMin(this.renderer.getYSecondPanMin() + (this.renderer.getYSpaceNum() + 1) * this.renderer.getYSecondPixelsPerUnit());
		this.renderer.setXPanMin(this.renderer.getXPanMin() - this.renderer.getXPixelsPerUnit());
		
		sY = this.renderer.getMarginTop() - this.renderer.getYSpace();
    	offsetTop = sY;
        renderer.setOffsetTop(offsetTop);
        renderer.setYMinLocation(0);
        
        sX = this.renderer.getMarginLeft() - this.renderer.getXSpace();
        offsetLeft = sX;
        renderer.setOffsetLeft(offsetLeft);
        renderer.setXMinLocation(0);
        
        postInvalidate();
    }
    
    /**
     * Pages forward by the number of labels printed in the last frame, one screen's worth of
     * steps.
     */
    public void setNextX() {
        renderer.setXPanMin(renderer.getXPanMin() + xTextNum * renderer.getXPixelsPerUnit());
        postInvalidate();
	}
    
    public void setPreX() {
    	// Needs a prior draw, since xLabels is read here without an empty check. Paging back
    	// happens only while the first label is above showXmin.
    	if (xLabels.get(0) > showXmin) {
    		renderer.setXPanMin(renderer.getXPanMin() - xTextNum * renderer.getXPixelsPerUnit());
    	}
    	postInvalidate();
    }
    
    /**
     * Draws the legend for xLegend only when no gesture is active, a release set showLegend and
     * the timer has not hidden it. The three-value box needs two X, two Y and one secondary Y
     * series; the two-line box needs one of each.
     */
    public void showLegendTag(Canvas canvas, Paint paint, int xLegend) {
		if ((mode == 0) && (xLegend >= 0) && (showLegend) && (!dismissLegend)
				&& (renderer.getXValue().size() == 2) && (renderer.getYValue().size() == 2) && (renderer.getYSecondValue().size() == 1)) {
			// Every array read below must hold index xLegend.
			if (!((renderer.getYValue().get(0).length <= xLegend || renderer.getYValue().get(1).length <= xLegend) || (renderer.getYSecondValue().get(0).length <= xLegend))) {
				float curX = 0;
				float curY = 0;
				// The legend anchors at the point's pixel position, mapped as in drawAllLine.
				curX = xLabelsLocation.get(0) + ((renderer.getXValue().get(0)[xLegend] - xLabels.get(0)) * renderer.getXSpace()
						/ renderer.getXPixelsPerUnit());
				curY = yLabelsLocation.get(0) - (renderer.getYValue().get(0)[xLegend] - yLabels.get(0)) * renderer.getYSpace()
						/ renderer.getYPixelsPerUnit();
				
				drawLegend(canvas, paint, curX, curY, renderer.getXValue().get(0)[xLegend], 
						renderer.getYValue().get(0)[xLegend],
						renderer.getYValue().get(1)[xLegend], renderer.getYSecondValue().get(0)[xLegend]);
			}
		} else if ((mode == 0) && (xLegend >= 0) && (showLegend) && (!dismissLegend)
				&& (renderer.getXValue().size() == 1) && (renderer.getYValue().size() == 1) && (renderer.getYSecondValue().size() == 1)) {
			if (!((renderer.getYValue().get(0).length <= xLegend) || (renderer.getYSecondValue().get(0).length <= xLegend))) {
				float curX = 0;
				float curY = 0;
				curX = xLabelsLocation.get(0) + ((renderer.getXValue().get(0)[xLegend] - xLabels.get(0)) * renderer.getXSpace()
						/ renderer.getXPixelsPerUnit());
				curY = yLabelsLocation.get(0) - (renderer.getYValue().get(0)[xLegend] - yLabels.get(0)) * renderer.getYSpace()
						/ renderer.getYPixelsPerUnit();
				
				drawTwoLegend(canvas, paint, xLegend, curX, curY, renderer.getXValue().get(0)[xLegend], 
						renderer.getYValue().get(0)[xLegend], renderer.getYSecondValue().get(0)[xLegend]);
			}
		} else {
			// Clears dismissLegend after the pass it suppressed, so a later draw with showLegend
			// still set shows the legend again.
			dismissLegend = false;
		}
    }
    
    /**
     * Draws a red vertical marker through the plot and a 140x74 dp box. The box holds the X text,
     * then the two Y values joined by a slash, then the secondary value.
     */
    private void drawLegend(Canvas canvas, Paint paint, float curX, float curY, 
    		float xValue, float yValue, float yGoalValue, float ySecondValue) {
    	paint.setColor(Color.RED);
    	paint.setStyle(Style.FILL);
    	paint.setStrokeWidth(1);
    	paint.setPathEffect(null);
    	paint.setTextSize(1);
    	
		canvas.drawLine(curX, renderer.getMarginTop(), curX, renderer.getHeight() - renderer.getMarginBottom(), paint);
		
		paint.setColor(Color.BLACK);
		int rectWidth = Utils.dip2px(context, 140);
    	int rectHeight = Utils.dip2px(context, 74);
		Paint textPaint = new Paint();
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(Utils.dip2px(context, 14));
		textPaint.setTextAlign(Align.CENTER);
		String xText = "";
		// An X type other than these leaves xText empty. The YEAR type prints its own text below
		// instead.
		if (renderer.getXType().equals(XYType.X_TYPE_NUMBER)) {
			xText = Utils.subZeroAndDot(xValue);
		} else if (renderer.getXType().equals(XYType.X_TYPE_WEEK)) {
			xText = Utils.formatToDay(renderer, xValue);
		} else if (renderer.getXType().equals(XYType.X_TYPE_MONTH)) {
			xText = renderer.getTimeOfMonth() + Utils.subZeroAndDot(xValue) + renderer.getDay();
		}
		FontMetrics fontMetrics = textPaint.getFontMetrics();
        float fontHeight = fontMetrics.descent - fontMetrics.ascent;
		
		String weightText = Utils.subZeroAndDot(yValue);
		String averageWeightText = Utils.subZeroAndDot(yGoalValue);
		String text = weightText + "/" + averageWeightText;
		
		// Lays out value, slash and goal as one centered string. Each piece is drawn centered at
		// the string's left edge plus the widths before it plus half its own width.
		float centerWidth = textPaint.measureText(text);
		String noteText = Utils.subZeroAndDot(ySecondValue);
		
		Resources resources = getResources(); 
        
        float dateCenterWidth = textPaint.measureText(weightText);
		float averageWidth = textPaint.measureText(averageWeightText);
		float stepWidth = textPaint.measureText("/");
		
		// The box opens to the right of the point when it fits inside the view less marginLeft,
		// otherwise to the left.
		if (curX < (renderer.getWidth() - renderer.getMarginLeft() - rectWidth)) {
			float tipLeft = curX + 5;
			canvas.drawBitmap(Utils.resizeBitmap(((BitmapDrawable) resources.getDrawable(R.drawable.chart_tigs_right)).getBitmap(), rectWidth, rectHeight), tipLeft, curY - 20, paint);
			if (renderer.getXType().equals(XYType.X_TYPE_YEAR)) {
				canvas.drawText(renderer.getTimeOfYear() + "" + renderer.getYear(), (rectWidth / 2) + tipLeft + 10, (rectHeight - 2 * fontHeight) / 3 + curY, textPaint);
			} else {
				canvas.drawText(xText, (rectWidth / 2) + tipLeft + 10, (rectHeight - 2 * fontHeight) / 3 + curY, textPaint);
			}
			canvas.drawText(weightText, (rectWidth / 4) + tipLeft + 20 + 10 - centerWidth / 2 + dateCenterWidth / 2, (rectHeight - 2 * fontHeight) / 3 * 2 + curY + fontHeight, textPaint);
			textPaint.setColor(Color.BLACK);
			canvas.drawText("/", (rectWidth / 4) + tipLeft + 20 + 10 - centerWidth / 2 + dateCenterWidth + stepWidth / 2, (rectHeight - 2 * fontHeight) / 3 * 2 + curY + fontHeight, textPaint);
			canvas.drawText(averageWeightText, (rectWidth / 4) + tipLeft + 20 + 10 - centerWidth / 2 + dateCenterWidth + stepWidth + averageWidth / 2, (rectHeight - 2 * fontHeight) / 3 * 2 + curY + fontHeight, textPaint);
			canvas.drawText(noteText, (rectWidth / 4) * 3 + tipLeft + 10, (rectHeight - 2 * fontHeight) / 3 * 2 + curY + fontHeight, textPaint);
		} else {
			float tipLeft = curX - 5 - rectWidth;
			canvas.drawBitmap(Utils.resizeBitmap(((BitmapDrawable) resources.getDrawable(R.drawable.chart_tigs_left)).getBitmap(), rectWidth, rectHeight), tipLeft, curY - 20, paint);
			if (renderer.getXType().equals(XYType.X_TYPE_YEAR)) {
				canvas.drawText(renderer.getTimeOfYear() + "" + renderer.getYear(), (rectWidth / 2) + tipLeft - 10, (rectHeight - 2 * fontHeight) / 3 + curY, textPaint);
			} else {
				canvas.drawText(xText, (rectWidth / 2) + tipLeft - 10, (rectHeight - 2 * fontHeight) / 3 + curY, textPaint);
			}
			canvas.drawText(weightText, (rectWidth / 4) + tipLeft + 10 - centerWidth / 2 + dateCenterWidth / 2, (rectHeight - 2 * fontHeight) / 3 * 2 + curY + fontHeight, textPaint);
			textPaint.setColor(Color.BLACK);
			canvas.drawText("/", (rectWidth / 4) + tipLeft + 10 - centerWidth / 2 + dateCenterWidth + stepWidth / 2, (rectHeight - 2 * fontHeight) / 3 * 2 + curY + fontHeight, textPaint);
			canvas.drawText(averageWeightText, (rectWidth / 4) + tipLeft + 10 - centerWidth / 2 + dateCenterWidth + stepWidth + averageWidth / 2, (rectHeight - 2 * fontHeight) / 3 * 2 + curY + fontHeight, textPaint);
			canvas.drawText(noteText, (rectWidth / 4) * 3 + tipLeft - 10, (rectHeight - 2 * fontHeight) / 3 * 2 + curY + fontHeight, textPaint);
		}
		// Restarts the two-second hide timer on every legend draw.
		mHandler.sendEmptyMessageDelayed(MSG_DISMISS_LEGEND, DISMISS_LEGEND_TIME);
		dismissLegendTime = System.currentTimeMillis();
    }

    /**
     * Two-line variant: the X text, the primary Y value with title and unit, and the secondary
     * value. The text paint keeps the default left alignment, so x positions are left edges.
     */
    private void drawTwoLegend(Canvas canvas, Paint paint, int xLegend,
    		float curX, float curY, float xValue, float yValue, float ySecondValue) {
    	paint.setColor(Color.RED);
    	paint.setStyle(Style.FILL);
    	paint.setStrokeWidth(1);
    	paint.setPathEffect(null);
    	paint.setTextSize(1);
    	
		canvas.drawLine(curX, renderer.getMarginTop(), curX, renderer.getHeight() - renderer.getMarginBottom(), paint);
		
		paint.setColor(Color.BLACK);
		int rectWidth = Utils.dip2px(context, 140);
    	int rectHeight = Utils.dip2px(context, 74);
		Paint textPaint = new Paint();
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(Utils.dip2px(context, 14));
		String xText = "";
		if (renderer.getXType().equals(XYType.X_TYPE_NUMBER)) {
			xText = Utils.subZeroAndDot(xValue);
		} else if (renderer.getXType().equals(XYType.X_TYPE_WEEK)) {
			xText = Utils.formatToDay(renderer, xValue);
		} else if (renderer.getXType().equals(XYType.X_TYPE_MONTH)) {
			xText = renderer.getTimeOfMonth() + Utils.subZeroAndDot(xValue) + renderer.getDay();
		}
		// The callback colors the Y line. Blue is used when no callback is set.
		int xLabelColor = Color.BLUE;
		if (renderer.getCallBackInterface() != null) {
			xLabelColor = renderer.getCallBackInterface()
					.calculatePointColor(xLegend, xValue, yValue, 0, ySecondValue, 4);
		}
		FontMetrics fontMetrics = textPaint.getFontMetrics();
        float fontHeight = fontMetrics.descent - fontMetrics.ascent;
		String xLabel = renderer.getXValueTitle() + Utils.subZeroAndDot(yValue) + renderer.getxValueUnit();
		String yLabel = renderer.getSecondYValueTitle() + Utils.subZeroAndDot(ySecondValue) + renderer.getSecondYValueUnit();
		Resources resources = getResources(); 
        if (curX < (renderer.getWidth() - renderer.getMarginLeft() - rectWidth)) {
			float tipLeft = curX + 5;
			canvas.drawBitmap(Utils.resizeBitmap(((BitmapDrawable) resources.getDrawable(R.drawable.chart_tigs_right)).getBitmap(), rectWidth, rectHeight), tipLeft, curY - 20, paint);
			if (renderer.getXType().equals(XYType.X_TYPE_YEAR)) {
				canvas.drawText(renderer.getTimeOfYear() + "" + renderer.getYear(), tipLeft + rectWidth / 6.5f, (rectHeight - 2 * fontHeight) / 3 + curY, textPaint);
			} else {
				canvas.drawText(xText, tipLeft + rectWidth / 6.5f, (rectHeight - 2 * fontHeight) / 3 + curY, textPaint);
			}
			textPaint.setColor(xLabelColor);
			canvas.drawText(xLabel, tipLeft + rectWidth / 6.5f, (rectHeight - 2 * fontHeight) / 3 + curY + (fontHeight * 10) / 8 , textPaint);
			// With zero removal on, a secondary value of 0 gets no line.
			if (!renderer.isRemoveZeroSecondYValue() ||
					(renderer.isRemoveZeroSecondYValue() && !(0 == ySecondValue))) {
				canvas.drawText(yLabel, tipLeft + rectWidth / 6.5f, (rectHeight - 2 * fontHeight) / 3 + curY + (fontHeight * 20) / 8, textPaint);
			}
		} else {
			// On the left side the box's right edge sits at curX, with no 5 px gap.
			canvas.drawBitmap(Utils.resizeBitmap(((BitmapDrawable) resources.getDrawable(R.drawable.chart_tigs_left)).getBitmap(), rectWidth, rectHeight), curX - rectWidth, curY - 20, paint);
			if (renderer.getXType().equals(XYType.X_TYPE_YEAR)) {
				canvas.drawText(renderer.getTimeOfYear() + "" + renderer.getYear(), curX - rectWidth + rectWidth / 18f, (rectHeight - 2 * fontHeight) / 3 + curY, textPaint);
			} else {
				canvas.drawText(xText, curX - rectWidth + rectWidth / 18f, (rectHeight - 2 * fontHeight) / 3 + curY, textPaint);
			}
			textPaint.setColor(xLabelColor);
			canvas.drawText(xLabel, curX - rectWidth + rectWidth / 18f, (rectHeight - 2 * fontHeight) / 3 + curY + (fontHeight * 10) / 8 , textPaint);
			if (!renderer.isRemoveZeroSecondYValue() ||
					(renderer.isRemoveZeroSecondYValue() && !(0 == ySecondValue))) {
				canvas.drawText(yLabel, curX - rectWidth + rectWidth / 18f, (rectHeight - 2 * fontHeight) / 3 + curY + (fontHeight * 20) / 8, textPaint);
			}
		}
		// Restarts the hide timer, as drawLegend does.
		mHandler.sendEmptyMessageDelayed(MSG_DISMISS_LEGEND, DISMISS_LEGEND_TIME);
		dismissLegendTime = System.currentTimeMillis();
    }
}
