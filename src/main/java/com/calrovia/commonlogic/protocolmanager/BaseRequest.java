/*
 * Represents one protocol call: it collects request parameters in a key-value map, optional file
 * and binary attachments, the HTTP method and the delegate to notify. The subclass names the call
 * through requestName, and that name is looked up in ProtocolInfoConfig to build the URL and to
 * find the response class name. ServerCommunicationManager reads these fields when sending, then
 * stores its assigned id and Volley request back here so that completions can be matched to this
 * object.
 */
package com.calrovia.commonlogic.protocolmanager;

import com.android.volley.Request;
import com.calrovia.commonlogic.config.ProtocolConfig;
import com.calrovia.commonlogic.config.ProtocolInfoConfig;
import com.calrovia.commonlogic.config.ProtocolInfoItem;
import com.calrovia.utils.StringUtil;
import com.calrovia.utils.UrlUtil;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseRequest {

    /**
     * Created on the first addBinaryValue call with a non-null value and key, and null until then.
     */
    protected List<RequestBinaryData>   mBinaryDataList;
    /**
     * Created on the first successful addFileValue. A non-null list makes sendRequest build a
     * multipart upload request instead of a JSON request.
     */
    protected List<RequestFileData>     mFileDataList;
    /**
     * sendRequest passes mMethod straight to JsonUTF8Request as the method, so these values match
     * Volley's Request.Method GET (0) and POST (1).
     */
    protected static final int          HTTP_GET  = 0;
    protected static final int          HTTP_POST = 1;

    /**
     * sendRequest returns this when a request cannot be sent, and a request holds it until an id
     * is assigned.
     */
    static int           INVALID_REQUEST_ID = -1;
    protected String     mRequestName;

    protected long       mOperationId;
    /**
     * Parameters for the call. For GET they are appended to the URL as query parameters, and for
     * every method sendRequest also serializes them into a JSON object.
     */
    protected Map<String, Object> mDataDict   = new HashMap<String, Object>();
    protected int        mMethod     = HTTP_GET;
    protected int        mRequestID  = INVALID_REQUEST_ID;

    /**
     * Set by sendRequest. The manager finds this request again by comparing this reference when
     * Volley reports completion.
     */
    protected Request<?> mNetRequest;
    protected IServerCommunicationDelegate mDelegate;
    /**
     * Added after the configured URL, and after any GET query parameters, when the request is
     * sent.
     */
    protected String                       urlAppendingString = "";
    protected Map<String, String>          mCookieDict;
    protected String                       mUrl;

    /**
     * One file attachment. ServerCommunicationManager reads these package-visible fields directly
     * when it builds an upload request.
     */
    public class RequestFileData {
        String fullfilepath = null;
        String filename     = null;
        String contentType  = null;
        String key          = null;
    }

    public class RequestBinaryData {
        ByteBuffer data        = null;
        String     filename    = null;
        String     contentType = null;
        String     key         = null;
    }

    public BaseRequest() {
        super();

        // This calls the subclass override during base construction, before subclass field
        // initializers run, so requestName must not depend on subclass instance fields.
        this.setmRequestName(this.requestName());
    }

    protected abstract String requestName();

    /**
     * Returns null when the request name has no ProtocolInfoConfig entry, and sendRequest treats
     * that as unsendable. Otherwise the result is the configured domain followed by the item's
     * path, so domain D and path /p give D/p, with mDataDict added as parameters only for GET.
     */
    public String getUrl() {
        String url = null;
        ProtocolInfoItem item = ProtocolInfoConfig.getProtocolInfoItem(this.getmRequestName());
        if (item != null) {
            String baseurl = ProtocolConfig.getProtocolConfigUrlDomain();
            url = baseurl + item.getUrl();

            if (this.getmMethod() == BaseRequest.HTTP_GET) {
                url = UrlUtil.appendUrlWithParameter(url, mDataDict);
            }
        }
        return url;
    }

    public String getUrlAppendingString() {
        return urlAppendingString;
    }

    /**
     * Fully qualified name of the response class, which the manager later instantiates by
     * reflection. It is null when the request name is not configured.
     */
    public String getResponseName() {
        String responsename = null;
        ProtocolInfoItem item = ProtocolInfoConfig.getProtocolInfoItem(this.getmRequestName());
        if (item != null) {
            responsename = item.getResponse();
        }
        return responsename;
    }

    /**
     * @return the cookies of the global server cookie
     */
    public Map<String, String> getCookies() {
        // Reads the process-wide ServerCookie store, not mCookieDict.
        return ServerCookie.globalServerCookie().getCookies();
    }

    /**
     * @return the mMethod
     */
    public int getmMethod() {
        return mMethod;
    }

    /**
     * @param mMethod the mMethod to set
     */
    public void setmMethod(int mMethod) {
        this.mMethod = mMethod;
    }

    /**
     * @return the mRequestName
     */
    public String getmRequestName() {
        return mRequestName;
    }

    /**
     * @param mRequestName the mRequestName to set
     */
    public void setmRequestName(String mRequestName) {
        this.mRequestName = mRequestName;
    }

    /**
     * @return the mRequestID
     */
    public int getmRequestID() {
        return mRequestID;
    }

    /**
     * @param mRequestID the mRequestID to set
     */
    public void setmRequestID(int mRequestID) {
        this.mRequestID = mRequestID;
    }

    /**
     * @return the mDataDict
     */
    public Map<String, Object> getmDataDict() {
        return mDataDict;
    }

    /**
     * @param mDataDict the mDataDict to set
     */
    public void setmDataDict(Map<String, Object> mDataDict) {
        this.mDataDict = mDataDict;
    }

    /**
     * @return the mNetRequest
     */
    public Request<?> getmNetRequest() {
        return mNetRequest;
    }

    /**
     * @param mNetRequest the mNetRequest to set
     */
    public void setmNetRequest(Request<?> mNetRequest) {
        this.mNetRequest = mNetRequest;
    }

    /**
     * @return the mDelegate
     */
    public IServerCommunicationDelegate getmDelegate() {
        return mDelegate;
    }

    /**
     * @param mDelegate the mDelegate to set
     */
    public void setmDelegate(IServerCommunicationDelegate mDelegate) {
        this.mDelegate = mDelegate;
    }

    public List<RequestBinaryData> getmBinaryDataList() {
        return mBinaryDataList;
    }

    public List<RequestFileData> getmFileDataList() {
        return mFileDataList;
    }

    /**
     * A null value is ignored, so an existing entry for the key is kept rather than cleared.
     */
    public void addStringValue(String key, String value) {
        if (key != null && value != null) {
            mDataDict.put(key, value);
        }
    }

    public void addValue(String key, Object value) {
        if (key != null && value != null) {
            mDataDict.put(key, value);
        }
    }

    public void addIntValue(String key, int value) {
        if (key != null) {
            mDataDict.put(key, value);
        }
    }

    /**
     * Unlike addStringValue, a null Long is stored as a null map value, and getStringValueForKey
     * then returns null for that key.
     */
    public void addLongValue(String key, Long value) {
        if (key != null) {
            mDataDict.put(key, value);
        }
    }

    public void addDoubleValue(String key, double value) {
        if (key != null) {
            mDataDict.put(key, value);
        }
    }

    public void addBoolValue(String key, boolean value) {
        if (key != null) {
            mDataDict.put(key, value);
        }
    }
    /**
     * Copies every entry and replaces existing keys. The catch covers a map installed through
     * setmDataDict that rejects puts; in that case the entries are not added.
     */
    public void addDictonaryValue(Map<String, Object> value) {
        if (value != null) {
            try {
                mDataDict.putAll(value);
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
            }
        }
    }

    public String getStringValueForKey(String key) {
        String value = null;
        if (key != null && mDataDict.get(key) != null) {
            value = mDataDict.get(key).toString();
        }
        return value;
    }

    /**
     * Converts the stored value to text and parses it with 0 passed as the fallback. A missing key
     * also gives 0, while a stored 12 or "12" yields 12.
     */
    public long getLongValueForKey(String key) {
        long value = 0;
        if (key != null && mDataDict.get(key) != null) {
            value = StringUtil.getLongValue(mDataDict.get(key).toString(), 0L);
        }
        return value;
    }

    public int getIntValueForKey(String key) {
        int value = 0;
        if (key != null && mDataDict.get(key) != null) {
            value = StringUtil.getIntValue(mDataDict.get(key).toString(), 0);
        }
        return value;
    }

    /**
     * Ignored when value or key is null. The buffer reference itself is stored, so later changes
     * to the buffer show up in the attachment.
     */
    public void addBinaryValue(ByteBuffer value, String key, String filename, String contentType) {
        if (value != null && key != null) {
            if (this.mBinaryDataList == null) {
                this.mBinaryDataList = new ArrayList<RequestBinaryData>();
            }
            RequestBinaryData binaryData = new RequestBinaryData();
            binaryData.data = value;
            binaryData.key = key;
            binaryData.filename = filename;
            binaryData.contentType = contentType;
            this.mBinaryDataList.add(binaryData);
        }
    }

    /**
     * value is a file path. When no file exists there at call time the attachment is dropped
     * without notice, so the list can stay null even after calls.
     */
    public void addFileValue(String value, String key, String filename, String contentType) {
        if (value != null && key != null) {
            File file = new File(value);
            if (file != null && file.exists()) {
                if (this.mFileDataList == null) {
                    this.mFileDataList = new ArrayList<RequestFileData>();
                }
                RequestFileData filedata = new RequestFileData();
                filedata.fullfilepath = value;
                filedata.key = key;
                filedata.filename = filename;
                filedata.contentType = contentType;
                this.mFileDataList.add(filedata);
            }
        }
    }

    public long getmOperationId() {
        return mOperationId;
    }

    public void setmOperationId(long mOperationId) {
        this.mOperationId = mOperationId;
    }

}
