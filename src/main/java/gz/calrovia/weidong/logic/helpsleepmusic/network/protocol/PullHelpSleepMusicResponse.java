/*
 * Parses the pull reply's helpMusic array into HelpMusicBean objects for getMusicBeanList.
 */
package gz.calrovia.weidong.logic.helpsleepmusic.network.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.logger.Logger;

import gz.calrovia.weidong.logic.helpsleepmusic.network.bean.HelpMusicBean;

import java.util.List;

import org.json.JSONObject;

public class PullHelpSleepMusicResponse extends BaseBusinessLogicResponse {

    private List<HelpMusicBean> musicBeanList;

    @Override
    protected void parseJsonData(JSONObject data) throws ProtocolException {
        try {
            // The array is turned back into text and parsed with fastjson. If helpMusic is absent,
            // the null array throws, and the exception is caught here.
            musicBeanList = JSON.parseArray(data.optJSONArray("helpMusic").toString(),HelpMusicBean.class);
        }catch (Exception e){
            // Parse errors are only logged, so musicBeanList stays null and callers must handle a
            // null list.
            Logger.error("助眠数据解析错误");
        }
    }

    public List<HelpMusicBean> getMusicBeanList(){
        return musicBeanList;
    }
}
