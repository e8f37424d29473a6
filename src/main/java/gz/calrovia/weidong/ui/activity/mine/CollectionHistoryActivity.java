/*
 * Shows the point history as a paged list. The adapter is first filled from history the collection
 * point manager already holds. A loading dialog is then shown while the first page is requested,
 * with this activity as the listener. Each success replaces the adapter's items with the manager's
 * current history. Load-more asks for the next page, and pull-to-refresh is off. When nothing is
 * held, an empty view or a network error view appears; reloading from the error view repeats the
 * first-page request.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovia.common.DateUtils2;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.collection.database.module.Point;
import gz.calrovia.weidong.logic.collection.manager.CollectionHistoryListener;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.adapter.BaseListAdapter;
import gz.calrovia.weidong.ui.view.main.XListView;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ToastUtils;

public class CollectionHistoryActivity extends BaseActivity implements View.OnClickListener, CollectionHistoryListener, XListView.XListViewListener {
    private boolean loading = false;
    XListView listView;
    PointAdapter adapter;

    @Override
    protected void initHeader() {
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_Title(R.string.my_points_history);
        setHeader_LeftClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_collect_point_history);
        // The adapter must exist before setAdapter. It starts with the history the manager already
        // holds, so those rows are visible while the request runs.
        initAdapter();
        listView = (XListView) findViewById(R.id.collectionpoint_listview);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(false);
        // Stays enabled until a response reports the last page.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        DialogHelper.getInstance().showLoading(mContext);
        LogicServices.getInstance().getCollectionPointManager().requestCollectionHistory(this);// 获取采集积分
    }

    @Override
    protected void setPageId() {

    }

    void initAdapter() {
        adapter = new PointAdapter(this);
        adapter.setItems(LogicServices.getInstance().getCollectionPointManager().loadCollectionHistory());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_left:
                finish();
                break;
        }
    }

    @Override
    public void onCollectionLoaded(boolean isLastPage) {
        DialogHelper.getInstance().dismissCurrentDialog();
        dismissNetworkErrorView();
        adapter.setItems(LogicServices.getInstance().getCollectionPointManager().loadCollectionHistory());
        adapter.notifyDataSetChanged();
        // On the last page, load-more is turned off and a no-more-data hint shows for 1000 ms;
        // otherwise the hint is cleared.
        listView.setPullLoadEnable(!isLastPage);
        // The empty view appears when the reloaded history has zero entries, alongside the hint
        // handling below.
        if (LogicServices.getInstance().getCollectionPointManager().loadCollectionHistory().size() == 0) {
            showEmptyView(getString(R.string.no_point_data));
        }
        if (isLastPage) {
            listView.showLoadMoreHint(getString(R.string.weight_no_data), true, 1000L);
        } else {
            listView.setLoadMoreHint("", true);
        }
    }

    @Override
    public void onCollectionLoadFailed(String msg, int errorCode) {
        DialogHelper.getInstance().dismissCurrentDialog();
        ToastUtils.showGroupTipsToast(this, msg);
        // The error view appears only when no history is held. If items exist, only the toast
        // shows and the list is kept.
        if (LogicServices.getInstance().getCollectionPointManager().loadCollectionHistory().size() == 0)
            showNetworkErrorView();
    }

    @Override
    protected void onNetworkErrorReload(View v) {
        // Shows the loading dialog again and repeats the first-page request, just as onCreate
        // does.
        super.onNetworkErrorReload(v);
        DialogHelper.getInstance().showLoading(mContext);
        LogicServices.getInstance().getCollectionPointManager().requestCollectionHistory(this);// 获取采集积分

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // No loading dialog is shown for further pages. The result arrives in onCollectionLoaded
        // or onCollectionLoadFailed.
        LogicServices.getInstance().getCollectionPointManager().requestMoreCollectionHistory(this);// 获取采集积分

    }

    class PointAdapter extends BaseListAdapter<Point> {
        public PointAdapter(Context context) {
            super(context);
        }

        /**
         * A row is inflated once and keeps its five text views in its tag, so reused rows skip the
         * lookups.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            final View view;
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.activity_collect_point_history_listitem, null);
                holder.textService = (TextView) view.findViewById(R.id.tvservice);
                holder.textDesc = (TextView) view.findViewById(R.id.tvdesc);
                holder.textTime = (TextView) view.findViewById(R.id.tvtimestamp);
                holder.textPoint = (TextView) view.findViewById(R.id.tvpoint);
                holder.textSign = (TextView) view.findViewById(R.id.tvsign);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            // The service name is followed by a full-width colon.
            holder.textService.setText(items.get(position).getService() + "：");
            holder.textDesc.setText(items.get(position).getEvent());
            holder.textTime.setText(DateUtils2.formatTime(items.get(position).getCreatedtime().longValue()));
            // Sign and size are shown apart. Example: -15 shows "-" and "15" in dark grey, 20
            // shows "+" and "20" in blue, and 0 counts as positive and shows "+0".
            long point = items.get(position).getPoints();
            if (point < 0) {
                holder.textSign.setText("-");
                holder.textPoint.setTextColor(0xff414141);
                holder.textSign.setTextColor(0xff414141);
            } else {
                holder.textSign.setText("+");
                holder.textPoint.setTextColor(0xff1eabe1);
                holder.textSign.setTextColor(0xff1eabe1);
            }
            holder.textPoint.setText(String.valueOf(java.lang.Math.abs(point)));
            return view;
        }

        private class ViewHolder {
            public TextView textService;
            public TextView textDesc;
            public TextView textTime;
            public TextView textPoint;
            public TextView textSign;
        }
    }
}
