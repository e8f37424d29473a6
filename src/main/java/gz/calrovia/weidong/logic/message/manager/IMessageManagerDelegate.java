/*
 * Empty marker interface with no methods to implement.
 */
package gz.calrovia.weidong.logic.message.manager;

public interface IMessageManagerDelegate {
}
