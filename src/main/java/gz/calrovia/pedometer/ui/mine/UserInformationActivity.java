/*
 * Lets the signed-in user view, edit and upload a profile made of nickname, sex, height, weight,
 * waist, birth date and avatar. onCreate binds the views, then loadMember2 fills them from the
 * local member row; when no row exists it shows a progress dialog and asks the server, whose reply
 * arrives in onResponse. Numeric fields and the birth date are edited in bottom PopupWindows
 * holding WheelViews, and each popup fades the activity window to 0.7 alpha while open and back to
 * 1.0 on dismiss. The header's right button checks the texts and sends an update, and on a 200
 * reply saveMember writes the member to the database and caches the avatar. The ready flag blocks
 * a second upload while one is pending, and a new avatar comes from a camera or album pick
 * followed by a crop, chained through request codes 1, 2 and 3 in onActivityResult.
 */
package gz.calrovia.pedometer.ui.mine;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.base.BaseActivity;
import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.model.Member;
import gz.calrovia.pedometer.net.ImageDownloader;
import gz.calrovia.pedometer.net.RequestManager;
import gz.calrovia.pedometer.net.RequestManager2;
import gz.calrovia.pedometer.ui.adapter.DayWheelAdapter;
import gz.calrovia.pedometer.ui.adapter.MonthWheelAdapter;
import gz.calrovia.pedometer.ui.login.LoginAndRegisterActivity;
import gz.calrovia.pedometer.ui.view.RoundImageView;
import gz.calrovia.pedometer.ui.mine.WheelChangeListener;
import gz.calrovia.pedometer.ui.view.wheel.WheelScrollListener;
import gz.calrovia.pedometer.ui.view.wheel.WheelView;
import gz.calrovia.pedometer.ui.view.wheel.adapter.NumberWheelAdapter;
import gz.calrovia.pedometer.util.BitmapCache;
import gz.calrovia.pedometer.util.BitmapUtils;
import gz.calrovia.pedometer.util.KeyboardUtils;
import gz.calrovia.pedometer.util.Logger;
import gz.calrovia.pedometer.util.image.BitmapBlurUtils;
import gz.calrovia.weidong.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DecimalFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息 更新用户头像，用户身高，体重，腰围，基本信息，出生日期，性别
 */
