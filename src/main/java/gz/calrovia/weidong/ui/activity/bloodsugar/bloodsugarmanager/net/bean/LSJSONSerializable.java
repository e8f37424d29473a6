/*
 * Empty marker interface with no methods; implementing it adds no behavior.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.bean;

public interface LSJSONSerializable {
}
