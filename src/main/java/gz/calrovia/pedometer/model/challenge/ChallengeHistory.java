/*
 * Holds one pair's running challenge tally between a main and a secondary member: win and lose
 * counts, a total, two winning-streak counters and an isWin flag, plus timestamps, display names
 * and avatar URLs. Every member is plain state read and written through accessors. No method
 * derives one field from another, so keeping win, lose and total_times consistent is the caller's
 * job.
 */
package gz.calrovia.pedometer.model.challenge;

public class ChallengeHistory {
	private String id;
	private String mainMemberId;
	private String secondaryMemberId;
	/**
	 * The int counters start at 0, so a new instance reads as no games played, while every String
	 * field starts null.
	 */
	private int win = 0;
	private int lose = 0;
	private int totalTimes = 0;
	private String created;
	private String updateTime;
	private String mainHeadimgurl;
	private String secondaryHeadimgurl;
	private String mainMemberName;
	private String secondaryMemberName;
	private int winningStreakHistory = 0;
	private int winningStreakPresent = 0;
	private int isWin = 0;

	public String getCreated() {
		return created;
	}

	public String getId() {
		return id;
	}

	public int getIsWin() {
		return isWin;
	}

	public int getLose() {
		return lose;
	}

	/**
	 * Accessors use snake_case names that differ from the fields, so JavaBeans-based tools see a
	 * property called main_headingurl, not mainHeadimgurl. Renaming an accessor changes that
	 * exposed key even though the field stays the same.
	 */
	public String getMain_headingurl() {
		return mainHeadimgurl;
	}

	public String getMain_member_id() {
		return mainMemberId;
	}

	public String getMain_member_name() {
		return mainMemberName;
	}

	public String getSecondary_headingurl() {
		return secondaryHeadimgurl;
	}

	public String getSecondary_member_id() {
		return secondaryMemberId;
	}

	public String getSecondary_member_name() {
		return secondaryMemberName;
	}

	/**
	 * Read straight from the field. No check ties it to win plus lose: with win 3 and lose 2 it
	 * still returns whatever the setter last stored.
	 */
	public int getTotal_times() {
		return totalTimes;
	}

	public String getUpdate_time() {
		return updateTime;
	}

	public int getWin() {
		return win;
	}

	public int getWinningStreakHistory() {
		return winningStreakHistory;
	}

	public int getWinningStreakPresent() {
		return winningStreakPresent;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsWin(int isWin) {
		this.isWin = isWin;
	}

	public void setLose(int lose) {
		this.lose = lose;
	}

	public void setMain_headingurl(String mainHeadimgurl) {
		this.mainHeadimgurl = mainHeadimgurl;
	}

	public void setMain_member_id(String mainMemberId) {
		this.mainMemberId = mainMemberId;
	}

	public void setMain_member_name(String mainMemberName) {
		this.mainMemberName = mainMemberName;
	}

	public void setSecondary_headingurl(String secondaryHeadimgurl) {
		this.secondaryHeadimgurl = secondaryHeadimgurl;
	}

	public void setSecondary_member_id(String secondaryMemberId) {
		this.secondaryMemberId = secondaryMemberId;
	}

	public void setSecondary_member_name(String secondaryMemberName) {
		this.secondaryMemberName = secondaryMemberName;
	}

	public void setTotal_times(int totalTimes) {
		this.totalTimes = totalTimes;
	}

	public void setUpdate_time(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setWin(int win) {
		this.win = win;
	}

	public void setWinningStreakHistory(int winningStreakHistory) {
		this.winningStreakHistory = winningStreakHistory;
	}

	public void setWinningStreakPresent(int winningStreakPresent) {
		this.winningStreakPresent = winningStreakPresent;
	}

	@Override
	public String toString() {
		// The text covers id, the two member ids, win, lose, total_times, both timestamps, both
		// avatar URLs and both names, keyed by the snake_case accessor names. The streak counters
		// and isWin do not appear.
		return "ChallengeHistory [id=" + id + ", main_member_id="
				+ mainMemberId + ", secondary_member_id="
				+ secondaryMemberId + ", win=" + win + ", lose=" + lose
				+ ", total_times=" + totalTimes + ", created=" + created
				+ ", update_time=" + updateTime + ", main_headingurl="
				+ mainHeadimgurl + ", secondary_headingurl="
				+ secondaryHeadimgurl + ", main_member_name="
				+ mainMemberName + ", secondary_member_name="
				+ secondaryMemberName + "]";
	}
}
