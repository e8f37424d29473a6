/*
 * Groups an account id with a nickname, an open id, an access token, an int login type and an int
 * deleted marker as plain mutable fields. Strings default to empty and ints to 0, so a
 * default-constructed instance returns no null.
 */
package gz.calrovia.pedometer.model;

public class AccountBinding {

	private String accountId = "";
	private String nickname = "";
	private String openId = "";
	private String accessToken = "";
	private int loginType;
	private int deleted;

	public AccountBinding() {

	}

	/**
	 * Arguments map one to one, in declaration order, onto the fields; nulls passed here are
	 * stored as is.
	 */
	public AccountBinding(String accountId, String nickname, String openId,
			String accessToken, int loginType, int deleted) {
		this.accountId = accountId;
		this.nickname = nickname;
		this.openId = openId;
		this.accessToken = accessToken;
		this.loginType = loginType;
		this.deleted = deleted;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getAccountId() {
		return accountId;
	}

	public int getDeleted() {
		return deleted;
	}

	public int getLoginType() {
		return loginType;
	}

	public String getNickname() {
		return nickname;
	}

	public String getOpenId() {
		return openId;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	/**
	 * Names every field and ends with two line breaks, so successive dumps are separated by a
	 * blank line.
	 */
	@Override
	public String toString() {
		return "AccountBinding [accountId=" + accountId + ", nickname="
				+ nickname + ", openId=" + openId + ", accessToken="
				+ accessToken + ", loginType=" + loginType + ", deleted="
				+ deleted + "]\n\n";
	}

}
