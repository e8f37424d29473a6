/*
 * Delivers the splash picked by SplashManager, or an error code from 1 to 4.
 */
package gz.calrovia.weidong.logic.splash.manager;

import gz.calrovia.weidong.logic.splash.dto.SplashDto;

public interface SplashInfoCallback
{
	/**
	 * 准备好显示的闪屏信息
	 */
	void onSplashReady(SplashDto splashDto);

	/**
	 * 错误回调
	 */
	void onFailure(int errorCode);
}
