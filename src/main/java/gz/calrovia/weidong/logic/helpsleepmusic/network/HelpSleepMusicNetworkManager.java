/*
 * Sends the two help-sleep music requests through the inherited sendRequest and routes each reply
 * to the caller's callback. Replies come back through the overridden processSuccessResponse and
 * processFailResponse. These choose the callback method by checking the response class and the
 * callback interface together.
 */
package gz.calrovia.weidong.logic.helpsleepmusic.network;

import android.content.Intent;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;

import gz.calrovia.weidong.logic.helpsleepmusic.network.callback.PullCallback;
import gz.calrovia.weidong.logic.helpsleepmusic.network.callback.UploadCallback;
import gz.calrovia.weidong.logic.helpsleepmusic.network.bean.HelpSleepMusicLogVOS;
import gz.calrovia.weidong.logic.helpsleepmusic.network.protocol.PullHelpSleepMusicRequest;
import gz.calrovia.weidong.logic.helpsleepmusic.network.protocol.PullHelpSleepMusicResponse;
import gz.calrovia.weidong.logic.helpsleepmusic.network.protocol.UploadHelpSleepMusicRequest;
import gz.calrovia.weidong.logic.helpsleepmusic.network.protocol.UploadHelpSleepMusicResponse;

import java.util.List;

public class HelpSleepMusicNetworkManager extends BaseAppLogicManager {

    /**
     * 拉取助眠音乐
     *
     * @param callback 回调接口
     */
    public void pullHelpSleepMusic(PullCallback callback) {
        // The pull request carries no parameters; the music list arrives in
        // PullHelpSleepMusicResponse.
        sendRequest(new PullHelpSleepMusicRequest(), callback);
    }

    /**
     * 上传助眠音乐
     */
    public void uploadHelpSleepMusic(int uploadType, long startSleepTimeStamp, List<HelpSleepMusicLogVOS> logs, UploadCallback callback) {
        // The request constructor serializes uploadType, the sleep start timestamp and the play
        // log before sending.
        sendRequest(new UploadHelpSleepMusicRequest(uploadType, startSleepTimeStamp, logs), callback);
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse response, LogicCallback callback, String operateId, Intent extraData) {
        // Both checks must pass. A pull response paired with an upload callback, or the reverse,
        // matches neither branch, and no callback is invoked.
        if (response instanceof PullHelpSleepMusicResponse && callback instanceof PullCallback) {
            PullCallback pullCallback = (PullCallback) callback;
            PullHelpSleepMusicResponse pullResponse = (PullHelpSleepMusicResponse) response;
            // The list can be null when the response body failed to parse, since parse errors are
            // only logged.
            pullCallback.onPullSucceeded(pullResponse.getMusicBeanList());
        } else if (response instanceof UploadHelpSleepMusicResponse && callback instanceof UploadCallback) {
            UploadCallback uploadCallback = (UploadCallback) callback;
            uploadCallback.onUploadSucceeded();
        }
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback callback, String operateId, Intent extraData) {
        // The base class failure handling runs first, before the specific failure callback.
        super.processFailResponse(response, callback, operateId, extraData);
        if (response instanceof PullHelpSleepMusicResponse && callback instanceof PullCallback) {
            PullCallback pullCallback = (PullCallback) callback;
            pullCallback.onPullFailed();
        } else if (response instanceof UploadHelpSleepMusicResponse && callback instanceof UploadCallback) {
            UploadCallback uploadCallback = (UploadCallback) callback;
            uploadCallback.onUploadFailed();
        }
    }
}
