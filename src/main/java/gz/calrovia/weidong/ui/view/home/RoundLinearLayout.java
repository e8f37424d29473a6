/*
 * LinearLayout that clips itself and its children to a rounded rectangle, or to a centered circle,
 * and can paint a border along that shape. Radii, circle mode and border settings are read from
 * the RoundLayoutAttrs styleable in the constructor. onSizeChanged then rebuilds clipPath and
 * bounds for the current size, and draw and dispatchDraw both read them, so drawing relies on a
 * size change having happened first. draw clips everything, including the background, to clipPath,
 * while dispatchDraw renders children into an offscreen layer, repaints the border band and masks
 * the layer to the path.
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
import android.widget.LinearLayout;

import gz.calrovia.weidong.R;

/**
 * LinearLayout（圆角+圆形）（支持 圆角半径（4方向可分别设置）、外边框(会有内描边)）
 */
public class RoundLinearLayout extends LinearLayout {

    /**
     * Outline rebuilt on each size change and shared by the clip, the border passes and the mask.
     */
    private Path clipPath;
    /**
     * Region form of clipPath, limited to the view rectangle in onSizeChanged.
     */
    private Region clipRegion;
    private Paint paint;
    /**
     * Null until the first onSizeChanged; dispatchDraw hands it to saveLayer.
     */
    private RectF bounds;
    private int strokeColor;
    /**
     * Border width in pixels; the default 0 skips both border passes.
     */
    private int strokeWidth;

    // 自定义的矩形圆角属性
    private float[] radii = new float[8];
    private boolean circle = false;
    /**
     * Read only in circle mode, where it places moveTo points 10 px beyond the view's corners.
     */
    private int offset = 10;//额外偏差偏移量

    // 这个构造方法是通过java代码调用
    public RoundLinearLayout(Context context) {
        this(context, null);
    }

    // 这个构造方法在布局文件实例化对象的时候调用
    public RoundLinearLayout(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    /**
     * Attributes are read by index: 0 circle, 1 common radius, 2 bottom-left, 3 bottom-right, 4
     * top-left, 5 top-right, 6 border color, 7 border width.
     */
    public RoundLinearLayout(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        //获取我们在布局文件中配置信息
        TypedArray typedArray = context.obtainStyledAttributes(set, R.styleable.RoundLayoutAttrs);
        int local_radius = 0;
        int radiusTopLeft = 0;
        int radiusTopRight = 0;
        int radiusBottomLeft = 0;
        int radiusBottomRight = 0;
        circle = typedArray.getBoolean(0, false);  //是否圆形
        strokeColor = typedArray.getColor(6, Color.WHITE);//外描边颜色
        strokeWidth = typedArray.getDimensionPixelSize(7, 0);//外描边宽度
        local_radius = typedArray.getDimensionPixelSize(1, 0);//公共圆角
        // Each corner falls back to the common radius when its own attribute is absent, so a
        // common radius of 8 with only top-left set to 0 gives one square corner.
        radiusTopLeft = typedArray.getDimensionPixelSize(4, local_radius);
        radiusTopRight = typedArray.getDimensionPixelSize(5, local_radius);
        radiusBottomLeft = typedArray.getDimensionPixelSize(2, local_radius);
        radiusBottomRight = typedArray.getDimensionPixelSize(3, local_radius);
        // The TypedArray must be recycled once all reads are done.
        typedArray.recycle();

        // addRoundRect takes x/y radius pairs clockwise from top-left (top-left, top-right,
        // bottom-right, bottom-left); equal values in each pair give circular corners.
        radii[0] = radii[1] = radiusTopLeft;
        radii[2] = radii[3] = radiusTopRight;
        radii[4] = radii[5] = radiusBottomRight;
        radii[6] = radii[7] = radiusBottomLeft;

        clipPath = new Path();
        clipRegion = new Region();
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        // A ViewGroup with no background normally skips draw() and calls dispatchDraw directly,
        // which would bypass the clip in the draw override below.
        setWillNotDraw(false);//该viewGroup需要绘制
        // Gives the view its own hardware layer to render into.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        bounds = new RectF(0, 0, w, h);

        RectF dst = new RectF();
        dst.left = 0;
        dst.top = 0;
        dst.right = w;
        dst.bottom = h;
        clipPath.reset();
        if (circle) {
            //圆形
            float length = 0;
            // The circle's diameter is the shorter side: a 200x120 view gives radius 60 centered
            // at (100, 60).
            if (dst.width() >= dst.height()) {
                length = dst.height();
            } else {
                length = dst.width();
            }
            float radius = length / 2;
            // w / 2 and h / 2 are integer divisions, so a width of 101 puts the center x at 50.
            PointF center_point = new PointF(w / 2, h / 2);
            clipPath.addCircle(center_point.x, center_point.y, radius, Path.Direction.CW);

            // moveTo adds no visible segment; these points lie 10 px outside the top-left and
            // bottom-right corners, beyond the circle.
            clipPath.moveTo(-offset, -offset);
            clipPath.moveTo(w + offset, h + offset);

        } else {
            //圆角
            clipPath.addRoundRect(dst, radii, Path.Direction.CW);
        }

        // Limiting setPath to the 0..w by 0..h rectangle keeps clipRegion inside the view.
        Region local_region = new Region((int) dst.left, (int) dst.top, (int) dst.right, (int) dst.bottom);
        clipRegion.setPath(clipPath, local_region);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A fresh Paint with no xfermode is made on every call, so the layer is composited back
        // normally on restore.
        Paint corner = new Paint();
        corner.setXfermode(null);
        corner.setAntiAlias(true);

        //在整个view区域上新建图层
        canvas.saveLayer(bounds, corner, Canvas.ALL_SAVE_FLAG);
        // Children draw into the offscreen layer, so the passes below change only their pixels and
        // never what lies behind the view.
        super.dispatchDraw(canvas);

        if (strokeWidth > 0) {
            //描边
            //1. 清除path的功能
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            // An opaque source under DST_OUT fully clears the child pixels beneath the stroke, so
            // a translucent border color is not mixed with content.
            paint.setColor(Color.WHITE);
            // A stroke is centered on the path, so doubling the width leaves strokeWidth pixels
            // inside the outline; with strokeWidth 4 the stroke is 8 wide and 4 of it lies inside,
            // and the outer half is cut by the DST_IN mask.
            paint.setStrokeWidth(strokeWidth * 2);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(clipPath, paint);
            //2. 绘制path的功能
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            // paint is shared between calls and keeps the doubled width and the last xfermode, so
            // each pass sets the mode and style it needs.
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(clipPath, paint);
        }

        //交集
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // DST_IN with an opaque fill keeps layer pixels only inside clipPath, trimming the corners
        // and the outer half of the border.
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(clipPath, paint);

        //融合
        canvas.restore();
    }

    // 裁剪整个ViewGroup（包括所有子View）
    @Override
    public void draw(Canvas canvas) {
        // Clipping here also covers the background, which is drawn before dispatchDraw and so is
        // not in its layer.
        canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restore();
    }
    /**
     * Touches are passed on unchanged, so taps on the clipped-away corners still reach children.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
