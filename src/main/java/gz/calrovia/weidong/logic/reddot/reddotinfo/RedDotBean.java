/*
 * Serializable data holder for one red dot entry, parsed from the list in the fetch response.
 * Besides ids, name and type, each entry holds a RedDotRule with int flags that decide whether the
 * dot shows. It also holds a RedDotDetail with the dot's place in a tree of dots (root, parent,
 * leaf) and the count and content to display.
 */
package gz.calrovia.weidong.logic.reddot.reddotinfo;

import java.io.Serializable;

public class RedDotBean implements Serializable {

    /**
     * Plain ints that stay 0 when the JSON leaves them out.
     */
    private int id;
    private int redDotId;
    private String redDotName; //红点名称
    private int redDotType;
    /**
     * May be null when the entry carries no rule object, so callers check it before reading flags.
     */
    private RedDotRule rule; //是否显示红点的判断规则
    private RedDotDetail detail;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRedDotId() {
        return redDotId;
    }

    public void setRedDotId(int redDotId) {
        this.redDotId = redDotId;
    }

    public String getRedDotName() {
        return redDotName;
    }

    public void setRedDotName(String redDotName) {
        this.redDotName = redDotName;
    }

    public int getRedDotType() {
        return redDotType;
    }

    public void setRedDotType(int redDotType) {
        this.redDotType = redDotType;
    }

    public RedDotRule getRule() {
        return rule;
    }

    public void setRule(RedDotRule rule) {
        this.rule = rule;
    }

    public RedDotDetail getDetail() {
        return detail;
    }

    public void setDetail(RedDotDetail detail) {
        this.detail = detail;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing RedDotBean. Its flags are
     * ints rather than booleans, and the field comment gives 1 for isShow as the value that shows
     * the dot.
     */
    public class RedDotRule implements Serializable {

        /**
         * canRemove and isShowParent are exposed only through getters and setters; these classes
         * attach no meaning to their values.
         */
        private int canRemove;
        private int isShow; //是否展示红点：1展示
        private int isShowParent;

        public int getCanRemove() {
            return canRemove;
        }

        public void setCanRemove(int canRemove) {
            this.canRemove = canRemove;
        }

        public int getIsShow() {
            return isShow;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }

        public int getIsShowParent() {
            return isShowParent;
        }

        public void setIsShowParent(int isShowParent) {
            this.isShowParent = isShowParent;
        }
    }

    /**
     * Non-static inner class that places the dot in a tree through rootId, parentId,
     * parentRedDotName and leafPoint, and carries the count and text to display.
     */
    public class RedDotDetail implements Serializable {

        /**
         * appVersion, parentRedDotName and content are the String fields and stay null when
         * absent; the int fields default to 0.
         */
        private String appVersion;
        private int businessId;
        private int leafPoint;
        private int rootId;
        private int parentId;
        private String parentRedDotName;
        private int typeId;
        private int count; //红点上显示的数量
        private int platform;
        private String content;

        public String getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public int getBusinessId() {
            return businessId;
        }

        public void setBusinessId(int businessId) {
            this.businessId = businessId;
        }

        public int getLeafPoint() {
            return leafPoint;
        }

        public void setLeafPoint(int leafPoint) {
            this.leafPoint = leafPoint;
        }

        public int getRootId() {
            return rootId;
        }

        public void setRootId(int rootId) {
            this.rootId = rootId;
        }

        public int getParentId() {
            return parentId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public String getParentRedDotName() {
            return parentRedDotName;
        }

        public void setParentRedDotName(String parentRedDotName) {
            this.parentRedDotName = parentRedDotName;
        }

        public int getTypeId() {
            return typeId;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getPlatform() {
            return platform;
        }

        public void setPlatform(int platform) {
            this.platform = platform;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
