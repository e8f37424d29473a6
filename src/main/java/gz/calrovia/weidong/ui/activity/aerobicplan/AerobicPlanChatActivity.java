/*
 * Shows the current exercise program's messages as a one-sided chat list. onCreate finds the
 * views, builds the adapter, registers this activity for message sync and then loads. loadMessages
 * rebuilds the list from the program manager's JSON messages: it keeps only those for the current
 * program, decides which ones carry a time header, and sorts them. onMessageUpdated reloads when
 * the manager's message count differs from the last load, and ChatAdapter renders each message
 * with its optional time header.
 */
package gz.calrovia.weidong.ui.activity.aerobicplan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.common.DateUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.ExerciseProgramRecord;
import gz.calrovia.weidong.logic.message.manager.MessageSyncListener;
import gz.calrovia.weidong.ui.activity.aerobicplan.bean.MessageBean;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.adapter.BaseListAdapter;
import gz.calrovia.weidong.ui.view.main.XListView;
import gz.calrovia.weidong.utils.DateFormats;
import gz.calrovia.weidong.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 课程计划聊天界面
 */
public class AerobicPlanChatActivity extends BaseActivity implements View.OnClickListener, MessageSyncListener {
    private XListView listView;
    private ChatAdapter adapter;
    private List<MessageBean> messages = new ArrayList<MessageBean>();
    /**
     * Raw list from the last load that found a current program record; it stays null until then,
     * and onMessageUpdated compares its size.
     */
    private List<JSONObject> programMessages;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, AerobicPlanChatActivity.class);
        return intent;
    }

    @Override
    protected void initHeader() {
        setHeader_Title(getString(R.string.aerobicsplan_chat_title));
        setStatusBarDarkIcon(true);
    }

    @Override
    protected void setPageId() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before setupList, which hands the adapter to listView and loads at
        // once.
        setCenterView(R.layout.activity_aerobicplan_chat);
        initViews();
        setupList();
    }

    /**
     * With no current program record, the screen closes after the list has been cleared, and the
     * adapter is not notified.
     */
    private void loadMessages() {
        messages.clear();
        ExerciseProgramRecord currentExerciseProgramRecord = LogicServices.getInstance().getExerciseProgramManager()
                .getCurrentExerciseProgramRecord(1);
        if (currentExerciseProgramRecord == null) {
            finish();
            return;
        }
        programMessages = LogicServices.getInstance().getExerciseProgramManager().getCurrentProgramMsgJSONObject();
        long lastShowTime = 0;
        for (int i = 0; i < programMessages.size(); i++) {
            MessageBean bean = new MessageBean();
            JSONObject messageJson = programMessages.get(i);
            long time = messageJson.optLong("createTime");
            String msg = messageJson.optString("content");
            JSONObject messageData = messageJson.optJSONObject("data1");
            // Messages without data1 are kept; those with data1 are kept only when its programId
            // equals the current record's id.
            if (null != messageData) {
                String programId = messageData.optString("programId");
                if (!currentExerciseProgramRecord.getId().equals(programId)) {
                    continue;
                }
            }
            if (TextUtils.isEmpty(msg)) {
                continue;
            }
            // 与上一条显示时间的消息相隔10分钟以内则不显示时间
            if (time - lastShowTime <= 10 * 60 * 1000) {
                // The gap is measured from the last message that showed a time, not from the
                // previous one, and lastShowTime starts at 0. For example, with messages at T, T+5
                // min and T+12 min: T shows its time, T+5 min is 300000 ms away and hides it, and
                // T+12 min is 720000 ms from T and shows it.
                bean.setShowTime(false);
            } else {
                bean.setShowTime(true);
                lastShowTime = time;
            }
            bean.setHeadUrl("");
            bean.setMsg(msg);
            bean.setTime(time);
            this.messages.add(bean);
        }
        // Sorting uses MessageBean's natural ordering and happens after the time flags are set, so
        // the flags follow the order in which the manager returned the messages.
        Collections.sort(messages);
        adapter.notifyDataSetChanged();
        // Scrolls to the last row.
        listView.setSelection(adapter.getCount() - 1);
        if (messages.isEmpty()) {
            showEmptyView(getString(R.string.aerobicsplan_nomsg));
        } else {
            dismissEmptyView();
        }
    }

    /**
     * The adapter is created before loadMessages runs, because that method notifies it and reads
     * its count.
     */
    private void setupList() {
        adapter = new ChatAdapter(this);
        LogicServices.getInstance().getExerciseProgramManager().syncMsgForService(this);
        adapter.setItems(messages);
        listView.setAdapter(adapter);
        loadMessages();
    }

    public void initViews() {
        listView = (XListView) findViewById(R.id.listview);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_custom:
                break;
            default:
                break;
        }
    }

    public class ChatAdapter extends BaseListAdapter<MessageBean> {
        private class ChatViewHolder {
            public ImageView headerView;
            public TextView msgView;
            public TextView timeView;
            public View nullView;
            public View leftLayout;
        }

        public ChatAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChatViewHolder holder = null;
            if (convertView == null) {
                holder = new ChatViewHolder();
                convertView = View.inflate(context, R.layout.item_aerobicplan_chat, null);
                holder.timeView = (TextView) convertView
                        .findViewById(R.id.chat_item_date);
                holder.leftLayout = convertView.findViewById(R.id.rl_left);
                holder.headerView = (ImageView) convertView
                        .findViewById(R.id.iv_header_left);
                holder.msgView = (TextView) convertView
                        .findViewById(R.id.tv_msg_left);
                holder.nullView = convertView.findViewById(R.id.view_null);
                convertView.setTag(holder);
            } else {
                holder = (ChatViewHolder) convertView.getTag();
            }
            MessageBean bean = items.get(position);
            if (null != bean) {
                // Position 0 shows its time even when its flag is off.
                if (bean.isShowTime() || position == 0) {
                    holder.timeView.setVisibility(View.VISIBLE);
                    holder.timeView.setText(formatTime(bean.getTime()));
                } else {
                    holder.timeView.setVisibility(View.GONE);
                }
                // Only type 0 sets the header and text; rows of other types keep whatever a reused
                // view last showed.
                if (bean.getType() == 0) {
                    if (TextUtils.isEmpty(bean.getHeadUrl())) {
                        holder.headerView.setImageResource(R.mipmap.ic_message_header);
                    } else {
                        ImageLoader.getInstance().displayImage(bean.getHeadUrl(), holder.headerView);
                    }
                    holder.msgView.setText(bean.getMsg());
                }
                // The spacer view appears only under the last row.
                if (position == items.size() - 1) {
                    holder.nullView.setVisibility(View.VISIBLE);
                } else {
                    holder.nullView.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        /**
         * Joins DateUtils' smart date with the hour-minute pattern, separated by a space.
         */
        private String formatTime(long time) {
            Date date = new Date(time);
            String formatDeviceDate = DateUtils.formatSmartDate(date);
            return formatDeviceDate + " " + DateUtils2.format(DateFormats.getHourMinPattern(), date);
        }
    }

    /**
     * syncFlag is not used. A reload happens when nothing has been loaded yet or the count of
     * program messages has changed, so an update that keeps the count the same leaves the list as
     * it is.
     */
    @Override
    public void onMessageUpdated(String syncFlag) {
        List<JSONObject> currentProgramMsgJSONObject = LogicServices.getInstance().getExerciseProgramManager()
                .getCurrentProgramMsgJSONObject();
        if (programMessages == null || programMessages.size() != currentProgramMsgJSONObject.size()) {
            loadMessages();
        }
    }
}
