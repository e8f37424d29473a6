/*
 * Base for canvas-drawn indicators: subclasses implement start, draw and stop, and use the
 * target's size and invalidateTarget to lay out and redraw. The view is held through a
 * SoftReference, so every helper treats a missing or cleared target as width 0, height 0 and
 * nothing to redraw.
 */
package gz.calrovia.weidong.ui.view.main;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.lang.ref.SoftReference;

public abstract class BaseIndicator{
    private SoftReference<View> targetView;

    public abstract void start();
    public abstract void draw(Canvas canvas, Paint paintNormal, Paint paintLight);
    public abstract void stop();

    public void setTarget(View view) {
    	this.targetView = new SoftReference<View>(view);
    }

    public View getTarget(){
    	if(targetView != null){
    		return targetView.get();
    	}
        return null;
    }

    public int getTargetWidth() {
        return getTarget() != null ? getTarget().getWidth() : 0;
    }

    public int getTargetHeight() {
        return getTarget() != null ? getTarget().getHeight() : 0;
    }


    public void invalidateTarget(){
        // postInvalidate lets animator callbacks ask for a redraw without being on the UI thread.
        if(getTarget()!=null)
            getTarget().postInvalidate();
    }
}
