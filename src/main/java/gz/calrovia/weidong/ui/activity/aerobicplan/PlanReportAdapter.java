/*
 * Feeds a pinned list with plan-report rows, one model per group, with every group header hidden.
 * setData rebuilds the group list from a flat list of models and refreshes the list. getItemView
 * reuses row views through a ViewHolder kept in each view's tag. It fills in the time, the week
 * count, the progress level and a status icon with a matching opacity.
 */
package gz.calrovia.weidong.ui.activity.aerobicplan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.aerobicplan.bean.PlanReportUIModel;
import gz.calrovia.weidong.ui.activity.pinned.PinnedListAdapter;

import java.util.LinkedList;
import java.util.List;

public class PlanReportAdapter extends PinnedListAdapter<PlanReportUIModel> {
    public PlanReportAdapter(Context context, List<TreeNode<PlanReportUIModel>> groups) {
        super(context, groups);
    }

    @Override
    public View getHeaderView(int groupPosition, View convertView, ViewGroup parent) {
        // Each call builds a new GONE view, so no group header takes up space and convertView is
        // never reused for headers.
        View view = new View(context);
        view.setVisibility(View.GONE);
        return view;
    }

    @Override
    public View getItemView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        PlanReportUIModel item = groups.get(groupPosition).items.get(childPosition);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_aerobicplan_report, null);
            viewHolder = new ViewHolder();
            viewHolder.timeView = (TextView)convertView.findViewById(R.id.tv_time);
            viewHolder.weekView = (TextView)convertView.findViewById(R.id.tv_week);
            viewHolder.bgView = (ImageView)convertView.findViewById(R.id.iv_bg);
            viewHolder.progressView = (ImageView)convertView.findViewById(R.id.iv_progress);
            // This starting level is replaced on every bind, when the degree is applied below.
            viewHolder.progressView.setImageLevel(100);
            viewHolder.stateView = (ImageView)convertView.findViewById(R.id.iv_state);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        viewHolder.timeView.setText(item.getTime());
        // The week text is the current week over a fixed 12: week 3 gives "3/12 " followed by the
        // localized week string.
        viewHolder.weekView.setText(item.getCurrentWeek() + "/12 " + ApplicationHolder.getApplication().getResources().getString(R.string.week));
        // Drawable levels run from 0 to 10000, so the degree is scaled by 100; a degree of 45
        // becomes level 4500.
        viewHolder.progressView.getDrawable().setLevel(item.getDegree() * 100);
        // Status 1 shows the row at full opacity, and statuses 2 and 3 dim it to 0.7. Any other
        // status keeps the icon and alpha left over from the recycled view.
        if (item.getStatus() == 1) {
            viewHolder.stateView.setImageResource(R.mipmap.ic_aero_doing);
            convertView.setAlpha(1f);
        } else if (item.getStatus() == 2) {
            convertView.setAlpha(0.7f);
            viewHolder.stateView.setImageResource(R.mipmap.ic_aero_end);
        } else if (item.getStatus() == 3) {
            convertView.setAlpha(0.7f);
            viewHolder.stateView.setImageResource(R.mipmap.ic_aero_done);
        }
        return convertView;
    }

    /**
     * Each model becomes its own single-item group, so groupPosition selects the row and
     * childPosition is always 0.
     */
    public void setData(List< PlanReportUIModel> models) {
        clearData();
        for (int i = 0; i < models.size(); i++) {
            PlanReportUIModel model = models.get(i);
            TreeNode<PlanReportUIModel> group = new TreeNode<PlanReportUIModel>();
            group.items = new LinkedList<PlanReportUIModel>();
            group.items.add(model);
            groups.add(group);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        // When the inherited group list was never set, there is nothing to clear.
        if(groups == null){
            return;
        }
        groups.clear();
    }

    /**
     * Holds the row's child views so that findViewById runs only when a row is first inflated.
     */
    public static class ViewHolder {
        public TextView timeView,weekView;
        public ImageView progressView,bgView,stateView;
    }
}
