package util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.location.Location;
import android.os.Environment;
import android.os.StatFs;
import android.widget.EditText;

import com.ap.mycollege.helper.Common;
import com.ap.mycollege.stms.Preferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;


/**
 * The small helpers that the screens call, each under the several names that the screens use
 * (imported as util., utils., a8., app.util. and helpers.AppUtils). Each group has one body; the
 * other names of the group call it.
 */
public final class AppUtils {

    private AppUtils() {
    }

    // ---- Server URL: the base URL from Common.getFEurl() followed by the path ----

    public static String buildUrl(StringBuilder builder, String path) {
        return builder.append(Common.getFEurl()).append(path).toString();
    }

    public static String appendUrl(StringBuilder builder, String path) { return buildUrl(builder, path); }
    public static String buildServiceUrl(StringBuilder builder, String path) { return buildUrl(builder, path); }
    public static String completeUrl(StringBuilder builder, String path) { return buildUrl(builder, path); }
    public static String withSuffix(StringBuilder builder, String path) { return buildUrl(builder, path); }
    public static String appendPath(StringBuilder builder, String path) { return buildUrl(builder, path); }

    /** Shows the progress dialog and starts an empty builder for buildUrl. */
    public static StringBuilder newUrlBuilder(ProgressDialog progressDialog) {
        progressDialog.show();
        return new StringBuilder();
    }

    public static StringBuilder startUrl(ProgressDialog progressDialog) { return newUrlBuilder(progressDialog); }
    public static StringBuilder urlBuilder(ProgressDialog progressDialog) { return newUrlBuilder(progressDialog); }
    public static StringBuilder showProgress(ProgressDialog progressDialog) { return newUrlBuilder(progressDialog); }
    public static StringBuilder showWithBuilder(ProgressDialog progressDialog) { return newUrlBuilder(progressDialog); }
    public static StringBuilder showProgressAndNewBuilder(ProgressDialog progressDialog) { return newUrlBuilder(progressDialog); }
    public static StringBuilder showProgressAndCreateBuilder(ProgressDialog progressDialog) { return newUrlBuilder(progressDialog); }

    /** Shows the progress dialog and returns the base URL, for appendPath(String, String). */
    public static String baseUrl(ProgressDialog progressDialog) {
        progressDialog.show();
        return Common.getFEurl();
    }

    public static String getBaseUrl(ProgressDialog progressDialog) { return baseUrl(progressDialog); }

    public static String appendPath(String base, String path) {
        return base + path;
    }

    public static String buildUrl(String base, String path) { return appendPath(base, path); }

    // ---- Request body: shows the progress dialog and returns a new JSON object to fill ----

    public static JSONObject createJsonObject(ProgressDialog progressDialog) {
        progressDialog.show();
        return new JSONObject();
    }

    public static JSONObject createJsonBody(ProgressDialog progressDialog) { return createJsonObject(progressDialog); }
    public static JSONObject createParams(ProgressDialog progressDialog) { return createJsonObject(progressDialog); }
    public static JSONObject createRequestBody(ProgressDialog progressDialog) { return createJsonObject(progressDialog); }
    public static JSONObject createRequestJson(ProgressDialog progressDialog) { return createJsonObject(progressDialog); }
    public static JSONObject createRequestObject(ProgressDialog progressDialog) { return createJsonObject(progressDialog); }
    public static JSONObject baseRequestBody(ProgressDialog progressDialog) { return createJsonObject(progressDialog); }
    public static JSONObject newJsonAsyncBody(ProgressDialog progressDialog) { return createJsonObject(progressDialog); }
    public static JSONObject newJsonObject(ProgressDialog progressDialog) { return createJsonObject(progressDialog); }
    public static JSONObject newJsonRequest(ProgressDialog progressDialog) { return createJsonObject(progressDialog); }
    public static JSONObject newJsonWithProgress(ProgressDialog progressDialog) { return createJsonObject(progressDialog); }
    public static JSONObject newRequestBody(ProgressDialog progressDialog) { return createJsonObject(progressDialog); }
    public static JSONObject newRequestJson(ProgressDialog progressDialog) { return createJsonObject(progressDialog); }
    public static JSONObject newRequestObject(ProgressDialog progressDialog) { return createJsonObject(progressDialog); }
    public static JSONObject prepareJson(ProgressDialog progressDialog) { return createJsonObject(progressDialog); }
    public static JSONObject showAndCreateJson(ProgressDialog progressDialog) { return createJsonObject(progressDialog); }
    public static JSONObject showProgressAndCreateJson(ProgressDialog progressDialog) { return createJsonObject(progressDialog); }
    public static JSONObject showProgressAndNewJson(ProgressDialog progressDialog) { return createJsonObject(progressDialog); }
    public static JSONObject showWithJson(ProgressDialog progressDialog) { return createJsonObject(progressDialog); }
    public static JSONObject startJsonBody(ProgressDialog progressDialog) { return createJsonObject(progressDialog); }

