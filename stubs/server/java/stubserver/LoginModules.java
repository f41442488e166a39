package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Login Modules: GET CAPTCHA, Phases, LOGIN, SingleSignOn, LOGOUT. Phases checks the captcha and
 * the password (sent as SHA-512 hex) and opens a session; LOGIN answers the user's role and the
 * lists LoginActivity stores for that role, from the seed.
 */
final class LoginModules {
    private static final String CAPTCHA_LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz23456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** LOGIN's lists: reply field, seed collection, the roles that get it (null: every role). */
    private static final String[][] LISTS = {
            {"Materials", "materials", null},
            {"SACheckListDetails", "saCheckList", "SA"},
            {"Material_Bills_Categories", "materialBillCategories", "HM"},
            {"IndentslimitsDetails", "indentLimits", "HM FE"},
            {"IndentsSpinnerDetails", "indentSpinner", "HM FE"},
            {"WorkClosureDetails", "workClosure", "HM FE"},
            {"QCInspectionDetails", "qcInspection", "FE DEE AEE MEO EE"},
            {"CementDetails", "cement", "HM"},
            {"CementSchoolDetails", "cementSchools", "HM"},
            {"SandDetails", "sand", "HM"},
            {"SandTripDetails", "sandTrips", "HM"},
            {"RWSWS", "rwsws", "CRP"},
    };

