/*
 * Popup that lists share targets in a four-column grid and starts a share for the tapped one. Each
 * show method stores the content and the caller's callback, loads a different item list from
 * ShareItems into the adapter, and shows the popup. A tap passes the item's id, the stored content
 * and the wrapping listener to LSShareManager.share, then dismisses the popup. The cancel button
 * reports a cancel result straight to the callback.
 */
package com.calrovia.share.platform.weibo;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.calrovia.share.R;
import com.calrovia.share.listener.StateListener;
import com.calrovia.share.manager.LSShareManager;
import com.calrovia.share.param.ShareContent;
import com.calrovia.share.param.ShareResult;
import com.calrovia.share.view.item.ShareItems;
import com.calrovia.share.panel.adapter.ItemClickListener;
import com.calrovia.share.panel.adapter.ShareAdapter;
import com.calrovia.share.panel.popup.BasePopup;

public class PopupPanel extends BasePopup implements ItemClickListener {

    private ShareContent shareEntry;

    private ShareAdapter adapter;

    private StateListener callback;


    /**
     * Wraps the caller's callback. It shows a short toast for any result carrying an error, then
     * forwards every result unchanged to the callback a show method set, if it set one.
     */
    public StateListener listener = new StateListener() {
        @Override
        public void onState(Activity activity, ShareResult result) {
            if (result.getError() != null) {
                Toast.makeText(context, result.getError().getMsgByCode(), Toast.LENGTH_SHORT).show();
            }
            //如果需要，先弹出toast然后向上返回
            if (callback != null) {
                callback.onState(activity, result);
            }
        }
    };

    public PopupPanel(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ls_popview_share;
    }

    /**
     * Creates the adapter that the show methods fill, so this has to run before any of them.
     */
    @Override
    protected void initViews() {
        adapter = new ShareAdapter();
        adapter.setItemClickListener(this);
        RecyclerView rv = findView(R.id.rv);
        rv.setLayoutManager(new GridLayoutManager(context, 4));
        rv.setAdapter(adapter);
        findView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Cancel skips listener, so no toast is shown, and it reports type 3 only if a
                    // callback was given.
                    callback.onState(null, ShareResult.ofType(3));
                }
                dismiss(true);
            }
        });
    }


    public void showDefault(ShareContent shareEntry, StateListener callback) {
        this.shareEntry = shareEntry;
        this.callback = callback;
        adapter.setItems(ShareItems.getDefaultItems(context));
        show2();
    }

    /**
     * Items follow the order of types. An id missing from the ShareItems table is skipped.
     */
    public void showForTypes(ShareContent shareEntry, StateListener callback, int... types) {
        this.shareEntry = shareEntry;
        this.callback = callback;
        adapter.setItems(ShareItems.getItems(context, types));
        show2();
    }

    /**
     * Same as showForTypes with 302, 303, 300 and 308. showLocalSave below ends with 309 instead.
     */
    public void showClipboard(ShareContent shareEntry, StateListener callback){
        this.shareEntry = shareEntry;
        this.callback = callback;
        adapter.setItems(ShareItems.getClipboardItems(context));
        show2();
    }

    public void showLocalSave(ShareContent shareEntry, StateListener callback){
        this.shareEntry = shareEntry;
        this.callback = callback;
        adapter.setItems(ShareItems.getLocalSaveItems(context));
        show2();
    }

    /**
     * Shares through listener rather than callback, so an error shows a toast before being
     * forwarded. shareEntry is whatever the last show call stored.
     */
    @Override
    public void onClick(View view, int position) {
        LSShareManager.share(adapter.getItem(position).getId(), shareEntry, listener);
        dismiss(false);
    }
}
