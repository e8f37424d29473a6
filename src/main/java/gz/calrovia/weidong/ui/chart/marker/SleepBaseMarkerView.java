/*
 * Base for sleep markers. It draws a white rounded callout with an arrow beneath it at the
 * highlighted X, then draws the marker's own views inside it. a(float, float) computes an offset
 * that puts the callout's top at y 1 and shifts it horizontally near the edges. a(Canvas, ...)
 * uses that offset both for the path and for the canvas translation, and records the drawn origin
 * in markerX/markerY for touch tests. It also provides shared text builders for durations and
 * values.
 */
package gz.calrovia.weidong.ui.chart.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.SpannableStringBuilder;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.g.e;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.LocaleHelper;
import gz.calrovia.weidong.utils.DensityUtils;
import gz.calrovia.weidong.utils.ResourceUtil;
import gz.calrovia.weidong.utils.SpanUtils;

public abstract class SleepBaseMarkerView extends LSMarkerView {
    private Paint paint;

    public SleepBaseMarkerView(Context context, Chart chart, int layoutResource) {
        super(context, chart, layoutResource);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStrokeWidth(3f);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setPathEffect(new CornerPathEffect(DensityUtils.dp2px(getContext(), 3f)));
    }

    @Override
    public e a(float posX, float posY) {
        e offset= getOffset();
        Chart chart = getChartView();
        float width         = getWidth();
        float height        = getHeight();

        // The vertical offset cancels posY, so the callout's top always sits at y 1, whatever the
        // height of the point.
        offset.b = -posY+1;
        // By default the left edge is at x 0. This applies while posX is no more than half a
        // marker width.
        offset.a = -posX;

        // shift left so the marker stays inside the visible chart
        if (posX > width/2)
            offset.a = -width/2;
        // Near the right edge the callout is right-aligned. With chart width 400, marker width 120
        // and posX 350 (over 290), the offset is -120 + 50 = -70. The left edge is then 280 and
        // the right edge 400.
        if (posX > chart.getWidth()-width+10)
            offset.a = -width+(chart.getWidth()-posX);

        return offset;
    }

    Path markerPath = new Path();
    @Override
    public void a(Canvas canvas, float posX, float posY) {
        Chart chart = getChartView();
        // Arrow half-width and depth in pixels. The tip sits 2*10-10 = 10 px below the box.
        float arrowHeight = 10f;
        float width         = getWidth();
        float height        = getHeight();
        // The offset is computed here, so the path and the translated view content share the same
        // origin.
        e offset = a(posX, posY);
        int checkpoint = canvas.save();
        markerPath.reset();
        markerPath.moveTo(0,0);
        markerPath.lineTo(width,0);
        markerPath.lineTo(width,height);

        // In callout coordinates every branch puts the arrow tip at posX: at -offset.a in the edge
        // cases and at width/2 when centred. This test uses >= where a(float, float) uses >. At
        // the exact boundary the centred offset applies and -offset.a still equals width/2.
        if (posX>=chart.getWidth()-width+10) {
            markerPath.lineTo(-offset.a+arrowHeight,height);
            markerPath.lineTo(-offset.a,height+2*arrowHeight-arrowHeight);
            markerPath.lineTo(-offset.a-arrowHeight,height);
            markerPath.lineTo(0,height);
        } else {
            if (posX > width/2) {
                markerPath.lineTo(width/2+arrowHeight,height);
                markerPath.lineTo(width/2,height+2*arrowHeight-arrowHeight);
                markerPath.lineTo(width/2-arrowHeight,height);
                markerPath.lineTo(0,height);
            } else {
                markerPath.lineTo(-offset.a+arrowHeight,height);
                markerPath.lineTo(-offset.a,height+2*arrowHeight-arrowHeight);
                markerPath.lineTo(-offset.a-arrowHeight,height);
                markerPath.lineTo(0,height);
            }
        }

        markerPath.close();
        // The path is built at origin 0,0 and then moved to the callout's top-left. The canvas is
        // translated separately for the view content.
        markerPath.offset(offset.a+posX, offset.b+posY);
        canvas.drawPath(markerPath, paint);

        canvas.translate(offset.a+posX, offset.b+posY);
        // Saved so that isPointInside tests against where the callout was actually drawn.
        markerX = offset.a+posX;
        markerY = offset.b+posY;
        draw(canvas);
        // Undoes the translation so that later chart drawing is unaffected.
        canvas.restoreToCount(checkpoint);
    }

    /**
     * The box height plus the 10 px arrow, matching the path drawn above.
     */
    public int getMarkHeight(){
        int arrowHeight = 10;
        return getHeight() + 2*arrowHeight - arrowHeight;
    }


    protected SpannableStringBuilder buildDurationText(int duration){
        // 时长
        int hour = duration/60;
        int minute = duration%60;

        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The label is followed by one space from ResourceUtil, then the hours and minutes at
        // 1.3x. For example, duration 45 gives "45" and the minute unit. Duration 125 gives "2",
        // the hour unit, "5" and the minute unit; minutes are not padded.
        builder.append(getContext().getString(R.string.sleep_night) + ResourceUtil.getInstance().getSpaceString(1));
        if (hour == 0){
            builder.append(SpanUtils.relativeSizeSpan(minute+"", 1.3f));
            builder.append(LocaleHelper.getSpaceBefore());
            builder.append(getContext().getString(R.string.minute));
        }else {
            builder.append(SpanUtils.relativeSizeSpan(hour +"", 1.3f));
            builder.append(LocaleHelper.getSpaceBefore());
            builder.append(getContext().getString(R.string.hour));
            builder.append(LocaleHelper.getSpaceBefore());
            builder.append(SpanUtils.relativeSizeSpan(minute+"", 1.3f));
            builder.append(LocaleHelper.getSpaceBefore());
            builder.append(getContext().getString(R.string.minute));
        }
        return builder;
    }


    /**
     * Default value text: the label, one space, then the number at 1.3x.
     */
    public SpannableStringBuilder formatValue(int value){
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getContext().getString(R.string.sleep_20) + ResourceUtil.getInstance().getSpaceString(1));
        builder.append(SpanUtils.relativeSizeSpan(value+"", 1.3f));
        return builder;
    }
}
