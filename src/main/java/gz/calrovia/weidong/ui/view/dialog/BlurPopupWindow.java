/*
 * Wraps any content view of a PopupWindow in a layout that puts a blurred screenshot and a dark
 * translucent layer behind it. Each show call captures the top activity on the UI thread, blurs
 * the capture in a BlurPopupTask on a worker thread, and sets the result into the blur image view
 * when it is done. A show call skips this when a blurred bitmap or a running task already exists.
 * dismiss() cancels any pending task and recycles the stored bitmap, so the next show takes a new
 * snapshot.
 */
package gz.calrovia.weidong.ui.view.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.utils.BitmapUtil;
import gz.calrovia.weidong.utils.DisplayUtils;

public class BlurPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {

    private Activity activity;
    private ImageView blurView;
    private ImageView alphaView;
    private View contentView;
    private FrameLayout contentContainer;

    private Bitmap blurredBitmap;
    private BlurPopupTask blurTask;

    public BlurPopupWindow(Activity paramContext, View paramView, int paramInt1, int paramInt2, boolean paramBoolean) {
        // PopupWindow's constructor passes paramView to setContentView, so the override below
        // wraps it while the popup is being built.
        super(paramView, paramInt1, paramInt2, paramBoolean);
    }

    @Override
    public void setContentView(View contentView) {
        // The content view's context must be an Activity, or this cast throws.
        activity = (Activity) contentView.getContext();
        this.contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_blur_bg_layout, null);
        blurView = (ImageView) this.contentView.findViewById(R.id.iv_blur_show);
        alphaView = (ImageView) this.contentView.findViewById(R.id.iv_blur_alpha);
        contentContainer = (FrameLayout) this.contentView.findViewById(R.id.fl_add_views);
        alphaView.setBackgroundColor(0x77000000);
        // The caller's view sits in the container above the blur and overlay layers, and the
        // wrapper becomes the popup's real content.
        contentContainer.addView(contentView);
        super.setContentView(this.contentView);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Nulling the task lets the guard in the show methods start a new one next time, and a
        // cancelled task recycles its own bitmap in onCancelled.
        if (blurTask != null) {
            blurTask.cancel(false);
            blurTask = null;
        }
        blurView.setImageBitmap(null);
        if (blurredBitmap != null&&!blurredBitmap.isRecycled()) {
            blurredBitmap.recycle();
            blurredBitmap = null;
        }
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        // A snapshot is captured only when no blurred bitmap exists and no blur is running, and
        // dismiss() resets both.
        if (blurredBitmap == null && blurTask == null) {
            blurTask = new BlurPopupTask();
            blurTask.execute();
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        if (blurredBitmap == null && blurTask == null) {
            blurTask = new BlurPopupTask();
            blurTask.execute();
        }
    }

    private class BlurPopupTask extends AsyncTask {

        /**
         * Each task has its own bitmap, so a cancelled run never touches the popup's
         * blurredBitmap.
         */
        private Bitmap bitmap;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The snapshot comes from the application's top activity, not from the activity field.
            bitmap = DisplayUtils.captureActivity(CalroviaApplication.getInstance().getTopActivity());
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            if (bitmap != null) {
                bitmap = BitmapUtil.blurBitmap(bitmap);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The reference is cleared before the null check, so a later show can start again even
            // when this run produced no bitmap.
            blurTask = null;
            if (bitmap != null) {
                blurredBitmap = bitmap;
                blurView.setImageBitmap(blurredBitmap);
            }
        }

        @Override
        protected void onCancelled(Object o) {
            super.onCancelled(o);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
