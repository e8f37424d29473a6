/*
 * Builds the upload request for a batch of events. The constructor marks the request method 1,
 * converts the reports to a JSON array, stamps the current time with a hashed checksum, and adds a
 * common-parameters object taken from the init bean. getUrl then extends the base URL with the
 * bean's extra query text, the app type unless it is already present, and a fresh request id. Both
 * the constructor and getUrl skip the bean-derived parts when the bean is null.
 */
package com.calrovia.commonlogic.lsreport.protocol;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calrovia.app.AppInfo;
import com.calrovia.commonlogic.lsreport.module.EventReport;
import com.calrovia.commonlogic.lsreport.module.LSReportInitBean;
import com.calrovia.commonlogic.protocolmanager.BaseRequest;
import com.calrovia.utils.DateUtils;
import com.calrovia.utils.HashUtils;
import com.calrovia.sdk.account.util.RequestIdUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <p>
 * 上报请求
 * </p>
 * 
 * <br>
 */
@NBSInstrumented
public class EventReportRequest extends BaseRequest {

	/**
	 * Must be non-null, since the constructor iterates over it; null elements inside it are
	 * skipped.
	 */
	private List<EventReport> reports;
	
	private long timestamp = 0;

	/**
	 * Appended to the timestamp text before hashing to form the checksum field.
	 */
	private String key = "YOUR_CHECKSUM_KEY";
	
	private LSReportInitBean mLSReportInitBean = null;
	
	public EventReportRequest(List<EventReport> reports,LSReportInitBean lSReportInitBean) {
		setmMethod(1);
		this.reports = reports;
		// Read once, so the timestamp field and the checksum come from the same value.
		this.timestamp = DateUtils.getCurrentTimestamp();
		mLSReportInitBean = lSReportInitBean;
		addValue("events", reportToNewJSon());
		addValue("timestamp", timestamp);
		// Concatenation turns the long into decimal text first; for example, timestamp
		// 1700000000000 hashes the string "1700000000000" followed by the key.
		addValue("checksum", HashUtils.hash(timestamp + key));
		addCommonParams(mLSReportInitBean);
	}
	 
	

	public List<EventReport> getReports() {
		return reports;
	}

	/**
	 * Each element becomes an object with eventID and timestamp, plus data only when the payload
	 * is non-null. If the payload fails to parse as a JSON object, the exception is printed and
	 * that event is left out, because the put into the array comes after the parse in the same
	 * try.
	 */
	public JSONArray reportToNewJSon() {
		JSONArray array = new JSONArray();
		for (int i = 0; i < reports.size(); i++) {
			EventReport report = reports.get(i);
			if (report != null) {
				JSONObject object = new JSONObject();
				try {
					object.put("eventID", report.getEventID());
					object.put("timestamp", report.getTimestamp());
					if (report.getData() != null  ) {
						object.put("data", NBSJSONObjectInstrumentation.init((report.getData())));
					}
					array.put(object);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return array;
	}

	@Override
	public String getUrl() {
		// With base URL B, append text "?x=1" and app type 3, the result is
		// B?x=1&appType=3&requestId=<new id>; with empty append text it is
		// B?appType=3&requestId=<new id>. Without a bean, B is returned unchanged.
		StringBuffer buffer = new StringBuffer();
		buffer.append(super.getUrl());
		if (mLSReportInitBean != null) {
			String appendParams = mLSReportInitBean.getUrlAppendParams();
			if (!TextUtils.isEmpty(appendParams)) {
				buffer.append(appendParams);
				buffer.append("&");
			} else {
				buffer.append("?");
			}
			//url中已有appType 参数，则不处理
			if (buffer.indexOf("appType=", 0) < 0) {
				buffer.append("appType=");
				buffer.append(mLSReportInitBean.getAppType());
				buffer.append("&");
				
			}
			buffer.append("requestId=");
			// A new id is generated on every call, so two calls give different URLs.
			buffer.append(RequestIdUtils.generateRequestId());
			
		}
		
		return buffer.toString();
	}
	
	@Override 
	protected String requestName() {
		return getClass().getSimpleName();
	}
	
	/**
	 * Country and language fall back to the default Locale when the bean leaves them empty, and
	 * are omitted only if that fallback is empty too; city and city code are omitted when empty.
	 * The map is serialized with fastjson and re-parsed into an org.json object; a parse failure
	 * is printed and no commons value is added.
	 */
	private void addCommonParams(LSReportInitBean bean) {
		if (bean != null) {
			HashMap<String,Object> maps = new HashMap<String,Object>();
			maps.put("appType", bean.getAppType());
			maps.put("systemType", 2);
			maps.put("version", AppInfo.getVersion());
			maps.put("osversion", AppInfo.getOsVersion());
			maps.put("platform", "android");
			maps.put("devicemodel", android.os.Build.MODEL);
			String country = bean.getOsCountry();
			String osCountry = TextUtils.isEmpty(country) ? Locale.getDefault().getCountry() : country;
			if (!TextUtils.isEmpty(osCountry)) {
				maps.put("os_country", osCountry);
			}
			String lang = bean.getOslangs();
			String osLang = TextUtils.isEmpty(lang) ? Locale.getDefault().getLanguage() : lang;
			if (!TextUtils.isEmpty(osLang)) {
				maps.put("os_langs", osLang);
			}
			maps.put("promotion_channel", AppInfo.getPromotionChannel());
			String city = bean.getLocalCity();
			if (!TextUtils.isEmpty(city)) {
				maps.put("city", city);
			}
			String cityCode = bean.getCityCode();
			if (!TextUtils.isEmpty(cityCode)) {
				maps.put("cityCode", cityCode);
			}
			try {
				addValue("commons", NBSJSONObjectInstrumentation.init((JSON.toJSONString(maps))));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		
	}

}
