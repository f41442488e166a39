package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The stub server's data: a copy of the seed files (collections of rows, in the field names the app
 * reads) that grows with what the app submits, the open sessions and the captchas handed out.
 */
public final class Store {
    private final JsonObject data;
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    private Store(JsonObject data) {
        this.data = data;
    }

    /** The seed: every .json file of the folder, each a set of collections; rows of one name add up. */
    static Store load(Path seedFolder) throws IOException {
        Store store = new Store(new JsonObject());
        List<Path> files = new ArrayList<>();
        try (java.util.stream.Stream<Path> list = Files.list(seedFolder)) {
            list.filter(file -> file.toString().endsWith(".json")).sorted().forEach(files::add);
        }
        for (Path file : files) {
            JsonObject seed = StubServer.parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
            for (Map.Entry<String, JsonElement> collection : seed.entrySet()) {
                store.rows(collection.getKey()).addAll(collection.getValue().getAsJsonArray());
            }
        }
        return store;
    }

    /** The rows of a collection (created empty when the seed has none). */
    public synchronized JsonArray rows(String collection) {
        if (!data.has(collection)) {
            data.add(collection, new JsonArray());
        }
        return data.getAsJsonArray(collection);
    }

    /** The rows of a collection whose field equals the value. */
    public synchronized List<JsonObject> where(String collection, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement row : rows(collection)) {
            JsonObject object = row.getAsJsonObject();
            if (object.has(field) && object.get(field).getAsString().equals(value)) {
                found.add(object);
            }
        }
        return found;
    }

    public synchronized JsonObject first(String collection, String field, String value) {
        List<JsonObject> found = where(collection, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    public synchronized void add(String collection, JsonObject row) {
        rows(collection).add(row);
    }

    public JsonObject user(String userName) {
        return first("users", "User_Name", userName);
    }

    /** The school ids of a user (field "Schools" of the user). */
    public List<String> schoolsOf(JsonObject user) {
        List<String> ids = new ArrayList<>();
        if (user.has("Schools")) {
            for (JsonElement id : user.getAsJsonArray("Schools")) {
                ids.add(id.getAsString());
            }
        }
        return ids;
    }

    /** The schools of the user the request speaks for (none when the user is unknown). */
    public List<String> schoolsOf(Call call) {
        JsonObject user = user(call.user());
        return user == null ? new ArrayList<>() : schoolsOf(user);
    }

    /** A refusal when the school is unknown or not one of the user's schools, else null. */
    public JsonObject refuseSchool(Call call, String id) {
        if (first("schools", "UidCode", id) == null) {
            return Call.reply("201", "Invalid School Id " + id);
        }
        if (!schoolsOf(call).contains(id)) {
            return Call.reply("201", "School " + id + " is not under your jurisdiction");
        }
        return null;
    }

    /** A row's field as text, "" when the row or the field is absent. */
    static String text(JsonObject row, String field) {
        return row != null && row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }

    /** A field's array, empty when it is absent or no array. */
    static JsonArray array(JsonObject object, String field) {
        return object.has(field) && object.get(field).isJsonArray() ? object.getAsJsonArray(field) : new JsonArray();
    }

    // ---- files the server hands out by URL (GET) ----

    public synchronized void putFile(String path, byte[] content) {
        files.put(path, content);
    }

    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    /** Keeps an uploaded file under files/ with a new name and the extension; returns the name. */
    public synchronized String saveFile(byte[] bytes, String extension) {
        String name = UUID.randomUUID() + extension;
        files.put("files/" + name, bytes);
        return name;
    }

    // ---- sessions and captchas ----

    /** Opens a new session for the user and returns its id. */
    public synchronized String openSession(String userName) {
        String session = UUID.randomUUID().toString();
        sessions.put(userName, session);
        return session;
    }

    public synchronized String sessionOf(String userName) {
        return sessions.get(userName);
    }

    public synchronized void closeSession(String userName) {
        sessions.remove(userName);
    }

    /**
     * A request is in a session when its SessionID (header, else body) is the open session of its
     * user. A request that names no session is let through, as the app sends none on some calls.
     */
    public synchronized boolean sessionValid(Call call) {
        String session = call.headers.getOrDefault("SessionID", call.str("SessionID"));
        return session.isEmpty() || session.equals(sessions.get(call.user()));
    }

    /**
     * The request speaks for the user: the password it carries is the user's, or it carries none
     * and stands on the user's open session (single sign-on leaves no password on the phone).
     */
    public synchronized boolean knows(JsonObject user, Call call) {
        String password = call.str("Password");
        return user != null && (password.isEmpty()
                ? !call.headers.getOrDefault("SessionID", "").isEmpty() && sessionValid(call)
                : text(user, "Password").equals(password));
    }

    public synchronized void rememberCaptcha(String deviceId, String text) {
        captchas.put(deviceId, text);
    }

    /** The captcha last handed to the device; it can be used once. */
    public synchronized String takeCaptcha(String deviceId) {
        return captchas.remove(deviceId);
    }

    /** The captcha the device shows now, as its user reads it off the screen. */
    public synchronized String captchaShownTo(String deviceId) {
        return captchas.get(deviceId);
    }
}
