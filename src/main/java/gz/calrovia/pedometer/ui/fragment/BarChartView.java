/*
 * Draws a bar chart on a canvas. setData stores the values and either string or integer x labels,
 * then schedules a redraw. onDraw splits the width inside a side padding into one slot per value,
 * draws the labels along the bottom, then draws each bar scaled against the largest value. The
 * largest bar gets its own color and a number above it, shown as hours and minutes when isSleep is
 * set, plus optional dashed guide lines every 5000. The color and flag setters do not redraw, so
 * their changes show on the next draw.
 */
package gz.calrovia.pedometer.ui.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

public class BarChartView extends View {
	
	private int padding;
	private TextPaint xTitlePaint;
	private int[] values;
	private int[] intLabels;
	private String[] labels;
	/**
	 * Screen density, used to turn the 20 dp side padding into pixels.
	 */
	private float density;

	private Paint gridPaint;
	private Paint valuePaint;
	private Paint barPaint;
	private Paint  dashLinePaint;

	private int maxBarColor = 0xffffa93a;
	private int barColor = 0xffdcdcdc;
	private int xTitleColor = 0xff9b9b9b;

	private String[] yAxisLabels = new String[] { "5k", "10k", "15k", "20k", "25k" };
	
	private boolean needDashLine = true;
	
	private boolean isSleep = false;

	public BarChartView(Context context) {
		super(context);
		initPaints(context, null);
	}

