/*
 * Screen for binding a device by typing its serial number. onCreate wires the views, builds a
 * looping image carousel whose page index drives both the dot indicators and the device name and
 * description, and starts a main-thread task that advances the carousel every three seconds until
 * onDestroy. A TextWatcher regroups the serial into uppercase blocks of four separated by three
 * spaces and enables the bind button from the validator result. A global layout listener lifts the
 * header while the soft keyboard covers the bottom of the window. Binding strips the spaces before
 * handing the serial to DeviceBindUtils, and any result from a launched activity finishes this
 * one.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.common.utils.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.adapter.ImagePagerAdapter;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.FixedSpeedScroller;
import gz.calrovia.weidong.utils.DeviceBindUtils;
import gz.calrovia.weidong.utils.InputValidator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the delete icon and the serial field, and as the decor view's
 * global layout listener for keyboard detection.
 */
public class DeviceSNBindingActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Two prepared layouts for the header that onGlobalLayout swaps between: headerParams pulls it
     * up 140 dp while the keyboard is open, and resetParams puts it back.
     */
    RelativeLayout.LayoutParams resetParams, headerParams;
    private LinearLayout headerLayout;
    /**
     * Bound to the main looper so the auto-scroll task touches the ViewPager on the UI thread.
     */
    private android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
    /**
     * Index of the enabled dot, kept in 0..imageResIds.length-1 because it is only ever set from
     * position % length.
     */
    private int currentPosition = 0;
    private ViewPager viewPager;
    private TextView nameText, descText;
    private List<ImageView> imageViews;
    private View decorView;
    private ImagePagerAdapter pagerAdapter;
    private LinearLayout pointsLayout;
    private int[] imageResIds;
    private PageChangeListener pageListener;
    private EditText snEditText;
    private Runnable autoScrollTask;
    private ImageView deleteButton;
    private Context context;
    private TextView bindButton;
    /**
     * Set in onDestroy so that a scroll task which is already running returns before it touches
     * any views.
     */
    private boolean destroyed = false;

    @Override
    protected void initHeader() {
        setHeader_Title(getString(R.string.device_enter_sn));
    }

    /**
     * Carries no extras, since the screen reads no input from its intent.
     */
    public static Intent createIntent(Context context) {
        Intent i = new Intent(context, DeviceSNBindingActivity.class);
        return i;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_sn_binding);
        context = this;
        // Order matters here: bindViews must run first because setupViewPager uses pointsLayout
        // and the text views, and the pager must have its adapter before the auto-scroll task
        // reads it.
        bindViews();
        setupViewPager();
        startAutoScroll();
    }

    private void bindViews() {
        headerLayout = (LinearLayout) findViewById(R.id.ll_sn_header);
        pointsLayout = (LinearLayout) findViewById(R.id.ll_points);
        descText = (TextView) findViewById(R.id.tv_device_desc);
        nameText = (TextView) findViewById(R.id.tv_device_name);
        bindButton = (TextView) findViewById(R.id.tv_bingding);
        deleteButton = (ImageView) findViewById(R.id.iv_delete);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        snEditText = (EditText) findViewById(R.id.et_sn);
        snEditText.addTextChangedListener(snTextWatcher);
        deleteButton.setOnClickListener(this);
        snEditText.setOnClickListener(this);
        decorView = getWindow().getDecorView();
        headerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        resetParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The negative top margin of 140 dp slides the header upward so the serial field stays
        // visible above the keyboard.
        headerParams.setMargins(0, DisplayUtils.dpToPx(-140.0F), 0, 0);
        resetParams.setMargins(0, 0, 0, 0);
        // onGlobalLayout then runs on every layout pass of the window until onDestroy removes the
        // listener.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        snEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Go or Done on the keyboard hides it and binds at once; returning true consumes
                // the action, while any other action returns false and gets the default handling.
                if (i == EditorInfo.IME_ACTION_GO || i == EditorInfo.IME_ACTION_DONE) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager)textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(textView.getApplicationWindowToken(), 0);
                    }
                    onBindingClick(snEditText);
                    return true;
                }
                return false;
            }
        });
    }

    private void updateDeviceInfo(int position) {
        // Maps a pager index to a case by offsetting it against the image count. With three
        // images, index 0 gives case 1, index 1 gives case 2 and index 2 gives case 3, which
        // matches the order of imageResIds.
        switch (position + 4 - imageResIds.length) {
            case 0:
                nameText.setText(R.string.m3_watch);
                descText.setText(R.string.m3_desc);
                break;
            case 1:
                nameText.setText(R.string.ziva_mambo);
                descText.setText(R.string.ziva_mambo_desc);
                break;
            case 2:
                nameText.setText(R.string.mambo_watch);
                descText.setText(R.string.mambo_watch_desc);
                break;
            case 3:
                nameText.setText(R.string.bonbon);
                descText.setText(R.string.bonbon_desc);
                break;
        }
    }

    private void setupViewPager() {
        // This order fixes both the order of the dots and the name and description shown for each
        // page.
        imageResIds = new int[]{R.mipmap.img_ziva_mambo, R.mipmap.img_mambowatch, R.mipmap.img_bonbon};
        // Fills in the texts for the first image before the pager is built, so they are shown
        // before any page change is reported.
        updateDeviceInfo(0);
        imageViews = new ArrayList<ImageView>();
        for (int i = 0; i < imageResIds.length; i++) {
            ImageView iv = new ImageView(context);
            iv.setImageResource(imageResIds[i]);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            param.gravity = Gravity.CENTER;
            iv.setLayoutParams(param);
            imageViews.add(iv);
            View pointView = new View(context);
            // Each dot is a 15 x 3 dp bar, and every dot after the first gets a 5 dp gap on its
            // left.
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(15.0F), DisplayUtils.dpToPx(3.0F));
            if (i > 0) {
                layout.leftMargin = DisplayUtils.dpToPx(5.0F);
            }
            pointView.setBackgroundResource(R.drawable.selector_sn);
            pointView.setLayoutParams(layout);
            // Dots start disabled, and the enabled state marks the current page. It is set here
            // for index 0 and then moved by PageChangeListener.
            pointView.setEnabled(false);
            pointsLayout.addView(pointView);
        }
        pagerAdapter = new ImagePagerAdapter(imageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setFocusable(true);
        // Starts near the middle of the index range so the user can swipe in both directions; how
        // far they can actually go depends on the adapter's count.
        viewPager.setCurrentItem(Integer.MAX_VALUE / 2);
        pageListener = new PageChangeListener();
        viewPager.setOnPageChangeListener(pageListener);
        // Rounds the midpoint down to a multiple of the image count so that the start page maps to
        // image 0 under position % length. Integer.MAX_VALUE / 2 is 1073741823, which divides by 3
        // exactly, so baseEnd is 0 and the index stays the same.
        int index = Integer.MAX_VALUE / 2;
        int baseEnd = index % imageViews.size();
        index -= baseEnd;
        viewPager.setCurrentItem(index);
        pointsLayout.getChildAt(currentPosition).setEnabled(true);
        // Replaces ViewPager's private mScroller field through reflection so that page changes
        // animate over 400 ms on an accelerating curve. If the field cannot be found or set, the
        // error is only printed and the default scroller stays in place.
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext(), new AccelerateInterpolator());
            mScroller.set(viewPager, scroller);
            scroller.setScrollDuration(400);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.ll_sn) {

        } else if (v.getId() == R.id.ll_scan) {
            // Both branches open another screen with request code 2, and whatever that screen
            // returns, onActivityResult closes this one.
            startActivityForResult(DeviceScanActivity.createIntent(context), 2);

        } else if (v.getId() == R.id.ll_history) {
            startActivityForResult(new Intent(this, DeviceHistroyActivity.class), 2);

        } else if (v.getId() == R.id.iv_delete) {
            // Clearing the text also runs the watcher, which sees an empty field and hides the
            // icon as well.
            snEditText.setText("");
            deleteButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is passed on to this screen's caller. Any other result, including a cancel,
        // just closes the screen without setting a result.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The action is read but ignored, and returning false leaves the event to the view's
        // normal handling.
        event.getAction();
        return false;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        decorView.getWindowVisibleDisplayFrame(r);
        int screenHeight = decorView.getRootView().getHeight();
        // r.bottom is the position above soft keypad or device button. If keypad is shown, the r.bottom is smaller than that before.
        int keypadHeight = screenHeight - r.bottom;

        // A gap of up to 100 px below the visible frame counts as a closed keyboard. For example,
        // with a 1920 px root view and a visible frame that ends at 1100, the gap is 820 and the
        // header is lifted.
        if (keypadHeight <= 100) {
            // keyboard is closed
            headerLayout.setLayoutParams(resetParams);
        } else {
            headerLayout.setLayoutParams(headerParams);
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is set first so that a task which is already running returns; removeCallbacks
        // then drops the one still queued.
        destroyed = true;
        handler.removeCallbacks(autoScrollTask);
        super.onDestroy();
        // Unregisters the listener that bindViews added, so the decor view no longer calls back
        // into this activity.
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    protected void startAutoScroll() {
        // Runs on the main handler, moving forward one page per run and posting itself again every
        // 3000 ms. Once the next index would pass the adapter's last item, it jumps back to item
        // 0.
        autoScrollTask = new Runnable() {
            public void run() {
                if (destroyed) {
                    return;
                }
                int position = viewPager.getCurrentItem();
                int count = viewPager.getAdapter().getCount();
                ++position;
                if (position >= count) {
                    viewPager.setCurrentItem(0);
                } else {
                    viewPager.setCurrentItem(position);
                }
                handler.postDelayed(this, 3 * 1000);
            }
        };
        // Only the first run is scheduled here, and the task keeps itself going from then on.
        handler.postDelayed(autoScrollTask, 3 * 1000);
    }


    /**
     * Reduces raw pager indices to image indices, moves the enabled dot and refreshes the name and
     * description.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {
        boolean isDragging = false;

        @Override
        public void onPageSelected(int position) {
            // For example, raw position 1073741824 % 3 gives 1, which is the second image.
            int newPosition = position % imageResIds.length;
            pointsLayout.getChildAt(newPosition).setEnabled(true);
            pointsLayout.getChildAt(currentPosition).setEnabled(false);
            updateDeviceInfo(newPosition);
            currentPosition = newPosition;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }


    /**
     * Reformats the serial in three steps on each edit: beforeTextChanged records the old length
     * and how many separators it held, onTextChanged decides whether regrouping is needed, and
     * afterTextChanged rewrites the text and places the cursor.
     */
    TextWatcher snTextWatcher = new TextWatcher() {

        // previousLength and currentLength are the text lengths before and after the edit, and
        // operator tells afterTextChanged to regroup.
        int previousLength;
        int currentLength;
        boolean operator;
        char strChar[];

        // Holds a copy of the new text; it is cleared in beforeTextChanged, filled in
        // onTextChanged and regrouped in afterTextChanged.
        StringBuilder sb = new StringBuilder();
        int sel = 0, spaceSize = 0, count = 0;
        boolean isCorrect = false;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.GONE);
            }
            currentLength = s.length();
            // The validator runs on the text exactly as shown, separators included, so the
            // button's state follows every keystroke.
            isCorrect = InputValidator.isLengthAtLeast16(s.toString());
            bindButton.setEnabled(isCorrect);
            sb.append(s.toString());
            // If the length is unchanged or the text is 3 characters or shorter, no separators are
            // needed and only the uppercase pass in afterTextChanged runs. A shorter or longer
            // text sets operator so the text is regrouped, with count set to 1 for a deletion and
            // 2 for an insertion.
            if (currentLength == previousLength || currentLength <= 3 || operator) {
                this.count = 0;
                operator = false;
            } else if (currentLength < previousLength) {
                this.count = 1;
                operator = true;
            } else if (currentLength > previousLength) {
                this.count = 2;
                operator = true;
            }

        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousLength = s.length();
            if (sb.length() > 0) {
                sb.delete(0, sb.length());
            }
            spaceSize = 0;
            int length = s.length();
            // length / 4 is integer division, so tempindex is the floor, and the loop finds the i
            // whose range i*7..i*7+4 contains the length. For example, "ABCD   EFGH" has length 11
            // and tempindex 2, and i = 1 matches 7..11, so spaceSize is 1; a length of 18 gives
            // tempindex 4, and i = 2 matches 14..18.
            int tempindex = (int) Math.ceil(length / 4);
            if (tempindex < 2) {
                spaceSize = 0;
            } else {
                for (int i = 1; i < tempindex; i++) {
                    if ((length >= i * 7 && length <= i * 7 + 4)) {
                        spaceSize = i;
                        break;
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            if (snEditText == null) {
                return;
            }
            // The watcher is detached during the rewrite so that setText does not call back into
            // it, and it is attached again at the end.
            snEditText.removeTextChangedListener(snTextWatcher);
            // 更改后的数据,计算光标
            if (operator) {
                sel = snEditText.getSelectionEnd();
                // Strips every space, stepping i back after each deletion so that the next
                // character is not skipped.
                for (int i = 0; i < sb.length(); i++) {
                    if (sb.charAt(i) == ' ') {
                        sb.deleteCharAt(i);
                        i--;
                    }
                }
                int index = 0;
                // The loop bound grows with each insertion, so a three-space separator lands after
                // every four characters. For example, "ABCDEFGHIJKL" becomes "ABCD   EFGH   IJKL"
                // with index 2; position 18 is reached only when a fourth block exists.
                for (int i = 0; i < sb.length(); i++) {
                    if (i == 4 || i == 11 || i == 18) {
                        sb.insert(i, "   ");
                        index++;
                    }
                }

                // Moves the cursor 3 places right for each separator added beyond those that were
                // there before. For example, typing a fifth character after "ABCD" gives a
                // previous length of 4 and spaceSize 0. sel starts at 5, one separator is
                // inserted, and sel becomes 8, just after the new "E".
                if (index > spaceSize) {
                    sel += 3 * (index - spaceSize);
                }
                strChar = new char[sb.length()];
                sb.getChars(0, sb.length(), strChar, 0);
                String str = sb.toString();
                if (str != null) {
                    str = str.toUpperCase();
                }
                // 25 characters is four blocks of four plus three separators of three spaces, so
                // at most 16 serial characters are kept.
                if (str.length() > 25) {
                    str = str.substring(0, 25);
                }
                // Clamps the cursor into 0..length, because truncation or deletions can leave it
                // out of range.
                if (sel > str.length()) {
                    sel = str.length();
                } else if (sel < 0) {
                    sel = 0;
                }
                snEditText.setText(str);
                Selection.setSelection(snEditText.getText(), sel);
                operator = false;
            } else {
                // When there is no regrouping, the text is only uppercased and the cursor stays
                // where it was; an empty field is left untouched.
                String str = snEditText.getText().toString();
                if (!TextUtils.isEmpty(str)) {
                    int selectionEnd = snEditText.getSelectionEnd();
                    str = str.toUpperCase();
                    snEditText.setText(str);
                    Selection.setSelection(snEditText.getText(), selectionEnd);
                }
            }
            snEditText.addTextChangedListener(snTextWatcher);
        }

    };


    @Override
    protected void setPageId() {
    }

    /**
     * v is not used, since the serial is read straight from the field. The editor action calls
     * this with the field, and every space is removed so that only the serial characters reach
     * bindBySn.
     */
    public void onBindingClick(View v) {
        DeviceBindUtils.bindBySn(this, snEditText.getText().toString().trim().replaceAll(" ", ""));
    }
}
