/*
 * Adds a save action to the web view screen's header. It renders the current page into a bitmap,
 * using the system WebView or the X5 WebView depending on the engine's view type, and writes the
 * bitmap as a JPEG to a fixed path. When the file ends up non-empty, TestImageActivity is opened.
 */
package gz.calrovia.test.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.share.manager.ShareManager;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class TestWebViewCaptureActivity extends WebViewActivity implements View.OnClickListener {
    /**
     * The same file path is used by the capture and the save, so each capture overwrites the
     * previous image.
     */
    public static String SAVE_PATH = "/mnt/sdcard/test.jpg";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHeader_RightText(R.string.save);
        setHeader_RightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captureWebView();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Any other engine view type leaves bitmap null, and the method returns. If an existing file
     * cannot be deleted, the bitmap is recycled here and the method returns without saving.
     */
    private void captureWebView() {
        Bitmap bitmap = null;
        View view = mWebView.getWebViewEngine().getView();
        if (view instanceof WebView) {
            WebView webView = (WebView) view;
            bitmap = ShareManager.captureWebView(webView);
        } else if (view instanceof com.tencent.smtt.sdk.WebView) {
            com.tencent.smtt.sdk.WebView webView = (com.tencent.smtt.sdk.WebView) view;
            bitmap = ShareManager.captureX5WebView(webView);
        }

        if (bitmap == null) return;

        File file = new File(SAVE_PATH);
        if (file.exists() && !file.delete()) {
            bitmap.recycle();
            return;
        }
        saveBitmap(bitmap, SAVE_PATH);
        // saveBitmap catches its own exceptions and deletes the file when compression fails, so
        // success is judged by whether the file exists and is non-empty. The bitmap is already
        // recycled by then, so the log line prints only the reference.
        if (!file.exists() || file.length() == 0) return;

        Log.i("ABEN", "ScaleViewActivity_Test onClick bitmap = " + bitmap);
        startActivity(new Intent(this, TestImageActivity.class));

    }


    /**
     * Recreates the file and writes it as JPEG at quality 100, deleting it if compression fails or
     * an IOException occurs. For a non-null bitmap the finally block closes the stream and
     * recycles the bitmap, so callers must not use the bitmap afterwards.
     */
    public static void saveBitmap(Bitmap bitmap, String filePath) {
        if (bitmap == null) return;
        FileOutputStream fos = null;
        try {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            fos = new FileOutputStream(filePath);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                file.delete();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            new File(filePath).delete();
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            bitmap.recycle();
        }
    }


}
