/*
 * Receives the outcome of a pull: the parsed music list on success, or a bare failure notice.
 */
package gz.calrovia.weidong.logic.helpsleepmusic.network.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import gz.calrovia.weidong.logic.helpsleepmusic.network.bean.HelpMusicBean;

import java.util.List;

public  interface PullCallback extends LogicCallback{
    public void onPullSucceeded(List<HelpMusicBean> list);
    public void onPullFailed();
}
