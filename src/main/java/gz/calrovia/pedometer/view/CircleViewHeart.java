/*
 * Draws an animated progress ring in a heart colour, with a face picture at the arc's end once the
 * animation stops. Each onDraw first strokes the full circle in progressColor, then draws a
 * round-capped arc in the same colour from 12 o'clock, advancing currentAngle by 10 degrees and
 * calling postInvalidate until it reaches targetAngle. After that, the percentage of value over
 * maxValue picks the face, and drawFace places it on the ring at the end angle. Both circles are
 * centred in the clip bounds, with a radius built from fixed dp sizes.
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
public class CircleViewHeart extends View {
    private Rect clipRect = new Rect();
    /**
     * Used for both the full circle and the arc, so the arc only shows at its rounded end caps.
     */
    private int progressColor = 0xFFF27D76;
    /**
     * Advanced by 10 degrees per frame and clamped to targetAngle.
     */
    private float currentAngle = 0.0f;//当前的角度
    private float targetAngle = 0.0f;//目标角度
    private float value = 0.0f;//数值
    private float maxValue = 0.0f;//最大值
    private String tag = "CircleView";
    private Bitmap faceBitmap;
    private float startAngle = 270.0f;//起始角度
    private int ringRadiusDp = 112;//半径（dp）
    private int strokeWidthDp = 9;//线宽（dp）
    private Context context;

    public CircleViewHeart(Context context, AttributeSet attrs) {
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
        // The radius is 112 dp minus half of the 9 dp stroke minus a 5 dp margin, so the stroke's
        // outer edge sits 107 dp from the centre.
        float radius = DensityUtil.dip2px(context, ringRadiusDp) - strokeWidth / 2 - margin;//单位：px

        //画进度（动画）
        paint.setColor(progressColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(x, y, radius, paint);
        // The copied paint keeps the stroke width and anti-aliasing set above; only the cap
        // becomes round.
        Paint paintProgress = new Paint(paint);
        paintProgress.setColor(progressColor);
        paintProgress.setStyle(Paint.Style.STROKE);
        paintProgress.setStrokeCap(Paint.Cap.ROUND);

        RectF oval = new RectF();
        oval.set(x - radius, y - radius, x + radius, y + radius);//扇形所在圆形范围

        // A start angle of 270 degrees is 12 o'clock on the canvas, and the sweep runs clockwise.
        canvas.drawArc(oval, startAngle, currentAngle, false, paintProgress);
        if (currentAngle < targetAngle) {
            // Example: a target of 95 is drawn as 0, 10, …, 90 and then clamped to 95; the frame
            // that draws 95 goes to the else branch.
            currentAngle += 10;
            if (currentAngle > targetAngle) {
                currentAngle = targetAngle;
            }
            postInvalidate();
        } else {//动画结束，画表情
            // The cast truncates. A 0.8% share gives 0, which shows the sad face because value is
            // nonzero, and 50.9% gives 50, also sad. 51 to 99 is happy, and 100 or more is
            // complete.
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
            // A null bitmap, which happens only when value is 0, skips the face.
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
        // Subtracting 90 moves the 12 o'clock ring origin to the 3 o'clock origin of cos and sin.
        // For an end angle of 180, the face centre is at (x, y + r), the bottom of the ring,
        // offset by half the bitmap size so the picture is centred there.
        double picX = x
                + Math.cos((angle - 90) / 180 * Math.PI) * radiusCircleRadio
                - faceBitmap.getWidth() / 2;
        double picY = y
                + Math.sin((angle - 90) / 180 * Math.PI) * radiusCircleRadio
                - faceBitmap.getHeight() / 2;
        canvas.drawBitmap(faceBitmap, (float) (picX), (float) (picY), null);
    }

}
