/*
 * Callback that hands a single integer value to its implementer.
 */
package gz.calrovia.weidong.logic.step.manager;

public interface IntValueListener {

	/**
	 * 单个整数值接收
	 */
	public void onStepValueReceived(int value);
	
}
