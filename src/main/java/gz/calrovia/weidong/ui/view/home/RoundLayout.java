/*
 * Clips a FrameLayout's children to a rounded rectangle whose four corner radii come from XML
 * attributes, rebuilding the path from the current size on every dispatchDraw.
 */
package gz.calrovia.weidong.ui.view.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import gz.calrovia.weidong.R;

public class RoundLayout extends FrameLayout {

    private Path clipPath = new Path();

    private float cornerTopLeft;

    private float cornerTopRight;

    private float cornerBottomRight;

    private float cornerBottomLeft;

    public RoundLayout(@NonNull Context context) {
        this(context, null);
    }

    public RoundLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setWillNotDraw(false);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundLayout);

        // Attributes are read by index (1 top-left, 3 top-right, 2 bottom-right, 0 bottom-left);
        // getDimension returns pixels, so a missing attribute leaves a 3 px corner.
        cornerTopLeft = ta.getDimension(1, 3);
        cornerTopRight = ta.getDimension(3, 3);
        cornerBottomRight = ta.getDimension(2, 3);
        cornerBottomLeft = ta.getDimension(0, 3);
        ta.recycle();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        // Each corner uses the same x and y radius, in the order Path.addRoundRect expects.
        float[] radii = new float[]{cornerTopLeft, cornerTopLeft,
                cornerTopRight, cornerTopRight,
                cornerBottomRight, cornerBottomRight,
                cornerBottomLeft, cornerBottomLeft};

        // 每次绘制前重置，避免路径累积
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        // Only the children drawn by dispatchDraw are clipped; the background drawn by draw() is
        // not.
        canvas.clipPath(clipPath);

        super.dispatchDraw(canvas);
    }
}
