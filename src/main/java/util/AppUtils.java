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
 * Small helpers that the screens share: the server URL and the JSON body of a request (both
 * showing the progress dialog), request headers, intent extras, EditText contents, dialog
 * messages, the current time, external storage and bitmap matrices.
 */
public final class AppUtils {

    private AppUtils() {
    }

    // ---- Server URL: the base URL from Common.getFEurl() followed by the path ----

    public static String buildUrl(StringBuilder builder, String path) {
        return builder.append(Common.getFEurl()).append(path).toString();
    }

    /** Shows the progress dialog and starts an empty builder for buildUrl. */
    public static StringBuilder showProgressAndCreateBuilder(ProgressDialog progressDialog) {
        progressDialog.show();
        return new StringBuilder();
    }

    /** Shows the progress dialog and returns the base URL, for appendPath(String, String). */
    public static String baseUrl(ProgressDialog progressDialog) {
        progressDialog.show();
        return Common.getFEurl();
    }

    public static String appendPath(String base, String path) {
        return base + path;
    }

    // ---- Request body: shows the progress dialog and returns a new JSON object to fill ----

    public static JSONObject showProgressAndCreateJson(ProgressDialog progressDialog) {
        progressDialog.show();
        return new JSONObject();
    }

    // ---- Headers: a map with one entry, and the session headers from Preferences ----

    public static HashMap<String, String> createHeaders(String key, String value) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put(key, value);
        return headers;
    }

    /** Puts the stored session id, user name and JWT token under the three given header names. */
    public static void addSessionHeaders(Map<String, String> headers, String sessionKey, String userKey, String tokenKey) {
        headers.put(sessionKey, Preferences.getIns().getSessionId());
        headers.put(userKey, Preferences.getIns().getUserName());
        headers.put(tokenKey, Preferences.getIns().getJwtToken());
    }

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

    // ---- EditText contents ----

    public static int getTextLength(EditText editText) {
        return editText.getText().toString().length();
    }

    public static int getTrimmedLength(EditText editText) {
        return editText.getText().toString().trim().length();
    }

    public static boolean textEquals(EditText editText, String text) {
        return editText.getText().toString().equals(text);
    }

    public static int intValue(EditText editText) {
        return Integer.parseInt(editText.getText().toString());
    }

    // ---- Messages ----

    public static StringBuilder newStringBuilder(String text) {
        return new StringBuilder(text);
    }

    /** Finishes "Accuracy has reached" with the fix's accuracy and the question, on the dialog. */
    public static void setAccuracyMessage(Location location, StringBuilder message, String question, AlertDialog dialog) {
        message.append(" ").append(location.getAccuracy()).append(" ").append(question);
        dialog.setMessage(message);
    }

    /** "Please wait...accuracy is " + accuracy + " meters" on the progress dialog. */
    public static void setProgressMessage(String prefix, Object accuracy, String suffix, ProgressDialog dialog) {
        dialog.setMessage(prefix + accuracy + suffix);
    }

    /** Sets whether the alert can be cancelled, its title and its message. */
    public static AlertDialog.Builder buildAlert(AlertDialog.Builder builder, boolean cancelable, int titleId, String message) {
        return builder.setCancelable(cancelable).setTitle(titleId).setMessage(message);
    }

    // ---- Dates ----

    public static String formatNow(SimpleDateFormat format) {
        return format.format(new Date());
    }

    // ---- Storage ----

    public static boolean isExternalStorageState(String state) {
        return Environment.getExternalStorageState().equals(state);
    }

    /** Free space of the file system in units of `unit` bytes. */
    public static long availableSpace(StatFs stat, long blockSize, long unit) {
        return stat.getAvailableBlocksLong() * blockSize / unit;
    }

    // ---- Bitmap matrices ----

    public static Matrix rotationMatrix(float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return matrix;
    }

    public static Matrix scaleMatrix(float scaleX, float scaleY) {
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        return matrix;
    }
}
