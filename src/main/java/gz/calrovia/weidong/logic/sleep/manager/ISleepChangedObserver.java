/*
 * Callback that is told when sleep data changes; it gets no arguments.
 */
package gz.calrovia.weidong.logic.sleep.manager;

public interface ISleepChangedObserver {
	void onSleepChanged();
}