public class UserInformationActivity extends BaseActivity implements
		View.OnClickListener, RequestManager.ResponseListener,
		ImageDownloader.ImageDownloadCallback {

	/**
	 * Log tag used by loadMember2; inside onResponse a parameter with the same name hides it.
	 */
	private final String tag = "UserInformationActivity";

	RoundImageView avatarImage;// 头像图片控件
	EditText userNameEdit;// 用户昵称编辑框
	TextView heightText;// 身高值文本
	TextView weightText;// 体重值文本
	TextView waistText;// 腰围值文本
	TextView birthText;// 出生日期值文本
	private ImageButton sexButton;// 性别值按钮

	private LinearLayout userNameLayout;// 昵称布局
	private LinearLayout heightLayout;// 身高布局
	private LinearLayout weightLayout;// 体重布局
	private LinearLayout waistLayout;// 腰围布局
	private LinearLayout birthLayout;// 出生日期布局

	private LinearLayout allLayout;// 所有布局
	ScrollView scrollView;// 用户信息View
	View bottomView;// 底部栏
	/**
	 * Key under which saveMember caches the avatar bitmap in BitmapCache; loadMember2 takes it
	 * from the member row, and onResponse replaces it only with a non-empty server value.
	 */
	private String headImageUrl;// 头像地址

	PopupWindow pictureWindow;// 图片选取对话框
	PopupWindow birthdayWindow;// 出生日期选取对话框
	PopupWindow heightWindow;// 身高选取对话框
	PopupWindow weightWindow;// 体重选取对话框
	PopupWindow waistWindow;// 腰围选取对话框
	private DecimalFormat decimalFormat = new DecimalFormat("#####0.0");

	String pendingKey;
	/**
	 * Read from the application data store in bindViews; when it is empty, loadMember2 neither
	 * reads the database nor calls the server.
	 */
	String memberId;// 用户id
	/**
	 * Created once with the activity, so the "today" that showBirthdayPopup uses to bound the
	 * birth date is the moment the activity was built, not the moment the popup opens.
	 */
	Calendar calendar = Calendar.getInstance();// 日历控件
	/**
	 * Only 1 and 2 are stored: loadMember2 and onResponse map a source value of 2 to 2 and
	 * anything else to 1, and the sex button flips between them. The value is sent as it is in the
	 * update request.
	 */
	int sex = 1;// 性别值 1:男 2:女

	/**
	 * 从哪个页面进入到本页面 为了确定从注册界面过来时，直接返回到登录界面.
	 */
	private String fromPage;

	/**
	 * Assigned in onCreate and used as the context for toasts, so it is null only before onCreate
	 * runs.
	 */
	Context context;
	private DataManager database;
	/**
	 * Null when the local database has no row for memberId; saveMember then writes nothing, even
	 * after a successful upload.
	 */
	Member member;

	/**
	 * 更新进度对话框
	 */
	private ProgressDialog progressDialog;

	/**
	 * 延迟滚动用的Handler.
	 */
	private Handler handler = new Handler();

	/**
	 * Shared by every popup fade; each show or dismiss assigns a new animator here, so the field
	 * refers to the most recently started fade.
	 */
	ValueAnimator animator;// 屏幕动画

	/**
	 * 是否ready
	 */
	private boolean ready = true;

	/**
	 * ready is cleared by the save button before an upload and set back when validation fails,
	 * when the update reply arrives, or on a network_disconnect callback. Several dismiss
	 * listeners reload from the database only while it is true, so a pending upload's values are
	 * not overwritten.
	 */
	private void setReady(boolean isReady) {
		this.ready = isReady;
	}

	final boolean isReady() {
		return this.ready;
	}

	/**
	 * 初始化控件.
	 */
	public void bindViews() {
		// findViewById finds views only after setContentLayout, which is why onCreate calls
		// bindViews after it. bindViews also fetches the database and memberId that loadMember2
		// reads, so it must run before loadMember2.
		this.avatarImage = (RoundImageView) findViewById(R.id.roundImage_avatar);
		this.userNameEdit = (EditText) findViewById(R.id.et_user_name);
		this.heightText = (TextView) findViewById(R.id.tv_height);
		this.weightText = (TextView) findViewById(R.id.tv_weight);
		this.waistText = (TextView) findViewById(R.id.tv_waist);
		this.birthText = (TextView) findViewById(R.id.tv_birth);

		this.scrollView = (ScrollView) findViewById(R.id.sv_push);
		this.allLayout = (LinearLayout) findViewById(R.id.ll_all);
		this.userNameLayout = (LinearLayout) findViewById(R.id.ll_user_name);
		this.heightLayout = (LinearLayout) findViewById(R.id.ll_height);
		this.weightLayout = (LinearLayout) findViewById(R.id.ll_weight);
		this.waistLayout = (LinearLayout) findViewById(R.id.ll_waist);
		this.birthLayout = (LinearLayout) findViewById(R.id.ll_birth);

		this.sexButton = (ImageButton) findViewById(R.id.ib_sex);
		this.sexButton.setOnClickListener(this);
		this.bottomView = findViewById(R.id.view_bottom);
		this.avatarImage.setOnClickListener(this);
		this.userNameEdit.setOnClickListener(this);
		this.scrollView.setOnClickListener(this);
		this.allLayout.setOnClickListener(this);
		this.userNameLayout.setOnClickListener(this);
		this.heightLayout.setOnClickListener(this);
		this.weightLayout.setOnClickListener(this);
		this.waistLayout.setOnClickListener(this);
		this.birthLayout.setOnClickListener(this);

		// 滑动时关闭键盘
		this.scrollView.setOnTouchListener(new OnTouchListener() {

			// Returning false leaves the touch unconsumed, so the ScrollView still scrolls while
			// the keyboard is hidden.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				KeyboardUtils.hideKeyboard(userNameEdit, UserInformationActivity.this);
				return false;
			}
		});

		// nameWatcher is declared further down, but all field initializers run while the activity
		// is constructed, so it is already set when onCreate reaches this line.
		userNameEdit.addTextChangedListener(nameWatcher);

		// Singleton built on the application context, so it outlives this activity.
		this.database = DataManager.getInstance(getApplication());
		memberId = CalroviaApplication.dataStore.getUserId();
	}

	/**
	 * Caps the nickname length as the user types.
	 */
	private TextWatcher nameWatcher = new NameTextWatcher(this);

	/**
	 * Registers this activity as the RequestManager response listener, then copies the local
	 * member into the views. A value is shown only when it passes a check; otherwise the view
	 * keeps its current text. Name and birth must be non-empty and not "null", waist must lie in
	 * 40..200 and height in 100..240, the same ranges as the waist and height wheels, so later
	 * popups get a valid index. It also runs from the popup dismiss listeners to put back stored
	 * values.
	 */
	private void loadMember2() {
		Log.i(tag, "loadMember()....");
		RequestManager.getInstance().setResponseListener(this);
		if (!TextUtils.isEmpty(memberId)) {
			this.member = database.getMemberDao().getMember(memberId);
			if (member != null) {
				// 姓名
				String theUserName = member.getName();
				if (!TextUtils.isEmpty(theUserName)
						&& !theUserName.equalsIgnoreCase("null")) {
					userNameEdit.setText(theUserName);
				}
				// 腰围，身高，体重，出生日期
				int waist = member.getWaist();
				if (waist >= 40 && waist <= 200) {
					waistText.setText(String.valueOf(waist));
				}
				int height = member.getHeight();
				if (height >= 100 && height <= 240) {
					heightText.setText(String.valueOf(height));
				}
				double weight = member.getWeight();
				// A weight of 0 is treated as unset. A whole value prints as "65.0" from
				// String.valueOf and is cut to "65", while 65.5 stays "65.5"; both forms split
				// cleanly in showWeightPopup.
				if (weight != 0) {
					String tempWeight = String.valueOf(weight);
					if (tempWeight.endsWith(".0")) {
						tempWeight = tempWeight.substring(0,
								tempWeight.length() - 2);
					}
					weightText.setText(tempWeight);
				}
				String birth = member.getBirth();
				if (!TextUtils.isEmpty(birth) && !birth.equalsIgnoreCase("null")) {
					birthText.setText(birth);
				}

				// 性别
				int sex1 = member.getSex();
				if (sex1 == 2) {
					sexButton.setImageResource(R.drawable.icon_sex_female);
					sex = 2;
				} else {
					sexButton.setImageResource(R.drawable.icon_sex_male);
					sex = 1;
				}
				headImageUrl = member.getHeadimgurl();
				if (!TextUtils.isEmpty(headImageUrl)
						&& !headImageUrl.equalsIgnoreCase("null")) {
					// The avatar is shown only if BitmapCache already holds it under the URL;
					// nothing is downloaded on this path.
					Bitmap bitmap = BitmapCache.getInstance(UserInformationActivity.this)
							.get(headImageUrl);
					if (bitmap != null) {
						avatarImage.setImageBitmap(bitmap);
					}
				}
			} else {
				// Without a local row the views keep their layout text until onResponse fills them
				// and closes this dialog.
				showProgress("正在获取用户信息...");
				RequestManager2.getInstance(getApplication()).requestMemberInfo(memberId);
			}
		}
	}

	/**
	 * 更新、保存成功之后，把当前用户信息插入到数据库中.
	 */
	private void saveMember() {
		// Runs only after a 200 update reply. The four parses rely on the save button having
		// checked that the texts are non-empty, and they throw NumberFormatException if a text is
		// not a number. The cast needs the avatar drawable to be a BitmapDrawable. The row is
		// written with the current time as ts, then the avatar bitmap goes to the blur task and
		// into BitmapCache under headImageUrl.
		if (this.member != null) {
			member.setTs(System.currentTimeMillis());
			member.setId(memberId);
			member.setSex(sex);
			member.setName(userNameEdit.getText().toString());
			member.setWaist(Integer.parseInt(waistText.getText().toString()));
			member.setWeight(Double.parseDouble(weightText.getText().toString()));
			member.setHeight(Integer.parseInt(heightText.getText().toString()));
			member.setBirth(birthText.getText().toString());
			database.getMemberDao().updateMember(member);
			BitmapDrawable drawable = (BitmapDrawable) avatarImage
					.getDrawable();
			new CompressAvatarTask()
					.execute(new Bitmap[] { drawable.getBitmap() });
			BitmapCache.getInstance(UserInformationActivity.this).put(headImageUrl,
					drawable.getBitmap());
		}
	}

	/**
	 * 裁剪图片.
	 */
	public void cropImage(Uri uri) {
		// Asks a crop activity for a 1:1 crop scaled to 150x150. "return-data" makes it return the
		// bitmap inline in the "data" extra, which handleCropResult reads when the result arrives
		// as request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		try {
			startActivityForResult(intent, 3);
		} catch (ActivityNotFoundException e) {
			// When no app can handle the crop intent, the user gets a toast and the avatar stays
			// as it was.
			Toast.makeText(context, "No app can crop the picture", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 压缩裁剪后的图像并显示.
	 */
	private void handleCropResult(Intent data) {
		// Null extras or a null "data" bitmap leave the avatar unchanged.
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap bitmap = (Bitmap) extras.getParcelable("data");
			if (bitmap == null) {
				return;
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// 分析图片大小，是否小于15KB
			int quality = 60;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			byte[] datas = baos.toByteArray();
			float size = datas.length / 1024.0f;
			while (size > 15) {
				baos.reset();
				quality = quality - 5;
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
				datas = baos.toByteArray();
				size = datas.length / 1024.0f;
				Log.i("wrh", "bitmap size: " + size);
			}
			avatarImage.setImageBitmap(bitmap);
		}
	}

	/**
	 * 初始化day滚轮并且设置是否动画.
	 */
	public void initDayWheel(WheelView year, WheelView month, WheelView day,
			int i) {
		// The day count is computed for year item + 1930 and the 0-based month item. Month item 1
		// is February, which gets 29 days when item + 1930 is a leap year and 28 otherwise.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, year.getCurrentItem() + 1930);
		// The date is set to 1 before the month so that switching to a shorter month cannot roll
		// over; a calendar left on the 31st would turn February into March.
		c.set(Calendar.DATE, 1);
		c.set(Calendar.MONTH, month.getCurrentItem());
		int maxDate = c.getActualMaximum(Calendar.DATE);
		DayWheelAdapter adapter = new DayWheelAdapter(UserInformationActivity.this,
				1, maxDate, i);
		adapter.setLabel("日");
		day.setViewAdapter(adapter);
		// The wheel starts on index i, that is day i + 1, and scrolls there with animation.
		day.setCurrentItem(i, true);
	}

	/**
	 * Hides the keyboard, then ends the MobclickAgent page that onResume starts under the same
	 * name.
	 */
	@Override
	protected void onPause() {
		KeyboardUtils.hideKeyboard(userNameEdit, this);
		super.onPause();
		MobclickAgent.onPageEnd("UserInformationActivity");
	}

	@Override
	protected void onResume() {
		super.onResume();
		KeyboardUtils.hideKeyboard(userNameEdit, this);
		MobclickAgent.onPageStart("UserInformationActivity");
	}

	/**
	 * Dispatches on the request tag. A member-info reply fills the views and the avatar. An update
	 * reply clears the progress dialog and the ready lock before anything else, so even an
	 * unreadable reply lets the user save again. A network_disconnect callback does the same
	 * reset.
	 */
	@Override
	public void onResponse(String tag, JSONObject response) {
		if (tag.equals("personal/account_service/get_member_info")) {
			// 对用户个人信息更新的处理
			try {
				database.getMemberDao().getMember(memberId);
				// Any missing key below throws JSONException, which is caught at the bottom and
				// only closes the progress dialog, so the views may be left partly filled.
				if (response.getInt("resCode") == 200) {
					// 获取成功
					String name = response.getString("name");
					if (!TextUtils.isEmpty(name)) {
						userNameEdit.setText(name);
					}
					response.getInt("age");
					int waist = response.getInt("waist");
					waistText.setText(String.valueOf(waist));
					int height = response.getInt("height");
					heightText.setText(String.valueOf(height));
					double weight = response.getDouble("weight");
					// Unlike loadMember2, this does not trim the weight, so 65 shows as "65.0";
					// showWeightPopup and PopupDismissAlphaListener accept both forms.
					weightText.setText(String.valueOf(weight));
					String birth = response.getString("birth");
					birthText.setText(birth);
					int sex = response.getInt("sex");
					if (sex == 2) {
						sexButton.setImageResource(R.drawable.icon_sex_female);
						this.sex = 2;
					} else {
						sexButton.setImageResource(R.drawable.icon_sex_male);
						this.sex = 1;
					}
					String headimgurl = response.getString("img");
					if (!TextUtils.isEmpty(headimgurl)) {
						headImageUrl = headimgurl;
					}
					// 根据url地址获取出Bitmap對象
					Bitmap bitmap = database.getImageDao().getBitmap(headimgurl);
					// On a hit in the local image table the avatar is shown at once. On a miss the
					// dialog stays open until onImageDownloaded closes it.
					if (bitmap != null) {
						dismissProgress();
						avatarImage.setImageBitmap(bitmap);
					} else {
						ImageDownloader.getInstance(getApplication()).download(headimgurl,
								"download_portrait_pic");
						ImageDownloader.getInstance(getApplication())
								.setCallback(UserInformationActivity.this);
					}
				} else {
					dismissProgress();
					Toast.makeText(context, "获取用户信息失败,请检查网络！", Toast.LENGTH_SHORT)
							.show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
				dismissProgress();
			}
		} else if (tag.equals("personal/account_service/member_info_update")) {
			dismissProgress();
			setReady(true);
			try {
				// Only resCode 200 counts as success and triggers saveMember; any other code only
				// shows a failure toast.
				if (response.getInt("resCode") == 200) {
					Toast.makeText(UserInformationActivity.this, " 保存成功! ",
							Toast.LENGTH_SHORT).show();
					// 保存到数据库
					saveMember();
				} else {
					Toast.makeText(UserInformationActivity.this,
							" 保存失败，请检查网络并重试！ ", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (tag.equals("network_disconnect")) {
			dismissProgress();
			setReady(true);
		}
	}

	/**
	 * 处理头像并按用户id缓存.
	 */
	private class CompressAvatarTask extends AsyncTask<Bitmap, Void, Bitmap> {

		/**
		 * Runs off the main thread and returns the first bitmap blurred by BitmapBlurUtils with
		 * radius 3.
		 */
		@Override
		protected Bitmap doInBackground(Bitmap... params) {
			return BitmapBlurUtils.blur(params[0], 3f);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// On the main thread, caches the blurred bitmap under the user id, read again from the
			// data store. This is a different key from the headImageUrl entry that saveMember
			// writes. A null result or an empty id caches nothing.
			super.onPostExecute(result);
			if (result != null) {
				memberId = CalroviaApplication.dataStore.getUserId();
				if (!TextUtils.isEmpty(memberId)) {
					BitmapCache.getInstance(UserInformationActivity.this).put(memberId,
							result);
				}
			}
		}
	}

	/**
	 * 显示图片选择对话框.
	 */
	public void showPicturePopup() {
		// A popup that is already showing is dismissed first, then a fresh layout and window are
		// built on every call, so the listeners always point at the current views.
		if (pictureWindow != null && pictureWindow.isShowing()) {
			pictureWindow.dismiss();
			pictureWindow.update();
		}
		View view = LayoutInflater.from(UserInformationActivity.this).inflate(
				R.layout.pop_user_information_pic, null);
		pictureWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// A background drawable together with outside-touchable lets taps outside the window
		// dismiss it; the transparent colour keeps the layout's own look.
		pictureWindow.setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		pictureWindow.setOutsideTouchable(true);
		Rect frame = new Rect();
		view.getWindowVisibleDisplayFrame(frame);
		pictureWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

		RelativeLayout rl_pic = (RelativeLayout) view
				.findViewById(R.id.rl_pop_pic);
		Button bt_take_photo = (Button) view
				.findViewById(R.id.btn_take_photo);
		Button bt_pick_photo = (Button) view
				.findViewById(R.id.btn_pick_photo);
		Button bt_cancel = (Button) view.findViewById(R.id.btn_cancel);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_pick_title);
		// The title swallows its own clicks so they do not reach the background layout, whose
		// click closes the popup.
		tv_title.setOnClickListener(new PickTitleClickListener());
		rl_pic.setOnClickListener(new PictureBackgroundClickListener());
		bt_take_photo.setOnClickListener(new TakePhotoPopup());
		bt_pick_photo.setOnClickListener(new SelectPhotoFromAlbum());
		bt_cancel.setOnClickListener(new CancelPicturePopup());
		pictureWindow.update();
	}

	/**
	 * 当前项加1后的两位数字文本.
	 */
	public String formatMonthText(WheelView m) {
		// Returns the current index plus one, padded to two digits: index 0 gives "01" and index
		// 11 gives "12". The birthday listeners apply it to the day wheel.
		return (m.getCurrentItem() + 1) < 10
				? "0" + (m.getCurrentItem() + 1)
				: (m.getCurrentItem() + 1) + "";
	}

	/**
	 * Prefixes items[index] with "0" for the first nine indexes. With the month strings, index 8
	 * gives "09" and index 9 gives "10". items must have an entry for the current index.
	 */
	public String formatWheelItem(WheelView view, String[] items) {
		return view.getCurrentItem() < 9
				? "0" + items[view.getCurrentItem()]
				: items[view.getCurrentItem()];
	}

	/**
	 * Returns the adapter's own text for the wheel's current item. The birthday listeners use it
	 * for the year, so the text matches what the year wheel shows.
	 */
	public CharSequence formatItemText(WheelView wheel, DayWheelAdapter adapter) {
		return adapter.getItemText(wheel.getCurrentItem());
	}

	/**
	 * Keeps the birthday wheels from passing today. currentYear here is the year-wheel index of
	 * the current year, which the caller passes as currentYear - tempYear, that is 85;
	 * currentMonth is 0-based. If the current year is picked and a later month is shown, the month
	 * is pulled back to currentMonth. If the current month is picked and a later day is shown, the
	 * day is pulled back to today.
	 */
	void updateDayWheel(WheelView year, WheelView month, WheelView day,
			int currentYear, int currentMonth, int date) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, year.getCurrentItem() + 1930);
		c.set(Calendar.DATE, 1);
		c.set(Calendar.MONTH, month.getCurrentItem());
		Logger.debug("", currentYear + "   " + year.getCurrentItem()
				+ "  month.getCurrentItem() " + month.getCurrentItem() + "   "
				+ "currentDay==" + date + "");
		if (currentYear == year.getCurrentItem()
				&& month.getCurrentItem() > currentMonth) {
			month.setCurrentItem(currentMonth);
		}
		Logger.debug("", "day.getCurrentItem()==" + day.getCurrentItem());
		if (currentYear == year.getCurrentItem()
				&& month.getCurrentItem() == currentMonth
				&& day.getCurrentItem() > date - 1) {
			month.setCurrentItem(currentMonth);
			day.setCurrentItem(date - 1);
		}
		// The day adapter is rebuilt for the month's length and the selection is clamped with
		// min(maxDate, item + 1) - 1. For example, day item 30 (the 31st) moving to a 30-day month
		// gives min(30, 31) - 1 = 29, the 30th.
		int maxDate = c.getActualMaximum(Calendar.DATE);
		DayWheelAdapter adapter = new DayWheelAdapter(UserInformationActivity.this,
				1, maxDate, c.get(Calendar.DATE) - 1);
		adapter.setLabel("日");
		day.setViewAdapter(adapter);
		day.setCurrentItem(Math.min(maxDate, day.getCurrentItem() + 1) - 1, true);
	}

	/**
	 * 打开体重Popup窗口.
	 */
	public void showWeightPopup() {
		// Opens the weight picker: an integer wheel over 30..150 and a decimal wheel over 0..9.
		// The current text must be a number such as "65" or "65.5", and its parts pick the wheels:
		// "65.5" gives integer item 35 and decimal item 5. An empty text makes Integer.valueOf
		// throw.
		if (weightWindow != null && weightWindow.isShowing()) {
			weightWindow.dismiss();
			weightWindow.update();
		}
		View view = LayoutInflater.from(UserInformationActivity.this).inflate(
				R.layout.pop_user_information_weight, null);
		weightWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		weightWindow.setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		weightWindow.setOutsideTouchable(true);
		weightWindow.setAnimationStyle(R.style.popwin_anim_style);
		Rect frame = new Rect();
		view.getWindowVisibleDisplayFrame(frame);
		weightWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		// 初始化滚轮
		String weightContent = weightText.getText().toString();
		String b[] = weightContent.split("\\.");
		int hIndex = Integer.valueOf(b[0]);
		int lIndex;
		if (b.length == 1) {
			lIndex = 0;
		} else {
			lIndex = Integer.valueOf(b[1]);
		}
		WheelView integer = (WheelView) view.findViewById(R.id.weight_integer_bit);
		WheelView decimal = (WheelView) view.findViewById(R.id.weight_decimal_bit);
		NumberWheelAdapter a = new NumberWheelAdapter(this, 30, 150);
		integer.setViewAdapter(a);
		integer.setCurrentItem(hIndex - 30);

		// The decimal adapter depends on the integer item and must exist before its item is set,
		// so it is built here before setCurrentItem(lIndex).
		updateDecimalAdapter(integer, decimal);
		decimal.setCurrentItem(lIndex);
		// animatePopupAlpha at the end of this method sets its own dismiss listener, and a
		// PopupWindow keeps only one, so that later listener is the one that remains.
		weightWindow.setOnDismissListener(new WeightDismissListener(
				weightContent));
		IntegerPointWheelListener i = new IntegerPointWheelListener(integer,
				decimal);
		// Both wheels share one listener, so the decimal range is recalculated after any change to
		// either wheel.
		decimal.addChangingListener(i);
		integer.addChangingListener(i);
		((Button) view.findViewById(R.id.bt_cancle_weight_pop))
				.setOnClickListener(new CancleWeight(weightContent));
		((Button) view.findViewById(R.id.bt_sure_weight_pop))
				.setOnClickListener(new SureWeight(integer, decimal));

		weightWindow.update();
		// Fades the activity window from 1.0 to 0.7 over 300 ms. The weight text and the opening
		// content passed here decide whether the dismiss reloads stored values.
		animatePopupAlpha(this.getWindow(), weightWindow, 1.0f, 0.7f, 300,
				weightText, weightContent);

	}

	/**
	 * Forwards every wheel change to updateDecimalAdapter. The constructor takes the integer wheel
	 * first and stores it as higherBit.
	 */
	private class IntegerPointWheelListener implements WheelChangeListener {
		private WheelView lowerBit;
		private WheelView higherBit;

		public IntegerPointWheelListener(WheelView higherbit, WheelView lowerBit) {
			this.higherBit = higherbit;
			this.lowerBit = lowerBit;
		}

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			updateDecimalAdapter(higherBit, lowerBit);
		}
	};

	/**
	 * Integer item 120 is 150 with the +30 offset. For that item the decimal wheel is limited to
	 * the single value 0 and moved there, so 150 cannot get a fraction. Any other item gets 0..9
	 * with the "kg" label.
	 */
	private void updateDecimalAdapter(WheelView hbit, WheelView lbit) {
		if (hbit.getCurrentItem() == 120) {
			NumberWheelAdapter adapter = new NumberWheelAdapter(UserInformationActivity.this,
					0, 0);
			adapter.setLabel("kg");
			lbit.setViewAdapter(adapter);
			lbit.setCurrentItem(0);
		} else {
			NumberWheelAdapter adapter = new NumberWheelAdapter(UserInformationActivity.this,
					0, 9);
			adapter.setLabel("kg");
			lbit.setViewAdapter(adapter);
		}
	}

	/**
	 * 为滚轮添加监听.
	 */
	private void setupWheel(WheelView wheel, String type) {
		WheelChangeListener listener = new WheelChangeListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

			}
		};
		wheel.addChangingListener(listener);
	}

	/**
	 * 显示进度对话框.
	 */
	private void showProgress(String message) {
		// A single dialog is created when first needed and reused; each call only changes its
		// message, and touches outside it do not close it.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(message);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

	}

	/**
	 * Does nothing when no dialog was created or it is already hidden, so any response path can
	 * call it unconditionally.
	 */
	private void dismissProgress() {
		if ((progressDialog != null) && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 头像下载完成后显示.
	 */
	@Override
	public void onImageDownloaded(boolean success, String url, Bitmap bitmap) {
		// Both branches close the progress dialog opened by loadMember2. On success the downloaded
		// bitmap is shown and passed to BitmapUtils.saveBitmap; on failure a toast appears and the
		// avatar is left as it was.
		if (success) {
			dismissProgress();
			avatarImage.setImageBitmap(bitmap);
			BitmapUtils.saveBitmap(bitmap);
		} else {
			dismissProgress();
			Toast.makeText(context, "获取用户头像失败！", Toast.LENGTH_SHORT).show();
		}
	}

	public void hideKeyboard() {
		KeyboardUtils.hideKeyboard(userNameEdit, this);
	}

	// 关闭软键盘
	@Override
	protected void onDestroy() {
		KeyboardUtils.hideKeyboard(userNameEdit, UserInformationActivity.this);
		super.onDestroy();
	}

	/**
	 * 设置Popup窗口显示的透明度
	 */
	private void animatePopupAlpha(Window w, PopupWindow p, float a1, float a2,
			int duration, final TextView textView, final String defaultContent) {
		// Reads the window's LayoutParams once; the listener changes them on every animation frame
		// and reapplies them with setAttributes. A PopupWindow keeps a single dismiss listener, so
		// the PopupDismissAlphaListener set here replaces any listener the caller installed
		// earlier. It fades from a2 back to a1 and may reload the member.
		final WindowManager.LayoutParams l = w.getAttributes();
		animator = ValueAnimator.ofFloat(a1, a2);
		animator.setDuration(duration);
		animator.addUpdateListener(new AlphaAnimatorListener(l, w));

		p.setOnDismissListener(new PopupDismissAlphaListener(textView,
				defaultContent, a2, a1, duration, l, w));
		animator.start();
	}

	/**
	 * 返回从选择照片界面或者是照相界面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, so a cancelled picker, camera or crop changes nothing. Code 1
		// crops the picked URI. Code 2 crops the file the camera wrote to "21.jpg" in external
		// storage, the same path that TakePhotoPopup passed as EXTRA_OUTPUT. Code 3 shows the
		// cropped bitmap.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:// 选择照片
				if (data != null) {
					cropImage(data.getData());
				}
				break;
			case 2:// 拍照
				File temp = new File(Environment.getExternalStorageDirectory()
						+ "/21.jpg");
				cropImage(Uri.fromFile(temp));
				break;
			case 3:// 保存裁剪的照片
				if (data != null) {
					handleCropResult(data);
				}
				if (pictureWindow != null && pictureWindow.isShowing()) {
					pictureWindow.dismiss();
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 拦截返回事件，如果有Popup窗口显示则先关闭窗口
	 */
	@Override
	public void onBackPressed() {
		// Each back press closes at most one open popup, checked in this order. Only when none is
		// showing does the activity finish, first opening the login screen when fromPage is
		// "register". The keyboard is hidden in every case.
		if (pictureWindow != null && pictureWindow.isShowing()) {
			pictureWindow.dismiss();
		} else if (heightWindow != null && heightWindow.isShowing()) {
			heightWindow.dismiss();
		} else if (weightWindow != null && weightWindow.isShowing()) {
			weightWindow.dismiss();
		} else if (birthdayWindow != null && birthdayWindow.isShowing()) {
			birthdayWindow.dismiss();
		} else if (waistWindow != null && waistWindow.isShowing()) {
			waistWindow.dismiss();
		} else {
			if (fromPage != null && fromPage.equals("register")) {
				Intent intent = new Intent(UserInformationActivity.this,
						LoginAndRegisterActivity.class);
				startActivity(intent);
			}
			finish();
		}
		KeyboardUtils.hideKeyboard(userNameEdit, this);
	}

	@Override
	public void onClick(View v) {
		// Taps on the scroll view or the outer layout only hide the keyboard, and a tap on the
		// nickname field shows it.
		switch (v.getId()) {
		case R.id.sv_push:
			KeyboardUtils.hideKeyboard(userNameEdit, this);
			break;
		case R.id.ll_all:
			KeyboardUtils.hideKeyboard(userNameEdit, this);
			break;
		case R.id.roundImage_avatar:// 用户头像,设备自带图片列表或者拍照获取
			showPicturePopup();
			break;
		case R.id.et_user_name:
			KeyboardUtils.showKeyboard(userNameEdit, this);
			break;
		case R.id.ib_sex:
			bottomView.setVisibility(View.VISIBLE);
			KeyboardUtils.hideKeyboard(userNameEdit, this);
			// Flips between 1 and 2; the change stays local until the user saves.
			if (sex == 2) {
				sexButton.setImageResource(R.drawable.icon_sex_male);
				sex = 1;
			} else {
				sexButton.setImageResource(R.drawable.icon_sex_female);
				sex = 2;
			}
			break;
		case R.id.ll_height:
			bottomView.setVisibility(View.VISIBLE);
			KeyboardUtils.hideKeyboard(userNameEdit, this);
			showHeightPopup();
			// After opening the popup, the row is scrolled to the top of the scroll view 100 ms
			// later. Bottom minus height is the row's top, so a bottom of 600 and a height of 80
			// give 520. Only the height case scrolls fully down first.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollView.fullScroll(ScrollView.FOCUS_DOWN);
					scrollView.scrollTo(0, heightLayout.getBottom()
							- heightLayout.getHeight());
				}
			}, 100);
			break;
		case R.id.ll_birth:
			bottomView.setVisibility(View.VISIBLE);
			KeyboardUtils.hideKeyboard(userNameEdit, this);
			showBirthdayPopup();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollView.scrollTo(0, birthLayout.getBottom()
							- birthLayout.getHeight());
				}
			}, 100);
			break;
		case R.id.ll_weight:
			bottomView.setVisibility(View.VISIBLE);
			KeyboardUtils.hideKeyboard(userNameEdit, this);
			showWeightPopup();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollView.scrollTo(0, weightLayout.getBottom()
							- weightLayout.getHeight());
				}
			}, 100);
			break;
		case R.id.ll_waist:
			bottomView.setVisibility(View.VISIBLE);
			KeyboardUtils.hideKeyboard(userNameEdit, this);
			showWaistPopup();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollView.scrollTo(0, waistLayout.getBottom()
							- waistLayout.getHeight());
				}
			}, 100);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		setContentLayout(R.layout.activity_user_information);
		context = this;
		bindViews();
		loadMember2();
	}

	/**
	 * 随动画值改变窗口透明度.
	 */
	private class AlphaAnimatorListener implements AnimatorUpdateListener {
		/**
		 * Keeps the window and its LayoutParams so that each frame can write the animated Float
		 * into alpha and push it back with setAttributes.
		 */
		private WindowManager.LayoutParams params;
		private Window window;

		public AlphaAnimatorListener(WindowManager.LayoutParams params, Window window) {
			this.params = params;
			this.window = window;
		}

		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			params.alpha = (Float) animation.getAnimatedValue();
			window.setAttributes(params);
		}
	}

	/*********** PopupWindow DissmissListener ********************/
	/************ 体重 ******************/
	class WeightDismissListener implements OnDismissListener {
		/**
		 * Fades the window from 0.7 back to 1.0 over 300 ms. weightContent is the text shown when
		 * the popup opened; if the text still equals it and no upload is pending, loadMember2
		 * reloads the stored values.
		 */
		private String weightContent;

		public WeightDismissListener(String weightContent) {
			this.weightContent = weightContent;
		}

		@Override
		public void onDismiss() {
			animator = ValueAnimator.ofFloat(0.7f, 1.0f);
			animator.setDuration(300);
			animator
					.addUpdateListener(new AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							float value = (Float) animation.getAnimatedValue();
							Logger.debug("", value + "");
							WindowManager.LayoutParams params = getWindow()
									.getAttributes();
							params.alpha = value;
							getWindow().setAttributes(params);
						}
					});
			String str = weightText.getText().toString();
			if (str.equals(weightContent) && isReady()) {
				loadMember2();
			}
			animator.start();
		}
	}

	/**
	 * Fades from a2 back to a1 and reloads the member when the text still matches the value
	 * captured at opening. It matches either exactly or after its last two characters are dropped,
	 * so an opening "65.0" from onResponse matches "65". defaultContent needs at least two
	 * characters, otherwise substring throws.
	 */
	private class PopupDismissAlphaListener implements OnDismissListener {
		private WindowManager.LayoutParams l;
		private Window w;
		private TextView defaultTextView;
		private String defaultContent;
		private float a2;
		private float a1;
		private int duration;

		public PopupDismissAlphaListener(TextView t, String defaultContent,
				float a2, float a1, int duration, WindowManager.LayoutParams l, Window w) {
			this.defaultTextView = t;
			this.defaultContent = defaultContent;
			this.a2 = a2;
			this.a1 = a1;
			this.duration = duration;
			this.l = l;
			this.w = w;
		}

		@Override
		public void onDismiss() {
			animator = ValueAnimator.ofFloat(a2, a1);
			animator.setDuration(duration);
			animator.addUpdateListener(new AlphaAnimatorListener(l, w));
			if (defaultContent.equals(defaultTextView.getText().toString())
					|| defaultContent.substring(0,
							defaultContent.length() - 2).equals(
							defaultTextView.getText().toString())) {
				loadMember2();
			}
			animator.start();
		}
	}

	/**
	 * Writes the wheels back as text. name2 is a space plus the decimal item, so it contains " 0"
	 * only for item 0, which gives a whole number. The integer sum is computed before the string
	 * join: item 35 gives 35 + 30 = 65, then "65", or "65.5" with decimal item 5.
	 */
	class SureWeight implements OnClickListener {
		private WheelView integer;
		private WheelView decimal;

		public SureWeight(WheelView big, WheelView small) {
			this.integer = big;
			this.decimal = small;
		}

		@Override
		public void onClick(View v) {
			String name1 = integer.getCurrentItem() + 30 + "";
			String name2 = " " + decimal.getCurrentItem();
			Logger.debug("", "integer" + name1 + " decimal" + name2);
			weightText.setText(integer.getCurrentItem() + 30
					+ (name2.contains(" 0") ? "" : ("." + name2.trim())));
			weightWindow.dismiss();
		}
	}

	/**
	 * Puts back the text captured when the popup opened, then closes the popup.
	 */
	class CancleWeight implements OnClickListener {
		private String weightContent;

		public CancleWeight(String weightContent) {
			this.weightContent = weightContent;
		}

		@Override
		public void onClick(View v) {
			weightText.setText(weightContent);
			weightWindow.dismiss();
		}
	}

	/************ 生日 ******************/
	class BirthdayDismissListener implements OnDismissListener {

		/**
		 * Fades the window back to full opacity. It reloads the member unless the shared text
		 * field equals the literal "1980-01-01" or an upload is pending. text is null until a
		 * wheel changes or OK is pressed; calling equals on the literal keeps that case from
		 * throwing.
		 */
		public BirthdayDismissListener() {
		}

		@Override
		public void onDismiss() {
			animator = ValueAnimator.ofFloat(0.7f, 1.0f);
			animator.setDuration(300);
			animator
					.addUpdateListener(new AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							float value = (Float) animation.getAnimatedValue();
							WindowManager.LayoutParams params = getWindow()
									.getAttributes();
							params.alpha = value;
							getWindow().setAttributes(params);
						}
					});
			if (!("1980-01-01".equals(text)) && isReady()) {
				loadMember2();
			}

			animator.start();
		}
	}

	/**
	 * Only logs the wheel when a scroll ends.
	 */
	private class BirthdayScrollListener implements WheelScrollListener {

		public BirthdayScrollListener() {
		}

		@Override
		public void onScrollStarted(WheelView wheel) {

		}

		@Override
		public void onScrollFinished(WheelView wheel) {
			Logger.debug("", "scrollingView==" + wheel);
		}
	};

	/**
	 * Birthday string in year-month-day form, written by BirthdayWheelListener on every wheel
	 * change and by BirthdaySureListener. It outlives the popup and is null until first written.
	 */
	private String text;

	/**
	 * The fields map the wheels by position: mposition is the year wheel, today is the month wheel
	 * and hour is the day wheel. tempYear is the first year on the year wheel, so currentYear -
	 * tempYear is the index of the current year.
	 */
	private class BirthdayWheelListener implements WheelChangeListener {
		private WheelView mposition;
		private WheelView today;
		private WheelView hour;
		private int currentYear;
		int tempYear;
		private int currentMonth;
		private int currentDay;
		private DayWheelAdapter adapter;
		String[] months;

		public BirthdayWheelListener(WheelView year, WheelView month,
				WheelView day, int current, int showyear, int currentMonth,
				int currentDay, final DayWheelAdapter adapter,
				final String[] mon) {
			this.mposition = year;
			this.today = month;
			this.hour = day;
			this.currentYear = current;
			this.tempYear = showyear;
			this.currentMonth = currentMonth;
			this.currentDay = currentDay;
			this.adapter = adapter;
			this.months = mon;
		}

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Only year and month changes can alter the month length or pass today, so only they
			// rebuild the day wheel; a day change only rebuilds text.
			if (wheel == mposition || wheel == today) {
				// 年份滚轮的当前年份下标
				updateDayWheel(mposition, today, hour, currentYear - tempYear,
						currentMonth, currentDay);
			}
			// If the year wheel shows Y, month item 2 and day item 4 give "Y-03-05".
			text = formatItemText(mposition, adapter) + "-"
					+ formatWheelItem(today, months) + "-"
					+ formatMonthText(hour);
			Logger.debug("", "text==" + text);
		}
	}

	/**
	 * Restores the birth text read when the popup opened.
	 */
	private class BirthdayCancelListener implements OnClickListener {
		private String birthdaystr;

		public BirthdayCancelListener(String birthdaystr) {
			this.birthdaystr = birthdaystr;
		}

		@Override
		public void onClick(View v) {
			birthText.setText(birthdaystr);
			birthdayWindow.dismiss();
			Logger.debug("", "birthdaystr=" + birthdaystr);
		}
	}

	/**
	 * Checks the picked date against today before accepting it. A later date shows a toast and
	 * leaves the birth text unchanged, and the popup closes either way. The year is the index plus
	 * tempYear, while month and day are compared as 0-based items against the calendar's 0-based
	 * month and 1-based day.
	 */
	private class BirthdaySureListener implements OnClickListener {
		private WheelView mposition;
		private WheelView today;
		private WheelView hour;
		private int currentYear;
		private int currentMonth;
		private int currentDay;
		private int tempYear;
		private DayWheelAdapter adapter;
		private String[] mons;

		public BirthdaySureListener(WheelView year, WheelView month,
				WheelView day, int current, int tempYear, int currentMonth,
				int currentDay, final DayWheelAdapter adapter, final String[] mon) {
			this.mposition = year;
			this.today = month;
			this.hour = day;
			this.currentYear = current;
			this.tempYear = tempYear;
			this.currentMonth = currentMonth;
			this.currentDay = currentDay;
			this.adapter = adapter;
			this.mons = mon;
		}

		@Override
		public void onClick(View v) {
			text = formatItemText(mposition, adapter) + "-"
					+ formatWheelItem(today, mons) + "-"
					+ formatMonthText(hour);
			Logger.debug("", "text2==" + text);
			// The date counts as future for a later year, for the current year with a later month,
			// or for the current year and month with day item + 1 beyond today. With currentMonth
			// 4 and currentDay 10, month item 4 with day item 10 (the 11th) is rejected, and day
			// item 9 (the 10th) is accepted.
			int checkGoalYearAndMonthToday = mposition.getCurrentItem()
					+ tempYear;
			boolean flag = false;
			if (checkGoalYearAndMonthToday == currentYear
					&& today.getCurrentItem() == currentMonth
					&& hour.getCurrentItem() > currentDay - 1) {
				flag = true;
			}
			if (mposition.getCurrentItem() + tempYear > currentYear) {
				flag = true;
			}
			if ((mposition.getCurrentItem() + tempYear == currentYear)) {
				if (today.getCurrentItem() > currentMonth) {
					flag = true;
				} else if (today.getCurrentItem() == currentMonth) {
					if (hour.getCurrentItem() + 1 > currentDay) {
						flag = true;
					}
				}
			}

			if (!flag) {
				String str = text;
				birthText.setText(str);
			} else {
				Toast.makeText(UserInformationActivity.this, " 生日不能超过当前日期 ",
						Toast.LENGTH_SHORT).show();
			}
			birthdayWindow.dismiss();
		}

	}

	/**
	 * 显示生日Popup窗口
	 */
	public void showBirthdayPopup() {
		// Builds three wheels from the current birth text, which must be "year-month-day" with
		// numeric parts or parseInt throws. The year wheel starts 85 years before this year, so a
		// birth year 30 years back gives index 55. Month and day are converted to 0-based items,
		// and one listener watches all three wheels.
		if (birthdayWindow != null && birthdayWindow.isShowing()) {
			birthdayWindow.dismiss();
			birthdayWindow.update();
		}
		View view = LayoutInflater.from(UserInformationActivity.this).inflate(
				R.layout.pop_user_information_birthday, null);
		birthdayWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		birthdayWindow.setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		birthdayWindow.setOutsideTouchable(true);
		birthdayWindow.setAnimationStyle(R.style.popwin_anim_style);
		Rect frame = new Rect();
		view.getWindowVisibleDisplayFrame(frame);
		birthdayWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		birthdayWindow.setOnDismissListener(new BirthdayDismissListener());

		WheelView year = (WheelView) view.findViewById(R.id.year);
		WheelView month = (WheelView) view.findViewById(R.id.month);
		WheelView day = (WheelView) view.findViewById(R.id.day);
		// 获取当前的年月日
		final int currentYear = calendar.get(Calendar.YEAR);
		// Calendar's month is 0-based, matching the month wheel items, while CURRENT_DAY below is
		// the 1-based day of the month.
		final int CURRENT_MONTH = calendar.get(Calendar.MONTH);

		// 初始化滚轮
		String birth = birthText.getText().toString();
		String[] birthday = birth.split("-");
		int tempYear = currentYear - 85;
		int yearIndex = Integer.parseInt(birthday[0]) - tempYear;
		int dayIndex = Integer.parseInt(birthday[2]) - 1;
		final DayWheelAdapter adapter = new DayWheelAdapter(
				UserInformationActivity.this, tempYear, currentYear, yearIndex);
		adapter.setLabel("年");

		final int CURRENT_DAY = calendar.get(Calendar.DATE);
		int monthIndex = Integer.parseInt(birthday[1]) - 1;
		String mons[] = new String[]{"1", "2", "3", "4", "5", "6", "7", "8",
				"9", "10", "11", "12"};
		final MonthWheelAdapter mAdapter = new MonthWheelAdapter(
				UserInformationActivity.this, mons, monthIndex);
		mAdapter.setLabel("月");

		final BirthdayWheelListener listener = new BirthdayWheelListener(year,
				month, day, currentYear, tempYear, CURRENT_MONTH, CURRENT_DAY,
				adapter, mons);
		WheelScrollListener scrollListener = new BirthdayScrollListener();

		year.setViewAdapter(adapter);
		year.setCurrentItem(yearIndex);
		year.addChangingListener(listener);
		year.addScrollingListener(scrollListener);

		month.setViewAdapter(mAdapter);
		month.setCurrentItem(monthIndex);
		month.addChangingListener(listener);
		month.addScrollingListener(scrollListener);

		// initDayWheel sizes the day wheel for the selected month before the day item is set.
		initDayWheel(year, month, day, dayIndex);
		day.setCurrentItem(dayIndex);
		day.addChangingListener(listener);
		day.addScrollingListener(scrollListener);

		((Button) view.findViewById(R.id.bt_cancle_birthday_pop))
				.setOnClickListener(new BirthdayCancelListener(birth));
		((Button) view.findViewById(R.id.bt_sure_birthday_pop))
				.setOnClickListener(new BirthdaySureListener(year, month, day,
						currentYear, tempYear, CURRENT_MONTH, CURRENT_DAY,
						adapter, mons));
		birthdayWindow.update();
		animatePopupAlpha(this.getWindow(), birthdayWindow, 1.0f, 0.7f, 300,
				birthText, birth);
	}

	/**
	 * 显示身高Popup窗口
	 */
	public void showHeightPopup() {
		// Shows a wheel over 100..240 cm positioned at the current text, so "170" is item 70. The
		// text must be an integer, otherwise parseInt throws.
		if (heightWindow != null && heightWindow.isShowing()) {
			heightWindow.dismiss();
			heightWindow.update();
		}
		View view = LayoutInflater.from(UserInformationActivity.this).inflate(
				R.layout.pop_user_information_height, null);
		heightWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		heightWindow.setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		heightWindow.setOutsideTouchable(true);
		heightWindow.setAnimationStyle(R.style.popwin_anim_style);
		Rect frame = new Rect();
		view.getWindowVisibleDisplayFrame(frame);
		heightWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

		heightWindow.setOnDismissListener(new HeightDismissListener());
		WheelView hour = (WheelView) view.findViewById(R.id.height);
		NumberWheelAdapter adapter = new NumberWheelAdapter(this, 100, 240);
		adapter.setLabel("cm");
		hour.setViewAdapter(adapter);
		String height = heightText.getText().toString();
		setupWheel(hour, "hour");
		hour.addChangingListener(new HeightWheelListener(hour));
		hour.setCurrentItem(Integer.parseInt(height) - 100);
		hour.addScrollingListener(new HeightScrollListener());

		((Button) view.findViewById(R.id.bt_cancle_height_pop))
				.setOnClickListener(new HeightCancelListener(height));
		((Button) view.findViewById(R.id.bt_sure_height_pop))
				.setOnClickListener(new HeightSureListener(hour));
		heightWindow.update();
		animatePopupAlpha(this.getWindow(), heightWindow, 1.0f, 0.7f, 300,
				heightText, height);
	}

	private class HeightWheelListener implements WheelChangeListener {
		private WheelView position;

		public HeightWheelListener(WheelView hour) {
			this.position = hour;
		}

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
		}
	}

	/**
	 * Only logs the selected item when scrolling ends.
	 */
	private class HeightScrollListener implements WheelScrollListener {

		@Override
		public void onScrollStarted(WheelView wheel) {
		}

		@Override
		public void onScrollFinished(WheelView wheel) {
			Logger.debug("", "height=" + wheel.getCurrentItem());
		}
	};

	/**
	 * The item plus the wheel's 100 offset becomes the text: item 75 gives "175".
	 */
	private class HeightSureListener implements OnClickListener {
		private WheelView position;

		public HeightSureListener(WheelView hour) {
			this.position = hour;
		}

		@Override
		public void onClick(View v) {
			Logger.debug("", "height=" + position.getCurrentItem());
			String height = position.getCurrentItem() + 100 + "";
			heightText.setText(height);
			heightWindow.dismiss();
		}
	}

	/**
	 * Fades the window back and reloads the member when the height text is not the literal "170"
	 * and no upload is pending.
	 */
	private class HeightDismissListener implements OnDismissListener {
		@Override
		public void onDismiss() {
			animator = ValueAnimator.ofFloat(0.7f, 1.0f);
			animator.setDuration(300);
			animator
					.addUpdateListener(new AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							float value = (Float) animation.getAnimatedValue();
							WindowManager.LayoutParams params = getWindow()
									.getAttributes();
							params.alpha = value;
							getWindow().setAttributes(params);
						}
					});
			if (!(heightText.getText().toString()).equals("170")
					&& isReady()) {
				loadMember2();
			}
			animator.start();
		}
	}

	/**
	 * Restores the height text captured when the popup opened.
	 */
	private class HeightCancelListener implements OnClickListener {
		private String height;

		public HeightCancelListener(String height) {
			this.height = height;
		}

		@Override
		public void onClick(View v) {
			heightText.setText(height);
			heightWindow.dismiss();
		}
	}

	/************ 腰围 ******************/

	/**
	 * 显示腰围Popu窗口
	 */
	public void showWaistPopup() {
		// Follows the height picker's pattern over 40..200 cm, so "80" selects item 40. The text
		// must be an integer, otherwise parseInt throws.
		if (waistWindow != null && waistWindow.isShowing()) {
			waistWindow.dismiss();
			waistWindow.update();
		}
		View view = LayoutInflater.from(UserInformationActivity.this).inflate(
				R.layout.pop_user_information_waist, null);
		waistWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		waistWindow.setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		waistWindow.setOutsideTouchable(true);
		waistWindow.setAnimationStyle(R.style.popwin_anim_style);
		Rect frame = new Rect();
		view.getWindowVisibleDisplayFrame(frame);
		waistWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		waistWindow.setOnDismissListener(new WaistDismissListener());

		WheelView hour = (WheelView) view.findViewById(R.id.waist);
		NumberWheelAdapter adapter = new NumberWheelAdapter(this, 40, 200);
		adapter.setLabel("cm");
		hour.setViewAdapter(adapter);
		String waist = waistText.getText().toString();
		hour.setCurrentItem(Integer.parseInt(waist) - 40);
		setupWheel(hour, "hour");
		hour.addChangingListener(new WaistWheelListener(hour));
		hour.addScrollingListener(new WaistScrollListener());

		((Button) view.findViewById(R.id.bt_cancle_waist_pop))
				.setOnClickListener(new WaistCancelListener());
		((Button) view.findViewById(R.id.bt_sure_waist_pop))
				.setOnClickListener(new WaistSureListener(hour));
		waistWindow.update();
		animatePopupAlpha(this.getWindow(), waistWindow, 1.0f, 0.7f, 300,
				waistText, waist);
	}

	private class WaistWheelListener implements WheelChangeListener {
		private WheelView position;

		public WaistWheelListener(WheelView hour) {
			this.position = hour;
		}

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
		}
	}

	/**
	 * Fades the window back and reloads the member when the waist text is not the literal "80" and
	 * no upload is pending.
	 */
	private class WaistDismissListener implements OnDismissListener {

		@Override
		public void onDismiss() {
			animator = ValueAnimator.ofFloat(0.7f, 1.0f);
			animator.setDuration(300);
			animator
					.addUpdateListener(new AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							float value = (Float) animation.getAnimatedValue();
							WindowManager.LayoutParams params = getWindow()
									.getAttributes();
							params.alpha = value;
							getWindow().setAttributes(params);
						}
					});
			if (!(waistText.getText().toString()).equals("80") && isReady()) {
				loadMember2();
			}
			animator.start();
		}
	}

	/**
	 * The item plus 40 becomes the waist text: item 45 gives "85".
	 */
	private class WaistSureListener implements OnClickListener {
		private WheelView position;

		public WaistSureListener(WheelView hour) {
			this.position = hour;
		}

		@Override
		public void onClick(View v) {
			String height = position.getCurrentItem() + 40 + "";
			waistText.setText(height);
			waistWindow.dismiss();
		}
	}

	/**
	 * Only closes the popup; the waist text is unchanged because only the sure button writes it.
	 */
	private class WaistCancelListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			waistWindow.dismiss();
		}
	}

	/**
	 * Only logs the selected item when scrolling ends.
	 */
	private class WaistScrollListener implements WheelScrollListener {

		@Override
		public void onScrollStarted(WheelView wheel) {
		}

		@Override
		public void onScrollFinished(WheelView wheel) {
			Logger.debug("", "weist=" + wheel.getCurrentItem());
		}
	};

	/*********** PopupWindow Listener ********************/
	/************ 图片 ******************/
	private class TakePhotoPopup implements OnClickListener {
		/**
		 * Launches the camera under request code 2 and closes the picture popup at once.
		 */
		@Override
		public void onClick(View v) {
			// 拍照结果保存到外部存储的21.jpg，在onActivityResult中裁剪
			Intent it = new Intent("android.media.action.IMAGE_CAPTURE");
			it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					Environment.getExternalStorageDirectory(), "21.jpg")));
			startActivityForResult(it, 2);
			pictureWindow.dismiss();
		}

	}

	/**
	 * Below KitKat it uses ACTION_GET_CONTENT with an image type; from KitKat on it picks from the
	 * external image store. Either way the result comes back as request code 1, and its data URI
	 * goes to cropImage.
	 */
	private class SelectPhotoFromAlbum implements OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
			} else {
				intent = new Intent();
				intent.setAction(Intent.ACTION_PICK);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
			}
			startActivityForResult(intent, 1);
			pictureWindow.dismiss();
		}
	}

	private class PickTitleClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// 点击标题不关闭窗口
		}
	}

	/**
	 * Clicks on the full-screen background of the popup close it.
	 */
	private class PictureBackgroundClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			pictureWindow.dismiss();
		}
	}

	private class CancelPicturePopup implements OnClickListener {
		@Override
		public void onClick(View v) {
			pictureWindow.dismiss();
		}
	}

	/**
	 * The left header button behaves like the back key. The right one saves: it takes the ready
	 * lock, then checks name, waist, height, weight and birth in that order. An empty value or the
	 * literal birth "1980-01-01" is rejected, and the first failure releases the lock. Otherwise
	 * it sends id, sex, birth, height, waist, weight and a non-empty name, and the lock stays
	 * taken until onResponse gets the update reply or network_disconnect.
	 */
	@Override
	protected void setupActionBar() {
		setHeaderTitle("个人信息");
		setHeaderLeftImage(R.drawable.back1);
		setHeaderRightText(R.string.user_information_save);
		setHeaderLeftListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UserInformationActivity.this.onBackPressed();
			}
		});
		setHeaderRightListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isReady()) {
					setReady(false);
					String name = userNameEdit.getText().toString();
					String height = heightText.getText().toString();
					String weight = weightText.getText().toString();
					String birth = birthText.getText().toString();
					String waist = waistText.getText().toString();
					if (TextUtils.isEmpty(name)) {
						Toast.makeText(UserInformationActivity.this, "用户昵称不能为空!",
								Toast.LENGTH_SHORT).show();
						setReady(true);
					} else if (TextUtils.isEmpty(waist)) {
						Toast.makeText(UserInformationActivity.this, "用户腰围不能为空!",
								Toast.LENGTH_SHORT).show();
						setReady(true);
					} else if (TextUtils.isEmpty(height)) {
						Toast.makeText(UserInformationActivity.this, "用户身高不能为空!",
								Toast.LENGTH_SHORT).show();
						setReady(true);
					} else if (TextUtils.isEmpty(weight)) {
						Toast.makeText(UserInformationActivity.this, "用户体重不能为空!",
								Toast.LENGTH_SHORT).show();
						setReady(true);
					} else if (TextUtils.isEmpty(birth) || "1980-01-01".equals(birth)) {
						Toast.makeText(UserInformationActivity.this, "用户生日信息不能为空!",
								Toast.LENGTH_SHORT).show();
						setReady(true);
					} else {
						showProgress("用户资料信息上传中...");
						RequestManager2 manager2 = RequestManager2
								.getInstance(getApplication());
						JSONObject request = new JSONObject();
						try {
							request.put("id", memberId);
							String nickName = userNameEdit.getText().toString();
							if (!TextUtils.isEmpty(nickName)) {
								request.put("name", nickName);
							}
							request.put("sex", sex);
							request.put("birth", birthText.getText().toString());
							request.put("height", Integer.parseInt(heightText
									.getText().toString()));
							request.put("waist", Integer.parseInt(waistText
									.getText().toString()));
							request.put("weight", Double.parseDouble(weightText
									.getText().toString()));
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						String json = request.toString();
						manager2.updateMemberInfo(json);
					}
				}
			}
		});
	}


	/** The nickname holds 16 characters at most: longer input is cut. */
	private class NameTextWatcher implements TextWatcher {

		/**
		 * Deleting the excess from s fires afterTextChanged again, but the length is then 16, so
		 * it stops after one extra pass. Pasting 20 characters keeps the first 16.
		 */
		NameTextWatcher(UserInformationActivity activity) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(android.text.Editable s) {
			if (s.length() > 16) {
				s.delete(16, s.length());
			}
		}
	}
}
