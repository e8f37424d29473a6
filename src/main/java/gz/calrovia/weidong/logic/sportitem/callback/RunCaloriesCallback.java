package gz.calrovia.weidong.logic.sportitem.callback;

import android.support.annotation.Nullable;

import gz.calrovia.weidong.logic.sportitem.database.module.RunCalories;

/**
 * The calories of one sport item, or null when none are stored.
 */
public interface RunCaloriesCallback {
    void onResult(@Nullable RunCalories calories);
}
