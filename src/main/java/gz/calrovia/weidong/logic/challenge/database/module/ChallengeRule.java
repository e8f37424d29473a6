/*
 * Holds one challenge rule as a serializable bean: its id, linked record id, category, target,
 * display icons, time window, cost and reward. Rules are built through the constructors and
 * setters, or from a JSONObject by parseFromJson, which copies each JSON key into its field
 * through the setters. checkDataValidity then checks that required fields are non-empty or
 * positive before a rule is used. getIndicatorString turns an indicator code into its unit label,
 * and the integer constants name the codes stored in type, targetType, indicator and
 * indicatorType.
 */
package gz.calrovia.weidong.logic.challenge.database.module;

import com.calrovia.common.JsonUtil;
import com.calrovia.common.StringUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 挑战规则表
 */

public class ChallengeRule implements Serializable {
	private static final long serialVersionUID = 1;
	/**
	 * Values repeat across the constant groups (NUMBER_SUM, STEP, TARGETTYPE_TOTAL and
	 * INDICATOR_TYPE_DEFAULT are all 1), so compare a field only against the group that belongs to
	 * it.
	 */
	public static final int NUMBER_SUM = 1; // 总次数
	public static final int NUMBER_DAY = 2; // 单日次数
	public static final int STEP = 1; // 运动方式
	public static final int DISTANCE = 2; // 运动方式
	public static final int CALORIE = 3; // 运动方式
	public static final int CONTINUOUS_TIMES = 6; // 连续天数
	public static final int	SLEEP_COUNT = 4; // 睡眠次数
	public static final int	SLEEP_TIME_BEFORE = 5; // 睡眠时间
	public static final int HEARTRATE_ALL = 7; // 心跳总次数
	public static final int HEARTRATE_BURNING= 8; // 心跳燃脂
	public static final int HEARTRATE_ENDURANCE = 9; // 心跳耐力
	public static final int HEARTRATE_LIMIT = 10; // 心跳极限
	public static final int	HEARTRATE_HIGH_BURNING = 11; // 心跳高效率燃脂
	/*
	 * 目标类型：1 总目标，2每日目标
	 */
	public static final int	TARGETTYPE_TOTAL = 1;
	public static final int	TARGETTYPE_EVERYDAY = 2;
	
	/*挑战规则训练方式
	 * 1-默认计步
	 * 2-早睡早起挑战
	 * 3-竞步挑战赛：步行
	 * 4-竞步挑战赛：跑步
	 * 5-竞步挑战赛：骑行
	 */
	public static final int	INDICATOR_TYPE_DEFAULT = 1;
	public static final int	INDICATOR_TYPE_EARLY_SLEEP = 2;
	public static final int	INDICATOR_TYPE_SPORT_WALK = 3;
	public static final int	INDICATOR_TYPE_SPORT_RUN = 4;
	public static final int	INDICATOR_TYPE_SPORT_RIDING = 5;
	public static final int	INDICATOR_TYPE_EQUIVALENT_STEP = 7;
	/**达标要求指标 1-总步数 2-总公里数 3-总卡路里数*/
	public static final int indicator_step = 1;
	public static final int indicator_km = 2;
	public static final int indicator_calories = 3;
	
	private Long challengeRuleId;
	private Long challengeRecordId;
	private Integer type;// 挑战分类
	private Long targetType;// 目标类型
	private String name;// 名字
	private String iconSuccess;// 成功icon
	private String iconFailed;// 失败icon
	private String iconNotFinish;// 进行中icon

	private String cover;// 封面
	private String desc;// 描述
	private Long beginDate;// 开始时间
	private Long endDate;// 结束时间
	private Long targetNumber; // 目标次数
	private Integer indicator;// 达标要求指标 1-总步数 2-总公里数 3-总卡路里数
	private Integer indicatorType; // 挑战训练方式
																		
	private Integer cost;// 消耗虚拟币
	private Integer bonus;// 报名获得虚拟币
	private String rule;
	private Long enrollingDeadLine; // 报名截止时间
	private Boolean isActivityRule;// 是否活动的挑战规则
	/**
	 * The no-arg and id-only constructors keep this default of 7, while the full constructor and
	 * parseFromJson overwrite it.
	 */
	private Integer continuiousDays = 7; // 连续n天
	
	/**
	 * Defaults to false and is read and written through both isNew/setNew and getIsNew/setIsNew.
	 */
	private Boolean isNew = false;

	/**
	 * parseFromJson never sets this field, so rules built from JSON keep it null until setSorts is
	 * called.
	 */
	private Long sorts; // 排序

	public ChallengeRule() {
	}

	public ChallengeRule(Long challengeRuleId) {
		this.challengeRuleId = challengeRuleId;
	}

