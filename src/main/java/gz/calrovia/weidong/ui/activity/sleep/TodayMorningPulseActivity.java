/*
 * Shows a morning pulse value passed in through the launching intent, both as plain text and as a
 * marker on a five-band section bar that rates it from too low to too fast. createIntent stores
 * the value under the same extra key that onCreate reads back, so the two must stay in step.
 */
package gz.calrovia.weidong.ui.activity.sleep;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicManager;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.heartrate.HeartRestingHistoryActivity;
import gz.calrovia.weidong.ui.view.LSSectionLayout;

public class TodayMorningPulseActivity extends BaseActivity {

    private TextView pulseText;
    private LSSectionLayout sectionLayout;

    /**
     * Callers should build the launch intent here so the pulse is stored under "morning_pulse",
     * the key onCreate reads back.
     */
    public static Intent createIntent(Context context, int morning) {
        Intent intent = new Intent(context, TodayMorningPulseActivity.class);
        intent.putExtra("morning_pulse", morning);
        return intent;
    }


    @Override
    protected void initHeader() {
        setHeader_LeftText("关闭");
        setHeaderBackground(R.color.wheel_press);
        setHeader_Title(R.string.morning_pulse_today);
        tv_title.getPaint().setFakeBoldText(true);
        hideHeader_leftImage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_today_morning_pulse);
        // The history link logs a click event through the event report manager before opening the
        // resting heart rate history screen.
        findViewById(R.id.tvFindHistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogicManager.getInstance().getEventReportManager().addCommonEventReport(mContext, true, true, "sleep_morningpulse_curve_click", null, null, null, null);
                Intent intent = new Intent(TodayMorningPulseActivity.this, HeartRestingHistoryActivity.class);
                startActivity(intent);
            }
        });
        pulseText = (TextView) findViewById(R.id.tvMorningPulse);
        sectionLayout = (LSSectionLayout) findViewById(R.id.llSection);
        sectionLayout.getSectionSeekbar().setReverse(true);
        // A missing extra gives 0, which is then shown as the text "0" and placed on the bar like
        // any other value.
        int pulse = getIntent().getIntExtra("morning_pulse", 0);
        pulseText.setText(String.valueOf(pulse));

        sectionLayout.setBottomStrs(new String[]{"不佳", "一般", "良", "优"});
        sectionLayout.setBottomStrs(new String[]{"过低", "优良", "一般", "较快", "过快"});
        sectionLayout.getSectionSeekbar().setReverse(false);
        // The top labels are the four inner boundaries between the five bands, so they match the
        // middle entries of limits below.
        String[] topData = {"50", "70", "80", "95"};
        sectionLayout.setTopStrs(topData);


        // The six limits bound five bands (30–50, 50–70, 70–80, 80–95, 95–100), one per color and
        // one per bottom label. A pulse of 60, for example, lies between 50 and 70, which is the
        // second band.
        double[] limits = {30, 50, 70, 80, 95, 100};
        int[] colors = {getResources().getColor(R.color.heart_pulse_level1),
                getResources().getColor(R.color.heart_pulse_level2),
                getResources().getColor(R.color.heart_pulse_level3),
                getResources().getColor(R.color.heart_pulse_level4),
                getResources().getColor(R.color.heart_pulse_level5),
        };
        sectionLayout.setSectionData(pulse, limits, colors, 5);

    }
}
