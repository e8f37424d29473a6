/*
 * Shows a PullZoomListView with a zooming header image and load-more paging over a list of
 * integers. initViews sets up the header and the load-more listener, and initData creates the list
 * and fills the first page. Each load-more waits three seconds, appends another page through
 * refreshAdapter and then tells the view that loading has finished.
 */
package gz.calrovia.test.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.common.Logger;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.device.ota.adapter.BaseItemAdapter;
import gz.calrovia.weidong.ui.view.PullZoomListView;

import java.util.ArrayList;
import java.util.List;

public class TestPullZoomListView extends Activity implements PullZoomListView.OnLoadMoreListener, PullZoomListView.OnPullRefreshListener
{

    private PullZoomListView pullZoomListView;
    Context context;
    List itemList;
    ItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_pullzoomlistview_activity);
        context = this;

        initViews();
        initData();

    }

    private void initViews()
    {
        pullZoomListView = (PullZoomListView) findViewById(R.id.pullzoomlistview);
        // Inflated against the list with attachToRoot false, so the list's layout parameters apply
        // but the view is handed to setZoomHeader unattached.
        View header = LayoutInflater.from(this).inflate(R.layout.enterprise_group_header,pullZoomListView,false);
        ImageView view = (ImageView) header.findViewById(R.id.head_background);
        pullZoomListView.setZoomHeader(this,header,view);
        // Only load-more is wired here. onRefreshStart/onRefreshEnd below are no-ops.
        pullZoomListView.setLoadMoreEnadle(true);
        pullZoomListView.setOnLoadMoreListener(this);

    }

    public void initData()
    {
        itemList = new ArrayList();
        refreshAdapter();
    }

    //更新Adapter
    public void refreshAdapter()
    {
        // Each call appends 0 to 14 again, so the list grows by 15 per page with repeated values:
        // 15 items, then 30, then 45.
        for (int i = 0; i < 15; i++)
        {
            itemList.add(i);
        }
        // The first call creates and attaches the adapter; later calls only notify it, since it
        // reads itemList directly.
        if (adapter == null)
        {
            adapter = new ItemAdapter(this);
            pullZoomListView.setAdapter(adapter);
        }
        else
        {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefreshStart()
    {


    }

    @Override
    public void onRefreshEnd()
    {
    }

    @Override
    public void onLoadMore()
    {
        Logger.error("tag","进入了");
        compomisedRefresh();//模拟刷新操作
    }


    //模拟刷新操作
    private void compomisedRefresh()
    {

        //延时3秒
        new Handler().postDelayed(new Runnable()
        {
            // The Handler created here binds to the Looper of the thread that called
            // compomisedRefresh, so run() executes on that thread after 3000 ms.
            @Override
            public void run()
            {
                refreshAdapter();
                // Completion is signalled only after the new page is in the adapter.
                pullZoomListView.onLoadMoreComplete();
            }
        }, 3000);
    }


    private class ItemAdapter extends BaseItemAdapter
    {
        LayoutInflater inflater;

        public ItemAdapter(Context context)
        {
            super(context);
            inflater = LayoutInflater.from(context);

        }


        @Override
        public int getCount()
        {
            // The row count tracks itemList's size, so each appended page adds 15 rows.
            return itemList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View createItemView(int position, View view)
        {
            if (view == null)
            {
                view  = inflater.inflate(R.layout.group_support_item,null);
            }

            TextView userName  = (TextView) view.findViewById(R.id.user_name);
            // The label uses the row position, not the stored value: row 20 shows the prefix with
            // 20, although itemList holds 5 there.
            userName.setText("Jerry:" + position);
            return view;
        }
    }

}
