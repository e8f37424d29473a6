/*
 * Replays ECG bytes from an app asset into the ECG manager through the same receive methods used
 * for a watch. It sends one status object, waits 1.5 s, then cuts the bytes into 180-byte packets
 * and delivers them about once a second; with looping off, only the first packet is sent. run
 * blocks for the whole playback and keeps going after an interrupt.
 */
package gz.calrovia.weidong.logic.ecg.simulator;

import android.content.res.AssetManager;

import com.calrovia.ble.bean.PedometerEcgData;
import com.calrovia.ble.bean.PedometerEcgStatus;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.utils.LogFileUtils;

import java.io.InputStream;

/**
 * 心电测量模拟器
 */
public class EcgRealtimeSimulator implements Runnable {

    private long sessionId;
    private boolean looping;

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * 加载测试数据
     * @return byte[]
     */
    private static byte[] loadTestData() {
        AssetManager assets = ApplicationHolder.getApplication().getAssets();
        byte[] bytes = null;
        InputStream is = null;
        try {
            is = assets.open("testEcgData2");
            bytes = new byte[is.available()];
            int readTotal = 0;
            int n;
            while (readTotal < bytes.length && (n = is.read(bytes, readTotal, bytes.length - readTotal)) > 0) {
                readTotal += n;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogFileUtils.closeQuietly(is);
        }
        return bytes;
    }

    @Override
    public void run() {
        byte[] data = loadTestData();
        int interval = 180;
        // Packet count rounds up: a 450-byte asset gives ceil(2.5) = 3 packets. Every packet is a
        // full 180-byte array, so the last one copies 90 bytes and leaves the other 90 as zeros.
        int sum = (int) Math.ceil(data.length / 180.0F);

        {
            PedometerEcgStatus ecgStatus = new PedometerEcgStatus();
            ecgStatus.setStatus(2);
            LogicServices.getInstance().getEcgManager().receiveWatchEcgRealtimeStatus(ecgStatus);
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        for (int i = 0; i < sum; i++) {
            byte[] tmp = new byte[interval];
            try {
                System.arraycopy(data, i * interval, tmp, 0, Math.min(tmp.length, data.length - i * interval));
            } catch (Exception e) {
                // ignore
            }
            PedometerEcgData ecgData = new PedometerEcgData();
            // With looping on, remainCount counts down to 0 on the last packet (3 packets give 2,
            // 1, 0); without looping, the single packet reports 0.
            if (!looping) ecgData.setRemainCount(0);
            else ecgData.setRemainCount((sum - 1 - i));
            ecgData.setID((int) sessionId);
            ecgData.setUtc(System.currentTimeMillis());
            ecgData.setDataSource(tmp);
            ecgData.setEcgRate(125);
            // The heart value cycles through 50 to 99 by packet index.
            ecgData.setHeart(50 + (i % 50));
            LogicServices.getInstance().getEcgManager().receiveWatchRealtimeEcg(ecgData);
            if (!looping) break;
            try {
                Thread.sleep(960);  //每隔一秒调用一次
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
