/*
 * Shows the title of each PoiItem from the AMap search services, one per row. Callers swap the
 * result list with setPoiItems.
 */
package gz.calrovia.weidong.ui.activity.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;

import gz.calrovia.weidong.R;

import java.util.List;

/**
 * 用来存放POI地点的适配器
 */
public class PoiAdapter extends BaseAdapter
{
	private List<PoiItem> poiItems;
	private LayoutInflater inflate;
	private Context context;

	public PoiAdapter(Context context, List<PoiItem> poiItems)
	{
		this.context = context;
		this.poiItems = poiItems;
		inflate = LayoutInflater.from(this.context);
	}

	/**
	 * The list is replaced without notifyDataSetChanged, so the caller must call it for the rows
	 * to refresh.
	 */
	public void setPoiItems(List<PoiItem> poiItems)
	{
		this.poiItems = poiItems;
	}

	@Override
	public int getCount()
	{
		// A null list yields zero rows, so the adapter can be attached before any results arrive.
		if (poiItems != null)
		{
			return poiItems.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int i)
	{
		return poiItems.get(i);
	}

	@Override
	public long getItemId(int i)
	{
		// The position doubles as the id; no stable ids come from the items.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup)
	{
		PoiViewHolder viewHolder;
		if (view == null)
		{
			view = inflate.inflate(R.layout.poi_item, viewGroup, false);
			viewHolder = new PoiViewHolder(view);
			view.setTag(viewHolder);
		}
		else
		{
			viewHolder = (PoiViewHolder) view.getTag();
		}
		viewHolder.locationText.setText(poiItems.get(i).getTitle());
		return view;
	}

	class PoiViewHolder
	{
		private TextView locationText;

		public PoiViewHolder(View itemView)
		{
			locationText = (TextView) itemView.findViewById(R.id.tv_location);
		}
	}
}
