/*
 * Holds one page of a group ranking: the ranked entries, the current user's own entry and
 * position, the ids of entries that user has liked, a group id and a total count. getPageList
 * derives the like state on read by marking each entry whose id appears in likeRanks as thumbed,
 * changing the list entries in place before returning them. UserRank and RankId are nested
 * serializable holders. checkDataValidity accepts a page only when groupId is positive.
 */
package com.calrovia.component.groupmanager.database.module;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupRankPageInfo implements Serializable {

    //榜单
    private List<GroupRankList> pageList;

    //用户自己当前排名信息
    private UserRank userRank;

    //用户自己的排名
    private int ranking = 0;

    //用户点赞过的记录
    private List<RankId> likeRanks = new ArrayList<>();

    //部落id
    private long groupId = 0;

    private int totalCount;

    public GroupRankPageInfo() {
    }

    /**
     * groupId is not among the parameters and stays 0, so checkDataValidity returns false until
     * setGroupId is given a positive value.
     */
    public GroupRankPageInfo(List<GroupRankList> pageList, UserRank userRank, int ranking, List<RankId> likeRanks, int totalCount) {
        this.pageList = pageList;
        this.userRank = userRank;
        this.ranking = ranking;
        this.likeRanks = likeRanks;
        this.totalCount = totalCount;
    }

    public List<GroupRankList> getPageList() {
        // likeRanks starts as an empty list but can become null through the constructor or
        // setLikeRanks; in that case no entry is marked.
        if (getLikeRanks() != null) {
            if(pageList != null){
                // For each entry, the loop scans likeRanks and stops at the first match; with
                // entry ids 5 and 7 and a liked id of 7, only the second entry gets
                // setThumbed(true). It only ever sets true, so an entry already marked stays
                // marked.
                for (int i = 0; i < pageList.size(); i++) {
                    for (int j = 0; j < likeRanks.size(); j++) {
                        if (pageList.get(i).getId() == likeRanks.get(j).getRankId()) {
                            pageList.get(i).setThumbed(true);
                            break;
                        }
                    }
                }
            }
        }
        return pageList;
    }

    public void setPageList(List<GroupRankList> pageList) {
        this.pageList = pageList;
    }

    public UserRank getUserRank() {
        return userRank;
    }

    /**
     * As a non-static inner class, each UserRank is tied to an enclosing GroupRankPageInfo and can
     * only be created through one.
     */
    public class UserRank implements Serializable {

        public UserRank() {
        }

        public UserRank(String headImg, long id, Long userid, String nickName, int steps, int likeTimes) {
            this.headImg = headImg;
            this.id = id;
            this.userid = userid;
            this.nickName = nickName;
            this.steps = steps;
            this.likeTimes = likeTimes;
        }

        //记录ID
        private long id;

        //用户id
        private Long userid;

        //用户头像
        private String headImg;

        //昵称
        private String nickName;

        //步数
        private int steps;

        //点赞数
        private int likeTimes;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public Long getUserid() {
            return userid;
        }

        public void setUserid(Long userid) {
            this.userid = userid;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getSteps() {
            return steps;
        }

        public void setSteps(int steps) {
            this.steps = steps;
        }

        public int getLikeTimes() {
            return likeTimes;
        }

        public void setLikeTimes(int likeTimes) {
            this.likeTimes = likeTimes;
        }

        @Override
        public String toString() {
            return "UserRank{" +
                    "id=" + id +
                    ", userid=" + userid +
                    ", headImg='" + headImg + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", steps=" + steps +
                    ", likeTimes=" + likeTimes +
                    '}';
        }

        /**
         * A record passes only when id > 0 and userid is non-null and positive; the null test
         * comes before the comparison so that unboxing never meets null. For example, id 12 with
         * userid null gives false.
         */
        public boolean checkDataValidity(boolean isDefaultValue) {
            if (getId() <= 0 || getUserid() == null || getUserid() <= 0) {
                return false;
            }
            return true;
        }
    }

    /**
     * Static, so RankId objects can be created without an enclosing page.
     */
    public static class RankId implements Serializable {

        public RankId() {
        }

        public RankId(long rankId) {
            this.rankId = rankId;
        }

        public long getRankId() {
            return rankId;
        }

        public void setRankId(long rankId) {
            this.rankId = rankId;
        }

        private long rankId;
    }

    // The value passed in is ignored; userRank is only set through the constructor.
    public void setUserRank(UserRank userRank) {
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public List<RankId> getLikeRanks() {
        return likeRanks;
    }

    public void setLikeRanks(List<RankId> likeRanks) {
        this.likeRanks = likeRanks;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    /**
     * groupId defaults to 0, so a page passes only after a positive group id has been set; for
     * example, 0 gives false and 8 gives true.
     */
    public boolean checkDataValidity(boolean isDefaultValue) {
        if (getGroupId() > 0) {
            return true;
        }
        return false;
    }
}
