/*
 * Activity with empty page id and header hooks and no layout of its own.
 */
package gz.calrovia.weidong.ui.activity.sportitem;

import gz.calrovia.weidong.ui.activity.base.BaseActivity;

public class SportMainActivity extends BaseActivity{
	
	@Override
	protected void setPageId() {
	}

	@Override
	protected void initHeader() {
		
	}

}
