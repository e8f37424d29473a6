package gz.calrovia.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Stand-in for the backend's doctor services ("My services", see CalroviaServer). The doctors
 * themselves live on the doctor platform, outside the app's backend: here that platform is the
 * file doctor-platform.json in the data directory, an object of doctors keyed by the URL their
 * QR code holds (each with id, name, headimgurl, departmentName, title, hospitalName), read on
 * every call. The user's relation to a doctor is kept per account: 2 applying after a bind, 4 bound
 * or 3 refused once the doctor answers, gone after an unbind; a doctor with none is 1 (unbound).
 */
public class Purchases {
    static final String RELATIONS = "doctor_relations";

    public static void register(CalroviaServer server) {
        server.routeNamed("QueryDoctorInfoRequest", call -> {
            JSONObject doctor = doctors(call).getJSONObject(call.require("qrcodeUrl"));
            if (doctor == null) throw new ApiException(404, "no doctor for this QR code");
            return record(call, doctor);
        });
        server.routeNamed("BindDoctorRequest", call -> relate(call, 2));
        server.routeNamed("DoctorAcceptRequest", call -> relate(call, call.longParam("agree", 0) == 1 ? 4 : 3));
        server.routeNamed("UnbindDoctorRequest", call -> {
            call.server.store.remove(RELATIONS, call.userId() + ":" + call.require("doctorId"));
            return new JSONObject();
        });
        server.routeNamed("SyncPurchaseRequest", call -> {
            final long userId = call.userId();
            List<JSONObject> relations = call.server.store.find(RELATIONS, r -> r.getLongValue("userId") == userId);
            JSONObject data = new JSONObject(true);
            JSONArray list = new JSONArray();
            for (JSONObject relation : relations) {
                JSONObject record = new JSONObject(true);
                record.put("relationStatus", relation.getIntValue("relationStatus"));
                record.put("doctor", relation.getJSONObject("doctor"));
                list.add(record);
            }
            data.put("list", list);
            return data;
        });
    }

    private static JSONObject relate(Call call, int status) throws ApiException {
        String doctorId = call.require("doctorId");
        JSONObject doctor = null;
        JSONObject doctors = doctors(call);
        for (String key : doctors.keySet()) {
            if (doctorId.equals(doctors.getJSONObject(key).getString("id"))) doctor = doctors.getJSONObject(key);
        }
        if (doctor == null) throw new ApiException(404, "no such doctor");
        JSONObject relation = new JSONObject(true);
        relation.put("userId", call.userId());
        relation.put("relationStatus", status);
        relation.put("doctor", doctor);
        call.server.store.put(RELATIONS, call.userId() + ":" + doctorId, relation);
        call.server.log("doctor " + doctorId + " relation " + status + " for user " + call.userId());
        return new JSONObject();
    }

    private static JSONObject record(Call call, JSONObject doctor) throws ApiException {
        JSONObject relation = call.server.store.get(RELATIONS, call.userId() + ":" + doctor.getString("id"));
        JSONObject record = new JSONObject(true);
        record.put("relationStatus", relation == null ? 1 : relation.getIntValue("relationStatus"));
        record.put("doctor", doctor);
        return record;
    }

    private static JSONObject doctors(Call call) throws ApiException {
        File file = new File(call.server.store.dir(), "doctor-platform.json");
        try {
            return file.exists() ? JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : new JSONObject();
        } catch (IOException e) {
            throw new ApiException(500, "doctor platform unreadable");
        }
    }
}
