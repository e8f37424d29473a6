/*
 * Shows the last guide page, where a running figure slides in from the left with a small bounce
 * while it and the background fade in, and a button leaves the guide. The button records that the
 * guide was finished, opens LoginAndRegisterActivity and finishes the hosting activity. Unlike the
 * first page, onCreateView does not start the animation; it runs only when startAnimination is
 * called after the view exists.
 */
package gz.calrovia.weidong.ui.activity.guide;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.login.LoginAndRegisterActivity;
import gz.calrovia.weidong.utils.PropertyPresistanceUtil;
import gz.calrovia.weidong.utils.UiUtils;

/**
 * 引导页面三
 *
 */
public class GuideThreeFragment extends Fragment implements GuideAnimination {
    private View containerView;

    /**
     * 跑步小人
     */
    private View guideRunning;

    /**
     * 背景
     */
    private View guideBg;

    /**
     * 开始按钮，进入登录注册页面
     */
    private View guideButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        containerView = inflater.inflate(R.layout.guide_fragment_three, container, false);

        // Overwrites the container's tag with this page, as the other guide pages do.
        container.setTag(this);
        initView();
        return containerView;
    }

    private void initView() {
        guideRunning = containerView.findViewById(R.id.guideRunning);
        guideBg = containerView.findViewById(R.id.guideBg);
        guideButton = containerView.findViewById(R.id.guideButton);

        guideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This flag is stored as true before the guide is left.
                PropertyPresistanceUtil.saveIsFinishInstallGuidance(true);

                Intent intent = new Intent();
                intent.setClass(getContext(), LoginAndRegisterActivity.class);
                getActivity().startActivity(intent);
                // Finishing the host closes the guide activity, so pressing Back from the login
                // screen does not return to it.
                getActivity().finish();
            }
        });
    }

    @Override
    public void startAnimination() {
        setAlpha(0f);
        // 动画设置
        AnimatorSet animationSet = new AnimatorSet();
        // Four translationX values give three equal legs of 250 ms within the 750 ms: from 70 dp
        // left to its resting place, then 5 dp left, then back to rest.
        animationSet
                .play(ObjectAnimator.ofFloat(guideRunning, "translationX", -UiUtils.dipToPx(getContext(), 70), 0f,
                        -UiUtils.dipToPx(getContext(), 5), 0f)).with(ObjectAnimator.ofFloat(guideRunning, "alpha", 0f, 1f))
                .with(ObjectAnimator.ofFloat(guideBg, "scaleX", 0.3f, 1f))
                .with(ObjectAnimator.ofFloat(guideBg, "alpha", 0f, 1f));

        animationSet.setDuration(750);
        animationSet.start();
    }

    @Override
    public void setAlpha(float alpha) {
        // Null until onCreateView runs; guideButton is not part of the fade and keeps its alpha.
        if (guideRunning != null) {
            guideRunning.setAlpha(alpha);
            guideBg.setAlpha(alpha);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            setAlpha(0f);
        }
    }
}
