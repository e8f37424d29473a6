package gz.calrovia.weidong.ui.activity.sleep37.bean;

import gz.calrovia.weidong.utils.http.BaseBean;

import java.util.List;

/**
 * The resting heart rates of a period as the server (or the example asset) gives them: one entry
 * per day and the advice text for the period.
 */
public class SilentHeartRateBean extends BaseBean {

    public List<DtoListBean> dtoList;
    public String suggestion;

    /**
     * One day's resting heart rate; days sort by their date stamp (yyyyMMdd), oldest first.
     */
    public static class DtoListBean implements Comparable<DtoListBean> {
        public int dateStamp;
        public int silentHeartRate;

        @Override
        public int compareTo(DtoListBean other) {
            return Integer.compare(dateStamp, other.dateStamp);
        }
    }
}
