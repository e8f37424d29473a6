package gz.calrovia.weidong.ui.activity.login.bean;

import android.support.v4.util.ArrayMap;

import java.io.Serializable;

import gz.calrovia.weidong.utils.http.ParamsBuilder;

/**
 * Result of the one-tap carrier login SDK: the token the server exchanges for the SIM's number.
 */
public class OnekeyBean {
    public String token;

    public ArrayMap<String, Serializable> getParams() {
        return new ParamsBuilder().put("token", token).getParams();
    }
}
