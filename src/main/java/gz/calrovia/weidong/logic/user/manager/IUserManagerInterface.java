/*
 * Reads or sets a member's step target, reporting results through an IUserTargetStepDelegate.
 */
package gz.calrovia.weidong.logic.user.manager;

public interface IUserManagerInterface {

    void getTargetStep(long memberId, IUserTargetStepDelegate iStepManagerDelegate);

    void setTargetStep(long memberId, int targetStep, IUserTargetStepDelegate iStepManagerDelegate);
}
