/*
 * Row data for a measurement entry: a formatted value, an update time, a red-dot flag, a today
 * flag, an optional state value, a message count and two text highlight markers. Most setters
 * return this so that calls can be chained. The row type is passed in by the caller rather than
 * fixed.
 */
package gz.calrovia.weidong.ui.activity.main.bean;

public class MainDataBean extends BaseMainViewBean {

    private CharSequence mDataValue;   //数据文本
    private CharSequence mUpdateTime; //更新时间
    private boolean isReddot; //是否为小红点
    private boolean isVerticalCenter;  //bottomview是否为垂直居中
    private boolean mDataIsToday; //数据是否为今天的

    //当前数据有无状态
    private boolean haveState = false;
    private int stateValue; //状态值

    /**
     * Plain count with no range check. The member detail screen fills it from the member manager.
     */
    private int msgNum;

    /**
     * HIGH and NO_HIGH are the values for the two text highlight markers below. Both markers start
     * at -1, which matches neither value.
     */
    public static final int HIGH = 1;
    public static final int NO_HIGH = 2;
    private int mValueTextIsHigh = -1; //value值是否为高亮
    private int mTypeTextIsHigh = -1; //数据类型是否为高亮

    public boolean isDataIsToday() {
        return mDataIsToday;
    }

    public MainDataBean setDataIsToday(boolean dataIsToday) {
        mDataIsToday = dataIsToday;
        return this;
    }

    public int getValueTextIsHigh() {
        return mValueTextIsHigh;
    }

    public MainDataBean setValueTextIsHigh(int valueTextIsHigh) {
        mValueTextIsHigh = valueTextIsHigh;
        return this;
    }

    public int getTypeTextIsHigh() {
        return mTypeTextIsHigh;
    }

    public MainDataBean setTypeTextIsHigh(int typeTextIsHigh) {
        mTypeTextIsHigh = typeTextIsHigh;
        return this;
    }

    public CharSequence getDataValue() {
        return mDataValue;
    }

    public MainDataBean setDataValue(CharSequence dataValue) {
        mDataValue = dataValue;
        return this;
    }

    public CharSequence getUpdateTime() {
        return mUpdateTime;
    }

    public MainDataBean setUpdateTime(CharSequence updateTime) {
        mUpdateTime = updateTime;
        // Setting an update time always clears vertical centring, so a caller that wants the row
        // centred must call setVerticalCenter(true) after this.
        setVerticalCenter(false);
        return this;
    }

    public MainDataBean setHigh(boolean high) {
        isHigh = high;
        return this;
    }

    public boolean isReddot() {
        return isReddot;
    }

    public MainDataBean setReddot(boolean reddot) {
        isReddot = reddot;
        return this;
    }

    public boolean isVerticalCenter() {
        return isVerticalCenter;
    }

    public MainDataBean setVerticalCenter(boolean verticalCenter) {
        isVerticalCenter = verticalCenter;
        return this;
    }

    public MainDataBean setHaveState(boolean haveState) {
        this.haveState = haveState;
        return this;
    }

    public MainDataBean setStateValue(int stateValue) {
        this.stateValue = stateValue;
        return this;
    }

    public int getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }

    public MainDataBean(int type) {
        super(type);
        // Repeats the base class default of true.
        isHigh = true;
    }

    public boolean isHaveState() {
        return haveState;
    }

    public int getStateValue() {
        return stateValue;
    }
}
