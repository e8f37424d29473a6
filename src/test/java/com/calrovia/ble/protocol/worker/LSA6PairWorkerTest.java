package com.calrovia.ble.protocol.worker;

import static org.junit.Assert.assertEquals;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.PairedConfirmState;
import com.calrovia.ble.business.BusinessCentreStatus;
import com.calrovia.ble.business.IDeviceBusinessListener;
import com.calrovia.ble.protocol.stack.ProtocolMessage;
import com.calrovia.ble.protocol.stack.ProtocolWorkflow;
import com.calrovia.ble.protocol.worker.pair.LSA6PairWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The LS A6 band's pairing once the user has answered the confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class LSA6PairWorkerTest {

    @Test
    public void aRejectedConfirmationEndsThePairingAsFailed() {
        LsDeviceInfo info = new LsDeviceInfo();
        info.setMacAddress("C0:A1:B2:C3:D4:E6");
        LSA6PairWorker worker = new LSA6PairWorker(info.getMacAddress(), info, RuntimeEnvironment.getApplication());
        final AtomicReference<Integer> result = new AtomicReference<Integer>();
        worker.registerDeviceCentreCallback(new IDeviceBusinessListener() {
            @Override
            public void onDevicePairedResult(LsDeviceInfo device, int errorCode) {
                result.set(errorCode);
            }
        });
        worker.mWorkingStatus = BusinessCentreStatus.PAIRING;
        worker.currentProtocolMessageQueue = new LinkedList<ProtocolMessage>();
        worker.currentProtocolMessageQueue.add(new ProtocolMessage(ProtocolWorkflow.WRITE_DISCONNECT, null));

        worker.setPairingConfirm(1, PairedConfirmState.PAIRING_FAILURE);
        assertEquals(Integer.valueOf(4), result.get());
    }
}
