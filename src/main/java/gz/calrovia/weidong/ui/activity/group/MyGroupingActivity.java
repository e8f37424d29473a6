/*
 * Lists the channels of a group that the user has joined and lets the user leave one by swiping.
 * onCreate reads GROUP_ID and loads the group. initViews filters the group's channel list down to
 * joined channels and binds it to a SwipeMenuListView with one delete action per row. Choosing
 * that action shows a loading dialog and asks the group manager to exit the channel, with this
 * activity as callback; onError shows the message and closes the dialog. The header's right text
 * opens SeleteGroupActivity for the same group.
 */
package gz.calrovia.weidong.ui.activity.group;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.calrovia.common.utils.DensityUtils;
import com.calrovia.component.groupmanager.database.module.GroupChannel;
import com.calrovia.component.groupmanager.database.module.GroupInfo;
import com.calrovia.component.groupmanager.manager.callback.group.ExitChannelCallback;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseCompatActivity;
import gz.calrovia.weidong.ui.activity.group.adapter.ChannelManageAdapter;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenu;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuCreator;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuItem;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuListView;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.List;

public class MyGroupingActivity extends BaseCompatActivity implements ExitChannelCallback,
        SwipeMenuListView.OnMenuItemClickListener2 {

    private SwipeMenuListView groupListView;
    private long groupId;
    private ChannelManageAdapter adapter;
    private GroupInfo groupInfo;
    private List<GroupChannel> channelList;
    private GroupChannel selectchannel;

    @Override
    protected void setPageId() {
        pageId = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The group is loaded here because initViews reads groupInfo's channel list. A missing
        // extra gives id 0.
        groupId = getIntent().getLongExtra("GROUP_ID", 0);
        groupInfo = LogicServices.getInstance().getGroupManagerTwo().getGroupInfoByGroupId(groupId);
        setContentView(R.layout.activity_mygrouping);
    }

    @Override
    public void initHeader() {
        this.setHeader_Title(getString(R.string.egroup_channel));
        this.setHeader_RightText(getString(R.string.group_add), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(SeleteGroupActivity.createIntent(mContext, groupId));

            }
        });
    }

    /**
     * Builds the Intent this screen expects, storing the id under the same GROUP_ID key that
     * onCreate reads.
     */
    public static Intent createIntent(Context context, long groupId) {
        Intent intent = new Intent(context, MyGroupingActivity.class);
        intent.putExtra("GROUP_ID", groupId);
        return intent;
    }

    @Override
    public void initViews() {
        groupListView = (SwipeMenuListView) findViewById(R.id.group_listView);
        channelList = groupInfo.getChannelList();
        // 删除不是自己的频道
        for(int i=0;i<channelList.size();i++){
            // Entries are removed in place from the list getChannelList returned. The i-- after a
            // removal makes the loop check index i again, since it now holds the next element.
            // Example: joined, not, not, joined leaves two entries.
            if(!channelList.get(i).getIsJoined()){
                channelList.remove(i);
                i--;
            }
        }

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // One delete item per row, 75 dp wide after conversion to pixels for the screen.
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xE5,
                        0x18, 0x5E)));
                // set item width
                deleteItem.setWidth(DensityUtils.dpToPx(mContext, 75));
                // set a icon
                deleteItem.setIcon(R.mipmap.btn_delete_listview);
                // add to menu
                menu.addMenuItem(deleteItem);

            }
        };
        groupListView.setMenuCreator(creator);
        groupListView.setOnMenuItemClickListener(this);
        // The adapter shares channelList, so row positions match indexes into it in
        // onMenuItemClick.
        adapter = new ChannelManageAdapter(this, channelList);
        groupListView.setAdapter(adapter);

    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        DialogHelper.getInstance().showLoadingWithText(mContext, null, true);
        // The chosen channel is kept in a field so it outlives this call.
        selectchannel = channelList.get(position);
        LogicServices.getInstance().getGroupManagerThree()
                .exitChannel(selectchannel.getChannelid(), this);
    }



    @Override
    public void onError(String error, int errorcode) {
        ToastUtils.showMessageToast(error);
        DialogHelper.getInstance().dismissCurrentDialog();
    }

}
