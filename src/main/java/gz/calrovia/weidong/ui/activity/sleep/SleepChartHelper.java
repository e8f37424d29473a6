/*
 * Turns a sleep analysis record into a horizontal bar image, and gives a cache key for that image.
 * createSleepBitmap parses the record's state detail into "state,minutes" entries. It merges runs
 * of the same state into SleepSegment objects, each holding minute offsets and clock labels
 * measured from the sleep start. It then hands them to SleepStageBarDrawer, which paints them onto
 * a new bitmap of the requested size.
 */
package gz.calrovia.weidong.ui.activity.sleep;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;

import com.calrovia.common.Digest;
import com.calrovia.common.DateUtils2;
import com.calrovia.component.sleep.database.module.SleepAnalysisResult;
import com.calrovia.component.sleep.util.SleepLogUtil;

import gz.calrovia.weidong.ui.view.chart.marker.SleepSegment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SleepChartHelper
{
    /**
     * The key joins the measurement time formatted with the date pattern, a hash of the state
     * detail and the suffix "v3". A record whose date or detail changes therefore maps to a
     * different key.
     */
    public static String buildCacheKey(SleepAnalysisResult result)
    {
        return DateUtils2.formatWithPattern(DateUtils2.getDatePattern(), result.getMeasurementTime()) + Digest.hash(result.getSleepStateDetail()) + "v3";
    }

    public static Bitmap createSleepBitmap(Context context, SleepAnalysisResult result, float width, float height)
    {
        double totalDuration = 0;
        ArrayList<String> list = SleepLogUtil.parseStateDetail(result.getSleepStateDetail());
        String sleepTime = result.getSleepTime();
        String wakeupTime = result.getAwakeningTime();

        // The parsed sleep start anchors every segment's clock labels; segment offsets are added
        // to it in minutes.
        Date date = DateUtils2.parseDate(DateUtils2.getDateTimePattern(), sleepTime);
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(date);
        Date start = startCalendar.getTime();
        DateUtils2.parseDateTime(sleepTime);
        DateUtils2.parseDateTime(wakeupTime);
        for (int i = 0; i < list.size(); i++)
        {
            String item = list.get(i);
            String[] temp = item.split(",");
            int duration = Integer.parseInt(temp[1]);
            totalDuration += duration;
        }//循环结束后,得到的totalDuration是睡眠时间
        //用于保存睡眠的状态对象(需要明确状态、起始位置、结束位置即可)
        ArrayList<SleepSegment> segments = new ArrayList<SleepSegment>(); // 构建柱状数据
        int curTimeOffset = 0;
        String curState = "";
        // Offsets accumulate, so each new segment starts where the previous one ended. Example:
        // entries "1,10", "1,5", "3,20" give state 1 over minutes 0–15 and state 3 over 15–35.
        for (int i = 0; i < list.size(); i++)
        {
            String item = list.get(i);
            String[] temp = item.split(",");
            // curState is empty only before the first entry, so the first entry always opens a
            // segment. Later entries whose state matches the previous one (ignoring case) only
            // extend the last segment.
            if (!TextUtils.isEmpty(curState) && temp[0].equalsIgnoreCase(curState))
            {
                //合并相邻(包括了相同)的状态
                SleepSegment lastSegment = segments.get(segments.size() - 1);
                lastSegment.endMinute = curTimeOffset + Integer.parseInt(temp[1]);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(start);
                // The label is the start time plus endMinute, so a sleep starting 23:50 with
                // endMinute 15 shows "00:05" through Calendar's day rollover.
                calendar.add(Calendar.MINUTE, lastSegment.endMinute);
                SimpleDateFormat format = DateUtils2.getDateFormat("HH:mm");
                lastSegment.endTime = format.format(calendar.getTime());
                curTimeOffset = lastSegment.endMinute;
            }
            else
            {
                //当前状态与前一状态不同
                SleepSegment segment = new SleepSegment();
                segment.state = Integer.parseInt(temp[0]);
                segment.startMinute = curTimeOffset;
                segment.endMinute = curTimeOffset + Integer.parseInt(temp[1]);

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(start);
                calendar.add(Calendar.MINUTE, segment.startMinute);
                SimpleDateFormat format = DateUtils2.getDateFormat("HH:mm");
                segment.startTime = format.format(calendar.getTime());

                calendar.setTime(start);
                calendar.add(Calendar.MINUTE, segment.endMinute);
                format = DateUtils2.getDateFormat("HH:mm");
                segment.endTime = format.format(calendar.getTime());

                segments.add(segment);

                curTimeOffset = segment.endMinute;
            }
            curState = temp[0];
        }

        SleepStageBarDrawer drawer = new SleepStageBarDrawer(context);
        drawer.setSegments(segments);
        drawer.setWidth(width);
        drawer.setHeight(height);
        // The bitmap size truncates the float width and height to whole pixels, while the drawer
        // still scales by the float width.
        Bitmap bitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        drawer.draw(new Canvas(bitmap)); // 画到柱状条画布中
        return bitmap;
    }
}
