/*
 * Lets a listener override only onTabSelected: reselect and unselect do nothing, and intercept
 * returns false, allowing every switch.
 */
package gz.calrovia.weidong.ui.view.tab;

public abstract class TabSelectedAdapter implements TabSelectedListener{

    @Override
    public void onTabReselected(int position) {

    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public boolean onTabIntercept(int position, int previousPosition) {
        return false;
    }
}
