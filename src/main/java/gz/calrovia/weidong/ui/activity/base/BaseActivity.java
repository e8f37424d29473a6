package gz.calrovia.weidong.ui.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.jumpaction.utils.IntentArgs;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.application.LocaleHelper;
import gz.calrovia.weidong.logic.eventreport.manager.EventReporter;
import gz.calrovia.weidong.utils.EventReportUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.io.File;
import java.util.Map;
import java.util.UUID;

/**
 * Activity基类: a common header (left back button, title, right text/image) above a centre area
 * that subclasses fill with setCenterView, plus network-error and empty views over the centre,
 * page event reporting and a few helpers (permissions, camera, crop, transitions).
 * <p>
 * onCreate sets the common layout (unless a subclass cleared isNeedBaseCommon first) and then calls
 * initHeader and setPageId.
 */
public abstract class BaseActivity extends FragmentActivity implements EventReporter, IUiListener {

    /** Request code of the crop screen started by startCrop; callers match it in onActivityResult. */
    public static final int REQUEST_CROP = 6709;

    protected final String TAG = getClass().getSimpleName();

    protected Context mContext;

    protected String pageId;

    protected String requestId;

    /** false: the subclass sets its own content view and header; the common layout is not used. */
    protected boolean isNeedBaseCommon = true;

    /** true: the translucent status flag is cleared before the status bar icons are set. */
    protected boolean isClearflag_translucent_status = true;

    protected boolean mNeedTranslucentStatus = true;

    protected boolean mIsDark = true;

    /** true between onResume and onPause. */
    protected boolean activityIsRun;

    protected RelativeLayout layout_header;
    protected View layout_left;
    protected View layout_right;
    protected View layout_more;
    protected View layout_statistics;
    protected ImageView iv_left;
    protected ImageView iv_right;
    protected ImageView iv_more;
    protected TextView tv_left;
    protected TextView tv_right;
    protected TextView tv_title;
    /** Strip under the status bar; screens with their own layout look it up (R.id.tvTitleBar). */
    protected View mTvTitleBar;
    private View titleLine;
    private FrameLayout layoutCenter;
    private View centerView;
    private View emptyLayout;
    private View networkErrorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestId = UUID.randomUUID().toString();
        if (mNeedTranslucentStatus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (isNeedBaseCommon) {
            setContentView(R.layout.activity_base);
            initBaseViews();
            initHeader();
        }
        setPageId();
        CalroviaApplication.getInstance().addActivity(this);
    }

