package com.calrovia.ble.message.common;

import com.calrovia.ble.bean.AppMessage;
import com.calrovia.ble.bean.constant.MessageType;
import com.calrovia.ble.tools.DataFormatUtils;


/**
 * Helpers of the band's notification (ANCS-style) protocol: the prompt frame of a new message,
 * the checksum of a frame, WeChat text clean-up and the app a package belongs to.
 */
public class NotiyMessageUtils {

    /**
     * Prompt frame of a new message: 0xC1 0x01, message id (4), message type, checksum (2).
     */
    public static byte[] getFrameData(NotifyMessage message) {
        byte[] frame = new byte[9];
        frame[0] = (byte) 0xC1;
        frame[1] = 0x01;
        System.arraycopy(DataFormatUtils.to4Bytes(message.getId()), 0, frame, 2, 4);
        MessageType type = message.getAppMsg() == null ? null : message.getAppMsg().getType();
        frame[6] = (byte) (type == null ? MessageType.OTHER.ordinal() : type.ordinal());
        byte[] sum = DataFormatUtils.to4Bytes((short) sum(frame));
        System.arraycopy(sum, 0, frame, 7, 2);
        return frame;
    }

    /**
     * A content block as written: its length, then the block.
     */
    public static byte[] getFrame(byte[] block) {
        byte[] frame = new byte[block.length + 2];
        byte[] length = DataFormatUtils.to4Bytes((short) block.length);
        System.arraycopy(length, 0, frame, 0, 2);
        System.arraycopy(block, 0, frame, 2, block.length);
        return frame;
    }

    /**
     * Sum of the unsigned bytes.
     */
    public static int sum(byte[] data) {
        int sum = 0;
        for (byte b : data) {
            sum += b & 0xFF;
        }
        return sum;
    }

    /**
     * The band's answer to a message (0x04 frame): the message id it concerns.
     */
    public static NotifyMessage parseAppMessageResponsePacket(byte[] data) {
        if (data == null || data.length < 7) {
            return null;
        }
        int id = DataFormatUtils.toInt(DataFormatUtils.subByte(data, 3, 7));
        return com.calrovia.ble.message.NotifyMessageCentre.getInstance().getAncsObject(id);
    }

    /**
     * WeChat prefixes grouped messages with "[n]"; drop it.
     */
    public static String trimWechat(String content) {
        if (content == null) {
            return "";
        }
        return content.replaceFirst("^\\[\\d+[^\\]]*\\]", "");
    }

    /**
     * WeChat repeats the sender as "name: text"; keep the text.
     */
    public static String getWechatContentForRemoveName(String content, String title) {
        if (content == null || title == null) {
            return content;
        }
        String prefix = title + ":";
        return content.startsWith(prefix) ? content.substring(prefix.length()).trim() : content;
    }

    /**
     * Messages that carry nothing to show (empty title and text).
     */
    public static boolean isIgnoreMsg(AppMessage message) {
        return message == null || ((message.getTitle() == null || message.getTitle().length() == 0)
                && (message.getContent() == null || message.getContent().length() == 0));
    }

    public static MessageType getMessageTypeFromPackageName(String packageName) {
        if (packageName == null) {
            return MessageType.OTHER;
        }
        if (packageName.equals("com.tencent.mm")) {
            return MessageType.WECHAT;
        }
        if (packageName.equals("com.tencent.mobileqq")) {
            return MessageType.QQ;
        }
        if (packageName.startsWith("com.facebook")) {
            return MessageType.FACEBOOK;
        }
        if (packageName.equals("com.twitter.android")) {
            return MessageType.TWITTER;
        }
        if (packageName.equals("jp.naver.line.android")) {
            return MessageType.LINE;
        }
        if (packageName.equals("com.google.android.gm")) {
            return MessageType.GMAIL;
        }
        if (packageName.equals("com.kakao.talk")) {
            return MessageType.KAKAO;
        }
        if (packageName.equals("com.whatsapp")) {
            return MessageType.WHATSAPP;
        }
        if (packageName.startsWith("gz.calrovia")) {
            return MessageType.CALROVIA_APP;
        }
        return MessageType.OTHER;
    }
}
