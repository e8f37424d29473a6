/*
 * Explains morning pulse levels with an example level bar and, when opened with type 1, a link to
 * the history. On the first click the link opens this page again with type 1. On later clicks it
 * opens HeartRateSilentMainActivity. A click count kept in preferences is raised on each click.
 */
package gz.calrovia.weidong.ui.activity.heartrate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.LSSectionLayout;
import gz.calrovia.weidong.utils.PreferenceUtils;

/**
 * 晨脉举例说明
 *
 */
public class MorningPulseTipsActivity extends BaseActivity implements View.OnClickListener
{
    private TextView historyText;
    private LinearLayout historyLayout;
    private ImageView backButton;
    private LSSectionLayout sectionLayout;
    private String topStrs[];
    private double[] levelBounds;
    private int[] levelColors;
    private int levelCount;

    /**
     * onCreate reads type, and only the value 1 shows the history row.
     */
    public static Intent createIntent(Context activity, int type)
    {

        Intent localIntent = new Intent(activity, MorningPulseTipsActivity.class);
        localIntent.putExtra("type", type);
        return localIntent;
    }

    @Override
    protected void setPageId()
    {
    }

    @Override
    protected void initHeader()
    {
        setHeaderVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle arg0)
    {
        super.onCreate(arg0);
        setCenterView(R.layout.activity_morning_pulse_instruction);
        historyText = (TextView) findViewById(R.id.tvFindHistory);
        historyLayout = (LinearLayout) findViewById(R.id.llFindHistory);
        sectionLayout = (LSSectionLayout) findViewById(R.id.llSection);
        backButton = (ImageView) findViewById(R.id.go_back);
        backButton.setOnClickListener(this);
        if (getIntent().getIntExtra("type", 0) == 1)
        {
            historyLayout.setVisibility(View.VISIBLE);
        } else
        {
            historyLayout.setVisibility(View.GONE);
        }

        historyText.setOnClickListener(this);

        sectionLayout.setBottomStrs(new String[] { getResources().getString(R.string.heart_level_array2_1),
                getResources().getString(R.string.heart_level_array2_2),
                getResources().getString(R.string.heart_level_array2_3),
                getResources().getString(R.string.heart_level_array2_4),
                getResources().getString(R.string.heart_level_array2_5) });
        sectionLayout.getSectionSeekbar().setReverse(false);
        // Four top labels sit at the inner edges of the five bands set by the six ascending bounds
        // from 30 to 100. That is why there are five colors, five bottom labels and levelCount 5.
        topStrs=new String[]{"50","70","80","95"};
        sectionLayout.setTopStrs(topStrs);

        levelBounds = new double[] { 30, 50, 70, 80, 95, 100 };
        levelColors = new int[] { getColorById(R.color.heart_pulse_level5), getColorById(R.color.heart_pulse_level4), getColorById(R.color.heart_pulse_level3),
                getColorById(R.color.heart_pulse_level2), getColorById(R.color.heart_pulse_level1) };
        levelCount = 5;
        // -1 lies below the lowest bound of 30.
        sectionLayout.setSectionData(-1, levelBounds, levelColors, levelCount);

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.go_back:
            finish();
            break;
        case R.id.tvFindHistory:
            // A count of 0 reopens this page with type 1, and 1 or more opens
            // HeartRateSilentMainActivity. The count is raised before the activity starts.
            int nums = PreferenceUtils.getFindHistoryClickCount();
            Intent intent;
            if (nums >= 1)
            {
                intent = new Intent(mContext, HeartRateSilentMainActivity.class);

            } else
            {
                intent = createIntent(mContext, 1);

            }
            PreferenceUtils.setFindHistoryClickCount(nums + 1);
            mContext.startActivity(intent);
            break;
        }
    }

}