	/**
	 * Copies every argument as given, so a null continuiousDays or isNew replaces the field
	 * defaults.
	 */
	public ChallengeRule(Long challengeRuleId, Long challengeRecordId, Integer type, Long targetType, String name,
			String iconSuccess, String iconFailed, String iconNotFinish, String cover, String desc, Long beginDate,
			Long endDate, Long targetNumber, Integer indicator, Integer indicatorType,
			Integer cost, Integer bonus, String rule, Long enrollingDeadLine, Boolean isActivityRule,
			Integer continuiousDays, Boolean isNew, Long sorts) {
		this.challengeRuleId = challengeRuleId;
		this.challengeRecordId = challengeRecordId;
		this.type = type;
		this.targetType = targetType;
		this.name = name;
		this.iconSuccess = iconSuccess;
		this.iconFailed = iconFailed;
		this.iconNotFinish = iconNotFinish;
		this.cover = cover;
		this.desc = desc;
		this.beginDate = beginDate;
		this.endDate = endDate;
		this.targetNumber = targetNumber;
		this.indicator = indicator;
		this.indicatorType = indicatorType;
		this.cost = cost;
		this.bonus = bonus;
		this.rule = rule;
		this.enrollingDeadLine = enrollingDeadLine;
		this.isActivityRule = isActivityRule;
		this.continuiousDays = continuiousDays;
		this.isNew = isNew;
		this.sorts = sorts;
	}

	/**
	 * Unboxes type, so calling this before type is set throws NullPointerException;
	 * checkDataValidity calls it.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Unboxes continuiousDays, which is null only if a null was passed in through a constructor or
	 * the boxed setter.
	 */
	public int getContinuiousDays() {
		return continuiousDays;
	}

	public void setContinuiousDays(int continuiousDays) {
		this.continuiousDays = continuiousDays;
	}
	
	@Override
	public boolean equals(Object o) {
		if (o instanceof ChallengeRule) {
			ChallengeRule item = (ChallengeRule) o;
			long targetId = item.getChallengeRuleId();
			long myId = getChallengeRuleId();
			if (targetId == myId) {
				return true;
			}
		}
		// Reached for arguments that are not ChallengeRule and for differing ids, where only the
		// same instance counts as equal.
		return super.equals(o);
	}

	public Long getChallengeRuleId() {
		return challengeRuleId;
	}

	public void setChallengeRuleId(Long challengeRuleId) {
		this.challengeRuleId = challengeRuleId;
	}

	public Long getChallengeRecordId() {
		return this.challengeRecordId;
	}

	public void setChallengeRecordId(Long challengeRecordId) {
		this.challengeRecordId = challengeRecordId;
	}

	public Long getTargetType() {
		return this.targetType;
	}

