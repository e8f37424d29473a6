/*
 * Holds an action code, for which isStart is true only when it is 1, and a jsFuncName string.
 */
package gz.calrovia.weidong.logic.squat;

import java.io.Serializable;

public class HybridParamSquat implements Serializable {

    /**
     * 开始计数 或者 停止计数  1开始
     */
    public int action;
    public String jsFuncName;

    public boolean isStart(){
        return action==1;
    }
}
