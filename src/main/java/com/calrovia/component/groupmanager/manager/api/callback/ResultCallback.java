package com.calrovia.component.groupmanager.manager.api.callback;

import com.calrovia.component.groupmanager.manager.request.channel.EditNickCallback;

/**
 * 修改企业群昵称的结果（即 EditNickCallback）
 */
public interface ResultCallback extends EditNickCallback {
}
