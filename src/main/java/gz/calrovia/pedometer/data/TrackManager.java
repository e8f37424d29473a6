package gz.calrovia.pedometer.data;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.db.RecordTable;
import gz.calrovia.pedometer.model.UserRunData;

import java.util.List;

/** GPS runs (tracks) kept on the phone, for the logged-in account. */
public class TrackManager {

	private final RecordTable<UserRunData> runs;

	public TrackManager(RecordTable<UserRunData> runs) {
		this.runs = runs;
	}

	private static String accountId() {
		return CalroviaApplication.dataStore.getAccountId();
	}

	/** Runs of the logged-in account. */
	public List<UserRunData> queryTracks() {
		return runs.findByUser(accountId());
	}

	/** Runs of every account on this phone. */
	public List<UserRunData> queryAllTracks() {
		return runs.findAll();
	}

	public void saveTracks(List<UserRunData> tracks, boolean synced) {
		for (UserRunData track : tracks) {
			runs.save(track.getId(), track.getAccountId(), track, synced);
		}
	}

	public void deleteTrack(String id) {
		runs.delete(id);
	}
}
