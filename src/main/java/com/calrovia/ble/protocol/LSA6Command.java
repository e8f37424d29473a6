/*
 * Builds and tracks the data blobs and ACK frames for the LS_A6 Bluetooth packet protocol, and
 * holds that protocol's command ids, setting ids and error codes. A payload goes into createBlob,
 * which registers it in a shared static map keyed by object id and session id. The caller then
 * pulls packets out of the Blob in windows with getBlobList, each packet framed by getBlobArray
 * into a 20-byte unit. After a transfer, getBlob and removeBlob look up and drop the entry. The
 * two session-id counters and the blob map are static, so every caller in the process shares them.
 */
package com.calrovia.ble.protocol;

import com.calrovia.ble.tools.HexUtil;
import com.calrovia.ble.tools.PLogUtil;

import java.util.ArrayList;
import java.util.HashMap;

public final class LSA6Command {

    /**
     * Besides capping senders, this is the default Blob.step, which is how many packets one
     * getBlobList call hands out.
     */
    public final static int M_SENDER = 10;//发送端 最多创建数
    public final static int M_RECEIVER = 10;//接收端 最多创建数
    /**
     * Highest session id the generators return. getBlobArray packs the sid into two flag bits, so
     * ids stay in the range 0 to 3.
     */
    public final static byte STREAM = 3;
    public final static int M_MAX = 256;
    /**
     * Each packet carries 2 header bytes, which leaves MTU_SIZE - 2 = 18 payload bytes per packet.
     * Blob's packet count and the slicing in getBlobArray both rely on this figure.
     */
    public final static int MTU_SIZE = 20;
    /**
     * GET and POST requests keep separate rolling counters, so a GET and a POST can use the same
     * sid at the same time.
     */
    private static byte getSid = 0;
    private static byte postSid = 0;
    private static HashMap<String, Blob> blobMap = new HashMap<String, Blob>();

    private LSA6Command() {
    }

    /**
     * Increments first and wraps after 3. Starting from 0, calls return 1, 2, 3, 0, 1, and so on,
     * so the first id handed out is 1, not 0.
     */
    public static byte generGetSid() {
        getSid++;
        if (getSid > STREAM) {
            getSid = 0;
        }
        return getSid;
    }


    public static byte generPostSid() {
        postSid++;
        if (postSid > STREAM) {
            postSid = 0;
        }
        return postSid;
    }

    /**
     * 握手
     */
    public static final byte LOGIN_ID = 0x01;
    public static final byte LOGIN_PUSH_ID = 0x03;
    public static final byte LOGIN_VERIFY_ID = 0x04;
    public static final byte LOGIN_POST_TIME = 0x05;

    /**
     * 包起始状态
     */
    public final static byte STATUS_START = 1;//包起始状态
    /**
     * 包中间状态
     */
    public final static byte STATUS_SEQ = 2;//包中间状态
    /**
     * 包错误状态
     */
    public final static byte STATUS_ERROR = 3;//包错误状态

    /**
     * The second header byte is (SID << 2) + status, which puts the sid above the two status bits.
     * For example, SID 2 with STATUS_START gives 8 + 1 = 0x09. The caller's data follows this
     * header unchanged.
     */
    public static byte[] getStartACKArray(byte[] data, byte OID, byte SID) {
        byte commad = 0;
        commad += (byte) (SID << 2);
        commad += STATUS_START;
        byte header[] = new byte[2];
        header[0] = OID;
        header[1] = commad;
        byte[] blobcackArray = HexUtil.concatArray(header, data);
        return blobcackArray;
    }

    /**
     * Only the low 8 bits of seq are sent. For example, seq 300 becomes the byte 44.
     */
    public static byte[] getSeqACKArray(byte oid, byte sid, int seq) {
        byte commad = 0;
        commad += (byte) (sid << 2);
        commad += STATUS_SEQ;
        byte header[] = new byte[2];
        header[0] = oid;
        header[1] = commad;
        byte[] idData = new byte[1];
        idData[0] = (byte) seq;
        byte[] blobcackArray = HexUtil.concatArray(header, idData);
        return blobcackArray;
    }

