package com.calrovia.share;

import android.content.Context;
import android.util.SparseArray;
import android.widget.ImageView;

import com.calrovia.share.impl.clipboard.ClipboardShare;
import com.calrovia.share.impl.download.DownloadShare;
import com.calrovia.share.impl.qq.QQShare;
import com.calrovia.share.impl.view.ViewShare;
import com.calrovia.share.impl.wx.WXShare;
import com.calrovia.share.model.PlatformFactory;

/**
 * Holds the share set-up the app gives at start (ShareConfig): the share platforms offered and
 * the loader of images named by url.
 */
public class ShareManager {

    private static ShareManager instance;

    private Context context;
    private ShareConfig config;

    public static synchronized ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    public void init(Context context, ShareConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
        // The library's own targets, by client id: screenshot (307), copy link (308), save picture (309).
        register(new ViewShare.ViewFactory());
        register(new ClipboardShare.ClipboardFactory());
        register(new DownloadShare.DownloadFactory());
        // QQ and Qzone (300, 301) once the set-up has a QQ app id.
        if (config.isQqEnabled()) {
            register(new QQShare.QQFactory());
        }
        // WeChat sign-in (401) once the set-up has WeChat credentials.
        if (config.isWxEnabled()) {
            register(new WXShare.WXFactory());
        }
    }

    private void register(PlatformFactory factory) {
        config.getShareItems().put(factory.getCount(), factory);
    }

    /** The application context given to init; null before it. */
    public Context getContext() {
        return context;
    }

    public ShareConfig getConfig() {
        return config;
    }

    /** The platforms of the set-up, by id; none before init. */
    public SparseArray<PlatformFactory> getPlatforms() {
        if (config == null || config.getShareItems() == null) {
            return new SparseArray<>();
        }
        return config.getShareItems();
    }

    /** Shows the image at url in imageView with the set-up's loader (nothing without one). */
    public void load(ImageView imageView, String url) {
        if (config != null && config.getShareTarget() != null) {
            config.getShareTarget().load(imageView, url);
        }
    }

}
