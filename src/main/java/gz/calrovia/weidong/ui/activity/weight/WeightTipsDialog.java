/*
 * Shows two blurred dialogs: a short conflict notice, and swipeable tip pages that place the
 * values of a stored weight record on coloured range bars. showWeightTips loads the record and the
 * logged-in user and sets the muscle, water and fat boundaries from them. It then inflates a BMI
 * page and, when a positive 50k resistance is stored, pages for fat, water, bone and muscle. Each
 * page positions its value bubble on a later draw or layout callback, once widths are known, and a
 * per-page flag limits that to one run. A page-change listener keeps the row of dots in step with
 * the ViewPager.
 */
package gz.calrovia.weidong.ui.activity.weight;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.utils.DateUtil;
import com.calrovia.utils.ViewUtil;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import gz.calrovia.weidong.ui.activity.weight.adapter.ViewPagerAdapter;
import gz.calrovia.weidong.ui.view.WeightColorView;
import gz.calrovia.weidong.ui.view.WeightTipsView;
import gz.calrovia.weidong.ui.view.dialog.BlurBackgroundDialog;
import gz.calrovia.weidong.ui.view.dialog.SizedDialog;
import gz.calrovia.weidong.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener itself, so every cancel button on the conflict dialog and on each tip
 * page closes the dialog through the one onClick handler.
 */
public class WeightTipsDialog implements View.OnClickListener {

    /**
     * Overwritten by each show call; onClick, which every cancel button shares, dismisses
     * whichever dialog was stored here last.
     */
    BlurBackgroundDialog dialog;
    private List<View> views;
    /**
     * Page-indicator dots, one per page. The list is created only when there is more than one
     * page, which is also the only case where the page-change listener that reads it is installed.
     */
    private List<ImageView> point_views;
    /**
     * Set by showWeightTips and read by every page builder and placement method, including
     * placement callbacks that run after showWeightTips has returned.
     */
    private WeightRecord weightRecord;

    private User user;
    /**
     * Muscle boundary in kg. showWeightTips replaces this default with a fraction of the record's
     * weight; for example, 70 kg with sex code 1 gives 70 × 0.51 = 35.7.
     */
    float musclerank1 =  55f;
    /**
     * Water boundaries in percent. Values up to moisturerank1 fall in the first third of the bar,
     * values up to moisturerank2 in the middle third, and values up to moisturerank3 in the last
     * third; anything above is pinned to the bar's end.
     */
    float moisturerank1=  55f;
    float moisturerank2=  65f;
    float moisturerank3=  100f;
    /**
     * Fat-percentage boundaries that split the bar into four equal quarters. showWeightTips
     * replaces the first three; pbfrank4 stays at 100 as the top of the last quarter.
     */
    float pbfrank1 = 21f;
    float pbfrank2 = 35f;
    float pbfrank3 = 40f;
    float pbfrank4 = 100f;
    /**
     * BMI boundaries are fixed. initBmiData divides by the gaps between them, written there as
     * literals (24 − 18.5 = 5.5, 28 − 24 = 4, 40 − 28 = 12), so changing one boundary means
     * changing the matching divisor too.
     */
    final float bmirank1 = 18.5f;
    final float bmirank2 = 24f;
    final float bmirank3 = 28f;
    final float bmirank4 = 40f;

    /**
     * Shows the conflict notice. Its cancel button routes to onClick, which dismisses this dialog
     * because it is now the one held in the dialog field.
     */
    public void showConflicTips(Activity activity){
        dialog = SizedDialog.createBlurDialog(activity, R.layout.popup_weight_conflic_tips);
        dialog.findViewById(R.id.popup_weight_conflic_tips);
        UiUtils.captureWebViewBlur(activity.getWindow().getDecorView());
        dialog.getContentContainer().findViewById(R.id.weight_cancel).setOnClickListener(this);
        dialog.show();
    }

