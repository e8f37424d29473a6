package gz.calrovia.weidong.logic.step.manager;

/**
 * Lets observers register for, and unregister from, step record change notifications.
 */
public interface StepRecordObserverRegistry {

	public void addStepRecordObserver(StepRecordObserver observer);
	
	public void removeStepRecordObserver(StepRecordObserver observer);
}
