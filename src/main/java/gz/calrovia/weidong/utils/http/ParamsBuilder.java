/*
 * Collects request parameters fluently into a map for SimpleHttpManager's methods.
 */
package gz.calrovia.weidong.utils.http;

import android.support.v4.util.ArrayMap;

import java.io.Serializable;

public class ParamsBuilder {

    ArrayMap<String, Serializable> params;

    public ParamsBuilder() {
        this.params = new ArrayMap<>();
    }

    public ParamsBuilder put(String key, Serializable value) {
        params.put(key, value);
        return this;
    }

    //非空,
    public ParamsBuilder putIfValid(String key, Serializable value) {
        if (value != null) {
            if (value instanceof String && ((String) value).trim().length() == 0) {
                //过滤空值
            } else if (value instanceof Integer && (int) value == -1) {
                //过滤无效值
            } else {
                params.put(key, value);
            }
        }
        return this;
    }

    /**
     * Returns the builder's own map, so later puts still change it.
     */
    public ArrayMap<String, Serializable> getParams() {
        return params;
    }
}
