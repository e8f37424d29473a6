/*
 * Shows a body-girth report for a BodyRound passed in the launching intent under "bodyRound".
 * onCreate sets the layout, initViews looks up views and wires the scroll-fading header and click
 * handlers, and loadData then reads the record and fills the time label, animated score, girth
 * parameters and two section bars. The activity finishes itself when the record is missing, and
 * the section setups also finish it when no logged-in user is found. The user's sex selects the
 * waist-hip thresholds and the suggestion texts.
 */
package gz.calrovia.weidong.ui.activity.weight.bodyround;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.common.DateUtils2;
import com.calrovia.common.StringUtil;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.bodyround.database.module.BodyRound;
import gz.calrovia.weidong.logic.bodyround.a.BodyRoundSuggester;
import gz.calrovia.weidong.logic.share.manager.ShareManager;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.weight.view.WeightBodyGirthParamLayout;
import gz.calrovia.weidong.ui.view.LSSectionLayout;
import gz.calrovia.weidong.ui.view.ObservableScrollView;
import gz.calrovia.weidong.utils.BodyIndexCalculator;
import gz.calrovia.weidong.utils.DateFormats;
import gz.calrovia.weidong.utils.DateUtils;

import java.io.Serializable;
import java.util.Date;

public class BodyRoundReportActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private ImageView shareButton;
    private TextView healthScoreText;
    private TextView defeatPercentText;
    private LinearLayout needFocusLayout;
    private LinearLayout perfectLayout;
    private LinearLayout shareContentLayout;
    private ObservableScrollView scrollView;
    private LSSectionLayout scoreSection;
    private LSSectionLayout waistHipRateSection;
    private RelativeLayout headerLayout;
    private WeightBodyGirthParamLayout girthParamLayout;

    private TextView reportTimeText;
    private TextView scoreSuggestText;
    private TextView waistHipRateSuggestText;
    private TextView subScoreText;
    private TextView waistHipRateText;

    private BodyRound bodyRound;

    @Override
    protected void setPageId() {

    }

    @Override
    protected void initHeader() {
        setHeaderVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_body_round_report);
        // initViews must run before loadData, because loadData and the setup methods it calls
        // write into the views found there.
        initViews();
        loadData();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.ivGoBack);
        shareButton = (ImageView) findViewById(R.id.ivShare);
        healthScoreText = (TextView) findViewById(R.id.tvHealthScore);
        defeatPercentText = (TextView) findViewById(R.id.tvDefeatPercent);
        needFocusLayout = (LinearLayout) findViewById(R.id.llNeedFocus);
        perfectLayout = (LinearLayout) findViewById(R.id.llPerfectLayout);
        shareContentLayout = (LinearLayout) findViewById(R.id.llShareContent);
        scrollView = (ObservableScrollView) findViewById(R.id.slView);
        headerLayout = (RelativeLayout) findViewById(R.id.llHeader);
        // The header background is a main_blue ColorDrawable that starts fully transparent; the
        // scroll listener below raises its alpha.
        headerLayout.setBackground(new ColorDrawable(getResources().getColor(R.color.main_blue)));
        headerLayout.getBackground().setAlpha(0);

        shareButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        reportTimeText = (TextView) findViewById(R.id.tvReportTime);
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView testScrollView, int l, int t, int oldl, int oldt) {
                // header fades in with the vertical scroll offset, capped at full opacity
                if (t == 0) {
                    headerLayout.getBackground().setAlpha(0);
                } else if (t > 255) {
                    headerLayout.getBackground().setAlpha(255);
                } else {
                    // Between 1 and 255 the offset is used directly as alpha, so scrolling 128
                    // pixels gives roughly half opacity.
                    headerLayout.getBackground().setAlpha(t);
                }
            }
        });

        girthParamLayout = (WeightBodyGirthParamLayout) findViewById(R.id.bodyGirthParamLayout);
        // One row and one divider inside the girth layout are hidden and its clicks disabled,
        // leaving it as a display of the record.
        girthParamLayout.findViewById(R.id.llLine1).setVisibility(View.GONE);
        girthParamLayout.findViewById(R.id.dividerLine2View).setVisibility(View.GONE);
        girthParamLayout.setClickable(false);

        scoreSection = (LSSectionLayout) findViewById(R.id.lsScoreSectionLayout);
        waistHipRateSection = (LSSectionLayout) findViewById(R.id.lsWaistHipRateSectionLayout);

        scoreSuggestText = (TextView) findViewById(R.id.tvScoreSuggest);
        waistHipRateSuggestText = (TextView) findViewById(R.id.tvWaistHipRateSuggest);
        subScoreText = (TextView) findViewById(R.id.tvSubScore);
        waistHipRateText = (TextView) findViewById(R.id.tvWaistHipRate);
    }

    private void loadData() {
        // A value under "bodyRound" that is not a BodyRound is ignored, so bodyRound stays null
        // and the activity closes below.
        Serializable serializable = IntentArgs.getSerializable("bodyRound", getIntent());
        if (null != serializable && serializable instanceof BodyRound) {
            bodyRound = (BodyRound) serializable;
        }

        if (null == bodyRound) {
            finish();
            return;
        }

        Date date = new Date(bodyRound.getMeasurementDate());
        String dateString = DateUtils.getRecentDateLabel(date);
        String timeString = DateUtils2.formatDate(DateFormats.getHourMinPattern(), date);
        String allDatePattern = dateString + " " + timeString;
        reportTimeText.setText(allDatePattern);

        // The animations start before the section setups, so they are already running if a setup
        // finishes the activity for lack of a user.
        startAnimations();
        girthParamLayout.setBodyRound(bodyRound);
        setupScoreSection();
        setupWaistHipSection();
    }

    private void setupScoreSection() {
        if (null == bodyRound) {
            return;
        }
        final User mUser = CalroviaApplication.getLoginUser2();
        if (null == mUser) {
            finish();
            return;
        }

        // The score is rounded to a whole number and shown followed by the unit string.
        subScoreText.setText(Math.round(bodyRound.getScore()) + getStringById(R.string.weight_health_score_unit));

        // Five boundaries give four bands, matched by index to the four labels and four colors;
        // the three top strings mark the inner boundaries. A score of 84.6 rounds to 85, which
        // lies between 80 and 90, the range of the third label (ideal).
        double[] scoreTemps = new double[]{1, 65, 80, 90, 100};
        String[] scoreTopTmps = new String[]{"65", "80", "90"};
        String[] scoreBottmTmps = new String[]{getStringById(R.string.body_round_low),
                getStringById(R.string.body_round_normal), getStringById(R.string.body_round_ideal),
                getStringById(R.string.body_round_high)};
        int[] scoreColors = new int[]{getColorById(R.color.weight_param_low_color),
                getColorById(R.color.weight_param_normal_color), getColorById(R.color.weight_param_ideal_color),
                getColorById(R.color.weight_param_high_color)};

        scoreSection.setTopStrs(scoreTopTmps);
        scoreSection.setBottomStrs(scoreBottmTmps);
        scoreSection.setSectionData(Math.round(bodyRound.getScore()), scoreTemps, scoreColors, 4);

        // The second argument is true for any user who is not female.
        scoreSuggestText.setText(BodyRoundSuggester.getScoreSuggestion(mContext, !mUser.isFemale(), (int) Math.round(bodyRound.getScore())));
    }

    private void setupWaistHipSection() {
        if (null == bodyRound) {
            return;
        }
        final User mUser = CalroviaApplication.getLoginUser2();
        if (null == mUser) {
            finish();
            return;
        }

        // The ratio is shown with two decimals.
        waistHipRateText.setText(StringUtil.formatNumber(2, bodyRound.getWaistHipRate()));
        
        double[] scoreTemps;
        String[] scoreTopTmps;

        // Four boundaries give three bands: low, ideal and high. A ratio of 0.88 lies above 0.85
        // for a female user (high) but between 0.7 and 0.9 for a male user (ideal). The female top
        // label reads 0.86 while its boundary is 0.85.
        if (mUser.isFemale()) {
            scoreTemps = new double[]{0.44, 0.65, 0.85, 1.21};
            scoreTopTmps = new String[]{"0.65", "0.86"};
        } else {
            scoreTemps = new double[]{0.49, 0.7, 0.9, 1.26};
            scoreTopTmps = new String[]{"0.7", "0.91"};
        }
        String[] scoreBottmTmps = new String[]{getStringById(R.string.weight_low),
                getStringById(R.string.weight_ideal),
                getStringById(R.string.weight_high)};
        int[] scoreColors = new int[]{getColorById(R.color.weight_param_low_color),
                getColorById(R.color.weight_param_ideal_color),
                getColorById(R.color.weight_param_high_color)};


        waistHipRateSection.setTopStrs(scoreTopTmps);
        waistHipRateSection.setBottomStrs(scoreBottmTmps);
        waistHipRateSection.setSectionData(bodyRound.getWaistHipRate(), scoreTemps, scoreColors, 3);
        waistHipRateSuggestText.setText(BodyRoundSuggester.getRateSuggestion(mContext, !mUser.isFemale(), bodyRound.getWaistHipRate()));
    }

    /**
     * Counts the health score up from 0 to the rounded score while the defeat percentage rises
     * from 0 to getStandardValueByAge of that rounded score. The AnimatorSet runs both together
     * for 1000 ms.
     */
    private void startAnimations() {
        if (null == bodyRound) {
            return;
        }
        ValueAnimator scoreAnimator = ValueAnimator.ofInt(0, (int) Math.round(bodyRound.getScore()));
        scoreAnimator.setDuration(1000);
        scoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt produces Integer values, so the cast holds.
                int basalValue = (Integer) animation.getAnimatedValue();
                String tempStr = String.valueOf(basalValue);

                healthScoreText.setText(tempStr);
            }
        });

        ValueAnimator powerAnimator = ValueAnimator.ofFloat(0, BodyIndexCalculator.getStandardValueByAge((int) Math.round(bodyRound.getScore())));
        powerAnimator.setDuration(1000);
        powerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float temp = (Float) animation.getAnimatedValue();
                // The percentage is shown with one decimal, gets a "%" appended, and is inserted
                // into the weight_health_score format string.
                String tempStr = StringUtil.toPlainFloatString(1, temp);
                tempStr += "%";
                defeatPercentText.setText(String.format(getString(R.string.weight_health_score), tempStr));
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.setDuration(1000);
        set.play(scoreAnimator).with(powerAnimator);
        set.start();
    }

    @Override
    public void onClick(View v) {
        // Back closes the report. Share first logs the click event, then opens the share dialog.
        switch (v.getId()) {
            case R.id.ivGoBack:
                finish();
                break;
            case R.id.ivShare:
                addEventReport("bodygirth_report_share_click", null);
                share();
                break;
        }
    }

    private void share() {
        // Sharing needs both the record and the share content layout; without either, the click
        // does nothing.
        if (null == bodyRound || null == shareContentLayout) {
            return;
        }
        // The share content layout, the measurement date and this activity are passed to the share
        // dialog.
        ShareManager.showShareDialog(BodyRoundReportActivity.this, shareContentLayout,
                bodyRound.getMeasurementDate(), BodyRoundReportActivity.this);
    }
}
