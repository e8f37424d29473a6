/*
 * Builds a device-type query. Its body holds either a JSON array of product type codes under
 * "productTypeCode" or a 0/1 flag under "thirdParty". Every constructor first calls setmMethod(1).
 * Any exception while adding the value is printed and swallowed, which leaves the request without
 * that field.
 */
package gz.calrovia.weidong.ui.activity.device.protocol;

import com.google.gson.Gson;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class GetDeviceTypeRequest extends BaseAppRequest {

    /**
     * The single code becomes a one-element JSON array, for example "X" becomes ["X"], stored
     * under "productTypeCode" as the list form does.
     */
    public GetDeviceTypeRequest(String thirdProductCode) {
        setmMethod(1);
        List<String> codes = new ArrayList<>();
        codes.add(thirdProductCode);

        try {
            Gson gson = new Gson();
            String codesGson = gson.toJson(codes);
            addValue("productTypeCode", new JSONArray(codesGson));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public GetDeviceTypeRequest(List<String> deviceTypeCodes) {
        setmMethod(1);

        try {
            Gson gson = new Gson();
            // Gson turns the list into JSON text, which JSONArray parses back so that addValue
            // receives an org.json array. For example, ["A","B"] puts productTypeCode: ["A","B"]
            // in the body.
            String codesGson = gson.toJson(deviceTypeCodes);
            addValue("productTypeCode", new JSONArray(codesGson));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public GetDeviceTypeRequest(boolean isThirdParty) {
        setmMethod(1);

        try {
            // true is sent as 1 and false as 0.
            int isThirdPartyValue = isThirdParty ? 1 : 0;
            addValue("thirdParty", isThirdPartyValue);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
