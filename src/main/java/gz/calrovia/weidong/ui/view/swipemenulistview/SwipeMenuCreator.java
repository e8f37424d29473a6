package gz.calrovia.weidong.ui.view.swipemenulistview;

/**
 * Implementation like iOS for swipe menu.</br> SwipeMenuListView could have
 * multiple items and every item has multiple buttons, these buttons have
 * different width, height or background. So SwipeMenu define the items
 * structure and SwipeMenuCreator create them.
 * 
 */
public interface SwipeMenuCreator {

	/**
	 * Adds the buttons for one row to the given menu before it is shown.
	 */
	public void create(SwipeMenu menu);

}
