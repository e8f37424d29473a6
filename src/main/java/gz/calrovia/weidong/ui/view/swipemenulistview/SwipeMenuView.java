package gz.calrovia.weidong.ui.view.swipemenulistview;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The row of buttons of one SwipeMenu, laid out side by side behind a list row; a click on a
 * button reports the button index to the listener.
 */
public class SwipeMenuView extends LinearLayout implements View.OnClickListener {

    private final SwipeMenu menu;
    private OnSwipeItemClickListener onItemClickListener;

    public SwipeMenuView(SwipeMenu menu, SwipeMenuListView listView) {
        super(menu.getContext());
        this.menu = menu;
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            addItem(items.get(i), i);
        }
    }

    private void addItem(SwipeMenuItem item, int id) {
        LinearLayout parent = new LinearLayout(getContext());
        parent.setLayoutParams(new LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        parent.setId(id);
        parent.setGravity(Gravity.CENTER);
        parent.setPadding(item.padding, 0, item.padding, 0);
        parent.setOrientation(VERTICAL);
        parent.setBackgroundDrawable(item.getBackground());
        parent.setOnClickListener(this);
        addView(parent);
        if (item.getIcon() != null) {
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(item.getIcon());
            parent.addView(icon);
        }
        if (!TextUtils.isEmpty(item.getTitle())) {
            TextView title = new TextView(getContext());
            title.setText(item.getTitle());
            title.setGravity(Gravity.CENTER);
            title.setTextSize(item.getTitleSize());
            title.setTextColor(item.getTitleColor());
            parent.addView(title);
        }
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, menu, v.getId());
        }
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnSwipeItemClickListener {
        void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);
    }
}
