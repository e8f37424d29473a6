package gz.calrovia.pedometer.db;

import gz.calrovia.pedometer.model.DeviceBinding;

import java.util.ArrayList;
import java.util.List;

/** Bindings of devices to accounts (one row per binding id). */
public class BindingDao {

	private final RecordTable<DeviceBinding> table;

	BindingDao(DataManager manager) {
		table = new RecordTable<DeviceBinding>(manager, "binding", DeviceBinding.class);
	}

	public void saveBinding(DeviceBinding binding) {
		table.save(binding.getId(), binding.getAccountId(), binding, true);
	}

	public void save(DeviceBinding binding) {
		saveBinding(binding);
	}

	public List<DeviceBinding> findByAccount(String accountId) {
		return table.findByUser(accountId);
	}

	/** The first binding of the account, null without one. */
	public DeviceBinding findBinding(String accountId) {
		List<DeviceBinding> list = table.findByUser(accountId);
		return list.isEmpty() ? null : list.get(0);
	}

	/** The binding of this device to this account, null without one. */
	public DeviceBinding getBinding(String deviceId, String accountId) {
		for (DeviceBinding binding : table.findByUser(accountId)) {
			if (deviceId != null && deviceId.equals(binding.getDeviceId())) {
				return binding;
			}
		}
		return null;
	}

	/** Removes every binding of the device. */
	public void deleteBindings(String deviceId) {
		List<String> ids = new ArrayList<String>();
		for (DeviceBinding binding : table.findAll()) {
			if (deviceId != null && deviceId.equals(binding.getDeviceId())) {
				ids.add(binding.getId());
			}
		}
		for (String id : ids) {
			table.delete(id);
		}
	}

	public void deleteAll() {
		table.deleteAll();
	}
}
