/*
 * Holds what one data block on the home page shows: a jump target, an icon, a title, three label
 * values, a progress value, an update time, tips, a warning flag and sleep level data. Each block
 * saves itself through CacheUtils with the login user id and a name built from its dataBlockType.
 * loadCache hands back the stored copy. Every block reports view type 1005, and its list position
 * comes only from setIndex.
 */
package gz.calrovia.weidong.ui.fragment.main.bean;

import com.calrovia.component.usermanager.UserManager;
import com.calrovia.logger.Logger;

import gz.calrovia.weidong.ui.view.home.datablock.DataBlockView;
import gz.calrovia.weidong.utils.CacheUtils;

import java.io.Serializable;

/**
 * A single home data block. It is cached under its block type and the login user id, read back
 * by both, and index is set per instance rather than fixed.
 */
public class HomeDataBlockData extends HomeAdapterData implements Serializable, AdapterDataCache<HomeDataBlockData>{

    /** header item type */
    public final static int HEADER_TYPE = 0x0;
    /** block item type */
    public final static int BANNER_TYPE = 0x1;
    /**
     * Item kind 2, next to header 0 and banner 1.
     */
    public final static int LIST_TYPE = 0x2;

    private static final long serialVersionUID = 1L;

    /**
     * Forms the cache name "_" + dataBlockType. Two blocks with the same value are saved and
     * looked up with the same arguments.
     */
    private String dataBlockType;
    /**
     * Starts at 0, which equals INDEX_UNDEFINED, until setIndex is called. An unset block
     * therefore sorts ahead of the status item (1) under compareTo.
     */
    private int index;
    /**
     * 跳转地址
     */
    private String Uri;
    /**
     * 图标
     */
    private int icon;
    /**
     * 标题
     */
    private CharSequence title;

    /**
     * 标识
     */

    private int identify;

    /**
     * 内容数据
     */
    private DataBlockView.ValueText labelText1;
    private DataBlockView.ValueText labelText2;
    private DataBlockView.ValueText labelText3;
    private DataBlockView.ProgressValue progress;

    /**
     * 时间
     */
    private CharSequence updateTime;
    /**
     * 提醒
     */
    private CharSequence tips;
    /**
     * 警告标识
     */
    private int warning;

    private int sleepLevelType;

    private String lookDetails;

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUri() {
        return Uri;
    }

    public void setUri(String uri) {
        Uri = uri;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public int getIdentify() {
        return identify;
    }

    public void setIdentify(int identify) {
        this.identify = identify;
    }

    public DataBlockView.ValueText getLabelText1() {
        return labelText1;
    }

    public void setLabelText1(DataBlockView.ValueText labelText1) {
        this.labelText1 = labelText1;
    }

    public DataBlockView.ValueText getLabelText2() {
        return labelText2;
    }

    public void setLabelText2(DataBlockView.ValueText labelText2) {
        this.labelText2 = labelText2;
    }

    public DataBlockView.ValueText getLabelText3() {
        return labelText3;
    }

    public void setLabelText3(DataBlockView.ValueText labelText3) {
        this.labelText3 = labelText3;
    }

    public DataBlockView.ProgressValue getProgress() {
        return progress;
    }

    public void setProgress(DataBlockView.ProgressValue progress) {
        this.progress = progress;
    }

    public CharSequence getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(CharSequence updateTime) {
        this.updateTime = updateTime;
    }

    public CharSequence getTips() {
        return tips;
    }

    public void setTips(CharSequence tips) {
        this.tips = tips;
    }

    public int getWarning() {
        return warning;
    }

    public void setWarning(int warning) {
        this.warning = warning;
    }

    @Override
    public int getType() {
        // All blocks share 1005 whatever their dataBlockType, so the view type alone doesn't tell
        // blocks apart.
        return 1005;
    }

    public String getDataBlockType() {
        return dataBlockType;
    }

    public void setDataBlockType(String dataBlockType) {
        this.dataBlockType = dataBlockType;
    }

    /**
     * Sets the value that index() returns and compareTo sorts by, so call it before the list is
     * sorted.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int index() {
        return index;
    }

    public String getLookDetails() {
        return lookDetails;
    }

    public void setLookDetails(String lookDetails) {
        this.lookDetails = lookDetails;
    }

    public int getSleepLevelType() {
        return sleepLevelType;
    }

    public void setSleepLevelType(int sleepLevelType) {
        this.sleepLevelType = sleepLevelType;
    }

    /** 保存到数据到文件 */
    @Override
    public boolean toCache() {
        // If dataBlockType is null, Java string concatenation makes the name "_null", so all
        // untyped blocks share it. The boolean from CacheUtils is returned unchanged.
        return CacheUtils.putObject(UserManager.getInstance().getLoginUserId(), "_" + dataBlockType, this);
    }

    /** 读取文件接口 */
    @Override
    public HomeDataBlockData loadCache() {
        // Returns the copy read from the cache, not this instance. The result is null if no copy
        // of this block type exists for the current user.
        HomeDataBlockData data = CacheUtils.getObject(HomeDataBlockData.class, "_" + dataBlockType, UserManager.getInstance().getLoginUserId());
        // A hit needs the same dataBlockType and the same login user as at save time, because both
        // go into the lookup.
        if(data != null) {
            Logger.infoJoined("读取缓存成功");
            return data;
        }
        Logger.infoJoined("读取缓存失败");
        return null;
    }

    @Override
    public String toJson() {
        // Gives the same output as the inherited no-argument toJson: Gson run on this object, or
        // null if Gson throws.
        return super.toJson(this);
    }

}
