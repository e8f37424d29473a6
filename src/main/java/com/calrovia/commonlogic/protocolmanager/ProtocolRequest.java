/*
 * Base class for a protocol request: it collects body values in mDataDict, query parameters in
 * mUrlParams and headers in mHeader. It turns them into a JSON body, an encoded query string or a
 * "&key=value" string. The URL and the response name come from the ProtocolInfo registered under
 * the request name, which each subclass supplies through requestName(). A logic manager stamps its
 * operation id and ServerDelegate on the request before sending, so a result can be routed back by
 * reading them from the request.
 */
package com.calrovia.commonlogic.protocolmanager;

import android.text.TextUtils;

import com.calrovia.common.NumberUtil;
import com.calrovia.commonlogic.config.ProtocolConfig;
import com.calrovia.commonlogic.config.ProtocolInfo;
import com.calrovia.commonlogic.config.ProtocolInfoLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ProtocolRequest {
    /**
     * HTTP 请求Get
     */
    final protected static int HTTP_GET = 0;
    /**
     * HTTP 请求Post
     */
    final protected static int HTTP_POST = 1;

    public static final String PROTOCOL_CHARSET = "utf-8";
    /**
     * Evaluates to "application/json; charset=utf-8".
     */
    public static final String CONTENT_TYPE_JSON = String.format("application/json; charset=%s", PROTOCOL_CHARSET);

    /**
     * Marker values for mContentType; unlike CONTENT_TYPE_JSON they are not MIME strings.
     */
    public static final String CONTENT_TYPE_UPLOAD_FILE = "content_type_upload_file";
    public static final String CONTENT_TYPE_DOWNLOAD_FILE = "content_type_download_file";

    /**
     * Every request is JSON unless a subclass assigns another value; there is no setter.
     */
    protected String mContentType = CONTENT_TYPE_JSON;

    /**
     * 数据内容
     */
    protected Map<String, Object> mDataDict = new HashMap<String, Object>();
    /**
     * request所有的参数
     */
    protected Map<String, String> mUrlParams = new HashMap<String, String>();
    /**
     * request请求头
     */
    protected Map<String, String> mHeader = new HashMap<String, String>();

    /**
     * 请求方法
     */
    protected int mMethod = HTTP_GET;

    /**
     * 请求id
     */
    protected int mRequestID = INVALID_REQUEST_ID;

    /**
     * 请求的名字
     */
    protected String mRequestName;
    /**
     * 委托对象
     */
    protected ServerDelegate mDelegate;
    /**
     * 操作id
     */
    protected long mOperationId;

    /**
     * 发送请求的时间
     */
    private long sendTime;

    public ProtocolRequest() {
        super();
        // requestName() runs inside this constructor, before a subclass's own field initializers
        // and constructor body, so it cannot rely on subclass instance fields.
        setmRequestName(requestName());
    }

    /**
     * 获取发送请求的时间
     *
     * @return
     */
    public long getSendTime() {
        return sendTime;
    }

    public ProtocolRequest setSendTime(long sendTime) {
        this.sendTime = sendTime;
        return this;
    }

    public String getContentType() {
        return mContentType;
    }

    public void addHeader(String key, String value) {
        mHeader.put(key, value);
    }

    public void addHeaders(Map<String, String> headers) {
        mHeader.putAll(headers);
    }

    public void removeHeader(String key) {
        mHeader.remove(key);
    }

    public Map<String, String> getHeaders() {
        // Returns the live map, not a copy, so changes made by the caller apply to this request.
        return mHeader;
    }

    public String getUrl() {
        ProtocolInfo protocolInfo = ProtocolInfoLoader.getProtocolInfo(getmRequestName());
        if (protocolInfo != null) {
            // The domain and path are joined directly, with no "/" added between them; null comes
            // back when no ProtocolInfo is registered under the request name.
            return getUrlDomain() + protocolInfo.getPath();
        } else {
            return null;
        }
    }

    public void addUrlParams(String key, String value) {
        mUrlParams.put(key, value);
    }

    // 返回URL的访问域名
    public String getUrlDomain() {
        return ProtocolConfig.getUrlDomain();
    }

    public String getResponseName() {
        ProtocolInfo protocolInfo = ProtocolInfoLoader.getProtocolInfo(getmRequestName());
        if (protocolInfo != null) {
            return protocolInfo.getResponseName();
        } else {
            return null;
        }
    }

    public int getmMethod() {
        return mMethod;
    }

    public void setmMethod(int mMethod) {
        this.mMethod = mMethod;
    }

    /**
     * 需要给出请求对应的名字,在子类中实现即可
     */
    protected abstract String requestName();

    public String getmRequestName() {
        return mRequestName;
    }

    public void setmRequestName(String mRequestName) {
        this.mRequestName = mRequestName;
    }

    public int getmRequestID() {
        return mRequestID;
    }

    public void setmRequestID(int mRequestID) {
        this.mRequestID = mRequestID;
    }

    public Map<String, Object> getmDataDict() {
        return mDataDict;
    }

    public void setmDataDict(Map<String, Object> mDataDict) {
        this.mDataDict = mDataDict;
    }

    public ServerDelegate getmDelegate() {
        return mDelegate;
    }

    public void setmDelegate(ServerDelegate mDelegate) {
        this.mDelegate = mDelegate;
    }

    /**
     * 字符串对象字典
     */
    public void addStringValue(String key, String value) {
        // Null keys and null values are both ignored, so an existing entry is never overwritten
        // with null here.
        if (key == null || value == null) {
            return;
        }
        mDataDict.put(key, value);
    }

    public void addValue(String key, Object value) {
        if (key == null || value == null) {
            return;
        }
        mDataDict.put(key, value);
    }

    /**
     * 整形字典
     */
    public void addIntValue(String key, int value) {
        // Only the key is checked; the primitive is boxed to Integer.
        if (key == null) {
            return;
        }
        mDataDict.put(key, value);
    }

    /**
     * 长整型字典
     */
    public void addLongValue(String key, Long value) {
        // Only the key is checked, so a null Long is stored as a null entry.
        if (key == null) {
            return;
        }
        mDataDict.put(key, value);

    }

    /**
     * 小数字典
     */
    public void addDoubleValue(String key, double value) {
        if (key == null) {
            return;
        }
        mDataDict.put(key, value);

    }

    /**
     * 布尔字典
     */
    public void addBoolValue(String key, boolean value) {
        if (key == null) {
            return;
        }
        mDataDict.put(key, value);

    }

    /**
     * 字典对象
     */
    public void addDictonaryValue(Map<String, Object> value) {
        if (value == null) {
            return;
        }
        // putAll throws UnsupportedOperationException when setmDataDict installed an unmodifiable
        // map; the error is printed and no value is added.
        try {
            mDataDict.putAll(value);
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();

        }
    }

    public String getStringValueForKey(String key) {
        if (key != null && mDataDict.get(key) != null) {
            // A missing or null value gives null.
            return mDataDict.get(key).toString();
        }
        return null;
    }

    public long getLongValueForKey(String key) {
        if (key != null && mDataDict.get(key) != null) {
            // Parses the value's string form, with 0L passed as the fallback for text that does
            // not parse. A missing or null value gives 0L.
            return NumberUtil.parseLongOrDefault(mDataDict.get(key).toString(), 0L);
        }
        return 0L;
    }

    public int getIntValueForKey(String key) {
        if (key != null && mDataDict.get(key) != null) {
            // Same pattern as getLongValueForKey with int parsing: the stored value's toString()
            // is parsed with 0 as the fallback passed in, and a missing key or null value gives 0.
            return NumberUtil.parseIntOrDefault(mDataDict.get(key).toString(), 0);
        }
        return 0;
    }

    public long getmOperationId() {
        return mOperationId;
    }

    public void setmOperationId(long mOperationId) {
        this.mOperationId = mOperationId;
    }

    /**
     * 假如mDataDict为空,输出的结果为“{}”
     */
    public String dictToBody() {
        Set<Map.Entry<String, Object>> entrys = mDataDict.entrySet();
        JSONObject object = new JSONObject();
        for (Map.Entry<String, Object> oRE : entrys) {
            String key = oRE.getKey();
            Object value = oRE.getValue();
            try {
                // org.json rejects some values, such as NaN or infinite doubles; such an entry is
                // printed and left out while the others are still written.
                object.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Key order follows the iteration order of mDataDict, which for the default HashMap is not
        // insertion order.
        return object.toString();
    }

    // 拼装URL 参数
    public String formatUrlParams() {
        Set<Map.Entry<String, String>> entrys = mUrlParams.entrySet();
        String preff = "";
        for (Entry<String, String> oRE : entrys) {
            String key = oRE.getKey();
            String value = oRE.getValue();
            try {
                // Form encoding turns a space into "+" and "?" into "%3F", so the only literal "?"
                // in the result is the one appendingKeyValue adds first. Every JVM must support
                // UTF-8, so the catch does not run for this charset.
                value = URLEncoder.encode(value, PROTOCOL_CHARSET);
                key = URLEncoder.encode(key, PROTOCOL_CHARSET);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            preff = appendingKeyValue(preff, key, value);
        }
        // Trace for {q: "a b", n: "1"} in that iteration order: "" becomes "?q=a+b", then
        // "?q=a+b&n=1"; an empty map gives "".
        return preff;

    }

    private String appendingKeyValue(String preff, String key, String value) {
        String str = "";
        // A null or empty prefix is normalised to "" so the first pair is written as "?key=value".
        if (TextUtils.isEmpty(preff)) {
            preff = "";
        }
        str = String.format("%s=%s", key, value);
        // Whether a "?" is present tells whether a pair was already written, choosing "?" for the
        // first pair and "&" for every later one.
        if (!preff.contains("?")) {
            str = String.format("%s?%s", preff, str);
        } else {
            str = String.format("%s&%s", preff, str);
        }
        return str;
    }

    // 将数据内容拼装成 "&key=value" 形式的参数串
    public String getCustomParamString() {

        // setmDataDict can store null, hence this guard.
        if (mDataDict == null)
            return "";
        StringBuilder stringBuilder = new StringBuilder();
        Set<Entry<String, Object>> arry = mDataDict.entrySet();
        for (Entry<String, Object> oRE : arry) {
            String key = oRE.getKey();
            String value = oRE.getValue().toString();
            try {
                value = URLEncoder.encode(value, PROTOCOL_CHARSET);
                key = URLEncoder.encode(key, PROTOCOL_CHARSET);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Each pair, including the first, is prefixed with "&": {a: 1} gives "&a=1", and an
            // empty map gives "".
            stringBuilder.append("&").append(key).append("=").append(value);
        }
        return stringBuilder.toString();
    }

    /**
     * mRequestID初始值，没有构造给它一个具体的ID值
     */
    static int INVALID_REQUEST_ID = -1;
}
