/*
 * Holds the share and login settings for WeChat, QQ and Weibo, plus logging, native-share, image
 * loader, cache path, retry count and expiry settings. The nested Builder collects values, and
 * each platform setter also switches that platform on. build() then fills in defaults and passes
 * the Builder to the constructor. The constructor copies every Builder field except the Context
 * into this object, which callers read through its getters.
 */
package com.calrovia.share;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.calrovia.share.model.PlatformFactory;
import com.calrovia.share.target.ImageLoader;

import java.io.File;

/**
 * <p>些SDK的配置方法</p>
 */
public class ShareConfig {

	private String appName;

	private String wxAppId;

	private String wxSecretKey;

	private boolean wxSsoEnabled;

	private String qqAppId;

	private String wbAppId;

	private String wbRedirectUrl;

	private String wbScope;

	/**
	 * Keyed by int. A config made through the Builder gets the empty SparseArray the Builder
	 * creates, so this is not null in that case.
	 */
	private SparseArray<PlatformFactory> shareItems;

	/**
	 * Set to true by setWxCredentials whatever values it receives, even null ones.
	 */
	private boolean wxEnabled;

	private boolean qqEnabled;

	private boolean wbEnabled;

	private boolean enableLog;

	private boolean useNativeShare;

	private ImageLoader shareTarget;

	private String cachePath;

	private int retryCount;

	private long expireTime;


	public long getExpireTime() {
		return expireTime;
	}

	public String getAppName() {
		return appName;
	}

	public String getWxAppId() {
		return wxAppId;
	}

	public String getWxSecretKey() {
		return wxSecretKey;
	}

	public boolean isWxSsoEnabled() {
		return wxSsoEnabled;
	}

	public String getQqAppId() {
		return qqAppId;
	}

	public SparseArray<PlatformFactory> getShareItems() {
		return shareItems;
	}

	public boolean isWxEnabled() {
		return wxEnabled;
	}

	public boolean isQqEnabled() {
		return qqEnabled;
	}

	public boolean isEnableLog() {
		return enableLog;
	}

	public ImageLoader getShareTarget() {
		return shareTarget;
	}

	/**
	 * Public, so a Builder can be passed here directly without build(). In that case appName,
	 * cachePath and wbScope keep whatever the Builder held, which is null unless something set
	 * them.
	 */
	public ShareConfig(Builder builder) {
		shareItems = builder.shareItems;
		retryCount = builder.retryCount;
		enableLog = builder.enableLog;
		useNativeShare = builder.useNativeShare;
		appName = builder.appName;
		wxAppId = builder.wxAppId;
		wxSecretKey = builder.wxSecretKey;
		wxSsoEnabled = builder.wxSsoEnabled;
		qqAppId = builder.qqAppId;
		wbAppId = builder.wbAppId;
		wbRedirectUrl = builder.wbRedirectUrl;
		wbScope = builder.wbScope;
		wxEnabled = builder.wxEnabled;
		qqEnabled = builder.qqEnabled;
		wbEnabled = builder.wbEnabled;
		shareTarget = builder.shareTarget;
		cachePath = builder.cachePath;
		expireTime = builder.expireTime;
	}

	@Override
	public String toString() {
		// The label is SocialSdkConfig, not ShareConfig, and the string covers only the app name
		// and the platform credential fields.
		return "SocialSdkConfig{" +
				"appName='" + appName + '\'' +
				", wxAppId='" + wxAppId + '\'' +
				", wxSecretKey='" + wxSecretKey + '\'' +
				", qqAppId='" + qqAppId + '\'' +
				", wbAppId='" + wbAppId + '\'' +
				", wbRedirectUrl='" + wbRedirectUrl + '\'' +
				", wbScope='" + wbScope + '\'' +
				'}';
	}

	public static class Builder {
		private Context context;
		private String appName;

		private String wxAppId;
		private String wxSecretKey;
		private boolean wxSsoEnabled;
		private String qqAppId;
		private String wbAppId;
		private String wbRedirectUrl;
		private String wbScope;
		public ImageLoader shareTarget;
        private String cachePath;

		private int retryCount;

		private SparseArray<PlatformFactory> shareItems;

		private boolean wxEnabled;
		private boolean qqEnabled;
		private boolean wbEnabled;
		private boolean enableLog;
		private boolean useNativeShare;

		public long expireTime;

		/**
		 * The Context is kept only for build(), which uses it to read the app name resource and
		 * the external cache directory.
		 */
		public Builder(Context context) {
			this.context = context;
			shareItems = new SparseArray<>();
		}

		/**
		 * 添加QQ配置
		 *
		 */
		public Builder setQqAppId(String appId) {
			// Marks QQ as enabled even when appId is null or empty.
			this.qqAppId = appId;
			qqEnabled = true;
			return this;
		}

		public Builder setShareTarget(ImageLoader shareTarget) {
			this.shareTarget = shareTarget;
			return this;
		}

		/**
		 * 添加微信配置
		 *
		 * @param useSso 是否开启SSO授权
		 */
		public Builder setWxCredentials(String appId, String secretKey, boolean useSso) {
			// The three values are stored as given, with no checks. Calling this again overwrites
			// all of them.
			wxSsoEnabled = useSso;
			wxSecretKey = secretKey;
			wxAppId = appId;
			wxEnabled = true;
			return this;
		}

		/**
		 * 是否使用SDK内log
		 */
		public Builder setEnableLog(boolean enableLog) {
			this.enableLog = enableLog;
			return this;
		}

		/**
		 * 添加微博配置
		 *
		 */
		public Builder setWbAppId(String appId) {
			// Enables Weibo, with the same no-validation rule as the QQ setter.
			this.wbAppId = appId;
			wbEnabled = true;
			return this;
		}

		public Builder setUseNativeShare(boolean useNativeShare) {
			this.useNativeShare = useNativeShare;
			return this;
		}


		public ShareConfig build() {
			// TextUtils.isEmpty treats null and "" the same, so either one falls back to the
			// app_name string resource.
			if (TextUtils.isEmpty(appName))
				appName = context.getString(R.string.app_name);

			// getExternalCacheDir can return null when external storage is unavailable. The File
			// then has the relative path "LSShare". mkdirs also creates any missing parents and
			// does nothing harmful if the folder already exists.
			File appCacheDir = new File(context.getExternalCacheDir(),"LSShare");
			appCacheDir.mkdirs();

			cachePath = appCacheDir.getAbsolutePath();

			// Each build() call overwrites the Weibo scope with "all".
			wbScope = "all";

			return new ShareConfig(this);
		}
	}
}
