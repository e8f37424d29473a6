/*
 * Pull-to-refresh header whose visible size is the layout height of an inflated inner container,
 * which starts at 0 and is pinned to the bottom. A single int state drives the arrow, spinner and
 * hint text: 0 pull, 1 release-ready, 2 loading, 3 finishing. a(float) grows or shrinks the height
 * by drag deltas and switches between 0 and 1 at headerHeight. b() on release either enters
 * loading and holds at headerHeight, or collapses to 0. a(long, boolean) shows a success or
 * failure icon, waits, collapses over 300 ms, then resets through setState(3).
 */
package gz.calrovia.weidong.ui.view.main.header;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.a;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.view.main.AVLoadingIndicatorView;

public class XRefreshHeader extends LinearLayout implements a {
     private LinearLayout headerContainer;
    /**
     * 0 pull, 1 release-ready, 2 loading, 3 finishing. setState never stores 3: it resets the
     * views and leaves 0.
     */
    private int state = 0;
    private ImageView arrowImage;
    private AVLoadingIndicatorView loadingView;
    private TextView hintText;
    private Animation flipUpAnimation;
    private Animation flipDownAnimation;
    /**
     * Natural height measured in initViews. It is the threshold between states 0 and 1 and the
     * height held while loading.
     */
    public int headerHeight;
    /**
     * Caps the pull; for example, headerHeight 120 allows at most 132 px.
     */
    private float releaseRatio = 1.1f;
    private final int flipAngle = 180;

    /**
     * Custom icon from setArrowImageView. It is used by the next completion only, then cleared to
     * 0.
     */
    private int arrowResId;

    private View contentView;

    public XRefreshHeader(@NonNull Context context) {
        super(context);
        initViews();
    }

