package gz.calrovia.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend (see CalroviaServer): its data store. Each table is one JSON file
 * (key -> record) in the data directory, rewritten on every change, so what was posted survives a
 * restart of the server. Uploaded files are kept under files/.
 */
public class Store {
    public interface Match {
        boolean test(JSONObject record);
    }

    private final File dir;
    private final Map<String, JSONObject> tables = new HashMap<>();

    public Store(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public File dir() {
        return dir;
    }

    private JSONObject table(String name) {
        JSONObject table = tables.get(name);
        if (table == null) {
            File file = new File(dir, name + ".json");
            try {
                table = file.exists() ? JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), Feature.OrderedField) : null;
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + file, e);
            }
            if (table == null) table = new JSONObject(true);
            tables.put(name, table);
        }
        return table;
    }

    private void save(String name) {
        File file = new File(dir, name + ".json");
        File tmp = new File(dir, name + ".json.tmp");
        try {
            Files.write(tmp.toPath(), JSON.toJSONString(table(name), true).getBytes(StandardCharsets.UTF_8));
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + file, e);
        }
    }

    /** A copy of the record stored under key, or null. */
    public synchronized JSONObject get(String table, String key) {
        JSONObject record = table(table).getJSONObject(key);
        return record == null ? null : copy(record);
    }

    public synchronized void put(String table, String key, JSONObject record) {
        table(table).put(key, copy(record));
        save(table);
    }

    public synchronized void remove(String table, String key) {
        if (table(table).remove(key) != null) save(table);
    }

    /** Copies of the records that match, in the order they were first stored. */
    public synchronized List<JSONObject> find(String table, Match match) {
        List<JSONObject> found = new ArrayList<>();
        for (Object value : table(table).values()) {
            JSONObject record = (JSONObject) value;
            if (match == null || match.test(record)) found.add(copy(record));
        }
        return found;
    }

    static JSONObject copy(JSONObject record) {
        return JSON.parseObject(JSON.toJSONString(record), Feature.OrderedField);
    }

    /** The next number of the named sequence, starting at first. */
    public synchronized long nextId(String sequence, long first) {
        JSONObject seq = table("sequences");
        long next = Math.max(seq.getLongValue(sequence) + 1, first);
        seq.put(sequence, next);
        save("sequences");
        return next;
    }
}
