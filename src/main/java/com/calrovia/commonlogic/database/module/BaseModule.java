package com.calrovia.commonlogic.database.module;

/**
 * 实体类的基类。
 */
public abstract class BaseModule {

    /**
     * 获取实体的唯一标识
     * @return 实体的主键PK值，不能为null
     */
    public abstract String getmPK();

    /**
     * 设置实体的唯一标识
     */
    public abstract void setmPK(String mPK);

    /**
     * 子类需要实现这个方法，给pk赋值
     *
     * @return 返回mPK
     */
    public abstract String modulePK();

    /**
     * 实体的标识，用于在缓存中标识这个实体，用于区别同一个实体类中不同的实体
     */
    public String cacheKey() {
        // Example: a DemoModule with pk "a1" gives
        // "com.calrovia.commonlogic.database.example.DemoModule-a1". A null pk is printed as the
        // text null.
        return String.format("%s-%s", this.getClass().getName(), getmPK());
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        // Uses modulePK, not the stored pk, so it shows the value derived from current fields even
        // before prepareData runs.
        result.append("pk=").append(modulePK());
        result.append(", super=").append(super.toString());
        return result.toString();
    }
}
