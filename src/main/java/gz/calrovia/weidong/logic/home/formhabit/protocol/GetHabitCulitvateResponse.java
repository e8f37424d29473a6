/*
 * Turns the data object of the habit response into a HabitCulitvateBean by writing it back to text
 * and parsing that text with fastjson.
 */
package gz.calrovia.weidong.logic.home.formhabit.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.logger.Logger;

import gz.calrovia.weidong.logic.home.formhabit.protocol.bean.HabitCulitvateBean;

import org.json.JSONObject;

public class GetHabitCulitvateResponse extends BaseBusinessLogicResponse {

    HabitCulitvateBean habitCulitvateBean;

    @Override
    protected void parseJsonData(JSONObject data) throws ProtocolException {
        // A parse exception is logged and swallowed. habitCulitvateBean then stays null, so the
        // getter returns null instead of throwing.
        try {
            habitCulitvateBean = JSON.parseObject(data.toString(), HabitCulitvateBean.class);
        } catch (Exception e) {
            Logger.error("解析好物推荐返回数据错误");
        }
    }

    public HabitCulitvateBean getHabitCulitvateBean() {
        return habitCulitvateBean;
    }
}
