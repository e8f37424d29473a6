/*
 * Callbacks a tab bar fires on clicks; onTabIntercept returning true cancels a switch, and
 * onTabSelected precedes onTabUnselected.
 */
package gz.calrovia.weidong.ui.view.tab;

public interface TabSelectedListener {

    /**
     * 此方法为即将选中
     * @param position
     */
    void onTabSelected(int position,int previousPosition);

    /**
     * 此方法为之前选中被取消
     * @param position
     */
    void onTabUnselected(int position);

    void onTabReselected(int position);

    boolean onTabIntercept(int position, int currentPosition);
}
