/*
 * Collects the failList strings from an upload reply. It treats the response as carrying data when
 * the base ret code equals 200.
 */
package gz.calrovia.weidong.logic.weight.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubmitWeightResponse extends BaseBusinessLogicResponse {
    private ArrayList<String> faliList;
    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        // The list is recreated on every parse, so a null payload yields an empty list;
        // getFailList likewise never returns null.
        faliList=new ArrayList<>();
        if (jsonData!=null){
            JSONArray array= JsonUtils.getJSONArray(jsonData,"failList");
            // Each element is read as a string by index; for example, ["a1","b2"] gives a
            // two-element list in the same order.
            for (int i=0;i<array.length();i++)
                faliList.add(JsonUtils.getString(array,i));
        }
    }
    public ArrayList<String> getFailList(){
        if (faliList==null)
            faliList=new ArrayList<>();
        return faliList;
    }
    public boolean isData(){
        return getmRet()==200;
    }
}
