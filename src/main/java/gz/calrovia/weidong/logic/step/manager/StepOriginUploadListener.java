package gz.calrovia.weidong.logic.step.manager;

/**
 * Callback that reports an upload state as an integer.
 */
public interface StepOriginUploadListener {

	public void onStepOriginUploadState(int state);
}
