/*
 * Integer identifiers 0 to 3 naming four selectable app sections.
 */
package gz.calrovia.weidong.common;

public class AppTagSelect {

	public static final int TAG_MAIN = 0;
	public static final int TAG_GROUPS = 1;
	public static final int TAG_ACTIVITIES = 2;
	public static final int TAG_MINE = 3;
}
