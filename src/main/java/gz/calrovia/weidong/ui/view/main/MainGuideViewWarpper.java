/*
 * Overlays a guide tip panel that starts hidden until setGuideTip fills it and shows it. Tapping
 * the overlay hides the whole overlay, and the hide listener runs only if the panel was showing at
 * that moment.
 */
package gz.calrovia.weidong.ui.view.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gz.calrovia.weidong.R;

public class MainGuideViewWarpper extends RelativeLayout {

	private Context context;
	private LinearLayout guideLayout;
	private TextView guideTipView;
	private GuideHideListener hideListener;
	public MainGuideViewWarpper(Context context) {
		super(context);
		init(context);
	}

	public MainGuideViewWarpper(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public MainGuideViewWarpper(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(this.context).inflate(R.layout.layout_main_guide, this);
		guideLayout = (LinearLayout) findViewById(R.id.llGuide);
		guideLayout.setVisibility(View.GONE);
		guideTipView = (TextView) findViewById(R.id.tvGuideTip);
		// A tap on the overlay, outside any child that handles its own clicks, hides the overlay
		// itself; the hide listener hears of it only when the tip panel was visible.
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MainGuideViewWarpper.this.setVisibility(View.GONE);
				if(guideLayout.getVisibility() == View.VISIBLE){
					guideLayout.setVisibility(View.GONE);
					if(hideListener != null){
						hideListener.onHide();
					}
				}
			}
		});
	}
	/**
	 * Once the panel has its own click listener it takes the taps on it, so the overlay's hide
	 * handler does not run for them.
	 */
	public void setOnGuideTipClickListener(OnClickListener listener){
		this.guideLayout.setOnClickListener(listener);
	}
	/**
	 * Shows the panel but never the overlay, so after a tap has set the overlay GONE nothing here
	 * makes it visible again.
	 */
	public void setGuideTip(String text){
		this.guideTipView.setText(text);
		this.guideLayout.setVisibility(View.VISIBLE);
	}
	public void setOnGuideTipHideListener(GuideHideListener listener){
		this.hideListener = listener;
	}
	public interface GuideHideListener{
		void onHide();
	}
}
