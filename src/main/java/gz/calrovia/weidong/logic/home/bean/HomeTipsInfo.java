/*
 * Describes one home pop-up: its id, name, closable flag, type, priority, display type (1 by
 * default) and a body with content, icon, jump URL and extra map. Two pop-ups are equal when popId
 * matches, and hashCode folds the 64-bit id into an int to agree with that.
 */
package gz.calrovia.weidong.logic.home.bean;

import android.support.annotation.NonNull;

import java.io.Serializable;

/**
 * 光效弹窗数据
 */
public class HomeTipsInfo implements Serializable, Comparable {

    public long popId;

    /**
     * 名称
     */
    public String popName;
    /**
     * 是否可以关闭
     */
    public boolean closable;

    /**
     * 封面、内容
     */
    public PopBody popBody;

    public int popType;

    /**
     * 控制优先级
     */
    public int priority;

    /**
     * 弹窗显示类型
     */
    public int homeTipsType = 1;


    /**
     * Orders by popBody.subType from high to low, and needs popBody set on both objects. Example:
     * this 1 and other 3 gives 3 - 1 = 2, so subType 1 sorts after 3.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        return ((HomeTipsInfo)o).popBody.subType - popBody.subType;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof HomeTipsInfo && this.popId == ((HomeTipsInfo)obj).popId;
    }

    @Override
    public int hashCode() {
        return (int) (popId ^ (popId >>> 32));
    }

    public class ExtraMap implements Serializable {

        public String articleId;
        public String extParam2;

    }

    public class PopBody implements Serializable {
        public int subType;

        /**
         * jumpSupport:
         * true-弹窗可跳转，false-弹窗不可跳转
         */
        public boolean jumpSupport;

        public String content;

        public String icon;

        public String jumpUrl;

        public ExtraMap extraMap;
    }
}
