/*
 * Marker interface with no members that BpRecord implements.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.bean;

public interface LSJSONSerializable {
}
