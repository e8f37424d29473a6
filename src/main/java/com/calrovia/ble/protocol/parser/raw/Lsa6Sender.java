/*
 * Drives the sending side of the blob exchange from the acks the device returns. analyzeAck
 * decodes each ack. A sequence ack either finishes the transfer, when it covers the blob's last
 * frame, or resizes the send window and asks the listener to send more, while an error ack ends
 * the transfer. The blob itself is kept by LSA6Command, looked up by oid and sid and removed on
 * completion or error. A 2-second timeout posted on the worker's handler resends up to three times
 * before reporting error 0x01.
 */
package com.calrovia.ble.protocol.parser.raw;

import com.calrovia.ble.protocol.LSA6Command;
import com.calrovia.ble.protocol.worker.BaseDeviceWorker;
import com.calrovia.ble.tools.PLogUtil;

public class Lsa6Sender {
    private OnLsaSenderListener mSenderListener;
    private BaseDeviceWorker mDeviceWorker;
    private byte oID,sID;
    private int totalSeq = 0;
    public Lsa6Sender(OnLsaSenderListener listener)
    {
        mSenderListener = listener;
    }

    public Lsa6Sender(OnLsaSenderListener listener,BaseDeviceWorker mWorker)
    {
        mSenderListener = listener;
        mDeviceWorker = mWorker;
    }

    public static interface OnLsaSenderListener
    {

        public void sendBlobComplie(byte oid, byte sid, int seq ,byte[] data);
        public void sendBlobError(byte oid, byte sid, int seq ,byte error);
        public void needSendNexBlob(byte oid, byte sid, int seq, LSA6Command.Blob blob, int sendIndex);
    }
    public void setTimeOutId(byte oid, byte sid)
    {
        this.oID = oid;
        this.sID = sid;
    }

    /**
     * Index 0 holds the oid being tracked, 1 how many times the one-byte sequence has wrapped, and
     * 2 the last sequence byte seen; the record is cleared when the oid changes or a transfer
     * ends.
     */
    int[] remeberSeq = new int[3];
    
      /**
     * 0oid，1超过最大帧的次数， 2为上次的seq
     * @param oid
     * @return
     */
    private int getLastSeq(byte oid)
    {
        //如果oid变化了，清掉
        if(remeberSeq[0] != oid)
        {
            remeberSeq[0] = oid;
            remeberSeq[1] = 0;
            remeberSeq[2] = 0;
        }
        return remeberSeq[2];
    }

    private void setLastSeq(byte lastSeq)
    {
        this.remeberSeq[2] = lastSeq;
    }
    private int getOverMaxTime()
    {
        return remeberSeq[1];
    }
    private void addOverMaxTime()
    {
        remeberSeq[1] = remeberSeq[1]+1;
    }
    private void initRecord()
    {
        remeberSeq[0] = 0;
        remeberSeq[1] = 0;
        remeberSeq[2] = 0;
    }


