/*
 * Shows a popup by adding a full-screen overlay straight into the activity's content frame, with
 * the subclass layout inflated into the overlay's bottom-pinned content container. The constructor
 * order matters: initWindow must create contentContainer before the subclass layout is inflated
 * into it, and onPreInit runs just before that inflation. show2 attaches the overlay and slides
 * the container in. dismiss plays the slide-out, and after it ends, onDismissed detaches the
 * overlay, clears both flags and notifies dismissListener.
 */
package com.calrovia.share.panel.popup;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.calrovia.share.R;
import com.calrovia.share.util.AnimUtil;

public abstract class BasePopup implements View.OnClickListener {
    private Animation outAnimation;
    private Animation inAnimation;
    private ViewGroup contentParent;
    private ViewGroup popupView;
    protected ViewGroup contentContainer;
    private boolean isShowing;
    private boolean isDismissing;
    private final FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
    protected Context context;
    protected PopupDismissListener dismissListener;
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dismiss(true);
            }
            return false;
        }
    };

    /**
     * 对话框位置
     */
    private int gravity = Gravity.BOTTOM;

    /**
     * context must be an Activity, since initWindow casts it to reach the window.
     */
    public BasePopup(Context context) {
        this.context = context;
        initWindow();
        initAnimations();
        onPreInit();
        LayoutInflater.from(context).inflate(getLayoutId(), contentContainer);
        initViews();
    }

    protected void initWindow() {
        LayoutInflater inflater = LayoutInflater.from(context);
        contentParent = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        // Inflated for its layout params but not attached; showView attaches it later.
        popupView = (ViewGroup) inflater.inflate(R.layout.layout_basepop, contentParent, false);
        popupView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentContainer = (ViewGroup) popupView.findViewById(R.id.content_container);
        contentContainer.setLayoutParams(contentLayoutParams);

        // Focus lets the key listener below receive the back key.
        popupView.setFocusable(true);
        popupView.setFocusableInTouchMode(true);
        popupView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed only while showing; otherwise it passes on.
                if (keyCode == KeyEvent.KEYCODE_BACK && isShowing) {
                    dismiss(true);
                    return true;
                }
                return false;
            }
        });
    }

    protected void initAnimations() {
        inAnimation = createInAnimation();
        outAnimation = createOutAnimation();
    }

    private void showView(View view) {
        contentParent.addView(view);
        view.requestFocus();
        contentContainer.startAnimation(inAnimation);
    }

    public void show2() {
        // Prevents adding the overlay twice; addView throws for a view that already has a parent.
        if (isShowing()) {
            return;
        }
        isShowing = true;
        showView(popupView);
    }

    public boolean isShowing() {
        return popupView.getParent() != null || isShowing;
    }

    public void dismiss(final boolean isAnim) {
        // Further dismiss calls during the slide-out are ignored until onDismissed resets the
        // flag.
        if (isDismissing) {
            return;
        }
        isDismissing = true;

        // isAnim only reaches the listener; the out animation plays either way.
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted to run on a later message loop turn, not inside the animation
                // callback.
                contentParent.post(new Runnable() {
                    @Override
                    public void run() {
                        onDismissed(isAnim);
                    }
                });
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentContainer.startAnimation(outAnimation);
    }

    /**
     * Also callable directly, which removes the overlay with no animation.
     */
    public void onDismissed(boolean isAnim) {
        contentParent.removeView(popupView);
        isShowing = false;
        isDismissing = false;
        if (dismissListener != null) {
            this.dismissListener.onDismiss(this, isAnim);
        }
    }

    public Animation createOutAnimation() {
        int res = AnimUtil.getSlideAnimRes(gravity, false);
        return AnimationUtils.loadAnimation(context, res);
    }

    public Animation createInAnimation() {
        int res = AnimUtil.getSlideAnimRes(gravity, true);
        return AnimationUtils.loadAnimation(context, res);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // Searches only the subclass layout; the unchecked cast fails at the caller if the type is
        // wrong.
        return (T) contentContainer.findViewById(id);
    }

    protected abstract void initViews();

    public abstract int getLayoutId();

    /**
     * Runs after window and animations are set up, before the subclass layout is inflated.
     */
    protected void onPreInit() {
        
    }

    @Override
    public void onClick(View v) {

    }
}
