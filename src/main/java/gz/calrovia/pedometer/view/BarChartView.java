/*
 * Draws a vertical bar chart on a light grey background: one bar per entry in values, a label
 * under each bar taken from labels, and an optional dashed horizontal reference line. onDraw
 * subtracts fixed pixel paddings from the clip bounds and passes the remaining plot area to
 * drawBars. drawBars scales each bar against max and spaces the bars evenly, so the first starts
 * at the left padding and the last ends at the right edge of the plot area. When values is empty,
 * only the background is drawn.
 */
package gz.calrovia.pedometer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class BarChartView extends View {
    private Rect clipRect = new Rect();
    private Paint paint = new Paint();

    // 柱体颜色
    private int barColor = 0xFFF5BA75;
    // 底部标注文字颜色
    private int axisTextColor = 0xFF999999;
    // 背景色
    private int backgroundColor = 0xFFF5F5F5;

    // 每个柱体的宽度
    private float barWidth = 10.f;
    // 底部标注文字的大小
    private float textSize = 30.f;

    // 左边距
    private int leftPadding = 70;
    // 右边距
    private int rightPadding = 70;
    // 底边距
    private int bottomPadding = 60;
    // 上边距
    private int topPadding = 70;

    // 参考线
    private float referenceValue = 0f;


    // 默认的小时标签数组
    private String mHours[] = new String[]{"0", "", "", "", "", "", "6", "", "", "", "",
            "", "12", "", "", "", "", "", "18", "", "", "",
            "", "", "24"};

    // 默认的星期标签数组
    private String mDays[] = new String[]{"一", "二", "三", "四", "五", "六", "日"};
    // 标签数组
    private String labels[] = new String[]{};
    // 最大值
    private float max = 0f;
    // 偏移
    private float offset = 0f;

    // 要画的值
    private ArrayList<Float> values = new ArrayList<Float>();

    public BarChartView(Context context) {
        super(context);
    }

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the XML-inflation constructor switches to a software layer; the one-argument
        // constructor keeps the default layer type.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.getClipBounds(clipRect);
        // 开始作画的纵坐标
        int top = clipRect.top;
        // 开始作画的横坐标
        int left = clipRect.left;

        // 宽度
        int width = clipRect.width();
        // 高度
        int height = clipRect.height();

        paint.setAntiAlias(true);
        paint.setColor(backgroundColor);
        canvas.drawColor(backgroundColor);

        // 真正画的宽度
        width = width - this.leftPadding - this.rightPadding;
        // 真正画的高度
        height = height - this.bottomPadding - this.topPadding;

        if (values.size() > 0) {
            this.drawBars(canvas, paint, values, labels, this.leftPadding,
                    this.bottomPadding, width, height);
        }
    }

    /**
     * 画柱状图
     */
    private void drawBars(Canvas canvas, Paint paint, ArrayList<Float> values,
                          String[] labels, float x, float y, float width, float height) {
        // 没有比初始最大值更加大的值
        if (this.referenceValue > 0f && this.max < this.referenceValue) {
            // When a reference line is set above the current max, the scale is raised to reference
            // plus 10 so the line stays inside the plot (reference 100 with max 80 gives max 110).
            // The field is changed permanently, not just for this draw.
            this.max = this.referenceValue + 10f;
        }
        // 设置颜色
        paint.setColor(barColor);

        Paint legendTextPaint = new Paint();
        legendTextPaint.setColor(axisTextColor);
        // 设置字体的大小
        legendTextPaint.setTextSize(textSize);
        legendTextPaint.setTextAlign(Paint.Align.CENTER);
        // 共计的数量
        int count = values.size();
        // x轴2个条形之间的间隔
        float linex = ((1.f * width) - (this.barWidth * count)) / (count - 1);
        // 开始x轴坐标
        float xb = x;
        for (int i = 0; i < count; i++) {
            // y轴的坐标值
            float yb = height - values.get(i) / this.max * height + y;
            // 柱状的右上角的横坐标
            float xbb = xb + this.barWidth;
            // 右下角的纵坐标
            float ybb = y + height;
            // 下一个柱形的左边横坐标
            float gox = xbb + linex;
            // 最后画的长方形的实体定义
            RectF r = new RectF();
            r.set(xb, yb, xbb, ybb);
            // A bar is drawn only when its top is not below its bottom, so negative values produce
            // no bar.
            if (yb <= ybb) {
                canvas.drawRect(r, paint);
            }
            // 画底下的值
            String label = "";
            // Bars without a matching label get an empty string, so labels may be shorter than
            // values.
            if (i < labels.length) {
                label = labels[i];
            }
            final float xt = xb + this.barWidth / 2;
            // Labels are centred under their bar, 40 px below the bar bottoms.
            final float yt = y + height + 40f;
            canvas.drawText(label, xt, yt, legendTextPaint);

            // 重新定位柱子的横坐标
            xb = gox;
        }

        if (this.referenceValue > 0f) {
            // 画参考线
            float refY = height - this.referenceValue / this.max * height;
            float refX1 = x;
            float refX2 = x + width;

            Paint p = new Paint();
            p.setAntiAlias(true);// 消除锯齿
            p.setColor(0xFFF7882D);// 设置画笔颜色
            p.setStyle(Paint.Style.STROKE);// 设置空心
            p.setStrokeWidth(2);// 设置线的宽度

            // The dash pattern is 15 px drawn, 5 px gap, starting 1 px into the pattern.
            PathEffect effects = new DashPathEffect(new float[]{15, 5}, 1);
            p.setPathEffect(effects);

            Path path = new Path();
            // The line extends 10 px past the plot area on both sides.
            path.moveTo(refX1 - 10, refY + y);
            path.lineTo(refX2 + 10, refY + y);

            canvas.drawPath(path, p);
        }

    }
}
