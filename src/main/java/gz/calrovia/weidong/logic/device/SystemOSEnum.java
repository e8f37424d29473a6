package gz.calrovia.weidong.logic.device;

/**
 * 手机操作系统类型
 */
public enum SystemOSEnum {
    /**小米(MIUI系统)*/
    XIAOMI,
    /**魅族*/
    MEIZU,
    /**华为*/
    HUAWEI,
    /**OPPO*/
    OPPO,
    /**VIVO*/
    VIVO,
    /**乐视*/
    LETV,
    /**三星*/
    SAMSUNG,
    /**
     * 除以上外的其他机型
     */
    UNKNOWN
}
