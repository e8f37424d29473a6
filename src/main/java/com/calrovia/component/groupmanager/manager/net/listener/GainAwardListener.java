package com.calrovia.component.groupmanager.manager.net.listener;

import com.calrovia.component.groupmanager.manager.request.group.GainAwardCallback;

/**
 * 领取比赛奖励的结果（即 GainAwardCallback）
 */
public interface GainAwardListener extends GainAwardCallback {
}
