/*
 * Contract for the user's group list and QR lookup: loadMyGroup returns groups directly, while the
 * two request methods report through delegates, one of them resolving a group from QR code
 * content.
 */
package com.calrovia.component.groupmanager.manager.interfaces;

import com.calrovia.component.groupmanager.database.module.GroupInfo;
import com.calrovia.component.groupmanager.manager.delegates.IGetGroupInfoByQrcodeDelegate;
import com.calrovia.component.groupmanager.manager.delegates.IRequestGroupListDelegate;

import java.util.List;

public interface IGroupManagerInterface {

    public List<GroupInfo> loadMyGroup();

    public void requestMyGroupList(IRequestGroupListDelegate delegate);

    public void requestGroupInfoByQrcode(String qrcodeContent, IGetGroupInfoByQrcodeDelegate delegate);
}
