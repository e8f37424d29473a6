/*
 * Bridges share requests from the page in the web view to native share panels. handler routes each
 * of four registered names to a parser that builds a content object. showShareDialog then sends
 * mini-program content down its own path and everything else through share with share type 2.
 * There, startLoadImage or a web-view screenshot supplies a preview bitmap before a PopupPanel or
 * ShareManager performs the share. Every outcome funnels into shareCallbackJs, which answers the
 * stored bridge callback and also calls the page's shareCallback handler, while image loads and
 * screenshots show a loading dialog that is reset when they finish.
 */
package gz.calrovia.weidong.logic.webview.handler;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.share.listener.StateListener;
import com.calrovia.share.platform.weibo.PopupPanel;
import com.calrovia.share.param.ShareContent;
import com.calrovia.share.param.ShareResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.share.manager.ShareManager;
import gz.calrovia.weidong.logic.webview.base.BaseLSBridgeJs;
import gz.calrovia.weidong.logic.webview.delegate.BaseJsDelegate;
import gz.calrovia.weidong.logic.webview.handler.entity.JsMiniProgramContent;
import gz.calrovia.weidong.logic.webview.handler.entity.JsUrlContent;
import gz.calrovia.weidong.logic.webview.js.ShareJavaScriptLocalObj;
import gz.calrovia.weidong.logic.webview.jsbridge.CallBackFunction;
import gz.calrovia.weidong.ui.view.webview.LSWebView;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ResourceUtils;
import gz.calrovia.weidong.utils.ToastUtils;

/**
 * 分享
 */
public class ShareJsHandler extends BaseLSBridgeJs {
    public static final String SHARE_URL = "shareUrl";
    public static final String SHARE_IMAGE = "shareImage";
    public static final String SHARE_CALL_BACK = "shareCallback";
    public static final String SHARE_SCREENSHOT = "shareScreenshot";
    public static final String SHARE_MINI_PROGRAM = "shareWxminiProgram";
    /**
     * Callback of the last request whose sub-handler returned true. shareCallbackJs reports every
     * later share result to it, and nothing clears it, so a result that arrives after a newer
     * request goes to the newer caller.
     */
    private CallBackFunction lastCallBackFunction;

    public ShareJsHandler(LSWebView webView, BaseJsDelegate jsDelegate) {
        super(webView, jsDelegate);
    }

    /**
     * One listener instance serves every URL share, so its results reach the page only through
     * shareCallbackJs, never through a per-request listener.
     */
    private ShaderUiListener mShaderUiListener = new ShaderUiListener();

    @Override
    public void handler(String s, String s1, CallBackFunction callBackFunction) {
        // Unknown names leave this false, so the stored callback is kept. The assignment happens
        // only after the sub-handler returns, so a result delivered synchronously inside it would
        // reach the previously stored callback.
        boolean needCallBack = false;
        if (s.equals(SHARE_URL)) {
            needCallBack = handlerShareUrl(s1, callBackFunction);
        } else if (s.equals(SHARE_IMAGE)) {
            needCallBack = handlerShareImage(s1, callBackFunction);
        } else if (s.equals(SHARE_SCREENSHOT)) {
            needCallBack = handlerShareScreenshot(s1, callBackFunction);
        } else if (s.equals(SHARE_MINI_PROGRAM)) {
            needCallBack = handlerMiniProgram(s1, callBackFunction);
        }
        if (needCallBack) {
            lastCallBackFunction = callBackFunction;
        }
    }

    private boolean handlerMiniProgram(String jsonStr, CallBackFunction function) {
        final JsMiniProgramContent jsMiniProgramContent = JSON.parseObject(jsonStr, JsMiniProgramContent.class);
        // When isInvalidObj rejects the parsed object this returns false, so lastCallBackFunction
        // is not replaced.
        if (isInvalidObj(jsMiniProgramContent, function)) {
            return false;
        }
        showShareDialog(SHARE_MINI_PROGRAM, jsMiniProgramContent);
        return true;
    }

    private boolean handlerShareUrl(String jsonStr, CallBackFunction function) {
        final JsUrlContent jsUrlContent = JSON.parseObject(jsonStr, JsUrlContent.class);
        if (isInvalidObj(jsUrlContent, function)) {
            return false;
        }
        showShareDialog(SHARE_URL, jsUrlContent);
        return true;
    }