    /**
     *
     * @param blob  包数据
     * @param pkid  序列号
     * @return
     */
    private boolean isFinish(LSA6Command.Blob blob , int pkid)
    {
        if( blob != null)
        {
            PLogUtil.i("是否发完："+pkid+"=="+blob.getLen());
            // The device acks frames counted from 0, so an ack of frame len-1 means all len frames
            // arrived.
            if( (pkid+1) == blob.getLen() )
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据设备已收到的序号调整下一次发送的步长
     * @param blob
     * @param pkid
     * @return blob存在时返回true
     */
    private boolean isReceiSendedSeq(LSA6Command.Blob blob  ,  int pkid)
    {
        if(blob != null)
        {
            // The next step is 10 minus the frames sent but not yet acked, e.g. 20 sent and an ack
            // of frame 14 leave 5 in flight, giving a step of 5.
            blob.setStep(  10- ( blob.getSended() - (pkid+1) ) );
            return true;
        }
        return false;
    }
    public void analyzeAck(byte[] byteArray)
    {
        // Byte 0 is the oid, byte 1 carries the sid in bits 2-3 and the status in bits 0-1, and
        // byte 2 holds the sequence or error code.
        oID = byteArray[0];
        sID = getSid(byteArray[1]);
        //一旦接受到了消息，即移除最近的一次超时计时消息
        removeAckTimeoutEvent();


        PLogUtil.i("收到ACK的状态为："+getStatus(byteArray));
        LSA6Command.Blob blob = null;
        switch (getStatus(byteArray))
        {
            // Statuses 0 and 1 only cancel the pending timeout.
            case (byte)0:
                break;
            case (byte)1:
                break;
            case (byte)2:
                // A sequence byte lower than the previous one for the same oid is read as a wrap
                // past 255, so totalSeq adds another 256.
                if( getLastSeq( oID ) > byteArray[2] )//加入对超过最大帧的支持
                {
                  this.addOverMaxTime();
                }
                setLastSeq(byteArray[2]);
                totalSeq = getOverMaxTime()*256+byteArray[2];
                blob  = LSA6Command.getBlob(oID, sID);
                
                if(isFinish(blob,totalSeq))
                {
                    this.initRecord();
                    callbackParseResults(byteArray);

                }else if(isReceiSendedSeq(blob , totalSeq))
                {
                    startSendNextData();
                }else
                {
                    // No blob is stored for this oid and sid, so only the timeout is armed; its
                    // retry then reports error 9.
                    startAckTimeoutEvent(oID);
                }

                break;
            case (byte)3:
                this.callbackParseError(byteArray[2]);
                break;
            default:
                break;

        }
    }

    private byte getStatus(byte[] byteArray)
    {
        return (byte)(byteArray[1]&0x00000003);
    }

    private void callbackParseResults(byte[] byteArray)
    {
        this.initRecord();
        mSenderListener.sendBlobComplie(oID, sID, totalSeq ,byteArray);
        LSA6Command.removeBlob(oID, sID);
    }
    private void callbackParseError(byte error)
    {
        this.initRecord();
        mSenderListener.sendBlobError(oID,sID,totalSeq,error);
        LSA6Command.removeBlob(oID,sID);
    }
    private void startSendNextData()
    {
        LSA6Command.Blob blob = LSA6Command.getBlob(oID, sID);
        if(blob == null)
        {
            // Error 9 means the blob to resend is no longer stored.
            this.callbackParseError((byte)9);
        }else
        {
            mSenderListener.needSendNexBlob(oID, sID, totalSeq, blob, 0);
            // Each send re-arms the timeout, so every batch waits for its own ack.
            startAckTimeoutEvent(oID);
        }
    }


    /*********************************************  存储 超时数据 移除存储   ******************************************************/

    private int retryCount ;
    private static final  int POST_ACK_TIMEOUT = 2*1000;
    /**
     * Fires 2 seconds after a send with no ack; the first three firings resend, and the fourth
     * reports error 0x01. Any ack resets retryCount through removeAckTimeoutEvent.
     */
    private Runnable ackTimeoutRunable =new Runnable() {
        @Override
        public void run() {
            retryCount = retryCount + 1;
            if(retryCount>=4) {
                PLogUtil.i("sid="+sID+" ,oid="+ oID + " ,请求超时"+totalSeq);
                callbackParseError((byte)0x01);
            }else
            {
                PLogUtil.i("sid="+sID+" ,oid="+ oID+" ,超过时间没有收到ack，上传收到帧数是：" + "===》" + totalSeq);
                startSendNextData();
            }

        }
    };
    public void startAckTimeoutEvent(byte oid) {
        if(mDeviceWorker == null || mDeviceWorker.getWorkerHandler()==null) return;
        PLogUtil.i("post  ,启动超时任务 sid="+sID +"; oid="+oid);
        mDeviceWorker.getWorkerHandler().postDelayed(ackTimeoutRunable, POST_ACK_TIMEOUT);
    }
    public void removeAckTimeoutEvent() {
        // Reset here so each received ack gives the next batch a fresh set of retries.
        retryCount = 0;
        if(mDeviceWorker == null || mDeviceWorker.getWorkerHandler()==null) return;

        mDeviceWorker.getWorkerHandler().removeCallbacks(ackTimeoutRunable);
    }

    private byte getSid(byte header)
    {
        // Bits 2-3 of the ack's second byte give the sid, 0 to 3.
        header = (byte) ((header&0x0C)>>2);
        return header;
    }

}