	public BarChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints(context, attrs);
	}
	
	private void initPaints(Context context, AttributeSet attrs) {
		density = context.getResources().getDisplayMetrics().density;

		// Horizontal margin on each side of the chart; at density 2 this is 40 px.
		padding = (int) (20 * density);

		gridPaint = new Paint();
		valuePaint = new Paint();

		xTitlePaint = new TextPaint();
		barPaint = new Paint();
		dashLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		gridPaint.setColor(Color.DKGRAY);
		valuePaint.setColor(Color.LTGRAY);

		xTitlePaint.setColor(Color.parseColor("#ababab"));
		xTitlePaint.setTextSize(30);
		
		dashLinePaint.setStyle(Paint.Style.STROKE);  
		// The dash color is copied from barColor only here, so a later setBarColor does not change
		// the guide lines.
		dashLinePaint.setColor(barColor);  
		dashLinePaint.setStrokeWidth(2);  
        // Dashes of 10 px separated by 8 px gaps, starting 1 px into the pattern.
        PathEffect effects = new DashPathEffect(new float[]{10,8,10,8},1);  
        dashLinePaint.setPathEffect(effects);  
	}

	public void setData(int[] values, int[] labels) {
		this.values = values;
		this.intLabels = labels;
		// Clearing the other label array leaves only one of the two non-null, and onDraw picks its
		// label branch by that. postInvalidate lets this be called from any thread.
		this.labels = null;
		postInvalidate();
	}
	
	public void setData(int[] values, String[] labels) {
		this.values = values;
		this.labels = labels;
		this.intLabels = null;
		postInvalidate();
	}

	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		
		valuePaint.setTextAlign(Paint.Align.CENTER);

		for (int i = 0; i < yAxisLabels.length; i++) {

		}

		for (int i = 0; i < 4; i++) {

		}

		if (this.values == null || this.values.length <= 0) {
			return;
		}

		int totalBarWidth = width - padding * 2;
		// This is integer division. A width of 740 with padding 20 gives 700 px, and 7 values give
		// slots of 100 px each; any leftover pixels stay unused.
		int barWidth = totalBarWidth / this.values.length;
		float maxValue = 0;
		int maxValuePosition=-1;
		// Because of >=, when several bars tie for the maximum, the last one gets the highlight.
		for (int j = 0; j < this.values.length; j++) {
			if (this.values[j] >= maxValue) {
				maxValue = this.values[j];
				maxValuePosition=j;
			}
		}

		
		int len=0;
		if(labels!=null&&intLabels==null){
			len=labels.length;
		}else if(intLabels!=null&&labels==null){
			len=intLabels.length;
		}
		for (int n = 0; n < len; n++) {
			// The bar pass below leaves this paint on the highlight or guide color from the
			// previous draw, so the label color is restored for each label.
			xTitlePaint.setColor(xTitleColor);
			if(labels!=null&&intLabels==null){
				int tempPadding = (barWidth - (int) Layout.getDesiredWidth(labels[n], xTitlePaint)) / 2 + padding;
				canvas.drawText(labels[n], barWidth * n + tempPadding, height - 10, xTitlePaint);
			}else if(intLabels!=null&&labels==null){
				int tempPadding = (barWidth - (int) Layout.getDesiredWidth(String.valueOf(intLabels[n]), xTitlePaint)) / 2 + padding;
				// Integer labels are read as 1-based slot numbers, so label 3 is centred in the
				// third slot whatever its position in the array.
				canvas.drawText(String.valueOf(intLabels[n]), barWidth * (intLabels[n] - 1) + tempPadding, height - 10, xTitlePaint);
			}
			
		}

		// With all values zero no bars are drawn and the division by maxValue below is avoided;
		// the labels are already drawn by this point.
		if (maxValue == 0) {
			return;
		}
		for (int k = 0, l = values.length; k < l; k++) {
			float value = (float) values[k];
			RectF rect = new RectF();
			// The bar covers the middle half of its slot: with a 100 px slot it runs from 25 to 75
			// px into the slot.
			rect.left = padding + barWidth * k + barWidth / 4;
			rect.right = padding + barWidth * k + barWidth / 4 + barWidth / 2;
			// The top is scaled so the largest value reaches 8/9 of the chart area above the
			// bottom 50 px label band. With height 500 the area is 450 px, and the largest bar's
			// top is at 50.
			rect.top = (1- value / (9*maxValue/8)) * (height - 50);
			rect.bottom = height - 50;
			if(value == maxValue&&value!=0&&k==maxValuePosition){
				barPaint.setColor(maxBarColor);
				if(needDashLine){
					// One guide is drawn per full 5000: a maximum of 12000 gives lines and labels
					// at 5000 (5K) and 10000 (10K).
					int needLinePosition = (int) (maxValue / 5000);
					for(int l1 = 1;l1<= needLinePosition;l1++ ){
						float topLine = (1- (l1*5000) / (9*maxValue/8)) * (height - 50);
						float rightLine = totalBarWidth - barWidth / 4 + padding;
						Path path = new Path();  
						path.moveTo(padding, topLine);  
						// The control point equals the start point, so this draws a straight
						// horizontal line.
						path.quadTo(padding, topLine, rightLine, topLine);  
						canvas.drawPath(path, dashLinePaint);
						
						String fromType = l1*5+"K";
						float  quality = Layout.getDesiredWidth(fromType, xTitlePaint) / 2;
						// The label baseline uses the same fraction as the line, but applies it to
						// the chart height plus half the label width. The label is placed just
						// right of the line's end.
						topLine = (1- (l1*5000) / (9*maxValue/8))*(quality + (height - 50));
						xTitlePaint.setColor(barColor);
						canvas.drawText(fromType, rightLine+padding/6, topLine, xTitlePaint);
					}
				}
				xTitlePaint.setColor(maxBarColor);
				if(isSleep!=true){
					int xPosition = (barWidth - (int) Layout.getDesiredWidth(String.valueOf((int) value), xTitlePaint)) / 2 + padding;
					// The baseline sits at height minus 10/11 of height in integer math; with
					// height 550 that is 50 px.
					canvas.drawText(String.valueOf((int) value), xPosition+barWidth * k , height -(height *10/11), xTitlePaint);
				}else{
					// In sleep mode the value is minutes: 95 shows as "1h35m", 60 as "1h" and 5 as
					// "5m".
					int hour = (int)value /60;
					int min = (int)value %60;
					String showTime="";
					if(hour!=0)showTime = hour+"h";
					if(min !=0)showTime += min +"m";
					int xPosition = (barWidth - (int) Layout.getDesiredWidth(showTime, xTitlePaint)) / 2 + padding;
					canvas.drawText(showTime, xPosition+barWidth * k , height -(height *10/11), xTitlePaint);
				}
			}else{
				barPaint.setColor(barColor);
				
			}
			canvas.drawRoundRect(rect, 5, 5, barPaint);
			
		}
	}
	
	public void setBarColor(int barColor){
		this.barColor = barColor;
	}
	
	public void setIsSleep(boolean isSleep){
		this.isSleep = isSleep;
	}
	
	
	public void setMaxBarColor(int maxBarColor){
		this.maxBarColor = maxBarColor;
	}

	public void setNeedDashLine(boolean needDashLine) {
		this.needDashLine = needDashLine;
	}

	public void setXtitleColor(int xTitleColor) {
		this.xTitleColor = xTitleColor;
	}
}
