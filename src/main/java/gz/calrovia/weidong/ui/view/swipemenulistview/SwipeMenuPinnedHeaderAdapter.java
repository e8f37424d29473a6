/*
 * Wraps another sectioned adapter so that each item row gains a swipe menu, while section counts,
 * items and header views pass straight through to it. getItemView builds or recycles each row by
 * nesting the inner adapter's content view in a SwipeMenuLayout with the menu from createMenu. It
 * then records the row's section on the menu view and its position on the layout. The public field
 * disablepublicSection marks one section's rows as disabled.
 */
package gz.calrovia.weidong.ui.view.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import gz.calrovia.weidong.ui.view.pinnedheaderlistview.SectionedBaseAdapter;

public class SwipeMenuPinnedHeaderAdapter extends SectionedBaseAdapter implements SwipeMenuView.OnSwipeItemClickListener
{
	private SectionedBaseAdapter sectionedBaseAdapter;

	private Context context;
	/**
	 * -1 matches no section, since section indexes start at 0; set it to a section index to mark
	 * that section's rows disabled.
	 */
	public int disablepublicSection = -1;

	public SwipeMenuPinnedHeaderAdapter(Context context, SectionedBaseAdapter sectionedBaseAdapter)
	{
		this.context = context;
		this.sectionedBaseAdapter = sectionedBaseAdapter;
	}

	@Override
	public Object getItem(int section, int position)
	{
		return sectionedBaseAdapter.getItem(section, position);
	}

	@Override
	public long getItemId(int section, int position)
	{
		return 0;
	}

	@Override
	public int getSectionCount()
	{
		return sectionedBaseAdapter.getSectionCount();
	}

	@Override
	public int getCountForSection(int section)
	{
		return sectionedBaseAdapter.getCountForSection(section);
	}

	@Override
	public View getItemView(final int section, final int position, View convertView, final ViewGroup parent)
	{
		SwipeMenuLayout layout;
		if (convertView == null)
		{
			// Passing the null convertView on makes the inner adapter create a fresh content view.
			View contentView = sectionedBaseAdapter.getItemView(section, position, convertView, parent);
			SwipeMenu menu = new SwipeMenu(context);

			createMenu(menu);
			SwipeMenuView menuView = new SwipeMenuView(menu, null);
			menuView.setOnSwipeItemClickListener(this);
			// The parent must be a SwipeMenuPinnedHeaderListView, or this cast throws
			// ClassCastException; its interpolators are handed to the layout.
			SwipeMenuPinnedHeaderListView listView = (SwipeMenuPinnedHeaderListView) parent;
			layout = new SwipeMenuLayout(contentView, menuView, listView.getCloseInterpolator(), listView.getOpenInterpolator());
			menuView.setTag(section);
			layout.setPosition(position);

		}
		else
		{
			layout = (SwipeMenuLayout) convertView;
			// A recycled row may still be open from its previous position, so it is closed before
			// reuse.
			layout.closeMenu();
			layout.getMenuView().setTag(section);
			layout.setPosition(position);
			// The returned view is ignored, so the inner adapter must bind into the passed content
			// view rather than return a new one.
			sectionedBaseAdapter.getItemView(section, position, layout.getContentView(), parent);
		}
		// Both branches assign the flag because recycled rows can move between sections.
		if (disablepublicSection == section)
		{
			layout.isDisable = true;
		}
		else
		{
			layout.isDisable = false;
		}
		return layout;
	}

	/**
	 * Every row gets the same two items, each with width 300.
	 */
	public void createMenu(SwipeMenu menu)
	{
		SwipeMenuItem item = new SwipeMenuItem(context);
		item.setTitle("Item 1");
		item.setBackground(new ColorDrawable(Color.GRAY));
		item.setWidth(300);
		menu.addMenuItem(item);

		SwipeMenuItem item2 = new SwipeMenuItem(context);
		item2.setTitle("Item 2");
		item2.setBackground(new ColorDrawable(Color.RED));
		item2.setWidth(300);
		menu.addMenuItem(item2);

	}

	@Override
	public View getSectionHeaderView(int section, View convertview, ViewGroup parent)
	{
		return sectionedBaseAdapter.getSectionHeaderView( section, convertview, parent);
	}

	@Override
	public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index)
	{

	}
}
