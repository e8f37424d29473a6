/*
 * Declares one refresh method that takes no arguments and returns nothing, for implementers to
 * define.
 */
package gz.calrovia.weidong.logic.sportitem.manager;

public interface Refreshable {
    void refresh();
}
