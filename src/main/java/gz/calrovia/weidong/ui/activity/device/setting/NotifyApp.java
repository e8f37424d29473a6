/*
 * Models one app whose notifications can be forwarded to the watch: a display name, a reminder
 * type, a package name and an enabled flag. Static helpers build the list of apps to offer for a
 * device, test whether a package is installed, and map a package to a known message type.
 * `scanInstalledPackages` fills a shared static list of user apps and mail-like system apps.
 */
package gz.calrovia.weidong.ui.activity.device.setting;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.calrovia.ble.bean.constant.MessageType;
import com.calrovia.ble.message.common.NotiyMessageUtils;
import com.calrovia.component.devicemanager.bean.devicesetting.MessageReminderCfg;
import com.calrovia.component.devicemanager.constant.LSEMsgReminderAlertType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.convert.ObjectConvertTools;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.device.manage.SportDeviceManagee;

import java.util.ArrayList;
import java.util.List;

public class NotifyApp {

	private String name; // 应用名称

	private LSEMsgReminderAlertType type;

	private String packageName;

	private boolean enabled; // 是否已启用

	/**
	 * Shared static list; `scanInstalledPackages` clears it and refills it on each call.
	 */
	public static List<PackageInfo> installedPackages = new ArrayList<>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}


	public LSEMsgReminderAlertType getType() {
		return type;
	}

	public void setType(LSEMsgReminderAlertType type) {
		this.type = type;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public static List<NotifyApp> getAvailableApps(Device device) {
		if (null != device) {
			// Loads the device's stored reminder config before the list is built; the list items
			// themselves take no settings from it.
			ObjectConvertTools.loadMessageReminderCfg(device.getId());
		}
		List<NotifyApp> apps = new ArrayList<>();
		// The two branches apply opposite rules. While the app is running, WeChat and QQ are
		// always listed and the others only if installed. Otherwise WeChat and QQ need to be
		// installed and the rest are always listed. SEWELLNESS is left out for M5-series devices
		// in both branches.
		if (CalroviaApplication.isAppRunning()){
			apps.add(createApp(LSEMsgReminderAlertType.WECHAT, getResString(R.string.wechat), "com.tencent.mm"));
			apps.add(createApp(LSEMsgReminderAlertType.QQ, getResString(R.string.app_qq), "com.tencent.mobileqq"));
			if (isPackageInstalled("com.facebook.katana"))
				apps.add(createApp(LSEMsgReminderAlertType.FACEBOOK, getResString(R.string.app_facebook), "com.facebook.katana"));
			if (isPackageInstalled("com.twitter.android"))
				apps.add(createApp(LSEMsgReminderAlertType.TWITTER, getResString(R.string.app_twitter), "com.twitter.android"));
			if (isPackageInstalled("jp.naver.line.android"))
				apps.add(createApp(LSEMsgReminderAlertType.LINE, getResString(R.string.app_line), "jp.naver.line.android"));
			if (isPackageInstalled("com.google.android.gm"))
				apps.add(createApp(LSEMsgReminderAlertType.GMAIL, getResString(R.string.app_gmail), "com.google.android.gm"));
			if (isPackageInstalled("com.kakao.talk"))
				apps.add(createApp(LSEMsgReminderAlertType.KAKAOTALK, getResString(R.string.app_kakao), "com.kakao.talk"));
			if (isPackageInstalled("com.sewellness.android") && !SportDeviceManagee.isM5Series(device))
				apps.add(createApp(LSEMsgReminderAlertType.SEWELLNESS, getResString(R.string.app_sewellness), "com.sewellness.android"));
			if (isPackageInstalled("com.whatsapp"))
				apps.add(createApp(LSEMsgReminderAlertType.WHATSAPP, getResString(R.string.app_whatsapp), "com.whatsapp"));
		} else {
			if (isPackageInstalled("com.tencent.mm")){
				apps.add(createApp(LSEMsgReminderAlertType.WECHAT, getResString(R.string.wechat), "com.tencent.mm"));
			}


			if (isPackageInstalled("com.tencent.mobileqq")) {
				NotifyApp qq = createApp(LSEMsgReminderAlertType.QQ, getResString(R.string.app_qq), "com.tencent.mobileqq");
				apps.add(withConfig(qq, null));
			}

			NotifyApp facebook = createApp(LSEMsgReminderAlertType.FACEBOOK, getResString(R.string.app_facebook), "com.facebook.katana");
			apps.add(withConfig(facebook, null));

			NotifyApp twitter = createApp(LSEMsgReminderAlertType.TWITTER, getResString(R.string.app_twitter), "com.twitter.android");
			apps.add(withConfig(twitter, null));

			NotifyApp line = createApp(LSEMsgReminderAlertType.LINE, getResString(R.string.app_line), "jp.naver.line.android");
			apps.add(withConfig(line, null));

			NotifyApp gmail = createApp(LSEMsgReminderAlertType.GMAIL, getResString(R.string.app_gmail), "com.google.android.gm");
			apps.add(withConfig(gmail, null));

			NotifyApp kakao = createApp(LSEMsgReminderAlertType.KAKAOTALK, getResString(R.string.app_kakao), "com.kakao.talk");
			apps.add(withConfig(kakao, null));

			if (!SportDeviceManagee.isM5Series(device)){
				NotifyApp sewellness = createApp(LSEMsgReminderAlertType.SEWELLNESS, getResString(R.string.app_sewellness), "com.sewellness.android");
				apps.add(withConfig(sewellness, null));
			}


			NotifyApp whatsapp = createApp(LSEMsgReminderAlertType.WHATSAPP, getResString(R.string.app_whatsapp), "com.whatsapp");
			apps.add(withConfig(whatsapp, null));
		}

		return apps;
	}
	/**
	 * Any `NameNotFoundException` counts as not installed; a null application context or package
	 * name also gives false.
	 */
	static private boolean isPackageInstalled(String packageName) {
		Context context = ApplicationHolder.getApplication();
		if (context == null || packageName == null) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(packageName, 256);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * True for any package that `NotiyMessageUtils` maps to a type other than `OTHER`.
	 */
	public static boolean isNotifyPackage(String packageName){
		MessageType messageType = NotiyMessageUtils.getMessageTypeFromPackageName(
				packageName);
		if (MessageType.OTHER != messageType) {
			return true;
		}
		return false;
	}
	private static String getResString(int id) {
		return CalroviaApplication.getInstance().getString(id);
	}

	@Deprecated
	private static NotifyApp withConfig(NotifyApp notifyApp, MessageReminderCfg msgPushCfg) {
		return notifyApp;
	}
	private static NotifyApp createApp(LSEMsgReminderAlertType type, String name, String packageName){
		NotifyApp notifyApp = new NotifyApp();
		notifyApp.setType(type);
		notifyApp.setName(name);
		notifyApp.setPackageName(packageName);
		return notifyApp;
	}

	public static void scanInstalledPackages() {
		installedPackages.clear();
		PackageManager packageManager = CalroviaApplication.getInstance()
				.getPackageManager();
		List<PackageInfo> packages = packageManager.getInstalledPackages(0);
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = packages.get(i);
			// Packages without a name are skipped before their application info is examined.
			if (packageInfo == null || TextUtils.isEmpty(packageInfo.packageName)) {
				continue;
			}
			// Every non-system package is kept; a system package is kept only when its label
			// suggests a mail app.
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				installedPackages.add(packageInfo);
			} else {
				String appName = (String) packageInfo.applicationInfo.loadLabel(packageManager);
				if (TextUtils.isEmpty(appName)){
					continue;
				}
				// The check is case-sensitive: "Email" and "Gmail" match "mail", but a label
				// spelled "Mail" with a capital M matches only if it contains one of the Chinese
				// words.
				if (appName.contains("邮件")
						|| appName.contains("邮箱")
						|| appName.contains("mail")) {
					installedPackages.add(packageInfo);
				}
			}
		}
	}
}
