/*
 * Reports what the app may access and what state the device is in. Several checks pair
 * checkPermission, which needs a permission to be both declared in the manifest and granted, with
 * a live probe: a query of SMS, call log or contacts, a GPS provider, or a secure setting. So a
 * granted permission with no data, or with the feature switched off, still yields false.
 * Exceptions are usually printed and turned into false, an empty string or
 * ApplicationStatus.UNKOWN rather than thrown, though checkPermission lets any exception other
 * than NameNotFoundException through. Other helpers cover contact-name lookup, memory and
 * foreground status.
 */
package com.calrovia.ble.tools;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.CallLog;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.calrovia.ble.bean.AppPermissionInfo;
import com.calrovia.ble.bean.constant.ApplicationStatus;
import com.calrovia.ble.business.log.BleReportCentre;
import com.calrovia.ble.business.log.report.ActionEvent;
import com.calrovia.ble.message.NotificationAccessService;
import com.calrovia.ble.message.NotificationService;

import java.util.List;

@SuppressLint("DefaultLocale")
public class PermissionUtils
{
	private static Uri SMS_INBOX = Uri.parse("content://sms/");
	private static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";

	public static AppPermissionInfo getAppPermissions(Context context)
	{
		AppPermissionInfo info = new AppPermissionInfo();
		// 判断service是否运行
		info.setNotifyServiceWorking(isServiceWork(context, NotificationService.class.getName()));
		// 通知获取权限
		info.setEnableReceiveNotify(checkNotifyReceivePermission(context));
		// 通知服务绑定状态
		info.setNotifyServiceBind(NotificationService.isServiceBindSuccess());
		// 辅助服务状态
		info.setAccessServiceWorking(NotificationAccessService.isAccessServiceConnected());
		return info;
	}

