/*
 * Builds a bottom-bar tab in code: a column with a 24dp icon and a 10sp title that fills the
 * frame, a red rounded text badge near the icon's top right, and an image badge in the frame's top
 * right corner. The icon is a StateListDrawable, so it follows the view's selected state by
 * itself; the title colour is switched by setSelected and setTextColors. The default icon
 * resources and title stored by initTab or buildTab are what resetToDefault restores and what
 * setIcons falls back to for a null drawable.
 */
package gz.calrovia.weidong.ui.view.tab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The main screen's tab: an icon over a title, both switching to their selected look when the tab
 * is selected, with a badge at the icon's top right. Its defaults (icons, title, colours) are kept
 * so a server-given look can be undone with resetToDefault.
 */
public class RegularTabItem extends TabItem {

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView badgeView;
    private final ImageView badgeImage;
    private int normalIconRes;
    private int selectedIconRes;
    private String defaultTitle;
    /**
     * Title colours used until setTextColors or buildTab replaces them.
     */
    private int normalColor = Color.GRAY;
    private int selectedColor = Color.BLACK;

    public RegularTabItem(Context context) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        column.addView(iconView, new LinearLayout.LayoutParams(dp(24), dp(24)));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        titleView.setGravity(Gravity.CENTER);
        column.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        badgeView = new TextView(context);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        badgeView.setGravity(Gravity.CENTER);
        GradientDrawable red = new GradientDrawable();
        red.setColor(Color.RED);
        red.setCornerRadius(dp(8));
        badgeView.setBackground(red);
        badgeView.setVisibility(GONE);
        // With CENTER_HORIZONTAL, the left margin shifts the badge 14dp right of the tab's centre,
        // past the icon's half-width of 12dp, so it sits over the icon's top right corner.
        LayoutParams badgeParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        badgeParams.leftMargin = dp(14);
        badgeParams.topMargin = dp(2);
        addView(badgeView, badgeParams);

        badgeImage = new ImageView(context);
        badgeImage.setVisibility(GONE);
        addView(badgeImage, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(14), Gravity.TOP | Gravity.RIGHT));
    }

    private int dp(float dp) {
        // Converts density-independent pixels to whole pixels; at a density of 2.0, dp(24) gives
        // 48.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /** Keeps the defaults without applying them. */
    public void initTab(int normalIconRes, int selectedIconRes, String title) {
        this.normalIconRes = normalIconRes;
        this.selectedIconRes = selectedIconRes;
        this.defaultTitle = title;
    }

    /** Keeps the defaults and shows them. */
    public TabItem buildTab(int normalIconRes, int selectedIconRes, String title, int normalColor, int selectedColor) {
        initTab(normalIconRes, selectedIconRes, title);
        setTextColors(normalColor, selectedColor);
        resetToDefault();
        return this;
    }

    /** Back to the default icons and title. */
    public void resetToDefault() {
        setTitle(defaultTitle);
        // A resource id of 0 means no icon for that state.
        setIcons(normalIconRes == 0 ? null : getResources().getDrawable(normalIconRes),
                selectedIconRes == 0 ? null : getResources().getDrawable(selectedIconRes));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTextColors(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        // The new colours take effect at once, matching the tab's current selected state.
        titleView.setTextColor(isSelected() ? selectedColor : normalColor);
    }

    /** The icons for the two states; a missing one keeps the default of that state. */
    public void setIcons(Drawable normal, Drawable selected) {
        StateListDrawable icons = new StateListDrawable();
        // A null argument falls back to the stored default resource, so setIcons(serverIcon, null)
        // keeps the default selected icon.
        Drawable selectedIcon = selected != null ? selected
                : (selectedIconRes == 0 ? null : getResources().getDrawable(selectedIconRes));
        Drawable normalIcon = normal != null ? normal
                : (normalIconRes == 0 ? null : getResources().getDrawable(normalIconRes));
        // The selected state is added before the empty state set, which matches every state;
        // StateListDrawable uses the first match, so the other order would never show the selected
        // icon.
        if (selectedIcon != null) {
            icons.addState(new int[]{android.R.attr.state_selected}, selectedIcon);
        }
        if (normalIcon != null) {
            icons.addState(new int[]{}, normalIcon);
        }
        iconView.setImageDrawable(icons);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The title colour is updated here by hand; unlike the icon, it does not follow the
        // selected state by itself.
        titleView.setTextColor(selected ? selectedColor : normalColor);
    }

    @Override
    public void setBadgeDot(boolean show) {
        // An empty text with an 8dp minimum size and the 8dp corner radius draws a small round
        // dot.
        badgeView.setText("");
        badgeView.setMinimumWidth(dp(8));
        badgeView.setMinimumHeight(dp(8));
        badgeView.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void setBadgeMessage(int count) {
        // Counts over 99 read "99+"; for example, 150 shows "99+" and 5 shows "5". A count of 0 or
        // below hides the badge, although its text is still set.
        badgeView.setText(count > 99 ? "99+" : String.valueOf(count));
        badgeView.setPadding(dp(4), 0, dp(4), 0);
        badgeView.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    @Override
    public void setBadgeExpand(Drawable drawable) {
        // This image badge is a separate view from the dot and count badge, so both kinds can show
        // at once.
        badgeImage.setImageDrawable(drawable);
        badgeImage.setVisibility(drawable == null ? GONE : VISIBLE);
    }
}
