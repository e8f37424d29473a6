/*
 * Swipeable three-page guide built on a ViewFlipper. onCreate loads four slide animations, builds
 * one page from each entry of three parallel drawable arrays, and creates a GestureDetector that
 * onTouchEvent feeds. onFling picks the animation pair from the swipe direction and steps the
 * flipper without wrapping past either end. Only the last page shows a button, which opens
 * StartActivity and closes this screen.
 */
package gz.calrovia.pedometer.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import gz.calrovia.pedometer.d.UserSession;
import gz.calrovia.pedometer.util.BitmapUtils;
import gz.calrovia.weidong.R;

/**
 * 引导界面，可以左右滑动
 * 
 *
 */
public class UserGuideActivity extends Activity  implements GestureDetector.OnGestureListener{
	private ViewFlipper flipper;
	private Animation leftInAnim, rightInAnim;
	private Animation leftOutAnim, rightOutAnim;
	/**
	 * Never assigned, so it stays 0 and a fling with any horizontal distance at all changes the
	 * page.
	 */
	private int swipeThreshold;
	private GestureDetector gestureDetector;

	/**
	 * The three arrays are indexed together by fillFlipper using textIds.length, so all three must
	 * have the same length and order.
	 */
	private Integer[] picIds = new Integer[] { R.drawable.guide_z1, R.drawable.guide_z2, R.drawable.guide_z3 };
	private Integer[] textIds = new Integer[] { R.drawable.guide_a1, R.drawable.guide_a2, R.drawable.guide_a3 };
	private Integer[] spotIds = new Integer[] { R.drawable.guide_spot1, R.drawable.guide_spot2, R.drawable.guide_spot3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_guide);
		loadAnimations();
		fillFlipper();
		// The activity itself is the gesture listener; this constructor ties the detector to the
		// activity's own thread.
		gestureDetector = new GestureDetector(this);
		UserSession session = new UserSession(this);
		session.setGuideShown(false);
	}

	private void loadAnimations() {
		leftInAnim = AnimationUtils.loadAnimation(this, R.anim.left_in);
		leftOutAnim = AnimationUtils.loadAnimation(this, R.anim.left_out);
		rightInAnim = AnimationUtils.loadAnimation(this, R.anim.right_in);
		rightOutAnim = AnimationUtils.loadAnimation(this, R.anim.right_out);
	}

	private void fillFlipper() {
		flipper = (ViewFlipper) findViewById(R.id.viewflippwer);
		for (int i = 0; i < textIds.length; i++) {
			View page = createGuidePage(picIds[i], textIds[i], spotIds[i], i);
			flipper.addView(page);
		}
	}

	/**
	 * screenIndex decides what the page shows: indexes 0 and 1 hide the start button and keep the
	 * page dot, and index 2 hides the dot and keeps the button. The picture is decoded in full
	 * from resources, then passed through BitmapUtils.processBitmap before it is shown.
	 */
	private View createGuidePage(int picId, int textId, int spotId, int screenIndex) {
		View layout = getLayoutInflater().inflate(R.layout.viewflipper_itemview, null);
		ImageView pic = (ImageView) layout.findViewById(R.id.iv_guide_pic);
		ImageView text = (ImageView) layout.findViewById(R.id.iv_guide_text);
		ImageView spot = (ImageView) layout.findViewById(R.id.iv_page);
		ImageView startButton = (ImageView) layout.findViewById(R.id.btn_start);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), picId);
		bitmap = BitmapUtils.processBitmap(this, bitmap, 1);
		pic.setImageBitmap(bitmap);
		text.setImageResource(textId);
		spot.setImageResource(spotId);
		startButton.setOnClickListener(new StartClickListener(this));
		// 只有最后一页显示开始按钮，其余页显示页码点
		if(screenIndex < 2){
			startButton.setVisibility(View.GONE);
		}else{
			spot.setVisibility(View.GONE);
		}
		return layout;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent motionEvent1, MotionEvent motionEvent2, float velocityX, float velocityY) {
		// A left swipe has its start X greater than its end X; for example, 400 → 100 gives 300,
		// which exceeds the threshold, so the next page is shown.
		if (motionEvent1.getX() - motionEvent2.getX() > swipeThreshold) { // 向左滑动
			flipper.setInAnimation(leftInAnim);
			flipper.setOutAnimation(leftOutAnim);
			// ViewFlipper wraps from the last child to the first, so this guard stops at the last
			// page. The animations above are still set even when no move happens.
			if(flipper.getDisplayedChild() != flipper.getChildCount() -1){
				flipper.showNext();
			}
			return true;
		} else if (motionEvent1.getX() - motionEvent2.getX() < -swipeThreshold) { // 向右滑动
			flipper.setInAnimation(rightInAnim);
			flipper.setOutAnimation(rightOutAnim);
			// Same guard for the first page, so a right swipe there does nothing.
			if(flipper.getDisplayedChild() != 0){
				flipper.showPrevious();
			}
			return true;
		} 
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that no child view consumed reach here; taps on the start button are
		// handled by its own listener.
		return gestureDetector.onTouchEvent(event);
	}

	/** Last guide page: on to the start screen. */
	private static class StartClickListener implements View.OnClickListener {
		private final android.app.Activity activity;

		StartClickListener(android.app.Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The target is named by a string, so a rename of StartActivity is not caught at
			// compile time.
			activity.startActivity(new android.content.Intent().setClassName(activity,
					"gz.calrovia.pedometer.ui.StartActivity"));
			activity.finish();
		}
	}
}
