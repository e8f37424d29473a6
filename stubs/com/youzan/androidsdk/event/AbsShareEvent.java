// Stand-in for the Youzan shop SDK: the shop page hands over what to share.
package com.youzan.androidsdk.event;

import android.content.Context;

import com.youzan.androidsdk.model.goods.GoodsShareModel;

public abstract class AbsShareEvent implements Event {
    public abstract void call(Context context, GoodsShareModel model);
}
