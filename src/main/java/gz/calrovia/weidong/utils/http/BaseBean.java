/*
 * Holds a parsed HTTP reply: parseData turns JSON text into a caller-chosen subclass, sending
 * arrays through the subclass's elementType and setDataList hooks and objects straight through
 * fastjson. rawData can carry the reply text as well.
 */
package gz.calrovia.weidong.utils.http;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

public class BaseBean implements Serializable {

    /**
     * Unparsed reply text, filled by SimpleHttpManager when no bean was parsed or when raw data
     * was asked for.
     */
    public Object rawData;

    //子类重写方法, 返回对象集合(List)的具体类型
    public Class<?> elementType() {
        return null;
    }

    //子类重写方法,把json解析成的list, 赋值给BaseBean
    public void setDataList(List<?> list) {

    }

    public static <T extends BaseBean> T parseData(String jsonStr, Class<T> clazz) {
        if (TextUtils.isEmpty(jsonStr) || clazz == null) {
            return null;
        }
        T respData = null;
        try {
            // Only a leading "[" counts, so a reply with whitespace before the bracket takes the
            // object path.
            if (jsonStr.startsWith("[")) {
                //array json
                respData = clazz.newInstance();
                List<?> list = JSON.parseArray(jsonStr, respData.elementType());
                respData.setDataList(list);
            } else {
                //object json
                respData = JSON.parseObject(jsonStr, clazz);
            }
        } catch (Exception e) {
            // On failure the result is null, unless newInstance had already succeeded, in which
            // case that empty instance is returned.
            e.printStackTrace();
            Log.i("parseData", "数据解析失败! Exception: " + e.getMessage());
        }
        return respData;
    }

    public JSONObject parseObject(String jsonStr) {
        if (jsonStr != null) {
            try {
                return JSON.parseObject(jsonStr);
            } catch (Exception exception) {

            }
        }
        return null;
    }


}
