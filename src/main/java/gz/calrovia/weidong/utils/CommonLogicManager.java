/*
 * Process-wide observer hub for common-module events, built on BaseLogicManager's per-action
 * observer registry. Callers get the single instance through getDefault and register listeners
 * under an action string; addLanguageChangeObserver uses EVENT_LANGUAGE. Later, notifyChanged with
 * that action dispatches to them, and only registered objects implementing LanguageChangeListener
 * are called.
 */
package gz.calrovia.weidong.utils;

import com.calrovia.commonlogic.logicmanager.BaseLogicManager;

import java.util.Iterator;
import java.util.List;

/**
 * 公共模块逻辑管理类
 */

public class CommonLogicManager extends BaseLogicManager {
    /*-----------------------------------事件定义列表(START)-----------------------------------*/

    public static final String EVENT_LANGUAGE = "language";//语言切换
    /*-----------------------------------事件定义列表(END)-----------------------------------*/

    /**
     * 返回单例
     *
     * @return 单例
     */
    public static CommonLogicManager getDefault() {
        // The holder class is initialised on the first call, so the instance is created lazily,
        // and JVM class initialisation ensures only one is made.
        return CommonLogicManager.SingletonHolder.INSTANCE;
    }

    /**
     * 静态内部类，持有对应实例
     */
    private static class SingletonHolder {
        private static CommonLogicManager INSTANCE = new CommonLogicManager();
    }

    @Override
    public void addObserver(String action, Object ob) {
        super.addObserver(action, ob);
    }

    @Override
    public void removeObserver(Object ob) {
        super.removeObserver(ob);
    }

    public void notifyChanged(String action) {
        notifyChanged(action, null);
    }

    /**
     * A null or empty observer list, null entries and objects that do not implement
     * LanguageChangeListener are all skipped; userData is passed through unchanged and is null
     * when the one-argument overload is used.
     */
    public void notifyChanged(String action, Object userData) {
        List<Object> list = getObservers(action);
        if (list != null && list.size() > 0) {
            Iterator<Object> iterator = list.iterator();
            while (iterator.hasNext()) {
                Object object = iterator.next();
                if (object != null) {
                    if (object instanceof CommonLogicManager.LanguageChangeListener) {
                        ((CommonLogicManager.LanguageChangeListener) object).onChanged(action, userData);
                    }
                }
            }
        }
    }

    /*------------------------------------事件Observer相关-------------------------------------*/

    /**
     * 语言变化事件Observer
     */
    public interface LanguageChangeListener {

        void onChanged(String action, Object userData);

    }

    /**
     * 新增语言变化观察者
     *
     * @param ob
     */
    public void addLanguageChangeObserver(CommonLogicManager.LanguageChangeListener ob) {
        addObserver(EVENT_LANGUAGE, ob);
    }

    /*------------------------------------事件Observer相关(END)-------------------------------------*/
}
