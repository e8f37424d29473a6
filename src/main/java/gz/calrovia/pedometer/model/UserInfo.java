package gz.calrovia.pedometer.model;

/** A user bound to a Wi-Fi scale, as the scale's user list gives it. */
public class UserInfo {

	private String accountId;
	private String name;

	public UserInfo() {
	}

	public UserInfo(String accountId, String name) {
		this.accountId = accountId;
		this.name = name;
	}

	public String getAccountId() {
		return accountId;
	}

	public String getName() {
		return name;
	}
}
