package gz.calrovia.weidong.logic.step.manager;

/**
 * Notification that carries no data and signals that step records changed.
 */
public interface StepRecordObserver {
	
	public void onStepRecordChanged();
}
