package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.*;

/**
 * The answer to a band that asks to confirm a pairing: confirmed or not, and the user slot.
 */
public class PairedConfirmInfo {
    private PairedConfirmState confirmState;
    private int userNumber;

    public PairedConfirmState getConfirmState() {
        return confirmState;
    }

    public void setConfirmState(PairedConfirmState confirmState) {
        this.confirmState = confirmState;
    }

    public int getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(int userNumber) {
        this.userNumber = userNumber;
    }

    public PairedConfirmInfo(PairedConfirmState confirmState) {
        this.confirmState = confirmState;
    }
}
