/*
 * Wraps a map shape so its visibility can be controlled; AMapEngine passes in a Polygon or a
 * Polyline. isVisible reads only a Polygon, so it returns false for a Polyline or a null target,
 * while setVisible applies to both kinds and ignores null.
 */
package gz.calrovia.weidong.ui.view.map.overlay;

import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;

public class ShapeOverlay {

    private Object target;

    public ShapeOverlay(Object target) {
        this.target = target;
    }

    public boolean isVisible() {
        if (target == null) {
            return false;
        }
        boolean visible = false;
        if (target instanceof Polygon) {
            visible = ((Polygon) target).isVisible();
        }
        return visible;
    }

    public void setVisible(boolean visible) {
        if (target == null) {
            return;
        }
        if (target instanceof Polygon) {
            ((Polygon) target).setVisible(visible);
        }
        if (target instanceof Polyline) {
            ((Polyline) target).setVisible(visible);
        }
    }
}
