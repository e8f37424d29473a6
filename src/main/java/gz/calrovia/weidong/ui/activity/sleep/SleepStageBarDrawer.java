/*
 * Paints sleep segments as full-height coloured rectangles side by side, mapping minute offsets
 * linearly onto the drawing width. Callers set the segments, width and height, then call draw with
 * a canvas. setSegments fixes the total span from the last segment's endMinute, and draw divides
 * the width by that span.
 */
package gz.calrovia.weidong.ui.activity.sleep;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.view.chart.marker.SleepSegment;

import java.util.List;

/**
 * @ClassName SleepStageBarDrawer
 */
public class SleepStageBarDrawer
{

    private float width;

    private float height;

    private List<SleepSegment> segments;

    private Context context;

    private Paint paint;

    private int totalDuration;

    public SleepStageBarDrawer(Context context)
    {
        this.context = context;
        // Fill style makes each segment a solid rectangle with anti-aliased edges.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setWidth(float width)
    {
        this.width = width;
    }

    public void setHeight(float height)
    {
        this.height = height;
    }

    public void setSegments(List<SleepSegment> segments)
    {
        this.segments = segments;
        // Segments must be ordered by offset, since the total is taken from the last endMinute. An
        // empty list leaves the previous total, which starts at 0.
        if (segments.size() > 0)
        {
            totalDuration = segments.get(segments.size() - 1).endMinute;
        }
    }

    public void draw(Canvas canvas)
    {
        // unit is pixels per minute. With width 300 and a total of 600 minutes it is 0.5, so a
        // segment over minutes 120–180 spans x 60 to 90.
        float unit = width / totalDuration;
        float curTop = height;
        for (int i = 0; i < segments.size(); i++)
        {
            SleepSegment curSegment = segments.get(i);
            // Any state other than 1, 2 or 3 keeps this red default.
            int color = Color.RED;
            float startX = curSegment.startMinute * unit;
            float endH = height;
            // 1 清醒, 2 浅睡, 3 深睡
            switch (curSegment.state)
            {
                case 1:
                    color = context.getResources().getColor(R.color.sleep_wake);
                    break;
                case 2:
                    color = context.getResources().getColor(R.color.sleep_shallow);
                    break;
                case 3:
                    color = context.getResources().getColor(R.color.sleep_deep);
                    break;
            }
            paint.setColor(color);
            // Each rectangle covers the full height from the top, so only its x range shows the
            // segment's place in time.
            canvas.drawRect(startX, 0, curSegment.endMinute * unit, endH, paint);
        }
    }

}
