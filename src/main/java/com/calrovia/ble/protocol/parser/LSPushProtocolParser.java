/*
 * Reassembles multi-packet blobs that the device pushes unprompted in the LSA6 protocol. Four
 * Lsa6Receiver instances, keyed "0" to "3", are prepared, one per stream id. parsingDataPackage
 * reads the stream id from bits 3–4 of the first byte and passes the packet to that receiver.
 * Completed packages are marked as push data and sorted by command value into login, push and
 * measurement callbacks on OnLsPushParseListener. ACK requests from the receivers are forwarded
 * with the MAC address.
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

public class LSPushProtocolParser extends BaseProtocolParser implements Lsa6Receiver.OnLsaReceverListener {

    /**
     * May be null; ACK requests and completed packages are then dropped silently.
     */
    private OnLsPushParseListener onLs6aParseListener;

    // assistant class for push request
    private HashMap<String,Lsa6Receiver> receiverHashMap  = new HashMap<>();

    private String currentDevieMacAddress;

    /**
     * Four receivers cover every value of the 2-bit stream id, so each stream is assembled
     * separately.
     */
    public LSPushProtocolParser(BaseDeviceWorker deviceWorker, String currentDevieMacAddress, OnLsPushParseListener mListener) {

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
        // Same bit layout as the get parser: a first byte of 0x08 gives (0x08 & 0x18) >> 3 = 1, so
        // receiver "1" is used.
        final byte sid = getSid(bleData[0]);
        PLogUtil.i("sid:" + sid + ", 解析push收到blob的数据msgData = " + HexUtil.encodeHexStr(bleData));
        Lsa6Receiver receiver = getReceiver(sid + "");
        if(receiver != null) {
            receiver.analyzeBlob(bleData);
        }else{
            PLogUtil.f("丢失数据:sid:" + sid + ", 解析push收到blob的数据msgData = " + HexUtil.encodeHexStr(bleData));
        }

    }

    public  Lsa6Receiver getReceiver(String key){
        if(TextUtils.isEmpty(key)){
            return null;
        }
      return receiverHashMap.get(key);
    }



    /**
     * 请求成功发送ACK
     */
    @Override
    public void needsendAck(byte id,byte sid,byte[] value,int lenght) {

        if ( this.onLs6aParseListener == null ){
            return;
        }

        // Forwards the ACK request so the listener can send the ACK for this id and stream.
        this.onLs6aParseListener.onRquestneedSendAck(currentDevieMacAddress, id,sid,value);

    }

    /**
     * 接收成功
     */
    @Override
    public void receiComplie(byte id,byte sid,DeviceDataPackage dataPackage) {
        if ( onLs6aParseListener == null ){
            return;
        }

        // Data type 0 marks push-direction packages; the get parser uses 1.
        dataPackage.setDataType(0);
        // measure data
        byte commandType = dataPackage.getPacketCommandValue();
        // Command 3 is a login request, 71 is push data and every other value counts as measured
        // data. Unlike the get parser, the login callback here also receives the id and stream id.
        if (commandType == 3) {
            // login data request
            onLs6aParseListener.onLoginRequestData(currentDevieMacAddress, id,sid,dataPackage.getContentData());

        } else if (commandType == 71){
            onLs6aParseListener.onPushData(currentDevieMacAddress, id,sid, dataPackage);
        } else {
            onLs6aParseListener.onMeasuredData(currentDevieMacAddress, id,sid, dataPackage);
        }

    }

    /**
     * 删除超时
     */
    public void removeAckTimeoutEvent(){
        // Cancels pending ACK timeouts on all four receivers.
        for(String key : receiverHashMap.keySet()){
            Lsa6Receiver temp = receiverHashMap.get(key);
            temp.removeAckTimeoutEvent();
        }
    }

    private byte getSid(byte data) {
        // Keeps bits 3 and 4 of the first byte and shifts them down, giving a value of 0 to 3.
        byte sid = (byte)((data & 0x18)>>3);
        return sid;
    }

    @Override
    public void decodePackage(UUID characterID, byte[] bleData, String message) {

    }

}
