/*
 * Draws a heart-rate curve on a Canvas as short stroked segments and lone dots, coloured by a
 * vertical gradient. updateGradient must run first: it stores the values and their bounds, sets
 * the drawing width and height from screen metrics and builds the shader. drawCurve draws nothing
 * until that shader exists. A zero value is a gap, so each nonzero value is joined to its right
 * neighbour only when that neighbour is nonzero, and is otherwise drawn as a point.
 */
package gz.calrovia.weidong.ui.activity.heartrate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.utils.DensityUtils;
import gz.calrovia.weidong.utils.DisplayUtils;

public class HeartRateCurveRenderer {

    Paint paint = null;
    Shader shader = null;
    Context context;

    public HeartRateCurveRenderer(Context context) {
        this.context = context;
        paint = new Paint();
    }

    /**
     * One value per horizontal slot; a 0 marks a slot with no reading, which drawCurve skips.
     */
    int[] levels; //每个指定位置

    int minValue;  //最小值
    int maxValue;  //最大值

    int width = 0;
    int height = 0;


    /**
     * 设置曲线数据，并按绘制区域高度生成纵向渐变色
     *
     * @param colors    渐变颜色
     * @param positions 各颜色所在位置
     */
    public void updateGradient(int[] colors, float[] positions, int[] levels, int max, int minValue) {

        this.minValue = minValue;
        this.levels = levels;
        this.maxValue = max;
        this.valueRange = Math.abs(max - minValue);

        // Width is the screen width less a dp margin, and height is a fixed dp size, both
        // converted to pixels, so the curve size does not follow any view's bounds.
        int myWidth = DisplayUtils.getScreenWidth(context) - DensityUtils.dp2px(
                context, LSConstant.maxHeight);
        width = myWidth;
        int myHeight = DensityUtils.dp2px(
                context, LSConstant.minWeight);
        height = myHeight;


        // The gradient runs from y=0 down to y=height, and CLAMP repeats the end colours outside
        // that span.
        shader = new LinearGradient(0f, 0f, 0f, myHeight, colors, positions,
                Shader.TileMode.CLAMP);
    }

    private float valueRange;

    public void drawCurve(Canvas canvas) {
        if (shader != null) {
            paint.setShader(shader);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(com.calrovia.common.display.DisplayUtils.dip2px(context, 1f));
            paint.setStyle(Paint.Style.STROKE);//描边
            Path path = new Path();
            // Slot spacing: for example, a width of 1000 px with 10 values gives 100 px, which
            // puts index 3 at x=300.
            final float offset = width / (float) levels.length;
            for (int i = 0; i < levels.length; i++) {
                // Values map linearly, with maxValue at the top (y=0) and minValue at the bottom
                // (y=height). With height 300, min 40 and max 140, a value of 90 gives y = 300 -
                // 0.5*300 = 150.
                if (levels[i] != 0) {
                    //每个点的坐标
                    float xScale = offset * i;
                    //需要保证最低点，在最下方，
                    float yScale = height - ((levels[i] - minValue) / (float) (maxValue - minValue)) * height;

                    if (i + 1 < levels.length) {
                        if (levels[i + 1] != 0) {

                            float ynextScale = height - ((levels[i + 1] - minValue) / (float) (maxValue - minValue)) * height;
                            // The path is cleared so that each drawPath call strokes only this one
                            // segment.
                            path.reset();
                            path.moveTo(xScale, yScale);
                            path.lineTo(xScale + offset, ynextScale);
                            canvas.drawPath(path, paint);
                        } else if (levels[i] != 0) {
                            canvas.drawPoint(xScale, yScale, paint);
                        }
                    } else {
                        canvas.drawPoint(xScale, yScale, paint);
                    }
                }
            }
        }
    }
}