    /**
     * Prefers the thumbnail URL and falls back to the HD image URL only when the thumbnail is null
     * or empty. Every loader outcome still shares; only a successful load sets a preview bitmap.
     */
    private void showShareMiniProgramDialog(final String type, final Object content) {
        final JsMiniProgramContent jsMiniProgramContent = (JsMiniProgramContent) content;
        String realShareImage = TextUtils.isEmpty(jsMiniProgramContent.getThumbUrl()) ? jsMiniProgramContent.getHdImageUrl() : jsMiniProgramContent.getThumbUrl();
        startLoadImage(realShareImage, new ILoadImageDelegate() {

            @Override
            public void onUrlDefined() {
                shareMiniProgram(jsMiniProgramContent);
            }

            @Override
            public void onLoadingFailed() {
                shareMiniProgram(jsMiniProgramContent);
            }

            @Override
            public void onLoadingComplete(Bitmap resultData) {
                jsMiniProgramContent.setBitmap(resultData);
                shareMiniProgram(jsMiniProgramContent);
            }

            @Override
            public void onLoadingCancelled() {
                shareMiniProgram(jsMiniProgramContent);
            }
        });
    }

    /**
     * Only the mini-program type takes its own path. URL, image and screenshot content all go
     * through share with share type 2, which reaches ShareManager.shareBitmap only for image and
     * screenshot shares.
     */
    private void showShareDialog(final String type, final Object content) {
        if (SHARE_MINI_PROGRAM.equals(type)) {
            showShareMiniProgramDialog(type, content);
        } else {
            share(2, type, content);
        }
    }

    /**
     * Chooses by type how the preview image is obtained. content must be the class each branch
     * casts to (JsUrlContent; a String or JsUrlContent for images; JsMiniProgramContent), or the
     * cast throws ClassCastException.
     */
    private void share(final int shareType, final String type, final Object content) {
        if (type.equals(SHARE_URL)) {//分享url和图片
            final JsUrlContent jsUrlContent = (JsUrlContent) content;
            // URL shares go ahead whatever the image outcome; a failed, cancelled or skipped load
            // just leaves the preview bitmap unset.
            startLoadImage(jsUrlContent.getImgUrl(), new ILoadImageDelegate() {
                @Override
                public void onUrlDefined() {
                    shareJsUrlContent(shareType, jsUrlContent);
                }

                @Override
                public void onLoadingFailed() {
                    shareJsUrlContent(shareType, jsUrlContent);
                }

                @Override
                public void onLoadingComplete(Bitmap resultData) {
                    jsUrlContent.setBitmap(resultData);
                    shareJsUrlContent(shareType, jsUrlContent);
                }

                @Override
                public void onLoadingCancelled() {
                    shareJsUrlContent(shareType, jsUrlContent);
                }
            });

        } else if (type.equals(SHARE_SCREENSHOT)) {
            // Screenshot content already carries the bitmap captured in handlerShareScreenshot, so
            // no loading step is needed.
            shareBitmap(shareType, (JsUrlContent) content);
        } else if (type.equals(SHARE_IMAGE)) {
            // Content is a String URL or a JsUrlContent carrying the image URL. Unlike the url
            // branch, no image means no share, only a failure toast.
            String url = content instanceof JsUrlContent ? ((JsUrlContent) content).getImgUrl() : (String) content;
            startLoadImage(url, new ILoadImageDelegate() {
                @Override
                public void onUrlDefined() {
                    ToastUtils.showMessageToast(ApplicationHolder.getApplication().getString(R.string.share_failed_image));
                }

                @Override
                public void onLoadingFailed() {
                    ToastUtils.showMessageToast(ApplicationHolder.getApplication().getString(R.string.share_failed_image));
                }

                @Override
                public void onLoadingComplete(Bitmap resultData) {
                    // A fresh JsUrlContent carries only the bitmap, so any title or link sent with
                    // the image is not passed on to shareBitmap.
                    JsUrlContent jsUrlContent = new JsUrlContent();
                    jsUrlContent.setBitmap(resultData);
                    shareBitmap(shareType, jsUrlContent);
                }

                @Override
                public void onLoadingCancelled() {
                    ToastUtils.showMessageToast(ApplicationHolder.getApplication().getString(R.string.share_failed_image));

                }
            });
        } else if (type.equals(SHARE_MINI_PROGRAM)) {
            // Same thumbnail-then-HD image choice and the same always-share outcomes as
            // showShareMiniProgramDialog.
            final JsMiniProgramContent jsMiniProgramContent = (JsMiniProgramContent) content;
            String realShareImage = TextUtils.isEmpty(jsMiniProgramContent.getThumbUrl()) ? jsMiniProgramContent.getHdImageUrl() : jsMiniProgramContent.getThumbUrl();
            startLoadImage(realShareImage, new ILoadImageDelegate() {

                @Override
                public void onUrlDefined() {
                    shareMiniProgram(jsMiniProgramContent);
                }

                @Override
                public void onLoadingFailed() {
                    shareMiniProgram(jsMiniProgramContent);
                }

                @Override
                public void onLoadingComplete(Bitmap resultData) {
                    jsMiniProgramContent.setBitmap(resultData);
                    shareMiniProgram(jsMiniProgramContent);
                }

                @Override
                public void onLoadingCancelled() {
                    shareMiniProgram(jsMiniProgramContent);
                }
            });
        }
    }