    private LoginModules() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.on("GET CAPTCHA", call -> captcha(store, call));
        server.on("Phases", call -> phases(store, call));
        server.on("SingleSignOn", call -> singleSignOn(store, call));
        server.on("LOGIN", call -> login(store, call));
        server.on("LOGOUT", call -> {
            store.closeSession(call.user());
            return Call.reply("200", "Logged out successfully");
        });
    }

    private static JsonObject captcha(Store store, Call call) throws IOException {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            text.append(CAPTCHA_LETTERS.charAt(RANDOM.nextInt(CAPTCHA_LETTERS.length())));
        }
        store.rememberCaptcha(call.str("DeviceId"), text.toString());
        JsonObject reply = Call.reply("200", "Success");
        reply.addProperty("Captcha", Base64.getEncoder().encodeToString(draw(text.toString())));
        return reply;
    }

    /** The captcha text on a light background, letters slightly turned, with a few strokes over it. */
    private static byte[] draw(String text) throws IOException {
        BufferedImage image = new BufferedImage(180, 56, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xEEF2F7));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setFont(new Font(Font.SERIF, Font.BOLD, 30));
        for (int i = 0; i < text.length(); i++) {
            Graphics2D letter = (Graphics2D) g.create();
            letter.translate(14 + i * 26, 38);
            letter.rotate((RANDOM.nextDouble() - 0.5) * 0.5);
            letter.setColor(new Color(0x0D47A1));
            letter.drawString(String.valueOf(text.charAt(i)), 0, 0);
            letter.dispose();
        }
        g.setStroke(new BasicStroke(1.5f));
        g.setColor(new Color(0x90A4AE));
        for (int i = 0; i < 4; i++) {
            g.drawLine(RANDOM.nextInt(180), RANDOM.nextInt(56), RANDOM.nextInt(180), RANDOM.nextInt(56));
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static JsonObject phases(Store store, Call call) {
        String captcha = store.takeCaptcha(call.str("DeviceId"));
        if (captcha == null || !captcha.equals(call.str("CaptchaValue"))) {
            return Call.reply("208", "Invalid captcha. Please enter the new captcha");
        }
        JsonObject user = store.user(call.str("User_Name"));
        if (user == null || !sha512(user.get("Password").getAsString()).equals(call.str("Password"))) {
            return Call.reply("201", "Invalid username or password");
        }
        return session(user, store.openSession(user.get("User_Name").getAsString()));
    }

    /** Another app of the same server hands over its session: it must be the user's open one, and stays so. */
    private static JsonObject singleSignOn(Store store, Call call) {
        JsonObject user = store.user(call.str("AppUserId"));
        String session = call.str("SessionID");
        if (user == null || session.isEmpty() || !session.equals(store.sessionOf(call.str("AppUserId")))) {
            return Call.reply("201", "Single sign on failed. Please login again");
        }
        return session(user, session);
    }

    private static JsonObject session(JsonObject user, String session) {
        String userName = user.get("User_Name").getAsString();
        JsonObject reply = Call.reply("200", "Success");
        reply.addProperty("SessionID", session);
        reply.addProperty("JWTToken", sha512(session + userName).substring(0, 64));
        reply.addProperty("User_name", userName);
        reply.add("PhaseDetails", user.has("Phases") ? user.get("Phases") : new JsonArray());
        return reply;
    }

    /**
     * LOGIN comes after Phases or SingleSignOn: a password, when sent, must be the user's; without
     * one (single sign-on has none) the request must carry the session that opened.
     */
    private static JsonObject login(Store store, Call call) {
        JsonObject user = store.user(call.str("User_Name"));
        String password = call.str("Password");
        // the login screen sends the password's SHA-512; the screens that download the lists again
        // (LOGIN after a submission) send the password the app keeps in its database; single sign-on
        // sends none and rides on the open session
        boolean known = store.knows(user, call)
                || user != null && sha512(user.get("Password").getAsString()).equals(password);
        if (!known) {
            return Call.reply("201", "Invalid username or password");
        }
        String role = user.get("Role").getAsString();
        JsonObject reply = Call.reply("200", "Success");
        reply.addProperty("Role", role);
        reply.addProperty("SCH_Phase", user.has("SCH_Phase") ? user.get("SCH_Phase").getAsString() : call.str("SCH_Phase"));
        reply.addProperty("IS_NABARD_SMART_TV", text(user, "IS_NABARD_SMART_TV", "N"));
        reply.addProperty("ENABLE_TEO_FUND", text(user, "ENABLE_TEO_FUND", "N"));
        reply.addProperty("LinkName1", text(user, "LinkName1", ""));
        List<String> schools = store.schoolsOf(user);
        JsonArray details = new JsonArray();
        for (String id : schools) {
            JsonObject school = store.first("schools", "UidCode", id);
            List<JsonObject> works = store.where("works", "UidCode", id);
            if (works.isEmpty()) {
                details.add(school.deepCopy());
            }
            for (JsonObject work : works) {
                JsonObject row = school.deepCopy();
                work.entrySet().forEach(field -> row.add(field.getKey(), field.getValue()));
                details.add(row);
            }
        }
        reply.add("FE_School_Details", details);
        for (String[] list : LISTS) {
            if (list[2] == null || (" " + list[2] + " ").contains(" " + role + " ")) {
                reply.add(list[0], ofSchools(store.rows(list[1]), schools));
            }
        }
        if (" FE DEE AEE MEO EE ".contains(" " + role + " ")) {
            reply.add("QCIWorkStatus", store.rows("qcWorkStatus"));
        }
        return reply;
    }

    /**
     * The rows that belong to one of the schools (by the first school-id field the row has), and
     * the rows that belong to no school.
     */
    private static JsonArray ofSchools(JsonArray rows, List<String> schools) {
        JsonArray found = new JsonArray();
        for (JsonElement element : rows) {
            JsonObject row = element.getAsJsonObject();
            String school = null;
            for (String field : new String[]{"School_ID", "SchoolID", "DeliveryUDISECode", "UDISECode", "UidCode"}) {
                if (school == null && row.has(field)) {
                    school = row.get(field).getAsString();
                }
            }
            if (school == null || schools.contains(school)) {
                found.add(row);
            }
        }
        return found;
    }

    private static String text(JsonObject object, String field, String fallback) {
        return object.has(field) ? object.get(field).getAsString() : fallback;
    }

    static String sha512(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%0128x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
