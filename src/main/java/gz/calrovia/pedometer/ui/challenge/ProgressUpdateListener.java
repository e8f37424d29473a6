/*
 * Copies each frame value of a ValueAnimator into the SeekBar's progress. The activity argument is
 * not kept.
 */
package gz.calrovia.pedometer.ui.challenge;

import android.animation.ValueAnimator;
import android.widget.SeekBar;

/** Moves the countdown bar with the opening animation's value. */
class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	private final SeekBar bar;

	ProgressUpdateListener(ChallengeIsPKIngActivity activity, SeekBar bar) {
		this.bar = bar;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The cast needs an Integer-valued animator, such as one from ValueAnimator.ofInt.
		bar.setProgress((Integer) animation.getAnimatedValue());
	}
}
