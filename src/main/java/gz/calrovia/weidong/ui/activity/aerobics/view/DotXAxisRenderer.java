/*
 * Draws each x-axis label of an MPAndroidChart chart with a dot at the label's anchor point, with
 * the text moved down below the dot's centre.
 */
package gz.calrovia.weidong.ui.activity.aerobics.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.R;

/**
 * X axis renderer that draws a dot above every label, a larger light one for non-empty labels.
 */
public class DotXAxisRenderer  extends XAxisRenderer {


    public DotXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }

    @Override
    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        // 3 dp in pixels serves as the dot radius and as the label's downward shift. A label with
        // text gets a 3 dp dot in the light colour; an empty label gets a 2 dp dot in the plain
        // colour.
        float strokeWidth= Utils.convertDpToPixel(3f);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
        if(!TextUtils.isEmpty(formattedLabel)){
            paint.setColor(ApplicationHolder.getApplication().getResources().getColor(R.color.aerobics_chart_dot_light));
            c.drawCircle(x,y,strokeWidth,paint);
        }else{
            paint.setColor(ApplicationHolder.getApplication().getResources().getColor(R.color.aerobics_chart_dot));
            c.drawCircle(x,y, strokeWidth*2f/3f, paint);
        }
        // The text is drawn strokeWidth below the dot's centre, so it starts under the dot's
        // middle instead of on it.
        super.drawLabel(c, formattedLabel, x, y+paint.getStrokeWidth(), anchor, angleDegrees);
    }
}