    public XRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public XRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        headerContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.lsrefresh_header, null);
        LinearLayout.LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        this.setLayoutParams(lp);
        this.setPadding(0, 0, 0, 0);
        // Added with height 0 so the header starts collapsed. Bottom gravity keeps the content at
        // the bottom as the height grows.
        addView(headerContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setGravity(Gravity.BOTTOM);

        contentView = headerContainer.findViewById(R.id.xlistview_header_content);
        arrowImage = (ImageView) headerContainer.findViewById(R.id.xlistview_header_arrow);
        hintText = (TextView) headerContainer.findViewById(R.id.xlistview_header_hint_textview);
        loadingView=(AVLoadingIndicatorView) headerContainer.findViewById(R.id.xlistview_header_progressbar);
       // Rotates about the arrow's centre, and fillAfter keeps the end angle. flipUp turns the
       // arrow to −180° for release-ready, and flipDown turns it back.
       flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setDuration(180);
        flipUpAnimation.setFillAfter(true);
        flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setDuration(180);
        flipDownAnimation.setFillAfter(true);

        measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        headerHeight = getMeasuredHeight();
    }

    @Override
    public void a(float delta) {
        // Acts only if the header is already partly shown or the delta pulls down, so upward drags
        // on a collapsed header are ignored. For example, with headerHeight 100, visible 95 and
        // delta 20, the height becomes min(115, 110) = 110 > 100, so state 1. While loading (2),
        // the height still changes but the state does not.
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight((int) Math.min(delta + getVisibleHeight(), headerHeight * releaseRatio));
            if (state <= 1 || state == 3) {
                if (getVisibleHeight() > headerHeight) {
                    setState(1);
                } else {
                    setState(0);
                }
            }
        }
    }

    @Override
    public void setProgressStyle(int style) {
    }

    public void setVisibleHeight(int height) {
        // Clamps to 0, for example when an upward delta exceeds the visible height.
        if (height < 0) height = 0;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();
        lp.height = height;
        headerContainer.setLayoutParams(lp);
    }

    @Override
    public boolean b() {
        int height = getVisibleHeight();
        height = getVisibleHeight();
        boolean visibility = false;
        // Returns true only on the call that enters loading. setState(2) itself animates to
        // headerHeight. If loading had already started, no animation runs; otherwise the header
        // collapses to 0 over 300 ms.
        if (getVisibleHeight() > headerHeight && state < 2) {
            setState(2);
            visibility = true;
        }
        int finalHeight = 0;
        if (state == 2) {
            finalHeight = headerHeight;
        }
        if (state != 2) {
            animateVisibleHeight(finalHeight, 300);
        }
        return visibility;
    }

    private void animateVisibleHeight(int endValue, long duration) {
        // Animates the container's layout height from its current value to endValue, setting it on
        // each frame.
        ValueAnimator va = ValueAnimator.ofInt(getVisibleHeight(), endValue);
        va.setDuration(duration).start();
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (Integer) animation.getAnimatedValue();
                setVisibleHeight(height);
            }
        });
        va.start();
    }

    @Override
    public void a() {
        // Completes as a success with the default 2500 ms delay.
        a(2500, true);
    }

    @Override
    public void a(long offSetTime, boolean success) {
        // A non-positive delay becomes 2500. A delay of 100 ms or less skips the icon and colour
        // change and only schedules the hide.
        if (offSetTime <= 0) {
            offSetTime = 2500;
        }
        if (offSetTime > 100) {
            loadingView.setVisibility(View.GONE);
            arrowImage.setVisibility(View.VISIBLE);
            if (success) {
                if (arrowResId > 0) {
                    arrowImage.setImageResource(arrowResId);
                } else {
                    arrowImage.setImageResource(R.mipmap.main_refresh_success);
                }
                setHintTextViewColor(getResources().getColor(R.color.main_small_data_text));
            } else {
                if (arrowResId > 0) {
                    arrowImage.setImageResource(arrowResId);
                } else {
                    arrowImage.setImageResource(R.mipmap.main_refresh_warnning);
                }
                setHintTextViewColor(getResources().getColor(R.color.main_pull_wrong));
            }
            // Cleared so a custom icon applies to one completion only.
            arrowResId = 0;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                XRefreshHeader.this.hideAfterDelay();
            }
        }, offSetTime);
    }

    public void hideAfterDelay() {
        // The 300 ms delay before setState(3) matches the collapse animation, so the views reset
        // once the header is fully hidden.
        animateVisibleHeight(0, 300);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(3);
            }
        }, 300);
    }

    public void setHintTextViewColor(int color) {
        hintText.setTextColor(color);
    }

    public void resetToNormal() {
        loadingView.setVisibility(View.GONE);
        arrowImage.setVisibility(View.VISIBLE);
        arrowImage.setImageResource(R.mipmap.main_pulldown);
        hintText.setText(R.string.xlistview_header_hint_normal);
        setHintTextViewColor(getResources().getColor(R.color.main_small_data_text));
        // Writes the field directly, without animation. setState(0) and setState(3) rely on this
        // reset.
        state = 0;
    }

    protected void setArrowImageAnimation(Animation animation) {
        arrowImage.clearAnimation();
        arrowImage.startAnimation(animation);
    }
    public void setHintTextView(String text) {
        hintText.setText(text);
    }
    public void setHintTextView(@StringRes int redId) {
        hintText.setText(redId);
    }

    public void setState(int state) {
        // Returning early keeps repeated calls, such as every drag step in the same state, from
        // restarting the arrow animation.
        if (state == this.state) return;

        if (state == 2) {
            arrowImage.clearAnimation();
            animateVisibleHeight(headerHeight, 300);
            loadingView.setVisibility(View.VISIBLE);
        } else if (state == 3) {
            arrowImage.setVisibility(INVISIBLE);
            loadingView.setVisibility(INVISIBLE);
        } else {
            arrowImage.setVisibility(VISIBLE);
            loadingView.setVisibility(INVISIBLE);
        }

        // Runs after the visibility block above, so the per-state steps can override it: case 0
        // makes the arrow visible again through resetToNormal, and case 2 hides it with GONE.
        switch (state) {
            case 0:
                resetToNormal();
                setArrowImageAnimation(flipDownAnimation);
                setHintTextView(R.string.xlistview_header_hint_normal);
                break;
            case 1:
                setArrowImageAnimation(flipUpAnimation);
                setHintTextView(R.string.xlistview_header_hint_ready);
                break;
            case 2:
                arrowImage.setVisibility(View.GONE);
                setHintTextView(R.string.xlistview_header_hint_loading);
                break;
            case 3:
                resetToNormal();
                // Sets the parameter, so the assignment below stores 0 rather than 3.
                state = 0;
                break;
            default:
        }
        this.state = state;
    }

    @Override
    public void setArrowImageView(int resid) {
        // Ignores ids ≤ 0. A valid id is shown immediately and kept for the next completion.
        if (resid > 0) {
            arrowResId = resid;
            arrowImage.setImageResource(resid);
        }
    }

    @Override
    public int getVisibleHeight() {
        // Reads the height last set on the container's layout params, not a measured size.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();
        return lp.height;
    }

    @Override
    public int getState() {
        return state;
    }


}
