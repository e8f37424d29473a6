/*
 * Draws a circular progress ring: a light grey full circle with a coloured arc on top that starts
 * at 12 o'clock and grows clockwise by 10 degrees per frame up to the angle set by setProgress.
 * Each onDraw draws the arc at its current angle, advances it and calls postInvalidate until the
 * target is reached. Once it is, the view picks a face picture from the percentage and draws it at
 * the arc's end. The ring is centred in the clip bounds with a radius built from fixed dp sizes,
 * so its size does not follow the view's size.
 */
package gz.calrovia.pedometer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import gz.calrovia.pedometer.util.DensityUtil;
import gz.calrovia.weidong.R;

@SuppressLint("NewApi")
public class CircleView extends View {
    private Rect clipRect = new Rect();
    private int progressColor = 0xFFFFA93A;
    /**
     * The sweep drawn on the next frame; it climbs toward targetAngle in 10-degree steps.
     */
    private float currentAngle = 0.0f;//当前的角度
    /**
     * The final sweep in degrees, set by setProgress and capped at 360.
     */
    private float targetAngle = 0.0f;//目标角度
    private float value = 0.0f;//数值
    private float maxValue = 0.0f;//最大值
    private String tag = "CircleView";
    private Bitmap faceBitmap;
    private float startAngle = 270.0f;//起始角度
    private int ringRadiusDp = 112;//半径（dp）
    private int strokeWidthDp = 9;//线宽（dp）
    private Context context;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A software layer is used for all drawing in this view.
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
     * 更新数据
     */
    public void setProgress(float value, float totalValue) {
        this.value = value;
        maxValue = totalValue;
        // Example: 6000 of 10000 gives 0.6 × 360 = 216 degrees; anything above the total is capped
        // at a full circle.
        targetAngle = ((this.value * 1.0f) / this.maxValue) * 360;
        if (targetAngle > 360) {
            targetAngle = 360;
        }
        // Resetting to 0 makes every update replay the animation from an empty ring.
        currentAngle = 0;
        invalidate();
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
        // The radius, converted to px, is 112 dp minus half of the 9 dp stroke minus the 5 dp
        // margin. The stroke's centre line sits at 102.5 dp, so its outer edge is at 107 dp.
        float radius = DensityUtil.dip2px(context, ringRadiusDp) - strokeWidth / 2 - margin;//单位：px

        // 画一个圆圈
        // 默认浅灰色
        paint.setColor(0xFFEFEFEF);
        paint.setStyle(Paint.Style.STROKE);//空心，不填充
        paint.setStrokeWidth(strokeWidth);//设置宽度
        canvas.drawCircle(x, y, radius, paint);

        //画进度（动画）
        Paint paintProgress = new Paint(paint);
        paintProgress.setColor(progressColor);
        paintProgress.setStyle(Paint.Style.STROKE);
        paintProgress.setStrokeCap(Paint.Cap.ROUND);

        RectF oval = new RectF();
        oval.set(x - radius, y - radius, x + radius, y + radius);//扇形所在圆形范围

        // A start of 270 degrees is 12 o'clock in the canvas's clockwise angles.
        canvas.drawArc(oval, startAngle, currentAngle, false, paintProgress);
        if (currentAngle < targetAngle) {
            // For a 216-degree target, frames draw 0, 10, …, 210, then the step is clamped to 216;
            // that last frame falls into the else branch and adds the face.
            currentAngle += 10;
            if (currentAngle > targetAngle) {
                currentAngle = targetAngle;
            }
            postInvalidate();
        } else {//动画结束，画表情
            // The percentage is truncated. Exactly 0 shows the sad face when value is nonzero
            // (under 1%) and no face when value is 0. 100 or more shows the complete face, 1 to 50
            // the sad face, and 51 to 99 the happy face.
            int percent = (int) ((value / this.maxValue) * 100);
            if (percent == 0) {
                if (value != 0) {
                    faceBitmap = BitmapFactory.decodeResource(this.getContext()
                            .getResources(), R.drawable.sad);
                } else {
                    faceBitmap = null;
                }

            } else if (percent == 100 || percent > 100) {
                faceBitmap = BitmapFactory.decodeResource(this.getContext()
                        .getResources(), R.drawable.complete);
            } else if (percent < 51) {
                faceBitmap = BitmapFactory.decodeResource(this.getContext()
                        .getResources(), R.drawable.sad);
            } else {
                faceBitmap = BitmapFactory.decodeResource(this.getContext()
                        .getResources(), R.drawable.happy);
            }
            // A null bitmap (value 0) skips the face entirely.
            if (faceBitmap != null) {
                drawFace(canvas, strokeWidth, x, y, radius);
            }

        }

    }

    /**
     * 画表情
     *
     * @param x                 圆x坐标
     * @param y                 圆y坐标
     * @param radiusCircleRadio 半径（像素）
     */
    private void drawFace(Canvas canvas, float strokeWidth, float x, float y,
                          float radiusCircleRadio) {
        float angle = currentAngle;
        // Subtracting 90 turns the ring's 12 o'clock origin into the 3 o'clock origin that cos and
        // sin use. At currentAngle 90 the face centre lands at (x + r, y), the arc's end. Half the
        // bitmap size is subtracted to centre the picture.
        double picX = x
                + Math.cos((angle - 90) / 180 * Math.PI) * radiusCircleRadio
                - faceBitmap.getWidth() / 2;
        double picY = y
                + Math.sin((angle - 90) / 180 * Math.PI) * radiusCircleRadio
                - faceBitmap.getHeight() / 2;
        canvas.drawBitmap(faceBitmap, (float) (picX), (float) (picY), null);
    }

}