    /**
     * Same header layout as the start ACK, with STATUS_ERROR in the low bits, followed by the
     * one-byte error code.
     */
    public static byte[] getErrorACKArray(byte oid, byte sid, byte errorCode) {
        byte commad = 0;
        commad += (byte) (sid << 2);
        commad += STATUS_ERROR;
        byte header[] = new byte[2];
        header[0] = oid;
        header[1] = commad;
        byte[] idData = new byte[1];
        idData[0] = errorCode;
        byte[] blobcackArray = HexUtil.concatArray(header, idData);
        return blobcackArray;
    }



    /**
     * Shorthand for a non-stream blob on sid 0, so the payload gets a CRC appended.
     */
    public static Blob createBlob(byte[] srcArray, byte oid) {
        return createBlob(srcArray, oid, (byte) 0, false);
    }

    /**
     * Registers the new blob under makeKey(oid, sid). An earlier blob with the same key is
     * replaced and is no longer reachable through getBlob.
     */
    public static Blob createBlob(byte[] srcArray, byte oid, byte sid, boolean isStream) {
        Blob blob = new Blob(srcArray, oid, sid, isStream);
        String key = makeKey(oid, sid);
        blobMap.put(key, blob);
        return blob;
    }

    /**
     * The key is the two signed decimal values written one after the other. For example, oid 0x15
     * with sid 2 gives "212".
     */
    private static String makeKey(byte oid, byte sid) {
        return oid + "" + sid;
    }

    public static Blob getBlob(byte oid, byte sid) {
        String key = makeKey(oid, sid);
        return blobMap.get(key);
    }

    /**
     * Does nothing when no blob is registered under the key.
     */
    public static void removeBlob(byte oid, byte sid) {
        String key = makeKey(oid, sid);
        if (blobMap.containsKey(key)) {
            blobMap.remove(key);
        }
    }

    public final static byte BLE_REQUEST_SUCCESS = 0;//请求成功


    public final static byte BLE_ERRORCODE_TIMEOUT = 0x01;  //错误码,超时
    public final static byte BLE_ERRORCODE_CHECKQ = 0x02;  //错误码,校验错误
    public final static byte BLE_ERRORCODE_CONNECT = 0x03;  //错误码,链接失败
    public final static byte BLE_ERRORCODE_FORCESTOP = 0x04;  //错误码,强制停止
    public final static byte BLE_ERRORCODE_STATUS = 0x05;  //错误码,状态错误
    public final static byte BLE_ERRORCODE_ACK = 0x06;  //错误码,数据 ACK 错误
    public final static byte BLE_ERRORCODE_SESSION = 0x07;  //错误码,没有改SID 对应的数据流
    public final static byte BLE_ERRORCODE_CRC = 0x08;  //错误码,CRC 校验 失败
    public final static byte BLE_ERRORCODE_BLOB = 0x09;  //错误码,BLOB 错误，包丢失
    public final static byte BLE_ERRORCODE_NOHANDLER = 0x0A;  //错误码,不存的控制协议
    public final static byte BLE_ERRORCODE_RESPONE_TIMEOUT = 0x0B;  //错误码,接受数据 超时
    public final static byte BLE_ERRORCODE_SEND_FILE = 0x0C;  //错误码,发送文件 超时
    public final static int BLE_ERRORCODE_SENDING = 0x0D;  //错误码,发送过程重崩溃


    public final static int BLE_CASH = 0x0E;  //蓝牙接口优先级处理不足



    public final static int BLE_ERRCODE_LOW_BATTERY = 0x0F;//与设备电量相关


    public final static byte GET = 0x01;//读数据请求
    public final static byte POST = 0x02;//写数据请求
    public final static byte PUSH = 0x00;//延时响应 server 数据


    /****************************************deviceProtocol****************************************/

    public final static byte SPORT_REALTIME = 0x0A;//运动实时数据
    public final static byte SPORT_HISTROY = 0x14;//运动历史简单数据
    public final static byte SPORT_RECORD = 0x15;//运动心率数据
    public final static byte SPORTMiSC_RECORD = 0x17;//运动距离数据
    public final static byte SPORTGPS_RECORD = 0x18;//运动GPS数据数据
    public final static byte SPORTSUMMARY_RECORD = 0x19;
    public final static byte SPORT_DATA_GET=0x1E; //运动基础数据

