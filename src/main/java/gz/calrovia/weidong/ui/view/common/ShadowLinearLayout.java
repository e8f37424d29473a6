/*
 * Paints a white rounded card with a soft drop shadow behind a LinearLayout's children. Each
 * constructor runs initPaint once to switch to software drawing and prepare the fill paint. Each
 * dispatchDraw then sets the shadow, draws the card inset by the blur radius, and lets the
 * children draw on top.
 */
package gz.calrovia.weidong.ui.view.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

public class ShadowLinearLayout extends LinearLayout {

    private Paint         shadowPaint;
    private float         shadowRadius = 3f;

    public ShadowLinearLayout(Context context) {
        super(context);
        initPaint();
    }

    public ShadowLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ShadowLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint()
    {
        // Shadow layers on filled shapes are not drawn by hardware acceleration on older API
        // levels, so the view renders in software.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE,null);

        // Converts the 3 dp default to pixels once, truncated; at density 2.0 it becomes 6 px.
        shadowRadius = ShadowLinearLayout.dpToPx(shadowRadius);//阴影边缘虚化范围

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(Color.WHITE);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        int shadowDx = 0;//阴影x轴偏移量
        int shadowDy = dpToPx(2);//阴影y轴偏移量,此值越大,阴影越往下层巡展
        int shadowColor = 0x33000000;
        shadowPaint.setShadowLayer(shadowRadius,shadowDx,shadowDy,shadowColor);

        // Insetting the card by the blur radius on every side keeps the blurred edge inside the
        // view's bounds, where it would otherwise be clipped.
        int shadowLeft = (int)shadowRadius;
        int shadowTop = (int)shadowRadius;
        int shadowRight = getWidth() - (int)shadowRadius;
        int shadowBottom = getHeight() - (int)shadowRadius;

        RectF shadowCircleRectF = new RectF(shadowLeft,shadowTop,shadowRight,shadowBottom);
        float radius = dpToPx(2);
        canvas.drawRoundRect(shadowCircleRectF,radius,radius,shadowPaint);

        // Children draw after the card, so they appear on top of it.
        super.dispatchDraw(canvas);
    }

    public static int dpToPx(float dp)
    {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp, Resources.getSystem().getDisplayMetrics());
    }
}
