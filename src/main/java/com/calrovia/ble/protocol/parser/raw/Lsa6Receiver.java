/*
 * Reassembles a blob that a device streams over BLE in short frames, acknowledges progress as it
 * goes and finally checks a CRC. analyzeBlob is the entry point for each frame. A frame with the
 * first-frame header bit starts a new session and resets every counter. Later frames must arrive
 * in order and are appended to msgArray, and the frame without the more bit triggers checkCRC,
 * which hands the result to the listener. Acks and error acks leave only through the listener's
 * needsendAck, and a timeout posted on the worker's handler resends the last ack once before
 * giving up.
 */
package com.calrovia.ble.protocol.parser.raw;

import com.calrovia.ble.protocol.LSA6Command;
import com.calrovia.ble.protocol.frame.DeviceDataPackage;
import com.calrovia.ble.protocol.worker.BaseDeviceWorker;
import com.calrovia.ble.tools.HexUtil;
import com.calrovia.ble.tools.PLogUtil;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class Lsa6Receiver {
    /**
     * Held weakly so the receiver does not keep the worker alive; when the worker is absent or
     * collected, timeout scheduling is silently skipped.
     */
    private WeakReference<BaseDeviceWorker> mDeviceWorker;
    private OnLsaReceverListener mLsaReceverListener;
    /**
     * Without a worker no timeout is ever posted, so a stalled transfer is never re-acked or
     * failed from here.
     */
    public Lsa6Receiver(OnLsaReceverListener listener)
    {
        mLsaReceverListener = listener;
    }
    public Lsa6Receiver(OnLsaReceverListener listener, BaseDeviceWorker thread)
    {
        mLsaReceverListener = listener;
        this.mDeviceWorker = new WeakReference<>(thread);
    }
    public byte mOid;
    public byte mSid;
    public byte[] msgArray;
    /**
     * Full frame number expected next, counted past the one-byte wrap; receiveSum is the last one
     * accepted.
     */
    public int nextReceiveNum;
    int receiveSum = 0;
    public long lastSessionTime;
    private static final long GET_TIMEOUT = 10*1000;
    private int errorTime;//错误帧的次数
    private int retryCount;
    private int lastSeq;//上次发送的帧数
    /**
     * Runs on the worker handler after GET_TIMEOUT with no frame received. The first firing
     * resends the last ack and re-arms the timer, and the second sends error 0x01, so a session is
     * abandoned after about 20 seconds of silence; any accepted frame resets retryCount.
     */
    private Runnable blobTimeoutRunable = new Runnable() {
        @Override
        public void run() {
            retryCount = retryCount +1;
            //达到2次超时后发送errack给半导体，认为是get超时
            if(retryCount>=2)
            {
                retryCount = 0;
                PLogUtil.i("接受bolb超时，oid="+mOid+"收到===》"+lastSeq);
                sendErrorAck((byte) 0x01);
            }else//超时等待，取上次发送的帧数，重新发送ack
            {
                PLogUtil.i("超过时间没有收到bolb，oid="+mOid+"上次发送的帧数是："+"===》"+lastSeq);
                sendAck(lastSeq,true);
            }
        }
    };
    public static interface OnLsaReceverListener
    {

        public void receiComplie(byte oid, byte sid, DeviceDataPackage data);
        public void needsendAck(byte oid, byte sid, byte[] ackArray, int receivError);
    }
    public void setTimeOutId(byte oid, byte sid)
    {
        this.mOid = oid;
        this.mSid = sid;
    }

    /**
     * 分析收到的blob数据
     * @param byteArray
     */
    public void analyzeBlob(byte[] byteArray)
    {
        
        //一旦接受到了消息，即移除最近的一次超时计时消息
        removeAckTimeoutEvent();

        //收到的 数组大小不正确,直接返回错误ack，不记录次数。
        if(isLengthError(byteArray)) return;
        
        //新的会话(新的一个blob收到了)
        if(isFirst(byteArray[0]))
        {
            // In a first frame byte 1 carries the oid rather than a sequence number, and the sid
            // sits in header bits 3-4.
            mOid = byteArray[1];
            mSid = getSid(byteArray[0]);
            msgArray = getMsgArray(byteArray);
            nextReceiveNum = 1;
            receiveSum = 0;
            errorTime = 0;  
            retryCount = 0;
            lastSessionTime = System.currentTimeMillis();
            //只有一帧blob，收到数据后进行校验
            if(!hasMore(byteArray[0]))
            {
                checkCRC(msgArray , (byte)0x00); //crc校验信息

            }

        }else//收到蓝牙传送过来的 非首帧
        {
            //期望收到的帧
            int sum = getSum(receiveSum, byteArray[1]);
            // Only the exact next frame is accepted; a duplicate or a gap counts as an error
            // frame.
            if(sum == nextReceiveNum)
            {
                byte[] array = getMsgArray(byteArray);
                msgArray = HexUtil.concatArray(msgArray, array);
                receiveSum = nextReceiveNum;
                retryCount = 0;
                lastSessionTime = System.currentTimeMillis();
                nextReceiveNum++;
                if(hasMore(byteArray[0]))
                {
                    //每收到K=10帧单包，给设备回复一次Ack
                    if( nextReceiveNum > 0 && nextReceiveNum % 10 == 0)
                    {
                        // Fires after frames 9, 19, 29 and so on, because nextReceiveNum was
                        // already incremented; the ack carries that frame's one-byte sequence and
                        // arms the timeout.
                        sendAck(byteArray[1],true);
                    }
                }else //收到蓝牙传送过来的 最后一帧数据
                {
                    // The last frame's sequence byte is passed on so the final ack and the package
                    // report it.
                    checkCRC(msgArray, byteArray[1]); //crc校验信息
                }

            }else
            {
                // The first three bad frames re-ack receiveSum so the device can resend from
                // there, without arming the timeout that analyzeBlob just removed; every bad frame
                // after that sends error 0x06.
                if( errorTime >= 3 )//出现三次错误帧后，停止接收
                {
                    sendErrorAck((byte)0x06);
                }else
                {
                    errorTime++;
                    sendAck(receiveSum,false);
                }
                PLogUtil.i(mSid+"路  收到错误帧"+errorTime+"次，期望收到第"+nextReceiveNum+"帧");
            }
        }
    }

    /**
     *    Ack回复
     * @param pkgid	已收到的帧序号
     * @param needCheckOutTime 是否 重发和校验中定时器
     */
    private void sendAck(int pkgid, boolean needCheckOutTime) {
        // blobTimeoutRunable resends this value when no frame arrives in time.
        lastSeq = pkgid;//记录上次发送的帧数，一旦发现超时，使用此参数回复命令。

        byte[] array = LSA6Command.getSeqACKArray(mOid,mSid,pkgid);
        mLsaReceverListener.needsendAck(mOid,mSid,array,0);
        if(needCheckOutTime) startAckTimeoutEvent();
    }
    /**
     *
     * @param errorStatus (0x01)=超时，(0x02)=数据长度，(0x06)=错误帧数量，（0x08）=Crc错误
     */
    private void sendErrorAck(byte errorStatus)
    {
        byte[] array = LSA6Command.getErrorACKArray(this.mOid,this.mSid,errorStatus);
        mLsaReceverListener.needsendAck(mOid,mSid,array, errorStatus);
        // An error ack ends the exchange, so no timeout is left pending.
        removeAckTimeoutEvent();
    }
    /**
     * 收到的 数组大小不正确
     * @param byteArray
     * @return 长度错误返回true
     */
    public boolean isLengthError(byte[] byteArray)
    {
        if(byteArray == null || byteArray.length < 2)
        {
            sendErrorAck((byte)0x02);
            return true;
        }
        // A frame announcing more data must be a full 20-byte frame; only the last frame may be
        // shorter.
        if(hasMore(byteArray[0]))
        {
            if(byteArray.length != 20)
            {
                sendErrorAck((byte)0x02);
                return true;
            }
        }else if(isFirst(byteArray[0]) && byteArray.length < 4)
        {
            //单帧blob至少包含两个字节的帧头和两个字节的crc
            sendErrorAck((byte)0x02);
            return true;
        }
        return false;
    }

    /**
     * 获取消息内容（去掉前两个字节的帧头）
     * @param byteArray
     * @return
     */
    public byte[] getMsgArray(byte[] byteArray)
    {
        // isLengthError has already ensured at least two bytes, so the copy length is never
        // negative.
        byte[] array = new byte[byteArray.length-2];
        System.arraycopy(byteArray, 2, array, 0, byteArray.length-2);
        return array;
    }

    /**
     * 根据已收到的帧数和收到的单字节帧序号（256循环）计算完整的帧序号
     * @param receiveSum
     * @param newSid
     * @return
     */
    int getSum(int receiveSum, byte newSid)
    {
        int sum = 0;
        int times = receiveSum/256;
        // A byte at or above the low byte of receiveSum stays in the same block of 256, e.g.
        // receiveSum 100 and byte 101 give 101; a smaller byte is taken as a wrap into the next
        // block, e.g. byte 5 gives 261.
        if(newSid >= (receiveSum&0x00ff))
        {
            sum = times*256+newSid;
        }else
        {
            times+=1;
            sum = times*256+newSid;
        }
        return sum;
    }
    /**
     * 多帧数据块的校验(CRC_XModem)，最后两个字节为crc
     * @param blobArray
     * @return
     */
    public boolean checkCRC(byte[]blobArray, byte receiveSid)
    {
        // blobArray is the whole reassembled payload whose last two bytes are the CRC; fewer than
        // two bytes fails with error 0x02.
        if(blobArray == null || blobArray.length < 2)
        {
            this.sendErrorAck((byte)0x02);
            return false;
        }
        int crcPos = blobArray.length;
        byte[] crc = new byte[2];
        crc[0] = blobArray[crcPos-2];
        crc[1] = blobArray[crcPos-1];
        byte[] msg = new byte[crcPos-2];
        System.arraycopy(blobArray, 0, msg, 0, msg.length);


        // The CRC of everything before the trailing two bytes must match them byte for byte, in
        // the order they were received.
        byte[] array = HexUtil.CRC_XModem(msg);

        // The package is built and delivered to the listener whether or not the CRC matched, so
        // receivers of receiComplie must check isVerified.
        DeviceDataPackage packet = new DeviceDataPackage();
        packet.setCommandVersion("LSA6");
        packet.setFrameCount(receiveSid);
        packet.setContentData(msg);
        packet.setPacketCommand(mOid + "");
        packet.setOid(this.mOid);
        packet.setSid(mSid);
        packet.setCrc32Value(HexUtil.byteToHexString(array));
        if(Arrays.equals(crc, array))
        {
            // Success is acked without arming the timeout because the session is complete.
            this.sendAck(receiveSid,false);
            packet.setVerified(true);
        }else
        {
            this.sendErrorAck((byte)0x08);
            packet.setVerified(false);
        }
        //当接收到完整的数据包时，移除超时事件
        removeAckTimeoutEvent();
        mLsaReceverListener.receiComplie(mOid,mSid,packet);
        return packet.isVerified();
    }
    public void startAckTimeoutEvent() {
        // Each check returns quietly, so with no worker or handler the transfer has no timeout at
        // all.
        if(mDeviceWorker == null) return;
        if(mDeviceWorker.get() == null) return;
        if(mDeviceWorker.get().getWorkerHandler() == null) return;

           PLogUtil.i("get==>启动超时任务 sid="+mSid +"; oid="+mOid);
        mDeviceWorker.get().getWorkerHandler().postDelayed(blobTimeoutRunable, GET_TIMEOUT);
    }
    public void removeAckTimeoutEvent() {
        if(mDeviceWorker == null) return;
        if(mDeviceWorker.get() == null) return;
        if(mDeviceWorker.get().getWorkerHandler() == null) return;

        mDeviceWorker.get().getWorkerHandler().removeCallbacks(blobTimeoutRunable);
    }
    private byte getSid(byte header) {
        // Bits 3-4 of the header give a sid in the range 0 to 3.
        header = (byte) ((header&0x18)>>3);
        return header;
    }
    public boolean hasMore(byte header) {
        byte sz = 0;
        // Bit 6 of the header is the more-frames flag; bit 7, checked by isFirst, marks the first
        // frame.
        sz = (byte) ((header>>6)&0x01);
        if(sz==0x01)
            return true;
        return false;
    }
    public boolean isFirst(byte header) {
        byte sf = 0;
        sf = (byte) ((header>>7)&0x01);
        if(sf==0x01)
            return true;
        return false;
    }

}
