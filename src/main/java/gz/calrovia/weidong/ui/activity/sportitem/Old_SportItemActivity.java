/*
 * Shows the logged-in user's sport records from the local database as a list grouped into one
 * pinned-header section per calendar day, with an empty-state view when there are none.
 * loadSportItems fills the shared sportItems list, buildSectionTree splits it into TreeNode
 * sections and binds them to a SportGroupAdapter that holds both, and the click and swipe-delete
 * handlers index back into those same sections. Tapping a row opens SportItemDetailActivity with
 * the record. Deleting removes it from the database, its section and the flat list, then calls the
 * sport item manager's deleteRunRecord. A load-more call asks the manager to sync records, and
 * returned items are merged into existing day sections or new ones.
 */
package gz.calrovia.weidong.ui.activity.sportitem;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.calrovia.common.DateUtils2;
import com.calrovia.common.display.DisplayUtils;
import com.calrovia.component.usermanager.UserManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateAnalysisSyncCallback;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.logic.sportitem.manager.Refreshable;
import gz.calrovia.weidong.logic.sportitem.manager.ResultCallback;
import gz.calrovia.weidong.logic.sportitem.manager.RunRecordQueryCallback;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.sportitem.adapter.SportGroupAdapter;
import gz.calrovia.weidong.ui.adapter.ExpandableTreeAdapter.TreeNode;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderListView;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenu;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuCreator;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuItem;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuListView;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuPinnedHeaderListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 运动项目主页
 */
@SuppressWarnings({"unchecked","rawtypes","unused"})
public class Old_SportItemActivity extends BaseActivity implements HeartRateAnalysisSyncCallback,ResultCallback, RunRecordQueryCallback,Refreshable, PinnedHeaderListView.RefreshListener{
	private View noDataView;//无数据
	private SwipeMenuPinnedHeaderListView sportItemListView;// 列表视图控件
	private SportGroupAdapter adapter;
	// Flat record list. loadSportItems replaces this reference, so the adapter must be built after
	// it; deletes and merged query results keep it in step with treeNodes.
	private List<SportItem> sportItems = new ArrayList<SportItem>();// 数据
	// One node per day, each holding its time range and the records that fall in it; click and
	// menu callbacks read section and position indexes straight from here.
	private ArrayList<TreeNode<SportItem>> treeNodes;// 树形结构数据
	private long userId;

	@Override
	protected void setPageId() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCenterView(R.layout.sportitem_main);
		// Registers this screen with the sport item manager as an observer; onLoadMore registers
		// it again before each sync.
		LogicServices.getInstance().getSportItemManager().addSportItemObserver(this);
		userId = UserManager.getInstance().getLoginUserId();
		sportItemListView = (SwipeMenuPinnedHeaderListView) findViewById(R.id.listview_sport_item);
		sportItemListView.setLoadEnable(false);
		// This activity receives the list's refresh and load-more callbacks; onRefresh does
		// nothing, while onLoadMore starts a record sync.
		sportItemListView.setXListViewListener(this);
		treeNodes = new ArrayList<TreeNode<SportItem>>();
		// Looked up before loadSportItems runs, because that method toggles its visibility.
		noDataView = findViewById(R.id.sport_no_data);

