/*
 * Builds the protobuf packets that announce phone notifications and call states to a connected
 * device, and answers the device's later requests for a notification's details. getCommand assigns
 * each incoming push a uid from a shared counter and stores the message under that uid.
 * getCommandDetail later looks that uid up to build a data packet with app id, text, title and
 * time. The map, the counter and the last ringing-call uid are shared static state. clear() resets
 * all three.
 */
package com.calrovia.ble.tools.lsa6;

import android.text.TextUtils;

import com.calrovia.ble.bean.AppMessage;
import com.calrovia.ble.bean.PhoneStateMessage;
import com.calrovia.ble.bean.constant.MessageType;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.PhoneState;
import com.calrovia.ble.business.push.msg.BasePushMessage;
import com.calrovia.ble.message.common.NotifyMessage;
import com.calrovia.ble.protobuf.bean.LSHANCS;

import java.util.HashMap;

public class Lsa6pushHelper {
    /**
     * Maps each uid issued by getCommand to its push message so that getCommandDetail can rebuild
     * its details; emptied only by clear().
     */
    private static HashMap<Integer,BasePushMessage> pushDetailMap = new HashMap<>();
    private static int nextUid = 0;
    /**
     * Uid given to the most recent RINGING call, or -1 when none has been seen since start or
     * clear().
     */
    private static int ringingCallUid = -1;
    public static final int GetNotificationAttributes = 0;

    public static final int GetAppAttributes = 1;

    public static final int GetPerformNotifAction = 2;

    public static final int Other = 0;
    public static final int IncomingCall = 1;
    public static final int MissedCall = 2;
    public static final int Voicemail = 3;
    public static final int Social = 4;
    public static final int Schedule = 5;
    public static final int Email = 6;
    public static final int News = 7;
    public static final int HealthAndFitness = 8;
    public static final int BusinessAndFinanc = 9;
    public static final int Location = 10;
    public static final int Entertainment = 11;

    public static final int Reserved = 0;
    public static final int Silent = 1;
    public static final int Important = 2;

    public static final int Add = 0;
    public static final int Modified = 1;
    public static final int Removed = 2;

    public static final int PreExisting = 4;

    /**
     * Powers of two (4, 8, 16), unlike the sequential groups above, so these can be combined as
     * bits.
     */
    public static final int PositiveAction = 8;
    public static final int NegativeAction = 16;

    /**
     * Synchronized because it advances nextUid and writes both static fields. Returns null for
     * push types other than ANCS and call messages, and for call states other than RINGING, IDLE
     * and OFFHOOK.
     */
    public static synchronized byte[] getCommand(BasePushMessage pushMsg) {

        PacketProfile packageType=pushMsg.getPushType();
        // The uid comes from a counter, so each new key gets the next number. It
        // restarts at 0 after clear(), and does not match an existing key after an entry has been
        // removed.
        int uid=nextUid++;
        byte[] b = null;
        if(PacketProfile.PUSH_ANCS_MESSAGE==packageType){
            AppMessage appMsg = pushMsg.getAncsDataObj().getAppMsg();
            // App notifications are always sent as an Add event with the Important flag.
            LSHANCS.LSHNotificationSource.Builder out =LSHANCS.LSHNotificationSource.newBuilder()
                    .setCategordCount(0)
                    .setEventFlagsValue(Important)
                    .setNotificationUID(uid)
                    .setEventIdValue(Add);
            // SMS gets category value 2, and every other app type gets 4.
            if(appMsg.getType()== MessageType.SMS)
            {   out.setCategoryIDValue(2);}
            else
            {
                out.setCategoryIDValue(4);
            }
            b = out.build().toByteArray();
        }
        else if(PacketProfile.PUSH_CALL_MESSAGE==packageType){
            LSHANCS.LSHNotificationSource.Builder out =LSHANCS.LSHNotificationSource.newBuilder();
            PhoneStateMessage phoneStateMessage= pushMsg.getPhoneStateMessage();
            out.setCategordCount(0).setCategoryIDValue(IncomingCall).setEventFlagsValue(Important).setNotificationUID(uid);
            if(phoneStateMessage.getPhoneState()==PhoneState.RINGING){
                out.setEventIdValue(Add);
                b = out.build().toByteArray();
                pushDetailMap.put(uid,pushMsg);
                // Remembered so that the end of this call removes the same notification on the
                // device.
                ringingCallUid = uid;

            }else if(phoneStateMessage.getPhoneState()==PhoneState.IDLE){
                // The Removed event points at the ringing call's uid rather than this call's new
                // uid. For example, if RINGING was given uid 5 and IDLE is given uid 6, the packet
                // carries 5. The own uid is used only if no ringing was recorded. ringingCallUid
                // is not reset here.
                out.setEventIdValue(Removed).setNotificationUID(ringingCallUid >= 0 ? ringingCallUid : uid);
                b = out.build().toByteArray();
            }else if(phoneStateMessage.getPhoneState()==PhoneState.OFFHOOK){
                out.setEventIdValue(Removed).setNotificationUID(ringingCallUid >= 0 ? ringingCallUid : uid);
                b = out.build().toByteArray();
            }
        }
        // Every message is stored under its uid, including ones for which no packet was built.
        pushDetailMap.put(uid,pushMsg);
        return b;

    }




