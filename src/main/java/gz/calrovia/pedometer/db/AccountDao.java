package gz.calrovia.pedometer.db;

import gz.calrovia.pedometer.model.Account;

/** Accounts that logged in on this phone, by user id. */
public class AccountDao {

	private final RecordTable<Account> table;

	AccountDao(DataManager manager) {
		table = new RecordTable<Account>(manager, "account", Account.class);
	}

	public Account getUser(String userId) {
		return userId == null ? null : table.find(userId);
	}

	public void saveUser(String userId, Account account) {
		table.save(userId, userId, account, true);
	}

	public Account get(String accountId) {
		return getUser(accountId);
	}

	public Account getAccount(String accountId) {
		return getUser(accountId);
	}

	/** Saves the account under its id. */
	public void save(Account account) {
		saveUser(account.getId(), account);
	}
}
