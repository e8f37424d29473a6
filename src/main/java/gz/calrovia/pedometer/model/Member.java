/*
 * Holds one member's profile: identity, body measurements, step and weight goals, points and
 * weekly trophy streak counters. Several String fields start as "": id, accountId, name,
 * weixinName, picture, headimgurl, pedometerSleepTs and pedometerSleepTw. birth, phone, created,
 * winning_streak_update_time and challengeUrl start as null. The full constructor sets every field
 * except weixinName, birth and phone, so those keep their initial values unless their setters are
 * called. The class has no behaviour beyond accessors and toString.
 */
package gz.calrovia.pedometer.model;

public class Member {
	private String id="";
	private String accountId="";
	private String name="";
	private String weixinName = "";
	private int age;
	private int sex=0;
	private double weight;
	private int height;
	private int waist;
	private int point;
	private String birth;
	private String phone;
	private String picture="";
	private int deleted;
	/**
	 * Stored as long, but the full constructor takes ts as an int, so a value built that way is
	 * limited to the int range; setTs accepts the full long range.
	 */
	private long ts;
	private String created;
	private String headimgurl="";
	private int pedometerGoal;
	private double weightGoal;
	private String pedometerSleepTs="";
	private String pedometerSleepTw="";
	/**
	 * The explicit 0 is the same as the int default; max_step_history below behaves the same way.
	 */
	private int winning_streak_present =0;
	private int is_win ;//(上一周)是否获得流动的奖杯 0：没上周点赞次数是0 还没获得 1：获得
	private int winning_streak_history;//“100%流动的奖杯”《连续获得的周数》
	private String winning_streak_update_time;
	private int max_step_history =0;
	private String challengeUrl;

	
	public Member() {
		 
	}
	
	/**
	 * Arguments are positional and many share a type, so a swap such as is_win and
	 * winning_streak_history (both int) compiles without error. weixinName stays "", and birth and
	 * phone stay null. Passing null for any String parameter replaces its "" default.
	 */
	public Member(String id, String accountId, String name, int age, int sex, double weight, int height, int waist,
			int point, String picture, int deleted, int ts, String created, String headimgurl, int pedometerGoal,double weightGoal,String pedometerSleepTs, 
			String pedometerSleepTw,int winning_streak_present ,int is_win,int winning_streak_history,String winning_streak_update_time,int max_step_history,String challengeUrl) {
		super();
		this.id = id;
		this.accountId = accountId;
		this.name = name;
		this.age = age;
		this.sex = sex;
		this.weight = weight;
		this.height = height;
		this.waist = waist;
		this.point = point;
		this.picture = picture;
		this.deleted = deleted;
		// The int argument widens to long here; a count of seconds or milliseconds beyond
		// 2147483647 cannot pass through this constructor.
		this.ts = ts;
		this.created = created;
		this.headimgurl = headimgurl;
		this.pedometerGoal = pedometerGoal;
		this.weightGoal = weightGoal;
		this.pedometerSleepTs = pedometerSleepTs;
		this.pedometerSleepTw = pedometerSleepTw;
		this.winning_streak_present = winning_streak_present;
		this.is_win = is_win;
		this.winning_streak_history = winning_streak_history;
		this.winning_streak_update_time = winning_streak_update_time;
		this.max_step_history = max_step_history;
		this.challengeUrl = challengeUrl;
	}

	public String getAccountId() {
		return accountId;
	}

	public int getAge() {
		return age;
	}

	public String getBirth() {
		return birth;
	}

	
	

	public String getChallengeUrl() {
		return challengeUrl;
	}

	public String getCreated() {
		return created;
	}

	public int getDeleted() {
		return deleted;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public int getHeight() {
		return height;
	}

	public String getId() {
		return id;
	}

	public int getIs_win() {
		return is_win;
	}

	public int getMax_step_history() {
		return max_step_history;
	}

	public String getName() {
		return name;
	}

	public int getPedometerGoal() {
		return pedometerGoal;
	}



	public String getPedometerSleepTs() {
		return pedometerSleepTs;
	}



	public String getPedometerSleepTw() {
		return pedometerSleepTw;
	}



	public String getPhone() {
		return phone;
	}



	public String getPicture() {
		return picture;
	}


	public int getPoint() {
		return point;
	}

	public int getSex() {
		return sex;
	}

	public long getTs() {
		return ts;
	}

	public int getWaist() {
		return waist;
	}

	public double getWeight() {
		return weight;
	}

	public double getWeightGoal() {
		return weightGoal;
	}

	/**
	 * Returns "" unless setWeixinName was called, because no constructor assigns this field.
	 */
	public String getWeixinName() {
		return weixinName;
	}

	public int getWinning_streak_history() {
		return winning_streak_history;
	}

	public int getWinning_streak_present() {
		return winning_streak_present;
	}

	public String getWinning_streak_update_time() {
		return winning_streak_update_time;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public void setChallengeUrl(String challengeUrl) {
		this.challengeUrl = challengeUrl;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIs_win(int is_win) {
		this.is_win = is_win;
	}

	public void setMax_step_history(int max_step_history) {
		this.max_step_history = max_step_history;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPedometerGoal(int pedometerGoal) {
		this.pedometerGoal = pedometerGoal;
	}



	public void setPedometerSleepTs(String pedometerSleepTs) {
		this.pedometerSleepTs = pedometerSleepTs;
	}



	public void setPedometerSleepTw(String pedometerSleepTw) {
		this.pedometerSleepTw = pedometerSleepTw;
	}



	public void setPhone(String phone) {
		this.phone = phone;
	}



	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setTs(long ts) {
		this.ts = ts;
	}

	public void setWaist(int waist) {
		this.waist = waist;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public void setWeightGoal(double weightGoal) {
		this.weightGoal = weightGoal;
	}

	public void setWeixinName(String weixinName) {
		this.weixinName = weixinName;
	}

	public void setWinning_streak_history(int winning_streak_history) {
		this.winning_streak_history = winning_streak_history;
	}

	public void setWinning_streak_present(int winning_streak_present) {
		this.winning_streak_present = winning_streak_present;
	}

	public void setWinning_streak_update_time(String winning_streak_update_time) {
		this.winning_streak_update_time = winning_streak_update_time;
	}

	/**
	 * weixinName, birth and phone are left out, so two members that differ only in those fields
	 * print the same.
	 */
	@Override
	public String toString() {
		return "Member [id=" + id + ", accountId=" + accountId + ", name=" + name + ", age=" + age + ", sex=" + sex
				+ ", weight=" + weight + ", height=" + height + ", waist=" + waist + ", point=" + point + ", picture="
				+ picture + ", deleted=" + deleted + ", ts=" + ts + ", created=" + created + ", headimgurl=" + headimgurl
				+ ", pedometerGoal=" + pedometerGoal + ", weightGoal=" + weightGoal + ", pedometerSleepTs=" + pedometerSleepTs
				+ ", pedometerSleepTw=" + pedometerSleepTw + ", winning_streak_present=" + winning_streak_present 
				+ ", is_win=" + is_win + ", winning_streak_history=" + winning_streak_history 
				+ ", winning_streak_update_time=" + winning_streak_update_time + ", max_step_history=" + max_step_history+ ", challengeUrl=" + challengeUrl + "]";
	}

	
	
}
