/*
 * Fetches a brand's logo info from the server and keeps a local copy: the response JSON in a cache
 * file and the logo as a PNG under the external cache directory. getBrandLogoInfo sends the
 * request through the base manager. processSuccessResponse hands the parsed info to the callback,
 * then posts updateCacheInfo to a lazily created background HandlerThread. That update saves the
 * JSON, deletes the old images and downloads the new logo through getImageInputStream into
 * saveImage. getBrandLogoInfoFromCache and getCacheBitmap read these copies back, and both the
 * save and the read build the image name from the logo URL plus the user id.
 */
package gz.calrovia.weidong.logic.user.manager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.BaseResponse;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.component.usermanager.util.PasswordEncoder;
import com.calrovia.foundation.ApplicationHolder;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.user.database.module.BrandLogoInfo;
import gz.calrovia.weidong.logic.user.protocol.GetBrandLogoRequest;
import gz.calrovia.weidong.logic.user.protocol.GetBrandLogoResponse;
import gz.calrovia.weidong.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class BrandLogoManager extends BaseAppLogicManager {

    /**
     * Key passed to CommonUtils.readCache and saveCache for the JSON copy.
     */
    private static final String FILE_NAME = "LSSport_android_brand";
    /**
     * Appended to the external cache path to name the image subdirectory; the leading slash
     * supplies the separator.
     */
    private static final String FILE_END = "/brandLogo";
    /**
     * volatile so that the unlocked first check in getBrandLogoHandler sees a fully built Handler
     * on other threads.
     */
    private volatile Handler mBrandHandler;
    private HandlerThread mBrandHandlerThread;

    /**
     * Creates the thread and handler once, on the first call, under a lock on the class; later
     * calls return the same handler, so posted tasks run one at a time on that single thread.
     */
    public Handler getBrandLogoHandler() {
        if (mBrandHandler == null) {
            synchronized (BrandLogoManager.class) {
                if (mBrandHandler == null) {
                    mBrandHandlerThread = new HandlerThread("BrandLogoManager_Thread");
                    mBrandHandlerThread.start();
                    mBrandHandler = new Handler(mBrandHandlerThread.getLooper());
                }
            }
        }
        return mBrandHandler;
    }

    /**
     * 获取品牌logo信息
     *
     * @param brandId
     * @param callback
     */
    public void getBrandLogoInfo(long brandId, BrandLogoCallback callback) {
        // A zero id or a null callback returns without sending anything, so no callback ever
        // fires.
        if (brandId == 0 || callback == null) {
            return;
        }

        GetBrandLogoRequest request = new GetBrandLogoRequest(brandId);
        sendRequest(request, callback);
    }

    /**
     * 下载图片并保存到缓存
     *
     * @param imgUrl
     */
    private void saveImgToCache(final String imgUrl) {
        // Reached only from the posted runnable, so this network download runs on the brand
        // handler thread.
        Context context = ApplicationHolder.getApplication().getApplicationContext();
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir != null) {
            long userId = CalroviaApplication.getLoginUserId2();
            String saveLogPath = context.getExternalCacheDir() + FILE_END;
            Bitmap bt = getImageInputStream(imgUrl);
            saveImage(bt, saveLogPath, PasswordEncoder.encode(imgUrl + userId));
        }
    }

    /**
     * 保存额品牌logo的bitmap
     *
     * @param bt   图片
     * @param path logo地址
     * @param name 名称
     */
    private void saveImage(Bitmap bt, String path, String name) {
        // A failed download gives a null bitmap and nothing is written; cleanImgCache has already
        // run, so no logo is cached until the next successful update.
        if (bt == null || TextUtils.isEmpty(path) || TextUtils.isEmpty(name)) {
            return;
        }
        try {
            File cacheDir = new File(path);
            // mkdir creates only the last level, which is enough because the external cache
            // directory was checked to be non-null.
            if (cacheDir.exists() || cacheDir.mkdir()) {
                FileOutputStream out = new FileOutputStream(path + "/" + name);
                try {
                    // PNG is lossless, so the quality value 100 has no effect; the finally block
                    // closes the stream even if compress throws, and any exception only skips the
                    // save.
                    bt.compress(Bitmap.CompressFormat.PNG, 100, out);
                } finally {
                    out.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从io流中读取图片
     *
     * @param url
     */
    private Bitmap getImageInputStream(String url) {
        // Returns null when any step throws (bad URL, connect failure, read error); the connect
        // timeout is 6000 ms.
        Bitmap bt = null;
        HttpURLConnection conn = null;
        InputStream input = null;
        try {
            URL u = new URL(url);
            conn = (HttpURLConnection) NBSInstrumentation.openConnection(u.openConnection());
            conn.setConnectTimeout(6 * 1000);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            input = conn.getInputStream();
            bt = NBSBitmapFactoryInstrumentation.decodeStream(input);// 通过该input生成图片
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed before the connection is disconnected, each on its own failure
            // path.
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bt;
    }

    /**
     * 获取本地品牌logo信息
     *
     * @return
     */
    public BrandLogoInfo getBrandLogoInfoFromCache() {

        // A null from readCache, meaning no saved JSON, leaves the result null.
        String jsonStr = CommonUtils.readCache(FILE_NAME, ApplicationHolder.getApplication().getApplicationContext());
        BrandLogoInfo brandLogoInfo = null;
        if (jsonStr != null) {
            try {
                JSONObject json = NBSJSONObjectInstrumentation.init(jsonStr);
                // optString returns "" for a missing key instead of throwing, so only unparsable
                // JSON yields null.
                String brandUrl = json.optString("brandUrl");
                String logoUrl = json.optString("logoUrl");
                String brandName = json.optString("brandName");
                brandLogoInfo = new BrandLogoInfo(brandUrl, logoUrl, brandName);

            } catch (JSONException e) {
                e.printStackTrace();
                brandLogoInfo = null;
            }
        }
        return brandLogoInfo;
    }

    /**
     * 更新缓存
     *
     * @param reponse
     */
    private void updateCacheInfo(GetBrandLogoResponse reponse) {
        // The caller has already checked mBrandLogoInfo for null. The order is JSON first, then
        // deleting old images, then downloading; a read in between can see the new JSON with no
        // image on disk.
        Application app = ApplicationHolder.getApplication();
        if (app != null) {
            Context context = app.getApplicationContext();
            //缓存json
            CommonUtils.saveCache(FILE_NAME, reponse.getJsonObject());
            //清空原有图片
            cleanImgCache(context);
            //保存logo新图片
            String imgUrl = reponse.mBrandLogoInfo.getLogoUrl();
            saveImgToCache(imgUrl);
        }

    }

    /**
     * 删除原有缓存
     *
     * @param context
     */
    private void cleanImgCache(Context context) {
        // listFiles returns null when the subdirectory doesn't exist yet, and then nothing is
        // deleted.
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir != null) {
            String imgCacheDir = externalCacheDir.getAbsolutePath() + FILE_END;
            File cacheFile = new File(imgCacheDir);
            File[] file = cacheFile.listFiles();
            if (file != null) {
                for (File f : file) {// 遍历删除
                    // The loop stops at the first subdirectory in listing order, so files listed
                    // after it are kept.
                    if (f.isDirectory()) {
                        break;
                    }
                    f.delete();
                }
            }
        }
    }

    /**
     * 获取logo的本地缓存
     *
     * @param context
     * @return
     */
    public Bitmap getCacheBitmap(Context context, String logoRUrl) {
        // Returns null when there is no external cache, the user id is 0, the file is missing or
        // decoding fails; catching Throwable also covers an OutOfMemoryError from a large image.
        Bitmap bt = null;
        long userId = CalroviaApplication.getLoginUserId2();
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir != null && userId != 0) {
            String logoPath = externalCacheDir.getAbsolutePath() + FILE_END + "/" + PasswordEncoder.encode(logoRUrl + userId);
            File logoFile = new File(logoPath);
            try {
                if(logoFile.exists()) {
                    bt = NBSBitmapFactoryInstrumentation.decodeFile(logoPath);
                }
            }catch (Throwable e){
                e.printStackTrace();
                CommonUtils.logError(e.getMessage());
            }
        }
        return bt;
    }

    @Override
    protected void processFailResponse(BaseResponse baseResponse, LogicCallback callback, String action,
            Intent intent) {
        super.processFailResponse(baseResponse, callback, action, intent);

        // Super handles the response first; only brand-logo failures reach onFail, with the server
        // message and error code.
        if (baseResponse.getmRequest() instanceof GetBrandLogoRequest) {
            if (callback != null && callback instanceof BrandLogoCallback) {
                BrandLogoCallback brandLogoCallback = (BrandLogoCallback) callback;
                brandLogoCallback.onFail(baseResponse.getmMsg(), baseResponse.getErrorCode());
            }
        }
    }

    @Override
    protected void processSuccessResponse(BaseResponse baseResponse, LogicCallback callback, String action,
            Intent intent) {
        super.processSuccessResponse(baseResponse, callback, action, intent);

        if (baseResponse.getmRequest() instanceof GetBrandLogoRequest) {
            if (callback != null && callback instanceof BrandLogoCallback) {
                final GetBrandLogoResponse brandResponse = (GetBrandLogoResponse) baseResponse;
                BrandLogoCallback brandLogoCallback = (BrandLogoCallback) callback;
                // onSuccess runs on the current thread before the cache work is posted, so code
                // inside it can't count on the new image being on disk yet.
                brandLogoCallback.onSuccess(brandResponse.mBrandLogoInfo);
                // The cache update only happens here, so it needs a non-null BrandLogoCallback on
                // the request.
                getBrandLogoHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        //更新缓存json和图片
                        if (brandResponse.mBrandLogoInfo != null) {
                            updateCacheInfo(brandResponse);
                        }
                    }
                });
            }
        }
    }
}
