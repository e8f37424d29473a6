/*
 * Header row for the health strategy feed at 0x67, view type 1009, with a fixed title.
 */
package gz.calrovia.weidong.ui.fragment.main.bean;

public class HomeHealthStrategyHeaderData extends HomeAdapterData{

    public String title = "健康攻略";


    @Override
    public int getType() {
        return 1009;
    }

    @Override
    public int index() {
        return INDEX_HEALTH_STRATEGY_HEADER;
    }
}
