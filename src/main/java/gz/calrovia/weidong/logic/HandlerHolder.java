/*
 * Lazily creates a single holder that gives the business-logic layer the database executor's read
 * handler.
 */
package gz.calrovia.weidong.logic;

import android.os.Handler;

import com.calrovia.businesslogic.base.logicmanager.executor.DatabaseExecutor;

/**
 * <p/>
 * 单例，提供业务逻辑层使用的 Handler
 */
public class HandlerHolder {

    /**
     * 单例模式下的实例
     */
    private static HandlerHolder instance;

    /**
     * 将构造方法设置为私有
     */
    private HandlerHolder() {
    }

    /**
     * 单例模式下的实例获取
     */
    public synchronized static HandlerHolder getInstance() {
        // Because getInstance is synchronized, two threads racing here cannot create two holders.
        if (instance == null) {
            instance = new HandlerHolder();
        }
        return instance;
    }

    /**
     * 获取业务逻辑层使用的 Handler
     */
    public Handler getHandler() {
        // No handler is stored here, so each call asks the executor again.
        return DatabaseExecutor.getInstance().getReadHandler();
    }
}