    // ---- Headers: a map with one entry, and the session headers from Preferences ----

    public static HashMap<String, String> createHeaders(String key, String value) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put(key, value);
        return headers;
    }

    public static HashMap<String, String> createHeaderMap(String key, String value) { return createHeaders(key, value); }
    public static HashMap<String, String> hashMapOf(String key, String value) { return createHeaders(key, value); }
    public static HashMap<String, String> hashMapWith(String key, String value) { return createHeaders(key, value); }
    public static HashMap<String, String> headerMap(String key, String value) { return createHeaders(key, value); }
    public static HashMap<String, String> mapOf(String key, String value) { return createHeaders(key, value); }
    public static HashMap<String, String> newHashMap(String key, String value) { return createHeaders(key, value); }
    public static HashMap<String, String> newHeaderMap(String key, String value) { return createHeaders(key, value); }
    public static HashMap<String, String> singleEntryMap(String key, String value) { return createHeaders(key, value); }
    public static HashMap<String, String> singleHeader(String key, String value) { return createHeaders(key, value); }
    public static HashMap<String, String> singleHeaderMap(String key, String value) { return createHeaders(key, value); }

    /** Puts the stored session id, user name and JWT token under the three given header names. */
    public static void addSessionHeaders(Map<String, String> headers, String sessionKey, String userKey, String tokenKey) {
        headers.put(sessionKey, Preferences.getIns().getSessionId());
        headers.put(userKey, Preferences.getIns().getUserName());
        headers.put(tokenKey, Preferences.getIns().getJwtToken());
    }

    public static void addAuthHeaders(Map<String, String> headers, String sessionKey, String userKey, String tokenKey) { addSessionHeaders(headers, sessionKey, userKey, tokenKey); }
    public static void addHeaderValues(Map<String, String> headers, String sessionKey, String userKey, String tokenKey) { addSessionHeaders(headers, sessionKey, userKey, tokenKey); }
    public static void addHeaders(Map<String, String> headers, String sessionKey, String userKey, String tokenKey) { addSessionHeaders(headers, sessionKey, userKey, tokenKey); }
    public static void putAuthHeaders(Map<String, String> headers, String sessionKey, String userKey, String tokenKey) { addSessionHeaders(headers, sessionKey, userKey, tokenKey); }
    public static void putHeaders(Map<String, String> headers, String sessionKey, String userKey, String tokenKey) { addSessionHeaders(headers, sessionKey, userKey, tokenKey); }
    public static void putSessionHeaders(Map<String, String> headers, String sessionKey, String userKey, String tokenKey) { addSessionHeaders(headers, sessionKey, userKey, tokenKey); }

    // ---- Intent extras ----

    /** Copies the string extra `from` of the activity's intent into `intent` under `to`. */
    public static void copyExtra(Activity activity, String from, Intent intent, String to) {
        intent.putExtra(to, activity.getIntent().getStringExtra(from));
    }

    public static boolean extraEquals(Activity activity, String key, String value) {
        return value.equals(activity.getIntent().getStringExtra(key));
    }

    public static Intent createIntent(String action) {
        return new Intent(action);
    }

    public static Intent intentFor(String action) { return createIntent(action); }
    public static Intent newIntent(String action) { return createIntent(action); }

    // ---- EditText contents ----

    public static int getTextLength(EditText editText) {
        return editText.getText().toString().length();
    }

    public static int textLength(EditText editText) { return getTextLength(editText); }
    public static int inputLength(EditText editText) { return getTextLength(editText); }
    public static int getCharCount(EditText editText) { return getTextLength(editText); }

    public static int getTrimmedLength(EditText editText) {
        return editText.getText().toString().trim().length();
    }

    public static int trimmedLength(EditText editText) { return getTrimmedLength(editText); }

    public static boolean textEquals(EditText editText, String text) {
        return editText.getText().toString().equals(text);
    }

    public static boolean isTextEqualTo(EditText editText, String text) { return textEquals(editText, text); }
    public static boolean isEmptyText(EditText editText, String text) { return textEquals(editText, text); }

    public static int intValue(EditText editText) {
        return Integer.parseInt(editText.getText().toString());
    }

    // ---- Messages ----

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder builderOf(String text) { return newBuilder(text); }
    public static StringBuilder createBuilder(String text) { return newBuilder(text); }
    public static StringBuilder labelBuilder(String text) { return newBuilder(text); }
    public static StringBuilder newMessageBuilder(String text) { return newBuilder(text); }
    public static StringBuilder newStringBuilder(String text) { return newBuilder(text); }
    public static StringBuilder startMessage(String text) { return newBuilder(text); }

    /** Finishes "Accuracy has reached" with the fix's accuracy and the question, on the dialog. */
    public static void setAccuracyMessage(Location location, StringBuilder message, String question, AlertDialog dialog) {
        message.append(" ").append(location.getAccuracy()).append(" ").append(question);
        dialog.setMessage(message);
    }

    public static void appendAccuracy(Location location, StringBuilder message, String question, AlertDialog dialog) { setAccuracyMessage(location, message, question, dialog); }
    public static void appendAccuracyMessage(Location location, StringBuilder message, String question, AlertDialog dialog) { setAccuracyMessage(location, message, question, dialog); }
    public static void appendAccuracyText(Location location, StringBuilder message, String question, AlertDialog dialog) { setAccuracyMessage(location, message, question, dialog); }
    public static void appendLocationMessage(Location location, StringBuilder message, String question, AlertDialog dialog) { setAccuracyMessage(location, message, question, dialog); }
    public static void applyAccuracyText(Location location, StringBuilder message, String question, AlertDialog dialog) { setAccuracyMessage(location, message, question, dialog); }
    public static void setMessageWithAccuracy(Location location, StringBuilder message, String question, AlertDialog dialog) { setAccuracyMessage(location, message, question, dialog); }

    /** "Please wait...accuracy is " + accuracy + " meters" on the progress dialog. */
    public static void setProgressMessage(String prefix, Object accuracy, String suffix, ProgressDialog dialog) {
        dialog.setMessage(prefix + accuracy + suffix);
    }

    public static void setAccuracyMessage(String prefix, Object accuracy, String suffix, ProgressDialog dialog) { setProgressMessage(prefix, accuracy, suffix, dialog); }
    public static void setDialogMessage(String prefix, Object accuracy, String suffix, ProgressDialog dialog) { setProgressMessage(prefix, accuracy, suffix, dialog); }
    public static void showProgressMessage(String prefix, Object accuracy, String suffix, ProgressDialog dialog) { setProgressMessage(prefix, accuracy, suffix, dialog); }

    /** Sets whether the alert can be cancelled, its title and its message. */
    public static AlertDialog.Builder buildAlert(AlertDialog.Builder builder, boolean cancelable, int titleId, String message) {
        return builder.setCancelable(cancelable).setTitle(titleId).setMessage(message);
    }

    public static AlertDialog.Builder buildMessageDialog(AlertDialog.Builder builder, boolean cancelable, int titleId, String message) { return buildAlert(builder, cancelable, titleId, message); }
    public static AlertDialog.Builder configureAlertBuilder(AlertDialog.Builder builder, boolean cancelable, int titleId, String message) { return buildAlert(builder, cancelable, titleId, message); }
    public static AlertDialog.Builder configureBuilder(AlertDialog.Builder builder, boolean cancelable, int titleId, String message) { return buildAlert(builder, cancelable, titleId, message); }
    public static AlertDialog.Builder createAlertBuilder(AlertDialog.Builder builder, boolean cancelable, int titleId, String message) { return buildAlert(builder, cancelable, titleId, message); }
    public static AlertDialog.Builder createDialogBuilder(AlertDialog.Builder builder, boolean cancelable, int titleId, String message) { return buildAlert(builder, cancelable, titleId, message); }
    public static AlertDialog.Builder prepareAlertBuilder(AlertDialog.Builder builder, boolean cancelable, int titleId, String message) { return buildAlert(builder, cancelable, titleId, message); }
    public static AlertDialog.Builder prepareBuilder(AlertDialog.Builder builder, boolean cancelable, int titleId, String message) { return buildAlert(builder, cancelable, titleId, message); }
    public static AlertDialog.Builder setupBuilder(AlertDialog.Builder builder, boolean cancelable, int titleId, String message) { return buildAlert(builder, cancelable, titleId, message); }
    public static AlertDialog.Builder showMessageDialog(AlertDialog.Builder builder, boolean cancelable, int titleId, String message) { return buildAlert(builder, cancelable, titleId, message); }

    // ---- Dates ----

    public static String formatNow(SimpleDateFormat format) {
        return format.format(new Date());
    }

    public static String format(SimpleDateFormat format) { return formatNow(format); }
    public static String formatDate(SimpleDateFormat format) { return formatNow(format); }
    public static String formatTime(SimpleDateFormat format) { return formatNow(format); }

    // ---- Storage ----

    public static boolean isMediaMounted(String state) {
        return Environment.getExternalStorageState().equals(state);
    }

    public static boolean isExternalStorageState(String state) { return isMediaMounted(state); }
    public static boolean isMounted(String state) { return isMediaMounted(state); }
    public static boolean isStorageMounted(String state) { return isMediaMounted(state); }
    public static boolean isStorageState(String state) { return isMediaMounted(state); }

    /** Free space of the file system in units of `unit` bytes. */
    public static long availableSpace(StatFs stat, long blockSize, long unit) {
        return stat.getAvailableBlocksLong() * blockSize / unit;
    }

    public static long availableMegabytes(StatFs stat, long blockSize, long unit) { return availableSpace(stat, blockSize, unit); }
    public static long availableSize(StatFs stat, long blockSize, long unit) { return availableSpace(stat, blockSize, unit); }
    public static long computeFreeSpace(StatFs stat, long blockSize, long unit) { return availableSpace(stat, blockSize, unit); }
    public static long freeMegabytes(StatFs stat, long blockSize, long unit) { return availableSpace(stat, blockSize, unit); }
    public static long freeSpace(StatFs stat, long blockSize, long unit) { return availableSpace(stat, blockSize, unit); }
    public static long getAvailableMb(StatFs stat, long blockSize, long unit) { return availableSpace(stat, blockSize, unit); }
    public static long getAvailableSize(StatFs stat, long blockSize, long unit) { return availableSpace(stat, blockSize, unit); }
    public static long getAvailableSpace(StatFs stat, long blockSize, long unit) { return availableSpace(stat, blockSize, unit); }
    public static long getFreeMegabytes(StatFs stat, long blockSize, long unit) { return availableSpace(stat, blockSize, unit); }
    public static long getFreeSpaceInUnits(StatFs stat, long blockSize, long unit) { return availableSpace(stat, blockSize, unit); }

    // ---- Bitmap matrices ----

    public static Matrix rotationMatrix(float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return matrix;
    }

    public static Matrix createRotationMatrix(float degrees) { return rotationMatrix(degrees); }

    public static Matrix scaleMatrix(float scaleX, float scaleY) {
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        return matrix;
    }

    public static Matrix createScaleMatrix(float scaleX, float scaleY) { return scaleMatrix(scaleX, scaleY); }
}