    /**
     * Returns null when the uid was never issued or has been cleared.
     */
    public static byte[] getCommandDetail(int uid){

        BasePushMessage pushMsg = pushDetailMap.get(uid);
        if(pushMsg==null){
            return null;
        }
        PacketProfile packageType=pushMsg.getPushType();
        if(PacketProfile.PUSH_ANCS_MESSAGE==packageType){
            NotifyMessage notifyMessage = pushMsg.getAncsDataObj();
            AppMessage appMsg = notifyMessage.getAppMsg();
            // Stays empty when a non-SMS, non-app message has no package name.
            String appidentify="";

            if(appMsg.getType()== MessageType.SMS)
            {
                appidentify="com.apple.MobileSMS";
            }
            else if(appMsg.getType()== MessageType.CALROVIA_APP)
            {
                appidentify="com.calrovia.LSWearable";
            }
            else{
                if(appMsg.getPackageName()!=null){
                    appidentify=appMsg.getPackageName();
                }
            }

            // The title is used for both title and subtitle. The millisecond time is divided to
            // seconds and cast to int.
            LSHANCS.LSHDataSource.Builder data =LSHANCS.LSHDataSource.newBuilder()
                    .setCommandIDValue(GetNotificationAttributes)
                    .setNotificationUID(uid)
                    .setAppIdentifier(appidentify)
                    .setMessage(appMsg.getContent())
                    .setTitle(appMsg.getTitle())
                    .setSubtitle(appMsg.getTitle())
                    .setDate((int)(notifyMessage.getTime()/1000));
            return data.build().toByteArray();
        }else if(PacketProfile.PUSH_CALL_MESSAGE==packageType) {
            PhoneStateMessage phoneStateMessage = pushMsg.getPhoneStateMessage();
            LSHANCS.LSHDataSource.Builder data =LSHANCS.LSHDataSource.newBuilder()
                    .setCommandIDValue(GetNotificationAttributes)
                    .setNotificationUID(uid)
                    .setAppIdentifier("com.apple.mobilephone")
                    .setMessage("呼入来电")
                    .setTitle(TextUtils.isEmpty(phoneStateMessage.getContactsName())?phoneStateMessage.getCallNumber():phoneStateMessage.getContactsName())
                    .setDate((int) (phoneStateMessage.getCallerTime() / 1000));
            return data.build().toByteArray();
        }
        // Reached only for a stored message of another push type, which is dropped since no detail
        // can be built for it.
        pushDetailMap.remove(uid);

        return null;

    }
    public static void clear(){
        pushDetailMap.clear();
        // Uids restart at 0, so uids issued before clear() no longer resolve.
        nextUid = 0;
        ringingCallUid = -1;

    }

}