    /**
     * Entry point for the tip pages. The context is cast to Activity when the dialog is created,
     * so it must be one. The boundary fields are set before any page is built because the pages
     * print them as labels and the placement callbacks read them later.
     */
    public void showWeightTips(Context context) {
        // Uses the record returned by getFirstWeightRecord for the current user id. Its weight,
        // BMI, bone, water, muscle and fat values all feed the pages.
        weightRecord =  DataService.getInstance().getWeightdbManage().getFirstWeightRecord(CalroviaApplication.getCurrentUserId());
        user = UserManager.getInstance().getLoginUser();
        // Sex code 1 takes the first muscle factor and water bounds; any other code takes the
        // second set. Example: weight 60 with another code gives musclerank1 = 60 × 0.46 = 27.6
        // and water bounds of 45 and 60.
        if (user.getSex() == 1) {
            musclerank1 = (float)(weightRecord.getWeight() * 0.51);
            moisturerank1=  55f;
            moisturerank2=  65f;
        }else{
            musclerank1 = (float)(weightRecord.getWeight() * 0.46);
            moisturerank1=  45f;
            moisturerank2=  60f;
        }
        // Fat bounds depend on the sex code and on whether DateUtil.getBirthday of the stored
        // birthday is at least 40. Within each sex the 40-or-more branch raises all three inner
        // bounds by one point; for example, code 1 gives 10/21/26 below 40 and 11/22/27 from 40.
        if(user.getSex() == 1){
            if(DateUtil.getBirthday(user.getBirthday()) >= 40){
                pbfrank1 = 11f;
                pbfrank2 = 22f;
                pbfrank3 = 27f;
            }else {
                pbfrank1 = 10f;
                pbfrank2 = 21f;
                pbfrank3 = 26f;
            }
        }else {
            if(DateUtil.getBirthday(user.getBirthday()) >= 40){
                pbfrank1 = 21f;
                pbfrank2 = 35f;
                pbfrank3 = 40f;
            }else {
                pbfrank1 = 20f;
                pbfrank2 = 34f;
                pbfrank3 = 39f;
            }
        }
        // A fresh dialog replaces any earlier one in the dialog field; the dismiss listener
        // attached to it does nothing.
        dialog = SizedDialog.createBlurDialog((Activity) context, R.layout.popup_weight_tips_layout);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        ViewPager weight_tips_viewpager = (ViewPager) dialog.getContentContainer().findViewById(R.id.weight_tips_viewpager);
        LinearLayout weight_tips_viewpager_point = (LinearLayout) dialog.getContentContainer().findViewById(R.id.weight_tips_viewpager_point);

        // Page order is fixed: BMI first, then fat, water, bone and muscle. Each builder resets
        // its own flags, so building pages again on the same instance restarts their placement.
        views = new ArrayList<>();
        views.add(initBmi(context));
        // body composition pages only make sense when impedance was measured
        if(weightRecord.getResistance50k() != null && weightRecord.getResistance50k() > 0){
            views.add(initPbf(context));
            views.add(initMoisture(context));
            views.add(initBone(context));
            views.add(initMuscle(context));
        }

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(context, views);
        weight_tips_viewpager.setAdapter(viewPagerAdapter);
        // With only the BMI page, no dots are drawn and no page-change listener is set.
        if (views.size() > 1) {
            point_views = new ArrayList<ImageView>();
            for (int i = 0; i < views.size(); i++) {
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so the 5-pixel gaps between dots do not scale with
                // screen density.
                layoutParams.setMargins(5, 0, 5, 0);
                imageView.setLayoutParams(layoutParams);
                point_views.add(imageView);
                // Dot 0 starts highlighted because the ViewPager opens on page 0; onPageSelected
                // takes over after that.
                if (i == 0) {
                    imageView.setBackgroundResource(R.mipmap.dot_deep);
                } else {
                    imageView.setBackgroundResource(R.mipmap.dot_tint);
                }
                weight_tips_viewpager_point.addView(imageView);
            }
            weight_tips_viewpager.setOnPageChangeListener(onPageChangeListener);
        }
        dialog.show();
    }

