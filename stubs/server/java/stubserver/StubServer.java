package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's backend, which can't be had: a small HTTP server on 127.0.0.1.
 * POST /ValidateFEDetails dispatches on the JSON body's "Module"; the multipart paths of the app's
 * APICall (UploadVideoFile/..., UploadPdfFile) dispatch on their path; GET serves the files the app
 * downloads (e.g. the PDFs of /Proceedings and /Annexures) and the files a Module kept (an uploaded
 * photo the app then loads by URL). Every answer is computed from the seed data
 * (stubs/server/seed/*.json) and what the app has submitted since the start, in the shape the app's
 * parsing code reads. Each area registers its Modules from its own class. Photos and videos the app
 * uploaded are kept as files and served by GET /files/NAME, as the server's file share serves the
 * addresses its answers hand out.
 */
public final class StubServer {

    /** One Module: computes the reply to a request. */
    public interface Module {
        JsonObject handle(Call call) throws Exception;
    }

    /** A file served by GET under a folder: its bytes for the rest of the path, null if none. */
    public interface Download {
        byte[] get(String name) throws Exception;
    }

    /** Modules that need no session: the ones that make it. */
    private static final Set<String> OPEN = Set.of("GET CAPTCHA", "Phases", "SingleSignOn");

    public final Store store;
    private final Map<String, Module> modules = new HashMap<>();
    private final Map<String, Download> downloads = new HashMap<>();
    private final Map<String, Integer> answered = new HashMap<>();
    private final HttpServer http;

    private StubServer(Store store, int port) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        LoginModules.register(this);
        HomeModules.register(this);
        InspectionModules.register(this);
        StockModules.register(this);
        CpmModules.register(this);
        IxtevoModules.register(this);
        EntryOrderModules.register(this);
        GrievanceModules.register(this);
        PaintingQcModules.register(this);
        NeduModules.register(this);
        AuditModules.register(this);
        ReadinessIndentModules.register(this);
        HmWorksModules.register(this);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the server on the port, with a fresh copy of the seed data. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(Store.load(seedFolder()), port);
    }

    /** The port from the setting STUB_PORT (system property stub.port or environment), else 8765. */
    public static int port() {
        String port = System.getProperty("stub.port", System.getenv("STUB_PORT"));
        return port == null || port.isEmpty() ? 8765 : Integer.parseInt(port);
    }

    private static Path seedFolder() {
        Path here = Paths.get("stubs/server/seed");
        return here.toFile().exists() ? here : Paths.get(System.getProperty("basedir", "."), "stubs/server/seed");
    }

    public void on(String module, Module handler) {
        modules.put(module, handler);
    }

    /** Serves GET /folder/name from the handler (the files the app downloads, e.g. PDFs). */
    public void onGet(String folder, Download handler) {
        downloads.put(folder, handler);
    }

    public void stop() {
        http.stop(0);
    }

    /** The URL at which the server hands out one of its files (Store.putFile). */
    public String url(String path) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/" + path;
    }

    /** The address at which GET serves a file kept by Store.saveFile. */
    public String fileUrl(String name) {
        return url("files/" + name);
    }

    /**
     * The address at which GET serves the row's photo (Base64 in the field): the photo is kept with
     * Store.saveFile the first time it is asked for, and the row keeps its address.
     */
    public String photoUrl(JsonObject row, String field) {
        String kept = field + "_URL";
        if (!row.has(kept)) {
            row.addProperty(kept, fileUrl(store.saveFile(decode(row.get(field).getAsString()), ".jpg")));
        }
        return row.get(kept).getAsString();
    }

    /** Where the app reaches this server (the port it runs on). */
    static String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The photo when the text is a Base64 JPEG, as the screens send their photos, else null. */
    static byte[] jpeg(String base64) {
        byte[] bytes = decode(base64);
        return bytes != null && bytes.length > 2 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xD8 ? bytes : null;
    }

    /** The bytes of Base64 text as the app sends its files (line breaks allowed), null if it is none. */
    static byte[] decode(String base64) {
        try {
            return Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        if ("GET".equals(exchange.getRequestMethod())) {
            download(exchange);
            return;
        }
        JsonObject reply;
        String module = null;
        try {
            Call call = Call.read(exchange, readAll(exchange.getRequestBody()));
            module = call.module;
            reply = dispatch(call);
        } catch (Exception e) {
            reply = Call.reply("500", "Server error: " + e);
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        synchronized (answered) {
            answered.merge(String.valueOf(module), 1, Integer::sum);
        }
    }

    /** How many requests of the Module the server has answered since its start. */
    public int answered(String module) {
        synchronized (answered) {
            return answered.getOrDefault(module, 0);
        }
    }

    /** A file of a folder's handler (onGet), else one the app uploaded (Store.putFile). */
    private void download(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/", 2);
        Download handler = downloads.get(path[0]);
        byte[] bytes = null;
        try {
            bytes = handler == null || path.length < 2 ? store.file(String.join("/", path)) : handler.get(path[1]);
        } catch (Exception e) {
            bytes = null;
        }
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String name = path[1].toLowerCase();
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".pdf") ? "application/pdf" : "application/octet-stream");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject dispatch(Call call) throws Exception {
        Module module = modules.get(call.module);
        if (module == null) {
            return Call.reply("201", "Unknown module " + call.module);
        }
        if (!OPEN.contains(call.module) && !store.sessionValid(call)) {
            return Call.reply("203", "Session expired. Please login again");
        }
        return module.handle(call);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static JsonObject parse(String json) {
        return new Gson().fromJson(json, JsonObject.class);
    }
}
