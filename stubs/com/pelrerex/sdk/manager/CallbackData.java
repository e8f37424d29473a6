// Stand-in for the pelrerex pillow SDK: the outcome of a pillow command (status 0 = success).
package com.pelrerex.sdk.manager;

public class CallbackData<T> {
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_TIMEOUT = 3;

    private final int status;
    private final T result;

    public CallbackData(int status, T result) {
        this.status = status;
        this.result = result;
    }

    public boolean isSuccess() {
        return status == STATUS_SUCCESS;
    }

    public int getStatus() {
        return status;
    }

    public T getResult() {
        return result;
    }
}
