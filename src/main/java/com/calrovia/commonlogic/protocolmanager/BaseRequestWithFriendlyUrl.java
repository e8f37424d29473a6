/*
 * Resolves a request's URL from a configuration entry keyed by the request name, joining the
 * server base URL with the entry's path. For GET requests (method 0), the data parameters are
 * appended as key/value path segments.
 */
package com.calrovia.commonlogic.protocolmanager;

import com.calrovia.commonlogic.config.UrlConfig;
import com.calrovia.commonlogic.config.UrlConfigManager;
import com.calrovia.commonlogic.config.ServerConfig;
import com.calrovia.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Set;

/**
 * 对BaseRequest具体实现的扩展，增加根据请求名获取Url功能
 *
 */
public abstract class BaseRequestWithFriendlyUrl extends BaseRequest{
	
	/**
	 * 根据请求名查找对应的URL
	 * @see BaseRequest#getUrl()
	 */
	@Override
	public String getUrl() {
		
		// Stays null when no configuration entry exists for the request name.
		String url = null;
		UrlConfig config = UrlConfigManager.getUrlConfig(getmRequestName());
		if (config != null) {
			url = ServerConfig.getServerUrl() + config.getPath();
			//使用GET方法时，构造URL请求
			if(getmMethod() == 0) {
				// Segments follow the map's iteration order.
				Set<String> keys = mDataDict.keySet();
				Iterator<String> iter = keys.iterator();
				StringBuilder sb = new StringBuilder();
				while(iter.hasNext()) {
					String key = iter.next();
					String value = mDataDict.get(key).toString();
					try {
						// URLEncoder writes spaces as '+', so they are swapped for %20; for
						// example, key city with value "New York" adds /city/New%20York. If
						// encoding fails, the raw value is used.
						value = URLEncoder.encode(value, "utf-8").replace("+", "%20");
					} catch (UnsupportedEncodingException e) {
						LogUtils.error(BaseRequestWithFriendlyUrl.class.getSimpleName(), "UnsupportedEncodingException", e);
					}
					sb.append("/").append(key).append("/").append(value);
				}
				url = String.format("%s%s", url, sb.toString()); //URL拼接
			}
		} 
		return url;
	}

}
