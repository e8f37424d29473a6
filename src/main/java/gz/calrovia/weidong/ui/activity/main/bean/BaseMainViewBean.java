/*
 * Abstract base for the rows of the main screen list. Each row stores an int type code taken from
 * the DATA_ constants and passed to the constructor, plus a highlight flag that starts true.
 * Subclasses fix the code in their constructors, and setType can change it later while returning
 * this for chaining.
 */
package gz.calrovia.weidong.ui.activity.main.bean;

public abstract class BaseMainViewBean {
    /**
     * Protected so that subclasses such as MainDataBean can change it, since this class itself
     * only offers a getter.
     */
    protected boolean isHigh = true;  //是否为高亮
    protected int mType;
    public static final int DATA_MSG = -1; //消息
    public static final int DATA_AD_SPACE = 0; //广告栏
    public static final int DATA_ECG = 1;
    public static final int DATA_PPG = 2;
    public static final int DATA_VALIDSPORT = 3;
    public static final int DATA_PROGRAM = 4;
    public static final int DATA_AEROBICS = 5;
    public static final int DATA_GOALS = 6;
    public static final int DATA_BLOODSUGAR = 7;  //血糖
    public static final int DATA_BLOODPRESSURE = 8; //血压
    public static final int DATA_HEARTRATE = 9; //心率
    public static final int DATA_WEIGHT = 10; //体重
    public static final int DATA_SLEEP = 11; //睡眠
    public static final int DATA_SPORT = 12; //运动
    public static final int DATA_HEADER = -100000; //头部

    public BaseMainViewBean(int type) {
        mType = type;
    }

    public boolean isHigh() {
        return isHigh;
    }

    public int getType() {
        return mType;
    }

    public BaseMainViewBean setType(int type) {
        mType = type;
        return this;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Only six type codes get a label. Any other code, such as DATA_AD_SPACE or DATA_HEADER,
        // leaves the builder empty before the highlight flag and the Object identity string are
        // appended.
        switch (mType) {
            case DATA_BLOODSUGAR:
                builder.append("首页血糖");
                break;
            case DATA_BLOODPRESSURE:
                builder.append("首页血压");
                break;
            case DATA_HEARTRATE:
                builder.append("首页心率");
                break;
            case DATA_WEIGHT:
                builder.append("首页体重");
                break;
            case DATA_MSG:
                builder.append("首页消息");
                break;
            case DATA_SLEEP:
                builder.append("首页睡眠");
                break;
        }
        builder.append("  ").append(isHigh).append(" ").append(super.toString());
        return builder.toString();
    }

}
