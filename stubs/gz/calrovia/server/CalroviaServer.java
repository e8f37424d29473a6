package gz.calrovia.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the app's backend (its HTTP API at ProtocolConfig.getUrlDomain()), which is not
 * part of this project: a small working server on 127.0.0.1 that keeps what the app posts in files
 * on this machine.
 *
 * Start: java -Dcalrovia.server.port=18080 -Dcalrovia.server.data=target/server-data ... (README),
 * or start()/startInBackground() from the program's start (AppStart).
 *
 * Routing is by path. Requests whose path the app reads from its config/protocol/*ProtocolInfo*.xml
 * assets are also bound by request class name (route(name, ...)): at start the server reads those
 * assets (calrovia.server.assets, default src/main/assets) and binds each named handler to the path
 * given there. Every answer is the envelope the app parses: {"code":200,"msg":...,"data":...} on
 * success, {"code":n,"msg":...} on refusal, always with HTTP status 200 (the app reads code, and
 * reacts to 401 by logging out). Requests that carry requestToken/ts/rnd must carry a token that
 * matches them.
 */
public class CalroviaServer {
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A handler result sent as it is, not wrapped in the envelope (file downloads, images). */
    public static class Raw {
        final String contentType;
        final byte[] data;

        public Raw(String contentType, byte[] data) {
            this.contentType = contentType;
            this.data = data;
        }
    }

    public static final int DEFAULT_PORT = 18080;
    static final String REQUEST_TOKEN_SALT = "<REQUEST_TOKEN_SALT>";

    public final Store store;
    public final Sessions sessions;
    final int port;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, Handler> prefixRoutes = new LinkedHashMap<>();
    private final Map<String, Handler> named = new LinkedHashMap<>();
    private final File logFile;
    private HttpServer http;

    public CalroviaServer(int port, File dataDir) {
        this.port = port;
        this.store = new Store(dataDir);
        this.sessions = new Sessions(store);
        this.logFile = new File(dataDir, "server.log");
        Accounts.register(this);
        FileHandlers.register(this);
        Devices.register(this);
        Members.register(this);
        Sport.register(this);
        HeartRates.register(this);
        // device
        DeviceTypes.register(this);
        Mine.register(this);
        Home.register(this);
        // weightsleep
        SleepMusic.register(this);
        Sleep.register(this); // sleep: night upload and analysis, results, notes
        BodyRounds.register(this);
        Weights.register(this); // weight
        Goals.register(this); // goals: the weight goal
        Health.register(this); // health: heart rate, resting heart rate, blood pressure, blood sugar
        Groups.register(this); // groupsweb
        Pages.register(this); // groupsweb
        Purchases.register(this); // mine: doctor services
        Challenges.register(this); // groupsweb: step challenges
        Pedometer.register(this); // old: the older pedometer app's alarms and GPS runs
        WifiScales.register(this); // weight: the older app's Wi-Fi scale, its users and unit
        PedometerAccounts.register(this); // pedometer: the older app's accounts, members, goals and devices
        Programs.register(this); // sport: aerobic plan
        ValidSports.register(this); // sport: valid exercise minutes
        Prescriptions.register(this); // sport: exercise prescriptions
        Aerobics.register(this); // sport: aerobic test
        PushSockets.register(this, port + 1); // oldmain: the websocket push channel (own port) and /websocket/push
        Messages.register(this); // the user's messages, push registration ids, event reports
        Tencent.register(this); // mine: QQ Health binding
        StepDays.register(this); // steps: day records
        Published.register(this); // home, weight, sport: the operator's published tips, tabs, banners, weather ...
        // the WAN IP lookup of CalroviaApplication.fetchWanIp (pv.sohu.com), once its host is pointed here
        route("/cityjson", call -> new CalroviaServer.Raw("application/javascript; charset=utf-8",
                ("var returnCitySN = {\"cip\": \"" + call.exchange.getRemoteAddress().getAddress().getHostAddress()
                        + "\", \"cid\": \"\", \"cname\": \"\"};").getBytes(StandardCharsets.UTF_8)));
    }

    public static int port() {
        return Integer.getInteger("calrovia.server.port", DEFAULT_PORT);
    }

    public static File dataDir() {
        return new File(System.getProperty("calrovia.server.data", "target/server-data"));
    }

    public static void main(String[] args) throws IOException {
        new CalroviaServer(port(), dataDir()).start();
    }

