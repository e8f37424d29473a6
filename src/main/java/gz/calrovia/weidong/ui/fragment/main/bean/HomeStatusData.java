/*
 * Top status row at index 1, view type 1000, carrying text, an icon url and a jump url.
 */
package gz.calrovia.weidong.ui.fragment.main.bean;

public class HomeStatusData extends HomeAdapterData {

    public String jumpUrl;

    public String content;

    public String iconUrl;

    @Override
    public int getType() {
        return 1000;
    }

    @Override
    public int index() {
        return HomeAdapterData.INDEX_STATUS;
    }

}
