/*
 * Callbacks reporting whether a run record was deleted; the failure callback passes no message or
 * code, unlike the query delegate.
 */
package gz.calrovia.weidong.logic.sportitem.manager;

import com.calrovia.businesslogic.base.logicmanager.IBaseAppLogicManagerDelegate;

public interface IDeleteRunItemDelegate extends IBaseAppLogicManagerDelegate {
    /**
     * 跑步记录删除成功
     * onDeleteSportItemSuccess
     */
    void onDeleteSportItemSuccess();

    /**
     * 跑步记录删除失败
     * onDeleteSportItemFail
     */
    void onDeleteSportItemFail();
}
