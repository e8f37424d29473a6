/*
 * A custom LinearLayout that shows one aerobic fitness result: the current value on a sectioned
 * seek bar, a change against an earlier value, a rank bar chart, a sport age compared with the
 * user's age, and optional workout data. Callers fill it through setRecordData for a single record
 * or setSumData for a weekly or monthly summary; both build chart models and a level bean, then
 * pass them to setLevelData, setCompareData, setRankData and setSportAge. reset returns every
 * section to a placeholder state and runs from the constructor and from setPeriod. Fields such as
 * level, tipText and viewMode are shared between the setters and the click handler.
 */
package gz.calrovia.weidong.ui.activity.aerobics.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.c.d;
import com.calrovia.base.utils.DensityUtil;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.application.LocaleHelper;
import gz.calrovia.weidong.logic.aerobic.database.module.AerobicsDesc;
import gz.calrovia.weidong.logic.aerobic.database.module.AerobicsDictionary;
import gz.calrovia.weidong.logic.aerobic.database.module.AerobicsRecord;
import gz.calrovia.weidong.logic.aerobic.database.module.SumAerobicsRecord;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.logic.track.manager.TrackUtils;
import gz.calrovia.weidong.ui.activity.aerobics.chart.AerobicsChartModel;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLogger;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.NumberUtils;
import gz.calrovia.weidong.utils.UnitUtil;
import gz.calrovia.weidong.utils.WebUrls;
import gz.calrovia.weidong.utils.dialog.DialogConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable rows, info links and the option icon all route clicks to the single onClick handler
 * through this class acting as the listener.
 */
public class AerobicsLayout extends LinearLayout implements View.OnClickListener {
    /**
     * 0 is the default single-record mode; showPeriodLabels sets it to 1, and reset only makes the
     * rank and body-age rows clickable while it is 0.
     */
    private int viewMode = 0;
    private View titleLayout;
    private View currentLayout;
    private AerobicsSeekbar seekbar;
    private LinearLayout compareLayout;
    private LinearLayout compareTipsLayout;
    private TextView compareTipsText;
    private TextView compareValue, compareText;
    private TextView currentLabel, compareLabel;
    private AerobicsRankBarChart rankBarChart;
    private LinearLayout bodyAgeLayout;
    private TextView bodyAgeLabel;
    private TextView ageExplain;
    private ImageView learnMoreIcon;
    private ImageView optionIcon;
    private TextView currentAerobicsText;
    private TextView mafTips;
    private TextView joinMafText;
    private TextView sportAgeText;
    private TextView bodyAgeMore;
    private LinearLayout joinMafLayout;
    private LinearLayout rankLayout;
    private TextView rankValue;

    private LinearLayout sportDataLayout;
    private TextView sportDetailText;
    private TextView sportValue;
    private TextView distanceText;
    private TextView heartText;
    private TextView speedText;
    /**
     * Receives option-menu and sport-detail clicks; while it is null those clicks do nothing.
     */
    private OptionListener optionListener;
    /**
     * Remembered so that showActions can restore the option icon only when hideOption has not been
     * called.
     */
    private boolean optionVisible = true;

