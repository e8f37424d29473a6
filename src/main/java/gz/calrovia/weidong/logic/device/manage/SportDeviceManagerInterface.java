/*
 * Declares no methods, so implementing it adds no obligations to a class.
 */
package gz.calrovia.weidong.logic.device.manage;

public interface SportDeviceManagerInterface {
}
