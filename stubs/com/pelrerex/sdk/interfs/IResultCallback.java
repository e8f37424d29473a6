// Stand-in for the pelrerex pillow SDK: answer of a pillow command.
package com.pelrerex.sdk.interfs;

import com.pelrerex.sdk.manager.CallbackData;

public interface IResultCallback<T> {
    void onResultCallback(CallbackData<T> data);
}
