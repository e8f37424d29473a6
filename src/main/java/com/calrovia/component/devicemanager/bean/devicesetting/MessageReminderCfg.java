/*
 * Stores message-reminder settings as a master switch plus a content string with one '1'/'0'
 * character per app type. The character position of each type is its index in defaultMsgReminders.
 * setMessageReminder rebuilds content for one type or for ALL and then recomputes the master
 * switch from it, while isMessageReminderEnable reads a single type's character or, for ALL, the
 * master switch. A new instance starts with every type on, and fastjson serializes only the enable
 * and content properties.
 */
package com.calrovia.component.devicemanager.bean.devicesetting;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.calrovia.component.devicemanager.constant.LSEMsgReminderAlertType;

/**
 * 消息提醒
 */
public class MessageReminderCfg implements Parcelable {

    @JSONField(serialize = false)
    public static final String disableFlag = "0"; //关闭标志

    @JSONField(serialize = false)
    public static final String enableFlag = "1"; //打开标志

    /**
     * Its order fixes every type's character position in content, so reordering entries or
     * inserting one before the end changes the meaning of strings already stored.
     */
    @JSONField(serialize = false)
    public static LSEMsgReminderAlertType[] defaultMsgReminders = new LSEMsgReminderAlertType[]{
            LSEMsgReminderAlertType.SMS,
            LSEMsgReminderAlertType.WECHAT,
            LSEMsgReminderAlertType.LINE,
            LSEMsgReminderAlertType.GMAIL,
            LSEMsgReminderAlertType.WHATSAPP,
            LSEMsgReminderAlertType.QQ,
            LSEMsgReminderAlertType.FACEBOOK,
            LSEMsgReminderAlertType.TWITTER,
            LSEMsgReminderAlertType.KAKAOTALK,
            LSEMsgReminderAlertType.SEWELLNESS,
            LSEMsgReminderAlertType.CALROVIA_APP
    };  //默认提醒顺序 1表示打开 0表示关闭

    /**
     * message reminder 开关
     */
    private boolean enable;

    /**
     * default message type list:
     * 00000 00000 ...
     * SMS WECHAT LINE GMAIL...
     */
    private String content;

    @JSONField(serialize = false)
    public boolean isMessageReminderEnable(LSEMsgReminderAlertType reminderAlertType) {
        // ALL, or null or empty content, falls back to the master switch.
        if (reminderAlertType != LSEMsgReminderAlertType.ALL
                && content != null && !content.equals("")) {
            int index = 0;
            boolean isEnable = false;
            for (; index < defaultMsgReminders.length; index++) {
                LSEMsgReminderAlertType type = defaultMsgReminders[index];
                if (type == reminderAlertType) {
                    if (content.length() > index) {
                        // A type is on only when its position exists and holds '1'; with content
                        // "10100000000", WECHAT at index 1 is off and LINE at index 2 is on. A
                        // type missing from defaultMsgReminders, or a position past the end of
                        // content, gives false.
                        isEnable = enableFlag.equals("" + content.charAt(index));
                    }
                    break;
                }
            }
            return isEnable;
        } else {
            return enable;
        }
    }

    @JSONField(serialize = false)
    public void setMessageReminder(LSEMsgReminderAlertType reminderAlertType, boolean isEnable) {
        StringBuffer sbContent = new StringBuffer();
        String enableFlagTemp = isEnable ? enableFlag : disableFlag;

        if (reminderAlertType == LSEMsgReminderAlertType.ALL) {//全开关
            for (int index = 0; index < defaultMsgReminders.length; index++) {
                sbContent.append(enableFlagTemp);
            }
        } else {
            if (content != null && !content.equals("")) {
                sbContent.append(content);
                // Each position up to the array's length is filled in: the target type is set or
                // replaced, and any other missing position is padded with '0'. With content "101"
                // and GMAIL (index 3) turned on, the string becomes "1011" and is then padded to
                // "10110000000". Characters past the array's length are kept as they were.
                for (int index = 0; index < defaultMsgReminders.length; index++) {
                    LSEMsgReminderAlertType type = defaultMsgReminders[index];
                    if (type == reminderAlertType) {
                        if (sbContent.length() <= index) {
                            sbContent.append(enableFlagTemp);
                        } else {
                            sbContent.replace(index, index + 1, enableFlagTemp);
                        }
                    } else if (sbContent.length() <= index) {
                        sbContent.append(disableFlag); //新出现，默认为不提醒
                    }
                }
            } else { //content为空 要补上
                for (int index = 0; index < defaultMsgReminders.length; index++) {
                    LSEMsgReminderAlertType type = defaultMsgReminders[index];
                    if (type == reminderAlertType) {
                        sbContent.append(enableFlagTemp);
                    } else {
                        sbContent.append(disableFlag);
                    }
                }
            }
        }

        // enable is recomputed from content, so turning the last type off also turns the master
        // switch off. setEnable and setContent change one field without updating the other.
        this.content = sbContent.toString();
        //如果有一个1则打开开关，否则关闭
        this.enable = this.content.contains("1");
    }

    /**
     * The result is eleven '1' characters and enable true. The Parcel constructor skips this
     * default and takes both values from the Parcel.
     */
    public MessageReminderCfg() {
        //默认全部开启
        setMessageReminder(LSEMsgReminderAlertType.ALL, true);
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "MessageReminderCfg{" +
                "enable=" + enable +
                "  content=" + content +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back in this order by the Parcel constructor: the enable byte first, then the
        // content string.
        dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
        dest.writeString(this.content);
    }

    protected MessageReminderCfg(Parcel in) {
        this.enable = in.readByte() != 0;
        this.content = in.readString();
    }

    public static final Creator<MessageReminderCfg> CREATOR = new Creator<MessageReminderCfg>() {
        @Override
        public MessageReminderCfg createFromParcel(Parcel source) {
            return new MessageReminderCfg(source);
        }

        @Override
        public MessageReminderCfg[] newArray(int size) {
            return new MessageReminderCfg[size];
        }
    };
}
