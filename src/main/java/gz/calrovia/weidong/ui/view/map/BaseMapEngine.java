/*
 * Stores the touch listener that subclasses such as AMapEngine forward raw map touches to.
 */
package gz.calrovia.weidong.ui.view.map;

public abstract class BaseMapEngine implements MapEngine {

    protected LSMapView.OnMapTouchListener touchListener;

    public void setTouchListener(LSMapView.OnMapTouchListener touchListener) {
        this.touchListener = touchListener;
    }
}