    private void initBaseViews() {
        layout_header = (RelativeLayout) findViewById(R.id.layout_header);
        layout_left = findViewById(R.id.layout_left);
        layout_right = findViewById(R.id.layout_right);
        layout_more = findViewById(R.id.layout_more);
        layout_statistics = findViewById(R.id.layout_statistics);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_title = (TextView) findViewById(R.id.tv_title);
        titleLine = findViewById(R.id.view_title_line);
        layoutCenter = (FrameLayout) findViewById(R.id.layout_center);
        emptyLayout = findViewById(R.id.layout_base_empty);
        networkErrorLayout = findViewById(R.id.layout_base_network_error);
        if (mNeedTranslucentStatus) {
            translucentStatus();
        }
        // By default the left button closes the screen.
        layout_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_base_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNetworkErrorReload(v);
            }
        });
    }

    /** Sets up the header; called from onCreate once the common layout is set. */
    protected void initHeader() {
    }

    /** Sets pageId, the page name sent with the page's events. */
    protected void setPageId() {
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applyLocaleToContext(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityIsRun = true;
        MobclickAgent.onResume(this);
        CalroviaApplication.onResumeApp();
        requestId = UUID.randomUUID().toString();
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityIsRun = false;
        CalroviaApplication.scheduleBackgroundCheck();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CalroviaApplication.getInstance().removeActivity(this);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // ignore the font size set in the system settings
        if (configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    // ---- centre area ----

    public void setCenterView(int layoutId) {
        setCenterView(LayoutInflater.from(this).inflate(layoutId, layoutCenter, false));
    }

    public void setCenterView(View view) {
        layoutCenter.removeAllViews();
        centerView = view;
        layoutCenter.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getCenterView() {
        return centerView;
    }

    public void showNetworkErrorView() {
        if (networkErrorLayout != null) {
            networkErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    public void dismissNetworkErrorView() {
        if (networkErrorLayout != null) {
            networkErrorLayout.setVisibility(View.GONE);
        }
    }

    /** The reload button of the network-error view; the view is dismissed, subclasses load again. */
    protected void onNetworkErrorReload(View view) {
        dismissNetworkErrorView();
    }

    public void showEmptyView(String text) {
        showEmptyView(text, null, 0);
    }

    public void showEmptyView(String text, int imageRes) {
        showEmptyView(text, null, imageRes);
    }

    public void showEmptyView(String text, String tips, int imageRes) {
        if (emptyLayout == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_base_empty)).setText(text);
        TextView tipsView = (TextView) findViewById(R.id.tv_base_empty_tips);
        tipsView.setText(tips);
        tipsView.setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
        ImageView imageView = (ImageView) findViewById(R.id.iv_base_empty);
        if (imageRes != 0) {
            imageView.setImageResource(imageRes);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        emptyLayout.setVisibility(View.VISIBLE);
    }

    public void dismissEmptyView() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    // ---- header ----

    /**
     * Type 1 marks a screen of the prescription-making flow, which
     * CalroviaApplication.finishPrescriptionActivities closes together.
     */
    public void setType(int type) {
        if (type == 1) {
            CalroviaApplication.getInstance().prescriptionActivities.add(this);
        }
    }

    public void setHeaderVisibility(int visibility) {
        layout_header.setVisibility(visibility);
    }

    /** Height of the header bar in dp (the status bar height is added when it draws beneath it). */
    protected void setHeaderHeight(int dp) {
        int height = dp2px(dp);
        if (layout_header.getPaddingTop() > 0) {
            height += layout_header.getPaddingTop();
        }
        layout_header.getLayoutParams().height = height;
        layout_header.requestLayout();
    }

    /** colorId: a colour resource. */
    protected void setHeaderBackground(int colorId) {
        layout_header.setBackgroundResource(colorId);
    }

    /** color: a colour string such as "#RRGGBB" for the header bar; an empty one leaves it as it is. */
    protected void setHeaderBackground(String color) {
        if (!TextUtils.isEmpty(color)) {
            layout_header.setBackgroundColor(android.graphics.Color.parseColor(color));
        }
    }

    /** drawableId: a drawable resource for the header bar. */
    protected void setHeaderBackgroundDrawable(int drawableId) {
        layout_header.setBackgroundResource(drawableId);
    }

    /** drawableId: a drawable resource for the strip under the status bar, where the screen has one. */
    protected void setTitleBarStateDrawable(int drawableId) {
        if (mTvTitleBar != null) {
            mTvTitleBar.setBackgroundResource(drawableId);
        }
    }

    /** colorId: a color resource for the strip under the status bar, where the screen has one. */
    protected void setTitleBarStateColor(int colorId) {
        if (mTvTitleBar != null) {
            mTvTitleBar.setBackgroundColor(getResources().getColor(colorId));
        }
    }

    protected void setTitleLineVisibility(int visibility) {
        titleLine.setVisibility(visibility);
    }

    public void setHeader_Title(String title) {
        tv_title.setText(title);
    }

    protected void setHeader_Title(int resId) {
        tv_title.setText(resId);
    }

    protected void setHeader_Title_Color(int color) {
        tv_title.setTextColor(color);
    }

    protected void setHeader_LeftClickListener(View.OnClickListener listener) {
        layout_left.setOnClickListener(listener);
    }

    protected void setHeader_LeftImage(int resId) {
        iv_left.setImageResource(resId);
        iv_left.setVisibility(View.VISIBLE);
    }

    protected void hideHeader_leftImage() {
        iv_left.setVisibility(View.GONE);
    }

    protected void setHeader_LeftText(String text) {
        tv_left.setText(text);
        tv_left.setVisibility(View.VISIBLE);
    }

    protected void setHeader_LeftTextSize(float size) {
        tv_left.setTextSize(size);
    }

    protected void setHeader_RightClickListener(View.OnClickListener listener) {
        layout_right.setOnClickListener(listener);
    }

    protected void setHeader_RightText(int resId) {
        setHeader_RightText(getString(resId));
    }

    protected void setHeader_RightText(String text) {
        tv_right.setText(text);
        tv_right.setVisibility(View.VISIBLE);
    }

    protected void setHeader_RightTextColor(int color) {
        tv_right.setTextColor(color);
    }

    protected void setHeader_RightTextSize(float size) {
        tv_right.setTextSize(size);
    }

    protected void setHeader_RightTextBold() {
        tv_right.getPaint().setFakeBoldText(true);
    }

    protected void setHeader_RightTextVisibility(int visibility) {
        tv_right.setVisibility(visibility);
    }

    protected void setHeader_RightImage(int resId) {
        iv_right.setImageResource(resId);
        iv_right.setVisibility(View.VISIBLE);
    }

    protected void setHeader_RightImage(Drawable drawable) {
        iv_right.setImageDrawable(drawable);
        iv_right.setVisibility(View.VISIBLE);
    }

    // ---- status bar ----

    protected void setNeedTranslucentStatus(boolean needTranslucentStatus) {
        mNeedTranslucentStatus = needTranslucentStatus;
    }

    /** Dark (true) or light status bar icons. */
    public void setStatusBarDarkIcon(boolean isDark) {
        mIsDark = isDark;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Window window = getWindow();
        if (isClearflag_translucent_status) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        }
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (isDark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    protected int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /** true when the screen has an on-screen navigation bar (the real height exceeds the usable one). */
    public static boolean hasSoftKeys(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();
        display.getRealMetrics(realMetrics);
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return realMetrics.widthPixels - metrics.widthPixels > 0 || realMetrics.heightPixels - metrics.heightPixels > 0;
    }

    /** true when the navigation bar is showing now. */
    public static boolean isNavigationBarShow(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        return realSize.y != size.y || realSize.x != size.x;
    }

    // ---- helpers ----

    protected String getStringById(int resId) {
        return getString(resId);
    }

    protected int getColorById(int colorId) { return ContextCompat.getColor(this, colorId); }

    protected int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Asks for a runtime permission. When it is already granted, onRequestPermissionsResult is
     * called at once with the grant, so the caller handles both cases in one place.
     */
    public void checkReadPermission(String permission, int requestCode) {
        checkReadPermission(requestCode, permission);
    }

    public void checkReadPermission(int requestCode, String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            int[] results = new int[permissions.length];
            onRequestPermissionsResult(requestCode, permissions, results);
        } else {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    /** Opens the camera to take a photo into file; the result comes with requestCode. */
    protected void cameraApply(File file, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, requestCode);
    }

    /** Crops source into a square picture written to output; the result comes with REQUEST_CROP. */
    protected void startCrop(Uri source, Uri output) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        startActivityForResult(intent, REQUEST_CROP);
    }

    /** The screen just started slides up from the bottom. */
    protected void updownTranAnimation() {
        overridePendingTransition(R.anim.share_slide_in_bottom, 0);
    }

    /** The screen just finished slides down (called after finish). */
    protected void finishupdownTranAnimation() {
        overridePendingTransition(0, R.anim.share_slide_out_bottom);
    }

    protected void startActivityNoTransition(Intent intent) {
        // super: screens that route their own startActivity through here (TrackRunActivity) must not loop
        super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
        overridePendingTransition(0, 0);
    }

    // ---- events ----

    @Override
    public void addEventReport(String eventName) {
        addEventReport(eventName, (Map<String, Object>) null);
    }

    @Override
    public void addEventReport(String eventName, Map<String, Object> extra) {
        EventReportUtils.reportPageEvent(pageId, IntentArgs.getString("refer_page_id", getIntent(), ""),
                requestId, IntentArgs.getString("refer_req_id", getIntent(), ""), eventName, extra);
    }

    @Override
    public void addEventReport(String eventName, String category, Map<String, Object> extra) {
        EventReportUtils.reportPageEventWithName(pageId, IntentArgs.getString("refer_page_id", getIntent(), ""),
                requestId, IntentArgs.getString("refer_req_id", getIntent(), ""), eventName, extra, category);
    }

    // ---- share ----

    /** Authority of the app's FileProvider, which shares files of the app with other apps. */
    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    protected void setHeader_LeftTextColor(int color) {
        tv_left.setTextColor(color);
    }

    /**
     * Fits the header under a translucent status bar: it grows by the bar's height. Screens with
     * their own header override it.
     */
    public void translucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = getStatusBarHeight();
            layout_header.setPadding(0, statusBarHeight, 0, 0);
            layout_header.getLayoutParams().height += statusBarHeight;
        }
    }

    /** Result of a QQ share started from this screen (ShareManager.showShareDialog). */
    @Override
    public void onComplete(Object response) {
        ToastUtils.showTextToast(getString(R.string.share_success));
    }

    @Override
    public void onError(UiError error) {
        ToastUtils.showTextToast(getString(R.string.share_failed));
    }

    @Override
    public void onCancel() {
    }
}
