/*
 * Lists two match states: in progress (CONTEST_Ing) and finished (CONTEST_FINISH).
 */
package com.calrovia.component.groupmanager.manager.groupenum;

/**
 * 比赛状态：进行中、已结束
 */
public enum ContestStaus {
    CONTEST_Ing,
    CONTEST_FINISH
}
