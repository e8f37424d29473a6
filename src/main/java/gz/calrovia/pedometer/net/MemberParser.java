package gz.calrovia.pedometer.net;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import gz.calrovia.pedometer.model.Member;

import org.json.JSONObject;

/**
 * Reads the member the server answered ({"member": {...}}) into the app's member: each field the
 * answer holds replaces the member's, the others stay.
 */
public class MemberParser {

	private static final Gson GSON = new Gson();

	public Member parse(JSONObject response, Member member) {
		JSONObject answer = response.optJSONObject("member");
		if (answer == null) {
			return member;
		}
		JsonObject merged = member == null ? new JsonObject() : GSON.toJsonTree(member).getAsJsonObject();
		JsonObject fields = new JsonParser().parse(answer.toString()).getAsJsonObject();
		for (String key : fields.keySet()) {
			merged.add(key, fields.get(key));
		}
		return GSON.fromJson(merged, Member.class);
	}
}
