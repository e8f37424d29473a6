/*
 * Static screen that shows the no-sport-data layout under a blue header titled with the exercise
 * string, whose back arrow closes it. It loads no data; everything shown comes from the layout.
 */
package gz.calrovia.weidong.ui.activity.sportitem;

import android.os.Bundle;
import android.view.View;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;

public class SportItemNoDataActivity extends BaseActivity{
	
	@Override
	protected void setPageId() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCenterView(R.layout.sportitem_nodata);
	}

	@Override
	protected void initHeader() {
		setHeader_Title(R.string.exercise);
		setHeaderBackground(R.color.main_blue);
		setHeader_LeftImage(R.mipmap.btn_back);
		setHeader_LeftClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
}
