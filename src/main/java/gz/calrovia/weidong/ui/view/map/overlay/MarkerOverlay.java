package gz.calrovia.weidong.ui.view.map.overlay;

import com.amap.api.maps.model.Marker;

/**
 * Only an AMap Marker target responds. Any other target reads as hidden, and setVisible2 ignores
 * it.
 */
public class MarkerOverlay {
    private Object target;

    public MarkerOverlay(Object target) {
        this.target = target;
    }

    public boolean isVisible2() {
        if (target instanceof Marker) {
            return ((Marker) target).isVisible();
        }
        return false;
    }

    public void setVisible2(boolean visible) {
        if (target instanceof Marker) {
            ((Marker) target).setVisible(visible);
        }
    }

}
