/*
 * Gives each home list item class its own view type code.
 */
package gz.calrovia.weidong.ui.fragment.main.bean;

public interface AdapterDataType  {

    /**
     * 类型
     * @return
     */
    int getType();
}
