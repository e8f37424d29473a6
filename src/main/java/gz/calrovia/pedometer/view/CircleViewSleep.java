package gz.calrovia.pedometer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import gz.calrovia.pedometer.util.DensityUtil;

/**
 * A ring split into a deep-sleep arc from 12 o'clock and a light-sleep arc for the rest of the
 * circle. It has no animation.
 */
@SuppressLint("NewApi")
public class CircleViewSleep extends View {
    private Rect clipRect = new Rect();
    private int fullColor = 0xFFEFEFEF;    //无数据时的颜色
    private int awakeColor = 0xFF94DDFF;    //全蓝颜色
    private int deepColor = 0xFFBF96F0;    //深睡颜色
    private int lightColor = 0xFF8B7CE6;    //浅睡颜色
    private boolean isFullSleep = false;
    private float resetValue = 0.0f;
    private float sweepAngle = 0.0f;//当前角度
    private float sleepValue = 0.0f;//入睡时间
    private float totalValue = 0.0f;//总时间
    private String tag = "CircleView";
    private float startAngle = 270.0f;//起始角度
    private int ringRadiusDp = 112;//半径（dp）
    private int strokeWidthDp = 9;//线宽（dp）
    private Context context;

    public CircleViewSleep(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.context = context;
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
        // 定义一个新画笔
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        drawRing(canvas, paint, width, height);
    }

    /**
     * 画圆环
     *
     * @param width  宽度
     * @param height 高度
     */
    private void drawRing(Canvas canvas, Paint paint, float width, float height) {
        float strokeWidth = DensityUtil.dip2px(getContext(), strokeWidthDp);
        float margin = DensityUtil.dip2px(getContext(), 5.0f);


        float x = width / 2;
        float y = height / 2;
        float radius = DensityUtil.dip2px(context, ringRadiusDp) - strokeWidth / 2 - margin;//单位：px

        // 画一个圆圈
        // 默认白色
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.STROKE);//空心，不填充
        paint.setStrokeWidth(strokeWidth);//设置宽度
        canvas.drawCircle(x, y, radius, paint);

        Paint paintProgress = new Paint(paint);
        paintProgress.setStyle(Paint.Style.STROKE);
        RectF oval = new RectF();
        oval.set(x - radius, y - radius, x + radius, y + radius);//扇形所在圆形范围
        if (sweepAngle != 0f) {
            paintProgress.setColor(deepColor);
            // The deep arc starts at -90 (12 o'clock). The light arc starts where it ends and
            // covers the remaining 360-sweepAngle, so together they close the ring.
            canvas.drawArc(oval, -90f, sweepAngle,
                    false, paintProgress);
            paintProgress.setColor(lightColor);
            canvas.drawArc(oval, sweepAngle - 90f,
                    360 - sweepAngle, false, paintProgress);
        } else {
            // With no sweep, isFullSleep decides between an all-light ring and the grey no-data
            // ring.
            if (this.isFullSleep) {
                paintProgress.setColor(lightColor);
                canvas.drawArc(oval, 0, 360, false, paintProgress);
            } else {
                paintProgress.setColor(fullColor);
                canvas.drawArc(oval, 0, 360, false, paintProgress);
            }

        }
    }

    /**
     * 更新数据
     */
    public void setSleepData(float value, float totalValue) {
        this.sleepValue = value;
        this.totalValue = totalValue;
        // A total of 0 sets the sweep to 0 and clears isFullSleep. Example: 120 of 480
        // gives 90°.
        if (this.totalValue != 0.0f) {
            this.sweepAngle = ((this.sleepValue * 1.0f) / this.totalValue) * 360;
            if (sweepAngle > 360) {
                sweepAngle = 360;
            }
            // A zero value with a nonzero total sets isFullSleep, so the ring is drawn all light
            // sleep until a later update with a total of 0 clears it.
            if (sweepAngle == 0) {
                isFullSleep = true;//浅睡
            }

            resetValue = 0.0f;

        } else {
            this.sweepAngle = 0.0f;
            isFullSleep = false;
        }
        invalidate();
    }
}
