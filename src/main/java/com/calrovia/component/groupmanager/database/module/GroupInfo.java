/*
 * Holds one group both as a row of the GROUP_INFO table and as a parsed server object, and shows
 * it to list code through GroupDataInterface. parseFromJson builds an instance from a server
 * reply, storing the labels array as JSON text and building channels from channelList.
 * GroupInfoDao reads and writes the twenty-two stored fields by column position. Channels are not
 * among the stored fields, so an instance read back from the table has an empty channel list and
 * isEnterpriseGroup returns false until a caller sets channels.
 */
package com.calrovia.component.groupmanager.database.module;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 群信息（本地 id 与服务器 groupid），grouptype：1 我加入的群，4 推荐群。Entity mapped to table "GROUP_INFO".
 */
public class GroupInfo implements GroupDataInterface, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Local row key, filled in by GroupInfoDao.updateKeyAfterInsert after an insert. It differs
     * from groupid, which is the server's id.
     */
    private Long id;
    /**
     * Server id taken from the JSON key "groupId". checkDataValidity and listId both depend on it.
     */
    private Long groupid;
    private String name;
    private String icon;
    private String summary;
    private Long owner;
    private Integer membernumber;
    private Integer matchnumber;
    private Integer level;
    private Boolean isjoined;
    private Boolean isprivate;
    private Integer isPublishMatch;
    /**
     * parseFromJson sets this to 1 when the server object has no groupType key.
     */
    private Integer grouptype;
    private String province;
    private String city;
    private String area;
    /**
     * latitude and longitude default to 0 in parseFromJson when they are absent.
     */
    private Double latitude;
    private Double longitude;
    /**
     * JSON array text such as ["a","b"]. It is null when the server object had no labels array,
     * and getLabelList turns it back into a list.
     */
    private String labels;
    private String qrcode;
    private String backgroundUrl;
    /**
     * parseFromJson falls back to the device clock at parse time when updateTime is absent, so
     * such a group looks freshly updated.
     */
    private Long updatetime;

    public GroupInfo() {
    }

    /**
     * Arguments follow column positions 0 to 21, which lets GroupInfoDao.readEntity pass cursor
     * values straight through in that order.
     */
    public GroupInfo(Long id, Long groupid, String name, String icon, String summary, Long owner, Integer membernumber, Integer matchnumber, Integer level, Boolean isjoined, Boolean isprivate, Integer isPublishMatch, Integer grouptype, String province, String city, String area, Double latitude, Double longitude, String labels, String qrcode, String backgroundUrl, Long updatetime) {
        this.id = id;
        this.groupid = groupid;
        this.name = name;
        this.icon = icon;
        this.summary = summary;
        this.owner = owner;
        this.membernumber = membernumber;
        this.matchnumber = matchnumber;
        this.level = level;
        this.isjoined = isjoined;
        this.isprivate = isprivate;
        this.isPublishMatch = isPublishMatch;
        this.grouptype = grouptype;
        this.province = province;
        this.city = city;
        this.area = area;
        this.latitude = latitude;
        this.longitude = longitude;
        this.labels = labels;
        this.qrcode = qrcode;
        this.backgroundUrl = backgroundUrl;
        this.updatetime = updatetime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getGroupid() {
        return groupid;
    }

    public void setGroupid(Long groupid) {
        this.groupid = groupid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public Long getOwner() {
        return owner;
    }

    public void setOwner(Long owner) {
        this.owner = owner;
    }

    public Integer getMembernumber() {
        return membernumber;
    }

    public void setMembernumber(Integer membernumber) {
        this.membernumber = membernumber;
    }

    public Integer getMatchnumber() {
        return matchnumber;
    }

    public void setMatchnumber(Integer matchnumber) {
        this.matchnumber = matchnumber;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Boolean getIsjoined() {
        return isjoined;
    }

    public void setIsjoined(Boolean isjoined) {
        this.isjoined = isjoined;
    }

    public Boolean getIsprivate() {
        return isprivate;
    }

    public void setIsprivate(Boolean isprivate) {
        this.isprivate = isprivate;
    }

    public Integer getIsPublishMatch() {
        return isPublishMatch;
    }

    public void setIsPublishMatch(Integer isPublishMatch) {
        this.isPublishMatch = isPublishMatch;
    }

    public Integer getGrouptype() {
        return grouptype;
    }

    public void setGrouptype(Integer grouptype) {
        this.grouptype = grouptype;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public Long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(Long updatetime) {
        this.updatetime = updatetime;
    }


    /**
     * 群下的频道，只在内存中，由调用方从 GROUP_CHANNEL 表填入 (none until then, as for a personal group)
     */
    private List<GroupChannel> channelList = new ArrayList<>();

    /**
     * Returns the list itself, so adding to or clearing it changes what isEnterpriseGroup reports.
     */
    public List<GroupChannel> getChannelList() {
        return channelList;
    }

    /**
     * Null is accepted; isEnterpriseGroup then returns false and getChannelList returns null.
     */
    public void setChannelList(List<GroupChannel> channelList) {
        this.channelList = channelList;
    }

    /**
     * 企业群带频道
     */
    public boolean isEnterpriseGroup() {
        // False for a null list and for an empty one. For example, a server object carrying
        // "channelList": [] yields an empty list and therefore false.
        return channelList != null && !channelList.isEmpty();
    }

    /**
     * labels 存的是 JSON 数组文本
     */
    public List<String> getLabelList() {
        // A new list is built on every call, so changing it leaves the labels text untouched.
        List<String> list = new ArrayList<>();
        // Null or empty text gives an empty list without any parsing.
        if (labels == null || labels.isEmpty()) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(labels);
            for (int i = 0; i < array.length(); i++) {
                // optString gives the string form of each element, so the text ["run",5] yields
                // "run" and "5".
                list.add(array.optString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public boolean checkDataValidity(boolean nullToEmpty) {
        // The result depends only on groupid being present and above zero. A parsed "groupId" that
        // is not a number becomes 0 through optLong and fails this check.
        return groupid != null && groupid > 0;
    }

    /**
     * 服务器返回的一个群；没有 groupId 时返回 null
     */
    public static GroupInfo parseFromJson(JSONObject object) {
        // Null is returned only when the object is null or has no groupId key. A key whose value
        // is not numeric still produces an instance, with groupid 0.
        if (object == null || !object.has("groupId")) {
            return null;
        }
        GroupInfo info = new GroupInfo();
        info.groupid = object.optLong("groupId");
        // Missing string keys become "" and not null, because of optString's default. Missing ints
        // become 0 and missing booleans become false, so every parsed field except labels is
        // non-null.
        info.name = object.optString("name");
        info.icon = object.optString("logoUrl");
        info.summary = object.optString("introduction");
        info.owner = object.optLong("owner");
        info.membernumber = object.optInt("memberNumber");
        info.matchnumber = object.optInt("matchNumber");
        info.level = object.optInt("level");
        info.isjoined = object.optBoolean("isJoined");
        info.isprivate = object.optBoolean("isPrivate");
        info.isPublishMatch = object.optInt("isPublishMatch");
        info.grouptype = object.optInt("groupType", 1);
        info.province = object.optString("province");
        info.city = object.optString("city");
        info.area = object.optString("area");
        info.latitude = object.optDouble("latitude", 0);
        info.longitude = object.optDouble("longitude", 0);
        JSONArray labelArray = object.optJSONArray("labels");
        // The array is kept as text so it fits the TEXT column LABELS. getLabelList parses it
        // back.
        info.labels = labelArray != null ? labelArray.toString() : null;
        info.qrcode = object.optString("qrcode");
        info.backgroundUrl = object.optString("backgroundUrl");
        info.updatetime = object.optLong("updateTime", System.currentTimeMillis());
        JSONArray channelArray = object.optJSONArray("channelList");
        // The channel list is replaced only when the server sends an array. Otherwise it keeps its
        // initial empty list.
        if (channelArray != null) {
            info.channelList = new ArrayList<>();
            for (int i = 0; i < channelArray.length(); i++) {
                JSONObject channel = channelArray.optJSONObject(i);
                // Entries that are not objects are skipped. Each channel receives this group's
                // groupid, which ties it to its parent.
                if (channel != null) {
                    info.channelList.add(new GroupChannel(null, channel.optLong("channelId"), channel.optString("channelName"),
                            info.groupid, channel.optInt("memberNumber"), channel.optBoolean("isJoined"), channel.optInt("groupFlag")));
                }
            }
        }
        return info;
    }

    @Override
    public String listName() {
        return name;
    }

    @Override
    public int listType() {
        // Always 1 for every GroupInfo, whatever the grouptype field holds.
        return 1;
    }

    @Override
    public String listImage() {
        return icon;
    }

    @Override
    public int listCount() {
        // The interface returns a primitive, so a null count maps to 0. Unboxing null would throw
        // NullPointerException.
        return membernumber == null ? 0 : membernumber;
    }

    @Override
    public long listLevel() {
        // A null level maps to 0; otherwise the int value is widened to long.
        return level == null ? 0 : level;
    }

    @Override
    public String listArea() {
        return area;
    }

    @Override
    public String listCity() {
        return city;
    }

    @Override
    public long listId() {
        // Uses the server groupid, not the local row id. A null groupid gives 0.
        return groupid == null ? 0 : groupid;
    }

    @Override
    public long listOwenId() {
        // A null owner gives 0, for the same unboxing reason as listCount.
        return owner == null ? 0 : owner;
    }

    @Override
    public List<String> listLabel() {
        // Parses labels again on each call, so callers that need the list many times should keep
        // the result.
        return getLabelList();
    }

}
