/*
 * Turns pushed activityMessage JSON into ActivityInfo rows and serves them to the UI.
 * onReceiveMessage saves on the write-database queue, then posts a change notice to observers
 * registered under KEY_observer_activity_change. getShowActivityInfo reads on the read queue and
 * posts the list back through mLogicManagerHandler. setReadFlag sets a row's Deleted flag, which
 * drops it from later list results.
 */
package gz.calrovia.weidong.logic.activitys.manager;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.common.JsonUtil;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.activitys.database.module.ActivityInfo;
import gz.calrovia.weidong.logic.message.manager.MessageDelegate;

import java.util.List;

import org.json.JSONObject;

public class ActivitysManager extends BaseAppLogicManager  implements MessageDelegate {
	

	public ActivitysManager() {


	}
	@Override
	public void onReceiveMessage(final String type, boolean updateDatabase, final JSONObject json) {
		executeWriteDbTask(new Runnable() {

			@Override
			public void run() {
				// Only activityMessage is handled; any other type leaves the database and
				// observers untouched.
				if (type.equals("activityMessage")) {
					ActivityInfo dbInfo = new ActivityInfo();
					dbInfo.setMsgId(JsonUtil.getString(json, "msgId"));
					dbInfo.setAppPicUrl(JsonUtil.getString(json, "appPicUrl"));
					dbInfo.setClosetime(JsonUtil.getLong(json, "closeTime"));
					dbInfo.setContent(JsonUtil.getString(json, "content"));
					dbInfo.setTitle(JsonUtil.getString(json, "title"));
					// The row is tied to whoever is logged in when the task runs, and
					// queryByUserId later filters on that user.
					dbInfo.setUserId(CalroviaApplication.getLoginUserId2());
					dbInfo.setIsclosed(JsonUtil.getString(json, "isClosed"));
					dbInfo.setTopPost(JsonUtil.getString(json, "topPost"));
					dbInfo.setIsRead(JsonUtil.getInt(json, "isRead"));
					dbInfo.setDeleted(JsonUtil.getIntOrDefault(json, "deleted", 0));
					// CreateTime is the local time of processing, and it sets the order of the
					// list shown to the UI.
					dbInfo.setCreateTime(System.currentTimeMillis());
					dbInfo.setUrl(JsonUtil.getString(json, "url"));
					DataService.getInstance().getActivityDbManager().queryById(dbInfo.getMsgId());
					DataService.getInstance().getActivityDbManager().save(dbInfo);
					// Observers are notified even when save swallowed an SQL error.
					notifyActivityChange();
				}
			}// run
		});

	}
	
	/**
	 * 与界面沟通的数据查询方法.
	 */
	public void getShowActivityInfo(final ActivityListCallback callback){ 
		executeReadDbTask(new Runnable() {
			@Override
			public void run() {
				List<ActivityInfo> list = DataService.getInstance().getActivityDbManager().queryByUserId(CalroviaApplication.getLoginUserId2());
				// Posts back to the logic manager's handler, so the callback runs on that
				// handler's thread rather than the read task's.
				mLogicManagerHandler.post(new Runnable() {
					
					@Override
					public void run() {
						if(callback != null){
							callback.onActivitiesLoaded(list);
						}
					}
				});
			}
		});
	}
	

	private String KEY_observer_activity_change = "KEY_observer_activity_change";
	
	public void setReadFlag(final String msgId){
		executeWriteDbTask(new Runnable() {
			@Override
			public void run() {
				// Sets the row's Deleted column to 1, so later getShowActivityInfo results leave
				// the message out.
				DataService.getInstance().getActivityDbManager().markDeleted(msgId);
			}
		});
	}
	public void notifyActivityChange(){
		mLogicManagerHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// The unchecked cast relies on every observer under this key being an
				// ActivityChangeObserver, which addObserverActivityChange ensures within this
				// class.
				List<ActivityChangeObserver>	list = (List<ActivityChangeObserver>) getObservers(KEY_observer_activity_change);
				if(list != null){
					for(ActivityChangeObserver o: list){
						o.onActivityChanged();;
					}
				}
			}
		});
	}

	public void addObserverActivityChange(ActivityChangeObserver o){
		addObserver(KEY_observer_activity_change, o);
	}
	public void removeObserverActivityChange(ActivityChangeObserver o){
		removeObserver(KEY_observer_activity_change, o);
	}

}
