package gz.calrovia.pedometer.ui.challenge;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Once the PK view is laid out, the name labels and step rows take the width of the portrait and
 * the centre area its height.
 */
class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private final ChallengeIsPKIngActivity activity;

	LayoutListener(ChallengeIsPKIngActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		activity.leftImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		int size = activity.leftImage.getWidth();
		for (View v : new View[] { activity.leftNameText, activity.rightNameText, activity.leftStepLayout,
				activity.rightStepLayout }) {
			ViewGroup.LayoutParams lp = v.getLayoutParams();
			lp.width = size;
			v.setLayoutParams(lp);
		}
		ViewGroup.LayoutParams lp = activity.centerLayout.getLayoutParams();
		lp.height = activity.leftImage.getHeight();
		activity.centerLayout.setLayoutParams(lp);
	}
}
