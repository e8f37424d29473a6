/*
 * Shows the BMI of one weight record passed in through createIntent, together with its status
 * text, a tip and a banded scale. onCreate binds the views before showRecord fills them, because
 * showRecord writes into those fields. Band edges 0, 18.5, 24, 28 and 35 split the scale into four
 * labelled, coloured bands. LSSectionLayout receives these bands together with the BMI value.
 */
package gz.calrovia.weidong.ui.activity.weight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calrovia.common.StringUtils;
import com.calrovia.component.weightmanager.database.module.WeightRecord;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.LSSectionLayout;
import gz.calrovia.weidong.utils.HealthScoreUtils;

public class WeightBMIActivity extends BaseActivity {

    private WeightRecord record;

    private TextView bmiText;
    private TextView bmiStatusText;
    private TextView bmiTipText;
    private LSSectionLayout sectionLayout;

    @Override
    protected void initHeader() {
        setHeaderVisibility(View.VISIBLE);
        setHeader_Title(getString(R.string.bmi_en));
        setHeader_LeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_weight_bmi);
        bindViews();
        showRecord();
    }


    private void showRecord() {

        // Reads the record under the same "weightRecord" key that createIntent writes. With no
        // record or no BMI, the method returns and the views keep their layout contents.
        this.record = (WeightRecord) getIntent().getSerializableExtra("weightRecord");
        if (record == null)
            return;
        if (record.getBmi() == null) {
            return;
        }
        double bmi = record.getBmi();
        // Labels for the three inner band edges; the outer edges 0 and 35 get none.
        String[] topStrings = {
                "18.5",
                "24",
                "28"};
        // One label per band and one colour per band, in ascending BMI order, so both arrays must
        // stay aligned with the edges below.
        String[] bottomStrings = {getStringById(R.string.weight_thin),
                getStringById(R.string.weight_ideal),
                getStringById(R.string.weight_fat1),
                getStringById(R.string.weight_fat2)
        };
        int[] bgColor = {
                mContext.getResources().getColor(R.color.weight_param_low_color),
                mContext.getResources().getColor(R.color.weight_param_ideal_color),
                mContext.getResources().getColor(R.color.weight_param_high_color),
                mContext.getResources().getColor(R.color.weight_param_very_high_color)};
        double bmiStatus = bmi;
        String bmiStatusStr = HealthScoreUtils.getBmiStatus(mContext, bmiStatus);
        bmiText.setText(String.valueOf(StringUtils.formatDecimal(bmi)));
        // Status and tip are set only when HealthScoreUtils yields text; otherwise the layout
        // defaults stay.
        if (bmiStatusStr != null) {
            bmiStatusText.setText(bmiStatusStr);
        }
        String bmiTip = HealthScoreUtils.getBmiTip(this, bmiStatus);
        if (!TextUtils.isEmpty(bmiTip)) {
            bmiTipText.setText(bmiTip);
        }
        sectionLayout.setTopStrs(topStrings);
        sectionLayout.setBottomStrs(bottomStrings);
        // Five edges make four bands, hence strings.length - 1 = 4. For example, a BMI of 26.3
        // lies between 24 and 28, in the third band, which is labelled weight_fat1 and uses the
        // high colour.
        double[] strings = {0, 18.5, 24, 28, 35};
        sectionLayout.setSectionData(bmi, strings, bgColor, strings.length - 1);
    }

    private void bindViews() {
        this.bmiText = (TextView) findViewById(R.id.tvBmi);
        this.bmiStatusText = (TextView) findViewById(R.id.tvBmiStatus);
        this.bmiTipText = (TextView) findViewById(R.id.tvBmiTip);
        this.sectionLayout = (LSSectionLayout) findViewById(R.id.sectionLayout);
    }

    /**
     * Puts the record into the extra that showRecord reads back.
     */
    public static Intent createIntent(Context context, WeightRecord weightRecord) {
        Intent intent = new Intent(context, WeightBMIActivity.class);
        intent.putExtra("weightRecord", weightRecord);
        return intent;
    }

}
