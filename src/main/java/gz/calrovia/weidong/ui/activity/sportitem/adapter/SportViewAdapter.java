/*
 * Shows sport items in a quick-adapter list where tapping selects one item. The selected row shows
 * its label and zooms its content in by 1.1, and the row selected just before zooms back out once.
 * While any item is selected, every other row is masked. setSelectedPosition updates the two
 * positions and redraws all rows through notifyDataSetChanged. It then reports the selected item's
 * type to the listener, or 0 when nothing is selected.
 */
package gz.calrovia.weidong.ui.activity.sportitem.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.sportitem.listitem.SportListItem;

import java.util.List;

/**
 * 运动监测列表适配器
 */
public class SportViewAdapter extends BaseQuickAdapter {

    /**
     * -1 means nothing is selected.
     */
    private int selectedPosition = -1; // 选中项索引
    /**
     * Set to the old selection on each change, then reset to -1 once its row has played the
     * zoom-out, so the shrink runs only once.
     */
    private int lastPosition = -1; // 最近被选中项索引
    private final float scaleFactor = 1.1f; // 缩放倍数
    private final int animDuration = 300; // 动画时间(ms)
    /**
     * Both animations scale around the view's centre. One instance of each is shared by all rows,
     * and fillAfter keeps the end scale.
     */
    private ScaleAnimation zoomInAnimation = new ScaleAnimation(1.0f, scaleFactor, 1.0f, scaleFactor, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    private ScaleAnimation zoomOutAnimation = new ScaleAnimation(scaleFactor, 1.0f, scaleFactor, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

    private OnSportSelectListener listener; // 选择监听器

    public SportViewAdapter(@Nullable List data) {
        super(R.layout.item_sport_view, data);
        zoomInAnimation.setFillAfter(true);
        zoomInAnimation.setDuration(animDuration);
        zoomOutAnimation.setFillAfter(true);
        zoomOutAnimation.setDuration(animDuration);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        SportListItem sportListItem = (SportListItem) item;
        bindItem(helper, sportListItem);
    }

    protected void bindItem(BaseViewHolder helper, SportListItem item) {
        helper.setImageResource(R.id.iv_icon, item.getIconRes());
        helper.setText(R.id.tv_name, item.getTitle());
        helper.setText(R.id.tv_content, item.getSubtitle());
        // Without a summary, the content text is 16sp and the unit is hidden; with one, the
        // content is 23sp and the unit shows the summary.
        if (TextUtils.isEmpty(item.getSummary())) {
            ((TextView) helper.getView(R.id.tv_content)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            helper.getView(R.id.tv_unit).setVisibility(View.GONE);
        } else {
            ((TextView) helper.getView(R.id.tv_content)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
            helper.setVisible(R.id.tv_unit, true);
            helper.setText(R.id.tv_unit, item.getSummary());
        }
        int pos = helper.getAdapterPosition();
        if (pos == selectedPosition) {
            helper.setVisible(R.id.v_label, true);
            helper.getView(R.id.ly_content).startAnimation(zoomInAnimation);
        } else {
            helper.setVisible(R.id.v_label, false);
            if (pos == lastPosition) {
                helper.getView(R.id.ly_content).startAnimation(zoomOutAnimation);
                lastPosition = -1;
            } else {
                helper.getView(R.id.ly_content).clearAnimation();
            }
        }
        // A row is masked only while some item is selected and that row is not it.
        if (selectedPosition >= 0 && pos != selectedPosition) {
            helper.getView(R.id.v_mask).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.v_mask).setVisibility(View.GONE);
        }
    }

    /**
     * 设置选中项
     *
     * @param position 选中项索引
     */
    public void setSelectedPosition(int position) {
        // The old selection is saved first so its row zooms out on the redraw.
        lastPosition = selectedPosition;
        // For example, with 2 selected, choosing 5 selects 5 and shrinks 2; choosing 5 again
        // clears the selection and the listener gets 0.
        if (position == selectedPosition) { // 选中项重新选择时则恢复默认
            selectedPosition = -1;
        } else {
            this.selectedPosition = position;
        }
        notifyDataSetChanged();
        if (selectedPosition >= 0) {
            // A null item also falls through and reports 0.
            SportListItem item = (SportListItem) getItem(selectedPosition);
            if (item != null) {
                notifySelectListener(item.type);
                return;
            }
        }
        notifySelectListener(0);
    }

    /**
     * 设置当前Sport View选择监听器
     *
     * @param l 监听器
     */
    public void setOnSelectListener(OnSportSelectListener l) {
        this.listener = l;
    }

    /**
     * 触发当前选择事件
     *
     * @param sportType 选中的运动类型
     */
    private void notifySelectListener(int sportType) {
        if (listener != null) {
            listener.onSportSelected(sportType);
        }
    }

    public interface OnSportSelectListener {

        /**
         * 选中运动项回调方法
         *
         * @param sportType 运动类型
         */
        void onSportSelected(int sportType);
    }
}
