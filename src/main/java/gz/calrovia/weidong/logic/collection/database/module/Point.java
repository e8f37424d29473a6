/*
 * Holds one entry of a user's point history. parseFromJson fills an entry from a server JSON
 * object, and checkDataValidity decides whether the entry is usable. The JSON "id" key goes into
 * pointid, not id, so id stays null after parsing and is set only through a constructor or setId.
 * checkDataValidity rejects entries without a positive created time and can also fill in defaults
 * for some fields that are null.
 */
package gz.calrovia.weidong.logic.collection.database.module;

import org.json.JSONObject;

public class Point {

    /**
     * Separate from pointid; parseFromJson never assigns it.
     */
    private Long id;
    private Long pointid;
    private Long userid;
    private Long createdtime;
    private Long points;
    private String event;
    private String service;
    private String description;
    private Long remain;

    public Point() {
    }

    public Point(Long id) {
        this.id = id;
    }

    public Point(Long id, Long pointid, Long userid, Long createdtime, Long points, String event, String service, String description,
                 Long remain) {
        this.id = id;
        this.pointid = pointid;
        this.userid = userid;
        this.createdtime = createdtime;
        this.points = points;
        this.event = event;
        this.service = service;
        this.description = description;
        this.remain = remain;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPointid() {
        return pointid;
    }

    public void setPointid(Long pointid) {
        this.pointid = pointid;
    }

    public Long getUserid() {
        return userid;
    }

    public void setUserid(Long userid) {
        this.userid = userid;
    }

    public Long getCreatedtime() {
        return createdtime;
    }

    public void setCreatedtime(Long createdtime) {
        this.createdtime = createdtime;
    }

    public Long getPoints() {
        return points;
    }

    public void setPoints(Long points) {
        this.points = points;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getRemain() {
        return remain;
    }

    public void setRemain(Long remain) {
        this.remain = remain;
    }

    /**
     * Returns null only for a null argument. optLong gives 0 and optString gives "" for keys that
     * are missing or unusable, so every field read here is non-null afterwards. For example,
     * {"id":5,"points":10} gives pointid 5, points 10, createdtime 0 and event "".
     */
    public static Point parseFromJson(JSONObject json) {
        if (json == null) return null;
        Point point = new Point();
        point.pointid = json.optLong("id");
        point.userid = json.optLong("user_id");
        point.createdtime = json.optLong("created");
        point.points = json.optLong("points");
        point.event = json.optString("event");
        point.service = json.optString("service");
        point.description = json.optString("description");
        point.remain = json.optLong("remain");
        return point;
    }

    /**
     * An entry is rejected when its created time is null, 0 or negative, as a parsed entry without
     * "created" would be. The correction runs only after that check passes: it replaces a null
     * event or service with "" and null points with 0, in place. description and remain are never
     * changed here.
     */
    public boolean checkDataValidity(boolean isCorrectEnable) {
        if (getCreatedtime() == null || getCreatedtime() <= 0) {
            return false;
        }
        if (isCorrectEnable) {
            setEvent(getEvent() == null ? "" : getEvent());
            setPoints(getPoints() == null ? 0 : getPoints());
            setService(getService() == null ? "" : getService());
        }
        return true;
    }
}
