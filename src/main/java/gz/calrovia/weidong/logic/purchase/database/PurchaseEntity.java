/*
 * Holds one purchase row as 35 mutable fields, each with a getter and a setter, plus an empty
 * constructor and one that takes every field at once. Most fields use wrapper types and so may be
 * null. userId, doctorType and the four counts are primitives that default to 0 and cannot hold
 * null. No method validates or derives anything; values pass through exactly as stored.
 */
package gz.calrovia.weidong.logic.purchase.database;

/**
 * Entity of table PURCHASE_ENTITY, mapped by PurchaseEntityDao.
 */
public class PurchaseEntity {

    /**
     * Wrapper type, so null here means no status was stored, which is distinct from any numeric
     * status.
     */
    private Integer relationStatus;
    private String statusMessage;
    /**
     * Primitive long, unlike the String id below, so an entity built with the empty constructor
     * reports 0 until setUserId is called.
     */
    private long userId;
    /**
     * Textual id, kept separate from the numeric userId; no code here links the two.
     */
    private String id;
    private String name;
    private Integer sex;
    private String mobile;
    private String headimgurl;
    private String hospitalId;
    private String hospitalName;
    private String hospitalLogoUrl;
    private String organType;
    /**
     * Primitive int, so an unset value reads as 0 instead of null.
     */
    private int doctorType;
    private String major;
    private String titleId;
    private String title;
    private String licenseNum;
    private String email;
    private String introduction;
    private String qrcode;
    private String qrcodeUrl;
    private Integer certificationStatus;
    private Integer invitationCode;
    /**
     * created, centificationed and lastLoginTime are nullable Long values and deleted is a
     * nullable Integer, so code that reads them into primitives must check for null first.
     */
    private Long created;
    private Integer deleted;
    private String token;
    private String accid;
    private Long centificationed;
    private String departmentName;
    private String departmentId;
    /**
     * The four counts are primitive ints starting at 0. They are stored numbers and are not
     * recomputed from other fields.
     */
    private int userCount;
    private int assistantCount;
    private int followCount;
    private int doctorCount;
    private Long lastLoginTime;

    /**
     * Leaves every wrapper field null and every primitive at 0, ready to be filled through the
     * setters.
     */
    public PurchaseEntity() {
    }

    /**
     * Assigns all 35 parameters to the fields of the same names, in declaration order. Many
     * neighbouring parameters share a type, such as String id and String name or the four int
     * counts, so arguments passed in the wrong order still compile and silently land in the wrong
     * fields.
     */
    public PurchaseEntity(Integer relationStatus, String statusMessage, long userId, String id, String name, Integer sex, String mobile, String headimgurl, String hospitalId, String hospitalName, String hospitalLogoUrl, String organType, int doctorType, String major, String titleId, String title, String licenseNum, String email, String introduction, String qrcode, String qrcodeUrl, Integer certificationStatus, Integer invitationCode, Long created, Integer deleted, String token, String accid, Long centificationed, String departmentName, String departmentId, int userCount, int assistantCount, int followCount, int doctorCount, Long lastLoginTime) {
        this.relationStatus = relationStatus;
        this.statusMessage = statusMessage;
        this.userId = userId;
        this.id = id;
        this.name = name;
        this.sex = sex;
        this.mobile = mobile;
        this.headimgurl = headimgurl;
        this.hospitalId = hospitalId;
        this.hospitalName = hospitalName;
        this.hospitalLogoUrl = hospitalLogoUrl;
        this.organType = organType;
        this.doctorType = doctorType;
        this.major = major;
        this.titleId = titleId;
        this.title = title;
        this.licenseNum = licenseNum;
        this.email = email;
        this.introduction = introduction;
        this.qrcode = qrcode;
        this.qrcodeUrl = qrcodeUrl;
        this.certificationStatus = certificationStatus;
        this.invitationCode = invitationCode;
        this.created = created;
        this.deleted = deleted;
        this.token = token;
        this.accid = accid;
        this.centificationed = centificationed;
        this.departmentName = departmentName;
        this.departmentId = departmentId;
        this.userCount = userCount;
        this.assistantCount = assistantCount;
        this.followCount = followCount;
        this.doctorCount = doctorCount;
        this.lastLoginTime = lastLoginTime;
    }

    /**
     * Returns the stored Integer as is; it may be null, so unboxing it into an int needs a null
     * check.
     */
    public Integer getRelationStatus() {
        return relationStatus;
    }

    public void setRelationStatus(Integer relationStatus) {
        this.relationStatus = relationStatus;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    /**
     * Returns 0 rather than null when no value was ever set.
     */
    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getHospitalLogoUrl() {
        return hospitalLogoUrl;
    }

    public void setHospitalLogoUrl(String hospitalLogoUrl) {
        this.hospitalLogoUrl = hospitalLogoUrl;
    }

    public String getOrganType() {
        return organType;
    }

    public void setOrganType(String organType) {
        this.organType = organType;
    }

    /**
     * Returns 0 when unset, the same as a stored 0, so the two cases cannot be told apart.
     */
    public int getDoctorType() {
        return doctorType;
    }

    public void setDoctorType(int doctorType) {
        this.doctorType = doctorType;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLicenseNum() {
        return licenseNum;
    }

    public void setLicenseNum(String licenseNum) {
        this.licenseNum = licenseNum;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }

    public void setQrcodeUrl(String qrcodeUrl) {
        this.qrcodeUrl = qrcodeUrl;
    }

    public Integer getCertificationStatus() {
        return certificationStatus;
    }

    /**
     * Accepts null, which clears the stored status.
     */
    public void setCertificationStatus(Integer certificationStatus) {
        this.certificationStatus = certificationStatus;
    }

    public Integer getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(Integer invitationCode) {
        this.invitationCode = invitationCode;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    /**
     * Returns an Integer that may be null, which is distinct from any stored number.
     */
    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public Long getCentificationed() {
        return centificationed;
    }

    /**
     * Stores a Long, unlike certificationStatus, which is an Integer. The two fields are
     * independent and neither setter updates the other.
     */
    public void setCentificationed(Long centificationed) {
        this.centificationed = centificationed;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    /**
     * Reads the stored count only; it changes only when setUserCount is called.
     */
    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public int getAssistantCount() {
        return assistantCount;
    }

    public void setAssistantCount(int assistantCount) {
        this.assistantCount = assistantCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getDoctorCount() {
        return doctorCount;
    }

    /**
     * Takes a primitive, so passing a null Integer here unboxes it and throws NullPointerException
     * at the call site.
     */
    public void setDoctorCount(int doctorCount) {
        this.doctorCount = doctorCount;
    }

    public Long getLastLoginTime() {
        return lastLoginTime;
    }

    /**
     * Accepts null, after which getLastLoginTime returns null.
     */
    public void setLastLoginTime(Long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

}