    /**
     * Result of getScreenShot; each capture runs exactly one of these methods, after the 200 ms
     * delay.
     */
    interface ScreenShotCallBack {
        void onScreenShotSuccess(Bitmap bitmap);

        void onScreenShotFail();
    }

    /**
     * Shows the loading dialog, then captures 200 ms later on the web view's message queue,
     * picking the capture by the engine view's class. A system WebView ignores qualityFirst, an X5
     * WebView uses the high-quality capture when it is true, and any other view yields a null
     * bitmap, which shows the failure toast before onScreenShotFail.
     */
    private void getScreenShot(final ScreenShotCallBack screenShotCallBack, final boolean qualityFirst) {
        DialogHelper.getInstance().showLoading(mLSWebView.getContext());
        mLSWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                View view = mLSWebView.getWebViewEngine().getView();
                if (view instanceof WebView) {
                    WebView webView = (WebView) view;
                    bitmap = ShareManager.captureWebView(webView);
                } else if (view instanceof com.tencent.smtt.sdk.WebView) {
                    com.tencent.smtt.sdk.WebView webView = (com.tencent.smtt.sdk.WebView) view;
                    if (qualityFirst) {
                        bitmap = ShareManager.captureX5HighQualityWebView(webView);
                    } else {
                        bitmap = ShareManager.captureX5WebView(webView);
                    }
                }
                // resetDialogs runs before either callback, so the loading dialog is reset however
                // the capture ends.
                DialogHelper.getInstance().resetDialogs();
                if (null == bitmap) {
                    ToastUtils.showMessageToast(ApplicationHolder.getApplication().getString(R.string.share_failed_image));
                    screenShotCallBack.onScreenShotFail();
                } else {
                    screenShotCallBack.onScreenShotSuccess(bitmap);
                }
            }
        }, 200L);
    }

    /**
     * Always returns true, so the callback is stored although the capture happens later. A failed
     * capture only toasts and never reports back to the page.
     */
    private boolean handlerShareScreenshot(final String jsonStr, CallBackFunction function) {
        ScreenShotCallBack screenShotCallBack = new ScreenShotCallBack() {

            @Override
            public void onScreenShotSuccess(Bitmap bitmap) {
                JsUrlContent jsUrlContent;
                try {
                    // If parsing throws, or returns null so that setBitmap throws, the catch still
                    // shares the screenshot with an empty JsUrlContent carrying only the bitmap.
                    jsUrlContent = JSON.parseObject(jsonStr, JsUrlContent.class);
                    jsUrlContent.setBitmap(bitmap);
                    showShareDialog(SHARE_SCREENSHOT, jsUrlContent);
                } catch (Exception e) {
                    e.printStackTrace();
                    jsUrlContent = new JsUrlContent();
                    jsUrlContent.setBitmap(bitmap);
                    showShareDialog(SHARE_SCREENSHOT, jsUrlContent);
                }

            }

            @Override
            public void onScreenShotFail() {

            }
        };
        getScreenShot(screenShotCallBack, true);
        return true;
    }

    /**
     * Only the default branch exists, so every type goes to ShareManager.shareBitmap. The web
     * view's context must be an Activity or the cast throws. Completion reports "1"; error and
     * cancel both report "2".
     */
    private void shareBitmap(int type, JsUrlContent jsUrlContent) {
        switch (type) {
            default:
                ShareManager.shareBitmap(
                        (Activity) mLSWebView.getContext(),
                        type, jsUrlContent, new IUiListener() {

                            @Override
                            public void onError(UiError arg0) {
                                shareCallbackJs("2");
                            }

                            @Override
                            public void onComplete(Object arg0) {
                                shareCallbackJs("1");

                            }

                            @Override
                            public void onCancel() {
                                shareCallbackJs("2");
                            }
                        });
                break;
        }
    }

    /**
     * Fills share content of kind 4 with mini-program fields in these slots: webpage URL as image
     * URL, mini-program type as flags, user name as target URL, path as package name. It also sets
     * title, description and the preview bitmap, which is null unless the image load succeeded.
     */
    private void shareMiniProgram(JsMiniProgramContent jsMiniProgramContent) {
        ShareContent shareContent = new ShareContent(4);
        shareContent.setImageUrl(jsMiniProgramContent.getWebpageUrl());

        shareContent.setFlags(jsMiniProgramContent.getMiniprogramType());
        shareContent.setTargetUrl(jsMiniProgramContent.getUserName());
        shareContent.setPackageName(jsMiniProgramContent.getPath());
        shareContent.setTitle(jsMiniProgramContent.getTitle());
        shareContent.setDescription(jsMiniProgramContent.getDesc());
        shareContent.setPreviewBitmap(jsMiniProgramContent.getBitmap());

        PopupPanel popupPanel = new PopupPanel(mLSWebView.getContext());
        popupPanel.showForTypes(shareContent, new StateListener() {
            @Override
            public void onState(Activity activity, ShareResult result) {
                // Result types map to page codes: 1 and 3 both send "0", 2 sends "3", and any
                // other type sends nothing.
                switch (result.getResultType()) {
                    case 1: {
                        shareCallbackJs("0");
                        break;
                    }
                    case 2: {
                        shareCallbackJs("3");
                        break;
                    }
                    case 3: {
                        shareCallbackJs("0");
                        break;
                    }
                }

            }
        }, 302);

    }

    /**
     * Builds share content of kind 3 that uses the page URL as both image URL and image path, then
     * opens the clipboard panel. Result types 2, 1 and 3 become complete, error and cancel on the
     * shared ShaderUiListener.
     */
    private void shareJsUrlContent(int type, final JsUrlContent jsUrlContent) {
        IUiListener iUiListener = mShaderUiListener;
        ShareContent shareContent = new ShareContent(3);
        shareContent.setImageUrl(jsUrlContent.getUrl());
        shareContent.setPreviewBitmap(jsUrlContent.getBitmap());
        shareContent.setTitle(jsUrlContent.getTitle());
        shareContent.setDescription(jsUrlContent.getDesc());
        shareContent.setImagePath(jsUrlContent.getUrl());
        shareContent.setView(mLSWebView);
        Context context = mLSWebView.getContext();


        PopupPanel shareProxy = new PopupPanel(context);
        shareProxy.showClipboard(shareContent, new StateListener() {
            @Override
            public void onState(Activity activity, ShareResult result) {
                switch (result.getResultType()) {
                    // A type-2 result with a special target or request code only shows a toast and
                    // skips onComplete, so the page hears nothing. Target 308 shows the copy
                    // toast. Request code 307 shows the save-picture toast with the web URL only
                    // when hideSaveTips is false and the priority is 100 or 101 or the target is
                    // 309. Target 309 alone always shows that toast. Only the remaining type-2
                    // results count as a completed share.
                    case 2: {
                        if (result.target == 308) {
                            ToastUtils.showLoginTipsToast(activity, ResourceUtils.getString7(R.string.share_copy));
                            break;
                        }
                        if (result.requestCode == 307) {
                            if (!result.content.hideSaveTips && (result.priority == 100 || result.priority == 101 || result.target == 309)) {
                                ToastUtils.showLoginTipsToast(activity, ResourceUtils.getString7(R.string.share_savePic) + result.content.getWebUrl());
                            }
                            break;
                        }
                        if (result.target == 309) {
                            ToastUtils.showLoginTipsToast(activity, ResourceUtils.getString7(R.string.share_savePic) + result.content.getWebUrl());
                            break;
                        }
                        iUiListener.onComplete(jsUrlContent);
                        break;
                    }
                    case 1: {
                        // The UiError carries the result type (always 1 here) as its code, plus
                        // the result message.
                        iUiListener.onError(new UiError(result.getResultType(), result.message, ""));
                        break;
                    }
                    case 3: {
                        iUiListener.onCancel();
                        break;
                    }
                }
            }
        });
    }

    /**
     * Outcome mapping for URL shares: error sends "2", complete shows a success toast and sends
     * "1", cancel sends "3".
     */
    public class ShaderUiListener implements IUiListener {

        @Override
        public void onError(UiError arg0) {
            shareCallbackJs("2");
        }

        @Override
        public void onComplete(Object arg0) {
            ToastUtils.showGlobalTipsToast(CalroviaApplication.getInstance().getString(R.string.share_success));
            shareCallbackJs("1");

        }

        @Override
        public void onCancel() {
            shareCallbackJs("3");
        }

    }

    /**
     * Reports each result twice: as an int through callBackFunction on the stored callback, then
     * as the raw string to the page's shareCallback handler, whose reply is ignored. Any exception
     * in the first step is swallowed, so the handler call still runs. Example: "3" becomes
     * callBackFunction(last, 3, "3"), then callHandler("shareCallback", "3", ...).
     */
    private void shareCallbackJs(String result) {
        if (lastCallBackFunction != null) {
            int errorInt = -1;
            try {
                errorInt = Integer.parseInt(result);
                callBackFunction(lastCallBackFunction, errorInt, result);
            } catch (Exception e) {
            }
        }

        // Runs even when no callback is stored, so the page handler hears every result.
        mLSWebView.callHandler(SHARE_CALL_BACK, result, new CallBackFunction() {

            @Override
            public void onCallBack(Object data) {
            }
        });
    }

    /**
     * startLoadImage calls onUrlDefined synchronously when it skips loading; the other three
     * mirror the image loader's failure, completion and cancellation.
     */
    public interface ILoadImageDelegate {
        void onUrlDefined();

        void onLoadingFailed();

        void onLoadingComplete(Bitmap resultData);

        void onLoadingCancelled();
    }

    /**
     * Loads only when the URL is non-null and passes ShareJavaScriptLocalObj.isH5Defined;
     * otherwise onUrlDefined runs at once. In every branch the delegate runs first and
     * resetDialogs follows.
     */
    private void startLoadImage(String url, final ILoadImageDelegate iLoadImageDelegate) {
        DialogHelper.getInstance().showLoading(mLSWebView.getContext());
        if (url != null && ShareJavaScriptLocalObj.isH5Defined(url)) {
            ImageLoader.getInstance().loadImage(url,
                    new SimpleImageLoadingListener() {

                        @Override
                        public void onLoadingFailed(String imageUri,
                                                    View view, FailReason failReason) {
                            iLoadImageDelegate.onLoadingFailed();
                            DialogHelper.getInstance().resetDialogs();

                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap loadedImage) {
                            iLoadImageDelegate.onLoadingComplete(loadedImage);
                            DialogHelper.getInstance().resetDialogs();

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri,
                                                       View view) {
                            iLoadImageDelegate.onLoadingCancelled();
                            DialogHelper.getInstance().resetDialogs();
                        }

                    });
        } else {
            iLoadImageDelegate.onUrlDefined();
            DialogHelper.getInstance().resetDialogs();
        }
    }

    private boolean handlerShareImage(String jsonStr, CallBackFunction function) {
        if (TextUtils.isEmpty(jsonStr)) {
            callBackParseError(function);
            return false;
        }
        try {
            // A null parse result reaches share as null content. There the URL becomes null,
            // onUrlDefined runs, and only the failure toast shows.
            showShareDialog(SHARE_IMAGE, JSON.parseObject(jsonStr, JsUrlContent.class));
        } catch (Exception e) {
            if (TextUtils.isEmpty(jsonStr) || !jsonStr.startsWith("http")) {
                return false;
            }
            showShareDialog(SHARE_IMAGE, jsonStr);
        }
        return true;
    }

    @Override
    public void registerHandler(LSWebView webView) {
        // These four names are the only ones handler recognizes; SHARE_CALL_BACK is called on the
        // page, not registered here.
        webView.registerHandler(SHARE_URL, this);
        webView.registerHandler(SHARE_IMAGE, this);
        webView.registerHandler(SHARE_SCREENSHOT, this);
        webView.registerHandler(SHARE_MINI_PROGRAM, this);
    }

}
