/*
 * Builds the upload request with method code 1, adding the upload type, sleep start timestamp and
 * log entries as fields.
 */
package gz.calrovia.weidong.logic.helpsleepmusic.network.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.logger.Logger;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import gz.calrovia.weidong.logic.helpsleepmusic.network.bean.HelpSleepMusicLogVOS;

import java.util.List;

import org.json.JSONArray;

public class UploadHelpSleepMusicRequest extends BaseAppRequest {

    private static final String TAG = "UploadHelpSleepMusicRequest";

    public UploadHelpSleepMusicRequest(int uploadType, long startSleepTimeStamp, List<HelpSleepMusicLogVOS> logs) {
        setmMethod(1);
        try {
            addIntValue("uploadType", uploadType);//上传类型
            addLongValue("startSleepTimeStamp", startSleepTimeStamp);//开始睡眠时间
            // fastjson turns the log list into JSON text, which is then wrapped in an org.json
            // JSONArray so it can be added as a single value.
            String json = JSON.toJSONString(logs);
            addValue("helpSleepMusicLogVOS", new JSONArray(json));
        }catch (Exception e){
            Logger.error(TAG,"参数异常");
        }
    }
}
