/*
 * Handles the two_day_no_data and four_day_no_data broadcasts by posting a prescription reminder
 * notification. Each broadcast is gated by a cached message, read through PrescriptionManager, of
 * the form userId_phaseId_count. Each broadcast that passes every check decrements count and
 * writes the message back, so count limits how many reminders are posted. For example, a cached
 * "12_34_2" posts a reminder and stores "12_34_1". The next broadcast posts and stores "12_34_0".
 * Later broadcasts stop at the count check.
 */
package gz.calrovia.weidong.ui.activity.prescription;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicManager;
import gz.calrovia.weidong.logic.prescription.manager.PrescriptionManager;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;

/**
 * 处方消息推送接收透传消息
 */

public class PrescriptionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (context == null || intent == null) {
            return;
        }

        String action = intent.getAction();
        Log.i("KAVO", "PrescriptionReceiver onReceive action = " + action);

        if (TextUtils.isEmpty(action)) {
            return;

        }

        if (CalroviaApplication.getInstance() == null) {
            return;
        }

        String cacheMessage = PrescriptionManager.getPrescriptionPushMessage(CalroviaApplication.getContext());
        Log.i("KAVO", "PrescriptionReceiver onReceive cacheMessage = " + cacheMessage);
        if (TextUtils.isEmpty(cacheMessage)) {
            return;
        }

        // Exactly three underscore-separated parts are required. "12_34" or "12_34_2_x" are
        // rejected.
        String[] temp = cacheMessage.split("_");
        if (temp == null || temp.length != 3) {
            return;
        }

        Long userId = null;
        Long phaseId = null;
        int count = 0;
        // If either id fails to parse, it stays null and the method returns. If only the count
        // fails to parse, count stays 0 and the count check returns.
        try {

            userId = Long.parseLong(temp[0]);
            phaseId = Long.parseLong(temp[1]);
            count = Integer.parseInt(temp[2]);
        } catch (Exception e) {

        }
        if (userId == null || phaseId == null) {
            return;
        }

        if (count < 1) {
            return;
        }

        if ("two_day_no_data".equals(action)) {

            //两天没有运动数据，运动处方治疗中断通知
            JPushInterface.clearNotificationById(context, 1001);

            Intent mainIntent = new Intent(context, MainActivityNew.class);

            // The application-wide flag is set before posting, with the intent pointing at
            // MainActivityNew.
            CalroviaApplication.showPrescriptionTab = true;


            Log.i("KAVO", "PrescriptionReceiver onReceive send REQUEST_CODE_TWO_DAY_NO_DATA notification");
            LogicManager.getInstance().getNotificationManager().notificationSystem(1001, "运动处方提醒", "你已经连续2天没有达成有效运动了，尽快打开运动处方锻炼吧", mainIntent);

        } else if ("four_day_no_data".equals(action)) {
            //四天没有运动数据，运动处方治疗中断通知

            JPushInterface.clearNotificationById(context, 1002);

            if (CalroviaApplication.getInstance() == null)
                return;

            Intent mainIntent = new Intent(context, MainActivityNew.class);

            CalroviaApplication.showPrescriptionTab = true;


            Log.i("KAVO", "PrescriptionReceiver onReceive send REQUEST_CODE_FOUR_DAY_NO_DAT notification");
            LogicManager.getInstance().getNotificationManager().notificationSystem(1002, "运动处方提醒", "你已经连续4天没有达成有效运动了，尽快打开运动处方锻炼吧", mainIntent);
        }


        //刷新通知次数
        count--;
        // The decrement and write-back run for every non-empty action that passed the checks, not
        // only for the two reminder actions. The same ids are kept.
        cacheMessage = userId + "_" + phaseId + "_" + count;
        PrescriptionManager.setPrescriptionPushMessage(CalroviaApplication.getContext(), cacheMessage);

    }
}
