/*
 * Shows the step-grade header: a season bar, rotated grade text, badge and light images inflated
 * from step_grade_header. Tapping the bar clears the grade red-dot preference and opens the
 * current step grade's jump link in WebViewActivity. The class also listens for day, night and
 * main background bitmaps. Day and night bitmaps are kept as the fadeOut/fadeIn pair and passed
 * together to a MainUpLinearLayout on initial loads, while the main background is handed over with
 * a delay. The season bar's visibility follows the app config's season-match flag.
 */
package gz.calrovia.weidong.ui.view.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calrovia.common.Logger;
import com.calrovia.common.PreferenceUtil;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.jumpaction.JumpActionManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.step.database.module.StepGrade;
import gz.calrovia.weidong.logic.step.manager.DayBgListener;
import gz.calrovia.weidong.logic.step.manager.MainBgListener;
import gz.calrovia.weidong.logic.step.manager.NightBgListener;
import gz.calrovia.weidong.logic.user.database.module.AppConfigProperties;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.view.textView.RotateTextView;
import gz.calrovia.weidong.utils.EventReportUtils;

import java.util.HashMap;

public class MainStepGradeLayout extends RelativeLayout implements View.OnClickListener, DayBgListener, MainBgListener, NightBgListener {

    private RelativeLayout seasonBar;//赛季

    private RotateTextView gradeText;

    private ImageView badgeView;

    private ImageView lightView;

    private View redDotView;

    private MainUpLinearLayout upLinearLayout;

    private Bitmap fadeOutBitmap, fadeInBitmap;

    /**
     * Blocks a second tap while a jump is being prepared; every exit path below sets it back to
     * false.
     */
    private boolean isJumping = false;

    private HashMap<String, Boolean> flagMap = new HashMap<>();

    public MainStepGradeLayout(Context context) {
        super(context);
        initView();
    }

    public MainStepGradeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MainStepGradeLayout(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.step_grade_header, this);
        seasonBar = (RelativeLayout) findViewById(R.id.rlGradeBar);
        gradeText = (RotateTextView) findViewById(R.id.tvStepGrade);
        badgeView = (ImageView) findViewById(R.id.ivBadge);
        lightView = (ImageView) findViewById(R.id.ivLight);
        seasonBar.setOnClickListener(this);
        gradeText.setText(getContext().getResources().getString(R.string.step_grade_default_text));
        initSeasonVisibility();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rlGradeBar) {
            if (isJumping) {
                return;
            }
            // The red-dot flag is cleared and the dot hidden before the grade lookup, so this
            // happens even when no grade or link is found.
            PreferenceUtil.putBoolean(ApplicationHolder.getApplication(), "is_show_gradereddotV2", false);
            if (redDotView != null) {
                redDotView.setVisibility(View.GONE);
            }
            isJumping = true;
            long userId = CalroviaApplication.getLoginUserId2();
            StepGrade grade = LogicServices.getInstance().getStepGradeManager().getStepGradeInfo(1, userId);
            if (grade == null) {
                isJumping = false;
                return;
            }
            if (getContext() == null) {
                isJumping = false;
                return;
            }

            String jumpLink = grade.getJumpLink();
            String linkTitle = grade.getLinkTitle();
            // A null link ends the click; a null title is passed on to createJumpAction as it is.
            if (jumpLink == null) {
                isJumping = false;
                return;
            }
            Logger.log("devtag ", "jumpLink:" + jumpLink);
            JumpActionManager.getInstance().jump(WebViewActivity.createJumpAction(getContext(), linkTitle, jumpLink));
            isJumping = false;

            // The event is reported only after the jump call, so early exits send nothing.
            EventReportUtils.reportEvent("xiyou_entrance_click");
        }
    }

    @Override
    public void onDayBgLoaded(boolean init, Bitmap bitmap) {

        if (bitmap == null) {
            return;
        }
        // The bitmap is stored even without a target layout, so a later night callback can pass
        // both images.
        fadeOutBitmap = bitmap;
        if (upLinearLayout == null) {
            return;
        }
        // Only the initial load applies the images at once, with mode 1; later loads only replace
        // the stored bitmap, and fadeInBitmap may still be null here.
        if (init) {
            upLinearLayout.setBackgroundImages(1, fadeOutBitmap, fadeInBitmap, true);
        }

    }

    @Override
    public void onDayBgFailed(String message) {

    }

    @Override
    public void onMainBgLoaded(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        if (upLinearLayout == null) {
            return;
        }
        // The main background skips the day/night pair and is handed over with a delay argument of
        // 2500.
        upLinearLayout.setBackgroundImageDelayed(bitmap, 2500);
    }

    @Override
    public void onMainBgFailed(String message) {

    }

    @Override
    public void onNightBgLoaded(boolean init, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        fadeInBitmap = bitmap;
        if (upLinearLayout == null) {
            return;
        }
        if (init) {
            upLinearLayout.setBackgroundImages(2, fadeOutBitmap, fadeInBitmap, true);
        }
    }

    @Override
    public void onNightBgFailed(String message) {

    }

    private void initSeasonVisibility() {

        AppConfigProperties appConfigProperties = LogicServices.getInstance().getUserManager().getAppConfigProperties();
        // With no config, the season bar keeps the visibility it has in the inflated layout.
        if (appConfigProperties != null) {
            if (appConfigProperties.isSeasonMatchFunction()) {
                seasonBar.setVisibility(View.VISIBLE);
            } else {
                seasonBar.setVisibility(View.GONE);
            }
        }
    }
}
