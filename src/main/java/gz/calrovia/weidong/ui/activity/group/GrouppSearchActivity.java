/*
 * Lets the user search groups by keyword and join one from the results. An empty keyword shows the
 * manager's recommended groups under a hot header view, while a non-empty one sends searchGroup
 * with searchCallback; a search with zero matches falls back to the recommendations. Joining calls
 * joinPersonalGroup with this activity as callback, and onResult then opens
 * EnterpriseGroupActivity and closes the search. The activity adds itself to LSConstant in
 * onCreate and removes itself in onDestroy.
 */
package gz.calrovia.weidong.ui.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.common.StringUtil;
import com.calrovia.component.groupmanager.database.module.GroupInfo;
import com.calrovia.component.groupmanager.manager.request.group.GroupJoinCallback;
import com.calrovia.component.groupmanager.manager.request.group.SearchGroupCallback;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.group.adapter.GroupSearchAdapter;
import gz.calrovia.weidong.ui.view.dialog.SizedDialog;
import gz.calrovia.weidong.ui.view.main.XListView;
import gz.calrovia.weidong.utils.DisplayUtils;
import gz.calrovia.weidong.utils.KeyboardUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class GrouppSearchActivity extends BaseActivity implements View.OnClickListener, GroupJoinCallback, GroupSearchAdapter.IGroupAddListener, XListView.XListViewListener {
    private ImageView searchIcon, clearIcon;
    private EditText keywordEdit;
    private TextView cancelText;
    private XListView listView;
    private TextView noDataText;
    private GroupSearchAdapter adapter;
    private LinearLayout headerLayout;
    private LinearLayout hotLayout;
    private View headView;
    private SizedDialog loadingDialog;
    /**
     * Set by onTextChanged and read in afterTextChanged, which runs after it for the same edit, to
     * toggle the clear icon.
     */
    private CharSequence currentText;
    /**
     * Shared with the adapter; updateGroupList changes it in place so the adapter keeps the same
     * list.
     */
    private List<GroupInfo> groups = new ArrayList<>();
    /**
     * Closes the page and hides the keyboard for the keyword box.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
            KeyboardUtils.hideKeyboard(mContext, keywordEdit);
        }
    };

    /**
     * Builds a plain intent for this activity with no extras.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, GrouppSearchActivity.class);
        return intent;
    }

    @Override
    protected void setPageId() {
        pageId = "group_sharch_page_show";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_search_groupp);
        initViews();
        //加入当前activity
        LSConstant.addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forces the search header's background to full opacity each time the page resumes.
        headerLayout.getBackground().setAlpha(255);
    }

    public void initViews() {
        // Inflated without a parent and kept apart; showRecommendGroups adds it to the list as a
        // header and showSearchResult removes it.
        headView = LayoutInflater.from(mContext).inflate(R.layout.group_search_head, null);
        hotLayout = (LinearLayout) headView.findViewById(R.id.layout_hothead);
        headerLayout = (LinearLayout) findViewById(R.id.layout_search_header);
        searchIcon = (ImageView) findViewById(R.id.img_search); // TODO 没用到
        clearIcon = (ImageView) findViewById(R.id.img_search_del);
        cancelText = (TextView) findViewById(R.id.tv_group_cancel);
        keywordEdit = (EditText) findViewById(R.id.edt_keyword);
        noDataText = (TextView) findViewById(R.id.tv_nodata);
        listView = (XListView) findViewById(R.id.xListView);
        listView.setXListViewListener(this);
        adapter = new GroupSearchAdapter(this, groups, this);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);

        clearIcon.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        // On KitKat and later the header grows by the status bar height and is padded at the top
        // by the same amount, so a 48-pixel header with a 24-pixel bar becomes 72 pixels with its
        // content starting 24 pixels down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (headerLayout != null) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) headerLayout.getLayoutParams();
                lp.height += DisplayUtils.getStatusBarHeight(this);
                headerLayout.setPadding(0, DisplayUtils.getStatusBarHeight(this), 0, 0);
                headerLayout.setLayoutParams(lp);
            }
        }
        // Focus is taken now and the keyboard is shown 200 ms later on the main thread.
        keywordEdit.requestFocus();

        CalroviaApplication.postToMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(mContext, keywordEdit);
            }
        }, 200);

        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //强制隐藏键盘
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    KeyboardUtils.hideKeyboard(mContext, keywordEdit);
                    String keyword = keywordEdit.getText().toString();
                    search(keyword, true);
                }
                return false;
            }
        });
        keywordEdit.setOnClickListener(this);
        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                currentText = s;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon shows only while the box holds text.
                if (currentText.length() == 0) {
                    clearIcon.setVisibility(View.GONE);
                } else {
                    clearIcon.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    //初始调用
    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.main_blue);
        layout_header.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_search_del: //清空输入框
                keywordEdit.setText("");
                break;
            // Tapping the box shows the cancel text and the clear icon even while it is empty.
            case R.id.edt_keyword:
                cancelText.setVisibility(View.VISIBLE);
                clearIcon.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_group_cancel:
                finish();
                break;
            case R.id.img_search://点击搜索按钮
                String keyword = keywordEdit.getText().toString();
                search(keyword, true);
                addEventReport("moregroup_search_click");//点击搜索按钮
                break;
            default:
                break;
        }
    }

    /**
     * An empty keyword reads the recommended list straight from the manager and shows it, hiding
     * the hot header when the list is empty; any other keyword goes to the server, with the dialog
     * only when needShowLoading is true.
     */
    public void search(String keyword, boolean needShowLoading) {
        if (StringUtil.isEmpty(keyword)) {
            List<GroupInfo> groups = LogicServices.getInstance().getGroupManagerTwo().requestRecommendGroupList();
            if (groups.size() > 0) {
                showRecommendGroups(groups);
            } else {
                showRecommendGroups(groups);
                hotLayout.setVisibility(View.GONE);
            }
        } else {
            if (needShowLoading) {
                showLoading();
            }
            searchGroup(keyword);
        }
    }


    /** Join tapped on a search result row. */
    @Override
    public void addGroup(long groupid, int postion) {
        showLoading();
        LogicServices.getInstance().getGroupManagerTwo().joinPersonalGroup(groupid, this);
    }

    @Override
    public void onJoinGroupError(String message, int errorCode) {
        hideLoading();
        ToastUtils.showGroupTipsSafely(this, message);
    }

    /**
     * Opens the group page in join mode and finishes, so Back from there does not return to the
     * search.
     */
    @Override
    public void onResult(boolean arg0, long groupId) {
        hideLoading();
        Intent intent = new Intent(this, EnterpriseGroupActivity.class);
        intent.putExtra(EnterpriseGroupActivity.extraGroupId, groupId);
        intent.putExtra(EnterpriseGroupActivity.extraEnterType, EnterpriseGroupActivity.enterTypeJoin);
        startActivity(intent);
        finish();
    }

    /**
     * 展示推荐群组
     *
     * @param groups
     */
    public void showRecommendGroups(List<GroupInfo> groups) {
        listView.setVisibility(View.VISIBLE);
        if (listView.getHeaderViewsCount() == 1) {
            listView.addHeaderView(headView);
        }
        DisplayUtils.setMargins(mContext, listView, 0, 0, 0, 0);
        hotLayout.setVisibility(View.VISIBLE);
        updateGroupList(groups);
    }

    /**
     * 展示搜索结果
     *
     * @param groups
     */
    public void showSearchResult(List<GroupInfo> groups) {
        listView.setVisibility(View.VISIBLE);
        listView.removeHeaderView(headView);
        updateGroupList(groups);
    }

    /**
     * 更新 ListView 数据列表
     *
     * @param list
     */
    public void updateGroupList(List<GroupInfo> list) {
        Log.i(TAG, "addDataToList: " + list);
        groups.clear();
        groups.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        // Repeats the current search without the loading dialog.
        search(keywordEdit.getText().toString(), false);
    }

    private void searchGroup(String searchName) {
        LogicServices.getInstance().getGroupManagerTwo().searchGroup(searchName, searchCallback);
    }

    /**
     * 搜索群组的回调事件
     */
    SearchGroupCallback searchCallback = new SearchGroupCallback() {
        @Override
        public void onSearchSuccess(ArrayList<GroupInfo> groupList) {
            hideLoading();
            if (groupList.size() == 0) {
                adapter.setKey("");
                List<GroupInfo> groups = LogicServices.getInstance().getGroupManagerTwo().requestRecommendGroupList();
                if (groups.size() > 0) {
                    showRecommendGroups(groups);
                } else {
                    showRecommendGroups(groups);
                    hotLayout.setVisibility(View.GONE);
                }
            } else {
                adapter.setKey(keywordEdit.getText().toString());
                showSearchResult(groupList);
            }
            dismissEmptyView();
        }

        @Override
        public void onSearchError(String error, int errorCode) {
            hideLoading();
            boolean isNull = TextUtils.isEmpty(error);
            // Uses the app's generic search error text when the server message is empty.
            showEmptyView(isNull ? getString(R.string.net_error_search) : error);
        }
    };

    /**
     * Lazily built dialog that touches outside cannot close; hideLoading drops it so the next call
     * makes a new one.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = SizedDialog.createCenterDialog(mContext, R.layout.dialog_hint_loading);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //移除activity
        LSConstant.removeActivity(this);
    }

    @Override
    protected void onPause() {
        // Hides the keyboard whenever the page leaves the foreground.
        super.onPause();
        KeyboardUtils.hideKeyboard(mContext, keywordEdit);
    }
}
