/*
 * Listener told that run records changed; the callback carries no details.
 */
package gz.calrovia.weidong.logic.sportitem.manager;

public interface ISportItemObserver {
    /**
     * 跑步记录改变监听
     * onSportItemChange
     */
    void onSportItemChange();
}