    /**
     * Starts the server on a background (daemon) thread unless something already listens on the
     * port; returns once the port answers.
     */
    public static void startInBackground() {
        final int port = port();
        if (listening(port)) {
            System.out.println("[server] something already listens on 127.0.0.1:" + port + ", not starting another");
            return;
        }
        Thread thread = new Thread(() -> {
            try {
                new CalroviaServer(port, dataDir()).start();
            } catch (IOException e) {
                System.out.println("[server] cannot start: " + e);
            }
        }, "calrovia-server-start");
        thread.setDaemon(true); // the server's own threads inherit it, so they never hold the JVM
        thread.start();
        for (int i = 0; i < 100 && !listening(port); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    static boolean listening(int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 300);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void start() throws IOException {
        bindProtocolNames(new File(System.getProperty("calrovia.server.assets", "src/main/assets"), "config/protocol"));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "calrovia-server");
            t.setDaemon(Thread.currentThread().isDaemon());
            return t;
        }));
        http.start();
        log("listening on http://127.0.0.1:" + port + ", data in " + store.dir().getAbsolutePath());
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    /** Binds a handler to a path. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Binds a handler to every path that starts with prefix. */
    public void routePrefix(String prefix, Handler handler) {
        prefixRoutes.put(prefix, handler);
    }

    /** Binds a handler to the path that the app's protocol config gives the request class name. */
    public void routeNamed(String requestName, Handler handler) {
        named.put(requestName, handler);
    }

    private void bindProtocolNames(File dir) {
        File[] files = dir.listFiles((d, name) -> name.contains("ProtocolInfo") && name.endsWith(".xml"));
        if (files == null) return;
        int bound = 0;
        for (File file : files) {
            try {
                NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
                        .getElementsByTagName("protocol");
                for (int i = 0; i < nodes.getLength(); i++) {
                    Element node = (Element) nodes.item(i);
                    Handler handler = named.get(node.getAttribute("name"));
                    String url = node.getAttribute("url");
                    if (handler == null || url.isEmpty()) continue;
                    int query = url.indexOf('?');
                    routes.putIfAbsent(query < 0 ? url : url.substring(0, query), handler);
                    bound++;
                }
            } catch (Exception e) {
                log("cannot read " + file + ": " + e);
            }
        }
        log("bound " + bound + " request names from " + dir);
    }

    private Handler find(String path) {
        Handler handler = routes.get(path);
        if (handler != null) return handler;
        for (Map.Entry<String, Handler> entry : prefixRoutes.entrySet()) {
            if (path.startsWith(entry.getKey())) return entry.getValue();
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Object result;
        String path = Call.path(exchange.getRequestURI());
        try {
            Call call = new Call(this, exchange);
            checkRequestToken(call);
            Handler handler = find(path);
            if (handler == null) throw new ApiException(404, "no such service: " + path);
            Object data = handler.handle(call);
            result = data instanceof Raw ? data : envelope(200, "success", data == null ? new JSONObject() : data);
        } catch (ApiException e) {
            result = envelope(e.code, e.getMessage(), null);
        } catch (Exception e) {
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            log("error on " + path + ": " + trace);
            result = envelope(500, "server error: " + e, null);
        }
        byte[] bytes;
        String contentType;
        if (result instanceof Raw) {
            bytes = ((Raw) result).data;
            contentType = ((Raw) result).contentType;
        } else {
            bytes = JSON.toJSONString(result, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
            contentType = "application/json; charset=UTF-8";
            log(exchange.getRequestMethod() + " " + path + " -> " + ((JSONObject) result).get("code") + " " + ((JSONObject) result).get("msg"));
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static JSONObject envelope(int code, String msg, Object data) {
        JSONObject json = new JSONObject(true);
        json.put("code", code);
        json.put("msg", msg);
        if (data != null) json.put("data", data);
        return json;
    }

    /**
     * The app's common parameters carry requestToken = hash(rnd + salt + ts); a request that sends
     * one must send the one that matches its rnd and ts (hex MD5, SHA-1 or SHA-256, either case).
     * A GET request's own values follow the common ones in the query, and may hold a ts of their
     * own (GetUnReadMessageRequest): any ts sent may be the one.
     */
    private static void checkRequestToken(Call call) throws ApiException {
        String token = call.query.get("requestToken");
        if (token == null) return;
        for (String pair : call.exchange.getRequestURI().getRawQuery().split("&")) {
            if (!pair.startsWith("ts=")) continue;
            String plain = call.query.get("rnd") + REQUEST_TOKEN_SALT + Call.parseForm(pair).get("ts");
            for (String algorithm : new String[]{"MD5", "SHA-1", "SHA-256"}) {
                if (hex(algorithm, plain).equalsIgnoreCase(token)) return;
            }
        }
        throw new ApiException(403, "invalid requestToken");
    }

    static String hex(String algorithm, String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Prints a line to the console and appends it to server.log in the data directory. */
    public synchronized void log(String message) {
        String line = new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " [server] " + message;
        System.out.println(line);
        try (FileOutputStream out = new FileOutputStream(logFile, true)) {
            out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }
}
