/*
 * Lets the user enter one weight entry with a measurement time and an optional mood, then saves it
 * through the weight manager. onCreate binds the views and prefills the weight from the latest
 * stored record. The date picker, the weight picker and the mood editor each write into shared
 * fields: dateString, weight in kilograms, moodImages and moodText. saveWeightRecord reads those
 * fields when the header's save action fires. Before saving, a fat-scale suggestion dialog may
 * appear until the user opts out. Saving stores a weight record and a linked mood record, and the
 * screen closes once the manager reports the outcome.
 */
package gz.calrovia.weidong.ui.activity.weight;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.common.PreferencesUtils;
import com.calrovia.common.StringUtils;
import com.calrovia.common.display.DensityUtils;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.weightmanager.database.module.WeightMoodRecord;
import com.calrovia.component.weightmanager.database.module.WeightRecord;
import com.calrovia.component.weightmanager.manager.OnWeightAddListener;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.AppUnitStrings;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.HeartLevelUtils;
import gz.calrovia.weidong.logic.AppLogic;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.login.ShowPickViewDialog;
import gz.calrovia.weidong.ui.activity.weight.util.FatScaleHelper;
import gz.calrovia.weidong.utils.AppSession;
import gz.calrovia.weidong.utils.DateFormatUtils;
import gz.calrovia.weidong.utils.ImageLoaderUtils;
import gz.calrovia.weidong.utils.LocaleUtils;
import gz.calrovia.weidong.utils.DisplayUtils;
import gz.calrovia.weidong.utils.UnitUtil;
import gz.calrovia.weidong.utils.WeightUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 新增体重
 *
 */
public class WeightAddActivity extends BaseActivity implements View.OnClickListener {

    private Calendar calendar = Calendar.getInstance();
    private int year = calendar.get(Calendar.YEAR);

    /**
     * Weight in kilograms. Every picker converts its choice with UnitUtil.toKilograms before
     * storing it here. It stays 0.0 when no latest record supplies a value.
     */
    private double weight;
    private TextView dateText;
    /**
     * Parser that saveWeightRecord applies to dateString to get the measurement Date.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat(DateFormatUtils.getDateTimePattern(), AppUnitStrings.getLocale());
    private SimpleDateFormat dateFormat = new SimpleDateFormat(LocaleUtils.getDateTimePattern(), AppUnitStrings.getLocale());
    /**
     * Text of the chosen measurement time. It starts as the current time, the date picker replaces
     * it, and saveWeightRecord parses it back into a Date.
     */
    private String dateString = dateFormat.format(new Date());

    private TextView weightText;


    //mood
    private LinearLayout moodLayout;
    private ImageView moodCover;
    private TextView moodDescText, moodDescRealText;

    private LinearLayout addLayout;

    //edit mood
    private TextView editMoodText;
    /**
     * Request code used by both ways of opening the mood editor; onActivityResult only accepts
     * results that carry it.
     */
    public static int editMoodRequestCode = 112;
    private LinearLayout dateLayout, weightLayout, editMoodLayout;
    /**
     * Mood image URL and text returned by the mood editor. Both stay null until it returns
     * RESULT_OK, and whether they are empty decides which mood layout is shown.
     */
    private String moodImages, moodText;
    private TextView bindFatScaleText;

