/*
 * Popup that previews a share card, made of a cover thumbnail and an optional QR image, above a
 * five-column grid of share targets. show fills the grid and images and stores the content and
 * callback. Tapping a target renders shareLayout to a bitmap and saves it through ImageLoader2;
 * once saved, it shares the saved file's URL under the tapped id. The auto-save checkbox decides
 * whether the saved file is passed to FileUtil.scanFile or the share is marked silent. Save
 * failures and the cancel button report type 1 and type 3 results to the callback.
 */
package com.calrovia.share.platform.weibo;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import bolts.Task;

import com.calrovia.share.R;
import com.calrovia.share.ShareManager;
import com.calrovia.share.image.SaveImageCallback;
import com.calrovia.share.listener.StateListener;
import com.calrovia.share.manager.LSShareManager;
import com.calrovia.share.param.ShareContent;
import com.calrovia.share.param.ShareError;
import com.calrovia.share.param.ShareResult;
import com.calrovia.share.util.BitmapUtils;
import com.calrovia.share.util.FileUtil;
import com.calrovia.share.util.ImageLoader2;
import com.calrovia.share.view.item.ShareItems;
import com.calrovia.share.panel.adapter.ItemClickListener;
import com.calrovia.share.panel.adapter.ShareAdapter;
import com.calrovia.share.panel.popup.BasePopup;

/**
 * 功能：分享截图
 * <p>
 * 要截图的部分包括：
 * 1.封面图
 * 2.二维码（当需要的时候才显示）
 */

public class ScreenshotPanel extends BasePopup implements ItemClickListener {

    private ImageView bookImage;
    private ImageView qrImage;

    private View shareLayout;

    private RecyclerView recyclerView;
    private ShareAdapter adapter;

    private ShareContent shareEntry;
    private StateListener callback;

    /**
     * 自动保存图片
     */
    private ImageView autoSaveCheck;

    private View contentLayout;

    public ScreenshotPanel(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        bookImage = findView(R.id.img_book);
        qrImage = findView(R.id.img_ercode);
        autoSaveCheck = findView(R.id.img_autosave);
        // Starts ticked, so by default silent is false and the saved file is scanned.
        autoSaveCheck.setSelected(true);
        shareLayout = findView(R.id.layout_share);
        contentLayout = findView(R.id.lay_shareContent);
        recyclerView = findView(R.id.rv_list);
        adapter = new ShareAdapter();
        adapter.setItemClickListener(this);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        autoSaveCheck.setOnClickListener(new View.OnClickListener() {//选择状态
            @Override
            public void onClick(View v) {
                autoSaveCheck.setSelected(!autoSaveCheck.isSelected());
            }
        });
        findView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onState(null, ShareResult.ofType(3));
                }
                dismiss(true);
            }
        });
    }


    /**
     * Must run before any tap, since onClick and onError use shareEntry and callback without null
     * checks. The item list is reloaded on each call.
     */
    public void show(ShareContent shareContent, StateListener callback) {
        adapter.setItems(ShareItems.getDialogItems(context));
        this.shareEntry = shareContent;
        this.callback = callback;
        if (shareContent.thumb != null) {
            bookImage.setImageBitmap(shareContent.thumb);
        }
        // A ready bitmap wins over the share link. With neither, the QR view keeps whatever image
        // it already had.
        if (shareContent.bitmap != null) {
            qrImage.setImageBitmap(shareContent.bitmap);
        } else {
            if (!TextUtils.isEmpty(shareContent.getShareLink())){
                ShareManager.getInstance().load(qrImage,shareContent.getShareLink());
            }
        }
        // enabled only toggles the QR view's visibility; the image is set either way.
        if (shareContent.enabled) {
            qrImage.setVisibility(View.VISIBLE);
        } else {
            qrImage.setVisibility(View.GONE);
        }
        show2();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ls_share_screenshot;
    }


    @Override
    public void onClick(final View view, final int position) {
        // The snapshot is taken at tap time. Callbacks run on Task.UI_THREAD_EXECUTOR, so they can
        // touch views and dismiss the popup.
        ImageLoader2.saveBitmap(view.getContext(), BitmapUtils.fromView(shareLayout)).execute(new SaveImageCallback() {
            @Override
            public void onSuccess(String url) {
                // Clearing the preview bitmap leaves the saved file's URL as the image to share.
                shareEntry.setPreviewBitmap((Bitmap) null);
                shareEntry.setWebUrl(url);
                int id = adapter.getItem(position).getId();
                // A ticked box gives silent false and runs the scan. An unticked box gives silent
                // true and skips it.
                shareEntry.silent = !autoSaveCheck.isSelected();
                if (!shareEntry.silent) {//保存触发广播
                    FileUtil.scanFile(view.getContext(), url);
                }
                // Passes callback directly, so unlike PopupPanel no toast is shown on error.
                LSShareManager.share(id, shareEntry, callback);
                dismiss(false);
            }

            @Override
            public void onError(ShareError error) {
                ScreenshotPanel.this.onError(error);
                dismiss(false);
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Reports a type 1 result carrying the save error.
     */
    public void onError(ShareError error) {
        ShareResult result = ShareResult.ofType(1);
        result.setError(error);
        callback.onState(null, result);
    }
}
