package gz.calrovia.pedometer.db;

import gz.calrovia.pedometer.model.Account;

/** Accounts that logged in on this phone, by user id. */
public class UserDao {

	private final RecordTable<Account> table;

	UserDao(DataManager manager) {
		table = new RecordTable<Account>(manager, "account", Account.class);
	}

	public Account getUser(String userId) {
		return userId == null ? null : table.find(userId);
	}

	public void saveUser(String userId, Account account) {
		table.save(userId, userId, account, true);
	}
}
