/*
 * Shows single-line text that rolls to new content with a 3D flip: the switcher builds its two
 * TextView children through makeView and, on each text change, plays an 800 ms rotation on the
 * incoming and the outgoing child. Rotate3DAnimation blends an X-axis rotation with a vertical
 * shift through a Camera, pivoting on the centre of the whole switcher.
 */
package gz.calrovia.weidong.ui.view.textView;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.utils.DisplayUtils;

public class RotateTextView extends TextSwitcher implements ViewSwitcher.ViewFactory{

    private Context context;
    /**
     * The in animation turns from -50 to 0 degrees and the out animation from 0 to 50, while the
     * reverse pair swaps the signs and the direction flag.
     */
    private Rotate3DAnimation inAnimation,outAnimation,reverseInAnimation,reverseOutAnimation;
    private float textSize=23.0f;

    public RotateTextView(Context context){ this(context, null);}
    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        // setFactory makes the switcher build its children from makeView, so it has to run before
        // any text is set.
        setFactory(this);

        inAnimation= createAnimation(-50,0,true,true);
        outAnimation= createAnimation(0,50,false,true);
        reverseInAnimation= createAnimation(50,0,true,false);
        reverseOutAnimation= createAnimation(0,-50,false,false);
        setInAnimation(inAnimation);
        setOutAnimation(outAnimation);
    }

    /**
     * The visible argument becomes the animation's reverse flag, which picks the offset that
     * shrinks to zero for an incoming view rather than grows from zero for an outgoing one.
     */
    private Rotate3DAnimation createAnimation(float from, float to, boolean visible, boolean turnUp) {
        Rotate3DAnimation r= new Rotate3DAnimation(from, to, visible, turnUp);
        r.setDuration(800);
        r.setFillAfter(false);
        r.setInterpolator(new AccelerateInterpolator());
        return r;
    }

    /**
     * 让TextSwitcher控制生成TextView，便于3D动画的控制
     */
    @Override
    public View makeView() {
        TextView t = new TextView(context);
        t.setGravity(Gravity.CENTER);
        t.setTextSize(10);
        t.setMaxLines(1);
        t.setTextColor(getResources().getColor(R.color.white));
        t.setPadding(DisplayUtils.dpToPx(getContext(),3),DisplayUtils.dpToPx(getContext(),4),0,0);

        return t;
    }

    class Rotate3DAnimation extends Animation {
        private final float fromDegrees;
        private final float toDegrees;
        private final boolean reverse;
        private final boolean upward;

        private Camera camera;
        private float pivotX;
        private float pivotY;

        public Rotate3DAnimation(float fromDegrees, float toDegrees, boolean reverse, boolean upward) {
            this.fromDegrees= fromDegrees;
            this.toDegrees= toDegrees;
            this.reverse= reverse;
            this.upward = upward;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            camera= new Camera();
            // The pivot is the centre of the switcher, not the width and height passed in, and
            // integer division drops the odd pixel, so a height of 41 gives 20.
            pivotY= RotateTextView.this.getHeight() / 2;
            pivotX = RotateTextView.this.getWidth()/2;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            final float fromDegrees= this.fromDegrees;
            float degrees= fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
            final float pivotX = this.pivotX;
            final float pivotY = this.pivotY;
            final Camera camera= this.camera;
            // The shift reaches twice pivotY, about one full height: with pivotY 20 and upward
            // true, a reverse animation at time 0.5 translates by 20 * (0.5 - 1) * 2 = -20 and
            // reaches 0 at time 1, while a non-reverse one grows from 0 to 40.
            int upDown = upward ? 1 : -1;
            final Matrix matrix= t.getMatrix();
            // save and restore stop each frame's translate and rotate from piling up on the
            // Camera.
            camera.save();
            if (reverse)
                camera.translate(0.0f, upDown*pivotY * (interpolatedTime - 1.0f)*2, 0.0f);
            else camera.translate(0.0f, upDown*pivotY * interpolatedTime*2, 0.0f);
            camera.rotateX(degrees);
            camera.getMatrix(matrix);
            camera.restore();

            // Moving by the pivot before and back after makes the rotation turn about the centre
            // instead of the top-left corner.
            matrix.preTranslate(-pivotX, -pivotY);
            matrix.postTranslate(pivotX, pivotY);
        }
    }


}
