// Stand-in for the Youzan shop SDK's browser: the served X5 WebView plus the shop events. The
// shop's own page script is not here, so the only event raised is the share event of sharePage(),
// made from the page shown; sync keeps the shop session of the signed-in user.
package com.youzan.androidsdkx5;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.event.Event;
import com.youzan.androidsdk.model.goods.GoodsShareModel;

import java.util.ArrayList;
import java.util.List;

public class YouzanBrowser extends WebView {
    private final List<Event> events = new ArrayList<>();
    private YouzanToken token;

    public YouzanBrowser(Context context) {
        super(context);
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void subscribe(Event event) {
        events.add(event);
    }

    public void sync(YouzanToken token) {
        this.token = token;
    }

    public void sharePage() {
        GoodsShareModel model = new GoodsShareModel(getTitle(), "", getUrl(), "");
        for (Event event : events) {
            if (event instanceof AbsShareEvent) {
                ((AbsShareEvent) event).call(getContext(), model);
            }
        }
    }

    public void receiveFile(int requestCode, Intent data) {
    }
}
