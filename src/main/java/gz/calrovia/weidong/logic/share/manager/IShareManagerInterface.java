/*
 * Empty interface declaring no methods.
 */
package gz.calrovia.weidong.logic.share.manager;

public interface IShareManagerInterface {
}
