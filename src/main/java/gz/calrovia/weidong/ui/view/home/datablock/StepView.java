/*
 * Step summary card that inflates its layout, caches its child views and fills them from a
 * HomeStepData. bindData shows the distance, calories and progress rows and writes the step count,
 * plus the distance and calories to one decimal place. It drives the CustomDashProgress with the
 * target as max and the current value as progress. The unit on the target line depends on the
 * target type.
 */
package gz.calrovia.weidong.ui.view.home.datablock;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.common.StringUtil;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.fragment.main.bean.HomeStepData;
import gz.calrovia.weidong.ui.view.home.RoundFrameLayout;

public class StepView extends RoundFrameLayout {

    protected TextView titleText;
    protected TextView stepText;
    protected TextView caloriesText;
    protected TextView tipsText;
    protected TextView distanceText;

    private TextView targetStepText;
    private LinearLayout progressLayout;
    private LinearLayout distanceLayout;
    private LinearLayout caloriesLayout;

    private CustomDashProgress progressView;

    private TextView distanceUnitText;

    public StepView(@NonNull Context context) {
        this(context, null);
    }

    public StepView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.layout_step, this, true);
        findViews();
    }

    public void findViews() {
        titleText = (TextView) findViewById(R.id.data_block_title);
        stepText = (TextView) findViewById(R.id.data_block_step);
        // The step count gets the bold typeface once here rather than on every bind.
        stepText.setTypeface(CalroviaApplication.getDinAlternateBoldTypeface());
        distanceText = (TextView) findViewById(R.id.tv_data_block_distance);
        caloriesText = (TextView) findViewById(R.id.tv_data_block_calories);
        tipsText = (TextView) findViewById(R.id.data_block_tips);
        progressView = (CustomDashProgress) findViewById(R.id.data_block_progress);
        targetStepText = (TextView) findViewById(R.id.tv_data_block_target_step);

        distanceLayout = (LinearLayout) findViewById(R.id.data_block_distance);
        caloriesLayout = (LinearLayout) findViewById(R.id.data_block_calories);
        progressLayout = (LinearLayout) findViewById(R.id.data_block_progress_layout);

        distanceUnitText = (TextView) findViewById(R.id.tv_distance_unit);

    }

    public void bindData(HomeStepData data) {
        // Null or no-data input leaves every view as it was, including the tips and the rows shown
        // or hidden by any earlier bind.
        if (data == null || data.isNoData()) {
            return;
        }
        // Switches from the tips state to the data state: the tips are hidden and the three data
        // rows are shown.
        tipsText.setVisibility(View.GONE);

        distanceLayout.setVisibility(View.VISIBLE);
        caloriesLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);

        titleText.setText(data.getTitle());
        distanceText.setText(StringUtil.formatDecimalOnePlace(data.getDistance()));
        stepText.setText(String.valueOf(data.getStep()));
        caloriesText.setText(StringUtil.formatDecimalOnePlace(data.getCalories()));
        // Max is set before progress, and each call redraws. The filled dash count comes from
        // value over target, so a target of 10000 with a value of 2500 fills about a quarter of
        // the dashes.
        progressView.setMax(data.getTargetValue());
        progressView.setProgress(data.getValue());
        distanceUnitText.setText(data.getLengthUnit());

        String unit;
        // Target type 1 is labeled in steps (步), type 2 in kilocalories (大卡), and any other type
        // uses the distance length unit. The target number is formatted to one decimal place
        // before the unit is appended.
        if (data.getTargetType() == 1) {
            unit = "步";
        } else if (data.getTargetType() == 2) {
            unit = "大卡";
        } else {
            unit = data.getLengthUnit();
        }
        targetStepText.setText(StringUtil.formatDecimalOnePlace(data.getTargetValue()) + unit);
    }
}
