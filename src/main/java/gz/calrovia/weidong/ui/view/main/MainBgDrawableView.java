/*
 * Reveals a bitmap from the bottom up behind a randomly shaped wave edge that slides sideways.
 * startFill stores the bitmap and, once the view has a measured height, calls setFillAnimation.
 * That resets the cached wave shapes, starts the repeating wave animator that drives offsetX, and
 * animates fullHeight through the kept accessors. Each onDraw traces the wave line down to the
 * bottom corners, clips the canvas to that path and draws the bitmap inside it. After the given
 * duration the bitmap is dropped and the wave stopped, so the view draws nothing again.
 */
package gz.calrovia.weidong.ui.view.main;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.calrovia.common.utils.DisplayUtils;

import java.util.HashMap;
import java.util.Random;

public class MainBgDrawableView extends View {

    private int waveHeight;//主要影响波峰大小
    private int waveStep;//主要影响两个波峰间的步伐
    private int waveWidth = 400;
    private Context context;
    private Paint paint;
    private float viewHeight;
    private float fullHeight;
    private ObjectAnimator fillAnimator;
    private ValueAnimator waveAnimator;
    private DecelerateInterpolator interpolator;
    private BitmapDrawable bitmapDrawable;
    private int offsetX;
    Random random = new Random();
    private Path path;
    /**
     * Per-x caches keep the random shapes fixed across frames; setFillAnimation clears them so
     * each fill gets new ones.
     */
    private HashMap<Integer,Float> startPhases = new HashMap<>();
    private HashMap<Integer,Float> endPhases = new HashMap<>();
    private HashMap<Integer,Float> leftControls = new HashMap<>();
    private HashMap<Integer,Float> rightControls = new HashMap<>();

    public MainBgDrawableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
    }

    private void init() {

        interpolator = new DecelerateInterpolator();
        // Built while viewHeight is still 0, and setFillAnimation replaces its values before each
        // run. The name "fullHeight" is resolved to the accessors below, which @Keep preserves.
        fillAnimator = ObjectAnimator.ofFloat(this, "fullHeight",viewHeight/2, 0);
        fillAnimator.setInterpolator(interpolator);

        path = new Path();
        paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        waveHeight = DisplayUtils.dp2px(45.0F);
        waveStep = DisplayUtils.dp2px(50.0F);
    }

    public void startFill(Bitmap bitmap,long duration){
        bitmapDrawable = new BitmapDrawable(getResources(),bitmap);
        // A zero height means the view has not been measured yet, so the start is posted until
        // after layout, when viewHeight and getWidth are real.
        if(viewHeight == 0){
            post(new Runnable() {
                @Override
                public void run() {
                    setFillAnimation(duration);
                }
            });
        }else {
            setFillAnimation(duration);
        }
    }

    private void setFillAnimation(long duration) {
        startPhases.clear();
        endPhases.clear();
        leftControls.clear();
        rightControls.clear();
        postInvalidate();
        startWave(duration);
        // Ending waveHeight past the view height lifts the baseline above the top edge, so the
        // whole bitmap is shown by the end.
        fillAnimator.setFloatValues(0,viewHeight + waveHeight);
        fillAnimator.setDuration(duration);
        fillAnimator.start();
        // Fires after the same duration as the fill: the null bitmap makes onDraw return early,
        // and the endlessly repeating wave is cancelled.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                bitmapDrawable = null;
                if(waveAnimator != null){
                    waveAnimator.cancel();
                    waveAnimator = null;
                }
                postInvalidate();
            }
        },duration);
    }

    @Keep
    public float getFullHeight() {
        return fullHeight;
    }

    @Keep
    public void setFullHeight(float fullHeight) {
        this.fullHeight = fullHeight;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(bitmapDrawable == null){
            return;
        }

        // Bounds are set only on the first draw of a new drawable, so a later resize keeps the old
        // bounds.
        if(bitmapDrawable.getBounds().right == 0){
            bitmapDrawable.setBounds(0,0,getWidth(),getHeight());
        }

        path.reset();
        int top = getHeight();

        int arcHeight = waveHeight;

        // Starts one view width to the left, shifted right by offsetX, so the left edge stays
        // covered while the wave slides.
        path.moveTo(-getWidth() + offsetX,top-fullHeight);

        // x is only a map key and counter: for width 1000 and waveWidth 600 it runs -600, 0, 600
        // up to 3000, seven iterations, while the path advances by the random widths.
        for (int x = -waveWidth; x<= getWidth()*2 + waveWidth + waveWidth;){
            float wavePXL;
            if(leftControls.get(x) == null){
                // Yields waveWidth/2 - waveStep up to waveWidth/2 - 1; for example, waveWidth 600
                // and waveStep 150 give 150 to 299.
                wavePXL = (waveWidth/2) + random.nextInt(waveStep) - waveStep;
                leftControls.put(x,wavePXL);
            }else {
                wavePXL = leftControls.get(x);
            }

            float wavePXR;
            if(rightControls.get(x) == null){
                wavePXR = (waveWidth/2) + random.nextInt(waveStep) - waveStep;
                rightControls.put(x,wavePXR);
            }else {
                wavePXR = rightControls.get(x);
            }

            float estartY;
            if(startPhases.get(x)==null){
                estartY =  random.nextInt(waveHeight);
                startPhases.put(x,estartY);
            }else{
                estartY = leftControls.get(x);
            }
            float endY;
            if(endPhases.get(x) == null){
                endY = random.nextInt(waveHeight);
                endPhases.put(x,endY);
            }else {
                endY = endPhases.get(x);
            }

            // Crests shrink as the fill rises: scale is 1 at fullHeight 0, 0.5 at half height, 0
            // at viewHeight, and negative past it.
            float scale = 1.0f - (fullHeight/viewHeight);
            path.rQuadTo(wavePXL/2,-arcHeight*scale,wavePXL,0);
            path.rQuadTo(wavePXR/3,arcHeight*scale,wavePXR,0);
            x = x + waveWidth;
        }
        path.lineTo(getWidth(), getHeight());
        path.lineTo(0, getHeight());
        path.close();
        // Only the area below the wave line survives the clip.
        canvas.clipPath(path);
        bitmapDrawable.draw(canvas);

    }

    //波动
    public void startWave(long duration){
        if(waveAnimator != null){
            waveAnimator.cancel();
        }
        offsetX = 0;
        // Needs a width of at least 2 pixels, since Random.nextInt rejects a zero bound; waveWidth
        // then falls between half the width and one less than the width.
        waveWidth = (getWidth()/2) + random.nextInt(getWidth()/2);//波宽度从屏宽/2-屏宽自定义
        // offsetX slides linearly from 0 to the view width over each cycle and repeats until
        // cancelled.
        waveAnimator = ValueAnimator.ofInt(0,getWidth());
        waveAnimator.setDuration(duration);
        waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveAnimator.setInterpolator(new LinearInterpolator());
        waveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                offsetX = (int) valueAnimator.getAnimatedValue();
                postInvalidate();
            }
        });
        waveAnimator.start();
    }

}
