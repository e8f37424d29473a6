/*
 * Reads and writes stored devices by their id. Most methods are aliases of findDevice or
 * saveDevice under other names.
 */
package gz.calrovia.pedometer.db;

import gz.calrovia.pedometer.model.Device;

import java.util.List;

/** Devices (bands, scales) known to the older pedometer app, by device id. */
public class DeviceDao {

	private final RecordTable<Device> table;

	DeviceDao(DataManager manager) {
		table = new RecordTable<Device>(manager, "device", Device.class);
	}

	public Device findDevice(String deviceId) {
		// A null id returns null without touching the table.
		return deviceId == null ? null : table.find(deviceId);
	}

	public Device getDevice(String deviceId) {
		return findDevice(deviceId);
	}

	public Device getDeviceById(String deviceId) {
		return findDevice(deviceId);
	}

	public void saveDevice(Device device) {
		// Saved with a null owner and marked synced, so devices cannot be listed per account, only
		// by id or all together through findAll.
		table.save(device.getId(), null, device, true);
	}

	public void save(Device device) {
		saveDevice(device);
	}

	public void updateDevice(Device device) {
		saveDevice(device);
	}

	public void deleteDevice(String deviceId) {
		table.delete(deviceId);
	}

	public void deleteAll() {
		table.deleteAll();
	}

	public List<Device> findAll() {
		return table.findAll();
	}
}
