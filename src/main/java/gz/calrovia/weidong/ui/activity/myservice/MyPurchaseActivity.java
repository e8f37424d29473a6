/*
 * Lists the user's purchase records, each tied to a doctor and a relation status, in a sectioned
 * swipe-menu list with pinning, pull-to-refresh and load-more turned off. Records are shown first
 * from the purchase manager's local list, and again when syncPurchaseList returns. Each time the
 * adapter's contents are replaced, and an empty or null list closes the screen. Tapping a row
 * opens PurchaseDetailsActivity with request code 100, and a RESULT_OK reply triggers a fresh
 * sync. Swiping a row reveals one delete button whose action depends on the relation status: code
 * 3 unbinds at once, and any other code asks for confirmation first. A successful unbind removes
 * the row and closes the screen once none remain.
 */
package gz.calrovia.weidong.ui.activity.myservice;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.calrovia.common.utils.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.purchase.callback.SyncPurchaseCallback;
import gz.calrovia.weidong.logic.purchase.callback.UnbindDoctorCallback;
import gz.calrovia.weidong.logic.purchase.manager.DoctorBean;
import gz.calrovia.weidong.logic.purchase.manager.PurchaseRecord;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.pinned.PinnedListAdapter;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderListView;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenu;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuCreator;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuItem;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuLayout;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuListView;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuPinnedHeaderListView;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.dialog.DialogConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的服务
 */
public class MyPurchaseActivity extends BaseActivity {

    /**
     * Builds the explicit intent that starts this screen; it carries no extras.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, MyPurchaseActivity.class);
    }

    @Override
    protected void setPageId()
    {
    }

    @Override
    protected void initHeader()
    {
        setHeader_Title(R.string.setting_my_service);
        setHeaderBackground(R.color.white);
        setHeader_Title_Color(getColorById(R.color.normal_text_color));
        setTitleLineVisibility(View.VISIBLE);
        setHeader_LeftImage(R.mipmap.ic_backarrow_black);
    }

    /**
     * Replaced wholesale by showRecords with whatever list the purchase manager hands over.
     */
    private List<PurchaseRecord> records = new ArrayList<>();

