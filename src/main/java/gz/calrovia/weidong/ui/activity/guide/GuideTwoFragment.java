/*
 * Builds the second guide page, which plays two animations when startAnimination is called. A 750
 * ms set slides two figures in from opposite sides with a 10 dp overshoot and fades in the
 * figures, five petal spots and the background. A second set repeats without end, every 2500 ms
 * moving five flower views down the screen, four of them also drifting sideways. setAlpha and the
 * visibility hint reset only the first set's views, so the looping flowers are never hidden.
 */
package gz.calrovia.weidong.ui.activity.guide;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.utils.UiUtils;

/**
 * 引导页面二
 *
 */
public class GuideTwoFragment extends Fragment implements GuideAnimination {
    private View containerView;

    /**
     * 女人一的位置
     */
    private View guideWomen1;

    /**
     * 女人二的位置
     */
    private View guideWomen2;

    /**
     * 女人 花瓣一位置
     */
    private View guideFlower1;

    /**
     * 女人 花瓣二位置
     */
    private View guideFlower2;

    /**
     * 女人 花瓣三位置
     */
    private View guideFlower3;

    /**
     * 女人 花瓣四位置
     */
    private View guideFlower4;

    /**
     * 女人 花瓣五位置
     */
    private View guideFlower5;

    /**
     * 背景
     */
    private View guideBg;

    /**
     * 花一
     */
    private View flower1;

    /**
     * 花二
     */
    private View flower2;

    /**
     * 花三
     */
    private View flower3;

    /**
     * 花四
     */
    private View flower4;

    /**
     * 花五
     */
    private View flower5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        containerView = inflater.inflate(R.layout.guide_fragment_two, container, false);

