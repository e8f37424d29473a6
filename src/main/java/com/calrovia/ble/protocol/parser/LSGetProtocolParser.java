/*
 * Reassembles incoming multi-packet blobs for the get direction of the LSA6 custom protocol. Four
 * Lsa6Receiver instances, keyed "0" to "3", are created up front, one for each stream id.
 * parsingDataPackage reads the stream id from bits 3–4 of a packet's first byte and feeds the
 * packet to that receiver. Receivers report back through needsendAck and receiComplie, which
 * forward to OnLsGetParseListener tagged with the MAC address. The timeout methods arm or cancel
 * ACK timeouts on the receivers.
 */
package com.calrovia.ble.protocol.parser;

import android.text.TextUtils;

import com.calrovia.ble.protocol.frame.DeviceDataPackage;
import com.calrovia.ble.protocol.parser.raw.Lsa6Receiver;
import com.calrovia.ble.protocol.worker.BaseDeviceWorker;
import com.calrovia.ble.tools.HexUtil;
import com.calrovia.ble.tools.PLogUtil;

import java.util.HashMap;
import java.util.UUID;

/**
 *
 * @desc : LSA6.0自定义协议的串包类
 */
public class LSGetProtocolParser extends BaseProtocolParser implements Lsa6Receiver.OnLsaReceverListener {

    //拼包管理类
    private Lsa6Receiver receiver;
    // assistant class for get request
    private HashMap<String,Lsa6Receiver> receiverHashMap  = new HashMap<>();

    /**
     * May be null; every callback then returns without forwarding anything.
     */
    private OnLsGetParseListener onLs6aParseListener;

    /**
     * Attached to every listener callback so the listener can tell which device the data came
     * from.
     */
    private String currentDevieMacAddress;

    /**
     * The 2-bit stream id can only be 0–3, so pre-creating four receivers means every packet finds
     * one and partial blobs on different streams do not mix.
     */
    public LSGetProtocolParser( BaseDeviceWorker deviceWorker, String currentDevieMacAddress, OnLsGetParseListener mListener) {

        this.onLs6aParseListener = mListener;
        this.currentDevieMacAddress = currentDevieMacAddress;
        Lsa6Receiver receiver = new Lsa6Receiver(this, deviceWorker);
        Lsa6Receiver receiver1 = new Lsa6Receiver(this, deviceWorker);
        Lsa6Receiver receiver2 = new Lsa6Receiver(this, deviceWorker);
        Lsa6Receiver receiver3 = new Lsa6Receiver(this, deviceWorker);
        receiverHashMap.put("0", receiver);
        receiverHashMap.put("1", receiver1);
        receiverHashMap.put("2", receiver2);
        receiverHashMap.put("3", receiver3);
    }

    /**
     * 串包处理
     */
    public void parsingDataPackage(final UUID characterID, final byte[] bleData) {
        if (characterID == null || bleData == null) {
            return;
        }
        // For a first byte of 0x1A, 0x1A & 0x18 is 0x18, and shifting right by 3 gives 3, so
        // receiver "3" is used.
        final byte sid = getSid(bleData[0]);
        PLogUtil.i("sid:" + sid + ", 解析get收到blob的数据msgData = " + HexUtil.encodeHexStr(bleData));
        // Appending "" converts the numeric id into the string keys used in the map.
        Lsa6Receiver receiver = getReceiver(sid + "");
        if(receiver != null){
            receiver.analyzeBlob(bleData);
        }

    }

    /**
     * Returns null for an empty key or a key outside "0"–"3".
     */
    public  Lsa6Receiver getReceiver(String key){
        if(TextUtils.isEmpty(key)){
            return null;
        }
       return receiverHashMap.get(key);
    }

    /**
     * 需要发送ACK时回调
     */
    @Override
    public void needsendAck(byte id,byte sid,byte[] value,int lenght) {
        if ( this.onLs6aParseListener == null ){
            return;
        }
        this.onLs6aParseListener.onRquestneedSendAck(currentDevieMacAddress, id,sid,value,lenght);
    }

    /**
     * 回调接收成功
     */
    @Override
    public void receiComplie(byte id,byte sid,DeviceDataPackage dataPackage) {
        if ( this.onLs6aParseListener == null ){
            return;
        }
        PLogUtil.e("getcallbackParseResults msgData = " + HexUtil.encodeHexStr(dataPackage.getContentData()));
        // Data type 1 marks packages assembled by this get-direction parser; the push parser marks
        // its packages 0.
        dataPackage.setDataType(1);
        // measure data
        byte commandType = dataPackage.getPacketCommandValue();
        // Command value 1 is a login request and forwards only the content bytes; every other
        // command goes on as measured data with its command type and stream id.
        if (commandType == 1) {
            // login data request
            this.onLs6aParseListener.onLoginRequestData(currentDevieMacAddress, dataPackage.getContentData());

        } else {
            this.onLs6aParseListener.onMeasuredData(currentDevieMacAddress, dataPackage,commandType,sid);
        }
    }

    /**
     * 开启超时
     */
    public void startAckTimeoutEvent(byte id,byte sid) {
        // Any running timeout on the stream is cancelled before the new one is armed, so each
        // stream has at most one pending ACK timeout.
        Lsa6Receiver receiver = getReceiver(sid + "");
        if(receiver != null){
            receiver.removeAckTimeoutEvent();
            receiver.setTimeOutId(id,sid);
            receiver.startAckTimeoutEvent();
        }
    }

    /**
     * 删除超时
     */
    public void removeAckTimeoutEvent(){
        // Cancels timeouts on all four receivers, not only on the stream last armed.
        for(String key : receiverHashMap.keySet()){
            Lsa6Receiver temp = receiverHashMap.get(key);
            temp.removeAckTimeoutEvent();
        }
    }

    private byte getSid(byte data) {
        // Keeps bits 3 and 4 and shifts them down, giving a value of 0 to 3.
        byte sid = (byte)((data & 0x18)>>3);
        return sid;
    }

    @Override
    public void decodePackage(UUID characterID, byte[] bleData, String message) {

    }

}
