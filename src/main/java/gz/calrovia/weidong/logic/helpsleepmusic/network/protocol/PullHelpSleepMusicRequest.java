/*
 * Builds the parameterless pull request, setting its method code to 0.
 */
package gz.calrovia.weidong.logic.helpsleepmusic.network.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class PullHelpSleepMusicRequest extends BaseAppRequest {
    public PullHelpSleepMusicRequest(){
        this.setmMethod(0);

    }
}