	public void setTargetType(Long targetType) {
		this.targetType = targetType;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconSuccess() {
		return this.iconSuccess;
	}

	public void setIconSuccess(String iconSuccess) {
		this.iconSuccess = iconSuccess;
	}

	public String getIconFailed() {
		return this.iconFailed;
	}

	public void setIconFailed(String iconFailed) {
		this.iconFailed = iconFailed;
	}

	public String getIconNotFinish() {
		return this.iconNotFinish;
	}

	public void setIconNotFinish(String iconNotFinish) {
		this.iconNotFinish = iconNotFinish;
	}

	public String getCover() {
		return this.cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getDesc() {
		return this.desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public Long getBeginDate() {
		return this.beginDate;
	}

	public void setBeginDate(Long beginDate) {
		this.beginDate = beginDate;
	}

	public Long getEndDate() {
		return this.endDate;
	}

	public void setEndDate(Long endDate) {
		this.endDate = endDate;
	}

	public Long getTargetNumber() {
		return this.targetNumber;
	}

	public void setTargetNumber(Long targetNumber) {
		this.targetNumber = targetNumber;
	}

	public Integer getIndicator() {
		return this.indicator;
	}

	public void setIndicator(Integer indicator) {
		this.indicator = indicator;
	}

	public Integer getCost() {
		return this.cost;
	}

	public void setCost(Integer cost) {
		this.cost = cost;
	}

	public Integer getBonus() {
		return this.bonus;
	}

	public void setBonus(Integer bonus) {
		this.bonus = bonus;
	}

	public String getRule() {
		return this.rule;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	public Long getEnrollingDeadLine() {
		return this.enrollingDeadLine;
	}

	public void setEnrollingDeadLine(Long enrollingDeadLine) {
		this.enrollingDeadLine = enrollingDeadLine;
	}

	public Boolean getIsActivityRule() {
		return this.isActivityRule;
	}

	public void setIsActivityRule(Boolean isActivityRule) {
		this.isActivityRule = isActivityRule;
	}

	public Boolean isNew() {
		return this.isNew;
	}

	public void setNew(Boolean isNew) {
		this.isNew = isNew;
	}

	/**
	 * A missing indicatorType reads as 1, INDICATOR_TYPE_DEFAULT, so callers and checkDataValidity
	 * never see null from this getter.
	 */
	public Integer getIndicatorType() {
		if (indicatorType == null)
			return 1;
		return this.indicatorType;
	}

	public void setIndicatorType(Integer indicatorType) {
		this.indicatorType = indicatorType;
	}

	/**
	 * Returns null for a null object and otherwise fills a new rule key by key. What each JsonUtil
	 * getter returns for an absent key decides which fields stay unset.
	 */
	public static ChallengeRule parseFromJson(JSONObject json) {
		if (json == null)
			return null;

		ChallengeRule challenge = new ChallengeRule();
		
		challenge.setChallengeRuleId(JsonUtil.getLong(json, "challengeRuleId"));
		challenge.setChallengeRecordId(JsonUtil.getLong(json, "challengeRecordId"));
		challenge.setType(JsonUtil.getInt(json, "type"));
		challenge.setTargetType(JsonUtil.getLong(json, "targetType"));
		challenge.setName(JsonUtil.getString(json, "name"));
		challenge.setIconSuccess(JsonUtil.getString(json, "iconSuccess"));
		challenge.setIconFailed(JsonUtil.getString(json, "iconFailed"));
		challenge.setIconNotFinish(JsonUtil.getString(json, "iconNotFinish"));
		challenge.setCover(JsonUtil.getString(json, "cover"));
		challenge.setDesc(JsonUtil.getString(json, "desc"));
		challenge.setBeginDate(JsonUtil.getLong(json, "beginDate"));
		challenge.setEndDate(JsonUtil.getLong(json, "endDate"));
		challenge.setTargetNumber(JsonUtil.getLong(json, "targetNumber"));
		challenge.setIndicator(JsonUtil.getInt(json, "indicator"));
		challenge.setIndicatorType(JsonUtil.getInt(json, "indicatorType"));
		challenge.setCost(JsonUtil.getInt(json, "cost"));
		challenge.setBonus(JsonUtil.getInt(json, "bonus"));
		challenge.setRule(JsonUtil.getString(json, "rule"));
		// The JSON key here is enrollDeadline, which differs from the field name
		// enrollingDeadLine.
		challenge.setEnrollingDeadLine(JsonUtil.getLong(json, "enrollDeadline"));
		challenge.setIsActivityRule(JsonUtil.getBoolean(json, "isActivityRule"));
		// The JSON key is spelled continuousDays, and its value replaces the default of 7.
		challenge.setContinuiousDays(JsonUtil.getInt(json, "continuousDays"));
		challenge.setNew(JsonUtil.getBoolean(json, "isNew"));

		return challenge;
	}

	/**
	 * Checks run in order and stop at the first failing one. Each getter is unboxed for its
	 * comparison, so a null in a checked field throws NullPointerException instead of returning
	 * false, unless an earlier check has already returned. Example: name "Walk", id 5, type 1,
	 * targetType 1, positive dates and indicator, cost 10 and bonus 0 pass until the last check,
	 * which returns false.
	 */
	public boolean checkDataValidity(boolean isNewData) {
		if (StringUtil.isEmpty(this.getName()) || this.getChallengeRuleId() <= 0) {
			return false;
		}
		if (this.getType() <= 0 || this.getTargetType() <= 0) {
			return false;

		}
		// indicatorType cannot fail here when it is unset, because its getter turns null into 1.
		if (this.getBeginDate() <= 0 || this.getEndDate() <= 0 || this.getIndicator() <= 0
				|| this.getIndicatorType() <= 0) {
			return false;
		}

		// Cost and bonus must both be strictly positive, so a rule with cost 0 is rejected.
		if (this.getCost() <= 0 || this.getBonus() <= 0) {
			return false;
		}

		return true;

	}

	public Boolean getIsNew() {
		return isNew;
	}

	public void setIsNew(Boolean isNew) {
		this.isNew = isNew;
	}

	/**
	 * This boxed overload sits beside setType(int) and lets a null type be stored.
	 */
	public void setType(Integer type) {
		this.type = type;
	}

	/**
	 * This boxed overload sits beside setContinuiousDays(int) and can replace the default 7 with
	 * null.
	 */
	public void setContinuiousDays(Integer continuiousDays) {
		this.continuiousDays = continuiousDays;
	}

	public Long getSorts() {
		return sorts;
	}

	public void setSorts(Long sorts) {
		this.sorts = sorts;
	}

	/**
	 * Maps 1, 2 and 3 to the step, kilometre and kilocalorie labels and 4 to the hour label. Any
	 * other value, for example 9, leaves the empty string.
	 */
	public static String getIndicatorString(int indicator) {
		String str = "";
		switch (indicator) {
		case indicator_step:
			str = "步数";
			break;
		case indicator_km:
			str = "公里";
			break;
		case indicator_calories:
			str = "大卡";
			break;
		case 4:
			str = "小时";
			break;
		default:
			break;
		}
		return str;
	}

}
