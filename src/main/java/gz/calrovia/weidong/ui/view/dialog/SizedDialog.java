/*
 * Builds dialogs on the dialog theme whose window size and gravity come from constructor
 * arguments, or from static factories that derive them from the screen's pixel size. The public
 * four-argument constructor also makes the window background transparent, and the status bar too
 * on Lollipop and later. The layout-only constructors fill the whole screen, and one of them can
 * make the system bars translucent. createBlurDialog returns a BlurBackgroundDialog instead, whose
 * dismiss and cancel listeners restore the activity's system UI. showSafely, dismissSafely and the
 * dismiss override catch exceptions, so errors from showing or dismissing do not reach the caller.
 */
package gz.calrovia.weidong.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import gz.calrovia.weidong.R;

public class SizedDialog extends Dialog {

    /**
     * width and height are pixel sizes or WindowManager.LayoutParams constants such as
     * MATCH_PARENT or WRAP_CONTENT (-2), and the window is always centred.
     */
    public SizedDialog(Context context, int width, int height,int layoutId) {
        super(context, R.style.Theme_dialog);
        setContentView(layoutId);
        Window window = getWindow();
        // The attributes are edited on this object and then written back with setAttributes so the
        // window applies them.
        WindowManager.LayoutParams params = window.getAttributes();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        params.width = width;
        params.height = height;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    /**
     * Only createBottomDialog uses this constructor. Unlike the public sized constructor, it
     * leaves the theme's window background and status bar as they are and takes the gravity from
     * the caller.
     */
    private SizedDialog(Context context, int width, int height,int layoutId,int gravity) {
        super(context, R.style.Theme_dialog);
        setContentView(layoutId);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = height;
        params.gravity = gravity;
        window.setAttributes(params);
    }

    public SizedDialog(Context context,int layoutId) {
        super(context, R.style.Theme_dialog);
        setContentView(layoutId);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    public SizedDialog(Context context,int layoutId,boolean isTransparentStatusBar) {
        super(context, R.style.Theme_dialog);
        if (isTransparentStatusBar) {
            // KitKat introduced the translucent bar flags, so older versions go full screen
            // instead, while KitKat and later make both the status and navigation bars
            // translucent.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }
        setContentView(layoutId);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }



    public static SizedDialog createCenterDialog(Context context, @LayoutRes int layoutResID){
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // Example: a 1080 x 1920 screen gives 918 x 1056 pixels, and the int cast drops any
        // fraction.
        int dialogWidth = (int) (outMetrics.widthPixels * 0.85); // 宽度为屏幕的85%
        int dialogHeight = (int) (outMetrics.heightPixels * 0.55);
        return new SizedDialog(context, dialogWidth, dialogHeight, layoutResID);
    }

    public static SizedDialog createWideDialog(Context context, @LayoutRes int layoutResID){
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        int dialogWidth = (int) (outMetrics.widthPixels * 0.85); // 宽度为屏幕的85%
        // -2 is WRAP_CONTENT, so the height follows the layout while the width stays at 85%.
        return new SizedDialog(context, dialogWidth, -2, layoutResID);
    }

    public static SizedDialog createSmallDialog(Context context, @LayoutRes int layoutResID){
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        int dialogWidth = (int) (outMetrics.widthPixels * 0.7); // 宽度为屏幕的70%
        // Example: a 1080 x 1920 screen gives 756 x 768 pixels.
        int dialogHeight = (int) (outMetrics.heightPixels * 0.4);
        return new SizedDialog(context, dialogWidth, dialogHeight, layoutResID);
    }

    public static SizedDialog createBottomDialog(Context context, @LayoutRes int layoutResID){
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // Full screen width with a wrapping height, pinned to the bottom edge by the private
        // constructor.
        int dialogWidth = outMetrics.widthPixels;
        return new SizedDialog(context, dialogWidth, -2, layoutResID, Gravity.BOTTOM);
    }

    public static BlurBackgroundDialog createBlurDialog(final Activity activity, int layoutId){
        DisplayMetrics outMetrics = activity.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        int dialogWidth = outMetrics.widthPixels;
        int dialogHeight = outMetrics.heightPixels;
        BlurBackgroundDialog bbgd = new BlurBackgroundDialog(activity, layoutId);
        // Both listeners reset the activity's system UI visibility to SYSTEM_UI_FLAG_VISIBLE.
        // Because a cancelled dialog is also dismissed, both listeners can run for one close.
        bbgd.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        });
        bbgd.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        });
        return bbgd;
    }

    public void showSafely(){
        try {
            // The dialog is made cancelable before each show, so the back key can close it.
            setCancelable(true);
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissSafely(){
        if(isShowing()){
            try {
                // Goes through the overridden dismiss below, which checks isShowing again and
                // catches its own exceptions.
                setCancelable(true);
                dismiss();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void dismiss() {
        try{
            // A dialog that is not showing is skipped and any exception from the window is
            // dropped, so repeated calls do no harm.
            if(isShowing()) {
                super.dismiss();
            }
        }catch (Exception e){

        }
    }

}
