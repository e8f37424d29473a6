/*
 * Lets the user pick channels of one group and join them. onCreate loads the GroupInfo for the
 * GROUP_ID extra and keeps its channel list, which initViews hands to a ChannelCheckAdapter. The
 * finish button joins every checked channel through the group manager, with this activity as the
 * callback. On success the joined flags are rewritten locally, saved to GroupDatabase and the
 * screen closes; on error a toast shows the message and the screen stays open.
 */
package gz.calrovia.weidong.ui.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovia.common.Logger;
import com.calrovia.component.groupmanager.database.manager.GroupDatabase;
import com.calrovia.component.groupmanager.database.module.GroupChannel;
import com.calrovia.component.groupmanager.database.module.GroupInfo;
import com.calrovia.component.groupmanager.manager.request.channel.ChannelJoinCallback;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseCompatActivity;
import gz.calrovia.weidong.ui.activity.group.adapter.ChannelCheckAdapter;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SeleteGroupActivity extends BaseCompatActivity implements View.OnClickListener, ChannelJoinCallback {
    private GroupInfo groupInfo;
    private List<GroupChannel> channelList;
    ChannelCheckAdapter channelAdapter;
    private long groupId;
    /**
     * The comma-joined ids sent by the last join request, kept so onJoinChannelSuccess knows which
     * channels to mark.
     */
    private String joinedChannelIds;

    @Override
    protected void clearSearchText() {
        searchText = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields 0. The channel list is loaded here, before the layout is set,
        // because initViews builds the adapter from it.
        groupId = getIntent().getLongExtra("GROUP_ID", 0);
        groupInfo = LogicServices.getInstance().getGroupManagerTwo().getGroupInfoById(groupId);
        channelList = groupInfo.getChannelList();
        setContentView(R.layout.fragment_select_group);

    }

    /**
     * The GROUP_ID key written here must match the one onCreate reads.
     */
    public static Intent createIntent(Context context, long group_id) {
        Intent intent = new Intent(context, SeleteGroupActivity.class);
        intent.putExtra("GROUP_ID", group_id);
        return intent;
    }

    @Override
    public void setTitleText() {
        setHeaderTitle(getString(R.string.group_addchannel));
    }

    @Override
    public void initViews() {
        TextView textView = (TextView) findViewById(R.id.textView);
        ListView listView = (ListView) findViewById(R.id.listview);
        Button btn_finish = (Button) findViewById(R.id.finish_btn);
        textView.setVisibility(View.GONE);
        btn_finish.setText(getString(R.string.group_add));
        btn_finish.setOnClickListener(this);
        channelAdapter = new ChannelCheckAdapter(context, channelList);
        listView.setAdapter(channelAdapter);
    }

    @Override
    protected void restoreViews() {
        super.restoreViews();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.finish_btn) {
            DialogHelper.getInstance().showLoadingWithText(context, null, true);
            String channelids = "";
            // The checked map is keyed by list position, so each key indexes channelList. For
            // example, positions 0 and 2 checked, with channel ids 5 and 9, give "5,9," in the
            // map's iteration order, with a trailing comma.
            for (Map.Entry<Integer, Boolean> entry : channelAdapter.getCheckedMap().entrySet()) {
                int key = entry.getKey();
                Boolean value = entry.getValue();
                if (value)
                    channelids += channelList.get(key).getChannelid() + ",";
            }
            Logger.log("tag", channelids);
            joinedChannelIds = channelids;
            LogicServices.getInstance().getGroupManagerThree().joinChannel(groupInfo.getGroupid(), channelids, this);
        }
    }

    @Override
    public void onJoinChannelSuccess() {
        DialogHelper.getInstance().dismissCurrentDialog();
        // split drops trailing empty strings, so "5,9," yields ["5", "9"].
        List<String> list = Arrays.asList(joinedChannelIds.split(","));
        // First the joined flag is cleared on every channel that is not an all-group channel, then
        // it is set for the ids just sent. All-group channels keep their flag, and unchecked
        // channels end up not joined.
        for (GroupChannel channel : groupInfo.getChannelList()) {
            if (!channel.isAllGroup()) channel.setIsJoined(false);
        }
        for (GroupChannel channel : groupInfo.getChannelList()) {
            if (list.contains(String.valueOf(channel.getChannelid()))) channel.setIsJoined(true);
        }
        GroupDatabase.getInstance().saveChannels(groupInfo.getChannelList());
        finish();
    }

    @Override
    public void onJoinChannelError(String msg, int code) {
        // The checks stay in place, so the user can press finish again.
        DialogHelper.getInstance().dismissCurrentDialog();
        ToastUtils.showMessageToast(msg);
    }
}
