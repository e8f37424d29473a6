/*
 * A FrameLayout that paints a rounded-rectangle drop shadow into a bitmap and uses it as its own
 * background. Padding from init keeps children inside the shadow margin. Setters call
 * refreshShadow, which marks a redraw as pending and requests layout, and onLayout or
 * onSizeChanged then redraws the bitmap at the view's current size. Nothing is painted unless
 * needShadow is true; otherwise the background is cleared.
 */
package gz.calrovia.weidong.ui.view.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {

    private int shadowColor;
    private float shadowRadius, cornerRadius, shadowDx, shadowDy;
    /**
     * Defaults to false, so no shadow is drawn until setNeedShadow(true).
     */
    private boolean needShadow;//是否需要渲染阴影
    //要创建阴影模糊的bitmap，位图在视图大小改变的时候进行再次的创建
    private boolean invalidateOnSizeChanged = true;
    private boolean shadowPending = false;//是否需要刷新阴影

    public ShadowLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    //设置是否绘制阴影
    public void setNeedShadow(boolean data) {
        // Only a real change triggers the redraw.
        if (data != needShadow) {
            needShadow = data;
            refreshShadow();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //在视图第一次被布局的时候进行作图
        if (w > 0 && h > 0 && (getBackground() == null || invalidateOnSizeChanged || shadowPending)) {
            shadowPending = false;
            drawShadowBackground(w, h);
        }
    }

    //布局时如有待刷新的阴影，重新创建阴影背景
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (shadowPending) {
            shadowPending = false;
            // The width and height come from the layout bounds, since the view's size may not have
            // changed.
            drawShadowBackground(right - left, bottom - top);
        }
    }

    //设置所有的阴影值
    public void setShadowParams(float shadowRadius, float shadowDx, float shadowDy, int shadowColor) {
        // Padding is set only in init from the defaults, so these values change the bitmap but not
        // the padding.
        this.shadowRadius = shadowRadius;
        this.shadowDx = shadowDx;
        this.shadowDy = shadowDy;
        this.shadowColor = shadowColor;
        refreshShadow();
    }

    public void setInvalidateShadowOnSizeChanged(boolean value) {
        invalidateOnSizeChanged = value;
    }

    //重绘阴影线性布局
    public void refreshShadow() {
        shadowPending = true;
        requestLayout();
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        setDefaultShadowValues(context, attrs);
        // Example with the defaults (radius 20, dx 0, dy 10): left and right padding 20, bottom
        // 30, top 0.
        int xPadding = (int) (shadowRadius + Math.abs(shadowDx));
        int yPadding = (int) (shadowRadius + Math.abs(shadowDy));
        setPadding(xPadding, 0, xPadding, yPadding);
    }

    private void drawShadowBackground(int w, int h) {
        //只有在需要阴影的情况下才创建bitmap，渲染阴影图层
        if (needShadow) {
            Bitmap bitmap = createShadowBitmap(w, h, cornerRadius, shadowRadius, shadowDx,
                    shadowDy, shadowColor, Color.TRANSPARENT);
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                setBackgroundDrawable(drawable);
            } else {
                setBackground(drawable);
            }
        } else {
            //否则的情况设置阴影为空
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                setBackgroundDrawable(null);
            } else {
                setBackground(null);
            }
        }
    }

    private void setDefaultShadowValues(Context context, AttributeSet attrs) {
        cornerRadius = 20;
        shadowRadius = 20;
        shadowDx = 0;
        shadowDy = 10;
        shadowColor = 0x7FFF0000;
    }

    private Bitmap createShadowBitmap(int shadowWidth, int shadowHeight, float cornerRadius, float shadowRadius,
                                      float dx, float dy, int shadowColor, int fillColor) {

        // The bitmap covers the whole view so it can serve directly as the background.
        Bitmap output = Bitmap.createBitmap(shadowWidth, shadowHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
//绘制不带有阴影的形状
        RectF shadowRect = new RectF(
                shadowRadius,//left
                shadowRadius,//top
                shadowWidth - shadowRadius,//right
                shadowHeight - shadowRadius);//bottom

        if (dy > 0) {
            // The rect is inset by the radius and then by |dy| at top and bottom. Example: for a
            // 200x100 view with the defaults, the rect spans 20..180 by 30..70.
            shadowRect.top += dy;
            shadowRect.bottom -= dy;
        } else if (dy < 0) {
            shadowRect.top += Math.abs(dy);
            shadowRect.bottom -= Math.abs(dy);
        }

        if (dx > 0) {
            shadowRect.left += dx;
            shadowRect.right -= dx;
        } else if (dx < 0) {
            shadowRect.left += Math.abs(dx);
            shadowRect.right -= Math.abs(dx);
        }

        Paint shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        // The fill is the colour passed in; drawShadowBackground passes transparent, so the shape
        // itself is invisible around its shadow.
        shadowPaint.setColor(fillColor);
        shadowPaint.setStyle(Paint.Style.FILL);

        //非编辑模式下设置阴影图层
        if (!isInEditMode()) {
            shadowPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        }
        //有阴影的弧形
        canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint);
        return output;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        // With 0 here, the background bitmap's own size does not set a minimum height during
        // measurement.
        return 0;
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        // The same as the height: the background does not set a minimum width.
        return 0;
    }
}
