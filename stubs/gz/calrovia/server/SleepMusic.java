package gz.calrovia.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Stand-in for the backend's sleep-aid music endpoints (see CalroviaServer). The catalogue is the
 * audio uploaded through FileUploadRequest with catalog "help_music", in upload order: each track's
 * id is its place in that order, its name the file name without extension, its colour one drawn
 * from the name, and its download url the stored file. The play logs the app uploads (session
 * start/end, skips, the playlist) are kept per logged-in user.
 */
public class SleepMusic {
    static final String CATALOG = "help_music";

    public static void register(CalroviaServer server) {
        server.routeNamed("PullHelpSleepMusicRequest", call -> {
            call.userId();
            List<JSONObject> files = call.server.store.find("files", f -> CATALOG.equals(f.getString("catalog")));
            files.sort((a, b) -> Long.compare(a.getLongValue("uploaded"), b.getLongValue("uploaded")));
            JSONArray music = new JSONArray();
            String host = call.exchange.getRequestHeaders().getFirst("Host");
            if (host == null) host = "127.0.0.1:" + call.server.port;
            for (int i = 0; i < files.size(); i++) {
                JSONObject file = files.get(i);
                String name = file.getString("fileName");
                int dot = name == null ? -1 : name.lastIndexOf('.');
                JSONObject track = new JSONObject(true);
                track.put("musicId", i + 1);
                track.put("musicName", dot > 0 ? name.substring(0, dot) : name);
                track.put("downloadUrl", "http://" + host + FileHandlers.DOWNLOAD_PREFIX + file.getString("id"));
                track.put("color", String.format("#%06X", (name == null ? 0 : name.hashCode()) & 0xFFFFFF));
                music.add(track);
            }
            JSONObject data = new JSONObject(true);
            data.put("helpMusic", music);
            return data;
        });
        server.routeNamed("UploadHelpSleepMusicRequest", call -> {
            long userId = call.userId();
            JSONObject log = new JSONObject(true);
            log.put("userId", userId);
            log.put("uploadType", call.longParam("uploadType", 0));
            log.put("startSleepTimeStamp", call.longParam("startSleepTimeStamp", 0));
            log.put("helpSleepMusicLogVOS", call.body.get("helpSleepMusicLogVOS"));
            call.server.store.put("help_music_logs", userId + ":" + call.server.store.nextId("help_music_log", 1), log);
            return new JSONObject();
        });
    }
}
