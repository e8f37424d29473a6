/*
 * Orders main-screen beans by type. Type 0 always comes first, and beans flagged high are moved
 * ahead of the rest.
 */
package gz.calrovia.weidong.ui.sort;

import gz.calrovia.weidong.ui.activity.main.bean.BaseMainViewBean;

import java.util.Comparator;

public class MainViewBeanComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        BaseMainViewBean baseMainViewBean1 = (BaseMainViewBean) lhs;
        BaseMainViewBean baseMainViewBean2 = (BaseMainViewBean) rhs;
        return compareByType(baseMainViewBean1, baseMainViewBean2);
    }

    /**
     * Equal types give 0, and type 0 wins outright. Otherwise, a high bean whose partner is not
     * high has 100 taken off its type before the compare. For example, type 5 high against type 3
     * not high compares -95 with 3, so the high bean comes first. When both or neither are high,
     * the plain types decide.
     */
    public int compareByType(BaseMainViewBean baseMainViewBean1, BaseMainViewBean baseMainViewBean2) {
        if (baseMainViewBean1.getType() == baseMainViewBean2.getType()) {
            return 0;
        } else if (baseMainViewBean1.getType() == 0) {
            return -1;
        } else if (baseMainViewBean2.getType() == 0) {
            return 1;
        }
        int type1 = baseMainViewBean1.getType();
        int type2 = baseMainViewBean2.getType();

        if (baseMainViewBean1.isHigh()&&!baseMainViewBean2.isHigh()){
            type1= type1-100;
        }else if (!baseMainViewBean1.isHigh()&&baseMainViewBean2.isHigh()){
            type2= type2-100;
        }
        if (type1 > type2) {
            return 1;
        } else {
            return -1;
        }
    }
}
