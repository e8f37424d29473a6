/*
 * Draws the heart-rate curve of one analysis into an off-screen bitmap, colored by a gradient
 * built around a standard heart rate. createReportBitmap picks that standard, gets the gradient
 * from fillDataSet, hands it to the renderer and draws onto a canvas. Bitmaps for past days are
 * cached under the key from getAnalysisSummary. getAge keeps the last known user age in a static
 * field shared by every call.
 */
package gz.calrovia.weidong.ui.activity.heartrate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.github.mikephil.charting_v1_0.data.LineDataSet;
import com.calrovia.common.DateUtils2;
import com.calrovia.common.Digest;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;

import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.ui.chart.gradient.GradientBuilder;
import gz.calrovia.weidong.utils.DensityUtils;
import gz.calrovia.weidong.utils.DisplayUtils;
import gz.calrovia.weidong.utils.HeartRateUtils;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.NumberUtils;

import java.util.ArrayList;
import java.util.Date;

public class HeartRateReportUtils
{
    /**
     * 缓存年龄
     */
    private static int cachedAge;


    /**
     * 获取当前用户年龄
     */
    public static int getAge()
    {
        User user = UserManager.getInstance().getCacheUser();
        // With no cached user, the last stored age is returned, which is 0 if no user has been
        // seen yet.
        if (user != null)
        {
            cachedAge = user.getAge();
        }

        return cachedAge;
    }


    /**
     * 获取当前analysis的摘要
     */
    public static String getAnalysisSummary(HeartRateAnalysis analysis)
    {
        // The key joins the formatted date, a hash of the heart-rate data and the current age, so
        // a change in age gives a new cache key.
        return DateUtils2.formatDate(analysis.getMeasurementDate())
                + Digest.hash(analysis.getHeartRates()) + "age" + getAge();
    }

    /**
     * 生成报告位图
     */
    public static Bitmap createReportBitmap(Context context, HeartRateAnalysis analysis)
    {
        String addRemark = getAnalysisSummary(analysis);
        HeartRateCurveRenderer renderer = new HeartRateCurveRenderer(context);
        LineDataSet dataSet = new LineDataSet(new ArrayList<>(), "DataSet 1");
        int age = analysis.getAge();
        // An analysis with age 0 gets its age from a value HeartRateUtils derives from the custom
        // heart rate.
        if (age == 0) // 查找不到年龄
        {
            age = HeartRateUtils.getMaxHeartRateOrAge(analysis.getCustomHeartrate());
        }

        int[] analyses = LogicServices.getInstance().getHeartRateNewManager().getHeartRateAnalyser().hexToIntArray(analysis.getHeartRates());
        float min = analysis.getMinHeartRate();
        float max = analysis.getMaxHeartRate();
        // Precedence runs from the age-based maximum, to a positive custom rate, to the target
        // rate when the measurement day is today. For example, a custom rate of 150 measured
        // yesterday gives 150.
        int standard = HeartRateUtils.getMaxHeartRate(age);
        if (NumberUtils.unboxInteger(analysis.getCustomHeartrate()) > 0)
            standard = analysis.getCustomHeartrate();
        String date = DateUtils2.formatDay(DateUtils2.toMillis(analysis.getMeasurementTime()));
        boolean isToday = DateUtils2.formatDay(System.currentTimeMillis()).equals(date);
        if (isToday)// 如果是当天,则用实际值
            standard = HeartRateUtils.getTargetHeartRate();
        fillDataSet(standard, min, max, dataSet);
        // The maximum and minimum are truncated to int for the renderer.
        renderer.updateGradient(dataSet.K(), dataSet.L(), analyses, (int) max, (int) min);
        // The width is the screen width minus a dip-converted margin.
        int width = DisplayUtils.getScreenWidth(context) - DensityUtils.dip2px(context, LSConstant.maxHeight);
        int height = DensityUtils.dip2px(context, LSConstant.minWeight);
        Bitmap curve = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(curve);
        renderer.drawCurve(canvas);
        Date measurementTime = DateUtils2.parseDate(analysis.getMeasurementDate());
        boolean iToday = DateUtils2.isToday(measurementTime.getTime());
        // Only past days are cached, because today's curve uses the current target rate.
        if (!iToday) // 判断测量日是否是今天
        {
            ImageUtils.cacheBitmap(addRemark, curve);
        }

        return curve;
    }

    /**
     * 根据标准心率及最小/最大心率设置曲线的渐变
     */
    public static void fillDataSet(int standard, float min, float max, LineDataSet dataSet)
    {
        GradientBuilder.GradientStops gradient = new GradientBuilder.GradientStops();
        GradientBuilder.buildHeartGradient(standard, min, max, gradient);
        dataSet.a(gradient.getColors());
        dataSet.a(gradient.getPositions());
    }
}
