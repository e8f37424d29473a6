/*
 * Binds an operation class row. A header shows the operation's classify text, above a horizontal
 * RecyclerView of curriculum cards. A card click is forwarded with childType 0, the row position
 * and the card's index.
 */
package gz.calrovia.weidong.ui.activity.healthlife;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovia.common.ui.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.lsclass.manager.OperationsDto;

public class HealthLifeOperationClassViewHolder extends HealthLifeAdapter.SportViewHolder<OperationItem> {
    private TextView headerText;
    private RecyclerView recyclerView;
    private Context context;
    private ClassPagerAdapter adapter;

    public HealthLifeOperationClassViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sport_operation_class, parent, false));
        context = parent.getContext();
        this.headerText = getView(R.id.tv_operation_header);
        this.recyclerView = getView(R.id.rv_class_pager);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Adds a 10dp left gap before every card except the first. Positions 0, 1 and 2 get 0,
        // 10dp and 10dp.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The gap is keyed on the card's adapter position from the layout manager, not on
                // its current child index.
                int position = parent.getLayoutManager().getPosition(view);
                if (position != 0) {
                    outRect.left = DisplayUtils.dp2px(10.0F);
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // One pager adapter per holder, reused across binds.
        adapter = new ClassPagerAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindData(OperationItem item, int position, int viewTypeIndex) {
        super.bindData(item, position, viewTypeIndex);
        OperationsDto operation = item.getOperation();
        headerText.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        // With a null operation, the inner adapter keeps the items and listener from this holder's
        // previous bind.
        if (operation != null) {
            headerText.setText(operation.getClassify());
            adapter.setItems(operation.getCurriculumDtos());
            // Replaced on each bind so a card click carries this row's current position.
            adapter.setListener(new ClassPagerAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View view, int index) {
                    if (getClickListener() != null) {
                        getClickListener().onItemChildClick(view, 0, position, index);
                    }
                }
            });
        }
    }
}
