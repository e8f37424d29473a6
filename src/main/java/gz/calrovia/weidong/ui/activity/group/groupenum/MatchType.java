/*
 * Distinguishes a match entered by a single user from one entered by a team.
 */
package gz.calrovia.weidong.ui.activity.group.groupenum;

public enum MatchType {
    MATCH_USER,//个人赛事
    MATCH_GROUP,//团队赛事
}
