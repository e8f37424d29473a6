/*
 * Holds one item of the auto-start configuration. It stores the package, its main and auto-start
 * activity names, the OS type mapped from the item's type attribute, and that raw attribute as
 * brand, which guideAutoStart matches against the device model.
 */
package gz.calrovia.weidong.logic.device;

/**
 * 启动入口
 */
public class AutoStartEntry {
    /** 包名 */
    private String packageName;
    /** 主Activity */
    private String mainActivity;
    /** 开机自启动Activity */
    private String autoStartActivity;
    /** 
	 * 手机操作系统类型
	 * */
	public SystemOSEnum osType = SystemOSEnum.UNKNOWN;
	/**品牌*/
	private String brand;

    /**
     * osType is public and getAutoStartHint reads it directly; the constructor replaces its
     * UNKNOWN default.
     */
    public AutoStartEntry(String packageName, String mainActivity, String autoStartActivity, SystemOSEnum osType, String brand) {
        this.packageName = packageName;
        this.mainActivity = mainActivity;
        this.autoStartActivity = autoStartActivity;
		this.osType = osType;
		this.brand = brand;

    }


	public String getBrand(){
		return this.brand;
	}

    public String getPackageName() {
        return this.packageName;
    }

    public String getMainActivity() {
        return this.mainActivity;
    }

    public String getAutoStartActivity() {
        return this.autoStartActivity;
    }
}