    public final static byte SPORT_SUMMERY = 0x1F;//运动总结数据
    public final static byte SPORT_DETAIL = 0x20;//运动详细数据
    public final static byte SPORT_GPS = 0x21; //运动历史goo数据
    public final static byte SLEEP_RECORD = 0x16;//睡眠历史简单数据


    public final static byte SLEEP_RESULT_DATA_GET = 0x25;//获取单个睡眠结果数据

    public final static byte SLEEP_DATA = 0x22;//睡眠详细数据

    public final static byte HEART_RESULT_DATA = 0x26;//获取单个心率结果数据
    public final static byte PPG_DATA = 0x42;//获取PPG中间结果数据
    public final static byte ECG_REALTIME = 0x0C;//ECG实时测量数据
    public final static byte ECG_REALTIME_STATUS = 0x0D;//ECG实时测量状态
    public final static byte ECG_RESULT = 0x0E;//ECG DSP 结果
    public final static byte ECG_MIDDLE_RESULT = 0x0F;//ECG 中间结果

    public final static byte ECG_DATA = 0X23;//ECG（单导）返回结果
    public final static byte ECG_SUMMARY_DATA = 0X24;

    public final static byte ECG_SWITCH = 0x33;//ECG 总开关
    public final static byte PPG_SWITCH = 0x38;//PPG 总开关


    public final static byte DEVICE_BATTERY = 0x0B;//电量
    public final static byte ANCS_MESSAGE = 0x46;//ANCS信息
    public final static byte ANCS_MESSAGE_RESPONSE = 0x47;//ANCS信息响应
    public final static byte ANCS_MESSAGE_DETTAIL = 0x48;//ANCS信息详情


    public final static byte OTA_VERSION = 0x4B;
    public final static byte OTA_HEAD = 0x4C;
    public final static byte OTA_BIN = 0x4D;
    public final static byte OTA_SNIPPT_VERIFY = 0x4F;
    public final static byte OTA_UPDATE = 0x4E;

    //setting
    public final static byte SETTINGS_USERINFO = 0x29;//用户信息(体重，身高)
    public final static byte SETTINGS_ALARM = 0x2A;//设置 闹钟
    public final static byte SETTINGS_REMAIN = 0x2B;
    public final static byte SETTINGS_LONGSIT = 0x2C; //防久坐
    public final static byte SETTINGS_NIGHT = 0x2D;//勿扰模式
    public final static byte SETTINGS_MISC = 0x2E;//MISC 信息数据
    public final static byte SETTINGS_WEATHER = 0x2F;//设置 气候
    public final static byte SETTINGS_MAF_180 = 0x35;

    public final static byte SETTINGS_GRADE = 0x31;//等级
    public final static byte SETTINGS_TARGE = 0x32;
    public final static byte SETTINGS_HEART = 0x30;
    public final static byte SETTINGS_HEART_WARNING = 0x34;

    public final static byte SETTINGS_SCREEN_CONTENT = 0x37;


       /**
        * Only five codes have a description. Every other code, including success 0, returns an
        * empty string.
        */
       public final static String getErrorDesc(int errorCode){
        String desc="";
        switch (errorCode){
            case BLE_ERRORCODE_TIMEOUT:
                desc="超时";
                break;
            case BLE_ERRORCODE_CHECKQ:
                desc="CRC校验失败";
                break;
              case BLE_ERRORCODE_ACK:
                desc="接受的ACK 错误";
                break;
            case BLE_ERRORCODE_BLOB:
                desc="blob 包丢失";
                break;
            case BLE_ERRORCODE_NOHANDLER:
                desc="没有对应的worker";
                break;

        }

        return desc;
    }


    //传输数据对象
    public static class Blob {
        private byte[] sendArray;//发送数据
        private byte oid;
        private byte sid;
        /**
         * Index of the next packet to emit. getBlobList moves it forward, and setNexStart can
         * reset it.
         */
        private int start;
        /**
         * Number of packets the whole sendArray needs, worked out once in the constructor.
         */
        private int len;
        private int step = M_SENDER;
        private boolean isStream = false;
        private boolean isWorking = false;

