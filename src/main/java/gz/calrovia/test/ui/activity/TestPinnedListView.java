/*
 * Shows a pinned-header list with a swipe menu and two sections backed by weight record lists.
 * onCreate adds a chart layout as list header and registers a menu creator that gives each row one
 * delete item. It then attaches PinnedListAdapter, which maps section 0 to todayRecords and
 * section 1 to historyRecords. Rows show the weight text, and section headers show a fixed prefix
 * followed by the section index.
 */
package gz.calrovia.test.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovia.common.util.DisplayUtils;
import com.calrovia.component.weightmanager.database.module.WeightRecord;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderAdapter;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenu;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuCreator;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuItem;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuListView;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuPinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

public class TestPinnedListView extends Activity {
    SwipeMenuPinnedHeaderListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_listview);
        listView = (SwipeMenuPinnedHeaderListView)this.findViewById(R.id.expandablelistview);

        View view = LayoutInflater.from(this).inflate(R.layout.weight_main_chart_view,null);
        listView.addHeaderView(view);

        // Each call adds the same single item, so every row's menu has exactly one entry.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xE5, 0x18,0x5E)));
                // set item width
                openItem.setWidth(DisplayUtils.dp2px(TestPinnedListView.this, 75));
                // set a icon
                openItem.setIcon(R.mipmap.btn_delete_listview);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };

        listView.setMenuCreator(creator);
        listView.setAdapter(new PinnedListAdapter());
        //事件
        listView.setOnMenuChildClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int group, int child, SwipeMenu menu, int position) {
            }
        });
    }

    /**
     * Any section number other than 0 or 1 gets a count of 0 from computeSectionItemCount, so
     * computeSectionCount and that switch have to change together if a section is added.
     */
    public class PinnedListAdapter extends PinnedHeaderAdapter {

        @Override
        public int computeSectionCount() {
            return 2;
        }

        @Override
        public int computeSectionItemCount(int section) {
            // Counts come straight from the two lists, which start empty, so both sections report
            // 0 rows until records are added.
            int cnt = 0;
            switch (section) {
                case 0:
                    cnt =  todayRecords.size();
                    break;
                case 1:
                    cnt =  historyRecords.size();
                    break;
            }
            return cnt;
        }

        @Override
        public Object getSectionItem(int section, int position) {
            return null;
        }

        @Override
        public long getSectionItemId(int section, int position) {
            return  0;
        }

        @Override
        public View getItemView(int section, int position, View convertView, ViewGroup parent) {
            // Inflates only when no recycled view is passed in; otherwise the old row is refilled
            // in place.
            if(convertView == null){
                convertView = LayoutInflater.from(TestPinnedListView.this).inflate(R.layout.item_module_expandable_child,null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.item_date);
            TextView timeView = (TextView) convertView.findViewById(R.id.item_right);
            TextView weightView = (TextView) convertView.findViewById(R.id.item_time);

            // Any section other than 0 reads historyRecords, so position must be below that list's
            // size; section 1, position 2 needs at least three history records.
            WeightRecord weightRecord = section == 0? todayRecords.get(position):historyRecords.get(position);
            String weight = "体重：" + weightRecord.getWeight();
            textView.setText(weight);

            return convertView;
        }

        @Override
        public View getHeaderView(int section, View convertView, ViewGroup parent) {
            if(convertView == null){
                convertView = LayoutInflater.from(TestPinnedListView.this).inflate(R.layout.item_module_expandable_group,null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.item_left);
            TextView timeView = (TextView) convertView.findViewById(R.id.item_right);
            // Header text is the prefix plus the raw section index, so section 1 gives 这是第1.
            String text = "这是第" + section;
            textView.setText(text);

            return convertView;
        }
    }


    /**
     * Data for sections 0 and 1, read by PinnedListAdapter through the enclosing activity for both
     * its counts and its rows.
     */
    List<WeightRecord> todayRecords = new ArrayList<WeightRecord>();
    List<WeightRecord> historyRecords = new ArrayList<WeightRecord>();
}
