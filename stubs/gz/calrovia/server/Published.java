package gz.calrovia.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the backend's operator-published content (see CalroviaServer). The operations
 * console publishes it outside the backend: here one file each in the data directory, read on every
 * call, nothing when the file is absent (as red-dots.json in Mine):
 * home-tips.json (array of tips, each for the popType the app asks and, with a "userId", for that
 * account only), home-tabs.json (array of tabs: pos, tabName, normalIconUrl, clickedIconUrl; with
 * a "userId", for that account only),
 * resources.json (the floating window, home tip, red dots ... object), hai.json ({"show":true}
 * shows the sea-index card), habits.json (the habit cards: up, left, right, down), brand-logo.json
 * (brandUrl, logoUrl, brandName), weather.json (per city name: updateTime and weatherList),
 * weight-banner.json (imgUrl, redirectAddr), small-goal-timers.json (array of timer rules, each
 * for every account or the one its "userId" names), aerobics-dictionary.json (array of grade
 * tables: dataType, startAge, endAge, sex, dataVersion, content; sent again once the file changed
 * after the ts the app has), banners.json (array of banners, served by Groups: position, the place
 * the app asks for (the home popup 4, or 9 on a custom ROM; its notice 5/10, ad space 100, the
 * groups page 1), id, title, imgUrl, redirectAddr, frequency (days between showings), type (1 a
 * picture banner) and onlineTimeSetting, offlineTimeSetting (ms: when it goes online and offline;
 * the groups page shows only type-1 banners online now); with a "userId", for that account only).
 */
public class Published {

    public static void register(CalroviaServer server) {
        server.routeNamed("GetHomeTipsRequest", call -> {
            JSONArray list = new JSONArray();
            for (Object o : forUser(call, "home-tips.json")) {
                JSONObject tip = (JSONObject) o;
                if (tip.getIntValue("popType") == call.longParam("popType", 0)) list.add(tip);
            }
            return new JSONObject(true).fluentPut("list", list);
        });
        server.routeNamed("HomeTabRequest", call -> new JSONObject(true).fluentPut("items", forUser(call, "home-tabs.json")));
        server.routeNamed("GetResourceRequest", call -> object(call, "resources.json"));
        server.route("/hai_service/hai/getShow", call -> String.valueOf(object(call, "hai.json").getBooleanValue("show")));
        server.routeNamed("GetHabitCulitvateRequest", call -> object(call, "habits.json"));
        server.routeNamed("GetBrandLogoRequest", call -> object(call, "brand-logo.json"));
        server.routeNamed("GetWeatherListRequest", call -> {
            JSONObject weather = call.param("city") == null ? null : object(call, "weather.json").getJSONObject(call.param("city"));
            return weather == null ? new JSONObject(true).fluentPut("weatherList", new JSONArray()) : weather;
        });
        server.routeNamed("GetWeightBannerRequest", call -> object(call, "weight-banner.json"));
        server.routeNamed("GetTimerRuleRequest", call -> new JSONObject(true).fluentPut("list", forUser(call, "small-goal-timers.json")));
        server.routeNamed("GetAerobicsDictionaryRequest", call -> {
            File file = file(call, "aerobics-dictionary.json");
            boolean changed = file.lastModified() > call.longParam("ts", 0);
            JSONObject data = new JSONObject(true);
            data.put("ts", file.lastModified());
            data.put("aerobicsDictionaryList", changed ? array(call, "aerobics-dictionary.json") : new JSONArray());
            return data;
        });
    }

    private static File file(Call call, String name) {
        return new File(call.server.store.dir(), name);
    }

    private static String text(Call call, String name) throws Exception {
        File file = file(call, name);
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }

    static JSONObject object(Call call, String name) throws Exception {
        String text = text(call, name);
        return text == null ? new JSONObject(true) : JSON.parseObject(text);
    }

    static JSONArray array(Call call, String name) throws Exception {
        String text = text(call, name);
        return text == null ? new JSONArray() : JSON.parseArray(text);
    }

    /** The published items for every account or for the calling one. */
    static JSONArray forUser(Call call, String name) throws Exception {
        JSONArray list = new JSONArray();
        for (Object o : array(call, name)) {
            JSONObject item = (JSONObject) o;
            if (!item.containsKey("userId") || item.getLongValue("userId") == call.userId()) list.add(item);
        }
        return list;
    }
}
