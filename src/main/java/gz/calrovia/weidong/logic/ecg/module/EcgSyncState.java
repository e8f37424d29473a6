/*
 * Fixed set of sync failure states, each pairing an int code with a message; the private setters
 * keep both values unchanged after construction.
 */
package gz.calrovia.weidong.logic.ecg.module;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;

/**
 * 同步状态封装
 */
public enum EcgSyncState {

    /**
     * Messages are resolved once, when the enum is first used, through the application instance,
     * so that instance must already exist then, and a later locale change does not update them.
     * NEI_ERR alone uses a hard-coded string.
     */
    NO_DEVICE(2, CalroviaApplication.getInstance().getLocalizedString(R.string.ecg_sync_error)),     // no device
    NO_SUPPORT_DEVICE (9, CalroviaApplication.getInstance().getLocalizedString(R.string.ecg_sync_error)),     // no ecg function device
    NO_CONNECT(3, CalroviaApplication.getInstance().getLocalizedString(R.string.ecg_sync_error_connect)),
    SEND_FAIL(4, CalroviaApplication.getInstance().getLocalizedString(R.string.ecg_sync_error)),
    NEI_ERR(5, "网络异常")
    ;

    private int errorCode;
    private String errorMsg;

    EcgSyncState(int errorCode, String msg) {
        setErrorCode(errorCode);
        setErrorMsg(msg);
    }

    public int getErrorCode() {
        return errorCode;
    }

    private void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    private void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
