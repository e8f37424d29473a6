/*
 * Shows a dialog whose background is a blurred snapshot of the host activity's window under a dark
 * translucent layer, with a caller's layout inflated on top. show() starts a BlurTask, which grabs
 * the decor view's drawing cache on the UI thread, blurs it on a worker thread and then puts it
 * into the blur image view. dismiss() either cancels a running task, which then cleans up in
 * onCancelled, or turns the cache off and recycles the bitmap itself. The dialog and the task
 * share the blurredBitmap field.
 */
package gz.calrovia.weidong.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.utils.BitmapUtil;

/**
 * 带模糊背景的Dialog
 *
 */
public class BlurBackgroundDialog  extends Dialog {
    private Activity activity;
    private ImageView blurView;
    private ImageView alphaView;
    private FrameLayout contentContainer;
    private int contentLayoutId = 0;
    /**
     * Holds the drawing-cache snapshot first and the blurred result after the task runs; dismiss()
     * or onCancelled clears it.
     */
    private Bitmap blurredBitmap;
    private BlurTask blurTask;

    public BlurBackgroundDialog(Activity context, int contentLayoutId) {
        super(context, R.style.Transparent);
        this.activity = context;
        this.contentLayoutId = contentLayoutId;
        setContentView(R.layout.dialog_blur_bg_layout);
        blurView = (ImageView) findViewById(R.id.iv_blur_show);
        alphaView = (ImageView) findViewById(R.id.iv_blur_alpha);
        contentContainer = (FrameLayout) findViewById(R.id.fl_add_views);
        // ARGB colour: black with alpha 0x70, which dims the blurred image under the content.
        alphaView.setBackgroundColor(0x70000000);
        contentContainer.addView(LayoutInflater.from(activity).inflate(contentLayoutId, null));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    public View getContentContainer(){
        return contentContainer;
    }

    @Override
    public void show() {
        super.show();
        // Each show() makes a new task, because an AsyncTask instance can be executed only once.
        blurTask = new BlurTask();
        blurTask.execute();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (blurTask != null && blurTask.getStatus() != AsyncTask.Status.FINISHED) {
            // A running blur releases the cache and bitmap itself in onCancelled.
            blurTask.cancel(false);
            return;
        }
        // Reached only when no task ran or the task has finished, so the cache is released here
        // and not in onCancelled.
        activity.getWindow().getDecorView().setDrawingCacheEnabled(false);
        if (blurredBitmap != null&&!blurredBitmap.isRecycled()) {
            if(blurView!=null) blurView.setImageBitmap(null);
            try {
                blurredBitmap.recycle();
                blurredBitmap = null;
            } catch (Exception e) {

            }
        }
    }

    private class BlurTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, where the decor view may be read.
            activity.getWindow().getDecorView().setDrawingCacheEnabled(true);
            blurredBitmap = activity.getWindow().getDecorView().getDrawingCache();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            if(blurredBitmap!=null&&!blurredBitmap.isRecycled()) {
                blurredBitmap = BitmapUtil.blurBitmapRadius(blurredBitmap, 23);
            }else{
                // A missing or recycled snapshot leaves the field null, so onPostExecute shows
                // nothing and dismiss() skips the recycle.
                blurredBitmap = null;
            }
            return null;
        }

        @Override
        protected void onCancelled(Object o) {
            activity.getWindow().getDecorView().setDrawingCacheEnabled(false);
            if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
                blurredBitmap.recycle();
            }
            blurredBitmap = null;
        }

        @Override
        protected void onPostExecute(Object o) {
            if(blurredBitmap!=null&&!blurredBitmap.isRecycled()) {
                blurView.setImageBitmap(blurredBitmap);
            }else{
                blurredBitmap = null;
            }
        }
    }
}
