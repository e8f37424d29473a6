package gz.calrovia.weidong.logic.webview.base;

/**
 * 功能：JS实体基类
 */

public abstract class JsEntity {

    /**
     * 判断是否为无效数据
     *
     * @return true 无效
     */
    public abstract boolean isInvalid();
}
