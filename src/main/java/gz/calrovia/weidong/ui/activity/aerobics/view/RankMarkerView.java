/*
 * A marker that draws the logged-in user's head image, kept inside the chart's width and placed at
 * offsetY. a(Canvas, float, float) draws nothing when there is no logged-in user; otherwise it
 * looks up the image view, loads the image with a placeholder, then measures, lays out and draws
 * at the clamped x. refreshMarkerContent reads the first data set as CompareMarkerView does, then
 * sets offsetY to 0, or to highlightYHeight minus the marker height minus 5 dp when the marker is
 * at least as tall as highlightYHeight. The datas list is kept through setDatas and getDatas.
 */
package gz.calrovia.weidong.ui.activity.aerobics.view;

import android.content.Context;
import android.graphics.Canvas;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.d.b.e;
import com.github.mikephil.charting.data.Entry;
import com.calrovia.common.utils.DisplayUtils;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.makeramen.RoundedImageView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.aerobics.chart.AerobicsChartModel;
import gz.calrovia.weidong.ui.chart.marker.LSMarkerView;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.TextFormatUtils;

import java.util.List;

/**
 * 选中marker绘制
 */
public class RankMarkerView extends LSMarkerView {
    float offsetY;
    /**
     * The same chart as the base class's chart field, cast so its viewport and axes can be read.
     */
    private BarLineChartBase chart4;

    public RankMarkerView(Context context, Chart chart) {
        super(context, chart, R.layout.markerview_aerobics_rank);
        this.chart4 = (BarLineChartBase) chart;
    }

    /**
     * 见 b()
     */
    @Override
    public void a(Entry e, d highlight) {
        super.a(e, highlight);
    }

    //个人头像
    private RoundedImageView headView;

    /**
     * 绘制个人头像
     */
    @Override
    public void a(Canvas canvas, float posX, float posY) {
        // The user is read on every draw, so logging out stops the image from being drawn on the
        // next frame.
        final User user = UserManager.getInstance().getLoginUser();
        if (user == null) return;//用户信息为空不绘制头像
        // The view is looked up and its image loaded on every draw. initViews leaves this to
        // a(Canvas, float, float).
        headView = (RoundedImageView) findViewById(R.id.iv_head);
        String url = TextFormatUtils.appendDefaultImageSize(user.getHeadImg());
        ImageUtils.displayWithPlaceholder2(url, headView, R.mipmap.img_head);
        // Measured with no limits so the marker takes its natural size, then laid out at the
        // origin and moved with translate.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec
                .makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // Keeps the marker inside the chart: with a chart 1000 wide and a marker 200 wide, posX
        // 950 gives 800, and posX 50 gives 0.
        float left = Math.max(0,posX - (getWidth() / 2));
        left = Math.min(left,chart.getWidth() - getWidth());
        int saveId = canvas.save();
        canvas.translate(left, offsetY);//点贴上坐标
        draw(canvas);
        canvas.restoreToCount(saveId);
    }

    private List<AerobicsChartModel> datas;

    public List<AerobicsChartModel> getDatas() {
        return datas;
    }

    public void setDatas(List<AerobicsChartModel> datas) {
        this.datas = datas;
    }

    @Override
    public void refreshMarkerContent(Entry e, d highlight) {
        float touchX = e.getX();
        // With no datas the method returns early and offsetY keeps its previous value. The
        // exception path below does the same.
        if (datas == null || datas.size() == 0) {
            return;
        }
        // The limit that the marker's height is compared against below.
        float highlightYHeight = chart4.getViewPortHandler().i() - chart4.getXAxis().w();
        float y;
        try {
            e dataSet = (e) chart.getData().i().get(0);
            if (dataSet != null) {
                Entry eData = dataSet.e(touchX);
                if (!eData.isInvalid() && eData.getY() > 0) {
                    float[] points = new float[]{eData.getX(), eData.getY()};
                    chart4.a(YAxis.AxisDependency.LEFT).a(points);
                    y = points[1];
                } else {
                    y = 0;
                }
            } else {
                y = 0;
            }

        } catch (Exception ex) {
            return;
        }
        // The marker sits at the top of the chart. It moves only when the marker is at least as
        // tall as highlightYHeight: for example, with highlightYHeight 100 and height 120, offsetY
        // becomes -20 minus 5 dp.
        offsetY = 0;
        if (offsetY >= highlightYHeight - getHeight()) {
            offsetY = highlightYHeight - getHeight() - DisplayUtils.dpToPx(5f);
        }
    }

    /**
     * Left empty because a(Canvas, float, float) looks up the image view itself on each draw.
     */
    @Override
    public void initViews() {

    }
}
