/*
 * Carries a list of data blocks together with three further lists of strings, and persists the set
 * through CacheUtils under the logged-in user's id. toCache saves the whole object. loadCache
 * reads a saved one back and moves its four lists into this instance, returning null when nothing
 * is found. Each block is a DataBlocksBean holding display text, a progress pair, a list of
 * value-and-unit details and jump type and schema strings, all filled by setters with no checks.
 * Every class here implements Serializable, which Java serialization needs for the nested blocks
 * to be written along with the outer bean.
 */
package gz.calrovia.weidong.logic.home.datablock.protocol.bean;

import com.calrovia.component.usermanager.UserManager;
import com.calrovia.logger.Logger;

import gz.calrovia.weidong.ui.fragment.main.bean.AdapterDataCache;
import gz.calrovia.weidong.utils.CacheUtils;

import java.io.Serializable;
import java.util.List;

public class HealthDataBlocksBean implements AdapterDataCache<HealthDataBlocksBean>, Serializable{

    /**
     * Pinned to 1 so that edits to the field set do not by themselves change the class version
     * that Java serialization checks.
     */
    private static final long serialVersionUID = 1L;

    public List<String> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<String> orderList) {
        this.orderList = orderList;
    }

    /**
     * orderList, selectOrderList and addOrderList are plain string lists with no link enforced
     * between them or to dataBlocks. Any of them may be null when never set or when the loaded
     * bean held null.
     */
    List<String> orderList;
    List<DataBlocksBean> dataBlocks;
    List<String> selectOrderList;

    public List<DataBlocksBean> getDataBlocks() {
        return dataBlocks;
    }

    public void setDataBlocks(List<DataBlocksBean> dataBlocks) {
        this.dataBlocks = dataBlocks;
    }

    public List<String> getSelectOrderList() {
        return selectOrderList;
    }

    public void setSelectOrderList(List<String> selectOrderList) {
        this.selectOrderList = selectOrderList;
    }

    public List<String> getAddOrderList() {
        return addOrderList;
    }

    public void setAddOrderList(List<String> addOrderList) {
        this.addOrderList = addOrderList;
    }

    /**
     * Declared after its accessors but an ordinary instance field like the three above, and
     * loadCache restores it too.
     */
    List<String> addOrderList;

    @Override
    public boolean toCache() {
        // Saves the whole object graph, including every nested DataBlocksBean, with the current
        // login user id as the key argument, and returns CacheUtils' result.
        return CacheUtils.putObject(UserManager.getInstance().getLoginUserId(), this);
    }

    @Override
    public HealthDataBlocksBean loadCache() {
        // Fetched by class and the current login user id, the same id argument that toCache
        // passes.
        HealthDataBlocksBean bean = CacheUtils.getObject(HealthDataBlocksBean.class, UserManager.getInstance().getLoginUserId());
        if (bean != null) {
            // The loaded bean's list objects are taken over by reference, not copied element by
            // element, so this instance and the loaded one share the same lists.
            orderList = bean.getOrderList();
            selectOrderList = bean.getSelectOrderList();
            addOrderList = bean.getAddOrderList();
            dataBlocks = bean.getDataBlocks();

            Logger.infoJoined("读取缓存成功");
            // On a hit the method returns this, now holding the four restored lists.
            return this;
        } else {
            Logger.infoJoined("读取缓存失败");
            // On a miss the existing lists stay as they were and null is returned, so callers must
            // test the result before using it.
            return null;
        }
    }

    /**
     * One block of the set. All fields are private and default to null or zero until set, so
     * readers should expect null text fields and a null progress or dataDetail.
     */
    public static class DataBlocksBean implements Serializable{

        private static final long serialVersionUID = 1L;

        private String title;
        private String type;
        /**
         * May be null. When set, it carries a target and a current value as ints with no rule
         * tying one to the other, so a current value above the target is stored as given.
         */
        private ProgressBean progress;
        private long updateTime;
        private int showMode;
        private String upText;
        private String downText;
        /**
         * Each entry pairs a value string with a unit string; the list itself may be null or
         * empty.
         */
        private List<DataDetailBean> dataDetail;
        private String jumpType;
        private String jumpSchema;
        private int warnFlag;
        private String dataUpdateTimeText;
        private String exerciseCalories;
        private String sleepLevel;
        private String morningHeartrate;
        private int sleepLevelType;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public ProgressBean getProgress() {
            return progress;
        }

        public void setProgress(ProgressBean progress) {
            this.progress = progress;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public int getShowMode() {
            return showMode;
        }

        public void setShowMode(int showMode) {
            this.showMode = showMode;
        }

        public String getUpText() {
            return upText;
        }

        public void setUpText(String upText) {
            this.upText = upText;
        }

        public String getDownText() {
            return downText;
        }

        public void setDownText(String downText) {
            this.downText = downText;
        }

        public List<DataDetailBean> getDataDetail() {
            return dataDetail;
        }

        public void setDataDetail(List<DataDetailBean> dataDetail) {
            this.dataDetail = dataDetail;
        }

        public String getJumpType() {
            return jumpType;
        }

        public void setJumpType(String jumpType) {
            this.jumpType = jumpType;
        }

        public String getJumpSchema() {
            return jumpSchema;
        }

        public void setJumpSchema(String jumpSchema) {
            this.jumpSchema = jumpSchema;
        }

        public int getWarnFlag() {
            return warnFlag;
        }

        public void setWarnFlag(int warnFlag) {
            this.warnFlag = warnFlag;
        }

        public String getDataUpdateTimeText() {
            return dataUpdateTimeText;
        }

        public void setDataUpdateTimeText(String dataUpdateTimeText) {
            this.dataUpdateTimeText = dataUpdateTimeText;
        }

        public String getExerciseCalories() {
            return exerciseCalories;
        }

        public void setExerciseCalories(String exerciseCalories) {
            this.exerciseCalories = exerciseCalories;
        }

        public String getSleepLevel() {
            return sleepLevel;
        }

        public void setSleepLevel(String sleepLevel) {
            this.sleepLevel = sleepLevel;
        }

        public String getMorningHeartrate() {
            return morningHeartrate;
        }

        public void setMorningHeartrate(String morningHeartrate) {
            this.morningHeartrate = morningHeartrate;
        }

        public int getSleepLevelType() {
            return sleepLevelType;
        }

        public void setSleepLevelType(int sleepLevelType) {
            this.sleepLevelType = sleepLevelType;
        }

        /**
         * A plain int pair with package-private fields; both start at zero until set.
         */
        public static class ProgressBean implements Serializable {
            int target;
            int curValue;

            public int getTarget() {
                return target;
            }

            public void setTarget(int target) {
                this.target = target;
            }

            public int getCurValue() {
                return curValue;
            }

            public void setCurValue(int curValue) {
                this.curValue = curValue;
            }
        }

        /**
         * Both parts are strings, so a number arrives already formatted and any arithmetic on it
         * needs parsing first.
         */
        public static class DataDetailBean implements Serializable {
            private static final long serialVersionUID = 1L;

            private String value;
            private String unit;

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }
        }


    }


}
