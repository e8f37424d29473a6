/*
 * Request whose only added parameter is the given token, sent under the key "token".
 */
package gz.calrovia.weidong.logic.file.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class FileRefreshTokenRequest extends BaseAppRequest {

	public FileRefreshTokenRequest(String token) {
		super();
		addValue("token", token);
	}
}
