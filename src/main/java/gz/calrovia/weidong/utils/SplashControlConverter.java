/*
 * Turns a SplashDto into a SplashControl that carries the DTO's id and count, the logged-in user's
 * id, and the current time passed through DateUtil.normalizeTime. A null DTO yields null.
 */
package gz.calrovia.weidong.utils;

import com.calrovia.common.DateUtil;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.splash.dto.SplashDto;
import gz.calrovia.weidong.logic.splash.database.module.SplashControl;

/**
 * 时间间隔控制信息，类型转换类
 */
public class SplashControlConverter {

	public static SplashControl toSplashControl(SplashDto dto) {
		if (dto == null) {
			return null;
		}
		long businessId = dto.getId();
		int count = dto.getCount();
		long relatedUserId = CalroviaApplication.getLoginUserId2();
		long normalizeTime = DateUtil.normalizeTime(System.currentTimeMillis());
		SplashControl splashControl = new SplashControl(businessId, count, relatedUserId, normalizeTime);
		return splashControl;
	}

}
