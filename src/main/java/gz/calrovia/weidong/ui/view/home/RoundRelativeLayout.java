/*
 * RelativeLayout that clips itself and its children to a rounded rectangle or a centered circle,
 * with an optional border along that shape. The constructor reads radii, circle mode and border
 * settings from the RoundLayoutAttrs styleable. Each size change rebuilds clipPath and bounds,
 * which draw and dispatchDraw read, so drawing relies on onSizeChanged having run first. draw
 * clips to clipPath, and dispatchDraw draws children into an offscreen layer, erases and repaints
 * the border band, then keeps only the pixels inside the path.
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
import android.widget.RelativeLayout;

import gz.calrovia.weidong.R;

/**
 * RelativeLayout（圆角+圆形）（支持 圆角半径（4方向可分别设置）、外边框(会有内描边)）
 */
public class RoundRelativeLayout extends RelativeLayout {

    /**
     * Outline used for the clip, both border passes and the final mask; reset and rebuilt on every
     * size change.
     */
    private Path clipPath;
    /**
     * Region version of clipPath bounded by the view rectangle.
     */
    private Region clipRegion;
    private Paint paint;
    /**
     * Stays null until onSizeChanged runs; used as the saveLayer bounds.
     */
    private RectF bounds;
    private int strokeColor;
    /**
     * Border width in pixels; at 0 no border is painted.
     */
    private int strokeWidth;

    // 自定义的矩形圆角属性
    private float[] radii = new float[8];
    private boolean circle = false;
    /**
     * Used only in the circle branch to add moveTo points 10 px past the view's corners.
     */
    private int offset = 10;//额外偏差偏移量

    // 这个构造方法是通过java代码调用
    public RoundRelativeLayout(Context context) {
        this(context, null);
    }

    // 这个构造方法在布局文件实例化对象的时候调用
    public RoundRelativeLayout(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    /**
     * Styleable indices: 0 circle, 1 common radius, 2 bottom-left, 3 bottom-right, 4 top-left, 5
     * top-right, 6 border color (white by default), 7 border width.
     */
    public RoundRelativeLayout(Context context, AttributeSet set, int defStyleAttr) {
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
        // A corner with no attribute of its own takes the common radius, for example common 12 and
        // bottom-right 0 gives three round corners and one square one.
        radiusTopLeft = typedArray.getDimensionPixelSize(4, local_radius);
        radiusTopRight = typedArray.getDimensionPixelSize(5, local_radius);
        radiusBottomLeft = typedArray.getDimensionPixelSize(2, local_radius);
        radiusBottomRight = typedArray.getDimensionPixelSize(3, local_radius);
        // Recycling must come after the last read from the TypedArray.
        typedArray.recycle();

        // Radii go in x/y pairs clockwise from top-left, as addRoundRect expects: top-left,
        // top-right, bottom-right, bottom-left.
        radii[0] = radii[1] = radiusTopLeft;
        radii[2] = radii[3] = radiusTopRight;
        radii[4] = radii[5] = radiusBottomRight;
        radii[6] = radii[7] = radiusBottomLeft;

        clipPath = new Path();
        clipRegion = new Region();
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        // Renders the view through its own hardware layer.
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
            // The shorter side sets the diameter: 90x300 gives radius 45 centered at (45, 150).
            if (dst.width() >= dst.height()) {
                length = dst.height();
            } else {
                length = dst.width();
            }
            float radius = length / 2;
            // Integer division places the center on a whole pixel, so a height of 75 gives center
            // y 37.
            PointF center_point = new PointF(w / 2, h / 2);
            clipPath.addCircle(center_point.x, center_point.y, radius, Path.Direction.CW);

            // These moveTo calls draw nothing; they add points 10 px outside the top-left and
            // bottom-right corners, clear of the circle.
            clipPath.moveTo(-offset, -offset);
            clipPath.moveTo(w + offset, h + offset);

        } else {
            //圆角
            clipPath.addRoundRect(dst, radii, Path.Direction.CW);
        }

        // setPath is bounded by the view rectangle, so clipRegion never extends beyond 0..w by
        // 0..h.
        Region local_region = new Region((int) dst.left, (int) dst.top, (int) dst.right, (int) dst.bottom);
        clipRegion.setPath(clipPath, local_region);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Built anew on each call with no xfermode, so restore composites the layer normally.
        Paint corner = new Paint();
        corner.setXfermode(null);
        corner.setAntiAlias(true);

        //在整个view区域上新建图层
        canvas.saveLayer(bounds, corner, Canvas.ALL_SAVE_FLAG);
        // Children land in the layer, so the modes below act on their pixels only.
        super.dispatchDraw(canvas);

        if (strokeWidth > 0) {
            //描边
            //1. 清除path的功能
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            paint.setColor(Color.WHITE);
            // The stroke straddles the path, so twice the width puts strokeWidth pixels inside;
            // for strokeWidth 3 the stroke is 6 wide with 3 inside, and the outside half is
            // removed by the DST_IN pass.
            paint.setStrokeWidth(strokeWidth * 2);
            paint.setStyle(Paint.Style.STROKE);
            // DST_OUT with opaque white wipes child pixels under the stroke band so the border
            // color is drawn on an empty band.
            canvas.drawPath(clipPath, paint);
            //2. 绘制path的功能
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            // The shared paint still holds the doubled width, so this pass paints the same band in
            // strokeColor.
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(clipPath, paint);
        }

        //交集
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // An opaque DST_IN fill keeps only the layer pixels inside clipPath, removing the corners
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
        // Clipping in draw also covers the background, which is painted before dispatchDraw and
        // stays outside its layer.
        canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restore();
    }

    /**
     * Touch dispatch is unchanged, so children still receive taps in the clipped-away corners.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
