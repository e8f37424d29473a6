/*
 * Deprecated mutable holder that stores a mood text and an images string under a weightId and a
 * userId. It also keeps Long created and updated times and flags for update, handling and
 * deletion. Setters and constructors store values as given.
 */
package gz.calrovia.weidong.logic.weight.database.module;

@Deprecated
public class WeightMoodRecord {

	private String weightId;
	private Long userId;
	private String mood;
	private String images;
	private Long created;
	private Long updated;
	private Boolean isUpdated;
	private Boolean handed;
	private Integer deleted;

	public WeightMoodRecord() {
	}

	/**
	 * Sets only weightId; checkDataValidity stays false until a positive userId is set.
	 */
	public WeightMoodRecord(String weightId) {
		this.weightId = weightId;
	}

	/**
	 * Assigns all nine fields in order with no checks.
	 */
	public WeightMoodRecord(String weightId, Long userId, String mood, String images, Long created, Long updated, Boolean isUpdated,
			Boolean handed, Integer deleted) {
		this.weightId = weightId;
		this.userId = userId;
		this.mood = mood;
		this.images = images;
		this.created = created;
		this.updated = updated;
		this.isUpdated = isUpdated;
		this.handed = handed;
		this.deleted = deleted;
	}

	public String getWeightId() {
		return weightId;
	}

	public void setWeightId(String weightId) {
		this.weightId = weightId;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getMood() {
		return mood;
	}

	public void setMood(String mood) {
		this.mood = mood;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public Long getCreated() {
		return created;
	}

	public void setCreated(Long created) {
		this.created = created;
	}

	public Long getUpdated() {
		return updated;
	}

	public void setUpdated(Long updated) {
		this.updated = updated;
	}

	public Boolean getIsUpdated() {
		return isUpdated;
	}

	public void setIsUpdated(Boolean isUpdated) {
		this.isUpdated = isUpdated;
	}

	public Boolean getHanded() {
		return handed;
	}

	public void setHanded(Boolean handed) {
		this.handed = handed;
	}

	public Integer getDeleted() {
		return deleted;
	}

	public void setDeleted(Integer deleted) {
		this.deleted = deleted;
	}

	/**
	 * Requires a non-null userId above zero and a non-null, non-empty weightId. For example,
	 * userId 0 or weightId "" gives false; mood and images are never checked.
	 */
	public boolean checkDataValidity(boolean needCheckUserId) {
		return this.getUserId() != null && this.getUserId() > 0 && this.getWeightId() != null && !this.getWeightId().isEmpty();
	}
}
