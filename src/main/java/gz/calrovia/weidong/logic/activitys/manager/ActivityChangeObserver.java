package gz.calrovia.weidong.logic.activitys.manager;

/**
 * Called on the manager's handler thread after each stored activity message.
 */
public interface ActivityChangeObserver {
	/**
	 * 新的活动数据已经写入数据库(未必有新活动).
	 */
	public void onActivityChanged();

}