    /**
     * Binds every child of the inflated layout before reset runs at the end, because reset reads
     * these fields.
     */
    public AerobicsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_aerobics, this);
        titleLayout = findViewById(R.id.llAerobicsTitle);
        currentLayout = findViewById(R.id.ll_current_aerobics);
        seekbar = (AerobicsSeekbar) findViewById(R.id.seekbar);
        compareLayout = (LinearLayout) findViewById(R.id.ll_compare);
        compareTipsLayout = (LinearLayout) findViewById(R.id.ll_compare_tips);
        compareTipsText = (TextView) findViewById(R.id.tv_compare_tips);
        compareValue = (TextView) findViewById(R.id.tv_compare_value);
        compareText = (TextView) findViewById(R.id.tv_compare);
        currentLabel = (TextView) findViewById(R.id.tv_current_lable);
        compareLabel = (TextView) findViewById(R.id.tv_compare_lable);
        rankBarChart = (AerobicsRankBarChart) findViewById(R.id.barchart_rank);
        bodyAgeLayout = (LinearLayout) findViewById(R.id.ll_bodyage);
        bodyAgeLabel = (TextView) findViewById(R.id.tv_bodyage_label);
        ageExplain = (TextView) findViewById(R.id.tvAgeExplain);
        learnMoreIcon = (ImageView) findViewById(R.id.iv_kownmore);
        learnMoreIcon.setOnClickListener(this);
        optionIcon = (ImageView) findViewById(R.id.iv_option);
        optionIcon.setOnClickListener(this);
        currentAerobicsText = (TextView) findViewById(R.id.tv_current_aerobics);
        mafTips = (TextView) findViewById(R.id.tv_maf_tips);
        joinMafText = (TextView) findViewById(R.id.tv_join_maf180);
        joinMafText.setOnClickListener(this);
        sportAgeText = (TextView) findViewById(R.id.tv_age);
        bodyAgeMore = (TextView) findViewById(R.id.tv_bodyage_more);
        bodyAgeMore.setOnClickListener(this);
        joinMafLayout = (LinearLayout) findViewById(R.id.ll_join_maf180);
        rankLayout = (LinearLayout) findViewById(R.id.ll_rank);
        rankValue = (TextView) findViewById(R.id.tv_rank_value);

        sportDataLayout = (LinearLayout) findViewById(R.id.ll_sportdata);
        sportDataLayout.setOnClickListener(this);
        sportDetailText = (TextView) findViewById(R.id.tv_sportdetail);
        sportDetailText.setOnClickListener(this);
        sportValue = (TextView) findViewById(R.id.tv_sport_value);
        distanceText = (TextView) findViewById(R.id.tv_distance);
        heartText = (TextView) findViewById(R.id.tv_heart);
        speedText = (TextView) findViewById(R.id.tv_speed);
        sportDataLayout.setVisibility(GONE);
        // This local distanceText is the unit label next to the distance, not the field of the
        // same name that holds the distance value.
        TextView distanceText = (TextView) findViewById(R.id.tvDistanceUnit);
        TextView kmText = (TextView) findViewById(R.id.tvKMText);
        // The distance unit labels and the per-minute pace label all take their text from UnitUtil
        // unit type 1, so they follow the user's chosen unit system.
        kmText.setText(UnitUtil.getInstance().getUnit(1));
        distanceText.setText(UnitUtil.getInstance().getUnit(1));
        findViewById(R.id.line_sportdata).setVisibility(GONE);
        ((TextView) findViewById(R.id.tvDistanceMinuteKm)).setText(getContext().getString(R.string.unit_minute_km, UnitUtil.getInstance().getUnit(1).trim()));
        reset();
    }

    /**
     * bean is the earlier period and current is the period on screen; current.getType() picks week
     * (2) or month (3) wording. The level section is skipped when current has no level dictionary,
     * and the sport age falls back to "--" when no user is logged in, because userAge stays 0.
     */
    public void setSumData(SumAerobicsRecord bean, SumAerobicsRecord current) {
        showPeriodLabels(current.getType());
        seekbar.setDrawSelect(true);
        currentLayout.setOnClickListener(this);
        currentAerobicsText.setTextColor(getResources().getColor(R.color.text_normal_title));
        AerobicsDictionary aerobicsDictionaryLevel = current.getAerobicsLevel();
        if (aerobicsDictionaryLevel != null) {
            AerobicLevelBean levelBean = buildLevelBean(aerobicsDictionaryLevel, current.getAerobics());
            setLevelData(levelBean, getAgeRangeText(aerobicsDictionaryLevel.getStartAge(), aerobicsDictionaryLevel.getEndAge()), current.getSex());
        }
        List<AerobicsChartModel> models = buildSumChartModels(bean, current, current.getType());
        setCompareData(models, true, 0);
        setRankData(current.getAerobicsRank(), current.getCurrentDescRank());
        User loginUser = UserManager.getInstance().getLoginUser();
        int userAge = 0;
        if (loginUser != null) {
            userAge = loginUser.getAge();
        }
        setSportAge(userAge, current.getSportAge());
    }


    /**
     * Switches the layout to period mode: hides the single-record extras and expand arrows, and
     * turns the body-age label into a link with a trailing icon. Types other than 2 and 3 leave
     * the label texts as they were.
     */
    private void showPeriodLabels(int type) {
        viewMode = 1;
        ageExplain.setVisibility(GONE);
        joinMafLayout.setVisibility(GONE);
        currentLabel.setVisibility(VISIBLE);
        learnMoreIcon.setVisibility(GONE);
        findViewById(R.id.iv_rank).setVisibility(GONE);
        findViewById(R.id.iv_compare).setVisibility(GONE);
        findViewById(R.id.iv_bodyage).setVisibility(GONE);
        bodyAgeLabel.setOnClickListener(this);
        Drawable right = getResources().getDrawable(R.mipmap.ic_sport_notes_l);
        // The bounds keep the icon at its natural size but shift it down by 2dp, from top 2dp to
        // intrinsic height plus 2dp, to line it up with the label text.
        right.setBounds(0, DensityUtil.dp2px(2.0F), right.getIntrinsicWidth(), right.getIntrinsicHeight() + DensityUtil.dp2px(2.0F));
        bodyAgeLabel.setCompoundDrawables(null, null, right, null);
        bodyAgeLabel.setCompoundDrawablePadding(4);
        if (type == 2) {
            currentLabel.setText(R.string.aerobics_current_label_week);
            compareLabel.setText(R.string.aerobics_comparelast_label_week);
        } else if (type == 3) {
            currentLabel.setText(R.string.aerobics_current_label_month);
            compareLabel.setText(R.string.aerobics_comparelast_label_month);
        }
    }


    /**
     * Builds the age bracket shown in the tip dialog, e.g. start 30 and end 39 give "30-39" plus
     * the locale spacing and the age unit; any start of 60 or more uses one fixed "older" string
     * and ignores end.
     */
    private String getAgeRangeText(int start, int end) {
        if (start >= 60) {
            return getContext().getString(R.string.aerobics_older59);
        }
        return start + "-" + end + LocaleHelper.getSpaceBefore() + getContext().getString(R.string.unit_age);
    }

    /**
     * Single-record counterpart of setSumData; unlike it, this makes the rank, body-age and
     * compare rows expandable and shows the MAF join area. current.getAerobicsLevel() must be
     * non-null here, since it is used without a check. The record's frequency picks the compare
     * tip wording.
     */
    public void setRecordData(AerobicsRecord before, AerobicsRecord current) {
        rankLayout.setOnClickListener(this);
        bodyAgeLayout.setOnClickListener(this);
        compareLayout.setOnClickListener(this);
        ageExplain.setVisibility(VISIBLE);
        joinMafLayout.setVisibility(VISIBLE);
        seekbar.setDrawSelect(true);
        currentLabel.setVisibility(VISIBLE);
        learnMoreIcon.setVisibility(VISIBLE);
        currentAerobicsText.setTextColor(getResources().getColor(R.color.text_normal_title));
        findViewById(R.id.ll_bodyage_right).setVisibility(VISIBLE);
        rankValue.setVisibility(VISIBLE);
        currentLayout.setOnClickListener(this);
        AerobicLevelBean levelBean = buildLevelBean(current.getAerobicsLevel(), current.getAerobics());
        setLevelData(levelBean, getAgeRangeText(current.getAerobicsLevel().getStartAge(), current.getAerobicsLevel().getEndAge()), current.getSex());
        List<AerobicsChartModel> models = buildRecordChartModels(before, current);
        setCompareData(models, false, current.getFrequency());
        setRankData(current.getAerobicsRank(), current.getCurrentDescRank());
        setSportAge(current.getAge(), current.getSportAge());
    }

    /**
     * Turns a level dictionary into seek bar sections, with n labels and n+1 boundaries. For
     * example, descriptors 30-35, 35-40 and 40-45 give levelArray [30, 35, 40, 45]: each start,
     * plus the end of the last one. Returns null for a null dictionary, and setLevelData then
     * ignores it.
     */
    private AerobicLevelBean buildLevelBean(AerobicsDictionary dic, float current) {
        if (dic == null) {
            return null;
        }
        List<AerobicsDesc> levels = dic.getAerobicsDescs();
        String[] levelText = new String[levels.size()];
        float[] levelArray = new float[levels.size() + 1];
        for (int i = 0; i < levels.size(); i++) {
            AerobicsDesc desc = levels.get(i);
            levelText[i] = desc.getDesc();
            levelArray[i] = desc.getStartAerobics();
            if (i == levels.size() - 1) {
                levelArray[i + 1] = desc.getEndAerobics();
            }
        }
        AerobicLevelBean levelBean = new AerobicLevelBean();
        levelBean.setColors(getColors());
        levelBean.setLevelArray(levelArray);
        levelBean.setLevelStrings(levelText);
        levelBean.setValue(current);
        return levelBean;
    }

    /**
     * Either value being 0 means unknown, so "--" is shown and the tip is cleared. Otherwise the
     * gap is shown as a positive number, e.g. age 40 with sport age 35 gives the "good" tip with
     * 5, and age 30 with sport age 33 gives the lower tip with 3.
     */
    public void setSportAge(int age, int sportAge) {
        BloodSugarLogger.logMessage("sportAge = " + sportAge + "    userAge = " + age);
        if (sportAge == 0 || age == 0) {
            sportAgeText.setText("--");
            ageExplain.setText("");
            return;
        }
        sportAgeText.setText("" + sportAge);
        if (age > sportAge) {
            ageExplain.setText(CalroviaApplication.getInstance().getString(R.string.aerobics_age_good_tips, java.lang.String.valueOf(age - sportAge)));
        } else if (age == sportAge) {
            ageExplain.setText(CalroviaApplication.getInstance().getString(R.string.aerobics_age_steady_tips));
        } else {
            ageExplain.setText(CalroviaApplication.getInstance().getString(R.string.aerobics_age_bottom_tips, String.valueOf(sportAge - age)));
        }
    }

    /**
     * Level index of the current value, set by setLevelData and read by updateMafTips.
     */
    int level;

    /**
     * Picks one of six tips: levels below 2, exactly 2, and above 2 map to tips 1, 3 and 5 when no
     * exercise program record with id 1 exists, which also shows the join link, and to tips 2, 4
     * and 6 when one does.
     */
    private void updateMafTips() {
        //未加入MAF180时显示加入入口
        if (LogicServices.getInstance().getExerciseProgramManager().getCurrentExerciseProgramRecord(1) == null) {
            joinMafText.setVisibility(VISIBLE);
            if (level < 2) {
                mafTips.setText(R.string.aerobics_current_tips1);
            } else if (level == 2) {
                mafTips.setText(R.string.aerobics_current_tips3);
            } else {
                mafTips.setText(R.string.aerobics_current_tips5);
            }
        } else {
            joinMafText.setVisibility(GONE);
            if (level < 2) {
                mafTips.setText(R.string.aerobics_current_tips2);
            } else if (level == 2) {
                mafTips.setText(R.string.aerobics_current_tips4);
            } else {
                mafTips.setText(R.string.aerobics_current_tips6);
            }
        }
    }

    /**
     * Writes the value rounded to one decimal, rebuilds the dialog tip, refreshes the MAF tips and
     * redraws the seek bar. A null bean leaves the view unchanged.
     */
    public void setLevelData(AerobicLevelBean bean, String age, int sex) {
        if (bean == null) {
            return;
        }
        level = bean.getLevel();
        String currentAerobics = "" + NumberUtils.roundFloat(bean.getValue(), 1);
        currentAerobicsText.setText(currentAerobics);
        // The modulo keeps the index inside the label and colour arrays, e.g. level 5 with 4
        // labels uses index 1.
        setCurrentTip(currentAerobics, age, sex, bean.getLevelStrings()[(level) % bean.getLevelStrings().length], bean.getColors()[(level) % bean.getColors().length]);
        updateMafTips();
        // An exception from the seek bar is printed and swallowed, so the text sections set above
        // still show.
        try {
            seekbar.setSections(bean.getLevelStrings(), bean.getLevelArray(), bean.getColors(), bean.getValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a list of exactly two models, the earlier one at index 0 and the current at index 1 as
     * the builders add them, shows the comparison; any other size hides the section.
     */
    public void setCompareData(List<AerobicsChartModel> data, boolean sum, int frequency) {
        if (data != null && data.size() == 2) {
            compareLayout.setVisibility(VISIBLE);
            findViewById(R.id.line_compare).setVisibility(VISIBLE);
            // Each value is rounded to one decimal before subtracting and the result is rounded
            // again, so 42.36 against 41.94 gives 42.4 - 41.9 = 0.5, not 0.42, and float noise
            // cannot turn an equal pair into a tiny non-zero change.
            float compare = NumberUtils.roundFloat(NumberUtils.roundFloat(data.get(1).getyValue(), 1) - NumberUtils.roundFloat(data.get(0).getyValue(), 1), 1);
            if (compare > 0) {
                compareText.setVisibility(VISIBLE);
                compareText.setTextColor(getResources().getColor(R.color.aerobics_up));
                compareText.setBackground(getResources().getDrawable(R.drawable.shape_blue_up_bg));
                compareText.setText(R.string.silent_up);
                compareValue.setText("+" + compare);
            } else if (compare < 0) {
                compareText.setVisibility(VISIBLE);
                compareText.setTextColor(getResources().getColor(R.color.aerobics_down));
                compareText.setBackground(getResources().getDrawable(R.drawable.shape_red_down_bg));
                compareText.setText(R.string.silent_down);
                compareValue.setText("" + compare);
            } else {
                compareText.setVisibility(GONE);
                compareValue.setText("" + compare);
            }
            // frequency 0, which setSumData always passes, selects tips 1, 3 and 5; any other
            // frequency selects 2, 4 and 6. A fall is formatted as its positive magnitude.
            if (frequency == 0) {
                if (compare < 0) {
                    compareTipsText.setText(String.format(getResources().getString(R.string.aerobics_compare_tips1), "" + (-compare)));
                } else if (compare == 0) {
                    compareTipsText.setText(R.string.aerobics_compare_tips3);
                } else {
                    compareTipsText.setText(String.format(getResources().getString(R.string.aerobics_compare_tips5), "" + compare));
                }
            } else {
                if (compare < 0) {
                    compareTipsText.setText(String.format(getResources().getString(R.string.aerobics_compare_tips2), "" + (-compare)));
                } else if (compare == 0) {
                    compareTipsText.setText(R.string.aerobics_compare_tips4);
                } else {
                    compareTipsText.setText(String.format(getResources().getString(R.string.aerobics_compare_tips6), "" + compare));
                }
            }
        } else {
            compareLayout.setVisibility(GONE);
            compareTipsLayout.setVisibility(GONE);
            findViewById(R.id.iv_compare).clearAnimation();
            findViewById(R.id.line_compare).setVisibility(GONE);
        }
    }

    /**
     * Returns one model when there is no earlier record and two otherwise, so with no earlier
     * record setCompareData hides the comparison. A missing current level gives colour -1 and an
     * empty label.
     */
    private List<AerobicsChartModel> buildRecordChartModels(AerobicsRecord before, AerobicsRecord current) {
        List<AerobicsChartModel> models = new ArrayList<>();
        if (before != null) {
            AerobicsChartModel model = new AerobicsChartModel();
            AerobicsDesc desc = before.getCurrentDescLevel();
            if (desc != null) {
                model.setColor(desc.getColor());
                model.setLevelStr(desc.getDesc());
            }
            model.setTimeTag(getContext().getString(R.string.aerobics_lasttime));
            model.setyValue(before.getAerobics());
            models.add(model);
        } else {
            AerobicsChartModel model = new AerobicsChartModel();
            model.setColor(0);
            model.setLevelStr("");
            model.setTimeTag("");
            model.setyValue(0);
        }

        AerobicsChartModel model = new AerobicsChartModel();
        AerobicsDesc desc = current.getCurrentDescLevel();
        model.setColor(desc != null ? desc.getColor() : -1);
        model.setLevelStr(desc != null ? desc.getDesc() : "");
        model.setTimeTag(getContext().getString(R.string.aerobics_thistime));
        model.setyValue(current.getAerobics());
        models.add(model);
        return models;
    }

    /**
     * Like buildRecordChartModels, but the time tags depend on the period type, month for 3 and
     * week otherwise. Both records must have a current level descriptor, since it is read without
     * a null check.
     */
    private List<AerobicsChartModel> buildSumChartModels(SumAerobicsRecord before, SumAerobicsRecord current, int type) {
        List<AerobicsChartModel> models = new ArrayList<>();
        String beforeText = getContext().getString(R.string.aerobics_lastweek);
        String currentText = getContext().getString(R.string.aerobic_thisweek);
        if (type == 3) {
            beforeText = getContext().getString(R.string.aerobic_lastmonth);
            currentText = getContext().getString(R.string.aerobic_thismonth);
        } else if (type == 2) {
            beforeText = getContext().getString(R.string.aerobics_lastweek);
            currentText = getContext().getString(R.string.aerobic_thisweek);
        }
        if (before != null) {
            AerobicsChartModel model = new AerobicsChartModel();
            model.setColor(before.getCurrentDescLevel().getColor());
            model.setLevelStr(before.getCurrentDescLevel().getDesc());
            model.setTimeTag(beforeText);
            model.setyValue(before.getAerobics());
            models.add(model);
        } else {
            AerobicsChartModel model = new AerobicsChartModel();
            model.setColor(0);
            model.setLevelStr("");
            model.setTimeTag("");
            model.setyValue(0);
        }
        AerobicsChartModel model = new AerobicsChartModel();
        model.setColor(current.getCurrentDescLevel().getColor());
        model.setLevelStr(current.getCurrentDescLevel().getDesc());
        model.setTimeTag(currentText);
        model.setyValue(current.getAerobics());
        models.add(model);
        return models;
    }

    /**
     * Draws one bar per rank level and, when desc is given, shows its text and highlights its
     * index; with a null desc, as from reset, the highlight index is -1 and the rank text is left
     * unchanged.
     */
    public void setRankData(AerobicsDictionary dic, AerobicsDesc desc) {
        List<AerobicsDesc> levels = dic.getAerobicsDescs();
        if (desc != null) {
            rankValue.setText(desc.getDesc());
        }
        List<AerobicsChartModel> models = new ArrayList<>();
        float min = 0;
        for (int i = 0; i < levels.size(); i++) {
            AerobicsDesc level = levels.get(i);
            if (i == 0) {
                //以第一档起点下取整减一作为柱状图基线
                min = (float) Math.floor(level.getStartAerobics() - 1.0F);
            }
            AerobicsChartModel model = new AerobicsChartModel();
            model.setColor(ContextCompat.getColor(ApplicationHolder.getContext(), R.color.aerobics_rank_bar_color));
            // Percent signs are stripped from the level text so the bar label shows only the
            // number.
            model.setTimeTag(level.getDesc().replace("%", ""));
            model.setyValue(level.getStartAerobics() - min);
            models.add(model);
        }
        int rankLevel = desc != null ? desc.getIndex() : -1;
        rankBarChart.setChartDataWithMin(models, rankLevel, min);
    }

    /**
     * Level colours come from AerobicsDesc, so seek bar sections and tip colours share one
     * palette.
     */
    private int[] getColors() {
        return AerobicsDesc.getColors();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_kownmore:
                getContext().startActivity(WebViewActivity.createIntent(getContext(), getResources().getString(R.string.lean_more), WebUrls.aerobicIntroduceUrl));
                break;
            case R.id.ll_compare:
                // The compare, body-age, rank and sport-data rows each toggle their own tip view
                // and arrow through ExpandableViewToggler.
                ExpandableViewToggler.create(compareTipsLayout, compareLayout, findViewById(R.id.iv_compare)).toggle();
                break;
            case R.id.ll_bodyage:
                ExpandableViewToggler.create(findViewById(R.id.ll_bodyage_tip), bodyAgeLayout, findViewById(R.id.iv_bodyage)).toggle();
                break;
            case R.id.tv_join_maf180:
                // Opens the main screen on tab 2 and then finishes the host; the cast requires
                // this view to live in an Activity context.
                MainActivityNew.navigateToTab(getContext(), 2, 0);
                ((Activity) getContext()).finish();
                break;
            case R.id.tv_bodyage_more:
                getContext().startActivity(WebViewActivity.createIntent(getContext(), getResources().getString(R.string.lean_more), WebUrls.physicalAgeIntroduceUrl));
                break;
            case R.id.tv_bodyage_label:
                getContext().startActivity(WebViewActivity.createIntent(getContext(), getResources().getString(R.string.lean_more), WebUrls.physicalAgeIntroduceUrl));
                break;
            // Passes the icon's screen position and height so the listener can place its menu next
            // to the icon.
            case R.id.iv_option:
                if (optionListener != null) {
                    int[] location = new int[2];
                    optionIcon.getLocationOnScreen(location);
                    optionListener.showOptionMenu(location[0], location[1], optionIcon.getHeight());
                }
                break;
            // Shows the coloured tip that setCurrentTip built last. reset removes this row's
            // listener and the data setters add it back, so the dialog is only reachable after
            // data has been set.
            case R.id.ll_current_aerobics:
                DialogHelper.getInstance().showCustomDialog(new DialogConfig.Builder(getContext())
                        .setMessage(tipText)
                        .setConfirmText(getResources().getString(R.string.common_submit))
                        .build());
                break;
            case R.id.ll_rank:
                ExpandableViewToggler.create(findViewById(R.id.ll_rank_tips), rankLayout, findViewById(R.id.iv_rank)).toggle();
                break;
            case R.id.ll_sportdata:
                ExpandableViewToggler.create(findViewById(R.id.ll_sport_details), sportDataLayout, findViewById(R.id.iv_sportdata)).toggle();
                break;
            case R.id.tv_sportdetail:
                if (optionListener != null) {
                    optionListener.onSportDetailClick();
                }
                break;
        }
    }

    /**
     * Coloured tip text for the current-value dialog, rebuilt on each setLevelData call.
     */
    SpannableStringBuilder tipText;

    /**
     * Sex 2 means female, and any other value, including the 0 that reset passes, means male. Both
     * spans use the first occurrence of the value and the level in the formatted text, so if the
     * age text contains the value's digits first, that part is coloured instead.
     */
    private void setCurrentTip(String value, String age, int sex, String level, int color) {
        String sexText = getContext().getString(R.string.male);
        if (sex == 2) {
            sexText = getContext().getString(R.string.female);
        }
        String targetText = String.format(getResources().getString(R.string.aerobics_current_dialog_tip), value, age, sexText, level);
        tipText = new SpannableStringBuilder();
        tipText.append(targetText);
        ForegroundColorSpan valueSpan = new ForegroundColorSpan(color);
        ForegroundColorSpan levelSpan = new ForegroundColorSpan(color);
        int valueStart = targetText.indexOf(value);
        int levelStart = targetText.indexOf(level);
        tipText.setSpan(valueSpan, valueStart, valueStart + value.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tipText.setSpan(levelSpan, levelStart, levelStart + level.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    /**
     * Sets the listener for both the option menu and the sport-detail link.
     */
    public void setDeleteShareListener(OptionListener listener) {
        this.optionListener = listener;
    }

    public void hideOption() {
        optionVisible = false;
        optionIcon.setVisibility(GONE);
    }

    public void showOption() {
        optionVisible = true;
        optionIcon.setVisibility(VISIBLE);
    }

    /**
     * Fetches level and rank dictionaries for a placeholder record built from the logged-in user,
     * or a blank user, so the seek bar scale and the rank bars still draw with no value (-1) and
     * no highlighted rank. All value texts then become "--", and every optional section is hidden.
     */
    public void reset() {
        AerobicsRecord current = new AerobicsRecord();
        User loginUser = UserManager.getInstance().getLoginUser();
        if (loginUser == null) {
            loginUser = new User();
        }
        current.setAge(loginUser.getAge());
        current.setSex(loginUser.getSex());
        current.setDataType(1);
        current.setDistributionDataVersion(1);
        // The empty age string and sex 0 only feed the tip text, and the dialog that shows it is
        // unreachable while the current-value row has no listener.
        setLevelData(buildLevelBean(LogicServices.getInstance().getAerobicManager().getAerobicsDictionaryLevel(current), -1.0F), "", 0);
        setRankData(LogicServices.getInstance().getAerobicManager().getAerobicsDictionaryRank(current), null);
        hideOption();
        seekbar.setDrawSelect(false);
        currentAerobicsText.setText("--");
        currentAerobicsText.setTextColor(getResources().getColor(R.color.text_gray_color));
        findViewById(R.id.ll_bodyage_right).setVisibility(GONE);
        currentLayout.setOnClickListener(null);
        // Only the default mode makes these rows expandable; period mode leaves their listeners as
        // they were.
        if (viewMode == 0) {
            rankLayout.setOnClickListener(this);
            bodyAgeLayout.setOnClickListener(this);
        }
        rankValue.setVisibility(GONE);
        sportAgeText.setText("--");
        ageExplain.setText("");
        // The rank chart data is cleared after setRankData, so the empty state shows no bars.
        rankBarChart.setData((com.github.mikephil.charting.data.a) null);
        compareLayout.setVisibility(GONE);
        compareTipsLayout.setVisibility(GONE);
        findViewById(R.id.line_compare).setVisibility(GONE);
        joinMafLayout.setVisibility(GONE);
        ageExplain.setVisibility(GONE);

        sportDataLayout.setVisibility(GONE);
        findViewById(R.id.line_sportdata).setVisibility(GONE);
        findViewById(R.id.ll_sport_details).setVisibility(GONE);
        sportValue.setText("--");
        distanceText.setText("--");
        heartText.setText("--");
        speedText.setText("--");

    }

    /**
     * reset runs before viewMode is assigned, so it reads the mode from before this call when
     * deciding the row listeners.
     */
    public void setPeriod(int mode, int type) {
        reset();
        this.viewMode = mode;
        showPeriodLabels(type);
    }

    /**
     * A null item hides the whole sport section. Distance is divided by 1000 before formatting,
     * and pace is computed only when distance is positive, which avoids dividing by zero.
     */
    public void setSportData(SportItem sportItem) {
        if (sportItem != null) {
            sportDataLayout.setVisibility(VISIBLE);
            findViewById(R.id.line_sportdata).setVisibility(VISIBLE);
            heartText.setText("" + sportItem.getAvgHeartRate());
            if (sportItem.getDistance() > 0) {
                distanceText.setText(UnitUtil.formatValue(1, sportItem.getDistance().floatValue() / 1000.0F, false));
                sportValue.setText(UnitUtil.formatValue(1, sportItem.getDistance().floatValue() / 1000.0F, false));
                // For example, an exercise time of 1800 and a converted distance of 5000 give 1800
                // * 1000 / 5000 = 360, which is truncated to int and formatted as a pace.
                double pace = (double) (sportItem.getExerciseTime().intValue() * 1000) / UnitUtil.convertDistance(sportItem.getDistance().floatValue());
                speedText.setText(TrackUtils.formatPace((int) pace));
            } else {
                speedText.setText("--");
                distanceText.setText("--");
                sportValue.setText("--");
            }
        } else {
            sportDataLayout.setVisibility(GONE);
            findViewById(R.id.ll_sport_details).setVisibility(GONE);
            findViewById(R.id.line_sportdata).setVisibility(GONE);
        }
    }

    /**
     * Hides the interactive parts; the sport-detail link becomes invisible rather than gone, so it
     * keeps its space and the layout does not shift.
     */
    public void hideActions() {
        learnMoreIcon.setVisibility(GONE);
        optionIcon.setVisibility(GONE);
        joinMafText.setVisibility(GONE);
        findViewById(R.id.tv_sportdetail).setVisibility(View.INVISIBLE);
    }

    /**
     * Reverses hideActions. The option icon returns only if hideOption is not in effect, and the
     * join link shows only when no exercise program record with id 1 exists.
     */
    public void showActions() {
        learnMoreIcon.setVisibility(VISIBLE);
        if (optionVisible) {
            optionIcon.setVisibility(VISIBLE);
        }
        if (LogicServices.getInstance().getExerciseProgramManager().getCurrentExerciseProgramRecord(1) == null) {
            //未加入MAF180时显示加入入口
            joinMafText.setVisibility(VISIBLE);
        } else {
            joinMafText.setVisibility(GONE);
        }
        findViewById(R.id.tv_sportdetail).setVisibility(VISIBLE);
    }

    /**
     * Implemented by the host screen to handle the option menu, placed from the given screen
     * position and icon height, and the sport-detail link.
     */
    public interface OptionListener {
        void showOptionMenu(int locationX, int locationY, int navHeight);

        void onSportDetailClick();
    }
}
