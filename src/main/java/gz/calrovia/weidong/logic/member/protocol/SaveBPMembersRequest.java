/*
 * Builds a request that pairs a device id with a two-element list assigning the given users to
 * user numbers 1 and 2. The list is built as an org.json JSONArray before it is added.
 */
package gz.calrovia.weidong.logic.member.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveBPMembersRequest extends BaseAppRequest {
    public SaveBPMembersRequest(String deviceId, long userId, long otherUserId) {
        addValue("deviceId", deviceId);
        // The value added under list is a JSONArray object, not its string form.
        addValue("list", listToJSONSArry(userId, otherUserId));
    }

    // Binds the two users to the device's user slots 1 and 2.
    private JSONArray listToJSONSArry(long userId, long otherUserId) {
        JSONArray jsonArray = new JSONArray();
        JSONObject member1 = new JSONObject();
        JSONObject member2 = new JSONObject();
        // Example: userId 5 and otherUserId 9 give
        // [{"userId":5,"userNo":1},{"userId":9,"userNo":2}]. If a put throws, the trace is printed
        // and the array is returned with whatever was added before the failure.
        try {
            member1.put("userId", userId);
            member1.put("userNo", 1);
            jsonArray.put(member1);
            member2.put("userId", otherUserId);
            member2.put("userNo", 2);
            jsonArray.put(member2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }
}