    /**
     * UI_initView
     */
    private void initViews() {
        dateText = (TextView) findViewById(R.id.tv_add_weight_date);
        dateLayout = (LinearLayout) findViewById(R.id.lv_add_weight_date);
        dateText.setText(dateString);
        dateLayout.setOnClickListener(this);
        //体重
        weightText = (TextView) findViewById(R.id.tv_add_weight_value);
        weightLayout = (LinearLayout) findViewById(R.id.lv_add_weight_value);
        weightLayout.setOnClickListener(this);
        //心情
        moodLayout = (LinearLayout) findViewById(R.id.lv_add_emo);
        moodLayout.setOnClickListener(this);
        addLayout = (LinearLayout) findViewById(R.id.ly_add);
        //添加心情
        moodCover = (ImageView) findViewById(R.id.iv_mood_cover);
        moodDescText = (TextView) findViewById(R.id.tv_mood_desc);
        moodDescRealText = (TextView) findViewById(R.id.tv_mood_desc_real);
        //编辑心情
        editMoodText = (TextView) findViewById(R.id.tv_edit_emo);
        editMoodText.setOnClickListener(this);
        editMoodLayout = (LinearLayout) findViewById(R.id.lv_edit_emo);

        bindFatScaleText = (TextView) findViewById(R.id.tvBindFatScale);

        //适配系统状态栏
        RelativeLayout layout_add_weight = (RelativeLayout) findViewById(R.id.layout_add_weight);
        // On KITKAT and later, the top padding is set to 50dp minus the status bar height, and the
        // layout params are read and reapplied as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (layout_add_weight != null) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layout_add_weight.getLayoutParams();
                layout_add_weight.setPadding(0, DensityUtils.dp2px(this, 50.0F) - DisplayUtils.getStatusBarHeight(mContext), 0, 0);
                layout_add_weight.setLayoutParams(lp);
            }
        }
    }


    /**
     * header_initView
     */
    protected void initHeader() {
        setHeaderBackground(R.color.white);
        setHeader_LeftImage(R.mipmap.ic_close_black);
        setHeader_RightText(getStringById(R.string.save));
        setHeader_Title(R.string.add_weight);
        setHeader_RightTextColor(ContextCompat.getColor(mContext, R.color.text_normal_title));
        setHeader_Title_Color(Color.BLACK);
        // This activity is registered for both header areas, and onClick handles them under the
        // layout_left (close) and layout_right (save) cases.
        setHeader_RightClickListener(this);
        setHeader_LeftClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_weight_add);
        initViews();
        // Must run after initViews, because it writes into weightText and bindFatScaleText.
        loadLatestWeight();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lv_add_weight_date:
                showDatePicker();
                break;
            case R.id.lv_add_weight_value:
                onWeightClick();
                break;
            case R.id.layout_left:
                finish();
                break;
            case R.id.layout_right:
                // The dialog's "remind no more" action sets this preference. Once it is true, save
                // goes straight to saveWeight without the suggestion dialog.
                if (PreferencesUtils.getBoolean(mContext, "has_show_fat_device_dialog", false)) {
                    saveWeight();
                } else {
                    showFatDeviceDialog();
                }
                break;
            case R.id.lv_add_emo: {
                // 跳转到编辑心情界面
                Intent intent = new Intent(WeightAddActivity.this, WeightEditMoodActivity.class);
                startActivityForResult(intent, editMoodRequestCode);
            }
            break;
            case R.id.tv_edit_emo:{
                // Editing an existing mood passes the current image URL and text so the editor
                // starts from them. The result comes back through onActivityResult.
                Intent intent = new Intent(WeightAddActivity.this, WeightEditMoodActivity.class);
                intent.putExtra(WeightEditMoodActivity.EXTRA_IMAGE_URL, moodImages);
                intent.putExtra(WeightEditMoodActivity.EXTRA_CONTENT, moodText);
                startActivityForResult(intent, editMoodRequestCode);
            }
            break;
        }
    }

    /**
     * 显示建议使用体脂秤的对话框
     */
    private void showFatDeviceDialog() {
        // Each of the two dialog actions dismisses the dialog and then saves. Only "remind no
        // more" also stores the preference that skips this dialog on later saves.
        final Dialog dialog = AppSession.getInstance().createDialog(R.layout.dialog_body_round_select_guide, this);

        ((ImageView) dialog.findViewById(R.id.ivType)).setImageResource(R.mipmap.img_advice);

        ((TextView) dialog.findViewById(R.id.tvMeasure)).setText(R.string.weight_fat_device_suggest);

        ((TextView) dialog.findViewById(R.id.tvMeasureSummary)).setText(R.string.weight_fat_device_suggest_detail);

        TextView tvRemind = (TextView) dialog.findViewById(R.id.tvRemindNoMore);
        tvRemind.setVisibility(View.VISIBLE);
        tvRemind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PreferencesUtils.putBoolean(mContext, "has_show_fat_device_dialog", true);
                AppSession.dismissDialog(dialog);
                saveWeight();
            }
        });

        dialog.findViewById(R.id.dividerView).setVisibility(View.VISIBLE);

        dialog.findViewById(R.id.tvAllRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSession.dismissDialog(dialog);
                saveWeight();
            }
        });

        AppSession.showDialog(dialog);

    }

    private void saveWeight() {
        // When StringUtils.isEmpty reports moodImages empty, an empty string is stored as the
        // image value instead.
        if (StringUtils.isEmpty(moodImages)) {
            saveWeightRecord("");
        } else {
            saveWeightRecord(moodImages);
        }
    }


    private void showDatePicker() {
        ShowPickViewDialog pvTime = ShowPickViewDialog.newInstance(6);
        pvTime.setOnDateTimeSelectedListener(new ShowPickViewDialog.OnDateTimeSelectedListener() {

            @Override
            public void onTextSelected(String gender, String yearStr, String monthStr) {
            }

            @Override
            public void onDateTimeSelected(Date dateTime, String amOrPm, String h) {
                String dateShow = "";
                // getYear counts from 1900 on both sides, so equal values mean the same calendar
                // year. In that case the label drops the year and uses the month-day pattern.
                if (dateTime.getYear() == new Date().getYear())
                    dateShow = new SimpleDateFormat(LocaleUtils.getMonthDayPattern(), AppUnitStrings.getLocale()).format(dateTime);
                else
                    dateShow = new SimpleDateFormat(LocaleUtils.getDatePattern(), AppUnitStrings.getLocale()).format(dateTime);
                // dateString always keeps the full date pattern, followed by the two picker
                // strings joined by a colon, whatever the label shows. saveWeightRecord parses
                // this string, not the label.
                dateString = new SimpleDateFormat(LocaleUtils.getDatePattern(), AppUnitStrings.getLocale()).format(dateTime) + " " + amOrPm + ":" + h;
                dateText.setText(dateShow + " " + amOrPm + ":" + h);
            }
        });
        pvTime.show(getSupportFragmentManager(), null);
    }

    /**
     * 更改体重
     */
    public void onWeightClick() {
        // Stone users pick stones, pounds and tenths separately. The stored kilogram weight is
        // split into those three parts to preset the wheels.
        if (UnitUtil.getWeightUnit() == UnitUtil.WeightUnit.ST) {
            int[] arr = UnitUtil.toStoneParts(weight);
            ShowPickViewDialog dialog = ShowPickViewDialog.newStoneInstance(arr[0], arr[1], arr[2]);
            dialog.setOnStoneWeightSelectedListener(new ShowPickViewDialog.OnStoneWeightSelectedListener() {

                @Override
                public void onStoneWeightSelected(int one, int two, int three) {
                    // The parts are recombined as pounds before conversion. For example 10 st, 3
                    // lb and 5 tenths give 10 * 14 + 3 + 5 / 10f = 143.5, which toKilograms turns
                    // into the stored value.
                    weight = UnitUtil.toKilograms(one * 14 + two + three / 10f);
                    weightText.setText(UnitUtil.formatWeightSpannable(weight, R.style.main_item_size_value, R.style.main_item_size_unit, false));
                }
            });
            dialog.show(getSupportFragmentManager(), null);
        } else {
            ShowPickViewDialog dialog = ShowPickViewDialog.newInstance(2);
            // The wheel is preset to the stored kilograms converted to the display unit, formatted
            // to one decimal place. With no prior weight, this is the conversion of 0.
            dialog.setSelectedValue(String.format("%.1f", UnitUtil.fromKilograms(weight)));
            dialog.setOnValueSelectedListener(new ShowPickViewDialog.OnValueSelectedListener() {
                @Override
                public void onValueSelected(String string) {
                    // The picked string is in the display unit. Both branches convert it to
                    // kilograms and differ only in how weightText is formatted.
                    weight = Double.valueOf(string);
                    if (UnitUtil.WeightUnit.ST == UnitUtil.getWeightUnit()) {
                        weight = UnitUtil.toKilograms(weight);
                        weightText.setText(UnitUtil.formatWeightSpannable(weight, R.style.main_item_size_value, R.style.main_item_size_unit, false));
                    } else {
                        weight = UnitUtil.toKilograms(weight);
                        weightText.setText(UnitUtil.formatWeight(weight));
                    }
                }
            });
            dialog.show(getSupportFragmentManager(), null);
        }
    }

    private void saveWeightRecord(String moodUrl) {

        // If parsing throws or yields null, the current time is used, so the record never lacks a
        // measurement date.
        Date date = null;
        try {
            date = dateTimeFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null)
            date = new Date();

        /******** 保存模型 ********/

        // 基准模型
        WeightRecord record = WeightUtil.createRecord(UserManager.getInstance().getLoginUser(), weight);
        // If no record can be built for the logged-in user, nothing is stored and the screen stays
        // open.
        if (record == null)
            return;

        record.setIsUpdated(true);
        // The chosen time becomes the update time and the measurement date, and created copies the
        // measurement date just set. All three therefore reflect the picked time rather than the
        // moment of saving.
        record.setUpdated(date.getTime());
        record.setMeasurementDate_Date(date);
        record.setCreated(record.getMeasurementDate());

        // A mood record is written on every save, even with no mood entered. It links to the
        // weight record through record's id, so it can only be built after the record exists.
        WeightMoodRecord mWeightMoodInfo = new WeightMoodRecord();
        mWeightMoodInfo.setWeightId(record.getId());
        mWeightMoodInfo.setUserId(CalroviaApplication.getLoginUserId());
        mWeightMoodInfo.setImages(moodUrl);
        mWeightMoodInfo.setCreated(date.getTime());
        mWeightMoodInfo.setMood(moodText);
        mWeightMoodInfo.setUpdated(date.getTime());
        mWeightMoodInfo.setIsUpdated(true);
        //插入体重心情
        AppLogic.getInstance().getWeightManager().addWeightMoodRecord(mWeightMoodInfo);
        AppLogic.getInstance().getWeightManager().addWeight(record, new OnWeightAddListener() {
            @Override
            public void syncWeightSucceed(int i) {
            }

            @Override
            public void onAddWeightSucceed(WeightRecord weightRecord) {
                //延迟关闭页面
                editMoodLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 200L);
            }

            @Override
            public void onAddWeightFail(int i, String s) {
                finish();
            }

            @Override
            public void syncWeightFail(int i, String s) {
            }
        });
    }


    // 加载最近的体重
    private void loadLatestWeight() {
        // Prefills only when the latest record has a non-null, non-zero weight. Otherwise weight
        // stays 0.0 and weightText keeps its layout text.
        WeightRecord weightRecord = HeartLevelUtils.getLatestWeightRecord();
        if (weightRecord != null) {
            if (weightRecord.getWeight() != null && weightRecord.getWeight() != 0) {
                weight = weightRecord.getWeight();
                if (UnitUtil.WeightUnit.ST == UnitUtil.getWeightUnit()) {
                    weightText.setText(UnitUtil.formatWeightSpannable(weight, R.style.main_item_size_value, R.style.main_item_size_unit, false));
                } else {
                    weightText.setText(UnitUtil.formatWeight(weight));
                }
            }
        }
        String userId = CalroviaApplication.getUserIdStr();
        // FatScaleHelper decides for the current user id whether the bind-fat-scale hint is
        // visible on each load.
        boolean isBind = FatScaleHelper.shouldShowBindFatScale(userId);
        if (isBind) {
            bindFatScaleText.setVisibility(View.VISIBLE);
        } else {
            bindFatScaleText.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including the return from the mood editor. It shows the edit layout
        // once an image or text exists and the add layout otherwise; onActivityResult applies the
        // same rule.
        if (StringUtils.isEmpty(moodImages) && StringUtils.isEmpty(moodText)) {
            //心情图片、描述为空没有编辑心情
            editMoodLayout.setVisibility(View.GONE);
            addLayout.setVisibility(View.VISIBLE);
        } else {
            //心情图片或描述不为空，已编辑心情
            editMoodLayout.setVisibility(View.VISIBLE);
            addLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Expects a non-null result Intent whenever the editor returns RESULT_OK. Other request
        // codes or a cancelled editor leave the mood fields untouched.
        if (requestCode == editMoodRequestCode && resultCode == RESULT_OK) {
            moodImages = data.getStringExtra(WeightEditMoodActivity.EXTRA_IMAGE_URL);
            moodText = data.getStringExtra(WeightEditMoodActivity.EXTRA_CONTENT);
            boolean noMood = StringUtils.isEmpty(moodImages) && StringUtils.isEmpty(moodText);
            editMoodLayout.setVisibility(noMood ? View.GONE : View.VISIBLE);
            addLayout.setVisibility(noMood ? View.VISIBLE : View.GONE);
            // The cover is shown and loaded only when an image URL came back; otherwise it is
            // hidden.
            if (!StringUtils.isEmpty(moodImages)) {
                moodCover.setVisibility(View.VISIBLE);
                ImageLoaderUtils.displayImage(moodImages, moodCover, R.drawable.shape_weight_mood);
            } else {
                moodCover.setVisibility(View.GONE);
            }
            // There are four cases by which parts exist. With neither, the gray placeholder text
            // shows. With text only, moodDescRealText holds it. With image and text, the text goes
            // in black into moodDescText beside the cover. With image only, both text views are
            // hidden.
            if (StringUtils.isEmpty(moodImages) && StringUtils.isEmpty(moodText)) {
                moodDescText.setTextColor(getResources().getColor(R.color.weight_text_gray));
                moodDescText.setVisibility(View.VISIBLE);
                moodDescRealText.setVisibility(View.GONE);
            } else if (StringUtils.isEmpty(moodImages) && !StringUtils.isEmpty(moodText)) {
                moodDescRealText.setText(moodText);
                moodDescText.setVisibility(View.GONE);
                moodDescRealText.setVisibility(View.VISIBLE);
            } else if (!StringUtils.isEmpty(moodImages) && !StringUtils.isEmpty(moodText)) {
                moodDescText.setTextColor(getResources().getColor(R.color.weight_text_black));
                moodDescText.setText(moodText);
                moodDescText.setVisibility(View.VISIBLE);
                moodDescRealText.setVisibility(View.GONE);
            } else {
                moodDescText.setVisibility(View.GONE);
                moodDescRealText.setVisibility(View.GONE);
            }

        }
        // Every result, including this one, is forwarded to BaseActivity after the mood handling.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
