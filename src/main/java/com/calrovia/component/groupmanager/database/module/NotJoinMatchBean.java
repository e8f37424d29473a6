/*
 * Holds one page of matches the group has not joined yet, plus a total count, parsed from JSON by
 * parseFromJson in the same way as MatchListBean.
 */
package com.calrovia.component.groupmanager.database.module;

import org.json.JSONArray;
import org.json.JSONObject;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 群尚未参加的比赛（分页）
 */
public class NotJoinMatchBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<MatchInfoDetail> pageList;
    private int totalCount;

    public List<MatchInfoDetail> getPageList() {
        return pageList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * jo must not be null. The returned list is never null; a missing or non-array pageList leaves
     * it empty.
     */
    public static NotJoinMatchBean parseFromJson(JSONObject jo) {
        NotJoinMatchBean bean = new NotJoinMatchBean();
        bean.pageList = new ArrayList<MatchInfoDetail>();
        JSONArray array = jo.optJSONArray("pageList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject gives null for an item that is not an object, and the null check
                // drops it, so [ {…}, "x" ] produces one entry.
                MatchInfoDetail detail = MatchInfoDetail.parseFromJson(array.optJSONObject(i));
                if (detail != null) {
                    bean.pageList.add(detail);
                }
            }
        }
        // Defaults to 0 when the key is absent and is not derived from the list length.
        bean.totalCount = jo.optInt("totalCount");
        return bean;
    }
}