        public Blob(byte[] srcArray, byte oid, byte sid, boolean stream) {
            //生成发送包
            this.oid = oid;
            this.sid = sid;
            isStream = stream;
            // Stream data is sent as it is. Non-stream data gets the HexUtil.CRC_XModem bytes
            // appended, so the CRC counts toward the packet count.
            if (isStream) {
                sendArray = srcArray;
            } else {
                //校验value
                byte crcArray[] = HexUtil.CRC_XModem(srcArray);
                sendArray = HexUtil.concatArray(srcArray, crcArray);
            }
            // Packet count is ceil(bytes / 18). A 40-byte sendArray gives 40 / 18 = 2.22, rounded
            // up to 3 packets. An empty array gives 0.
            int mtu = MTU_SIZE - 2;
            double x = ((double) (sendArray.length)) / mtu;
            len = (int) Math.ceil(x);
        }


        public boolean isWorking() {
            return isWorking;
        }

        public void setWorking(boolean working) {
            isWorking = working;
        }


        public int getStep() {
            return step;
        }

        public void setStep(int step) {
            this.step = step;
        }


        public void setSid(byte sid) {
            this.sid = sid;
        }

        public int getLen() {
            return len;
        }


        /**
         * Hands out the next window of at most step packets and moves start past them. With len 25
         * and step 10, successive calls return packets 0-9, 10-19, then 20-24, and after that an
         * empty list.
         */
        public ArrayList<byte[]> getBlobList() {
            ArrayList<byte[]> blobList = new ArrayList<byte[]>();
            // When start equals len, count works out to 0, so the list is still empty.
            if (start > len) {
                return blobList;
            }

            int count = step;
            if ((len - start) > step) {
                //count 保持为 step
            } else {
                count = len - start;
            }
            PLogUtil.i("blobList==>:start=" + start + "len:" + len + "count:" + count);
            int end = start + count;
            for (int i = start; i < end; i++) {
                byte[] array = getBlobArray(sendArray, oid, i);
                blobList.add(array);
            }
            //设置下一个start
            start = end;
            PLogUtil.i("blobList==>:afterStart=" + start);
            return blobList;
        }


        public int getSended() {
            return start;
        }

        /**
         * Builds the two-byte header plus an 18-byte slice. The first packet carries oid in its
         * second header byte, and later packets carry index % 256 there. The flag byte is built
         * from a bit string in this order: first-packet bit, more-packets-follow bit, stream bit,
         * the two sid bits, then three zeros.
         */
        public byte[] getBlobArray(byte[] array, byte oid, int index) {
            byte check = 0;
            byte header[] = new byte[2];
            String checkStr = "";
            if (index == 0) {
                //第一包
                checkStr = "1";
                header[0] = 0;
                header[1] = oid;
            } else {
                checkStr = "0";
                header[0] = 0;
                header[1] = (byte) (index % 256);
            }

            //是否还有后续包
            if (array.length - index * (MTU_SIZE - 2) > (MTU_SIZE - 2)) {
                //next==1还有包
                checkStr += "1";
            } else {
                checkStr += "0";
            }
            //是否为数据流
            if (isStream) {
                checkStr += "1";
            } else {
                checkStr += "0";
            }


            // The "more" bit is 1 while more than 18 bytes remain from this packet's offset. For a
            // 40-byte non-stream blob with sid 2, packet 0 yields "1" + "1" + "0" + "1" + "0" +
            // "000".
            checkStr = checkStr + ((sid >> 1) & 1) + "" + (sid & 1);
            checkStr += "000";
            //bit 2byte (头一包),1byte (中间一包)
            check = HexUtil.bitToByte(checkStr);
            header[0] = check;
            // The payload offset is index * 18, so packet 2 starts at byte 36.
            byte[] curArray = HexUtil.spiltArray(array, index * (MTU_SIZE - 2), (MTU_SIZE - 2));
            byte[] result = HexUtil.concatArray(header, curArray);
            PLogUtil.i("blobList==> make:" + HexUtil.encodeHexStr(result));
            return result;
        }


        /**
         * Returns false and leaves start unchanged when asked to start exactly at len. Any other
         * value is stored. A value above len makes later getBlobList calls return empty lists.
         */
        public boolean setNexStart(int start) {
            if (start == len) {
                return false;
            }
            this.start = start;
            return true;
        }
    }


}
