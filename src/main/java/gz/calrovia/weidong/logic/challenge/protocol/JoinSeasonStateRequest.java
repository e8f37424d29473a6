package gz.calrovia.weidong.logic.challenge.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 查询用户是否已加入赛季
 *
 */
public class JoinSeasonStateRequest extends BaseAppRequest {
}
