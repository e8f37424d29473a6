/*
 * Contract for the step manager: syncing hourly pedometer records through a delegate, uploading
 * records, and adding or removing record-change observers.
 */
package gz.calrovia.weidong.logic.step.manager;

public interface IStepManagerInterface {

	public void syncPedometerRecordsHourly(String date, long memberId, int syncType, IStepManagerDelegate delegate);

	public void uploadpedometerrecord();

	public void addStepRecordObserver(IStepRecordObserver stepRecordObserver);

	public void removeStepRecordObserver(IStepRecordObserver stepRecordObserver);
}
