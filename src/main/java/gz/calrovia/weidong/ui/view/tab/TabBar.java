/*
 * Lays tabs out in a horizontal row of equal-width slots and turns clicks on them into listener
 * callbacks. addTab numbers each TabItem by its insertion index and attaches a click handler that
 * applies a throttle, then reports a reselect, lets the listener veto a switch, or selects the new
 * tab and unselects the old one before updating currentPosition. setCurrentItem replays that path
 * through performClick, and the selected index is written into the saved instance state.
 */
package gz.calrovia.weidong.ui.view.tab;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

public class TabBar extends LinearLayout {

    public TabBar(Context context) {
        this(context, null);
    }

    public TabBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs);
    }

    protected final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    protected boolean animEnabled = true;

    /**
     * Index of the selected tab; it starts at 0 without any click, so a first click on tab 0
     * reports onTabReselected rather than onTabSelected.
     */
    protected int currentPosition = 0;
    protected TabSelectedListener listener;

    protected LayoutParams itemLayoutParams;

    // throttle
    protected boolean throttleEnabled;
    protected int throttleInterval;
    protected long lastClickTime;

    protected void initAttributes(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        // One LayoutParams object is shared by every tab: zero width with weight 1 splits the
        // width evenly, e.g. four tabs each take a quarter.
        itemLayoutParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        itemLayoutParams.weight = 1.0f;
    }

    public TabBar addTab(final TabItem tab) {
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener a click changes nothing, not even the selected state.
                if (listener == null) {
                    return;
                }
                if (isThrottled()) {
                    return;
                }
                int position = tab.getTabPosition();

                if (currentPosition == position) {
                    listener.onTabReselected(position);
                    return;
                }
                // A true result cancels the switch and leaves currentPosition as it was.
                if (listener.onTabIntercept(position, currentPosition)) {
                    return;
                }

                // With specialFlag set, clicking the special position only notifies the listener:
                // no selected state changes and currentPosition stays, so later clicks on it fire
                // onTabSelected again.
                if (specialView != null && specialPosition == position && specialFlag) {
                    listener.onTabSelected(position, currentPosition);
                    return;
                }

                // onTabSelected runs before onTabUnselected, and both run before currentPosition
                // changes, so getCurrentPosition still returns the old index inside both.
                listener.onTabSelected(position, currentPosition);

                if (specialView != null && specialPosition == position) {
                    specialView.setSelected(true);
                } else {
                    tab.setSelected(true);
                }

                listener.onTabUnselected(currentPosition);

                if (specialView != null && specialPosition == currentPosition) {
                    specialView.setSelected(false);
                } else {
                    // Deselection goes through a post, so the old tab turns off on a later UI pass
                    // while the new one turns on at once.
                    setItemSelected(currentPosition, false);
                }

                currentPosition = position;
            }
        });
        tab.setTabPosition(getChildCount());
        tab.setLayoutParams(itemLayoutParams);
        addView(tab);
        return this;
    }

    public TabBar setClickThrottle(boolean enabled, int interval) {
        throttleEnabled = enabled;
        throttleInterval = interval;
        return this;
    }

    /**
     * Only accepted clicks update lastClickTime; e.g. with interval 500 and the last accepted
     * click at 1000 ms, a click at 1300 is dropped (300 < 500) and one at 1600 passes and becomes
     * the new lastClickTime.
     */
    protected boolean isThrottled() {
        if (throttleEnabled) {
            long current = System.currentTimeMillis();
            if (System.currentTimeMillis() - lastClickTime < throttleInterval) {
                return true;
            }
            lastClickTime = current;
        }
        return false;
    }

    /**
     * Runs the click through the normal handler, so throttle, intercept and reselect rules all
     * apply; position must name an existing child when the post runs.
     */
    public void setCurrentItem(final int position) {
        post(new Runnable() {
            @Override
            public void run() {
                getChildAt(position).performClick();
            }
        });
    }

    public void setItemSelected(final int position, final boolean selected) {
        post(new Runnable() {
            @Override
            public void run() {
                getChildAt(position).setSelected(selected);
            }
        });
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public TabItem getTab(int index) {
        if (getChildCount() <= index) {
            return null;
        } else {
            return (TabItem) getChildAt(index);
        }
    }

    public int getCount() {
        return getChildCount();
    }

    public TabBar setOnTabSelectedListener(TabSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Carries the selected index across recreation; the Parcel constructor reads fields in the
     * order writeToParcel writes them.
     */
    static class SavedState extends BaseSavedState {
        private int position;

        /**
         * Constructor called from {@link #onSaveInstanceState()}
         */
        public SavedState(Parcelable superState, int position) {
            super(superState);
            this.position = position;
        }

        /**
         * Constructor called from {@link #CREATOR}
         */
        public SavedState(Parcel in) {
            super(in);
            position = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(position);
        }

        public static final Creator<SavedState> CREATOR
                = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState,currentPosition);
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        // Unwraps the state built by onSaveInstanceState and hands the superclass part to
        // LinearLayout.
        super.onRestoreInstanceState(ss.getSuperState());
    }

    // optional view that shows the selection state of the tab at specialPosition
    protected View specialView;
    /**
     * When true, a click on specialPosition takes the notify-only path in the click handler.
     */
    protected boolean specialFlag;
    protected int specialPosition;
}
