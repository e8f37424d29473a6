package gz.calrovia.pedometer.net;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import gz.calrovia.pedometer.model.Member;

import org.json.JSONObject;

/**
 * Reads the member the server answered (its fields beside "resCode" and "resMsg") into the app's
 * member: each field the answer holds replaces the member's, the others stay.
 */
public class MemberParser {

	private static final Gson GSON = new Gson();

	public Member parse(JSONObject response, Member member) {
		JsonObject merged = member == null ? new JsonObject() : GSON.toJsonTree(member).getAsJsonObject();
		JsonObject fields = new JsonParser().parse(response.toString()).getAsJsonObject();
		for (String key : fields.keySet()) {
			if (!key.equals("resCode") && !key.equals("resMsg")) {
				merged.add(key, fields.get(key));
			}
		}
		return GSON.fromJson(merged, Member.class);
	}
}
