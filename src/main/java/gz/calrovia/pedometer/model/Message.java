/*
 * Holds one message for a member: sender ids, a type, the text, a creation stamp, status, read and
 * deleted flags, and a head image URL. Only the implicit no-arg constructor exists, so each value
 * comes from the setters. unionId, memberId, message and headImgUrl start as "", id starts as null
 * and every number starts at 0. There is no toString override, so printing an instance shows
 * Object's default form.
 */
package gz.calrovia.pedometer.model;

public class Message {
	/**
	 * Starts null, unlike the other String fields here, so callers reading id before setId must
	 * handle null.
	 */
	private String id;
	private String unionId="";
	private String memberId="";
	private int type;
	private String message="";
	/**
	 * A long value, while Member.created is a String, so converting between the two types needs an
	 * explicit format step.
	 */
	private long created;
	private int status;
	private int isRead;
	private int isDeleted;
	private String headImgUrl="";
	
	public long getCreated() {
		return created;
	}

	public String getHeadImgUrl() {
		return headImgUrl;
	}

	

	public String getId() {
		return id;
	}

	public int getIsDeleted() {
		return isDeleted;
	}

	public int getIsRead() {
		return isRead;
	}

	public String getMemberId() {
		return memberId;
	}

	public String getMessage() {
		return message;
	}

	public int getStatus() {
		return status;
	}

	public int getType() {
		return type;
	}

	public String getUnionId() {
		return unionId;
	}

	public void setCreated(long created) {
		this.created = created;
	}

	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}

	

	public void setId(String id) {
		this.id = id;
	}

	public void setIsDeleted(int isDeleted) {
		this.isDeleted = isDeleted;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUnionId(String unionId) {
		this.unionId = unionId;
	}

	
	
	
}
