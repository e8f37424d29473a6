/*
 * Contract for home list items that save themselves and read back.
 */
package gz.calrovia.weidong.ui.fragment.main.bean;

/**
 * 数据缓存接口
 */

public interface AdapterDataCache<R> {

    boolean toCache();

    R loadCache();

}
