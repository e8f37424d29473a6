/*
 * Clips a FrameLayout and its children to a rounded rectangle with per-corner radii, or to a
 * centred circle, and can draw a border along that outline. onSizeChanged builds the clip path
 * from the current size, and setRadii rebuilds it. draw clips the whole view to the path.
 * dispatchDraw paints the children into an offscreen layer, punches out and repaints a border
 * band, and keeps only the pixels inside the path through DST_IN.
 */
package gz.calrovia.weidong.ui.view.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import gz.calrovia.weidong.R;

public class RoundFrameLayout extends FrameLayout {

    private RectF bounds;
    /**
     * Eight values in the order Path.addRoundRect expects: the x and y radius for top-left,
     * top-right, bottom-right and bottom-left.
     */
    private float[] radii = new float[8];
    private Paint paint;
    private Path clipPath;
    private Region clipRegion;
    private boolean circleMode = false;
    private int offset = 10;
    private int strokeColor, strokeWidth;

    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Styleable entries are read by index. Index 1 is the shared radius and serves as the
        // default for each corner, while indices 4, 5, 3 and 2 override top-left, top-right,
        // bottom-right and bottom-left. Index 0 turns on circle mode, index 6 sets the border
        // color (white by default) and index 7 its width.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.RoundLayoutAttrs);
        circleMode = arr.getBoolean(0, false);
        strokeColor = arr.getColor(6, Color.WHITE);
        strokeWidth = arr.getDimensionPixelSize(7, 0);
        int dimen = arr.getDimensionPixelSize(1, 0);
        radii[0] = radii[1] = arr.getDimensionPixelSize(4, dimen);
        radii[2] = radii[3] = arr.getDimensionPixelSize(5, dimen);
        radii[4] = radii[5] = arr.getDimensionPixelSize(3, dimen);
        radii[6] = radii[7] = arr.getDimensionPixelSize(2, dimen);
        arr.recycle();

        clipPath = new Path();
        clipRegion = new Region();
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds = new RectF(0, 0, w, h);
        RectF rect = new RectF();
        //内容区域
        rect.left = 0;
        rect.top = 0;
        rect.right = w;
        rect.bottom = h;

        clipPath.reset();
        if (circleMode) {
            // The radius is half the shorter side: a 200x100 view gets radius 50, centred at (100,
            // 50).
            float radius = rect.width() >= rect.height() ? rect.height() / 2 : rect.width() / 2;
            PointF center = new PointF(w / 2, h / 2);
            clipPath.addCircle(center.x, center.y, radius, Path.Direction.CW);
            clipPath.moveTo(-offset, -offset);
            clipPath.moveTo(w + offset, h + offset);
        } else {
            clipPath.addRoundRect(rect, radii, Path.Direction.CW);
        }

        Region region = new Region((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
        clipRegion.setPath(clipPath, region);

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Paint xPaint = new Paint();
        xPaint.setXfermode(null);
        xPaint.setAntiAlias(true);
        //创建离屏缓冲
        canvas.saveLayer(bounds, xPaint, Canvas.ALL_SAVE_FLAG);
        //绘制原控件
        super.dispatchDraw(canvas);
        //绘制边框
        if (strokeWidth > 0) {
            // The stroke is twice strokeWidth because it is centred on the path, and the outer
            // half is removed by the DST_IN pass below. DST_OUT first erases that band, so a
            // translucent border color is not blended with child pixels.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(strokeWidth * 2);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(clipPath, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(clipPath, paint);

        }

        //离屏缓存形状
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // DST_IN uses the paint's alpha, so the paint is reset to opaque white after the border
        // pass left strokeColor on this shared paint.
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(clipPath, paint);
        //离屏缓冲内容均绘制到画布上
        canvas.restore();
    }

    @Override
    public void draw(Canvas canvas) {
        // Clips the whole draw, background included, to the path; dispatchDraw's DST_IN pass with
        // an antialiased paint then softens the children's edges.
        canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    public void setRadii(int radiusTopLeft, int radiusTopRight, int radiusBottomRight
            , int radiusBottomLeft) {
        radii[0] = radii[1] = radiusTopLeft;
        radii[2] = radii[3] = radiusTopRight;
        radii[4] = radii[5] = radiusBottomRight;
        radii[6] = radii[7] = radiusBottomLeft;
        // Re-runs onSizeChanged with the current size so the path is rebuilt from the new radii;
        // before the first layout this builds an empty path, which is replaced when the real size
        // arrives.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        invalidate();
    }

}
