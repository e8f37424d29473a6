/*
 * Shows a health report for one weight record passed as a serializable extra. It shows an animated
 * score, a defeat percentage, the measurement time, the body shape type and states, and physique
 * items split into need-focus and healthy lists. loadData first runs WeightDataUtils.analyze on
 * the record, and the WeightDataUtils getters used afterwards are only read after that call. The
 * header background fades in as the page scrolls. Sharing draws the report layout into a bitmap
 * with its arrows hidden and a title drawn over it, then passes it to ShareManager.
 */
package gz.calrovia.weidong.ui.activity.weight;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.common.DateCompareUtils;
import com.calrovia.component.weightmanager.database.module.WeightPhysiqueEntity;
import com.calrovia.component.weightmanager.database.module.WeightRecord;
import com.calrovia.component.weightmanager.database.module.WeightShapeType;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.AppLogic;
import gz.calrovia.weidong.logic.share.manager.ShareManager;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.ObservableScrollView;
import gz.calrovia.weidong.ui.view.WeightLayoutView;
import gz.calrovia.weidong.utils.DateFormatUtils;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.DensityUtils;
import gz.calrovia.weidong.utils.HealthScoreUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.WeightDataUtils;

import java.util.Date;
import java.util.List;

/**
 * 功  能：健康度报告页面
 */

