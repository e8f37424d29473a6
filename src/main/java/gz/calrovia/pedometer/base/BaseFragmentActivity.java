package gz.calrovia.pedometer.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import gz.calrovia.weidong.R;

/**
 * Base of the older pedometer app's main screen: a header (title, right button) over the page
 * container R.id.centerlayout, and a bar of four tabs under it. The header title and the first tab
 * call onHeaderClick, the header's right button and the second tab onHeaderRightClick, the third
 * tab onTabClick, the fourth onBottomClick; the screen marks the chosen one with selectTab.
 */
public class BaseFragmentActivity extends FragmentActivity {

	protected FragmentManager fragmentManager;

	private View header;
	private View bottom;
	private ViewGroup tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pedometerb_main);
		fragmentManager = getSupportFragmentManager();
		header = findViewById(R.id.pedometerb_header);
		bottom = findViewById(R.id.pedometerb_bottom);
		tabs = (ViewGroup) bottom;
		findViewById(R.id.pedometerb_header_title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onHeaderClick(v);
			}
		});
		findViewById(R.id.pedometerb_header_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onHeaderRightClick(v);
			}
		});
		findViewById(R.id.pedometerb_tab_home).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onHeaderClick(v);
			}
		});
		findViewById(R.id.pedometerb_tab_profile).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onHeaderRightClick(v);
			}
		});
		findViewById(R.id.pedometerb_tab_data).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onTabClick(v);
			}
		});
		findViewById(R.id.pedometerb_tab_settings).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBottomClick(v);
			}
		});
	}

	/** Marks tab index (0 to 3) as the chosen one. */
	protected void selectTab(int index) {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			tabs.getChildAt(i).setSelected(i == index);
		}
	}

	public void setHeaderVisibility(int visibility) {
		header.setVisibility(visibility);
	}

	public void setBottomVisibility(int visibility) {
		bottom.setVisibility(visibility);
	}

	protected void onHeaderClick(View v) {
	}

	protected void onHeaderRightClick(View v) {
	}

	protected void onTabClick(View v) {
	}

	protected void onBottomClick(View v) {
	}
}
