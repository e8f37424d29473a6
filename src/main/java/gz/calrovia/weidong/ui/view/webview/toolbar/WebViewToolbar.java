/*
 * Builds all its views in code: an outer layout holding a 44dp bar aligned to the bottom and a
 * one-pixel line along the bar's bottom edge, so the top padding from setStatusBarHeight leaves
 * room above the bar. The bar holds a left menu, a right menu, a second right menu placed to the
 * left of it, and a centred title group. Each text and picture starts hidden and shows only once
 * it gets non-empty content. The setters fill these slots, the click setters attach to whole
 * areas, and setStyle and resetStyle recolour them.
 */
package gz.calrovia.weidong.ui.view.webview.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * The title bar of the web pages and custom-title screens: a left button (picture or text), a
 * centred title with an optional subtitle and pictures beside it, two right buttons, and a line at
 * the bottom. The page's script can restyle it (dark or light content).
 */
public class WebViewToolbar extends RelativeLayout {

    /**
     * Content colour for the dark style, used when setStyle gets true.
     */
    private static final int DARK = Color.parseColor("#333333");

    /**
     * Also serves as the built flag: initView returns at once when it is set.
     */
    private LinearLayout leftMenu;
    private ImageView leftImage;
    private TextView leftText;
    private LinearLayout titleLayout;
    private ImageView titleLeftImage;
    private TextView titleText;
    private TextView subTitleText;
    private ImageView titleRightImage;
    private LinearLayout rightMenu;
    private ImageView rightImage;
    private TextView rightText;
    private LinearLayout right2Menu;
    private ImageView right2Image;
    private TextView right2Text;
    private View barLine;

    public WebViewToolbar(Context context) {
        this(context, null);
    }

    public WebViewToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Turns dp into pixels with the screen density, truncated: at density 3, 44 gives 132 and 24
     * gives 72.
     */
    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /** Builds the bar's views (once). */
    public void initView() {
        if (leftMenu != null) {
            return;
        }
        Context context = getContext();
        RelativeLayout bar = new RelativeLayout(context);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
        ((LayoutParams) bar.getLayoutParams()).addRule(ALIGN_PARENT_BOTTOM);

        leftMenu = menu(context);
        leftImage = new ImageView(context);
        leftText = text(context, 15);
        // The left menu shows its picture before its text; the two right menus put their text
        // first.
        leftMenu.addView(leftImage, new LinearLayout.LayoutParams(dp(24), dp(24)));
        leftMenu.addView(leftText);
        LayoutParams leftParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        bar.addView(leftMenu, leftParams);

        rightMenu = menu(context);
        rightText = text(context, 15);
        rightImage = new ImageView(context);
        rightMenu.addView(rightText);
        rightMenu.addView(rightImage, new LinearLayout.LayoutParams(dp(24), dp(24)));
        // The id has to exist before right2Params refers to it with LEFT_OF, or the second right
        // menu would not be placed beside the first.
        rightMenu.setId(View.generateViewId());
        LayoutParams rightParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        bar.addView(rightMenu, rightParams);

        right2Menu = menu(context);
        right2Text = text(context, 15);
        right2Image = new ImageView(context);
        right2Menu.addView(right2Text);
        right2Menu.addView(right2Image, new LinearLayout.LayoutParams(dp(24), dp(24)));
        LayoutParams right2Params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        right2Params.addRule(LEFT_OF, rightMenu.getId());
        bar.addView(right2Menu, right2Params);

        titleLayout = new LinearLayout(context);
        titleLayout.setGravity(Gravity.CENTER);
        titleLeftImage = new ImageView(context);
        titleRightImage = new ImageView(context);
        LinearLayout titles = new LinearLayout(context);
        titles.setOrientation(LinearLayout.VERTICAL);
        titles.setGravity(Gravity.CENTER);
        titleText = text(context, 18);
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setMaxWidth(dp(200));
        subTitleText = text(context, 11);
        titles.addView(titleText);
        titles.addView(subTitleText);
        titleLayout.addView(titleLeftImage, new LinearLayout.LayoutParams(dp(20), dp(20)));
        titleLayout.addView(titles);
        titleLayout.addView(titleRightImage, new LinearLayout.LayoutParams(dp(20), dp(20)));
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Centred in the whole bar rather than between the menus, so the title's length is kept in
        // check by its 200dp maximum width and the end ellipsis.
        titleParams.addRule(CENTER_IN_PARENT);
        bar.addView(titleLayout, titleParams);

        barLine = new View(context);
        barLine.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // The height is 1 pixel, not 1dp, and the line is added after the bar so it draws over it.
        LayoutParams lineParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lineParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(barLine, lineParams);
        // Needs every view built above to exist, since it sets colours, filters and the line's
        // visibility on them.
        resetStyle();
    }

    private LinearLayout menu(Context context) {
        LinearLayout menu = new LinearLayout(context);
        menu.setGravity(Gravity.CENTER_VERTICAL);
        // The 12dp padding on each side widens the tap area beyond the picture and text.
        menu.setPadding(dp(12), 0, dp(12), 0);
        return menu;
    }

