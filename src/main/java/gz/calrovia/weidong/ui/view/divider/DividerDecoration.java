/*
 * Reserves and paints a gap after each item of a RecyclerView: getItemOffsets adds size px to the
 * right or bottom edge of every item except the last, and onDraw paints the drawable into that
 * same gap just past each laid-out child. Both read the orientation from isHorizontal, so a layout
 * manager that is not a LinearLayoutManager gets vertical spacing. The Builder loads the drawable
 * from a resource and records the size, and build() passes both on unchanged.
 */
package gz.calrovia.weidong.ui.view.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider between the items of a linear list: the drawable, size px thick, after every item but
 * the last (to the right of it in a horizontal list, below it in a vertical one).
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable drawable;
    private final int size;

    private DividerDecoration(Drawable drawable, int size) {
        this.drawable = drawable;
        this.size = size;
    }

    /**
     * Only a LinearLayoutManager, or a subclass such as GridLayoutManager, set to HORIZONTAL
     * counts as horizontal; a null or any other manager falls to vertical.
     */
    private static boolean isHorizontal(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.HORIZONTAL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION covers views not bound to an adapter item, such as ones being removed; the
        // last-item test uses the state's count, so with 5 items positions 0 to 3 get size px and
        // position 4 gets none.
        if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        } else if (isHorizontal(parent)) {
            outRect.set(0, 0, size, 0);
        } else {
            outRect.set(0, 0, 0, size);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // With no drawable the gaps from getItemOffsets stay but are left blank.
        if (drawable == null) {
            return;
        }
        boolean horizontal = isHorizontal(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
                continue;
            }
            if (horizontal) {
                int left = child.getRight();
                drawable.setBounds(left, child.getTop(), left + size, child.getBottom());
            } else {
                int top = child.getBottom();
                drawable.setBounds(child.getLeft(), top, child.getRight(), top + size);
            }
            drawable.draw(c);
        }
    }

    public static class Builder {
        private final Context context;
        private Drawable drawable;
        private int size;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder drawable(int resId) {
            this.drawable = ContextCompat.getDrawable(context, resId);
            return this;
        }

        /** Thickness in px. */
        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public DividerDecoration build() {
            return new DividerDecoration(drawable, size);
        }
    }
}
