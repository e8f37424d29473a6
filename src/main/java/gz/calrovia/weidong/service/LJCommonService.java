/*
 * Subclasses the JPush common service unchanged and adds no behaviour.
 */
package gz.calrovia.weidong.service;

import cn.jpush.android.service.JCommonService;

public class LJCommonService extends JCommonService {
}
