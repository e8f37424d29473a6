package gz.calrovia.server;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in for the backend's static H5 domain (static_domain in config/protocol/ProtocolHosts.xml):
 * serves the pages the app's web screens open (WebUrls) from this folder's pages/ directory
 * (calrovia.server.pages), each top folder under its own path, e.g. /message/messageList.html.
 */
public class Pages {
    public static void register(CalroviaServer server) {
        final File root = new File(System.getProperty("calrovia.server.pages", "stubs/gz/calrovia/server/pages"));
        File[] folders = root.listFiles(File::isDirectory);
        if (folders == null) return;
        for (File folder : folders) {
            server.routePrefix("/" + folder.getName() + "/", call -> page(root, call.path));
        }
    }

    private static Object page(File root, String path) throws ApiException, IOException {
        File file = new File(root, path).getCanonicalFile();
        if (file.isDirectory()) file = new File(file, "index.html"); // a folder's address (e.g. /wallet/#/home) is its index page
        if (!file.getPath().startsWith(root.getCanonicalPath()) || !file.isFile()) {
            throw new ApiException(404, "no such page: " + path);
        }
        String name = file.getName();
        String type = name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".js") ? "application/javascript; charset=utf-8" : "application/octet-stream";
        return new CalroviaServer.Raw(type, Files.readAllBytes(file.toPath()));
    }
}
