/*
 * Keeps messages under their message id, grouped by member id, and marks them synced when saved.
 */
package gz.calrovia.pedometer.db;

import gz.calrovia.pedometer.model.Message;

import java.util.List;

/** Messages already read, kept per member. */
public class MessageDao {

	private final RecordTable<Message> table;

	MessageDao(DataManager manager) {
		table = new RecordTable<Message>(manager, "message", Message.class);
	}

	public List<Message> findMessages(String memberId) {
		return table.findByUser(memberId);
	}

	public void saveMessages(List<Message> messages) {
		for (Message message : messages) {
			// Each message is saved on its own, so an empty list writes nothing.
			table.save(message.getId(), message.getMemberId(), message, true);
		}
	}
}
