/*
 * Reply envelope for hybrid bridge calls, holding the page callback name, an errno code, a message
 * and an optional data object. response serializes these as data, errno and msg. putData creates
 * the data object only on first use, so a reply that never had data omits the "data" key, since
 * org.json removes entries put with null. tagname and params never appear in the response.
 */
package gz.calrovia.weidong.logic.webview.js;

import java.io.Serializable;

import org.json.JSONObject;

public class HybridParamCallback implements Serializable {
    public String tagname = "";
    public String callback = "";
    public String params;
    public JSONObject dataJson;

    public int code; // 2请求取消
    public String msg = "";

    public HybridParamCallback(String callback) {
        this.callback = callback;
    }

    public void setDataJson(JSONObject dataJson) {
        this.dataJson = dataJson;
    }

    /**
     * Serialization errors are only printed, and whatever was built so far is still returned, at
     * least "{}".
     */
    public String response() {
        JSONObject json = new JSONObject();
        try {
            json.put("data", dataJson);
            json.put("errno", code);
            json.put("msg", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public HybridParamCallback putData(String key, Object value) {
        try {
            if (dataJson == null) {
                dataJson = new JSONObject();
            }
            dataJson.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public HybridParamCallback putData(String key, String value) {
        try {
            if (dataJson == null) {
                dataJson = new JSONObject();
            }
            dataJson.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }
}
