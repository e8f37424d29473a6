/*
 * Shows how much of one exercise session in a program stage was spent in the effective heart-rate
 * range. start() packs the age, stage record and heart record into a jump action. onCreate builds
 * the views and then calls loadRecordData, which reads those extras back, draws the heart chart,
 * and fills in the date range, sport icon, effective time and percentage. When the share is 50% or
 * lower, an icon appears, and tapping it opens a yellow bubble popup placed above or below the
 * icon depending on CalroviaApplication.isAppRunning().
 */
package gz.calrovia.weidong.ui.activity.aerobicplan;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrovia.common.DateUtils2;
import com.calrovia.common.display.DisplayUtils;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.jumpaction.JumpActionManager;
import com.calrovia.jumpaction.jumpaction.JumpAction;
import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.ExerciseProgramRecord;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.ProgramHeartRecord;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.StageRecord;
import gz.calrovia.weidong.ui.activity.aerobicplan.view.BubbleDrawable;
import gz.calrovia.weidong.ui.activity.aerobicplan.view.BubbleTextView;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.sportitem.page.layout.SportHeartLayout;
import gz.calrovia.weidong.ui.activity.sportitem.sporttype.SportTypeNames;
import gz.calrovia.weidong.utils.DateFormats;
import gz.calrovia.weidong.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 心率效率
 *
 */
public class ProgramHeartActivity extends BaseActivity{
    /**
     * Created in initViews and added to the llHeart container, so it must exist before
     * loadRecordData calls showRecord on it.
     */
    private SportHeartLayout heartLayout;
    private LinearLayout heartContainer;
    private ImageView typeImage, inefficientImage; //运动类型图片,低效率提示
    private TextView dateText, timeText, percentText; //执行时间，有效心率时长，有效心率占总时间百分比

    SimpleDateFormat rawDateFormat = new SimpleDateFormat("");
    /**
     * Parses the record's begin and end measurement strings in formatDateRange; a string in any
     * other layout makes parse throw, and the date line is left empty.
     */
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * The run title set here is only a placeholder; loadRecordData replaces it with the record's
     * sport type name.
     */
    @Override
    protected void initHeader() {
        setHeader_Title(R.string.sporttype_run);
        setHeader_Title_Color(getResources().getColor(R.color.white));
        setHeader_LeftImage(R.mipmap.btn_back);
        setTitleLineVisibility(View.GONE);
        setHeaderBackground(R.color.aerobicsplan_heartreat_bg1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_program_heart);

        // Order matters: loadRecordData uses heartLayout and inefficientImage, which only exist
        // after initViews has run.
        initViews();
        loadRecordData();
    }

