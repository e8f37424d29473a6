/*
 * Builds an ItemTouchHelper whose callback hands every reordering decision to a ReorderAdapter, so
 * a RecyclerView gets vertical drag reordering once the helper is attached to it. For each item,
 * the callback asks the adapter whether the item may be dragged and whether a long press starts a
 * drag. It forwards each move to the adapter as a pair of adapter positions and reports when a
 * drag starts and ends. Swiping is turned off, so the swipe flags and onSwiped have no effect.
 */
package gz.calrovia.weidong.ui.view.home.datablock;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ReorderTouchHelper extends ItemTouchHelper {

    public ReorderTouchHelper(final ReorderAdapter adapter) {
        super(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int dragFlags = 0;
                // Items the adapter refuses get no drag directions. Swipe directions are still
                // returned but never used, because isItemViewSwipeEnabled returns false.
                if (adapter.canDragItem(viewHolder)) {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                }
                int swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAdapterPosition();//得到拖动ViewHolder的position
                int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
                // The adapter must move its own data and notify the change itself; returning true
                // tells ItemTouchHelper that the move took place.
                return adapter.onItemMove(fromPosition, toPosition);
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return adapter.isLongPressDragEnabled();
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // The idle state arrives with a null view holder when the item is released, which
                // is why onDragEnd takes no argument.
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    adapter.onDragStart(viewHolder);
                } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    adapter.onDragEnd();
                }
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
            }
        });
    }

    public abstract static class ReorderAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract boolean onItemMove(int fromPosition, int toPosition);

        public abstract boolean canDragItem(RecyclerView.ViewHolder viewHolder);

        public abstract void onDragStart(RecyclerView.ViewHolder viewHolder);

        public abstract boolean isLongPressDragEnabled();

        public abstract void onDragEnd();
    }
}
