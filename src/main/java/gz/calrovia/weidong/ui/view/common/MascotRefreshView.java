/*
 * Pull-to-refresh header that shows an icon and a hint text side by side, centered in a horizontal
 * row. The refresh widget drives it through the IPullRefreshView callbacks, and each callback sets
 * state and swaps the icon and text through updateIcon and updateText. showResult only acts after
 * onPullFinished, and setRefreshStatus only during onPullRefresh, because both check state first.
 * updateIcon stores the shown resource id in the image view's tag, so a repeated call with the
 * same icon only starts or stops its animation instead of reloading it.
 */
package gz.calrovia.weidong.ui.view.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.widget.refresh.IPullRefreshView;

import gz.calrovia.weidong.R;

/**
 * 图标和提示文字相结合的刷新布局
 */
public class MascotRefreshView extends LinearLayout implements IPullRefreshView {
    public static final String TAG = "MascotRefreshView";
    protected ImageView iconView;
    protected TextView textView;

    /**
     * Starts as GONE, is set by each callback and is read by showResult and setRefreshStatus to
     * decide whether they may change the view.
     */
    protected IPullRefreshView.State state = IPullRefreshView.State.GONE;

    private int startIconRes = R.drawable.icon_mascot_refresh_start;
    private int refreshIconRes = R.drawable.icon_mascot_refresh;
    private int successIconRes = R.drawable.icon_mascot_refresh_success;
    private int failedIconRes = R.drawable.icon_mascot_refresh_failed;
    /**
     * Used for every pull-phase hint; because it is public, a new value shows from the next
     * callback on.
     */
    public int textColor = Color.parseColor("#B6B6B6");

    public MascotRefreshView(Context context) {
        this(context, null);
    }

    public MascotRefreshView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setGravity(Gravity.CENTER);

        setOrientation(LinearLayout.HORIZONTAL);


        iconView = new ImageView(getContext());
        // A 30dp square icon; at density 2 this is 60px.
        LayoutParams iconParam = new LayoutParams(dpToPx(30), dpToPx(30));
        addView(iconView, iconParam);

        textView = new TextView(getContext());
        LayoutParams textParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // An 8dp gap between the icon and the text.
        textParam.leftMargin = dpToPx(8);

        // setTextSize with a single argument treats the value as sp.
        textView.setTextSize(14);
        addView(textView, textParam);
    }

    @Override
    public void onPullHided() {
        state = IPullRefreshView.State.GONE;

        // Passing -1 takes the else branch in updateIcon, which stops any animation and clears the
        // remembered id.
        updateIcon(-1, false, false);
        updateText("下拉同步", textColor);
    }

    @Override
    public void onPullDowning() {
        state = IPullRefreshView.State.MOVE_PULL;

        // Shows the start icon still while the pull is below the threshold; onPullFreeHand passes
        // the same icon with animation on, so the tag match only starts it.
        updateIcon(startIconRes, true, false);
        updateText("下拉同步", textColor);
    }

    /**
     * Left empty, so the view changes only at phase transitions and not with pull distance.
     */
    @Override
    public void onPullProgress(float pullRate, float velocityY) {
    }

    @Override
    public void onPullFreeHand() {
        state = IPullRefreshView.State.MOVE_WAIT_REFRESH;
        updateIcon(startIconRes, true, true);
        updateText("松开同步", textColor);
    }


    @Override
    public void onPullRefresh() {
        state = IPullRefreshView.State.MOVE_REFRESH;
        updateIcon(refreshIconRes, true, true);

        updateText("正在同步", textColor);
    }

    @Override
    public void onPullFinished() {
        // Only the state changes here; the icon and text stay until showResult is called.
        state = IPullRefreshView.State.MOVE_SRPINGBACK;
    }

    /**
     * 图标更新
     */
    private void updateIcon(final int icon, boolean visible, boolean animationPlay) {
        // Visibility is written only when hiding or when the icon is not already visible.
        if (iconView.getVisibility() != View.VISIBLE || !visible) {
            iconView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        // A positive value is a real drawable id; -1 means no icon.
        if (icon > 0) {
            Drawable drawable = iconView.getDrawable();
            Object tag = iconView.getTag();
            if (tag != null && tag instanceof Integer) {
                int tagIcon = (int) tag;
                // The same resource is already loaded, so only its animation is toggled and
                // nothing is reloaded.
                if (tagIcon > 0 && tagIcon == icon) {
                    if (animationPlay) {
                        ((AnimationDrawable) drawable).start();
                    } else {
                        ((AnimationDrawable) drawable).stop();
                    }
                    return;
                }
            }

            // Stops the old animation before the drawable is replaced.
            if (drawable != null && drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).stop();
            }

            iconView.setImageResource(icon);
            iconView.setTag(icon);

            if (animationPlay) {
                // The drawable is fetched again because setImageResource replaced it.
                drawable = iconView.getDrawable();
                if (drawable != null && drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).start();
                }
            }

        } else {
            Drawable drawable = iconView.getDrawable();
            if (drawable != null && drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).stop();
            }
            // Resets the tag so the next positive id never matches and is always loaded fresh.
            iconView.setTag(-1);
        }
    }

    private void updateText(final String text, final int color) {
        textView.setText(text);
        textView.setTextColor(color);
    }

    /**
     * 刷新结果显示
     *
     * @param isSuceess 成功/失败标识
     * @param text      提示文字
     * @param color     文字颜色
     */
    public void showResult(boolean isSuceess, String text, int color) {
        // Acts only between onPullFinished and the next callback that changes state.
        if (state == IPullRefreshView.State.MOVE_SRPINGBACK) {
            textView.setText(text);
            textView.setTextColor(color);
            updateIcon(isSuceess ? successIconRes : failedIconRes, true, true);
        }
    }

    /**
     * 正在刷新文字显示
     */

    public void setRefreshStatus(String text) {
        // Acts only while refreshing; it replaces the "正在同步" hint.
        if (state == IPullRefreshView.State.MOVE_REFRESH) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    private int dpToPx(float dp) {
        // Uses the system display metrics rather than those of the view's context.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public MascotRefreshView setPaddingTop(int paddingTop) {
        int leftPadding = 0;
        int rightPadding = 0;
        int topPadding = paddingTop;
        int bottomPadding = 0;
        // The value is taken in dp, and the other three paddings are reset to 0; returns this so
        // calls can be chained.
        setPadding(leftPadding, dpToPx(topPadding), rightPadding, bottomPadding);

        return this;
    }
}