        // Same tag write as the other guide pages; container must not be null.
        container.setTag(this);
        initView();
        return containerView;
    }

    private void initView() {
        guideWomen1 = containerView.findViewById(R.id.guideWomen1);
        guideWomen2 = containerView.findViewById(R.id.guideWomen2);
        guideFlower1 = containerView.findViewById(R.id.guideFlower1);
        guideFlower2 = containerView.findViewById(R.id.guideFlower2);
        guideFlower3 = containerView.findViewById(R.id.guideFlower3);
        guideFlower4 = containerView.findViewById(R.id.guideFlower4);
        guideFlower5 = containerView.findViewById(R.id.guideFlower5);
        guideBg = containerView.findViewById(R.id.guideBg);

        flower1 = containerView.findViewById(R.id.flower1);
        flower2 = containerView.findViewById(R.id.flower2);
        flower3 = containerView.findViewById(R.id.flower3);
        flower4 = containerView.findViewById(R.id.flower4);
        flower5 = containerView.findViewById(R.id.flower5);
    }

    @Override
    public void startAnimination() {
        setAlpha(0f);
        // 动画设置
        AnimatorSet animationSet = new AnimatorSet();
        // getX is read when this runs: a translationX of -getX() puts guideWomen1's left edge at
        // the parent's left, while guideWomen2 starts shifted right by its own x. Before layout
        // getX is 0, so that slide has no entry leg. Each slide then has three 250 ms legs: in, 10
        // dp past rest, and back.
        animationSet
                .play(ObjectAnimator.ofFloat(guideWomen1, "translationX", -guideWomen1.getX(), 0f,
                        UiUtils.dipToPx(getContext(), 10), 0f)).with(ObjectAnimator.ofFloat(guideWomen1, "alpha", 0f, 1f))
                .with(ObjectAnimator.ofFloat(guideWomen2, "translationX", guideWomen2.getX(), 0,
                        UiUtils.dipToPx(getContext(), 10), 0f)).with(ObjectAnimator.ofFloat(guideWomen2, "alpha", 0f, 1f))
                .with(ObjectAnimator.ofFloat(guideFlower1, "alpha", 0f, 1f))
                .with(ObjectAnimator.ofFloat(guideFlower2, "alpha", 0f, 1f))
                .with(ObjectAnimator.ofFloat(guideFlower3, "alpha", 0f, 1f))
                .with(ObjectAnimator.ofFloat(guideFlower4, "alpha", 0f, 1f))
                .with(ObjectAnimator.ofFloat(guideFlower5, "alpha", 0f, 1f))
                .with(ObjectAnimator.ofFloat(guideBg, "scaleX", 0.3f, 1f))
                .with(ObjectAnimator.ofFloat(guideBg, "alpha", 0f, 1f))
        ;


        animationSet.setDuration(750);
        animationSet.start();


        // 花瓣飘落的循环动画
        int width = UiUtils.getScreenWidthPixels(getContext()) >> 1;

        // flower1 and flower2 drift half a screen left and right while falling three quarters of
        // the screen height.
        ObjectAnimator anim = ObjectAnimator.ofFloat(flower1, "translationX", 0, -width);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(flower1, "translationY", 0, UiUtils.getScreenHeightPixels(getContext()) * 0.75f);
        // A repeat count of -1 is ValueAnimator.INFINITE; RESTART jumps the view back to zero
        // translation at the end of each cycle.
        anim.setRepeatCount(-1);
        anim.setRepeatMode(ValueAnimator.RESTART);


        anim2.setRepeatCount(-1);
        anim2.setRepeatMode(ValueAnimator.RESTART);


        ObjectAnimator anim_1 = ObjectAnimator.ofFloat(flower2, "translationX", 0, width);
        ObjectAnimator anim2_1 = ObjectAnimator.ofFloat(flower2, "translationY", 0, UiUtils.getScreenHeightPixels(getContext()) * 0.75f);
        anim_1.setRepeatCount(-1);
        anim_1.setRepeatMode(ValueAnimator.RESTART);


        anim2_1.setRepeatCount(-1);
        anim2_1.setRepeatMode(ValueAnimator.RESTART);


        // width >> 1 is a quarter of the screen width, for example 270 px when width is 540.
        ObjectAnimator anim2_2 = ObjectAnimator.ofFloat(flower3, "translationX", 0, width >> 1);
        ObjectAnimator anim2_3 = ObjectAnimator.ofFloat(flower3, "translationY", 0, UiUtils.getScreenHeightPixels(getContext()) * 0.80f);
        anim2_2.setRepeatCount(-1);
        anim2_2.setRepeatMode(ValueAnimator.RESTART);

        anim2_3.setRepeatCount(-1);
        anim2_3.setRepeatMode(ValueAnimator.RESTART);


        // Unary minus binds before the shift, so this is (-width) >> 1; with width 541 it gives
        // -271 rather than -270, because an arithmetic shift rounds down.
        ObjectAnimator anim2_4 = ObjectAnimator.ofFloat(flower4, "translationX", 0, -width >> 1);
        ObjectAnimator anim2_5 = ObjectAnimator.ofFloat(flower4, "translationY", 0, UiUtils.getScreenHeightPixels(getContext()) * 0.85f);
        anim2_4.setRepeatCount(-1);
        anim2_4.setRepeatMode(ValueAnimator.RESTART);

        anim2_5.setRepeatCount(-1);
        anim2_5.setRepeatMode(ValueAnimator.RESTART);


        // flower5 only falls, the full screen height, so it has no sideways animator.
        ObjectAnimator anim2_6 = ObjectAnimator.ofFloat(flower5, "translationY", 0,
                UiUtils.getScreenHeightPixels(getContext()));
        anim2_6.setRepeatCount(-1);
        anim2_6.setRepeatMode(ValueAnimator.RESTART);


        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.play(anim).with(anim2)
                .with(anim_1).with(anim2_1)
                .with(anim2_2).with(anim2_3)
                .with(anim2_4).with(anim2_5)
                .with(anim2_6);

        // All nine infinite animators get the same 2500 ms cycle, so they stay in step; the set is
        // held only in this local variable.
        animatorSet2.setDuration(2500);
        animatorSet2.start();
    }

    @Override
    public void setAlpha(float alpha) {
        // Null before onCreateView; flower1 to flower5 are not touched, so their alpha stays as
        // the layout sets it.
        if (guideWomen1 != null) {
            guideWomen1.setAlpha(alpha);
            guideWomen2.setAlpha(alpha);

            guideFlower1.setAlpha(alpha);
            guideFlower2.setAlpha(alpha);
            guideFlower3.setAlpha(alpha);
            guideFlower4.setAlpha(alpha);
            guideFlower5.setAlpha(alpha);
            guideBg.setAlpha(alpha);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hides only the entry views; once the petal loop has started, it keeps running.
        if (!isVisibleToUser) {
            setAlpha(0f);
        }
    }
}
