/*
 * Builds a paged request for one group with group id, page size and page number, and keeps no
 * fields, the same shape as the month request.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

public class GetWeekRankPageRequest extends BaseGroupRequest {
  private static String GROUP_ID = "groupId";
  private static String PAGE_SIZE = "pagesize";
  private static String PAGE = "page";

  /**
   * The arguments run group id, page size, then page, which is not the page-then-size order of the
   * match list requests.
   */
  public GetWeekRankPageRequest(long groupId, int pageSize, int page) {
    setmMethod(1);
    addLongValue(GROUP_ID, groupId);
    addIntValue(PAGE_SIZE, pageSize);
    addIntValue(PAGE,page);
  }

}
