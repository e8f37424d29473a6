/*
 * Provides a two-position gender switch built from an inflated container and a cursor image. A tap
 * on the view slides the cursor to the other side with a translate and fade animation, while
 * setChecked moves it at once without animation. When checked is true the gender is 1, the cursor
 * goes left and shows the woman image; when false the gender is 2 and the cursor goes right.
 * Positions are cached in onLayout and replaced when an animation ends, which is also when a tap's
 * new checked value takes effect.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import gz.calrovia.weidong.R;

/**
 * 切换开关按钮
 */
public class SwitchView extends LinearLayout implements View.OnClickListener {

    private ImageView cursor;
    private RelativeLayout container;

    private int cursorTop;
    private int cursorBottom;
    private int containerLeft;
    private int containerRight;
    private int cursorRight;
    private int cursorLeft;

    /**
     * 1 means the cursor is heading to the left side and 2 to the right side.
     */
    private int cursorState = 1;
    private boolean checked = true;
    /**
     * Tells the animation's end callback whether to flip checked and swap the cursor image.
     */
    private boolean changed = false;
    /**
     * Gap in pixels kept between the cursor and the container's edge.
     */
    private int cursorMargin = 0;

    private Animation cursorAnimation;
    private OnGenderChangeListener listener;
    private Context context;
    private String tag = getClass().getName();

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        setupViews();
    }

    public SwitchView(Context context) {
        super(context);

        this.context = context;
        setupViews();
    }

    private void setupViews() {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.switch_view, this);
        if (null == view) {
            return;
        }

        // inflate with this as root returns this view, so the listener is on the switch itself and
        // onClick's v == this test matches.
        view.setOnClickListener(SwitchView.this);

        container = view.findViewById(R.id.sv_container);
        cursor = view.findViewById(R.id.iv_switch_cursor);
        // Before the first layout pass these are still 0; onLayout refreshes them.
        containerLeft = container.getLeft();
        containerRight = container.getRight();

        // A cursor that is not clickable does not consume taps, so they reach the switch's click
        // listener.
        cursor.setClickable(false);
        updateCursorBackground();
    }

    /**
     * 当控件大小位置发生改变时调用
     *
     * @param changed
     *            控件大小是否发生改变
     * @param left
     *            控件的左上角点X坐标
     * @param top
     *            控件的左上角点Y坐标
     * @param right
     *            控件的右下角点X坐标
     * @param bottom
     *            控件的右下角点Y坐标
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Runs after every layout, including the one triggered by setLayoutParams when an
        // animation ends, so the cached edges follow the cursor's real position.
        containerLeft = container.getLeft();
        containerRight = container.getRight();
        cursorLeft = cursor.getLeft();
        cursorTop = cursor.getTop();
        cursorRight = cursor.getRight();
        cursorBottom = cursor.getBottom();
    }

    /**
     * 当按钮被按下
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        if (v == this) {
            final boolean isChecked = !checked;
            Log.i(tag, "is click");
            toggleChecked(isChecked);
        }
    }

    /**
     * The listener gets the new state in isChecked, but getGender still reflects the old state
     * here because checked is flipped only when the animation ends.
     */
    private void toggleChecked(boolean isChecked){
        Log.i(tag, "change Checked");
        if (checked != isChecked) {
            changed = true;
            if (listener != null) {
                listener.onGenderChanged(isChecked, getGender());
            }
        } else {
            changed = false;
        }

        //准备改变状态
        if (isChecked) {
            cursorState = 1;
        } else {
            cursorState = 2;
        }
        moveCursor();
    }

    /**
     * 移动光标
     */
    private void moveCursor() {
        Log.i(tag, "cursorMove");
        cursorAnimation = null;
        final int offset;
        if (cursorState == 1) {
            // Distance from the cursor's left edge to the container's left edge; with cursorLeft
            // 60, containerLeft 0 and a margin of 0 the cursor slides 60 px left.
            offset = cursorLeft - containerLeft - cursorMargin;
            cursorAnimation = new TranslateAnimation(0, -offset, 0, 0);
        } else {
            // Distance from the cursor's right edge to the container's right edge minus the
            // margin, so the cursor ends flush with that edge.
            offset = containerRight - cursorMargin - cursorRight;
            cursorAnimation = new TranslateAnimation(0, +offset, 0, 0);
        }
        //添加透明动画效果
        Animation alphaAnimation = new AlphaAnimation(0.7f, 1.0f);
        alphaAnimation.setDuration(400);
        // The same fade instance is started on the whole switch and also added to the cursor's
        // animation set.
        startAnimation(alphaAnimation);
        //设置组合动画效果
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(cursorAnimation);
        animationSet.addAnimation(alphaAnimation);

        //设置动画过渡
        cursorAnimation.setDuration(400);
        // Keeps the cursor at its translated spot until the end callback lays it out there for
        // real.
        cursorAnimation.setFillAfter(true);
        cursorAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        cursorAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Turns the visual translation into layout coordinates, because a view animation
                // does not move the view's real position.
                if (cursorState == 1) {
                    cursorLeft = cursorLeft - offset;
                    cursorRight = cursorLeft + cursor.getWidth();
                } else {
                    cursorRight = containerRight - cursorMargin;
                    cursorLeft = cursorRight - cursor.getWidth();
                }
                if (changed) {
                    checked = !checked;
                    Log.i(tag, "on AnimationEnd");
                    updateCursorBackground();
                }
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The left margin equals the new cursorLeft, so the cursor stays at its new side
                // on the next layout pass.
                lp.setMargins(cursorLeft, 0, 1, 0);
                cursor.setLayoutParams(lp);
                // Clearing the animation drops the kept translation so the cursor is drawn only at
                // its new margin.
                cursor.clearAnimation();
                Animation saveAnimation = new TranslateAnimation(0, 0, 0, 0);
                cursor.setAnimation(saveAnimation);
            }
        });
        cursor.startAnimation(animationSet);
    }

    /**
     * 改变光标状态
     */
    private void updateCursorBackground() {
        Log.i(tag, "changeCursorState");
        if (checked) {
            cursor.setBackgroundResource(R.mipmap.gender_woman_blue);
        } else {
            cursor.setBackgroundResource(R.mipmap.gender_man_blue);
        }
    }

    /**
     * 根据光标位置判断男女
     */
    public int getGender() {
        // Derived from checked, not from the cursor coordinates, so during a tap's animation it
        // still returns the previous gender.
        if (checked) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * 按选中状态将光标布局到左侧或右侧
     */
    private void layoutCursor() {
        Log.i(tag, "layout Cursor");
        if (checked) {
            cursorLeft = containerLeft + cursorMargin;
            cursorRight = containerLeft + cursorMargin + cursor.getWidth();
        } else {
            cursorLeft = containerRight - cursorMargin - cursor.getWidth();
            cursorRight = containerRight - cursorMargin;
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(cursorLeft, 0, 1, 0);
        cursor.setLayoutParams(lp);
        // Positions the cursor immediately; the layout params set above keep it there on later
        // layout passes.
        cursor.layout(cursorLeft, cursorTop, cursorRight, cursorBottom);
    }

    /**
     * Does nothing if the state is unchanged; otherwise checked changes before the listener runs,
     * so the listener sees the new gender.
     */
    public void setChecked(boolean status) {
        if (checked != status) {
            checked = status;
            changed = status;
            if (listener != null) {
                listener.onGenderChanged(status, getGender());
            }
            updateCursorBackground();
            layoutCursor();
        }
    }

    public void setOnCheckedChangeListener(OnGenderChangeListener listener) {
        this.listener = listener;
    }

    /**
     * checked is the new state, and status is the gender code, 1 or 2, taken from getGender.
     */
    public interface OnGenderChangeListener {
        void onGenderChanged(boolean checked, int status);
    }
}
