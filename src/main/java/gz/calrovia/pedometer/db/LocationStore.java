/*
 * Stores GPS fixes as rows marked not yet uploaded, each under the account of the fix.
 */
package gz.calrovia.pedometer.db;

import gz.calrovia.pedometer.model.LocationDataOrigin;
import gz.calrovia.pedometer.util.AccountUtil;

/** GPS fixes of runs, stored for their owner until uploaded. */
public class LocationStore {

	private final RecordTable<LocationDataOrigin> table;

	LocationStore(DataManager manager) {
		table = new RecordTable<LocationDataOrigin>(manager, "location", LocationDataOrigin.class);
	}

	public void insertLocation(LocationDataOrigin origin) {
		// Takes a new generated id on every call, so saving the same fix twice adds a second row
		// instead of replacing the first.
		table.save(AccountUtil.generateId(), origin.getAccountId(), origin, false);
	}

	public void saveLocation(LocationDataOrigin origin) {
		insertLocation(origin);
	}
}
