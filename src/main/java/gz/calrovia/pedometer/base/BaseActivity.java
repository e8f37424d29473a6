/*
 * Shell activity that inflates a title bar and a content container in onCreate, then puts each
 * subclass layout into that container through setContentLayout. setContentLayout hides the
 * right-hand button and then calls the empty hook methods in a fixed order, so subclasses fill in
 * the bar after their views exist. The many setter names are aliases, each delegating to one of a
 * few core methods for the left icon, the title, the right text or icon, visibility and click
 * listeners. It also owns a single loading dialog, which is dismissed on destroy.
 */
package gz.calrovia.pedometer.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import gz.calrovia.weidong.R;

/**
 * Base screen of the older pedometer app: a title bar (left icon, title, right text or icon) over
 * the content set with setContentLayout. Subclasses fill the bar in initTitleBar / initHeader /
 * onSetTitleBar, which run once the content is set.
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Set to this in onCreate; null before then.
	 */
	protected Context context;

	private View titleBar;
	private ImageView leftView;
	private TextView titleView;
	private TextView rightView;
	private ImageView rightIconView;
	private ProgressDialog loadingDialog;

	/**
	 * Subclasses must call super.onCreate before setContentLayout or any bar setter, because the
	 * bar views are looked up here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		super.setContentView(R.layout.pedometer_base_activity);
		titleBar = findViewById(R.id.pedometer_title_bar);
		leftView = (ImageView) findViewById(R.id.pedometer_title_left);
		titleView = (TextView) findViewById(R.id.pedometer_title_text);
		rightView = (TextView) findViewById(R.id.pedometer_title_right);
		rightIconView = (ImageView) findViewById(R.id.pedometer_title_right_icon);
		// By default the left icon closes the screen; setLeftClickListener replaces this behavior.
		leftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** Puts the layout under the title bar, then lets the subclass fill the bar. */
	protected void setContentLayout(int layoutId) {
		ViewGroup content = (ViewGroup) findViewById(R.id.pedometer_content);
		// Clearing first means a second call replaces the earlier layout instead of adding to it.
		content.removeAllViews();
		LayoutInflater.from(this).inflate(layoutId, content, true);
		// The right button is hidden before the hooks run, so a hook that calls setRightText or
		// setRightIcon shows its button again.
		hideRightButton();
		initTitleBar();
		initHeader();
		setupTitleBar();
		setupHeader();
		setupActionBar();
		onSetTitleBar();
	}

	/** The bar starts without a right button; a subclass that keeps one overrides this. */
	protected void hideRightButton() {
		rightView.setVisibility(View.GONE);
		rightIconView.setVisibility(View.GONE);
	}

	/**
	 * Empty hooks for subclasses; they run only from setContentLayout, after the layout is
	 * inflated.
	 */
	protected void setupTitleBar() {
	}

	protected void setupHeader() {
	}

	protected void setupActionBar() {
	}

	protected void initTitleBar() {
	}

	protected void initHeader() {
	}

	protected void onSetTitleBar() {
	}

	/**
	 * Returns the activity itself, which works even before onCreate, unlike the context field.
	 */
	public Context getContext() {
		return this;
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// titleView is null until onCreate has found it; calls made before then set only the
		// activity title.
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	/**
	 * This and the aliases below delegate to setTitle, setLeftIcon or setLeftClickListener, so a
	 * change to one of those core methods changes every alias.
	 */
	protected void setTitleText(String title) {
		setTitle(title);
	}

	protected void setHeaderTitle(String title) {
		setTitle(title);
	}

	protected void setLeftIcon(int resId) {
		leftView.setImageResource(resId);
	}

	protected void setLeftImage(int resId) {
		setLeftIcon(resId);
	}

	protected void setLeftButtonImage(int resId) {
		setLeftIcon(resId);
	}

	protected void setLeftButtonIcon(int resId) {
		setLeftIcon(resId);
	}

	protected void setHeaderLeftImage(int resId) {
		setLeftIcon(resId);
	}

	protected void setHeaderLeftIcon(int resId) {
		setLeftIcon(resId);
	}

	protected void setHeaderLeftClickListener(View.OnClickListener listener) {
		setLeftClickListener(listener);
	}

	protected void setTitleRes(int resId) {
		setTitle(getString(resId));
	}

	protected void setLeftClickListener(View.OnClickListener listener) {
		leftView.setOnClickListener(listener);
	}

	protected void setLeftButtonListener(View.OnClickListener listener) {
		setLeftClickListener(listener);
	}

	protected void setHeaderLeftListener(View.OnClickListener listener) {
		setLeftClickListener(listener);
	}

	protected void setRightText(String text) {
		// Text and icon are exclusive: showing one hides the other.
		rightIconView.setVisibility(View.GONE);
		rightView.setVisibility(View.VISIBLE);
		rightView.setText(text);
	}

	protected void setRightButtonText(String text) {
		setRightText(text);
	}

	protected void setHeaderRightText(String text) {
		setRightText(text);
	}

	protected void setHeaderRightText(int resId) {
		setRightText(getString(resId));
	}

	protected void setRightIcon(int resId) {
		rightView.setVisibility(View.GONE);
		rightIconView.setVisibility(View.VISIBLE);
		rightIconView.setImageResource(resId);
	}

	protected void setRightImage(int resId) {
		setRightIcon(resId);
	}

	protected void setRightButtonIcon(int resId) {
		setRightIcon(resId);
	}

	/**
	 * The width is in pixels; the params are set back on the view so it is laid out again.
	 */
	protected void setRightIconWidth(int width) {
		ViewGroup.LayoutParams lp = rightIconView.getLayoutParams();
		lp.width = width;
		rightIconView.setLayoutParams(lp);
	}

	/**
	 * The listener is set on both views so whichever one is visible responds.
	 */
	protected void setRightClickListener(View.OnClickListener listener) {
		rightView.setOnClickListener(listener);
		rightIconView.setOnClickListener(listener);
	}

	protected void setRightButtonListener(View.OnClickListener listener) {
		setRightClickListener(listener);
	}

	protected void setRightListener(View.OnClickListener listener) {
		setRightClickListener(listener);
	}

	protected void setHeaderRightListener(View.OnClickListener listener) {
		setRightClickListener(listener);
	}

	protected void setHeaderRightClickListener(View.OnClickListener listener) {
		setRightClickListener(listener);
	}

	/** Visibility of the right-hand text of the title bar. */
	protected void setRightVisibility(int visibility) {
		// Affects only the text view; a right icon keeps its own visibility.
		rightView.setVisibility(visibility);
	}

	protected void setRightVisible(int visibility) {
		setRightVisibility(visibility);
	}

	protected void setRightViewVisibility(int visibility) {
		setRightVisibility(visibility);
	}

	protected void setRightButtonVisibility(int visibility) {
		setRightVisibility(visibility);
	}

	/** Visibility of the whole title bar. */
	protected void setTitleBarVisibility(int visibility) {
		titleBar.setVisibility(visibility);
	}

	protected void setHeaderVisibility(int visibility) {
		setTitleBarVisibility(visibility);
	}

	/**
	 * Takes a View visibility and applies it to the whole bar, as setTitleBarMode does.
	 */
	protected void setBarColorPure(int visibility) {
		setTitleBarVisibility(visibility);
	}

	protected void setTitleBarMode(int visibility) {
		setTitleBarVisibility(visibility);
	}

	/** A View visibility (GONE, INVISIBLE) hides the bar; any other style shows it. */
	protected void setTitleBarStyle(int style) {
		// Example: 8 (GONE) and 4 (INVISIBLE) pass through unchanged; 0 or any other value, such
		// as 1, shows the bar.
		setTitleBarVisibility(style == View.GONE || style == View.INVISIBLE ? style : View.VISIBLE);
	}

	protected void setHeaderStyle(int style) {
		setTitleBarStyle(style);
	}

	protected void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	protected void showLoading(Context context, String message) {
		// Closing the previous dialog first keeps at most one dialog referenced. The dialog is
		// indeterminate and cancelable, and it is shown on the given context rather than on this.
		dismissLoading();
		loadingDialog = ProgressDialog.show(context, null, message, true, true);
	}

	protected void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// The reference is dropped even when the user has already cancelled the dialog.
		loadingDialog = null;
	}

	protected void hideKeyboard() {
		View focus = getCurrentFocus();
		// The window token comes from the focused view; when nothing has focus, no request is
		// made.
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before super.onDestroy so that no dialog window outlives the
		// activity.
		dismissLoading();
		super.onDestroy();
	}
}
