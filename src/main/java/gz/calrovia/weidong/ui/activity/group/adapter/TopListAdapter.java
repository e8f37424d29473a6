/*
 * Shows a ranking list in which rankType decides the item class. A rankType of 1 means
 * UserMatchTopListInfo rows with avatar, nickname and steps. Any other value means
 * GroupMatchTopListInfo rows with channel name and steps and no avatar. Each row also shows its
 * rank as position + 1.
 */
package gz.calrovia.weidong.ui.activity.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calrovia.component.groupmanager.database.module.GroupMatchTopListInfo;
import com.calrovia.component.groupmanager.database.module.UserMatchTopListInfo;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.utils.ImageUtils;

import java.util.ArrayList;

public class TopListAdapter<T> extends BaseAdapter {
    private ArrayList<T> items;
    private Context context;
    private LayoutInflater inflater;  
    private int rankType;

    /**
     * rankType must match the class of the items, since getView casts each item according to it
     * and a mismatch throws ClassCastException.
     */
    public TopListAdapter(Context context, ArrayList<T> items, int rankType) {  
        this.context = context;
        this.inflater = LayoutInflater.from(context);  
        this.items = items;  
        this.rankType = rankType;
    }

	@Override
	public int getCount() {
        return this.items.size();  
	}

	/**
	 * Returns null and id 0; rows are bound straight from items.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TopListViewHolder holder;
		if (convertView == null){
			convertView = inflater.inflate(R.layout.enterprise_item, parent, false);
			holder = new TopListViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (TopListViewHolder)convertView.getTag();
		}
		if (this.rankType == 1) {
			UserMatchTopListInfo userMatch = (UserMatchTopListInfo)items.get(position);
			holder.userImage.setVisibility(View.VISIBLE);
            ImageUtils.displayWithPlaceholder(userMatch.getHeadimg(),holder.userImage, R.drawable.btn_male);
			holder.nameText.setText(userMatch.getNickname());
			// Appending "" passes a string. An int given to setText would be read as a resource
			// id.
			holder.stepText.setText(userMatch.getSteps() + "");
		}else {
			GroupMatchTopListInfo groupMatch = (GroupMatchTopListInfo)items.get(position);
			holder.userImage.setVisibility(View.GONE);
			holder.nameText.setText(groupMatch.getChannelname());
			holder.stepText.setText(groupMatch.getSteps() + "");
		}
		// Position 0 shows rank 1.
		holder.autoFitText.setText((position + 1) + "");
		return convertView;
	}
	
}