		// Every row gets one red 75dp swipe action holding the delete icon; its clicks go to the
		// menu listener set last in buildSectionTree.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xE5, 0x50, 0x50)));
				deleteItem.setWidth(DisplayUtils.dpToPx(Old_SportItemActivity.this, 75.0F));
				deleteItem.setIcon(R.mipmap.btn_delete_listview);
				menu.addMenuItem(deleteItem);
			}
		};
		sportItemListView.setMenuCreator(creator);

		// Loading must come first: it swaps in a new sportItems list, and the adapter below is
		// handed the list at construction.
		loadSportItems();
		adapter = new SportGroupAdapter(this, treeNodes, sportItemListView, sportItems);
		sportItemListView.setAdapter(adapter);
		// Groups the records into day sections and binds a fresh adapter over them.
		buildSectionTree();

	}

	public void loadSportItems() {
		// Records are fetched with the user id converted to a string; a null result becomes an
		// empty list so the size checks and grouping run over nothing.
		sportItems = DataService.getInstance().getSportItemDBManager().getSportItemsByUser("" + userId);
		if (sportItems == null) {
			sportItems = new ArrayList<SportItem>();
		}
		// Exactly one of the empty-state view and the list is visible; the same switch is repeated
		// after each swipe delete.
		if (sportItems == null || sportItems.size() == 0) {
			noDataView.setVisibility(View.VISIBLE);
			sportItemListView.setVisibility(View.GONE);
		}else{
			sportItemListView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initHeader() {
		setHeader_Title(getString(R.string.exercise));
		setHeaderBackground(R.color.main_blue);
		setHeader_LeftImage(R.mipmap.btn_back);
		setHeader_LeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// Each section covers startOfDay to endOfDay of its first item. Later items whose
	// startTime falls in that range are added to it.
	private void buildSectionTree() {
		// 按时间范围分组，每组跳过已归入的条目
		int i = 0;
		// i advances only past the first item plus the matches counted for it, so the grouping
		// expects each day's records to sit next to each other in the list. Example: records from
		// the first day at 09:00 and 18:00, then one from the second day. With i=0 a section for
		// the first day is built, j=1 matches (count=1) and j=2 doesn't, so i becomes 2 and the
		// third record starts the second day's section.
		for (; i < sportItems.size();) {
			SportItem sportItem = sportItems.get(i);

			Date sectionStartTime = DateUtils2.startOfDay(sportItem.getStartTime());
			Date sectionEndTime = DateUtils2.endOfDay(sportItem.getStartTime());
			TreeNode<SportItem> section = new TreeNode();
			section.dataList = new ArrayList<SportItem>();
			section.dataList.add(sportItem);
			// The section keeps its own day bounds; insertQueriedItems later tests new records
			// against them.
			section.setTimeRange(sectionStartTime, sectionEndTime, null);
			int count = 0;
			for (int j = i + 1; j < sportItems.size(); j++) {
				SportItem s = sportItems.get(j);

				if (DateUtils2.isInRange(sectionStartTime, sectionEndTime, DateUtils2.parseDate(s.getStartTime()))) {
					count++;
					section.dataList.add(s);
					if (!section.dataList.contains(s))
						break;
				}
			}
			i += count + 1;
			treeNodes.add(section);

		}

		// Replaces the adapter created in onCreate with one over the finished sections, then
		// attaches the click and swipe-menu handlers.
		adapter = new SportGroupAdapter(this, treeNodes, sportItemListView, sportItems);
		sportItemListView.setAdapter(adapter);
		sportItemListView.setOnItemClickListener(new PinnedHeaderListView.OnPinnedItemClickListener() {
			
			@Override
			public void onSectionItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
				Log.i(Old_SportItemActivity.this.TAG, "section=" + section + ",,position=" + position + ",,id=" + id);
				Log.i(Old_SportItemActivity.this.TAG, "treeNodes=" + treeNodes.toString());
				// section picks the day node and position the row within its dataList, so these
				// indexes must match the adapter's current sections.
				final SportItem sportItem = treeNodes.get(section).dataList.get(position);
				if (sportItem != null) {
					addEventReport("run_history_click");
					Intent intent = new Intent();
					intent.setClass(Old_SportItemActivity.this, SportItemDetailActivity.class);
					Bundle bundle = new Bundle();
					// The record travels as a Serializable extra under the key SportItem.
					bundle.putSerializable("SportItem", sportItem);
					intent.putExtras(bundle);
					startActivity(intent);
				}else{
					Log.i(Old_SportItemActivity.this.TAG, "sportItem==null");
				}
			}
			
			@Override
			public void onHeaderItemClick(AdapterView<?> parent, View view, int section, long id) {
				
			}
		});
		sportItemListView.setOnMenuChildClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			
			@Override
			public void onMenuItemClick(int section, int position, SwipeMenu menu, int index) {
	
			}
		});
		// Handles the swipe delete: the database row goes first, then the in-memory copies, then
		// the manager's deleteRunRecord call with this activity as callback.
		sportItemListView.setOnMenuChildClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(int section, int position, SwipeMenu menu, int index) {
				SportItem item = treeNodes.get(section).dataList.get(position);
				DataService.getInstance().getSportItemDBManager().deleteById(item.getId());
				
				TreeNode treeNode = treeNodes.get(section);
				treeNode.dataList.remove(item);
				// A day left with no records is dropped so no empty header remains; later section
				// indexes shift down by one.
				if (treeNode.dataList.size() == 0) {
					treeNodes.remove(treeNode);
				}
				
				sportItems.remove(item);
				// Both structures are handed back to the adapter before the redraw, so its section
				// and row counts match the removal.
				adapter.setData(treeNodes, sportItems);
				adapter.notifyDataSetChanged();
				// Deleting the last record switches to the empty-state view.
				if (sportItems == null || sportItems.size() ==0) {
					noDataView.setVisibility(View.VISIBLE);
					sportItemListView.setVisibility(View.GONE);
				}else {
					sportItemListView.setVisibility(View.VISIBLE);
					noDataView.setVisibility(View.GONE);
				}
				LogicServices.getInstance().getSportItemManager().deleteRunRecord(item.getId(),Old_SportItemActivity.this);
			}
			
		});
		
	}

	// Left empty: any result reported through this interface leaves the screen unchanged.
	@Override
	public void onSuccess() {
		
		
	}

	@Override
	public void onError(int errorCode, String errorMessage) {
		
		
	}

	// Refresh hooks from the manager and from the list do nothing here.
	@Override
	public void refresh() {
	}

	@Override
	public void onRefresh() {
	}

	// Heart-rate sync callbacks are ignored on this screen.
	@Override
	public void onSyncHeartRateAnalysisSuccess(int result,int count) {
	}

	@Override
	public void onSyncHeartRateAnalysisFail(int result, String message) {}

	@Override
	public void onSyncSportHeartRateAnalysisSuccess(int result, int count) {}

	@Override
	public void onSyncSportHeartRateAnalysisFail(int result, String message) {}

	@Override
	public void onLoadMore() {
		// Re-registers as observer, then asks the manager to sync run records starting from 0,
		// passing this activity as callback.
		LogicServices.getInstance().getSportItemManager().addSportItemObserver(this);
		LogicServices.getInstance().getSportItemManager().syncRunRecord(0, this);
	}

	@Override
	public void onQuerySportItemRecordsHourlySuccess(List<SportItem> items) {
		// A non-empty batch is merged into the sections and its size shown in the load-more
		// footer; an empty one shows the no-data text. Both cases pass true.
		if (items.size() > 0) {
			insertQueriedItems(items);
			sportItemListView.showLoadMoreResult(String.format(getString(R.string.weight_sync_count), items.size() + ""), true);
		} else {
			sportItemListView.showLoadMoreResult(getString(R.string.weight_no_data), true);
		}
	}
	
	// Merges a synced batch into the day sections: records whose start time falls in an existing
	// section join it, and the rest are grouped into new sections appended after the current ones.
	private void insertQueriedItems(List<SportItem> sportItemList){
		// Reverses the caller's list in place before merging.
		Collections.reverse(sportItemList);
		// The loop iterates over this copy because matched records are removed from sportItemList
		// inside it.
		List<SportItem> itemList = new ArrayList<SportItem>();
		itemList.addAll(sportItemList);
		
			
		for (SportItem bodyFatItem : itemList) {
			for (int i = 0; i < treeNodes.size(); i++) {
				Date o = DateUtils2.parseDate(bodyFatItem.getStartTime());
				TreeNode<SportItem> section = treeNodes.get(i);
				// A record is added to every section whose range holds it and dropped from
				// sportItemList, which leaves only records for days not yet shown.
				if (DateUtils2.isInRange(section.startTime, section.endTime, o)) {
					section.dataList.add(bodyFatItem);
					sportItemList.remove(bodyFatItem);
				}
			}
		}
		// Every record of the batch, matched or not, is appended to the flat list shared with the
		// adapter.
		sportItems.addAll(itemList);
		itemList.clear();
		
		// 剩余条目按时间范围新建分组
		int i = 0;
		// Same day grouping as buildSectionTree, applied only to the leftovers, so their days also
		// need to be adjacent in the reversed list.
		for (; i < sportItemList.size();) {
			SportItem sportItem = sportItemList.get(i);

			Date sectionStartTime = DateUtils2.startOfDay(sportItem.getStartTime());
			Date sectionEndTime = DateUtils2.endOfDay(sportItem.getStartTime());
			TreeNode<SportItem> section = new TreeNode();
			section.dataList = new ArrayList<SportItem>();
			section.dataList.add(sportItem);
			section.setTimeRange(sectionStartTime, sectionEndTime, null);
			int count = 0;
			for (int j = i + 1; j < sportItemList.size(); j++) {
				SportItem s = sportItemList.get(j);

				if (DateUtils2.isInRange(sectionStartTime, sectionEndTime, DateUtils2.parseDate(s.getStartTime()))) {
					count++;
					section.dataList.add(s);
					if (!section.dataList.contains(s))
					break;
				}
			}
			i += count + 1;
			treeNodes.add(section);

		}

		// The sections are rebound here; sportItems, which the adapter shares, already holds the new items.
		adapter.setGroups(treeNodes);// 重新绑定列表内容
	}
	
	// Passes the failure message to the load-more footer with false.
	@Override
	public void onQuerySportItemRecordsHourlyFailed(String msg, int errorCode) {
		sportItemListView.showLoadMoreResult(msg, false);
	}

}
