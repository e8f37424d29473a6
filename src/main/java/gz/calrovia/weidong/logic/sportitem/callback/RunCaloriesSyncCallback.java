package gz.calrovia.weidong.logic.sportitem.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import gz.calrovia.weidong.logic.sportitem.database.module.RunCalories;

import java.util.List;

/**
 * Result of pulling run calories from the server.
 */
public interface RunCaloriesSyncCallback extends LogicCallback {
    void onSuccess(List<RunCalories> caloriesList);

    void onFail(String msg, int code);
}
