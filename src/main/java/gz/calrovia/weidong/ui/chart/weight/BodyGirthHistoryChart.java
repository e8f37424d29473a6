package gz.calrovia.weidong.ui.chart.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.l;
import com.calrovia.common.utils.DisplayUtils;

/**
 * Body girth line chart. Tapping close to the selected point reports a click.
 */
public class BodyGirthHistoryChart extends BaseWeightLineHistoryScrollChart {

    private SparseArray<l> entryLabels = new SparseArray<>();

    public BodyGirthHistoryChart(Context context) {
        super(context);
    }

    public BodyGirthHistoryChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BodyGirthHistoryChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void B() {
        super.B();
        // Must run before setDrawHighBitmap, because it is what assigns highlightBitmap.
        createPointBitmap();
        setExtraTopOffset(60);//预留给顶部测量结果绘制
        // Replaces the bottom offset that super.B() set from bottomPadding.
        setExtraBottomOffset(50);
        setDrawHighBitmap(highlightBitmap);
    }


    private OnChartClickListener clickListener;

    public void setOnClickChartListener(OnChartClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnChartClickListener{

        void onChartClick();
    }

    boolean touchOnTarget = false;
    float touchStartX = 0f;
    float[] targetPoint ={0f,0f};


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps are tracked only once an entry has been selected through a(Entry, d).
        if(selectedEntry != null){
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchOnTarget = false;
                    touchStartX = event.getX();
                    targetPoint[0] = selectedEntry.getX();
                    targetPoint[1] = selectedEntry.getY();
                    a(YAxis.AxisDependency.LEFT).a(targetPoint);

                    // Hit area around the selected point: 40 dp to each side, 50 dp above and 5 dp
                    // below.
                    if(isNearX(40,targetPoint[0],event.getX()) &&
                            isNearY(50,5,targetPoint[1],event.getY())){
                        touchOnTarget = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Fires only if the press began on the target and was not cancelled by a drag.
                    if(touchOnTarget && clickListener != null) clickListener.onChartClick();
                    // Reset so the next gesture starts clean.
                    touchStartX = 0f;
                    touchOnTarget = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Cancels the pending click once the finger moves more than 30 dp to the right
                    // of where it went down.
                    if(event.getX()-touchStartX > DisplayUtils.dpToPx(30f)){
                        touchOnTarget = false;
                    }
                    break;
                default:
                    break;
            }
        }
        // Every event still goes to the chart, so scrolling and highlighting keep working
        // alongside the click check.
        return super.onTouchEvent(event);
    }

    /**
     * Both bounds are exclusive. distance is in dp and converted to pixels.
     */
    private boolean isNearX(int distance,float targetX, float touchX) {
        float leftLimit = targetX - DisplayUtils.dpToPx((float) distance);
        float rightLimit = targetX+DisplayUtils.dpToPx((float) distance);
        return touchX > leftLimit && touchX < rightLimit;
    }


    private boolean isNearY(int topDistance,int bottomDistance,float targetY, float touchY) {
        float topLimit = targetY - DisplayUtils.dpToPx(topDistance);
        float bottomLimit = targetY+DisplayUtils.dpToPx(bottomDistance);
        return touchY > topLimit && touchY < bottomLimit;
    }

    private boolean labelsVisible = true;
    private Entry selectedEntry;
    @Override
    public void a(Entry e, d h) {
        super.a(e, h);
        // Kept for onTouchEvent, which uses it as the tap target.
        selectedEntry = e;
        System.out.println();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
