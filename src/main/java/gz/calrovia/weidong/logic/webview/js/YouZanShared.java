/*
 * Prepares a Youzan goods share and shows it in a share panel that also offers clipboard actions.
 * setmShareData stores the goods model and starts loading its image into sharedImg in the
 * background, and setmShareType picks the mode. showShareDialog then builds a ShareContent from
 * the stored model and image. The panel's listener shows toasts for the copy and save-picture
 * outcomes.
 */
package gz.calrovia.weidong.logic.webview.js;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.calrovia.commonlogic.protocolmanager.LogWriter;
import com.calrovia.share.listener.StateListener;
import com.calrovia.share.param.ShareContent;
import com.calrovia.share.param.ShareResult;
import com.calrovia.share.platform.weibo.PopupPanel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.youzan.androidsdk.model.goods.GoodsShareModel;
import com.youzan.androidsdkx5.YouzanBrowser;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.ResourceUtils;
import gz.calrovia.weidong.utils.ToastUtils;

public class YouZanShared {

    private Context context;
    private YouzanBrowser webView;
    private String TAG = "YouZanShared";
    /**
     * Null until setmShareData is called; while it is null, a link share shows nothing.
     */
    private GoodsShareModel mShareData = null;
    /**
     * Only 1, link sharing, produces a panel; any other value makes showShareDialog do nothing.
     */
    private int mShareType;

    /**
     * Filled in when an image load completes. A skipped or failed load leaves the previous value
     * in place, which may belong to an earlier model.
     */
    private Bitmap sharedImg = null;

    public YouZanShared(Context context, YouzanBrowser webView) {
        this.context = context;
        this.webView = webView;
    }

    /**
     * The model is dereferenced at once, so passing null throws NullPointerException.
     */
    public void setmShareData(GoodsShareModel mShareData) {
        this.mShareData = mShareData;
        startLoadImage(this.mShareData.getImgUrl());
    }

    public void setmShareType(int mShareType) {
        this.mShareType = mShareType;
    }

    /**
     * The context must be a BaseActivity, or the cast throws ClassCastException.
     */
    public void showShareDialog(Context context) {
        shareUrl((BaseActivity) context);
    }

    private void shareUrl(BaseActivity activity) {
        if (mShareType == 1) {//h5链接分享
            if (mShareData != null) {
                PopupPanel panel = new PopupPanel(activity);
                ShareContent shareContent = new ShareContent(3);
                shareContent.setTitle(mShareData.getTitle());//标题
                shareContent.setDescription(mShareData.getDesc());//内容
                shareContent.setTargetUrl(mShareData.getLink());//内容链接地址
                // The link is set as both the target and the web url. The listener later reads the
                // web url back from state.content for its toast text.
                shareContent.setWebUrl(mShareData.getLink()); // 设置 web Url
                shareContent.setThumb(sharedImg);
                shareContent.setView(webView);
                // Only resultType 2 is handled. Target 308 shows the copy toast. Otherwise, when
                // requestCode is 307, the save-picture toast with the web url appears only if the
                // content is not silent and priority is 100 or 101 or the target is 309. Failing
                // both, a 309 target shows that toast directly.
                panel.showClipboard(shareContent, new StateListener() {
                    @Override
                    public void onState(Activity activity, ShareResult state) {
                        if (state.getResultType() == 2) {
                            if (state.target == 308) {
                                ToastUtils.showLoginTipsToast(activity, ResourceUtils.getString7(R.string.share_copy));
                            } else if (state.requestCode == 307) {
                                if (!state.content.silent) {
                                    if (state.priority == 100
                                            || state.priority == 101
                                            || state.target == 309) {
                                        ToastUtils.showLoginTipsToast(activity, ResourceUtils.getString7(R.string.share_savePic) + state.content.getWebUrl());
                                    }
                                }
                            } else if (state.target == 309) {
                                ToastUtils.showLoginTipsToast(activity, ResourceUtils.getString7(R.string.share_savePic) + state.content.getWebUrl());
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Skips null, empty or undefined URLs. Otherwise the load runs in the background and assigns
     * sharedImg only when it completes, so a dialog opened earlier goes out without a thumbnail.
     */
    private void startLoadImage(String strUrl) {
        if(!isH5Defined(strUrl)) {
            return;
        }
        // The image is requested with a 100 by 100 target size.
        ImageSize targetSize = new ImageSize(100, 100);

        ImageLoader.getInstance().loadImage(strUrl, targetSize,
                new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        Log.e(TAG, "Started");
                    }

                    // A failure only logs its reason; sharedImg is not changed.
                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        Log.e(TAG, failReason.toString());
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        sharedImg = loadedImage;
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        Log.e(TAG, "cancel");
                    }
                });
    }

    private static final String H5_UNDEFINED = "undefined";

    /**
     * True for text that is not null, not empty and not the literal undefined. For example,
     * undefined gives false and Undefined gives true.
     */
    public static boolean isH5Defined(String text) {
        return !TextUtils.isEmpty(text) && !H5_UNDEFINED.equals(text);
    }


    /**
     * Null or empty text writes nothing. Other text is wrapped in a blue font tag before it goes
     * to LogWriter; for example, abc becomes <font color='blue'> abc </font>.
     */
    public void writeLogToFile(String string) {
        if (TextUtils.isEmpty(string)) {
            return;
        }

        StringBuffer builder = new StringBuffer();
        builder.append("<font color='blue'> ").append(string).append(" </font>");
        LogWriter.writeLog(builder.toString());
    }
}
