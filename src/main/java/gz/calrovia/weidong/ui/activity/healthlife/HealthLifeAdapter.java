/*
 * Shows a mixed health list in which each HealthLifeItem's getItemType code chooses one of five
 * holder classes (1000–1004). On binding, the adapter passes the holder the item, its list
 * position and its index among items of the same type. Holders find this adapter's click listener
 * by reading the library's private "adapter" field on BaseViewHolder through reflection. Every
 * click is reported as onItemChildClick(view, childType, index, subIndex), and each holder defines
 * its own childType codes.
 */
package gz.calrovia.weidong.ui.activity.healthlife;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.lang.reflect.Field;
import java.util.List;

public class HealthLifeAdapter extends BaseQuickAdapter<HealthLifeItem, HealthLifeAdapter.SportViewHolder> {
    private OnSportItemClickListener itemClickListener;

    public HealthLifeAdapter() {
        // Starts with no data. The cast selects the list-taking super constructor.
        super((List) null);
    }

    @Override
    protected void convert(SportViewHolder helper, HealthLifeItem item) {
        bindViewHolder(helper, item);
    }

    @Override
    public SportViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createSportViewHolder(parent, viewType);
    }

    /**
     * 通过viewType创建不同的类型viewHolder
     */
    public SportViewHolder createSportViewHolder(ViewGroup parent, int viewType) {
        // Any other code falls back to the library's default holder.
        switch (viewType) {
            case 1000:
                return new HealthLifeSportRecordViewHolder(parent);
            case 1001:
                return new HealthLifeMyClassViewHolder(parent);
            case 1002:
                return new HealthLifeAerobicPlanViewHolder(parent);
            case 1003:
                return new HealthLifeSubjectClassViewHolder(parent);
            case 1004:
                return new HealthLifeOperationClassViewHolder(parent);
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }


    /**
     * 填充数据给View
     */
    protected void bindViewHolder(SportViewHolder viewHolder, HealthLifeItem item) {
        // Both lookups scan the whole list, so each bind costs time linear in the list size.
        viewHolder.bindData(item, positionOf(item), viewTypeIndexOf(item));
    }

    @Override
    protected int getDefItemViewType(int position) {
        // The view type is simply the item's own type code, which must match a case in
        // createSportViewHolder.
        return mData.get(position).getItemType();
    }

    /**
     * 获取指定item在正个列表中的位置
     */
    public int positionOf(HealthLifeItem item) {
        // Uses equals through indexOf and returns -1 if the item is absent.
        return mData.indexOf(item);
    }

    /**
     * 获取元素在相同类型中的序列
     */
    public int viewTypeIndexOf(HealthLifeItem item) {
        // Counts same-type items up to and including this one, matched by identity. For types
        // [1000, 1001, 1000], the third item gives 1. An item that is not in the list gives the
        // count of its type minus one.
        int itemType = item.getItemType();
        int i = -1;
        for (HealthLifeItem it : mData) {
            if (it.getItemType() == itemType) {
                i++;
            }
            if (it == item) {
                break;
            }
        }
        return i;
    }

    /**
     * 设置点击监听器
     */
    public void setItemClickListener(OnSportItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public OnSportItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    /**
     * view点击监听器
     */
    public interface OnSportItemClickListener {
        /**
         * index is the row's list position. subIndex picks an element inside the row, such as a
         * nested list entry or a button.
         */
        void onItemChildClick(View view, int childType, int index, int subIndex);
    }

    public static class SportViewHolder<D extends HealthLifeItem> extends BaseViewHolder {
        /**
         * Set by bindData. While it is null the holder is unbound, and getClickListener returns
         * null.
         */
        HealthLifeItem item;

        public SportViewHolder(View view) {
            super(view);
        }

        public void bindData(D item, int position, int viewTypeIndex) {
            this.item = item;
        }

        public OnSportItemClickListener getClickListener() {
            if (item != null) {
                try {
                    // Depends on the library keeping a field named "adapter" on BaseViewHolder. A
                    // missing field prints a stack trace and returns null. A value that is not a
                    // HealthLifeAdapter also gives null.
                    Field f = BaseViewHolder.class.getDeclaredField("adapter");
                    f.setAccessible(true);
                    Object adapter = f.get(this);
                    HealthLifeAdapter healthLifeAdapter = (HealthLifeAdapter) adapter;
                    return healthLifeAdapter.getItemClickListener();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    return null;
                }
            }
            return null;
        }
    }
}
