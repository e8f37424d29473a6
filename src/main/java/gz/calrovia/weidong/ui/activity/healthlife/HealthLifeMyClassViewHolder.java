/*
 * Binds the "my class" row. It holds a nested vertical RecyclerView of curriculums, driven by
 * MyClassAdapter. Clicks on the header, a curriculum or the footer are forwarded as childType 0, 1
 * or 2; a curriculum click also carries its index.
 */
package gz.calrovia.weidong.ui.activity.healthlife;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import gz.calrovia.weidong.R;

public class HealthLifeMyClassViewHolder extends HealthLifeAdapter.SportViewHolder<CurriculumItem> {
    private FrameLayout headerLayout;
    private RecyclerView recyclerView;
    private Context context;
    private MyClassAdapter adapter;

    public HealthLifeMyClassViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sport_my_class, parent, false));
        // Kept for building the nested list's layout manager.
        context = parent.getContext();
        this.headerLayout = getView(R.id.my_class_header);
        this.recyclerView = getView(R.id.rv_my_class);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // One inner adapter per holder, reused across binds. Each bind only swaps its data and
        // listeners.
        adapter = new MyClassAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindData(CurriculumItem item, int position, int viewTypeIndex) {
        super.bindData(item, position, viewTypeIndex);
        headerLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        // Replaces the inner list's data with this item's curriculums.
        adapter.setCurriculums(item.getCurriculums());
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getClickListener() != null) {
                    getClickListener().onItemChildClick(v, 0, position, 0);
                }
            }
        });
        // Reset on every bind so inner clicks report this row's current position.
        adapter.setItemClickListener(new MyClassAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int itemIndex) {
                if (getClickListener() != null) {
                    getClickListener().onItemChildClick(view, 1, position, itemIndex);
                }
            }
        });
        adapter.setFooterClickListener(new MyClassAdapter.OnFooterClickListener() {
            @Override
            public void onFooterClick(View view) {
                if (getClickListener() != null) {
                    getClickListener().onItemChildClick(view, 2, position, 0);
                }
            }
        });
    }
}
