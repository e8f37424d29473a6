/*
 * Bridges a web page's share requests into the native share panel. The page sends a JSON payload
 * through one of the onMenuShare methods, which is parsed into the ShareData held in mShareData;
 * its thumbnail and QR image are then fetched in the background into bitmaps on that same object.
 * setShareType separately picks link or screenshot sharing. When native code later calls
 * showShareDialog, shareUrl builds a ShareContent from that shared state and opens a PopupPanel,
 * and mOnShareListener reports some finished shares back to the page through its shareSuccess
 * function. jump forwards a page's navigation request to the jump action manager on the UI thread.
 */
package gz.calrovia.weidong.logic.webview.js;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.calrovia.component.devicemanager.manager.convert.ObjectConvertTools;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.share.listener.StateListener;
import com.calrovia.share.param.ShareContent;
import com.calrovia.share.param.ShareResult;
import com.calrovia.share.platform.weibo.PopupPanel;
import com.calrovia.share.platform.weibo.ScreenshotPanel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.share.manager.ShareManager;
import gz.calrovia.weidong.logic.webview.base.BaseLSJavascriptInterface;
import gz.calrovia.weidong.logic.webview.delegate.IShareJavaScriptInterDelegate;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.webview.LSWebView;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareJavaScriptLocalObj extends BaseLSJavascriptInterface<IShareJavaScriptInterDelegate> {

    /**
     * isH5Defined treats this text the same as an empty string.
     */
    private static final String H5_UNDEFINED = "undefined";

    /**
     * Holds the last parsed payload and is replaced on every onMenuShare call. It becomes null
     * when that payload was empty or not valid JSON, and a link share then shows no panel.
     */
    private ShareData mShareData;

    /**
     * 1 selects link sharing and 2 selects screenshot sharing in shareUrl. Any other value,
     * including the default 0, makes showShareDialog show nothing.
     */
    private int mShareType;

    public ShareJavaScriptLocalObj(Context context, LSWebView lsWebView) {
        super(context, lsWebView);
    }

    /**
     * Page script calls this off the UI thread, so the value is stored at once and the delegate is
     * told on the UI thread. mShareType is read again inside the runnable, so two quick calls can
     * both report the later value.
     */
    @JavascriptInterface
    public void setShareType(int shareType) {
        Log.i("ABEN", "InJavaScriptLocalObj setShareType shareType = " + shareType);
        mShareType = shareType;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDelegate != null) {
                    mDelegate.onSetShareType(mShareType);
                }
            }
        });
    }

    /**
     * The context must be a BaseActivity; any other Context fails the cast with
     * ClassCastException.
     */
    public void showShareDialog(Context context) {
        shareUrl((BaseActivity) context);
    }

    /**
     * Calls the page's shareSuccess function with the channel as its only argument.
     */
    private void callJSShareSuccess(int shareChannel) {
        ArrayList<Object> prarms = new ArrayList<>();
        prarms.add(shareChannel);
        callJsMethod("shareSuccess", prarms);
    }

    /**
     * Handles results from the main panel and from the screenshot panel it opens. resultType 3 and
     * 1 are only logged. For resultType 2, targets 302, 303 and 300 report channels 2, 1 and 3 to
     * the page, and 307 opens a ScreenshotPanel on the same content. 308, 309 and any other target
     * report nothing.
     */
    private StateListener mOnShareListener = new StateListener() {
        @Override
        public void onState(Activity activity, ShareResult state) {
            switch (state.resultType) {
                case 3: {
                    ObjectConvertTools.logReceivedData((Object) "分享取消");
                    break;
                }
                case 2: {
                    if (state.target == 308 || state.target == 309) {
                        break;
                    } else if (state.target == 307) {
                        // Passing this same listener means the screenshot panel's own result comes
                        // back here and can still reach shareSuccess.
                        new ScreenshotPanel(getContext()).show(state.content, mOnShareListener);
                    } else if (state.target == 302) {
                        callJSShareSuccess(2);
                    } else if (state.target == 303) {
                        callJSShareSuccess(1);
                    } else if (state.target == 300) {
                        callJSShareSuccess(3);
                    }
                    break;
                }
                case 1: {
                    ObjectConvertTools.logReceivedData((Object) ("分享失败  " + state.error.toString()));
                    break;
                }
            }
        }
    };

    private void shareUrl(BaseActivity activity) {
        PopupPanel panel = new PopupPanel(activity);
        // A link share shows nothing until a payload has been parsed. The bitmaps are passed as
        // they stand, so they are null if their downloads have not finished yet.
        if (mShareType == 1) {//h5链接分享
            ShareContent shareContent = new ShareContent(3);
            if (mShareData != null) {
                shareContent.setTitle(mShareData.mTitle);//标题
                shareContent.setDescription(mShareData.mDesc);//内容
                shareContent.setTargetUrl(mShareData.mLink);//内容链接地址
                shareContent.setThumb(mShareData.mImgBitmap);
                shareContent.setBitmap(mShareData.mQRBitmap);//二维码图片
                shareContent.setView(mWebView);
                panel.showDefault(shareContent, mOnShareListener);
            }
        } else if (mShareType == 2) {//截图分享
            // The capture runs synchronously on the calling thread, with the loading dialog around
            // it. resetDialogs is called before the null check so the loading state is cleared on
            // failure too.
            DialogHelper.getInstance().showLoading(mWebView.getContext());
            ShareContent shareContent = new ShareContent(2);
            // The page can be hosted by either the platform WebView or the X5 WebView, and each
            // needs its own capture method. Any other view type leaves bitmap null.
            View webView = mWebView.getWebViewEngine().getView();
            Bitmap bitmap = null;
            if (webView instanceof WebView) {
                bitmap = ShareManager.captureWebView((WebView) webView);
            } else {
                if (webView instanceof com.tencent.smtt.sdk.WebView)
                    bitmap = ShareManager.captureX5WebView((com.tencent.smtt.sdk.WebView) webView);
            }
            DialogHelper.getInstance().resetDialogs();
            // If the capture fails, the user sees a toast and no panel opens.
            if (bitmap == null) {
                ToastUtils.showMessageToast(ApplicationHolder.getApplication().getString(R.string.share_failed_image));
                return;
            }
            shareContent.setPreviewBitmap(bitmap);//分享图片
            shareContent.setView(mWebView);
            panel.showDefault(shareContent, mOnShareListener);
        }
    }

    /**
     * All five onMenuShare entry points behave the same: each one replaces the stored payload,
     * whatever channel its name refers to.
     */
    @JavascriptInterface
    public void onMenuShareTimeline(String strData) {
        createShare(strData);
    }

    /**
     * Parsing finishes before this returns, but image loading only starts here. A dialog opened
     * right after this call can therefore share without its images.
     */
    private void createShare(String strData) {
        mShareData = createShareData(strData);
        startLoadImage(mShareData);
    }

    @JavascriptInterface
    public void onMenuShareAppMessage(String strData) {
        createShare(strData);
    }

    @JavascriptInterface
    public void onMenuShareQQ(String strData) {
        createShare(strData);
    }

    @JavascriptInterface
    public void onMenuShareWeibo(String strData) {
        createShare(strData);
    }

    @JavascriptInterface
    public void onMenuShareQZone(String strData) {
        createShare(strData);
    }

    @JavascriptInterface
    public void testSuccess(int channel) {
        Log.i("ABEN", "InJavaScriptLocalObj testSuccess channel = " + channel);
    }

    /**
     * The runnable reads both arguments later, on the UI thread.
     */
    @JavascriptInterface
    public void jump(final String viewType, final String data) {
        Log.i("ABEN", "InJavaScriptLocalObj jump viewType = " + viewType
            + " data = " + data);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Builds an object holding viewType, plus data only when data parses as a JSON
                // object. For example, data {"id":5} gives {"data":{"id":5},"viewType":...}, while
                // data abc is dropped without a message and gives viewType alone.
                JSONObject json;
                try {
                    json = new JSONObject();
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(data);
                        } catch (JSONException e) {
                        }
                        if (jsonObject != null) json.put("data", jsonObject);
                    }
                    json.put("viewType", viewType);
                } catch (JSONException e) {
                    e.printStackTrace();
                    json = new JSONObject();
                }
                try {
                    LogicServices.getInstance().getJumpActionManager().parseJpushJump(mWebView.getContext(), viewType, json, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs only when the payload has a usable imgUrl. Both loads are asynchronous and write into
     * the shareData passed in, not into mShareData. A late result from an older payload therefore
     * cannot overwrite the images of a newer one.
     */
    private void startLoadImage(final ShareData shareData) {
        if(shareData != null && isH5Defined(shareData.mImgUrl)) {

            // Both images are requested with a 100 by 100 target size.
            ImageSize targetSize = new ImageSize(100,100);

            ImageLoader.getInstance().loadImage(shareData.mQrImgUrl, targetSize,
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        // A failed or cancelled load leaves the bitmap null, and shareUrl passes
                        // that null on.
                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            shareData.mQRBitmap = loadedImage;
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });

            ImageLoader.getInstance().loadImage(shareData.mImgUrl, targetSize,
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            shareData.mImgBitmap = loadedImage;
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
        }
    }

    /**
     * True for any text that is not null, not empty and not the literal undefined. For example, an
     * empty string and undefined give false, while "undefined " with a trailing space gives true.
     */
    public static boolean isH5Defined(String text){
        return !TextUtils.isEmpty(text) && !H5_UNDEFINED.equals(text);
    }

    /**
     * Returns null for empty input or for text that is not a JSON object. Missing keys become
     * empty strings, because optString returns "" for an absent key.
     */
    public ShareData createShareData(String strShareData) {
        Log.i("ABEN", "ActivitiesDetailActivity createShareData strShareData = " + strShareData);
        if (TextUtils.isEmpty(strShareData)) return null;
        try {
            JSONObject strObject = new JSONObject(strShareData);
            ShareData shareData = new ShareData();
            shareData.mTitle = strObject.optString("title");
            shareData.mLink = strObject.optString("link");
            shareData.mDesc = strObject.optString("desc");
            shareData.mImgUrl = strObject.optString("imgUrl");
            shareData.mQrImgUrl = strObject.optString("qrImgUrl");
            return shareData;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Holds one payload's text fields plus the two bitmaps that the image loads fill in later.
     */
    private class ShareData {
        private String mTitle;
        private String mLink;
        private String mImgUrl;
        public String mQrImgUrl;
        private String mDesc;

        /**
         * Set by the image loader callbacks after the object is created and read by shareUrl. Each
         * stays null until its load completes.
         */
        private Bitmap mImgBitmap;
        private Bitmap mQRBitmap;

        @Override
        public String toString() {
            return "ShareData{" +
                "mTitle='" + mTitle + '\'' +
                ", mLink='" + mLink + '\'' +
                ", mImgUrl='" + mImgUrl + '\'' +
                ", mDesc='" + mDesc + '\'' +
                ", mImgBitmap=" + mImgBitmap +
                ", mQRBitmap=" + mQRBitmap +
                '}';
        }
    }

    @Override public String getName() {
        return "local_obj";
    }
}
