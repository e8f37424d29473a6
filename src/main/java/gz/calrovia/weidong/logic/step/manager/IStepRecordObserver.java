/*
 * Listener notified, with no arguments, when stored step records change.
 */
package gz.calrovia.weidong.logic.step.manager;

public interface IStepRecordObserver {
	/**
	 * 当计步记录存储、删除、更新时回调
	 */
	public void onStepRecordChange();
}
