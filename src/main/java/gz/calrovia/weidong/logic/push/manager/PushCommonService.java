/*
 * Declares a JCommonService subclass that adds nothing to the push library's service.
 */
package gz.calrovia.weidong.logic.push.manager;

import cn.jpush.android.service.JCommonService;

public class PushCommonService extends JCommonService {
}