    protected SwipeMenuPinnedHeaderListView listView;
    private PurchaseRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.base_module_activity);

        initListView();
        loadPurchaseRecords();
    }

    private void initListView()
    {
        listView = (SwipeMenuPinnedHeaderListView) findViewById(R.id.swipeMenuXListView);
        // A null divider and zero height together remove row spacing. Both pull features are
        // switched off, so the refresh listener below stays empty.
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setBackgroundResource(R.color.common_bg_gray);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        /** 去掉粘性头部 */
        listView.setShouldPin(false);
        listView.setXListViewListener(new PinnedHeaderListView.RefreshListener() {

            @Override
            public void onRefresh()
            {

            }

            @Override
            public void onLoadMore() {

            }
        });
        /** 点击事件 */
        listView.setOnItemClickListener(new PinnedHeaderListView.OnPinnedItemClickListener() {
            @Override
            public void onSectionItemClick(AdapterView<?> parent, View view,
                                           int sectionIndex,
                                           int itemIndex, long id)
            {
                // Clicks before the adapter exists are ignored. A click at item index 0 is also
                // ignored unless its view is a swipe row.
                if (adapter == null)
                    return;
                if (itemIndex == 0 && !(view instanceof SwipeMenuLayout))
                    return;
                // 判断
                if (itemIndex >= 0)
                {
                    // Only PurchaseRecord items open the details screen. Request code 100 must
                    // match the check in onActivityResult so that a change made there refreshes
                    // this list.
                    Object obj = adapter.getSectionItem(sectionIndex, itemIndex);
                    if (obj != null && obj instanceof PurchaseRecord)
                    {
                        startActivityForResult(PurchaseDetailsActivity.createIntent(mContext, (PurchaseRecord) obj), 100);
                    }
                }
            }

            @Override
            public void onHeaderItemClick(AdapterView<?> parent, View view, int section, long id)
            {
            }
        });
        initSwipeMenu();
        ArrayList<PinnedListAdapter.TreeNode<PurchaseRecord>> temptList = new ArrayList<PinnedListAdapter.TreeNode<PurchaseRecord>>();
        adapter = new PurchaseRecordAdapter(mContext, temptList);

        listView.setAdapter(adapter);
    }

    private void initSwipeMenu()
    {
        // Gives a swipe menu a single red delete item, 75 dp wide, with a white title of size 15.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu)
            {
                // create "delete" item
                SwipeMenuItem openItem = new SwipeMenuItem(MyPurchaseActivity.this);
                openItem.setBackground(new ColorDrawable(0xffdf4e4e));
                openItem.setWidth(DisplayUtils.dpToPx(mContext, 75.0F));
                openItem.setTitle(getStringById(R.string.delete));
                openItem.setTitleColor(getColorById(R.color.white));
                openItem.setTitleSize(15);
                menu.addMenuItem(openItem);
            }
        };
        listView.setMenuCreator(creator);
        /** 左滑出现删除按钮事件 */
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int sectionIndex, int itemIndex, SwipeMenu menu, int index)
            {
                // index is the menu item position. The creator adds only one item, so every tap
                // here means delete and index is not checked.
                if (adapter == null)
                    return;
                // 判断
                if (itemIndex >= 0)
                {
                    Object obj = adapter.getSectionItem(sectionIndex, itemIndex);
                    if (obj != null && obj instanceof PurchaseRecord)
                    {
                        deleteRecord((PurchaseRecord) obj, sectionIndex, itemIndex);
                    }
                }
            }
        });
    }

    /**
     * section and item locate the row to remove from the adapter after the server call succeeds,
     * so they must still point at the same row when the callback runs.
     */
    private void deleteRecord(final PurchaseRecord record, final int section, final int item)
    {
        // Status 3 unbinds straight away, with a generic success toast and no confirmation dialog.
        if (record.getRelationStatus() == 3)
        {
            DialogHelper.getInstance().showLoading(mContext);
            LogicServices.getInstance().getPurchaseManager().unbindDoctor(record.getDoctor().getId(), new UnbindDoctorCallback() {
                @Override
                public void onSuccess()
                {
                    DialogHelper.getInstance().resetDialogs();
                    ToastUtils.showGlobalTipsToast(getString(R.string.del_success));
                    // Removes the swiped row locally instead of re-syncing. Once the adapter count
                    // falls to zero the screen closes, matching showRecords' rule for an empty
                    // list.
                    adapter.removeChild(section, item);
                    if (adapter.getCount() == 0)
                    {
                        finish();
                    }
                }

                @Override
                public void onError(int errorCode, String msg)
                {
                    DialogHelper.getInstance().resetDialogs();
                    ToastUtils.showRateLimitedToast(mContext, msg);
                }
            });
        }
        else
        {
            // Only codes 2 and 4 fill the dialog texts. For any other code the dialog still opens,
            // with an empty title, message and toast.
            String title = "", content = "", toast = "";
            switch (record.getRelationStatus())
            {
                case 2:
                    title = getString(R.string.purchase_apply_cancel_title);
                    content = getString(R.string.purchase_apply_cancel_connet);
                    toast = getString(R.string.purchase_success_cancel);
                    break;
                case 4:
                    title = getString(R.string.purchase_unbind);
                    content = getString(R.string.purchase_unbind_content, record.getDoctor().getName());
                    toast = getString(R.string.purchase_success_unbind);
                    break;
            }
            // toast is reassigned in the switch, so the anonymous classes below can't capture it.
            // This final copy carries it into the success callback.
            final String toask = toast;
            DialogHelper.getInstance().showBuiltDialog(new DialogConfig.Builder(mContext)
                    .setTitle(title)
                    .setMessage(content)
                    .setConfirmText(getString(R.string.common_submit))
                    .setCancelText(getStringById(R.string.cancel))
                    .setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                            // The confirmation dialog is dismissed before the loading dialog
                            // appears, and both callbacks dismiss the loading dialog before doing
                            // anything else.
                            DialogHelper.getInstance().resetDialogs();
                            DialogHelper.getInstance().showLoading(mContext);
                            LogicServices.getInstance().getPurchaseManager().unbindDoctor(record.getDoctor().getId(), new UnbindDoctorCallback() {
                                @Override
                                public void onSuccess()
                                {
                                    DialogHelper.getInstance().resetDialogs();
                                    ToastUtils.showGlobalTipsToast(toask);
                                    adapter.removeChild(section, item);
                                    if (adapter.getCount() == 0)
                                    {
                                        finish();
                                    }
                                }

                                @Override
                                public void onError(int errorCode, String msg)
                                {
                                    DialogHelper.getInstance().resetDialogs();
                                    ToastUtils.showRateLimitedToast(mContext, msg);
                                }
                            });
                        }
                    })
                    .build());
        }
    }

    /**
     * syncPurchaseList reports later through its callback, so the cached list from
     * getPurchaseRecords is drawn first. If that cache is empty, showRecords closes the screen
     * before the sync result arrives.
     */
    private void loadPurchaseRecords()
    {
        LogicServices.getInstance().getPurchaseManager().syncPurchaseList(new SyncPurchaseCallback() {
            @Override
            public void onSuccess(List<PurchaseRecord> purchases)
            {
                showRecords(purchases);
            }

            @Override
            public void onError(int errorCode, String msg)
            {

            }
        });
        showRecords(LogicServices.getInstance().getPurchaseManager().getPurchaseRecords());
    }

    private void showRecords(List<PurchaseRecord> purchases)
    {
        // The list is kept by reference in records. The adapter is cleared before the new group is
        // added, so repeated calls never stack records.
        records = purchases;
        adapter.clearAll();
        adapter.addGroup(records);
        // An empty or null list shows the no-data view and then finishes the activity at once.
        if (records == null || records.isEmpty())
        {
            showEmptyView(getResources().getString(R.string.nodata));
            finish();
        }
        else
        {
            dismissEmptyView();
        }
    }

    private void test()
    {
        for (int i = 0; i < 10; i++)
        {
            PurchaseRecord record = new PurchaseRecord();
            DoctorBean bean = new DoctorBean();
            bean.setName("name = " + i);
            record.setDoctor(bean);
            record.setRelationStatus(i % 5 + 1);
            records.add(record);
        }
        adapter.addGroup(records);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the details screen (code 100) with RESULT_OK cause a re-sync; that
        // screen sets RESULT_OK after a successful bind or unbind. showRecords then replaces the
        // whole list.
        if (requestCode == 100)
        {
            if (resultCode == RESULT_OK)
            {
                LogicServices.getInstance().getPurchaseManager().syncPurchaseList(new SyncPurchaseCallback() {
                    @Override
                    public void onSuccess(List<PurchaseRecord> purchases)
                    {
                        showRecords(purchases);
                    }

                    @Override
                    public void onError(int errorCode, String msg)
                    {

                    }
                });
            }
        }
    }
}
