/*
 * Describes one dynamic home tab: its position, name and the icon URLs for the clicked and normal
 * states, ordered by pos.
 */
package gz.calrovia.weidong.logic.home.bean;

import android.support.annotation.NonNull;

import gz.calrovia.weidong.utils.http.BaseBean;

public class TabDynamicBean extends BaseBean implements Comparable<TabDynamicBean> {

    public int pos;

    public String tabName;

    public String clickedIconUrl;

    public String normalIconUrl;

    /**
     * Compares pos directly instead of subtracting, so the result is only -1, 0 or 1.
     * Collections.sort is stable, so tabs with the same pos keep their list order.
     */
    @Override
    public int compareTo(@NonNull TabDynamicBean tabDynamicBean) {

        if(this.pos > tabDynamicBean.pos) {
            return 1;
        } else if(this.pos < tabDynamicBean.pos) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public String toString() {
        return "TabDynamicBean{" +
                "pos=" + pos +
                ", tabName='" + tabName + '\'' +
                ", clickedIconUrl='" + clickedIconUrl + '\'' +
                ", normalIconUrl='" + normalIconUrl + '\'' +
                '}';
    }
}