    /**
     * isPreBone is shared by the bone page's layout and pre-draw listeners. Whichever fires first
     * only sets it, and the next callback from either one runs initBoneData; isInitBoneData then
     * stops any later runs.
     */
    private boolean isPreBone = false;
    private boolean isInitBoneData = false;

    /**
     * Builds the bone page. The tip text shows the bone mass and its share of weight; for example,
     * bone 2.8 at weight 70 gives 2.8 kg and 4, each formatted by ViewUtil.doubleFormatString.
     */
    private View initBone(Context context) {
        isPreBone = false;
        isInitBoneData = false;
        final View view_bone = LayoutInflater.from(context).inflate(R.layout.weight_tips_bone, null);
        final WeightTipsView weightTipsView = (WeightTipsView) view_bone.findViewById(R.id.weight_color_view_bmi);

        final TextView weight_curent = (TextView) view_bone.findViewById(R.id.weight_curent);
        TextView weight_bone_tips = (TextView) view_bone.findViewById(R.id.weight_bone_tips);
        view_bone.findViewById(R.id.weight_cancel).setOnClickListener(this);
        double bone = weightRecord.getBone();
        // The tip shows the bone mass in kg followed by bone as a percentage of weight.
        String tips = context.getResources().getString(R.string.weight_bone_tips1) + ViewUtil.doubleFormatString(bone) + "kg " + context.getResources().getString(R.string.weight_bone_tips2) + ViewUtil.doubleFormatString(bone / weightRecord.getWeight() * 100) + "%";
        weight_bone_tips.setText(tips);

        // the first callback is skipped so the views have been measured before positioning
        weightTipsView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(isPreBone){
                    initBoneData(weightTipsView, weight_curent);
                }
                isPreBone = true;
            }
        });
        // A second trigger, on the bubble text view. Together with the layout listener it lets
        // placement run on the second callback from either view. Returning true lets the frame
        // draw.
        weight_curent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if(isPreBone){
                    initBoneData(weightTipsView, weight_curent);
                }
                isPreBone = true;
                return true;
            }
        });
        return view_bone;
    }

    /**
     * Places the bone bubble once the bar has a width. The offset is the bar width times
     * bone/weight, with a floor of 0.01 so a tiny share still moves the bubble; for example, width
     * 500 and ratio 0.04 give a left margin of 20. The bar receives the same ratio through
     * setRatio.
     */
    private void initBoneData(WeightTipsView weightTipsView, TextView textView){
        if(!isInitBoneData) {
            float sumWidth = (float) weightTipsView.getWidth();
            float ratio = (float) (weightRecord.getBone() / weightRecord.getWeight());
            if (ratio < 0.01f) {
                ratio = 0.01f;
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            float left = sumWidth * ratio;

            // The bubble text is computed from the record again, not from the clamped ratio, so a
            // ratio raised to 0.01 still shows the real percentage.
            textView.setText(ViewUtil.doubleFormatString(weightRecord.getBone() / weightRecord.getWeight() * 100) + "%");
            weightTipsView.setRatio(ratio);
            if (layoutParams.leftMargin < 0) {
                layoutParams.leftMargin = 0;
            }
            layoutParams.leftMargin = (int) (left);
            textView.setLayoutParams(layoutParams);
            isInitBoneData = true;
        }
    }

    /**
     * Flags for the muscle page, using the same pattern as the bone page: ispreMuscle skips the
     * first pre-draw callback from either listener, and isInitMuscleData limits placement to one
     * run.
     */
    boolean isInitMuscleData = false;
    boolean ispreMuscle = false;

    /**
     * Builds the muscle page on the shared tips layout with two bands and the color_c image. Only
     * the middle label is used; it shows the musclerank1 boundary in kg. The muscle value is
     * captured as a float when the page is built.
     */
    private View initMuscle(Context context) {
        this.isInitMuscleData = false;
        this.ispreMuscle = false;
        final float muscle = weightRecord.getMuscle().floatValue();
        View view_Pbf = LayoutInflater.from(context).inflate(R.layout.weight_tips_bmi, null);
        final WeightColorView weight_color_view_bmi = (WeightColorView) view_Pbf.findViewById(R.id.weight_color_view_bmi);
        ArrayList<String> strings = new ArrayList<>();
        strings.add(context.getString(R.string.weight_flat));
        strings.add(context.getString(R.string.weight_ideal));
        weight_color_view_bmi.setImageResource(R.mipmap.color_c);
        weight_color_view_bmi.setTexts(strings);
        view_Pbf.findViewById(R.id.weight_cancel).setOnClickListener(this);
        TextView weight_tips_title = (TextView) view_Pbf.findViewById(R.id.weight_tips_title);
        TextView weight_tips_text = (TextView) view_Pbf.findViewById(R.id.weight_tips_text);

        TextView weight_rank1 = (TextView) view_Pbf.findViewById(R.id.weight_rank1);
        TextView weight_rank2 = (TextView) view_Pbf.findViewById(R.id.weight_rank2);
        TextView weight_rank3 = (TextView) view_Pbf.findViewById(R.id.weight_rank3);

        TextView weight_title2_text = (TextView) view_Pbf.findViewById(R.id.weight_title2_text);
        weight_title2_text.setText(context.getString(R.string.weight_what_muscle));

        weight_tips_title.setText(context.getString(R.string.weight_muscle));
        weight_tips_text.setText(context.getString(R.string.weight_muscle_details));
        weight_rank1.setText("");
        weight_rank2.setText(ViewUtil.doubleFormatString(musclerank1) + "kg");
        weight_rank3.setText("");

        final TextView weight_curent = (TextView) view_Pbf.findViewById(R.id.weight_curent);
        weight_curent.setText(ViewUtil.doubleFormatString(muscle) + "kg");
        // Neither pre-draw listener is ever removed, so both keep firing on every frame. The
        // isInitMuscleData check inside initMuscleData makes the extra calls return at once.
        weight_color_view_bmi.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if(ispreMuscle){
                    initMuscleData(weight_color_view_bmi, weight_curent, muscle);
                }
                ispreMuscle = true;
                return true;
            }
        });
        weight_curent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if(ispreMuscle){
                    initMuscleData(weight_color_view_bmi, weight_curent, muscle);
                }
                ispreMuscle = true;
                return true;
            }
        });

        return view_Pbf;
    }

    /**
     * Maps muscle mass onto two equal halves of the bar: 0 to musclerank1 fills the first half,
     * musclerank1 to body weight fills the second, and anything above body weight is pinned to the
     * right edge. Example: width 400, weight 70, musclerank1 35.7 and muscle 50 give f = 200 +
     * (14.3 / 34.3) × 200 ≈ 283.4.
     */
    private void initMuscleData(WeightColorView weight_color_view_bmi, TextView weight_curent, float muscle){
        if(this.isInitMuscleData){
            return;
        }
        this.isInitMuscleData = true;
        float sumWidth = weight_color_view_bmi.getWidth();
        float pbf = muscle;
        // The bubble's current left margin is read before any change because it is added back into
        // the new margin below.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) weight_curent.getLayoutParams();
        float f = layoutParams.leftMargin;
        if(pbf <= musclerank1){
            f = pbf / musclerank1 * (sumWidth / 2);
            weight_curent.setBackgroundResource(R.mipmap.bubble_blue);
        }else if(pbf > musclerank1 && pbf <= weightRecord.getWeight()){
            f = (float)(sumWidth / 2 + ((pbf - musclerank1) / (weightRecord.getWeight() - musclerank1) * (sumWidth/2)));
            weight_curent.setBackgroundResource(R.mipmap.bubble_green);
        }else{
            weight_curent.setBackgroundResource(R.mipmap.bubble_green);
            f = sumWidth;
        }
        float oldBubbleMargin = layoutParams.leftMargin;
        // The new margin is the bar's left margin − 1 + the offset f − half the bubble width + the
        // old bubble margin. getWidth() / 2 uses integer division, and the total is truncated to
        // int.
        layoutParams.leftMargin = (int) (((RelativeLayout.LayoutParams)weight_color_view_bmi.getLayoutParams()).leftMargin -1 + f - weight_curent.getWidth() / 2 + oldBubbleMargin);

        // Clamped at 0 so a bubble near the left end does not get a negative margin.
        if (layoutParams.leftMargin < 0) {
            layoutParams.leftMargin = 0;
        }
        weight_curent.setLayoutParams(layoutParams);
    }

    /**
     * Flags for the water page: ispreMoisture skips the first pre-draw callback from either
     * listener, and isInitMoistureData limits placement to one run.
     */
    boolean isInitMoistureData = false;
    boolean ispreMoisture = false;

    /**
     * Builds the water page with three bands and the color_b image. The outer labels show
     * moisturerank1 and moisturerank2 cast to int, so a bound of 45.0 prints as 45%.
     */
    private View initMoisture(Context context) {
        this.isInitMoistureData = false;
        this.ispreMoisture = false;
        final float moisture = weightRecord.getWater().floatValue();
        View view_Pbf = LayoutInflater.from(context).inflate(R.layout.weight_tips_bmi, null);
        final WeightColorView weight_color_view_bmi = (WeightColorView) view_Pbf.findViewById(R.id.weight_color_view_bmi);
        ArrayList<String> strings = new ArrayList<>();
        strings.add(context.getString(R.string.weight_flat));
        strings.add(context.getString(R.string.weight_ideal));
        strings.add(context.getString(R.string.weight_high));
        weight_color_view_bmi.setImageResource(R.mipmap.color_b);
        weight_color_view_bmi.setTexts(strings);
        view_Pbf.findViewById(R.id.weight_cancel).setOnClickListener(this);
        TextView weight_tips_title = (TextView) view_Pbf.findViewById(R.id.weight_tips_title);
        TextView weight_tips_text = (TextView) view_Pbf.findViewById(R.id.weight_tips_text);

        TextView weight_rank1 = (TextView) view_Pbf.findViewById(R.id.weight_rank1);
        TextView weight_rank2 = (TextView) view_Pbf.findViewById(R.id.weight_rank2);
        TextView weight_rank3 = (TextView) view_Pbf.findViewById(R.id.weight_rank3);

        TextView weight_title2_text = (TextView) view_Pbf.findViewById(R.id.weight_title2_text);
        weight_title2_text.setText(context.getString(R.string.weight_what_moisture));

        weight_tips_title.setText(context.getString(R.string.weight_moisture));
        weight_tips_text.setText(context.getString(R.string.weight_moisture_details));
        int m1 = (int)moisturerank1;
        int m2 = (int)moisturerank2;
        weight_rank1.setText(""+m1 + "%" );
        weight_rank2.setText("");
        weight_rank3.setText(""+m2 + "%" );

        final TextView weight_curent = (TextView) view_Pbf.findViewById(R.id.weight_curent);
        weight_curent.setText(ViewUtil.doubleFormatString(moisture) + "%");
        weight_color_view_bmi.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if(ispreMoisture){
                    initMoistureData(weight_color_view_bmi, weight_curent, moisture);
                }
                ispreMoisture = true;
                return true;
            }
        });
        weight_curent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if(ispreMoisture){
                    initMoistureData(weight_color_view_bmi, weight_curent, moisture);
                }
                ispreMoisture = true;
                return true;
            }
        });
        return view_Pbf;
    }

    /**
     * Maps water percentage onto three equal thirds bounded by moisturerank1, moisturerank2 and
     * moisturerank3 (100). Example: bounds 45 and 60, width 300 and water 52 give f = 100 + (7 /
     * 15) × 100 ≈ 146.7 with a green bubble. Above 60 the bubble turns orange, and above 100 it is
     * pinned to the end.
     */
    private void initMoistureData(WeightColorView weight_color_view_bmi, TextView weight_curent, float moisture){
        if(this.isInitMoistureData){
            return;
        }
        this.isInitMoistureData = true;
        float sumWidth = weight_color_view_bmi.getWidth();
        float pbf = moisture;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) weight_curent.getLayoutParams();
        float f = layoutParams.leftMargin;
        if(pbf <= moisturerank1){
            f = pbf / moisturerank1 * (sumWidth / 3);
            weight_curent.setBackgroundResource(R.mipmap.bubble_blue);
        }else if(pbf > moisturerank1 && pbf <= moisturerank2){
            f =  (sumWidth / 3) + (pbf - moisturerank1) / (moisturerank2 - moisturerank1) * (sumWidth / 3);
            weight_curent.setBackgroundResource(R.mipmap.bubble_green);
        }else if(pbf > moisturerank2 && pbf <= moisturerank3){
            f =  (sumWidth / 3) + (sumWidth / 3) + (pbf - moisturerank2) / (moisturerank3 - moisturerank2) * (sumWidth / 3);
            weight_curent.setBackgroundResource(R.mipmap.bubble_orange);
        }else{
            weight_curent.setBackgroundResource(R.mipmap.bubble_orange);
            f = sumWidth;
        }
        float oldBubbleMargin = layoutParams.leftMargin;
        layoutParams.leftMargin = (int) (((RelativeLayout.LayoutParams)weight_color_view_bmi.getLayoutParams()).leftMargin -1 +  f - weight_curent.getWidth() / 2 + oldBubbleMargin);

        if (layoutParams.leftMargin < 0) {
            layoutParams.leftMargin = 0;
        }
        weight_curent.setLayoutParams(layoutParams);
    }


    /**
     * isPdfpre is the fat page's flag for skipping the first callback; isInitPbfData limits
     * placement to one run.
     */
    boolean isInitPbfData = false;
    private boolean isPdfpre = false;

    /**
     * Builds the fat page with four bands. The three labels print pbfrank1 to pbfrank3 truncated
     * to int, and the bubble shows the record's fat percentage. Unlike the muscle and water pages,
     * no bar image is set here.
     */
    private View initPbf(Context context) {

        View view_Pbf = LayoutInflater.from(context).inflate(R.layout.weight_tips_bmi, null);
        isInitPbfData = false;
        isPdfpre = false;
        final WeightColorView weight_color_view_bmi = (WeightColorView) view_Pbf.findViewById(R.id.weight_color_view_bmi);
        ArrayList<String> strings = new ArrayList<>();
        strings.add(context.getString(R.string.weight_thin));
        strings.add(context.getString(R.string.weight_ideal));
        strings.add(context.getString(R.string.weight_fat1));
        strings.add(context.getString(R.string.weight_fat2));
        weight_color_view_bmi.setTexts(strings);
        view_Pbf.findViewById(R.id.weight_cancel).setOnClickListener(this);
        TextView weight_tips_title = (TextView) view_Pbf.findViewById(R.id.weight_tips_title);
        TextView weight_tips_text = (TextView) view_Pbf.findViewById(R.id.weight_tips_text);

        TextView weight_rank1 = (TextView) view_Pbf.findViewById(R.id.weight_rank1);
        TextView weight_rank2 = (TextView) view_Pbf.findViewById(R.id.weight_rank2);
        TextView weight_rank3 = (TextView) view_Pbf.findViewById(R.id.weight_rank3);

        TextView weight_title2_text = (TextView) view_Pbf.findViewById(R.id.weight_title2_text);
        weight_title2_text.setText(context.getString(R.string.weight_what_fat));

        weight_tips_title.setText(context.getString(R.string.weight_fat));
        weight_tips_text.setText(context.getString(R.string.weight_fat_details));
        weight_rank1.setText((int)pbfrank1+"%" );
        weight_rank2.setText((int)pbfrank2+"%" );
        weight_rank3.setText((int)pbfrank3+"%" );

        final TextView weight_curent = (TextView) view_Pbf.findViewById(R.id.weight_curent);
        weight_curent.setText(ViewUtil.doubleFormatString(weightRecord.getPbf().doubleValue()) + "%");

        weight_color_view_bmi.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if(isPdfpre){
                    initPbfData(weight_color_view_bmi, weight_curent);
                }
                isPdfpre = true;
                return true;
            }
        });
        weight_curent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if(isPdfpre){
                    initPbfData(weight_color_view_bmi, weight_curent);
                }
                isPdfpre = true;
                return true;
            }
        });

        return view_Pbf;
    }

    /**
     * Maps fat percentage onto four equal quarters between 0, pbfrank1, pbfrank2, pbfrank3 and
     * 100, colouring the bubble blue, green, yellow, then orange. Example: bounds 20/34/39, width
     * 400 and fat 30 give f = 100 + (10 / 14) × 100 ≈ 171.4 with a green bubble.
     */
    private void initPbfData(WeightColorView weight_color_view_bmi, TextView weight_curent){
        if(this.isInitPbfData){
            return;
        }
        this.isInitPbfData = true;
        float sumWidth = weight_color_view_bmi.getWidth();
        float pbf = 0;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) weight_curent.getLayoutParams();
        // The fat value is read from the weightRecord field at placement time rather than captured
        // when the page was built. The field must therefore still hold the record this page was
        // built from.
        pbf = weightRecord.getPbf().floatValue();
        float f = layoutParams.leftMargin;
        if(pbf <= pbfrank1){
            f = pbf / pbfrank1 * (sumWidth / 4);
            weight_curent.setBackgroundResource(R.mipmap.bubble_blue);
        }else if(pbf > pbfrank1 && pbf <= pbfrank2){
            f = (sumWidth / 4) + (pbf - pbfrank1) / (pbfrank2 - pbfrank1) * (sumWidth / 4);
            weight_curent.setBackgroundResource(R.mipmap.bubble_green);
        }else if(pbf > pbfrank2 && pbf <= pbfrank3){
            f = (sumWidth / 4)+ (sumWidth / 4) + (pbf - pbfrank2) / (pbfrank3 - pbfrank2) * (sumWidth / 4);
            weight_curent.setBackgroundResource(R.mipmap.bubble_yellow);
        }else if(pbf > pbfrank3 && pbf <= pbfrank4){
            weight_curent.setBackgroundResource(R.mipmap.bubble_orange);
            f = (sumWidth / 4)+ (sumWidth / 4) + (sumWidth / 4)  + (pbf - pbfrank3) / (pbfrank4 - pbfrank3) * (sumWidth / 4);
        }else{
            weight_curent.setBackgroundResource(R.mipmap.bubble_orange);
            f = sumWidth;
        }
        float oldBubbleMargin = layoutParams.leftMargin;
        layoutParams.leftMargin = (int) (((RelativeLayout.LayoutParams)weight_color_view_bmi.getLayoutParams()).leftMargin -1 +  f - weight_curent.getWidth() / 2 + oldBubbleMargin);

        if (layoutParams.leftMargin < 0) {
            layoutParams.leftMargin = 0;
        }
        weight_curent.setLayoutParams(layoutParams);

    }

    boolean isInitBmiData = false;
    private boolean isBmipre = false;

    /**
     * Builds the BMI page, which is always present, with four bands. The bubble shows the BMI with
     * no unit, and the shared layout's rank labels are not set here.
     */
    private View initBmi(Context context) {
        isBmipre = false;
        isInitBmiData = false;
        final View view_bmi = LayoutInflater.from(context).inflate(R.layout.weight_tips_bmi, null);
        final float bmi = weightRecord.getBmi().floatValue();
        final WeightColorView weight_color_view_bmi = (WeightColorView) view_bmi.findViewById(R.id.weight_color_view_bmi);
        ArrayList<String> strings = new ArrayList<>();
        strings.add(context.getString(R.string.weight_thin));
        strings.add(context.getString(R.string.weight_ideal));
        strings.add(context.getString(R.string.weight_fat1));
        strings.add(context.getString(R.string.weight_fat2));
        weight_color_view_bmi.setTexts(strings);
        view_bmi.findViewById(R.id.weight_cancel).setOnClickListener(this);
        final TextView weight_curent = (TextView) view_bmi.findViewById(R.id.weight_curent);
        weight_curent.setText("" + ViewUtil.doubleFormatString(bmi));

        weight_color_view_bmi.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if(isBmipre){
                    initBmiData(weight_color_view_bmi, weight_curent, bmi);
                }
                isBmipre = true;
                return true;
            }
        });
        weight_curent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if(isBmipre){
                    initBmiData(weight_color_view_bmi, weight_curent, bmi);
                }
                isBmipre = true;
                return true;
            }
        });
        return view_bmi;
    }

    /**
     * Maps BMI onto four equal quarters bounded by 18.5, 24, 28 and 40. Example: width 400 and BMI
     * 21 give f = 100 + (2.5 / 5.5) × 100 ≈ 145.5 with a green bubble. A BMI above 40 is pinned to
     * the right end.
     */
    private void initBmiData(WeightColorView weight_color_view_bmi, TextView weight_curent, float bmi){
        if(this.isInitBmiData){
            return;
        }
        this.isInitBmiData = true;
        float sumWidth = weight_color_view_bmi.getWidth();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) weight_curent.getLayoutParams();
        float f = layoutParams.leftMargin;
        if(bmi <= bmirank1){
            f = bmi / bmirank1 * (sumWidth / 4);
            weight_curent.setBackgroundResource(R.mipmap.bubble_blue);
        }else if(bmi > bmirank1 && bmi <= bmirank2){
            f = (sumWidth / 4) + (bmi - bmirank1) / 5.5f * (sumWidth / 4);
            weight_curent.setBackgroundResource(R.mipmap.bubble_green);
        }else if(bmi > bmirank2 && bmi <= bmirank3){
            f = (sumWidth / 4)+ (sumWidth / 4) + (bmi - bmirank2) / 4f * (sumWidth / 4);
            weight_curent.setBackgroundResource(R.mipmap.bubble_yellow);
        }else if(bmi > bmirank3 && bmi <= bmirank4){
            weight_curent.setBackgroundResource(R.mipmap.bubble_orange);
            f = (sumWidth / 4)+ (sumWidth / 4) + (sumWidth / 4)  + (bmi - bmirank3) / 12f * (sumWidth / 4);
        }else{
            f = sumWidth;
            weight_curent.setBackgroundResource(R.mipmap.bubble_orange);
        }
        float oldBubbleMargin = layoutParams.leftMargin;
        layoutParams.leftMargin = (int) (((RelativeLayout.LayoutParams)weight_color_view_bmi.getLayoutParams()).leftMargin -1 +  f - weight_curent.getWidth() / 2 + oldBubbleMargin);

        if (layoutParams.leftMargin < 0) {
            layoutParams.leftMargin = 0;
        }
        weight_curent.setLayoutParams(layoutParams);
    }


    /**
     * Shared by every cancel button; it dismisses only the dialog currently held in the dialog
     * field.
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

    /**
     * Updates the dots when a page is selected. It is installed only when dots exist, so
     * point_views is always set when it runs.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Highlights the dot whose index matches the selected page and dims the rest, so
            // exactly one dot is deep at a time.
            for (int i =0;i<point_views.size();i++){
                if(position == i){
                    point_views.get(i).setBackgroundResource(R.mipmap.dot_deep);
                }else {
                    point_views.get(i).setBackgroundResource(R.mipmap.dot_tint);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
