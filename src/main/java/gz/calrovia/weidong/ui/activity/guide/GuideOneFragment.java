/*
 * Builds the first guide page, where a figure, four stat icons and a background fade in over 750
 * ms while growing from 30% to full size. onCreateView finds the views once and starts the
 * animation straight away; later runs come through GuideAnimination.startAnimination. When the
 * page is no longer visible, setAlpha(0) hides the figure and icons so that the next run fades
 * them in from nothing.
 */
package gz.calrovia.weidong.ui.activity.guide;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gz.calrovia.weidong.R;

/**
 * 引导页面一
 *
 */
public class GuideOneFragment extends Fragment implements GuideAnimination {
    private View containerView;

    /**
     * 小人
     */
    private View guideWalk;

    /**
     * 卡路里
     */
    private View guideKalorific;

    /**
     * 体重
     */
    private View guideWeight;

    /**
     * 睡觉
     */
    private View guideSleep;

    /**
     * 心率
     */
    private View guidHeart;

    /**
     * 背景
     */
    private View guideBg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        containerView = inflater.inflate(R.layout.guide_fragment_one, container, false);

        // Each guide page writes itself into the container's tag, so the tag holds whichever page
        // created its view last; container must not be null here.
        container.setTag(this);
        // Must run before startAnimination, which animates the fields filled here.
        initView();
        startAnimination();
        return containerView;
    }

    private void initView() {
        guideWalk = containerView.findViewById(R.id.guideWalk);
        guideKalorific = containerView.findViewById(R.id.guideKalorific);
        guideWeight = containerView.findViewById(R.id.guideWeight);
        guideSleep = containerView.findViewById(R.id.guideSleep);
        guidHeart = containerView.findViewById(R.id.guidHeart);
        guideBg = containerView.findViewById(R.id.guideBg);


    }

    @Override
    public void startAnimination() {
        // Only the figure and icons are reset here; guideBg is not covered by setAlpha, so its own
        // alpha animator supplies its starting value of 0.
        setAlpha(0f);
        // 动画设置
        AnimatorSet animationSet = new AnimatorSet();
        // Every with() joins the play() animator, so all seventeen animators start together;
        // guideBg scales only in X.
        animationSet
                .play(ObjectAnimator.ofFloat(guideWalk, "scaleY", 0.3f, 1f)).with(ObjectAnimator.ofFloat(guideWalk,
                        "scaleX", 0.3f, 1f))
                .with(ObjectAnimator.ofFloat(guideWalk, "alpha", 0f, 1f))
                .with(ObjectAnimator.ofFloat(guideKalorific, "scaleY", 0.3f, 1f)).with(ObjectAnimator.ofFloat(guideKalorific,
                        "scaleX", 0.3f, 1f))
                .with(ObjectAnimator.ofFloat(guideKalorific, "alpha", 0f, 1f))
                .with(ObjectAnimator.ofFloat(guideWeight, "scaleY", 0.3f, 1f)).with(ObjectAnimator.ofFloat(guideWeight,
                        "scaleX", 0.3f, 1f))
                .with(ObjectAnimator.ofFloat(guideWeight, "alpha", 0f, 1f))
                .with(ObjectAnimator.ofFloat(guideSleep, "scaleY", 0.3f, 1f)).with(ObjectAnimator.ofFloat(guideSleep,
                        "scaleX", 0.3f, 1f))
                .with(ObjectAnimator.ofFloat(guideSleep, "alpha", 0f, 1f))
                .with(ObjectAnimator.ofFloat(guidHeart, "scaleY", 0.3f, 1f)).with(ObjectAnimator.ofFloat(guidHeart,
                        "scaleX", 0.3f, 1f))
                .with(ObjectAnimator.ofFloat(guidHeart, "alpha", 0f, 1f))
                .with(ObjectAnimator.ofFloat(guideBg, "scaleX", 0.3f, 1f))
                .with(ObjectAnimator.ofFloat(guideBg, "alpha", 0f, 1f));

        // The set's duration is applied to every child, so each runs for 750 ms.
        animationSet.setDuration(750);
        animationSet.start();
    }

    @Override
    public void setAlpha(float alpha) {
        // setUserVisibleHint can arrive before onCreateView while the fields are still null; the
        // check on guideWalk alone relies on all the lookups having run together in initView.
        if (guideWalk != null) {
            guideWalk.setAlpha(alpha);
            guideKalorific.setAlpha(alpha);
            guideWeight.setAlpha(alpha);
            guideSleep.setAlpha(alpha);
            guidHeart.setAlpha(alpha);

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only hiding happens here; the views show again only when startAnimination is called.
        if (!isVisibleToUser) {
            setAlpha(0f);
        }
    }
}
