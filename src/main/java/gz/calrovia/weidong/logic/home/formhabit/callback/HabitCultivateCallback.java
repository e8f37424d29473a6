/*
 * Callback contract for a habit-cultivation fetch: one method receives the loaded bean, and the
 * other signals failure with no detail.
 */
package gz.calrovia.weidong.logic.home.formhabit.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import gz.calrovia.weidong.logic.home.formhabit.protocol.bean.HabitCulitvateBean;

public interface HabitCultivateCallback extends LogicCallback{

    public void onCultivateLoaded(HabitCulitvateBean response);
    public void onCultivateFailed();
}
