package gz.calrovia.pedometer.ui.mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.base.BaseActivity;
import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.db.MessageDao;
import gz.calrovia.pedometer.model.Message;
import gz.calrovia.pedometer.net.RequestManager;
import gz.calrovia.pedometer.net.RequestManager.ResponseListener;
import gz.calrovia.pedometer.net.RequestManager2;
import gz.calrovia.pedometer.ui.adapter.MessageListAdapter;
import gz.calrovia.weidong.R;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message list. It fetches unread messages and shows them ahead of the locally stored ones. It
 * then asks the server to mark them read, and only after that succeeds stores read copies locally.
 * A long press opens a delete confirmation.
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener, ResponseListener {
	LinearLayout emptyLayout;
	ListView messageList;
	private PopupWindow deletePopup;
	private MessageListAdapter adapter;
	private DataManager dataStore;
	private MessageDao messageDao;
	private String userId;
	private List<Message> cachedMessages;
	private ProgressDialog progressDialog;
	private List<Message> listData;
	/**
	 * -1 means no delete is pending. It is set on confirm and cleared after a successful delete
	 * response.
	 */
	private int pendingDeletePosition = -1;
	private List<Message> newMessages;
	private List<Message> unreadMessages;
	/**
	 * Comma-separated ids of messages that arrived with isRead == 0. It is rebuilt on every
	 * parseMessages call.
	 */
	private String unreadIds = "";

	/**
	 * Example: "" and 7 give "7"; "7" and 9 give "7,9".
	 */
	private String appendId(String unreadIds, int id) {
		if (TextUtils.isEmpty(unreadIds)) {
			return String.valueOf(id);
		} else {
			return unreadIds + "," + id;
		}

	}

	/**
	 * The array is walked from last to first, so the result is in reverse server order. Two copies
	 * are built per entry: the shown one keeps the server's isRead, and the one in unreadMessages
	 * is forced to 1. Each field is read in its own try, so a missing field leaves only that field
	 * unset.
	 */
	private List<Message> parseMessages(JSONArray array) {
		// The list is reused and cleared so it holds only entries from the latest parse.
		if (unreadMessages == null) {
			unreadMessages = new ArrayList<Message>();
		} else {
			unreadMessages.clear();
		}
		List<Message> messages = new ArrayList<Message>();
		JSONObject object = null;
		unreadIds = "";
		for (int i = array.length() - 1; i >= 0; i--) {
			Message messageItem = new Message();
			Message unreadItem = new Message();
			try {
				object = (JSONObject) array.get(i);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				int id = object.getInt("id");
				messageItem.setId(String.valueOf(id));
				unreadItem.setId(String.valueOf(id));

			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				String unionId = object.getString("unionId");
				messageItem.setUnionId(unionId);
				unreadItem.setUnionId(unionId);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				String message = object.getString("message");
				messageItem.setMessage(message);
				unreadItem.setMessage(message);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				String memberId = object.getString("memberId");
				messageItem.setMemberId(memberId);
				unreadItem.setMemberId(memberId);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				int status = object.getInt("status");
				messageItem.setStatus(status);
				unreadItem.setStatus(status);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				long created = object.getLong("created");
				messageItem.setCreated(created);
				unreadItem.setCreated(created);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				int type = object.getInt("type");
				messageItem.setType(type);
				unreadItem.setType(type);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				int isread = object.getInt("isRead");
				if (isread == 0) {
					// Ids are appended in walk order. Example: unread ids [3, 5] in the array give
					// "5,3".
					int id = object.getInt("id");
					unreadIds = appendId(unreadIds, id);
				}

				messageItem.setIsRead(isread);
				// the copy kept for local storage is marked as read
				unreadItem.setIsRead(1);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				String headImgUrl = object.getString("headImgUrl");
				messageItem.setHeadImgUrl(headImgUrl);
				unreadItem.setHeadImgUrl(headImgUrl);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				int isDeleted = object.getInt("isDeleted");
				messageItem.setIsDeleted(isDeleted);
				unreadItem.setIsDeleted(isDeleted);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			messages.add(messageItem);
			unreadMessages.add(unreadItem);
		}
		return messages;
	}

	private void dismissProgress() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

		}

	}

	private Handler handler = new MessageHandler(this);

	private void showDeletePopup(View parent, int position) {
		// Any open popup is closed first so only one exists at a time.
		if (deletePopup != null && deletePopup.isShowing()) {
			deletePopup.dismiss();
			deletePopup = null;
		}
		View contentView = getLayoutInflater().inflate(R.layout.dialog_delete_track, null);
		Button deleteCancelBtn = (Button) contentView.findViewById(R.id.dialog_deltet_cancel);
		Button deleteYesBtn = (Button) contentView.findViewById(R.id.dialog_deltet_yes);
		TextView messageText = (TextView) contentView.findViewById(R.id.dialog_delete_text);
		messageText.setText("删除这条消息?");

		deleteCancelBtn.setOnClickListener(this);
		deleteYesBtn.setOnClickListener(this);
		// The tag carries the list position to the confirm click.
		deleteYesBtn.setTag(position);
		// The popup is focusable, so it takes touches and the back key while open.
		deletePopup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		deletePopup.setOutsideTouchable(true);
		deletePopup.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	private void showProgress(String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(message);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

	}

	private void loadMessages() {
		requestUnreadMessages(userId);

	}

	private void requestUnreadMessages(String memberId) {
		RequestManager.getInstance().setResponseListener(this);
		RequestManager2.getInstance(getApplication()).getUnreadMessages(memberId);
	}

	/**
	 * This sets dataStore, messageDao, userId (the member id) and cachedMessages. It must run
	 * before loadMessages sends its request and before any response arrives.
	 */
	private void loadLocalMessages() {
		dataStore = DataManager.getInstance(getApplication());
		messageDao = dataStore.getMessageDao();
		userId = CalroviaApplication.dataStore.getMemberId();
		if (TextUtils.isEmpty(userId)) {
			cachedMessages = new ArrayList<Message>();
		}
		// cachedMessages always ends up as the DAO result.
		cachedMessages = messageDao.findMessages(userId);

	}

	private void initList() {

		listData = new ArrayList<Message>();
		emptyLayout = (LinearLayout) findViewById(R.id.layout_not_message);
		messageList = (ListView) findViewById(R.id.message_list);
		adapter = new MessageListAdapter(MessageActivity.this, listData);
		messageList.setAdapter(adapter);

		messageList.setOnItemLongClickListener(MessageActivity.this);
	}

	@Override
	public void onResponse(String requestType, JSONObject response) {
		if (requestType.equals("message/gain_unread_message")) {
			try {
				int resCode = response.getInt("resCode");
				if (resCode == 200) {
					JSONArray messageList = response.getJSONArray("messages");
					// When the server has nothing unread, the cached messages are shown. If there
					// are none, the empty view is shown instead.
					if (messageList == null || messageList.length() == 0) {
						if (cachedMessages == null || cachedMessages.size() == 0) {
							emptyLayout.setVisibility(View.VISIBLE);
							this.messageList.setVisibility(View.GONE);
						} else {
							emptyLayout.setVisibility(View.GONE);
							this.messageList.setVisibility(View.VISIBLE);
							List<Message> data = new ArrayList<Message>();
							data.addAll(cachedMessages);
							adapter.setData(data);

						}
					}

					else {
						emptyLayout.setVisibility(View.GONE);
						this.messageList.setVisibility(View.VISIBLE);
						newMessages = parseMessages(messageList);
						List<Message> data = new ArrayList<Message>();
						data.addAll(newMessages);
						// New messages come first, then cached ones. cachedMessages must be
						// non-null here.
						data.addAll(cachedMessages);
						adapter.setData(data);
						// The status update is sent only if at least one message was unread. Its
						// response triggers the local save.
						if (!TextUtils.isEmpty(unreadIds)) {
							RequestManager2.getInstance(getApplication()).updateMessageStatus(unreadIds);
						}

					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (requestType.equals("message/delete_messag")) {
			dismissProgress();
			try {
				int resCode = response.getInt("resCode");
				if (resCode == 200) {

					Toast.makeText(MessageActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
					// A row is removed only after the server confirms. A size of 1 before removal
					// means the list becomes empty, and handler then gets message 17 after 300 ms.
					if (pendingDeletePosition > -1) {
						int size = adapter.getData().size();
						if (size == 1) {
							handler.sendEmptyMessageDelayed(17, 300);
						}
						this.adapter.getData().remove(pendingDeletePosition);
						adapter.notifyDataSetChanged();
						pendingDeletePosition = -1;
					}
				} else {
					String resMsg = response.getString("resMsg");
					Toast.makeText(MessageActivity.this, resMsg, Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (requestType.equals("message/update_message_status")) {
			try {
				int resCode = response.getInt("resCode");
				if (resCode == 200) {
					Log.e("MessageActivity", "update message status success");
					if (messageDao == null) {
						// dataStore was set in loadLocalMessages during onCreate.
						messageDao = dataStore.getMessageDao();
					}
					if (unreadMessages != null) {
						// These copies carry isRead 1 and are saved only after the server accepted
						// the status change.
						messageDao.saveMessages(unreadMessages);
					}
				} else {
					Log.e("MessageActivity", "update message status failed");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	protected void initTitleBar() {
		super.setLeftImage(R.drawable.back1);
		super.setTitleText("消息");
		super.setLeftClickListener(new MessageTitleListener(this));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.dialog_deltet_cancel:
			deletePopup.dismiss();
			break;
		case R.id.dialog_deltet_yes:
			deletePopup.dismiss();
			int position = (Integer) v.getTag();
			if (position > -1) {
				Message message = this.adapter.getData().get(position);
				showProgress("正在删除...");
				// The index is remembered, not the message. The row at this index when the
				// response arrives is the one removed.
				pendingDeletePosition = position;
				RequestManager2.getInstance(getApplication()).deleteMessage(message.getId() + "");
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_message);
		// The new-message flag and count are cleared before broadcasting "action_new_message", so
		// receivers see the cleared state.
		CalroviaApplication.dataStore.setHasNewMessage(false);
		CalroviaApplication.dataStore.setNewMessageCount(0);
		sendBroadcast(new Intent("action_new_message"));
		loadLocalMessages();
		// initList creates the adapter and views that onResponse uses. It must run before
		// loadMessages.
		initList();

		loadMessages();

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		showDeletePopup(parent, position);
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MessageActivity");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MessageActivity");
	}

	/** what 17: the last message was deleted, show the empty page. */
	private class MessageHandler extends Handler {

		MessageHandler(MessageActivity activity) {
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 17) {
				emptyLayout.setVisibility(View.VISIBLE);
				messageList.setVisibility(View.GONE);
			}
		}
	}

	/** Title bar back button: closes the screen. */
	private static class MessageTitleListener implements android.view.View.OnClickListener {
		private final android.app.Activity activity;

		MessageTitleListener(android.app.Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(android.view.View v) {
			activity.finish();
		}
	}
}