    private void initViews() {
        typeImage = (ImageView) findViewById(R.id.iv_type);
        inefficientImage = (ImageView) findViewById(R.id.iv_inefficient);
        inefficientImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogicServices.getInstance().getEventReportManager().addCommonEventReport("vo2maxprogram_lowefficiency_click");
                showInefficientTip(v);
            }
        });
        dateText = (TextView) findViewById(R.id.tv_date);
        timeText = (TextView) findViewById(R.id.tv_time);
        percentText = (TextView) findViewById(R.id.tv_percent);

        // The header fades from bg1 to bg2 and the top block below fades from bg2 to bg3, so the
        // colour runs on without a seam where they meet.
        int[] colors = {getColorById(R.color.aerobicsplan_heartreat_bg1), getColorById(R.color.aerobicsplan_heartreat_bg2)};
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        layout_header.setBackground(gd);

        int[] topColors = {getColorById(R.color.aerobicsplan_heartreat_bg2), getColorById(R.color.aerobicsplan_heartreat_bg3)};
        GradientDrawable topGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, topColors);
        findViewById(R.id.ll_top).setBackground(topGradient);

        heartContainer = (LinearLayout) findViewById(R.id.llHeart);
        heartLayout = new SportHeartLayout(mContext);
        heartContainer.addView(heartLayout);
    }

    /**
     * Age is taken from the program record; if the extra is absent, loadRecordData falls back to
     * the logged-in user's age.
     */
    public static void start(Context context, ExerciseProgramRecord exerciseProgramRecord, StageRecord stageRecord, ProgramHeartRecord record){
        JumpAction jumpAction = new JumpAction(ProgramHeartActivity.class,context);
        jumpAction.putExtra("age", exerciseProgramRecord.getAge());
        jumpAction.putExtra("stageRecord",stageRecord);
        jumpAction.putExtra("programHeartRecord",record);
        JumpActionManager.getInstance().startAction(jumpAction);
    }

    private void loadRecordData() {
        int age = IntentArgs.getInt("age", getIntent(), UserManager.getInstance().getLoginUser().getAge());
        StageRecord stageRecord = (StageRecord)IntentArgs.getExtra("stageRecord",getIntent());
        ProgramHeartRecord programHeartRecord = (ProgramHeartRecord)IntentArgs.getExtra("programHeartRecord",getIntent());
        // Without both records there is nothing to show, so the screen closes before any view is
        // filled.
        if (stageRecord == null || programHeartRecord == null) {
            finish();
            return;
        }

        programHeartRecord.sumEffectiveTime();
        // Share of the exercise time spent in the effective range, for example 1200 over 2400
        // gives 0.5. If the exercise time is 0, float division yields NaN or Infinity instead of
        // throwing.
        float percent = programHeartRecord.sumEffectiveTime() / (float) (programHeartRecord.getExerciseTime());
        // Turns the fraction into a whole percent, for example 0.5 becomes 50. NaN rounds to 0.
        int percentInt = Math.round(percent * 100);

        // Any exception from the chart is dropped, so the text fields below are still filled even
        // if drawing fails.
        try {
            heartLayout.showRecord(age, stageRecord, programHeartRecord);
        } catch (Exception ex) {
        }

        typeImage = (ImageView) findViewById(R.id.iv_type);
        dateText = (TextView) findViewById(R.id.tv_date);
        timeText = (TextView) findViewById(R.id.tv_time);
        percentText = (TextView) findViewById(R.id.tv_percent);
        if (programHeartRecord != null) {
            // The exercise type is cast to int to look up the sport's display name, and the same
            // cast is used for the icon below.
            setHeader_Title(SportTypeNames.getName(mContext, (int) programHeartRecord.getExerciseType()));

            typeImage = (ImageView) findViewById(R.id.iv_type);
            timeText = (TextView) findViewById(R.id.tv_time);
            percentText = (TextView) findViewById(R.id.tv_percent);

            dateText.setText(formatDateRange(programHeartRecord.getBeginMeasurementDate(), programHeartRecord.getEndMeasurementDate()));
            typeImage.setImageResource(SportTypeNames.getIconRes((int) programHeartRecord.getExerciseType()));
            // Shows the raw summed effective time with no unit formatting.
            timeText.setText("" + programHeartRecord.sumEffectiveTime());
            percentText.setText(percentInt + "%");

            // The boundary is inclusive: exactly 50% shows the low-efficiency icon, and 51% hides
            // it. A NaN percent fails the test, so the icon is hidden.
            if (percent <= 0.5f) {
                inefficientImage.setVisibility(View.VISIBLE);
            } else {
                inefficientImage.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Output is the start date followed by the start and end hour:minute, for example a date then
     * 08:00-08:45. The end's day is never shown, so a session that crosses midnight still shows
     * only the start date.
     */
    private String formatDateRange(String startTime, String endTime){
        try{
            Date startDate = dateTimeFormat.parse(startTime);
            Date endDate = dateTimeFormat.parse(endTime);
            return DateUtils2.formatDate(startDate) + " "+DateUtils2.format(DateFormats.getHourMinPattern(), startDate)+ "-" +
                    DateUtils2.format(DateFormats.getHourMinPattern(), endDate);
        }catch(ParseException ex){
            System.out.println(ex.getMessage());
            return "";
        }
    }

    private void showInefficientTip(View anchorView){
        if(CalroviaApplication.isAppRunning()){
            showTipAbove(anchorView);
        }else{
            showTipBelow(anchorView);
        }
    }

    /**
     * The bubble's arrow sits at the bottom, so the popup is placed just above the anchor and
     * points down at it.
     */
    private void showTipAbove(View anchorView){
        BubbleTextView target = new BubbleTextView(mContext);
        target.setBubbleColor(0xFFFFCC43);
        target.setmAngle(DisplayUtils.dpToPx(6));
        target.setmArrowLocation(BubbleDrawable.ArrowLocation.BOTTOM);
        target.setmArrowCenter(true);
        target.setmArrowHeight(DisplayUtils.dpToPx(8));
        target.setmArrowWidth(DisplayUtils.dpToPx(10));
        if(CalroviaApplication.isAppRunning()){
            // 在文字中间折行
            StringBuilder sb = new StringBuilder(getStringById(R.string.aerobicsplan_inefficien));
            // Breaks the text at its middle character: a 10-character string splits after 5, and
            // an 11-character one after 5 as well.
            sb = sb.insert(sb.length()/2,"\n");
            target.setText(sb);
        }else{
            target.setText(R.string.aerobicsplan_inefficien);
            target.setMaxEms(20);
        }
        target.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Bottom padding is 12dp rather than 5dp so the text clears the 8dp arrow drawn at the
        // bottom edge.
        target.setPadding(DisplayUtils.dpToPx(5), DisplayUtils.dpToPx(5),
                DisplayUtils.dpToPx(5), DisplayUtils.dpToPx(12));
        target.setGravity(Gravity.CENTER_HORIZONTAL);

        PopupWindow popup = new PopupWindow(target,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setAnimationStyle(R.style.popupwindow_anim);
        // Focus, outside-touch and a background drawable together let a tap outside the bubble
        // close the popup.
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());


        // A tap on the bubble itself also closes it.
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        Rect rect = new Rect();
        // Screen coordinates of the icon, used to place the popup in absolute terms with
        // NO_GRAVITY.
        anchorView.getGlobalVisibleRect(rect);
        // Measures at its natural size with the largest size a MeasureSpec can hold, because the
        // offsets below need the measured width and height before the popup is shown.
        target.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1,
                        View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec((1 << 30) - 1,
                        View.MeasureSpec.AT_MOST));



        // x centres the bubble over the anchor and shifts it 2dp left: with left 300, anchor width
        // 40 and bubble width 200, x is 300 - 80 - 2dp. y is the anchor top minus the bubble
        // height, so the arrow touches the icon.
        popup.showAtLocation(((ViewGroup)findViewById(android.R.id.content)).getChildAt(0), Gravity.NO_GRAVITY, rect.left -(target.getMeasuredWidth()-anchorView.getWidth())/2- DisplayUtils.dpToPx(2), rect.top - target.getMeasuredHeight());
    }

    private void showTipBelow(View anchorView){
        BubbleTextView target = new BubbleTextView(mContext);
        target.setBubbleColor(0xFFFFCC43);
        target.setmAngle(DisplayUtils.dpToPx(6));
        // The arrow is on top, so this version hangs below the anchor and points up.
        target.setmArrowLocation(BubbleDrawable.ArrowLocation.TOP);
        target.setmArrowCenter(true);
        target.setmArrowHeight(DisplayUtils.dpToPx(8));
        target.setmArrowWidth(DisplayUtils.dpToPx(10));
        target.setText(R.string.aerobicsplan_inefficien);
        // Narrower (15 ems) and smaller (12sp) than the bubble above, and it wraps on its own
        // instead of at a forced mid-string break.
        target.setMaxEms(15);
        target.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // The larger 12dp top padding leaves room for the top arrow.
        target.setPadding(DisplayUtils.dpToPx(5), DisplayUtils.dpToPx(12),
                DisplayUtils.dpToPx(5), DisplayUtils.dpToPx(5));
        target.setGravity(Gravity.CENTER_HORIZONTAL);

        PopupWindow popup = new PopupWindow(target,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setAnimationStyle(R.style.popupwindow_anim);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());


        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        Rect rect = new Rect();
        anchorView.getGlobalVisibleRect(rect);
        target.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1,
                        View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec((1 << 30) - 1,
                        View.MeasureSpec.AT_MOST));



        // x centres the bubble on the anchor's centre: a centerX of 320 and a width of 200 give
        // 220 - 2dp. y is the anchor's bottom edge.
        popup.showAtLocation(((ViewGroup)findViewById(android.R.id.content)).getChildAt(0), Gravity.NO_GRAVITY, rect.centerX() - target.getMeasuredWidth()/2- DisplayUtils.dpToPx(2), rect.bottom);
    }

    /**
     * Sets no page id for this screen.
     */
    @Override
    protected void setPageId() {
    }


}
