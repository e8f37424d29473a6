/*
 * Reads the upload reply's code and msg after the base parsing and stores them as the result code
 * and message. Any exception while reading the body, such as text that is not a JSON object, sets
 * the code to 1000 and leaves the message as it was.
 */
package com.calrovia.commonlogic.lsreport.protocol;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.commonlogic.protocolmanager.BaseResponse;

/**
 * 
 * <p>
 * 上报数据的解析
 * </p>
 * 
 * <br>
 */
public class EventReportResponse extends BaseResponse{
	@Override
	public void parse() throws ProtocolException {
		super.parse();
		try {
			JSONObject jsonObject = JSON.parseObject(dataBufferToString());
			int code = jsonObject.getIntValue("code");
			String msg  = jsonObject.getString("msg");
			setmRet(code);
			setmMsg(msg);
		} catch (Exception e) {
			setmRet(1000);
			
		}
	}

}
