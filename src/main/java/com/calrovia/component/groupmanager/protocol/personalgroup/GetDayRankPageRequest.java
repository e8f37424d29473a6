/*
 * Builds a paged request for one group, made of a group id, page size and page number. It keeps
 * the id and group id on public fields.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

public class GetDayRankPageRequest extends BaseGroupRequest{
  private static String GROUP_ID = "groupId";
  /**
   * The size key is lower-case "pagesize" and the page key is "page", unlike the
   * "pageSize"/"pageNum" keys used by other requests in this package.
   */
  private static String PAGE_SIZE = "pagesize";
  private static String PAGE = "page";
  public long mGroupId;
public long mId;
  public GetDayRankPageRequest(long id,long groupId, int pageSize, int page) {
	  mId = id;
    setmMethod(1);
    addLongValue(GROUP_ID, groupId);
    addIntValue(PAGE_SIZE, pageSize);
    addIntValue(PAGE,page);
    mGroupId = groupId;
  }

}
