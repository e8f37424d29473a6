package gz.calrovia.server;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.UUID;

/**
 * Stand-in for the app's backend (see CalroviaServer): file upload and download. An upload
 * (multipart, as FileUploadRequest / FileUploadByKeyRequest / FileUploadForProtectRequest send it)
 * is kept under files/ in the data directory and answered with its download URL (or, for a
 * protected upload, a token that FileRefreshTokenRequest turns into the URL). GET
 * /file_service/files/{id} gives the bytes back with the type they were uploaded with.
 */
public class FileHandlers {
    static final String DOWNLOAD_PREFIX = "/file_service/files/";

    static void register(CalroviaServer s) {
        s.routeNamed("FileUploadRequest", call -> upload(call, false));
        s.routeNamed("FileUploadByKeyRequest", call -> upload(call, false));
        s.routeNamed("FileUploadForProtectRequest", call -> upload(call, true));
        s.routeNamed("FileRefreshTokenRequest", FileHandlers::refreshToken);
        s.routePrefix(DOWNLOAD_PREFIX, FileHandlers::download);
    }

    private static Object upload(Call call, boolean protect) throws Exception {
        Call.Part part = call.file(null);
        if (part == null) throw new ApiException(400, "no file in the upload");
        String id = UUID.randomUUID().toString().replace("-", "");
        File dir = new File(call.server.store.dir(), "files");
        dir.mkdirs();
        Files.write(new File(dir, id).toPath(), part.data);
        JSONObject meta = new JSONObject(true);
        meta.put("id", id);
        meta.put("fileName", part.fileName);
        meta.put("contentType", part.contentType == null ? "application/octet-stream" : part.contentType);
        meta.put("size", part.data.length);
        meta.put("catalog", call.param("catalog"));
        meta.put("protected", protect);
        meta.put("uploaded", System.currentTimeMillis());
        call.server.store.put("files", id, meta);
        call.server.log("stored upload " + part.fileName + " (" + part.data.length + " bytes) as " + id);
        JSONObject data = new JSONObject(true);
        data.put("fileName", part.fileName);
        if (protect) data.put("token", id);
        else data.put("url", url(call, id));
        return data;
    }

    private static Object refreshToken(Call call) throws ApiException {
        String token = call.require("token");
        if (call.server.store.get("files", token) == null) throw new ApiException(404, "no such file");
        JSONObject data = new JSONObject(true);
        data.put("url", url(call, token));
        return data;
    }

    private static Object download(Call call) throws ApiException, IOException {
        String id = call.path.substring(DOWNLOAD_PREFIX.length());
        JSONObject meta = call.server.store.get("files", id);
        File file = new File(new File(call.server.store.dir(), "files"), id);
        if (meta == null || !file.isFile()) throw new ApiException(404, "no such file");
        return new CalroviaServer.Raw(meta.getString("contentType"), Files.readAllBytes(file.toPath()));
    }

    static String url(Call call, String id) {
        String host = call.exchange.getRequestHeaders().getFirst("Host");
        if (host == null) host = "127.0.0.1:" + call.server.port;
        return "http://" + host + DOWNLOAD_PREFIX + id;
    }
}
