/*
 * Orders home-screen entries by ascending numeric dataType, so entries with the same type end up
 * next to each other.
 */
package gz.calrovia.weidong.ui.comparator;

import gz.calrovia.weidong.ui.adapter.MainAdapter;

import java.util.Comparator;

/**
 * 首页数据按照类型进行排序
 */
public class ComparatorMainDataType implements Comparator<MainAdapter.MainDataType>
{
    @Override
    public int compare(MainAdapter.MainDataType leftDataType, MainAdapter.MainDataType rightDataType)
    {
        // Uses explicit comparisons instead of subtraction, so the result is always -1, 0 or 1.
        // For example, types 1 and 3 give -1, which puts type 1 first.
        return leftDataType.dataType == rightDataType.dataType ? 0 : leftDataType.dataType > rightDataType.dataType ? 1 : -1;
    }
}
