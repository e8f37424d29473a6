/*
 * Image view that spins itself with an ObjectAnimator on its rotation property, turning 0 to 360
 * degrees linearly every 1400 ms and repeating forever. The public state field tracks the
 * animator: toggleAnimation cycles it, stopAnimation resets it, and detaching from the window ends
 * it.
 */
package gz.calrovia.weidong.ui.activity.weight;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

/**
 * 自定义动画的ImageView
 */
public class RotateImageView extends AppCompatImageView {

    /**
     * 动画时长每次，单位毫秒
     */
    private static final int DURATION_MILLS = 1400;
    /**
     * 动画控制对象
     */
    private ObjectAnimator animator;
    /**
     * 动画的状态，3：未开始，2：中断，1：进行中
     */
    public int state;

    public RotateImageView(Context context) {
        this(context, null);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so every instance builds its animator during
     * construction.
     */
    public RotateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimator();
    }

    @Override
    protected void onDetachedFromWindow() {
        /*
         * 当此控件从窗口脱离时，停止进行中的动画
         */
        if(state == 1 || state == 2){
            // The animator repeats forever, so without this it would keep running after detach. A
            // paused animation (state 2) is ended too, as it stays registered for frame callbacks.
            stopAnimation();
        }
        super.onDetachedFromWindow();
    }

    /**
     * 设置图片资源并切换动画状态
     * @param resourceId 资源ID
     */
    public void setAnimImageResource(int resourceId) {
        setImageResource(resourceId);
        // Toggles rather than starts, so calling it while spinning pauses or ends the spin, and
        // calling it again starts it again.
        toggleAnimation();
    }

    /**
     * 设置图片资源并终止动画
     * @param resourceId 资源ID
     */
    public void setNoneAnimImageResource(int resourceId) {
        setImageResource(resourceId);
        stopAnimation();
    }

    /**
     * 准备动画控制属性
     */
    private void initAnimator() {
        state = 3;
        //设置动画的属性，360° 旋转
        animator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
        animator.setDuration(DURATION_MILLS);//整个动画完成的时长
        animator.setInterpolator(new LinearInterpolator());//匀速转动
        animator.setRepeatCount(ValueAnimator.INFINITE);//无限重复
        //每次动画重复都从起始位置开始
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    /**
     * 切换动画的状态，1：进行中，2：中断，3：未开始
     */
    public void toggleAnimation() {
        // Cycle: 3 starts from 0 degrees, 1 pauses to 2 on API 19 and up, and 2 resumes from the
        // paused angle. Before API 19 pause and resume are unavailable, so 1 ends back to 3 and 2
        // restarts from the beginning.
        if (state == 3) {
            //初次启动动画
            animator.start();
            state = 1;
        } else if (state == 2) {
            //继续动画
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                animator.resume();
            } else {
                animator.start();
            }
            state = 1;
        } else if (state == 1) {
            //暂停动画
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                animator.pause();
                state = 2;
            } else {
                //结束动画
                animator.end();
                state = 3;
            }
        }
    }

    /**
     * 停止动画
     */
    public void stopAnimation() {
        if(animator!=null){
            animator.end();
        }
        // Back to 3, so the next toggle calls start and the turn begins again from 0 degrees.
        state = 3;
    }
}
