/*
 * Base row type for the health list: each subclass returns a fixed item type, and compareTo orders
 * rows by that number, so sorting puts rows in ascending type order.
 */
package gz.calrovia.weidong.ui.activity.healthlife;

import android.support.annotation.NonNull;

/**
 * Description : 首页item
 */

public abstract class HealthLifeItem implements Comparable {
    @Override
    public int compareTo(@NonNull Object o) {
        // Casts without a check, so comparing with an object of any other class throws
        // ClassCastException.
        HealthLifeItem item = (HealthLifeItem) o;
        return compareByType(item);
    }

    public int compareByType(@NonNull HealthLifeItem item) {
        if (this.getItemType() == item.getItemType()) {
            return 0;
        } else if (this.getItemType() > item.getItemType()) {
            return 1;
        } else {
            return -1;
        }
    }


    public abstract int getItemType();
}
