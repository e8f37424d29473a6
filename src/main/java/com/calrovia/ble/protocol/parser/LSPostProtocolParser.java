/*
 * Handles ACKs coming back from the device for blobs this side sends in the LSA6 protocol. Four
 * Lsa6Sender instances, keyed "0" to "3", cover the possible stream ids. parsingDataPackage moves
 * each ACK onto the device worker's handler thread, reads the stream id from bits 2–3 of the
 * second byte and lets the matching sender analyze it. Sender callbacks for the next blob,
 * completion and error are forwarded to OnLsPostParseListener. Timeout methods arm or cancel ACK
 * timeouts per sender.
 */
package com.calrovia.ble.protocol.parser;

import android.text.TextUtils;

import com.calrovia.ble.protocol.LSA6Command;
import com.calrovia.ble.protocol.parser.raw.Lsa6Sender;
import com.calrovia.ble.protocol.worker.BaseDeviceWorker;
import com.calrovia.ble.tools.HexUtil;
import com.calrovia.ble.tools.PLogUtil;

import java.util.HashMap;
import java.util.UUID;

public class LSPostProtocolParser extends BaseProtocolParser implements Lsa6Sender.OnLsaSenderListener {

    /**
     * May be null; each sender callback then returns without forwarding anything.
     */
    private OnLsPostParseListener onLs6aParseListener;
    //发包管理类
    private Lsa6Sender mSender;

    private HashMap<String,Lsa6Sender> senderHashMap = new HashMap<>();
    private String currentDevieMacAddress;

    /**
     * Supplies the handler thread that ACK parsing runs on and is shared with each sender.
     */
    private BaseDeviceWorker mDeviceWorker ;

    public LSPostProtocolParser(BaseDeviceWorker mDeviceWorker, String currentDevieMacAddress, OnLsPostParseListener mListener) {
        this.onLs6aParseListener = mListener;
        this.currentDevieMacAddress = currentDevieMacAddress;
        this.mDeviceWorker = mDeviceWorker;

        // One sender per 2-bit stream id (0–3), so every ACK maps to an existing sender.
        Lsa6Sender sender = new Lsa6Sender(this, mDeviceWorker);
        Lsa6Sender sender1 = new Lsa6Sender(this, mDeviceWorker);

        Lsa6Sender sender2 = new Lsa6Sender(this, mDeviceWorker);

        Lsa6Sender sender3 = new Lsa6Sender(this, mDeviceWorker);
        senderHashMap.put("0", sender);
        senderHashMap.put("1", sender1);
        senderHashMap.put("2", sender2);
        senderHashMap.put("3", sender3);
    }

    /**
     * 串包处理
     */
    public void parsingDataPackage(final UUID characterID,final byte[] bleData) {

        // ACK analysis runs on the worker's handler, so it is queued in order with other work
        // posted there instead of running on the caller's thread.
        mDeviceWorker.getWorkerHandler().post(new Runnable() {
            @Override
            public void run() {
                if (characterID == null || bleData == null) {
                    return;
                }
                // Unlike the receivers, the stream id sits in the second byte. For a second byte
                // of 0x0D, 0x0D & 0x0C is 0x0C, and shifting right by 2 gives 3, so sender "3"
                // handles it.
                final byte sid = getSid(bleData[1]);
                PLogUtil.i("sid:" + sid + ", 解析post收到ACK的数据msgData = " + HexUtil.encodeHexStr(bleData));
                Lsa6Sender lsa6sender = getSender(sid + "");
                if(lsa6sender != null){
                    lsa6sender.analyzeAck(bleData);
                }
            }
        });
    }

    /**
     * Returns null for an empty key or a key with no sender.
     */
    public  Lsa6Sender getSender(String key){
        if(TextUtils.isEmpty(key)){
            return null;
        }
        return senderHashMap.get(key);
    }


    /**
     * 开启超时
     */
    public void startAckTimeoutEvent(byte id,byte sid) {
        // Cancels any earlier timeout on this stream before re-arming it, so each stream keeps at
        // most one pending timeout.
        Lsa6Sender sender = getSender(sid + "");
        if(sender != null){
            sender.removeAckTimeoutEvent();
            sender.setTimeOutId(id, sid);
            sender.startAckTimeoutEvent(id);
        }
    }

    /**
     * 删除超时
     */
    public void removeAckTimeoutEvent() {
        // Cancels pending timeouts on all four senders.
        for(String key : senderHashMap.keySet()){
            Lsa6Sender temp = senderHashMap.get(key);
            temp.removeAckTimeoutEvent();
        }
    }

    /**
     * 继续下一个ack
     */
    @Override
    public void needSendNexBlob(byte id,byte sid,int length, LSA6Command.Blob blob,int len) {
        if ( onLs6aParseListener == null ){
            return;
        }
       // Lets the listener send the next blob piece for this stream once the previous one was
       // acknowledged.
       this.onLs6aParseListener.onBlobResponseAck(currentDevieMacAddress, id,sid,length,blob);
    }


    /**
     * 传送成功
     */
    @Override
    public void sendBlobComplie(byte id,byte sid,int length, byte[] blobRealBuffData) {
        if ( onLs6aParseListener == null ){
            return;
        }
        this.onLs6aParseListener.onBlobResponseSuccess(currentDevieMacAddress, blobRealBuffData,id,sid,length);
    }

    /**
     * 传送错误
     */
    @Override
    public void sendBlobError(byte id,byte sid,int length, byte statusCode) {
        if ( onLs6aParseListener == null ){
            return;
        }
        // Unlike the other callbacks, the error is forwarded without the MAC address, only with
        // the id, stream id and status code.
        this.onLs6aParseListener.onBlobResponseError(id, sid, statusCode);
    }

    private byte getSid(byte data) {
        // Keeps bits 2 and 3 and shifts them down, giving a value of 0 to 3.
        byte sid = (byte)((data & 0x0c)>>2);
        return sid;
    }

    @Override
    public void decodePackage(UUID characterID, byte[] bleData, String message) {

    }

}
