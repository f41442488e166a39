/*
 * Builds a request from an exchange. For a multipart body, the "data" part is parsed as the JSON
 * body, the file parts are kept by name, and the Module is the URL path. Otherwise the whole body
 * is JSON, which names the Module, or else the path does.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One request to the stub server: the JSON body (for multipart requests, the "data" part), the
 * session headers, the uploaded files, and the Module it asks for.
 */
public final class Call {
    public final String module;
    public final JsonObject body;
    public final Map<String, String> headers = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();

    private Call(String module, JsonObject body) {
        this.module = module;
        this.body = body;
    }

    static Call read(HttpExchange exchange, byte[] content) {
        String path = exchange.getRequestURI().getPath().substring(1);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Call call;
        if (type != null && type.startsWith("multipart/form-data")) {
            Map<String, byte[]> parts = new HashMap<>();
            Map<String, String> names = new HashMap<>();
            Multipart.split(content, type.substring(type.indexOf("boundary=") + 9), parts, names);
            JsonObject data = new JsonObject();
            for (Map.Entry<String, byte[]> part : parts.entrySet()) {
                if (names.get(part.getKey()) == null) {
                    String text = new String(part.getValue(), StandardCharsets.UTF_8);
                    if (part.getKey().equals("data")) {
                        data = StubServer.parse(text);
                    } else {
                        data.addProperty(part.getKey(), text);
                    }
                }
            }
            call = new Call(path, data);
            for (Map.Entry<String, String> file : names.entrySet()) {
                if (file.getValue() != null) {
                    call.files.put(file.getKey(), parts.get(file.getKey()));
                }
            }
        } else {
            JsonObject body = StubServer.parse(new String(content, StandardCharsets.UTF_8));
            call = new Call(body.has("Module") ? body.get("Module").getAsString() : path, body);
        }
        for (String header : new String[]{"SessionID", "User_Name", "JWTToken"}) {
            String value = exchange.getRequestHeaders().getFirst(header);
            if (value != null) {
                call.headers.put(header, value);
            }
        }
        return call;
    }

    /** A body field as text, "" when absent. */
    public String str(String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }

    /** The user the request speaks for: the User_Name field, else the User_Name header. */
    public String user() {
        String user = str("User_Name");
        return user.isEmpty() ? headers.getOrDefault("User_Name", "") : user;
    }

    public static JsonObject reply(String code, String status) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Response_Code", code);
        reply.addProperty("Status", status);
        return reply;
    }
}
