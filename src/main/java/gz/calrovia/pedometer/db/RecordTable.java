/*
 * Stores one kind of record as Gson JSON rows in a "records" table shared by all kinds, each row
 * tagged with its kind, id, owner, synced flag and save time. Every query, update and delete here
 * filters on kind, so tables of different kinds never touch each other's rows. Reads go through
 * query, which decodes each row's JSON into type.
 */
package gz.calrovia.pedometer.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * One kind of record of the older pedometer app, kept as JSON rows in the shared "records" table
 * with the owner (user/account id) and whether the record reached the server.
 */
public class RecordTable<T> {

	private static final Gson GSON = new Gson();

	private final DataManager manager;
	private final String kind;
	private final Class<T> type;

	RecordTable(DataManager manager, String kind, Class<T> type) {
		this.manager = manager;
		this.kind = kind;
		this.type = type;
	}

	private SQLiteDatabase db() {
		return manager.getDatabase();
	}

	/** Saves (or replaces) the record stored under id. */
	public void save(String id, String userId, T record, boolean synced) {
		// CONFLICT_REPLACE removes any row that clashes on a unique constraint before inserting,
		// so saving again refreshes json, synced and the save time instead of failing.
		ContentValues values = new ContentValues();
		values.put("kind", kind);
		values.put("id", id);
		values.put("user_id", userId);
		values.put("synced", synced ? 1 : 0);
		values.put("json", GSON.toJson(record));
		// The save time is the sort key of query, so a saved-again record moves to the end of
		// every list.
		values.put("saved", System.currentTimeMillis());
		db().insertWithOnConflict("records", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public T find(String id) {
		List<T> list = query("kind=? AND id=?", new String[] { kind, id });
		return list.isEmpty() ? null : list.get(0);
	}

	public List<T> findByUser(String userId) {
		// String.valueOf sends a null userId as the text "null" rather than as a null bind
		// argument.
		return query("kind=? AND user_id=?", new String[] { kind, String.valueOf(userId) });
	}

	public List<T> findUnsynced(String userId) {
		return query("kind=? AND user_id=? AND synced=0", new String[] { kind, String.valueOf(userId) });
	}

	public List<T> findAll() {
		return query("kind=?", new String[] { kind });
	}

	public void setSynced(String id) {
		ContentValues values = new ContentValues();
		values.put("synced", 1);
		db().update("records", values, "kind=? AND id=?", new String[] { kind, id });
	}

	public void delete(String id) {
		db().delete("records", "kind=? AND id=?", new String[] { kind, id });
	}

	public void deleteAll() {
		db().delete("records", "kind=?", new String[] { kind });
	}

	private List<T> query(String where, String[] args) {
		List<T> list = new ArrayList<T>();
		// Only the json column is read; ascending "saved" order gives oldest-saved first.
		Cursor c = db().query("records", new String[] { "json" }, where, args, null, null, "saved");
		try {
			while (c.moveToNext()) {
				list.add(GSON.fromJson(c.getString(0), type));
			}
		} finally {
			// Closing in finally releases the cursor even when Gson throws on a malformed row.
			c.close();
		}
		return list;
	}
}