    private TextView text(Context context, int sp) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        // Hidden until a non-empty text is set, so an unused slot takes no space.
        view.setVisibility(GONE);
        return view;
    }

    private static void show(TextView view, String text) {
        view.setText(text);
        // Null or empty text hides the view instead of showing a blank one.
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /** A picture given as a web address or as the name of one of the app's pictures. */
    private void show(ImageView view, String picture) {
        if (TextUtils.isEmpty(picture)) {
            view.setVisibility(GONE);
            return;
        }
        view.setVisibility(VISIBLE);
        // Any string starting with "http", https included, is loaded from the network by Glide.
        // Anything else is taken as a resource name and looked up first among the mipmaps, then
        // among the drawables.
        if (picture.startsWith("http")) {
            Glide.with(getContext()).load(picture).into(view);
            return;
        }
        int id = getResources().getIdentifier(picture, "mipmap", getContext().getPackageName());
        if (id == 0) {
            id = getResources().getIdentifier(picture, "drawable", getContext().getPackageName());
        }
        view.setImageResource(id);
    }

    private static void show(ImageView view, int resId) {
        // A resId of 0 means no picture and hides the view.
        if (resId == 0) {
            view.setVisibility(GONE);
        } else {
            view.setImageResource(resId);
            view.setVisibility(VISIBLE);
        }
    }

    /** The bar draws below a translucent status bar of this height. */
    public void setStatusBarHeight(int height) {
        // Only the top padding changes; the other three sides keep their values.
        setPadding(getPaddingLeft(), height, getPaddingRight(), getPaddingBottom());
    }

    /** isDark: dark title and buttons (on a light bar); otherwise white ones. */
    public void setStyle(boolean isDark) {
        int color = isDark ? DARK : Color.WHITE;
        titleText.setTextColor(color);
        subTitleText.setTextColor(color);
        leftText.setTextColor(color);
        rightText.setTextColor(color);
        right2Text.setTextColor(color);
        // The pictures are tinted with the same colour as the text, so the icons match the dark or
        // light content.
        leftImage.setColorFilter(color);
        rightImage.setColorFilter(color);
        right2Image.setColorFilter(color);
    }

    /** Back to the default look: white bar, dark content, line shown. */
    public void resetStyle() {
        setBackgroundColor(Color.WHITE);
        // setStyle(true) tints the pictures too; clearing the filters afterwards lets the pictures
        // keep their own colours in the default look while the text stays dark.
        setStyle(true);
        leftImage.clearColorFilter();
        rightImage.clearColorFilter();
        right2Image.clearColorFilter();
        setBarLineHidden(false);
    }

    public void setBarLineHidden(boolean hidden) {
        barLine.setVisibility(hidden ? GONE : VISIBLE);
    }

    public void setLeftImageView(int resId) {
        show(leftImage, resId);
    }

    public void setLeftTextView(String text) {
        show(leftText, text);
    }

    public void setLeftClickListener(OnClickListener listener) {
        leftMenu.setOnClickListener(listener);
    }

    public void setTitleTv(String title) {
        titleText.setText(title);
        // Unlike the other text setters, this one shows the title even when it is empty.
        titleText.setVisibility(VISIBLE);
    }

    public void setSubTitleTv(String subTitle) {
        show(subTitleText, subTitle);
    }

    public void setMiddleClickListener(OnClickListener listener) {
        // Covers the whole title group. The title pictures take their own listeners, and a picture
        // that has one takes the clicks made on it.
        titleLayout.setOnClickListener(listener);
    }

    public void setTitleLeftImage(String picture) {
        show(titleLeftImage, picture);
    }

    public void setTitleRightImage(String picture) {
        show(titleRightImage, picture);
    }

    public void setTitleLeftClickListener(OnClickListener listener) {
        titleLeftImage.setOnClickListener(listener);
    }

    public void setTitleRightClickListener(OnClickListener listener) {
        titleRightImage.setOnClickListener(listener);
    }

    public void setRightImageView(int resId) {
        show(rightImage, resId);
    }

    public void setRightImageView(String picture) {
        show(rightImage, picture);
    }

    public void setRightTextView(String text) {
        show(rightText, text);
    }

    public void setRightTextViewVisibility(int visibility) {
        // Sets the visibility directly, whether or not the view has text.
        rightText.setVisibility(visibility);
    }

    public void setRightClickListener(OnClickListener listener) {
        rightMenu.setOnClickListener(listener);
    }

    public void hideRightButton() {
        // Only the contents are hidden: rightMenu itself stays visible with its padding and click
        // listener, and the second right menu stays to its left.
        rightText.setVisibility(GONE);
        rightImage.setVisibility(GONE);
    }

    public void setRight2ImageView(String picture) {
        show(right2Image, picture);
    }

    public void setRight2ImageView(int resId) {
        show(right2Image, resId);
    }

    public void setRight2TextView(String text) {
        show(right2Text, text);
    }

    public void setRight2ClickListener(OnClickListener listener) {
        right2Menu.setOnClickListener(listener);
    }

    public void hideRight2Button() {
        right2Text.setVisibility(GONE);
        right2Image.setVisibility(GONE);
    }

    /** The right button area (menus open under it). */
    public View getRightMenuView() {
        return rightMenu;
    }

    /** The left button area, as the tab pages use it. */
    public LeftMenu getLeftMenuView() {
        // Each call makes a new LeftMenu, but every one of them acts on this toolbar's single left
        // area.
        return new LeftMenu();
    }

    /** The left button area of a toolbar. */
    public class LeftMenu {
        /** Hides the left button: a tab page has nothing to go back to. */
        public void a() {
            // Hides the whole area, so its click listener no longer receives taps.
            leftMenu.setVisibility(GONE);
        }
    }
}