public class WeightHealthReportActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key under which the whole WeightRecord object is passed, not just an id.
     */
    private static final String KEY_WEIGHT_ID = "weightRecord";
    private ImageView backButton;
    private ImageView shareButton;
    private ObservableScrollView scrollView;
    private TextView healthScoreText;
    private TextView reportTimeText;
    private TextView defeatPercentText;
    private TextView shapesTypeText;
    private TextView bodyStateText;
    private TextView healthStateText;
    private LinearLayout needFocusLayout;
    private LinearLayout perfectLayout;
    private LinearLayout needFocusContainer;
    private LinearLayout healthLayout;
    private RelativeLayout headerLayout;
    private LinearLayout goShapesLayout;

    private ImageView shapesNextImage;
    private ImageView shapesImage;
    private LinearLayout shareContentLayout;

    /**
     * Created on the main thread with the activity, so scoreAnimator ticks run there and may touch
     * views.
     */
    private Handler handler = new Handler();
    /**
     * Shared with scoreAnimator: animCounter is the value shown next, and targetScore is where
     * counting stops.
     */
    private int animCounter = 0;
    private int targetScore;
    private List<WeightShapeType> shapeTypes;

    @Override
    protected void initHeader() {
        setHeaderVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!CalroviaApplication.isLogin()) {
            finish();
        }
        setCenterView(R.layout.activity_weight_health_report);
        initViews();
        loadData();
    }

    private WeightRecord weightRecord;

    public static Intent createIntent(Context context, WeightRecord weightRecord) {
        Intent intent = new Intent(context, WeightHealthReportActivity.class);
        // Stored as a Serializable extra, matching getSerializableExtra in loadData.
        intent.putExtra(KEY_WEIGHT_ID, weightRecord);
        return intent;
    }

    // counts the shown score up to targetScore
    private Runnable scoreAnimator = new Runnable() {
        @Override
        public void run() {
            // Each tick shows the counter and reposts itself after 5 ms until the counter passes
            // the target. A target of 80 shows 0 through 80 over 81 ticks. With a target of -1,
            // the first tick shows nothing and stops.
            if (animCounter <= targetScore) {
                healthScoreText.setText(String.valueOf(animCounter));
                handler.postDelayed(scoreAnimator, 5);
            }
            animCounter++;
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removes pending ticks so the animation does not keep touching views after the
            // activity is destroyed.
            handler.removeCallbacks(scoreAnimator);
        }
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.ivGoBack);
        shareButton = (ImageView) findViewById(R.id.ivShare);
        healthScoreText = (TextView) findViewById(R.id.tvHealthScore);
        shapesImage = (ImageView) findViewById(R.id.ivShapesType);
        goShapesLayout = (LinearLayout) findViewById(R.id.llGoShapes);
        shapesNextImage = (ImageView) findViewById(R.id.ivShareTypeNext);
        reportTimeText = (TextView) findViewById(R.id.tvReportTime);
        defeatPercentText = (TextView) findViewById(R.id.tvDefeatPercent);
        shapesTypeText = (TextView) findViewById(R.id.tvShapesType);
        bodyStateText = (TextView) findViewById(R.id.tvBodyState);
        healthStateText = (TextView) findViewById(R.id.tvHealthState);
        needFocusLayout = (LinearLayout) findViewById(R.id.llNeedFocus);
        perfectLayout = (LinearLayout) findViewById(R.id.llPerfectLayout);
        healthLayout = (LinearLayout) findViewById(R.id.llHealthLayout);
        needFocusContainer = (LinearLayout) findViewById(R.id.llNeedFocusLayout);
        shareContentLayout = (LinearLayout) findViewById(R.id.llShareContent);
        scrollView = (ObservableScrollView) findViewById(R.id.slView);
        headerLayout = (RelativeLayout) findViewById(R.id.llHeader);
        headerLayout.setBackground(new ColorDrawable(getResources()
                .getColor(R.color.main_blue)));
        // The header starts fully transparent over the content, and the same drawable's alpha is
        // changed while scrolling.
        headerLayout.getBackground().setAlpha(0);
        goShapesLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
                    int oldx, int oldy) {
                // Alpha follows the scroll offset capped at 255. y 100 gives alpha 100, and y 400
                // gives 255.
                if (y == 0) {
                    headerLayout.getBackground().setAlpha(0);
                } else {
                    if (y > 255) {
                        headerLayout.getBackground().setAlpha(255);
                    } else {
                        headerLayout.getBackground().setAlpha(y);
                    }
                }
            }
        });
    }

    private void loadData() {
        weightRecord = (WeightRecord) getIntent().getSerializableExtra(KEY_WEIGHT_ID);
        // Runs before every WeightDataUtils getter that follows.
        WeightDataUtils.analyze(mContext, weightRecord);
        // The tick posted here is replaced by the one loadChart posts when there is a score.
        handler.post(scoreAnimator);
        loadChart();
        showShapeType();
        showPhysiqueItems();
    }

    private void showShapeType() {
        String typleName = WeightDataUtils.getBodyTypeName(mContext, weightRecord);
        shapeTypes = WeightDataUtils.getShapeTypes();
        // With no type name, the method returns before the body and health state texts are set.
        if (typleName == null) {
            return;
        }
        if (shapeTypes == null || shapeTypes.size() == 0) {
            return;
        }
        for (int i = 0; i < shapeTypes.size(); i++) {
            // A null entry ends the whole method, leaving the type text and states unset.
            if (shapeTypes.get(i) == null) {
                return;
            }
            // There is no break, so if several entries match, the last one decides the image.
            if (typleName.equals(shapeTypes.get(i).getBodyTypleName())) {
                shapesImage.setImageDrawable(getResources().getDrawable(
                        shapeTypes.get(i).getSelectImgId()));
            }
        }
        shapesTypeText.setText(typleName);
        String healthState = WeightDataUtils.getHealthState(mContext, weightRecord);
        String bodyState = WeightDataUtils.getBodyState(mContext, weightRecord);
        bodyStateText.setText(bodyState);
        healthStateText.setText(healthState);
    }

    private Date measurementDate;

    private void loadChart() {
        // Without a measurement date, the time text keeps its layout default.
        if (weightRecord.getMeasurementDate() != null) {
            measurementDate = DateCompareUtils.parse(weightRecord.getMeasurementDate());
            String dateTime =
                    DateUtils.formatSmartDate(measurementDate) + " " + DateCompareUtils
                            .formatByPattern(DateFormatUtils.getTimePattern(), measurementDate);
            reportTimeText.setText(dateTime);
        }
        targetScore = WeightDataUtils.getHealthScore(weightRecord);
        // -1 means no score: the animation is not restarted and the defeat text is left as is.
        if (targetScore != -1) {
            handler.removeCallbacks(scoreAnimator);
            handler.post(scoreAnimator);
            // The percentage is inserted into the string resource. For example, 75.5 gives
            // "75.5%".
            float defeatPercent = HealthScoreUtils.getDefeatPercent(targetScore);
            defeatPercentText.setText(String
                    .format(getString(R.string.weight_health_score), defeatPercent + "%"));
        }
    }

    private void showPhysiqueItems() {
        List<WeightPhysiqueEntity> physiqueItems = WeightDataUtils.getPhysiqueList();
        if (physiqueItems == null) {
            return;
        }
        // Holds the count of items to focus on in slot 0 and healthy items in slot 1. Empty
        // sections are hidden and the counts mark each list's last item.
        int[] items = WeightDataUtils.getPhysiqueCounts();
        if (items == null) {
            return;
        }
        int lowCount = items[0];
        int healthCount = items[1];
        if (lowCount == 0) {
            needFocusContainer.setVisibility(View.GONE);
        }
        if (healthCount == 0) {
            healthLayout.setVisibility(View.GONE);
        }
        // Running counts per section. The item whose count reaches the section total gets
        // setLastItem, so with lowCount 3 the third need-focus item is marked.
        int j = 0, k = 0;
        for (int i = 0; i < physiqueItems.size(); i++) {
            if (!physiqueItems.get(i).isHealth()) {
                j++;
                WeightLayoutView itemView = (WeightLayoutView) LayoutInflater
                        .from(this).inflate(R.layout.weight_health_list_item, null);
                itemView.setData(mContext, physiqueItems.get(i), weightRecord);
                if (j == lowCount) {
                    itemView.setLastItem();
                }
                needFocusLayout.addView(itemView);
            } else {
                WeightLayoutView itemView = (WeightLayoutView) LayoutInflater
                        .from(this).inflate(R.layout.weight_health_list_item, null);
                itemView.setData(mContext, physiqueItems.get(i), weightRecord);
                k++;
                if (k == healthCount) {
                    itemView.setLastItem();
                }
                perfectLayout.addView(itemView);
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivGoBack:
                finish();
                break;
            case R.id.llGoShapes:

                // The shapes screen needs a record, so taps are ignored without one.
                if (weightRecord == null) {
                    return;
                }
                AppLogic.getInstance().getEventReportManager().addCommonEventReport(
                        mContext, true, true,
                        "weightbodyreport_bodytpye_click",
                        null, null, null, null);
                startActivity(WeightShapesActivity.createIntent(mContext, weightRecord));
                break;
            case R.id.ivShare:
                share();
                break;
            default:
                break;
        }
    }

    private void share() {
        if (weightRecord == null) {
            return;
        }
        // Sharing needs a parsed measurement date, whose time is passed to ShareManager.
        Date date = weightRecord.getMeasurementDate_Date();
        if (date == null) {
            return;
        }
        AppLogic.getInstance().getEventReportManager().addCommonEventReport(mContext,
                true, true, "weightbodyreport_share_click", null, null, null, null);

        Bitmap bitmap = captureReportBitmap(this, shareContentLayout);
        if (bitmap == null) {
            // 创建bitmap失败，
            ToastUtils.showMessage(this,
                    getResources().getString(R.string.share_failed));
            return;
        }
        ShareManager.showShareDialog(this, bitmap,
                date.getTime(), this);
    }

    /**
     * 功  能：报告生成图片
     */
    public Bitmap captureReportBitmap(Context context, View contentLayout) {
        if (contentLayout == null) {
            return null;
        }
        int contentWidth = contentLayout.getWidth();
        int contentHeight = contentLayout.getHeight();
        // Before layout the size is zero, and no bitmap can be built.
        if (contentWidth == 0 || contentHeight == 0) {
            return null;
        }
        // The title view is never attached to a window, so it is measured and laid out by hand at
        // the content width and 100 dp height to give it a size it can draw at.
        int height = DensityUtils.dip2px(this, 100);
        TextView tvText = new TextView(this);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        tvText.setLayoutParams(
                titleParams);
        tvText.measure(View.MeasureSpec.makeMeasureSpec(contentWidth,
                View.MeasureSpec.EXACTLY)
                , View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        tvText.layout(0, 0, contentWidth, height);
        tvText.setTextColor(Color.WHITE);
        tvText.setTextSize(20);
        tvText.setGravity(Gravity.CENTER_HORIZONTAL);
        tvText.setText(context.getString(R.string.weight_report_title));
        Log.d("xyc", "createBitmapByView: width1 = " + tvText.getWidth()
                + " height1 = " + tvText.getHeight());
        Bitmap bitmap = null;
        try {
            // The bitmap has the content's size. Any Throwable, including running out of memory,
            // makes the method return null, which share reports as failed.
            bitmap = Bitmap.createBitmap(contentWidth,
                    contentHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            int count;
            WeightLayoutView itemView;
            // Arrows are hidden before drawing so they do not appear in the image. The same is
            // done for the shapes arrow below.
            if (needFocusLayout != null) {
                count = needFocusLayout.getChildCount();
                for (int i = 0; i < count; i++) {
                    itemView = (WeightLayoutView) needFocusLayout.getChildAt(i);
                    itemView.setRightArrowVisibility(View.GONE);
                }
            }
            int countPerfect;
            if (perfectLayout != null) {
                countPerfect = perfectLayout.getChildCount();
                for (int i = 0; i < countPerfect; i++) {
                    itemView = (WeightLayoutView) perfectLayout
                            .getChildAt(i);
                    itemView.setRightArrowVisibility(View.GONE);
                }
            }
            if (null != shapesNextImage) {
                shapesNextImage.setVisibility(View.GONE);
            }
            contentLayout.draw(canvas);
            // Shifts the canvas 35 dp down and paints the white title over the already drawn
            // content.
            canvas.translate(0, DensityUtils.dip2px(this, 35));
            tvText.draw(canvas);
            // After drawing, the arrows are shown again so the screen looks as before.
            if (needFocusLayout != null) {
                count = needFocusLayout.getChildCount();
                for (int i = 0; i < count; i++) {
                    itemView = (WeightLayoutView) needFocusLayout.getChildAt(i);
                    itemView.setRightArrowVisibility(View.VISIBLE);
                }
            }
            if (perfectLayout != null) {
                countPerfect = perfectLayout.getChildCount();
                for (int i = 0; i < countPerfect; i++) {
                    itemView = (WeightLayoutView) perfectLayout
                            .getChildAt(i);
                    itemView.setRightArrowVisibility(View.VISIBLE);
                }
            }
            if (null != shapesNextImage) {
                shapesNextImage.setVisibility(View.VISIBLE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }
}
