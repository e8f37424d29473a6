package gz.calrovia.weidong.ui.view.map.overlay;

import com.amap.api.maps.model.Marker;

/**
 * Only an AMap Marker target responds. Any other target reads as hidden, and setVisible ignores
 * it.
 */
public class MarkerOverlay {
    private Object target;

    public MarkerOverlay(Object target) {
        this.target = target;
    }

    public boolean isVisible() {
        if (target instanceof Marker) {
            return ((Marker) target).isVisible();
        }
        return false;
    }

    public void setVisible(boolean visible) {
        if (target instanceof Marker) {
            ((Marker) target).setVisible(visible);
        }
    }

}
