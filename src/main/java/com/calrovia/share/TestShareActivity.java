/*
 * A test screen for the sharing and login calls. onCreate sets up a listener that turns share
 * results into toasts, creates the share panel and asks for storage permission, and the activity
 * closes if the first permission is refused. onClick builds new content on each click and chooses
 * by view id between the panel, a direct share, or one of three logins.
 */
package com.calrovia.share;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Toast;

import com.calrovia.share.listener.ShareCallback;
import com.calrovia.share.listener.StateListener;
import com.calrovia.share.manager.LSLoginManager;
import com.calrovia.share.manager.LSShareManager;
import com.calrovia.share.param.LoginResult;
import com.calrovia.share.param.ShareContent;
import com.calrovia.share.param.ShareError;
import com.calrovia.share.param.ShareResult;
import com.calrovia.share.platform.weibo.PopupPanel;

public class TestShareActivity extends Activity {


	/**
	 * Both permissions are requested together under request code 100.
	 */
	private static String[] storagePermissions = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};

	/**
	 * Checks only the write permission. If it is already granted, nothing is asked. Any exception
	 * is printed and then ignored.
	 */
	public static void requestStoragePermission(Activity activity) {
		try {
			int permission = ActivityCompat.checkSelfPermission(activity,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (permission != PackageManager.PERMISSION_GRANTED) {
				// We don't have permission so prompt the user
				ActivityCompat.requestPermissions(
						activity,
						storagePermissions,
						100
				);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private StateListener shareListener;
	private PopupPanel launcher;
	/**
	 * Only resultType 2 shows a toast. Any other login result is ignored.
	 */
	private ShareCallback loginListener = new ShareCallback() {

		@Override
		public void onShare(Activity activity, LoginResult loginResult) {
			// 2: login succeeded
			if (loginResult.resultType == 2) {
				showToast("登录成功");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_share);
		shareListener = new StateListener() {

			@Override
			public void onState(Activity runningActivity, ShareResult result) {
				// 1: error, 2: success, 3: cancelled
				switch (result.resultType) {
					case 1:
						ShareError error = result.error;
						showToast("分享失败  " + error.toString());
						break;
					case 2:
						// requestCode is checked before target, so a result with requestCode 307
						// and target 308 shows the screenshot toast. Result types other than 1, 2
						// or 3 show no toast.
						if (result.requestCode == 307) {
							showToast("分享截图成功" + result.message);
						} else if (result.target == 308) {
							showToast("复制链接成功");
						} else if (result.target == 309){
							showToast(result.message);
						} else {
							showToast("分享成功");
						}
						break;

					case 3:
						showToast("分享取消");
						break;
				}
			}
		};

		launcher = new PopupPanel(this);
		// Runs on every onCreate, including re-creation after a rotation.
		requestStoragePermission(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// requestCode is not checked, and only the first grant result counts. An empty array, as
		// from a cancelled request, also closes the activity.
		if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
			finish();
		}
	}


	private void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}


	public void onClick(View view) {
		// A new ShareContent is built on each click, so settings made for one button never carry
		// over to the next.
		ShareContent content = ShareContent.create("分享", "eage");
		content.setImagePath("http://www.baidu.com");
		int id = view.getId();
		if (id == R.id.tv_wb) {
			// The panel offers only the two listed share targets.
			launcher.showForTypes(content, shareListener, 302, 306);
		} else if (id == R.id.tv_qq) {
			content.setType(2);
			content.setWebUrl("/storage/emulated/0/Pictures/1573721433408.png");
			// This bypasses the panel and shares with target 300 at once, using content type 2.
			LSShareManager.share(300, content, shareListener);
		} else if (id == R.id.tv_screenShot) {
			// Sets the layout to capture, then lets the panel show its default target list.
			content.setView(findViewById(R.id.layout_content));
			launcher.showDefault(content, shareListener);
		} else if (id == R.id.login_qq) {
			// The three logins differ only in their code (400, 401, 402) and share one listener.
			LSLoginManager.login(400, loginListener);
		} else if (id == R.id.login_wx) {
			LSLoginManager.login(401, loginListener);
		} else if (id == R.id.login_wb) {
			LSLoginManager.login(402, loginListener);
		}
	}

}