	public static boolean checkPhoneLocationPermission(Context context)
	{
		try
		{
			// Needs the permission granted and the GPS provider switched on; location from the
			// network alone yields false.
			if (!checkPermission(context, "android.permission.ACCESS_FINE_LOCATION"))
			{
				return false;
			}

			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
			if (gps_enabled)
			{
				return true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return false;
	}

	public static boolean checkReadSmsPermission(Context context)
	{
		try
		{
			// Both READ_SMS and RECEIVE_SMS must be declared and granted before the provider is
			// queried.
			if (!checkPermission(context, "android.permission.READ_SMS"))
			{
				return false;
			}
			if (!checkPermission(context, "android.permission.RECEIVE_SMS"))
			{
				return false;
			}
			ContentResolver resolver = context.getContentResolver();
			if (resolver == null)
				return false;
			String[] projection = new String[] { "_id", "address", "person", "body", "date", "type", };
			// The query only proves access; an empty SMS store yields false even when both
			// permissions are granted.
			Cursor cursor = resolver.query(SMS_INBOX, projection, null, null, "date desc");
			if (cursor == null)
				return false;// 没有短信权限
			// 判断是否有数据
			boolean hasSms = (cursor.getCount() > 0);
			if (hasSms)
			{
				cursor.close();
				return true;
			}
			else
			{
				cursor.close();
				return false;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;

	}

	public static boolean checkPhoneStatePermission(Context context)
	{
		try
		{
			if (!checkPermission(context, "android.permission.READ_PHONE_STATE"))
			{
				return false;
			}

			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId is read to prove access, and any exception it throws is caught below and
			// yields false.
			String deviceId = tm.getDeviceId();

			return isDeviceIdValid(deviceId);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	public static boolean checkReadCalllogPermission(Context context)
	{
		try
		{
			if (!checkPermission(context, "android.permission.READ_CALL_LOG"))
			{
				return false;
			}

			ContentResolver resolver = context.getContentResolver();
			if (resolver == null)
			{
				return false;
			}
			String[] projection = new String[] { CallLog.Calls._ID, CallLog.Calls.NUMBER };
			// The selection keeps rows whose number compares above 0, and at least one such row is
			// needed for true.
			Cursor cursor = resolver.query(CallLog.Calls.CONTENT_URI, projection, CallLog.Calls.NUMBER + " >0", null, CallLog.Calls.DEFAULT_SORT_ORDER);
			if (cursor == null)
			{// cursor为null时，可能是因为该系统版本没有该字段，也可能是因为没有通信日志的权限
				return false;
			}
			if (cursor.getCount() > 0)
			{
				cursor.close();
				return true;
			}
			else
			{
				cursor.close();
				return false;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	public static boolean checkReadContactsPermission(Context context)
	{
		try
		{
			if (!checkPermission(context, "android.permission.READ_CONTACTS"))
			{
				return false;
			}
			ContentResolver resolver = context.getContentResolver();
			if (resolver == null)
				return false;
			String[] projection = new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME };
			// An unfiltered query of all contacts, so an empty address book reports false.
			Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, projection, null, null, null);
			if (cursor == null)
				return false;
			if (cursor.getCount() > 0)
			{
				cursor.close();
				return true;
			}
			else
			{
				cursor.close();
				return false;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	public static boolean isServiceWork(Context context, String className)
	{
		if (context == null || className == null)
			return false;
		try
		{
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Integer.MAX_VALUE asks for every running service, and each entry's class name is
			// compared with the full name passed in.
			List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
			// A null or empty list means nothing can be matched, so the result is false.
			if (serviceList == null || serviceList.size() <= 0)
			{
				return false;
			}
			for (ActivityManager.RunningServiceInfo runningServiceInfo : serviceList)
			{
				if (runningServiceInfo.service.getClassName().toString().equals(className))
				{
					return true;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	public static boolean checkNotifyReceivePermission(Context context)
	{
		if (context == null)
			return false;
		ContentResolver contentResolver = context.getContentResolver();
		String pkgName = context.getPackageName();
		// A missing resolver or package name yields false before the setting is read.
		if (contentResolver == null || pkgName == null)
			return false;
		try
		{
			if (pkgName == null || pkgName.length() == 0)
				return false;
			// The setting lists the enabled notification listener components; a substring match on
			// the package name counts as enabled.
			String flat = Settings.Secure.getString(contentResolver, ENABLED_NOTIFICATION_LISTENERS);
			if (TextUtils.isEmpty(flat) || !flat.contains(pkgName))
				return false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public static boolean isNotificationListenerServiceWorking(Context context)
	{
		// True only when the service is running and also reports a successful bind.
		return isServiceWork(context, NotificationService.class.getName()) && NotificationService.isServiceBindSuccess();
	}

	public static boolean checkPermission(Context context, String permission)
	{
		try
		{
			if (context == null || context.getPackageManager() == null || context.getPackageName() == null || permission == null)
			{
				return false;
			}
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
			// The permission must appear in the manifest list, matched ignoring case, and be
			// granted by PackageManager; a permission that is not declared yields false without
			// asking.
			String[] permissions = pi.requestedPermissions; // 得到该应用所有权限字符串数组
			if (permissions == null || permissions.length == 0)
			{
				return false;
			}
			for (String p : permissions)
			{
				if (permission.equalsIgnoreCase(p))
				{
					if (pm.checkPermission(p, context.getPackageName()) == PackageManager.PERMISSION_GRANTED)
					{
						return true;
					}
				}
			}

			return false;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * 检查无障碍服务是否开启
	 */
	public static boolean isAccessibilitySettingsOn(Context context)
	{
		if (context == null || context.getPackageManager() == null || context.getPackageName() == null)
			return false;
		int accessibilityEnabled = 0;
		try
		{
			// Builds the "<package>/<canonical class name>" entry that the enabled-services
			// setting lists; entries are split on ':' and compared ignoring case.
			String service = context.getPackageName() + "/" + NotificationAccessService.class.getCanonicalName();
			// getInt throws when the setting is absent, and the catch below then reports the
			// service as off.
			accessibilityEnabled = Settings.Secure.getInt(context.getApplicationContext().getContentResolver(), android.provider.Settings.Secure.ACCESSIBILITY_ENABLED);
			TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');
			// Accessibility must be switched on as a whole (value 1) before the per-service list
			// is searched.
			if (accessibilityEnabled == 1)
			{
				String settingValue = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
				if (settingValue == null)
					return false;
				mStringColonSplitter.setString(settingValue);
				while (mStringColonSplitter.hasNext())
				{
					String accessibilityService = mStringColonSplitter.next();

					if (accessibilityService.equalsIgnoreCase(service))
					{
						return true;
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false; // 有错误则默认为辅助服务未打开
		}
		return false;
	}

	public static ApplicationStatus isAppOnForeground(Context context)
	{
		try
		{
			if (context == null)
				return ApplicationStatus.UNKOWN;
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			String packageName = context.getPackageName();
			// A null or empty process list gives UNKOWN rather than BACKGROUND, since nothing
			// could be checked.
			List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
			if (appProcesses == null || appProcesses.size() == 0)
				return ApplicationStatus.UNKOWN;
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses)
			{
				// Only a process named exactly as the package counts, and only at
				// IMPORTANCE_FOREGROUND; any other case falls through to BACKGROUND.
				if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
				{
					return ApplicationStatus.FOREGROUND;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return ApplicationStatus.UNKOWN;
		}

		return ApplicationStatus.BACKGROUND;
	}

	public static String getApplicationStatus(Context context)
	{
		return isAppOnForeground(context).toString().toLowerCase();
	}

	public static String getContactNameByNumber(Context context, String number)
	{
		// context must be non-null, because it is used before any try block.
		ContentResolver resolver = context.getContentResolver();
		String[] project = new String[] { ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME };
		Cursor cursor = null;
		String ret = "";
		try
		{
			// 根据号码查询联系人
			cursor = resolver.query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)), project, null, null, null);
		}
		catch (Exception e)
		{
			// If the PhoneLookup query throws, the legacy Contacts.Phones filter is tried with the
			// same projection; if that fails too, cursor stays null and "" is returned.
			e.printStackTrace();
			try
			{
				// 使用旧版接口根据号码查询联系人
				cursor = resolver.query(Uri.withAppendedPath(Contacts.Phones.CONTENT_FILTER_URL, Uri.encode(number)), project, null, null, null);
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}
		}
		if (cursor != null)
		{
			if (cursor.getCount() > 0)
			{
				// Column 1 of the projection is DISPLAY_NAME, and only the first matching row is
				// used.
				if (cursor.moveToFirst())
					ret = cursor.getString(1);
			}
			// The cursor is closed whenever one was obtained, with or without a match.
			cursor.close();
			cursor = null;
		}
		Log.e(CommonlyUtils.class.getName(), "getContactNameByNumber--end--ret:" + ret);
		return ret;
	}

	/**
	 * 获取可用内存
	 */
	@SuppressLint("NewApi")
	public static String getAvailableMemory(Context ctx)
	{
		try
		{
			if (ctx == null)
				return "";
			ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			// availMem is divided by 1024*1024 as a long before the cast, so the MB figure loses
			// its fraction: 1,610,612,736 bytes gives "1536.0 M", and with totalMem 4,294,967,296
			// the share is 37.5%.
			am.getMemoryInfo(mi);
			// mi.availMem 为当前系统的可用内存，除以1048576换算为M
			return "available memory=" + (double) (mi.availMem / (1024 * 1024)) + " M ; " + 100.0 * (double) mi.availMem / (double) mi.totalMem + "%";
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return "failed to get available memory,has exception...";
		}

	}

	public static boolean isGpsStatusEnable(Context context)
	{
		if (context == null)
			return false;
		try
		{
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// Checks only the GPS provider setting, with no permission check.
			boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
			if (gps_enabled)
			{
				return true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return false;
	}
	public static boolean isFineLocationEnable(Context ctx)
	{

		boolean locationEnable = false;
		try
		{
			locationEnable = PermissionUtils.checkPermission(ctx, "android.permission.ACCESS_FINE_LOCATION");
		}
		catch (Exception e)
		{
			String exptMsg = "failed to get fine location permission,has exception:" + e.toString();
			// Exceptions escaping checkPermission are reported as a Program_Exception event before
			// false is returned.
			BleReportCentre.getInstance().addActionEventLog(null, ActionEvent.Program_Exception, true, exptMsg, null);
			e.printStackTrace();
			return false;
		}
		if (!locationEnable)
			return false;
		return true;
	}

	public static String getLocationPermissionInfo(Context ctx)
	{
		// On API 23 and above this returns e.g. "gpsStatus=true; locationPermission=false"; below
		// that it returns the four-letter string "null", not a null reference.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			return "gpsStatus=" + isGpsStatusEnable(ctx) + "; locationPermission=" + isFineLocationEnable(ctx);
		}
		return "null";

	}

	/**
	 * 不能全部为 0
	 */
	private static boolean isDeviceIdValid(String deviceId)
	{
		if (deviceId == null || deviceId.length() == 0)
		{
			return false;
		}
		char[] arr = deviceId.toCharArray();
		int len = arr.length;
		int ct = 0;
		for (char c : arr)
		{
			if (c == '0')
			{
				ct++;
			}
		}

		// "0000" counts 4 zeros out of 4 characters and is rejected, while "0001" counts 3 out of
		// 4 and is accepted.
		return ct == len ? false : true;
	}

}
