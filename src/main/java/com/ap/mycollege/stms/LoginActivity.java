/*
 * Signs a user in to a role-based field app, fills its local MasterDB tables from the server's
 * reply, and opens the screen for the user's role. On a normal start, onCreate either shows the
 * device credential screen or fetches a captcha. When the intent carries a user and session,
 * onCreate runs a single sign-on request instead. The login button, or a confirmed credential,
 * calls phases. Its reply gives a session token and a phase list. Picking a phase calls
 * proceedLogin, and processLoginResponse turns that reply into positional string rows, writes them
 * and routes by role. The Volley methods (login, validate, getCaptcha and their parsers) repeat
 * the Retrofit steps over the same fields, dialogs and tables.
 */
package com.ap.mycollege.stms;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.ap.mycollege.Beans.LoginRequest;
import com.ap.mycollege.Beans.LoginResponse;
import com.ap.mycollege.CPMGreivance.SupplierDashboard;
import com.ap.mycollege.CRP.CRPDashboard;
import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.Inspection.InspectionDashboard;
import com.ap.mycollege.QualityControl.QCSchoolListActivity;
import com.ap.mycollege.R;
import com.ap.mycollege.RMSA.RMSADashboard;
import com.ap.mycollege.SMF.EADashboard;
import com.ap.mycollege.StockMonitoring.FLOMaterialsActivity;
import com.ap.mycollege.StockMonitoring.GLO.GLOMainActivity;
import com.ap.mycollege.StockMonitoring.SLO.SLODisplayActivity;
import com.ap.mycollege.helper.APICall;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RequestSingleton;
import com.ap.mycollege.helper.RestAdapter;
import com.ap.mycollege.ixtevo.IxtevoListActivity;
import com.ap.mycollege.nedu.NeduStartActivity;
import com.ap.mycollege.socialAudit.AuditSchoolListActivity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import com.android.volley.VolleyLog;
import com.android.volley.Request;
import androidx.core.app.ActivityCompat;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.DefaultRetryPolicy;
import util.AppUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All login state lives in instance fields that asynchronous callbacks read later. Methods
 * therefore depend on each other's side effects: encryptedPasskey is set by phases or validate,
 * sessions by processPhasesResponse, and phaseDetails by either phase parser.
 */
public class LoginActivity extends AppCompatActivity {
    /**
     * Request code passed with the confirm-credential intent in doesDeviceHaveSecuritySetup;
     * onActivityResult matches it as the literal 200. The same number is also a case in
     * onRequestPermissionsResult, but that is a separate callback, so the two uses never meet.
     */
    public final int INTENT_AUTHENTICATE = 200;
    private EditText username, password;
    private Button loginbtn,tryAgainButton;
    /**
     * usname and sessId come from the launching intent's UserName and SessionId extras. usname
     * staying null marks a normal launch, and the device-lock prompt, the first-run dialog in
     * parseJson and the redirect in onResume all test it.
     */
    private String usname, pass, deviceId, sessId, userName, status,responseCode;
    /**
     * Holds the password as plain text, from the password field on login or decrypted from
     * preferences in onCreate. phases and validate hash its trimmed form into encryptedPasskey,
     * while the untrimmed text is what goes into the local user row.
     */
    public String passkey = null;
    public boolean flag = false,flag1= false;
    public KeyguardManager km;
    /**
     * Second request code accepted by onActivityResult, handled exactly like INTENT_AUTHENTICATE.
     */
    public static final int RESULT_ENABLE = 1;
    public ConnectivityManager connectivity;
    private MasterDB masterDB;
    private TextView tryAgainText, version,logintv;
    public String user_name = null;
    private Dialog dialog,dialogPhase;
    private RelativeLayout loginLo;
    private ProgressDialog progressDialog;
    public String deviceSecurity;
    private String deviceSecurityDcr;
    private  String  deviceSecutityEnc;
    /**
     * captcha keeps the Base64 image text from the last captcha reply. encryptedPasskey is the
     * 128-character SHA-512 hex sent in every login request. aesPrivateKey and aesIvKey feed every
     * AESEncryption and AESDecryption call here, so the key needs at least 32 characters and the
     * IV must encode to 16 bytes.
     */
    private String captcha, encryptedPasskey,captchaEntered,aesPrivateKey,aesIvKey;
    /**
     * Positional rows built from a successful login reply, one list per MasterDB insert. Each
     * reply handler recreates all of them first, so rows from an earlier attempt never reach the
     * database. Column order inside each row is what the matching insert receives, so adding or
     * moving a field shifts every later column.
     */
    private ArrayList<ArrayList<String>> schoolDetails, categoryMaster,materialDetails,indentList,
            indentSpinnerList,workDetails,cementDetails,cementSchoolDetails,sandDetails,
            sandTripDetails,rwsWsList,socialAuditCheckList,workClosureList,qualityControlDetails,qualityWorkStatus;
    public ImageView captchaImg,refreshImg,passwordVisibility;
    private EditText captchaEt;
    /**
     * aesDcrUserName, aesDcrPassword and screenLockDcr hold the stored cipher text read in
     * onCreate, and screenLock holds the decrypted form of the last one.
     */
    private String aesEncPassword,aesEncUserName,aesDcrPassword,aesDcrUserName,screenLock,screenLockDcr;
    private String ranBeforeDec,ranBeforeEnc,jwtToken,sessionID;
    private String imageUrl = "",stPwd;
    /**
     * Rows of [ID, Name] from a phases reply. DataAdapter reads this field directly for its count
     * and labels, so replacing it while the phase dialog is open changes what the list shows.
     */
    private ArrayList<ArrayList<String>> phaseDetails;
    public DataAdapter dataAdapter;
    /**
     * State of the password eye toggle. Each tap flips it and picks the icon and input type from
     * the new value.
     */
    private boolean isPasswordVisible = false;

    /**
     * Android creates activities through this public no-argument constructor, so all setup is done
     * in onCreate rather than here.
     */
    public LoginActivity(){
    }

    static {
        // Loads the bundled native library when the class is initialised, before any instance
        // exists, because getNativeKey0 and getNativeKey1 are JNI methods resolved from it. A
        // missing library makes class initialisation fail with UnsatisfiedLinkError.
        System.loadLibrary("keys");
    }
    /**
     * JNI getters whose results onCreate passes to Common.setFEurl and Common.setVersion. Both run
     * before the first request is built, since every request sends Common.getVersion.
     */
    public native String getNativeKey0();
    public native String getNativeKey1();

    /**
     * Returns the SHA-256 digest of str as exactly 64 lowercase hex characters, or null when the
     * algorithm is unavailable. str.getBytes() uses the platform default charset, which is UTF-8
     * on Android.
     */
    public static String getSHA256(String str) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
            byte[] digest = messageDigest.digest(str.getBytes());
            // Signum 1 reads the 32 digest bytes as an unsigned number, so a digest that starts
            // with a byte of 0x80 or more never prints with a minus sign.
            BigInteger bigInt = new BigInteger(1, digest);
            StringBuilder hexText = new StringBuilder(bigInt.toString(16));
            // toString(16) drops leading zeros. A digest whose first byte is 0x0a prints as 63
            // characters, and the loop prepends one 0 to restore the fixed 64-character width.
            while (hexText.length() < 64) {
                hexText.insert(0, "0");
            }
            return hexText.toString();
        } catch (NoSuchAlgorithmException e) {
            System.out.println("Exception thrown"
                    + " for incorrect algorithm: " + e);
            return null;
        }
    }

    /**
     * Encrypts data with AES in CBC mode with PKCS7 padding and returns Base64 text. It returns
     * null on any failure, because the catch absorbs every exception despite the throws clause.
     * The key is the first 32 characters of key as UTF-8, which is 32 bytes for ASCII and selects
     * AES-256. A key shorter than 32 characters throws inside substring and so yields null. The IV
     * must be exactly 16 bytes or init fails, which also yields null.
     */
    public static String AESEncryption(String key, String iv, String data) throws Exception {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            // substring(0, 32) cuts by characters, not bytes. A non-ASCII character in the first
            // 32 would make the key longer than 32 bytes, and AES then rejects it.
            SecretKeySpec secretKey = new SecretKeySpec(key.substring(0, 32).getBytes(StandardCharsets.UTF_8), "AES");

            byte[] input = data.getBytes(StandardCharsets.UTF_8);
            byte[] iv_bytes = iv.getBytes(StandardCharsets.UTF_8);
            IvParameterSpec ivSpec = new IvParameterSpec(iv_bytes);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
            byte[] cipherText = cipher.doFinal(input);
            // Base64.DEFAULT wraps long lines and appends a newline. AESDecryption decodes with
            // the same flag, so stored text round-trips. For example, the 5-character plain text
            // false pads to one 16-byte block, which encodes to 24 Base64 characters plus the
            // newline.
            return android.util.Base64.encodeToString(cipherText,android.util.Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Stores the value encrypted, as onCreate decrypts the "security" preferences. */
    private void putEncrypted(SharedPreferences.Editor editor, String key, String value) {
        // Nothing reaches disk here: the value is only staged on the caller's editor, so every
        // field staged in one click lands together when the caller applies. AESEncryption already
        // absorbs its own exceptions and returns null, so this catch only converts anything that
        // escapes into an unchecked exception.
        try {
            editor.putString(key, AESEncryption(aesPrivateKey,aesIvKey,value));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reverses AESEncryption with the same 32-character key slice and the same IV. It returns null
     * on any failure: bad Base64, a block-size or padding error, a wrong key or a null input.
     * onCreate relies on that: a preference that holds no cipher text from AESEncryption decrypts
     * to null instead of stopping start-up. Key bytes come from getBytes() with the default
     * charset, while encryption uses UTF-8; the two agree on Android.
     */
    public static String AESDecryption(String key, String iv, String data) throws Exception {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(key.substring(0, 32).getBytes(), "AES");
            // Must use the same Base64 flag as AESEncryption so the line breaks and trailing
            // newline written there are accepted here.
            byte[] lastKey = android.util.Base64.decode(data,android.util.Base64.DEFAULT);
            byte[] iv_bytes = iv.getBytes(StandardCharsets.UTF_8);
            IvParameterSpec ivSpec = new IvParameterSpec(iv_bytes);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
            byte[] plainText = cipher.doFinal(lastKey);
            return new String(plainText, Charset.forName("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true exactly once for the stored data preferences: the first call records RanBefore,
     * and every later call sees it. Because reading also consumes the flag, the call site matters.
     * Both login handlers call it only after every insert has succeeded, so a failed login does
     * not use up the first-run dialog.
     */
    private boolean isFirstTime() {
        SharedPreferences preferences = getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        boolean ranBefore = preferences.getBoolean("RanBefore", false);
        if (!ranBefore) {
            // first time
            editor.putBoolean("RanBefore", true);
            // apply writes to disk asynchronously, but the in-memory preferences update at once,
            // so a second call in the same process already returns false.
            editor.apply();
        }
        return !ranBefore;
    }

    /**
     * KeyguardManager.isDeviceSecure reports whether a PIN, pattern or password protects the
     * device. It needs API level 23 or later.
     */
    private boolean isDeviceLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isDeviceSecure();
    }

    /**
     * Reads the km field rather than the passed context, so it only works after onCreate has
     * assigned km. isKeyguardSecure also counts a locked SIM card.
     */
    private boolean isPassOrPinSet(Context context) {
        boolean isSet = false;
        isSet = km.isKeyguardSecure();
        return isSet;
    }

    /**
     * Reads the LOCK_PATTERN_ENABLED secure setting and treats only the value 1 as a pattern. A
     * device without that setting reports false instead of throwing.
     */
    private static boolean isPatternSet(Context context) {
        ContentResolver cr = context.getContentResolver();
        try {
            int lockPatternEnable = Settings.Secure.getInt(cr, Settings.Secure.LOCK_PATTERN_ENABLED);
            return lockPatternEnable == 1;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

    /**
     * Besides returning the check, this launches the system credential screen when a lock is set,
     * using request code INTENT_AUTHENTICATE. The outcome arrives later in onActivityResult, which
     * either continues the login or closes the task. The caller only uses the returned flag to
     * hide the login form while that screen is up.
     */
    public boolean doesDeviceHaveSecuritySetup(Context context) {
        // Check if device has a lock screen set up
        boolean isSecurityEnabled = isDeviceLocked(context);

        if (isSecurityEnabled) {
            // If a password, PIN, or pattern is set, prompt the user to enter them
            if (km.isKeyguardSecure()) {
                // createConfirmDeviceCredentialIntent returns null when there is no secure lock
                // screen. The isKeyguardSecure guard keeps that case away from
                // startActivityForResult.
                Intent i = km.createConfirmDeviceCredentialIntent(getString(R.string.dialog_title_auth), null);
                startActivityForResult(i, INTENT_AUTHENTICATE);
            }
        }

        return isSecurityEnabled;
    }

    /**
     * Volley version of the LOGIN call. It posts the username, hashed password, version, chosen
     * phase and device id to ValidateFEDetails and hands the reply to parseJson. Unlike validate,
     * it adds SessionID, User_Name and JWTToken headers read from Preferences, which
     * processPhasesResponse fills after a successful Phases reply.
     */
    public void login() {
        // The offline check comes before anything is built, so an offline tap shows a dialog and
        // never queues a request.
        if (!isConnectingToInternet()) {
            Alert("No internet connection...Please turn on the internet");
        } else {
            String URL = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
            JSONObject jsonObject = AppUtils.showProgressAndCreateJson(progressDialog);
            try {
                jsonObject.put("User_Name", user_name);
                // encryptedPasskey is not computed here; it is the SHA-512 hex left by an earlier
                // validate or phases call, so this method must follow one of them.
                jsonObject.put("Password", encryptedPasskey);
                jsonObject.put("Version", Common.getVersion());
                jsonObject.put("SCH_Phase", Common.getPhase());
                jsonObject.put("Module", "LOGIN");
                // The captcha goes empty on this second step; only the Phases request carries the
                // captcha the user typed.
                jsonObject.put("CaptchaValue", "");
                jsonObject.put("DeviceId", deviceId);
                final String mRequestBody = jsonObject.toString();

                Request<String> stringRequest = new StringRequest(Request.Method.POST, URL, new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response){
                        // The progress dialog is dismissed before parsing, because parseJson may
                        // open its own dialogs or start another activity.
                        progressDialog.dismiss();
                        parseJson(response);
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error){
                        progressDialog.dismiss();
                        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                        // A network or HTTP error shows the server-error text and, once
                        // acknowledged, clears both credential fields, so the next attempt starts
                        // from fresh input.
                        dialog = new CustomAlert().showAlertDialog(LoginActivity.this, tf, getResources().getString(R.string.server_error));
                        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                        ImageView no = (ImageView) dialog.findViewById(R.id.no);
                        no.setVisibility(View.GONE);
                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                username.setText("");
                                password.setText("");
                            }
                        });
                    }
                }){
                    // StringRequest would otherwise label the body as form data. These three
                    // overrides send the prebuilt JSON string as UTF-8 with a JSON content type.
                    @Override
                    public String getBodyContentType() {
                        return "application/json; charset=utf-8";
                    }
                    @Override
                    public byte[] getBody() throws AuthFailureError {
                        try {
                            // mRequestBody is final and built before the request is queued, so
                            // retries resend exactly the same body.
                            return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                        } catch (UnsupportedEncodingException uee) {
                            return null;
                        }
                    }
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        // Volley calls getHeaders when it sends the request, not when the request
                        // is built, so the session values are whatever Preferences holds at that
                        // moment.
                        HashMap<String, String> headers = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                        headers.put("SessionID", Preferences.getIns().getSessionId());
                        headers.put("User_Name", Preferences.getIns().getUserName());
                        headers.put("JWTToken", Preferences.getIns().getJwtToken());
                        return headers;
                    }
                };
                // Sets a 20,000 ms initial timeout with Volley's default retry count and backoff
                // multiplier. Each retry resends the same POST.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // The request joins the shared queue from RequestSingleton. Volley delivers both
                // listeners on the main thread, which is why they can touch views directly.
                RequestSingleton.getInstance(LoginActivity.this)
                        .addToRequestQueue(stringRequest);
            } catch (JSONException e) {
                e.printStackTrace();
                progressDialog.dismiss();
                Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                dialog = new CustomAlert().showAlertDialog(LoginActivity.this, tf, getResources().getString(R.string.server_exception));
                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                no.setVisibility(View.GONE);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        username.setText("");
                        password.setText("");
                    }
                });
            }
        }
    }

    /**
     * Volley twin of processLoginResponse. On Response_Code 200 it stores the role and flags in
     * Common, turns each JSON array into positional rows, writes them to MasterDB and routes by
     * role. Any other code shows Status and clears the fields. A missing array read with
     * getJSONArray, or a missing field read with getString, throws JSONException into the catch;
     * fields read with optString fall back to an empty string.
     */
    private void parseJson(String response) {
        String insertFESchoolDetails, insertUserDetails, insertMaterialDetails;
        // These seven flags and the three insert strings each mean one MasterDB insert succeeded
        // or was skipped for this role. All ten must hold before the user moves on.
        boolean socialAuditOk, workDetailsOk, workClosureOk, qciOk, rwsWsOk, indentOk = false, indentSpinnerOk = false;
        String role = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            status = jsonObject.optString("Status");
            responseCode = jsonObject.optString("Response_Code");
            // Response_Code is compared as text, so a reply without it reads as an empty string
            // and goes to the branch that shows Status.
            if (responseCode.equalsIgnoreCase("200")) {
                role = jsonObject.optString("Role");
                String sch_phase = jsonObject.optString("SCH_Phase");
                String is_NABARD_SMART_TV = jsonObject.optString("IS_NABARD_SMART_TV");
                String enableTeoFund = jsonObject.optString("ENABLE_TEO_FUND");
                imageUrl = jsonObject.optString("LinkName1");
                // The Common values are set before any array is parsed, so they stay set even when
                // a later read throws or an insert fails.
                Common.setImageUrl(imageUrl);
                Common.setRole(role);
                Common.setSchPhase(sch_phase);
                Common.setNabardSmartTv(is_NABARD_SMART_TV);
                Common.setTeoFund(enableTeoFund);
                // Fresh lists on every reply keep rows from a previous attempt out of this one's
                // inserts.
                schoolDetails = new ArrayList<ArrayList<String>>();
                categoryMaster = new ArrayList<ArrayList<String>>();
                materialDetails = new ArrayList<ArrayList<String>>();
                indentList = new ArrayList<ArrayList<String>>();
                indentSpinnerList = new ArrayList<ArrayList<String>>();
                workDetails = new ArrayList<ArrayList<String>>();
                cementDetails = new ArrayList<ArrayList<String>>();
                cementSchoolDetails = new ArrayList<ArrayList<String>>();
                sandDetails = new ArrayList<ArrayList<String>>();
                sandTripDetails = new ArrayList<ArrayList<String>>();
                rwsWsList = new ArrayList<ArrayList<String>>();
                socialAuditCheckList = new ArrayList<ArrayList<String>>();
                workClosureList = new ArrayList<ArrayList<String>>();
                qualityControlDetails = new ArrayList<ArrayList<String>>();
                qualityWorkStatus = new ArrayList<ArrayList<String>>();


                // userName is appended to every school and social-audit row below, tagging them
                // with the user of this attempt.
                userName = user_name;
                pass = passkey;
                Common.setUserName(userName);
                Preferences.getIns().setUserName(user_name);
                Common.getUserName();
                // Read with getJSONArray, so every role's reply must carry this array, including
                // the roles whose school rows are never inserted. Its absence aborts the whole
                // parse.
                JSONArray jsonArray = jsonObject.getJSONArray("FE_School_Details");
                for (int i = 0; i < jsonArray.length(); i++) {
                    //Loop through the array elements
                    JSONObject myObject = jsonArray.getJSONObject(i);
                    ArrayList<String> itemList = new ArrayList<String>();
                    itemList.add(myObject.optString("UidCode"));
                    itemList.add(myObject.optString("SchoolName"));
                    itemList.add(myObject.optString("DistrictName"));
                    itemList.add(myObject.optString("MandalName"));
                    itemList.add(myObject.optString("VillageName"));
                    itemList.add(myObject.optString("Stage"));
                    itemList.add(myObject.optString("WorkCode"));
                    itemList.add(myObject.optString("WorkTypeName"));
                    itemList.add(myObject.optString("SubTypeCode"));
                    itemList.add(myObject.optString("SubTypeName"));
                    itemList.add(myObject.optString("CaptureType"));
                    itemList.add(myObject.optString("CaptureStatus"));
                    itemList.add(myObject.optString("PhotoOrder"));
                    itemList.add(userName);
                    // These Common setters run once per row, so after the loop they hold the last
                    // school in the array. With an empty array they keep whatever earlier values
                    // they had.
                    Common.setSchoolName(myObject.optString("SchoolName"));
                    Common.setSchoolID(myObject.optString("UidCode"));
                    Common.setMandalName(myObject.optString("MandalName"));
                    Common.setMax_Difference_Bill(myObject.optString("Max_Difference_Bill"));
                    // Role CRP gets nine empty strings in place of the amount and bill columns, so
                    // every school row has 32 columns. For example, Role sits at index 23 whether
                    // the row belongs to a CRP or an HM.
                    if (role.equalsIgnoreCase("CRP")) {
                            itemList.add("");
                            itemList.add("");
                            itemList.add("");
                            itemList.add("");
                            itemList.add("");
                            itemList.add("");
                            itemList.add("");
                            itemList.add("");
                            itemList.add("");
                    } else {
                        itemList.add(myObject.optString("BalanceAmount"));
                        itemList.add(myObject.optString("CashLimit"));
                        itemList.add(myObject.optString("SanctionedAmount"));
                        // PhotoOrder appears a second time here, at index 17; index 12 above holds
                        // the same field.
                        itemList.add(myObject.optString("PhotoOrder"));
                        itemList.add(myObject.optString("TotalAmountRaised"));
                        itemList.add(myObject.optString("CPM_Bills"));
                        itemList.add(myObject.optString("Cement_Bills"));
                        itemList.add(myObject.optString("Mat_Bills"));
                        itemList.add(myObject.optString("Sand_Bills"));
                    }
                    itemList.add(role);
                    Common.setRole(role);
                    itemList.add(myObject.optString("Latitude"));
                    itemList.add(myObject.optString("Longitude"));
                    itemList.add(myObject.optString("Distance"));
                    itemList.add(myObject.optString("CheckListStatus"));
                    // A second padding pair keeps the two TEO columns, 28 and 29, present for CRP,
                    // so ProjectName and Category stay at 30 and 31.
                    if (role.equalsIgnoreCase("CRP")) {
                        itemList.add("");
                        itemList.add("");
                    } else {
                        itemList.add(myObject.optString("TEO_Bills"));
                        itemList.add(myObject.optString("TEO_FUND"));
                    }
                    itemList.add(myObject.optString("ProjectName"));
                    itemList.add(myObject.optString("Category"));
                    schoolDetails.add(itemList);
                }
                // Only SA replies must carry SACheckListDetails; other roles never read it, so its
                // absence only breaks SA logins.
                if (role.equalsIgnoreCase("SA")) {
                    JSONArray socialArray = jsonObject.getJSONArray("SACheckListDetails");
                    if (socialArray != null && socialArray.length() > 0) {
                        for (int i = 0; i < socialArray.length(); i++) {
                            //Loop through the array elements
                            JSONObject myObject = socialArray.getJSONObject(i);
                            ArrayList<String> itemList = new ArrayList<String>();
                            itemList.add(myObject.optString("CategoryID"));
                            itemList.add(myObject.optString("CategoryName"));
                            itemList.add(myObject.optString("InputType"));
                            itemList.add(myObject.optString("InputDigits"));
                            itemList.add(myObject.optString("MaxLength"));
                            itemList.add(myObject.optString("MinValue"));
                            itemList.add(myObject.optString("MaxValue"));
                            itemList.add(myObject.optString("Hint"));
                            itemList.add(myObject.optString("IsInputMandatory"));
                            itemList.add(myObject.optString("IsInputRequired"));

                            // Three N columns at indices 10 to 12 are seeded locally, not read
                            // from the server, between the first and second input blocks. Each
                            // checklist row ends with userName at index 24, for 25 columns.
                            itemList.add("N");
                            itemList.add("N");
                            itemList.add("N");

                            itemList.add(myObject.optString("InputType_2"));
                            itemList.add(myObject.optString("InputDigits_2"));
                            itemList.add(myObject.optString("MaxLength_2"));
                            itemList.add(myObject.optString("MinValue_2"));
                            itemList.add(myObject.optString("MaxValue_2"));
                            itemList.add(myObject.optString("Hint_2"));
                            itemList.add(myObject.optString("IsInputMandatory_2"));
                            itemList.add(myObject.optString("IsInputRequired_2"));
                            itemList.add(myObject.optString("IsRadioRequired"));
                            itemList.add(myObject.optString("IsRemarksRequired"));
                            itemList.add(myObject.optString("IsGradeRequired"));
                            itemList.add(userName);
                            socialAuditCheckList.add(itemList);
                        }
                    }
                }
                // Required for every role. Each material row has 10 columns: indices 4 to 6 are
                // empty, and Max_Rate, Validate_Rate and Max_GST sit at 7 to 9.
                JSONArray materialArray = jsonObject.getJSONArray("Materials");
                if (materialArray != null && materialArray.length() > 0) {
                    for (int i = 0; i < materialArray.length(); i++) {
                        //Loop through the array elements
                        JSONObject myObject = materialArray.getJSONObject(i);
                        ArrayList<String> itemList = new ArrayList<String>();
                        itemList.add(myObject.optString("School_ID"));
                        itemList.add(myObject.optString("Material_ID"));
                        itemList.add(myObject.optString("Material_Name"));
                        itemList.add(myObject.optString("Material_Type"));
                        // The three empty columns keep Max_Rate at index 7, whatever fills those
                        // slots later.
                        itemList.add("");
                        itemList.add("");
                        itemList.add("");
                        itemList.add(myObject.optString("Max_Rate"));
                        itemList.add(myObject.optString("Validate_Rate"));
                        itemList.add(myObject.optString("Max_GST"));
                        materialDetails.add(itemList);
                    }
                }
                // Material bill categories become workDetails rows, and only HM replies must
                // include them. getString makes each of the seven fields mandatory.
                if (role.equalsIgnoreCase("HM")) {
                    JSONArray jsonCategoryMaster = jsonObject.getJSONArray("Material_Bills_Categories");
                    if (jsonCategoryMaster != null && jsonCategoryMaster.length() > 0) {
                        for (int i = 0; i < jsonCategoryMaster.length(); i++) {
                            //Loop through the array elements
                            JSONObject myObject = jsonCategoryMaster.getJSONObject(i);
                            ArrayList<String> itemList = new ArrayList<String>();
                            itemList.add(myObject.getString("CategoryCode"));
                            itemList.add(myObject.getString("CategoryName"));
                            itemList.add(myObject.getString("SchoolID"));
                            itemList.add(myObject.getString("SubCategoryCode"));
                            itemList.add(myObject.getString("SubCategoryName"));
                            itemList.add(myObject.getString("SubWorkID"));
                            itemList.add(myObject.getString("SubWorkName"));
                            workDetails.add(itemList);
                        }
                    }
                }
                // HM and FE replies must carry IndentslimitsDetails, IndentsSpinnerDetails and
                // WorkClosureDetails, spelled exactly so. Every field is read with getString, so a
                // row missing any key aborts the parse.
                if (role.equalsIgnoreCase("HM") || role.equalsIgnoreCase("FE")) {
                    JSONArray jsonArray1 = jsonObject.getJSONArray("IndentslimitsDetails");
                    if (jsonArray1 != null && jsonArray1.length() > 0) {
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            ArrayList<String> itemList = new ArrayList<String>();
                            JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                            itemList.add(jsonObject1.getString("CATEGORY_CODE"));
                            itemList.add(jsonObject1.getString("CATEGORY_NAME"));
                            itemList.add(jsonObject1.getString("SUB_CATEGORY_CODE"));
                            itemList.add(jsonObject1.getString("SUB_CATEGORY_NAME"));
                            itemList.add(jsonObject1.getString("INPUT_TYPE"));
                            itemList.add(jsonObject1.getString("INPUT_ALLOWED_VALUES"));
                            itemList.add(jsonObject1.getString("MAXIMUM_SIZE"));
                            itemList.add(jsonObject1.getString("MINIMUM_SIZE"));
                            itemList.add(jsonObject1.getString("MAXIMUM_VALUE"));
                            itemList.add(jsonObject1.getString("IS_MANDATORY"));
                            itemList.add(jsonObject1.getString("HINT"));
                            itemList.add(jsonObject1.getString("SCHOOL_CATEGORY"));
                            itemList.add(jsonObject1.getString("UDISECode"));
                            itemList.add(jsonObject1.getString("SCHOOL_NAME"));
                            itemList.add(jsonObject1.getString("INDENT_VALUE"));
                            itemList.add(jsonObject1.getString("PULL_BACK"));
                            itemList.add(jsonObject1.getString("PROJECT_NAME"));
                            itemList.add(jsonObject1.getString("FileUrl"));
                            itemList.add(jsonObject1.getString("UploadedFileUrl"));
                            indentList.add(itemList);
                        }
                    }
                    JSONArray spinnerArray = jsonObject.getJSONArray("IndentsSpinnerDetails");
                    if (spinnerArray != null && spinnerArray.length() > 0) {
                        for (int i = 0; i < spinnerArray.length(); i++) {
                            ArrayList<String> itemList = new ArrayList<String>();
                            JSONObject jsonObject1 = spinnerArray.getJSONObject(i);
                            itemList.add(jsonObject1.getString("CATEGORY_CODE"));
                            itemList.add(jsonObject1.getString("CATEGORY_NAME"));
                            itemList.add(jsonObject1.getString("SUB_CATEGORY_CODE"));
                            itemList.add(jsonObject1.getString("SUB_CATEGORY_NAME"));
                            itemList.add(jsonObject1.getString("HINT"));
                            itemList.add(jsonObject1.getString("UDISECode"));
                            indentSpinnerList.add(itemList);
                        }
                    }
                    JSONArray workClosureArray = jsonObject.getJSONArray("WorkClosureDetails");
                    if (workClosureArray != null && workClosureArray.length() > 0) {
                        for (int i = 0; i < workClosureArray.length(); i++) {
                            ArrayList<String> itemList = new ArrayList<String>();
                            JSONObject jsonObject1 = workClosureArray.getJSONObject(i);
                            itemList.add(jsonObject1.getString("SchoolID"));
                            itemList.add(jsonObject1.getString("SchoolName"));
                            itemList.add(jsonObject1.getString("WorkID"));
                            itemList.add(jsonObject1.getString("WorkName"));
                            // The four-column row is used as the lookup key before role and phase
                            // are appended. A work for which getImageDataWC returns any row is
                            // left out, so only works without such data are inserted. Kept rows
                            // end with role and SCH_Phase, six columns in all.
                            ArrayList<ArrayList<String>> wcList = masterDB.getImageDataWC(itemList);
                            if(wcList.size() == 0){
                                itemList.add(role);
                                itemList.add(sch_phase);
                                workClosureList.add(itemList);
                            }
                        }
                    }
                }
                // Quality-control inspections and work statuses are read only for FE, DEE, AEE,
                // MEO and EE, and both arrays are mandatory for those roles.
                if (role.equalsIgnoreCase("FE") || role.equalsIgnoreCase("DEE") || role.equalsIgnoreCase("AEE") ||
                        role.equalsIgnoreCase("MEO") || role.equalsIgnoreCase("EE")) {
                    JSONArray jArray = jsonObject.getJSONArray("QCInspectionDetails");
                    for (int i = 0; i < jArray.length(); i++) {
                        //Loop through the array elements
                        JSONObject myObject = jArray.getJSONObject(i);
                        ArrayList<String> itemList = new ArrayList<String>();
                        itemList.add(myObject.getString("SchoolID"));
                        itemList.add(myObject.getString("SchoolName"));
                        itemList.add(myObject.getString("WorkCode"));
                        itemList.add(myObject.getString("WorkName"));
                        itemList.add(myObject.getString("Latitude"));
                        itemList.add(myObject.getString("Longitude"));
                        itemList.add(myObject.getString("AssignWeekStartDate"));
                        itemList.add(myObject.getString("AssignWeekEndDate"));
                        itemList.add(myObject.getString("InspectionDay"));
                        qualityControlDetails.add(itemList);
                    }
                    JSONArray jArray1 = jsonObject.getJSONArray("QCIWorkStatus");
                    for (int i = 0; i < jArray1.length(); i++) {
                        //Loop through the array elements
                        JSONObject myObject = jArray1.getJSONObject(i);
                        ArrayList<String> itemList = new ArrayList<String>();
                        itemList.add(myObject.getString("WorkStatusID"));
                        itemList.add(myObject.getString("WorkStatusName"));
                        qualityWorkStatus.add(itemList);
                    }
                    // A placeholder row with ID -1 and the text Select Status goes in at index 0
                    // after the loop. With two statuses from the server, for example, the shared
                    // list in Common holds three rows with the prompt first.
                    ArrayList<String> str = new ArrayList<String>();
                    str.add("-1");
                    str.add("Select Status");
                    qualityWorkStatus.add(0,str);
                    Common.setQualityWorkList(qualityWorkStatus);
                }

                // Four columns: name, the password as typed, version and role. The offline branch
                // of the login button passes name, password and version to checkUser, and reads
                // index 3 of getUserDetails back as the role.
                ArrayList<String> userDetails = new ArrayList<>();
                userDetails.add(user_name);
                userDetails.add(passkey);
                userDetails.add(Common.getVersion());
                userDetails.add(Common.getRole());


                if (role.equalsIgnoreCase("HM")) {
                    // response.contains tests the raw reply text, not the JSON keys. It guards
                    // getJSONArray, which would throw for HM replies without this array. Any
                    // occurrence of the text, even inside a value, passes the test.
                    if (response.contains("CementDetails")) {
                        JSONArray cementDetailsArray = jsonObject.getJSONArray("CementDetails");
                        if (cementDetailsArray != null && cementDetailsArray.length() > 0) {
                            for (int i = 0; i < cementDetailsArray.length(); i++) {
                                //Loop through the array elements
                                JSONObject myObject = cementDetailsArray.getJSONObject(i);
                                ArrayList<String> itemList = new ArrayList<String>();
                                itemList.add(myObject.optString("DeliveryUDISECode"));
                                itemList.add(myObject.optString("IndentNumber"));
                                itemList.add(myObject.optString("IndentQuantity"));
                                itemList.add(myObject.optString("BagRate"));
                                itemList.add(myObject.optString("Amount"));
                                itemList.add(myObject.optString("Balance_Qty"));
                                itemList.add(myObject.optString("Received_Qty"));
                                cementDetails.add(itemList);
                            }
                            // The cement, sand and trip inserts reuse insertMaterialDetails. That
                            // variable is assigned again below from the materials insert, so a
                            // failure here only shows its alert and does not stop the login.
                            if (cementDetails.size() > 0) {
                                insertMaterialDetails = String.valueOf(masterDB.insertCementDetails(cementDetails));
                            } else {
                                insertMaterialDetails = "true";
                            }
                            if (!insertMaterialDetails.equals("true")) {
                                Alert("Cement Data not inserted properly.");
                            }
                        }
                    }
                    if (response.contains("CementSchoolDetails")) {
                        JSONArray cementSchoolDetailsArray = jsonObject.getJSONArray("CementSchoolDetails");
                        if (cementSchoolDetailsArray != null && cementSchoolDetailsArray.length() > 0) {
                            for (int i = 0; i < cementSchoolDetailsArray.length(); i++) {
                                //Loop through the array elements
                                JSONObject myObject = cementSchoolDetailsArray.getJSONObject(i);
                                ArrayList<String> itemList = new ArrayList<String>();
                                itemList.add(myObject.optString("DeliveryUDISECode"));
                                itemList.add(myObject.optString("UDISECode"));
                                itemList.add(myObject.optString("IndentNumber"));
                                itemList.add(myObject.optString("QuatityRaised"));
                                itemList.add(myObject.optString("Balance_Qty"));
                                itemList.add(myObject.optString("Received_Qty"));
                                itemList.add(myObject.optString("SchoolName"));
                                cementSchoolDetails.add(itemList);
                            }
                            if (cementSchoolDetails.size() > 0) {
                                insertMaterialDetails = String.valueOf(masterDB.insertCementSchoolDetails(cementSchoolDetails));
                            } else {
                                insertMaterialDetails = "true";
                            }
                            if (!insertMaterialDetails.equals("true")) {
                                Alert("Cement School Data not inserted properly.");
                            }
                        }
                    }
                    if (response.contains("SandDetails")) {
                        JSONArray sandDetailsArray = jsonObject.getJSONArray("SandDetails");
                        if (sandDetailsArray != null && sandDetailsArray.length() > 0) {
                            for (int i = 0; i < sandDetailsArray.length(); i++) {
                                //Loop through the array elements
                                JSONObject myObject = sandDetailsArray.getJSONObject(i);
                                ArrayList<String> itemList = new ArrayList<String>();
                                itemList.add(myObject.optString("DeliveryUDISECode"));
                                itemList.add(myObject.optString("IndentNumber"));
                                itemList.add(myObject.optString("IndentDate"));
                                itemList.add(myObject.optString("NoofTrips"));
                                itemList.add(myObject.optString("TripsAmount"));
                                itemList.add(myObject.optString("IndentQuantity"));
                                sandDetails.add(itemList);
                            }
                            if (sandDetails.size() > 0) {
                                insertMaterialDetails = String.valueOf(masterDB.insertSandDetails(sandDetails));
                            } else {
                                insertMaterialDetails = "true";
                            }
                            if (!insertMaterialDetails.equals("true")) {
                                Alert("Sand Data not inserted properly.");
                            }
                        }
                    }
                    if (response.contains("SandTripDetails")) {
                        JSONArray sandTripDetailsArray = jsonObject.getJSONArray("SandTripDetails");
                        if (sandTripDetailsArray != null && sandTripDetailsArray.length() > 0) {
                            for (int i = 0; i < sandTripDetailsArray.length(); i++) {
                                //Loop through the array elements
                                JSONObject myObject = sandTripDetailsArray.getJSONObject(i);
                                ArrayList<String> itemList = new ArrayList<String>();
                                itemList.add(myObject.optString("DeliveryUDISECode"));
                                itemList.add(myObject.optString("IndentNumber"));
                                itemList.add(myObject.optString("TransitNumber"));
                                itemList.add(myObject.optString("TransitDate"));
                                itemList.add(myObject.optString("VehicleNumber"));
                                itemList.add(myObject.optString("DeliveredQty"));
                                itemList.add(myObject.optString("SandRate"));
                                itemList.add(myObject.optString("SandAmount"));
                                itemList.add(myObject.optString("TransportationAmount"));
                                itemList.add(myObject.optString("TotalAmount"));
                                sandTripDetails.add(itemList);
                            }
                            if (sandTripDetails.size() > 0) {
                                insertMaterialDetails = String.valueOf(masterDB.insertSandTripDetails(sandTripDetails));
                            } else {
                                insertMaterialDetails = "true";
                            }
                            if (!insertMaterialDetails.equals("true")) {
                                Alert("Sand Trip Data not inserted properly.");
                            }
                        }
                    }

                }
                // CRP replies must include RWSWS, with every field read by getString. Rows carry
                // 13 columns, with MaxValue before MinValue.
                if (role.equalsIgnoreCase("CRP")) {
                    JSONArray rwsWsArray = jsonObject.getJSONArray("RWSWS");
                    for (int i = 0; i < rwsWsArray.length(); i++) {
                        //Loop through the array elements
                        JSONObject myObject = rwsWsArray.getJSONObject(i);
                        ArrayList<String> itemList = new ArrayList<String>();
                        itemList.add(myObject.getString("CategoryID"));
                        itemList.add(myObject.getString("CategoryName"));
                        itemList.add(myObject.getString("SubCategoryID"));
                        itemList.add(myObject.getString("SubCategoryName"));
                        itemList.add(myObject.getString("InputType"));
                        itemList.add(myObject.getString("InputDigits"));
                        itemList.add(myObject.getString("MaxValue"));
                        itemList.add(myObject.getString("MinValue"));
                        itemList.add(myObject.getString("MaxLength"));
                        itemList.add(myObject.getString("IsMandatory"));
                        itemList.add(myObject.getString("Hint"));
                        itemList.add(myObject.getString("UDISECode"));
                        itemList.add(myObject.getString("Units"));
                        rwsWsList.add(itemList);
                    }
                }
                // Only SA writes its checklist; every other role counts this step as done.
                if (role.equalsIgnoreCase("SA")) {
                    socialAuditOk = masterDB.insertSocialAuditCheckList(socialAuditCheckList);
                } else {
                    socialAuditOk = true;
                }
                // Roles in this list skip the school insert and count as success. Every other role
                // writes schoolDetails, including HM, FE, CRP, SA and any role text not listed.
                if (!role.equalsIgnoreCase("DEE")&& !role.equalsIgnoreCase("AEE") && !role.equalsIgnoreCase("MEO") && !role.equalsIgnoreCase("EE") && !role.equalsIgnoreCase("FLO") && !role.equalsIgnoreCase("SLO") && !role.equalsIgnoreCase("GLO") && !role.equalsIgnoreCase("Agency") && !role.equalsIgnoreCase("DYDEO") && !role.equalsIgnoreCase("DEO") && !role.equalsIgnoreCase("APC")
                        && !role.equalsIgnoreCase("STATE") && !role.equalsIgnoreCase("JC")&& !role.equalsIgnoreCase("PO ITDA")&& !role.equalsIgnoreCase("RMSA")&& !role.equalsIgnoreCase("EA")) {
                    insertFESchoolDetails = String.valueOf(masterDB.insertFESchoolDetails(schoolDetails));
                } else {
                    insertFESchoolDetails = "true";
                }

                // The user row and the materials are written for every role.
                insertUserDetails = String.valueOf(masterDB.insertUserDetails(userDetails));
                insertMaterialDetails = String.valueOf(masterDB.insertMaterialDetails(materialDetails));
                if (role.equalsIgnoreCase("HM") || role.equalsIgnoreCase("FE")) {
                    indentOk = masterDB.insertIndentData(indentList);
                    indentSpinnerOk = masterDB.insertIndentSpinnerData(indentSpinnerList);
                    workClosureOk = masterDB.insertWorkClosureData(workClosureList);
                }else {
                    workClosureOk = true;
                    indentOk = true;
                    indentSpinnerOk = true;
                }
                if (role.equalsIgnoreCase("HM")) {
                    workDetailsOk = masterDB.insertWorkDetails(workDetails);
                }else{
                    workDetailsOk= true;
                }
                if (role.equalsIgnoreCase("CRP")) {
                    rwsWsOk = masterDB.insertRwsWsData(rwsWsList);
                }else{
                    rwsWsOk= true;
                }
                if (role.equalsIgnoreCase("FE") || role.equalsIgnoreCase("DEE") || role.equalsIgnoreCase("AEE") || role.equalsIgnoreCase("MEO")
                        || role.equalsIgnoreCase("EE")) {
                    qciOk = masterDB.insertQCIDetails(qualityControlDetails);
                }else{
                    qciOk= true;
                }
                // Both SLO tables are cleared on every 200 reply, before the success check, and
                // their results take no part in it.
                boolean deletedGodownData = masterDB.deleteSLOGodown();
                boolean deletedSchoolData = masterDB.deleteSLOSchool();
                // Navigation or the first-run dialog happens only when all ten results hold.
                // Otherwise the else branch names the first failure it finds.
                if (socialAuditOk && insertFESchoolDetails.equals("true") && insertUserDetails.equals("true") && insertMaterialDetails.equals("true") && workDetailsOk &&indentOk && indentSpinnerOk && rwsWsOk  && workClosureOk && qciOk) {
                    // isFirstTime is evaluated first and records its flag even when usname is set,
                    // so a single sign-on launch uses up the first-run dialog without showing it.
                    if (isFirstTime() && usname == null) {
                        // Copies into effectively final locals so the dialog listeners can capture
                        // them.
                        String finalRole = role;
                        String finalSch_phase = sch_phase;
                        androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(LoginActivity.this).create();
                        alertDialog.setTitle("User Authentication");
                        alertDialog.setMessage("Select a method to login");

                        // Use screen lock stores device_security as true, the encrypted text true
                        // under device_security_key, and the credentials. On the next launch
                        // onCreate decrypts these, shows the credential screen instead of the
                        // form, and logs in with the stored name and password.
                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Use screen lock", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                SharedPreferences preferences = LoginActivity.this.getSharedPreferences("security", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putBoolean("device_security", true);
                                putEncrypted(editor, "device_security_key", "true");
                                // Credentials are taken from the text fields as they stand when
                                // the button is tapped, and are encrypted with the same key and IV
                                // as every other stored value.
                                putEncrypted(editor, "username", username.getText().toString());
                                putEncrypted(editor, "password", password.getText().toString());
                                editor.apply();
                                // Role routing table. Comparisons ignore case. HM goes to
                                // SCHPhaseHMDasboard only when SCH_Phase is NA; an HM with any
                                // other phase, and any role not listed, falls through to
                                // IxtevoListActivity.
                                if (finalRole.equalsIgnoreCase("CRP")) {
                                    Intent nwActivity = new Intent(getApplicationContext(), CRPDashboard.class);
                                    // CLEAR_TOP only removes activities when the target already
                                    // sits in the task. The finish call is what takes this login
                                    // screen off the stack so back does not return here.
                                    nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(nwActivity);
                                    finish();
                                } else if (finalRole.equalsIgnoreCase("SA")) {
                                    Intent nwActivity = new Intent(getApplicationContext(), AuditSchoolListActivity.class);
                                    nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(nwActivity);
                                    finish();
                                } else if (finalRole.equalsIgnoreCase("Agency")) {
                                    Intent nwActivity = new Intent(getApplicationContext(), SupplierDashboard.class);
                                    nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(nwActivity);
                                    finish();
                                } else if (finalRole.equalsIgnoreCase("DEE") || finalRole.equalsIgnoreCase("AEE")) {
                                    Intent nwActivity = new Intent(getApplicationContext(), QCSchoolListActivity.class);
                                    nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(nwActivity);
                                    finish();
                                } else if (finalRole.equalsIgnoreCase("EE") || finalRole.equalsIgnoreCase("MEO") || finalRole.equalsIgnoreCase("DEO") || finalRole.equalsIgnoreCase("APC") || finalRole.equalsIgnoreCase("JC")
                                        || finalRole.equalsIgnoreCase("STATE") || finalRole.equalsIgnoreCase("PO ITDA")) {
                                    Intent nwActivity = new Intent(getApplicationContext(), InspectionDashboard.class);
                                    nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(nwActivity);
                                    finish();
                                } else if (finalRole.equalsIgnoreCase("FLO")) {
                                    Intent nwActivity = new Intent(getApplicationContext(), FLOMaterialsActivity.class);
                                    nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(nwActivity);
                                    finish();
                                } else if (finalRole.equalsIgnoreCase("SLO")) {
                                    Intent nwActivity = new Intent(getApplicationContext(), SLODisplayActivity.class);
                                    nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(nwActivity);
                                    finish();
                                } else if (finalRole.equalsIgnoreCase("GLO")) {
                                    Intent nwActivity = new Intent(getApplicationContext(), GLOMainActivity.class);
                                    nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(nwActivity);
                                    finish();
                                } else if (finalRole.equalsIgnoreCase("HM") && finalSch_phase.equalsIgnoreCase("NA")) {
                                    Intent nwActivity = new Intent(getApplicationContext(), SCHPhaseHMDasboard.class);
                                    nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(nwActivity);
                                    finish();
                                } else if (finalRole.equalsIgnoreCase("RMSA")) {
                                    Intent nwActivity = new Intent(getApplicationContext(), RMSADashboard.class);
                                    nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(nwActivity);
                                    finish();
                                } else if (finalRole.equalsIgnoreCase("EA")) {
                                    Intent nwActivity = new Intent(getApplicationContext(), EADashboard.class);
                                    nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(nwActivity);
                                    finish();
                                } else {
                                    Intent nwActivity = new Intent(getApplicationContext(), IxtevoListActivity.class);
                                    nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(nwActivity);
                                    finish();
                                }
                            }
                        });

                        // Use Login stores device_security as false and the credentials, but
                        // leaves device_security_key as it was, so any key written earlier still
                        // decides the next launch.
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Use Login", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                SharedPreferences preferences = LoginActivity.this.getSharedPreferences("security", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putBoolean("device_security", false);
                                putEncrypted(editor, "username", username.getText().toString());
                                putEncrypted(editor, "password", password.getText().toString());
                                editor.apply();
                                // For CRP, and for the IxtevoListActivity fallback, this branch
                                // does not call finish, so this activity stays underneath the next
                                // screen.
                                if (finalRole.equalsIgnoreCase("CRP")) {
                                    Intent nwActivity = new Intent(getApplicationContext(), CRPDashboard.class);
                                    nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(nwActivity);
                                } else if (finalRole.equalsIgnoreCase("SA")) {
                                    Intent nwActivity = new Intent(getApplicationContext(), AuditSchoolListActivity.class);
                                    nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(nwActivity);
                                    finish();
                                } else if (finalRole.equalsIgnoreCase("Agency")) {
                                    Intent nwActivity = new Intent(getApplicationContext(), SupplierDashboard.class);
                                    nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(nwActivity);
                                    finish();
                                } else if (finalRole.equalsIgnoreCase("DEE") || finalRole.equalsIgnoreCase("AEE")) {
                                    Intent nwActivity = new Intent(getApplicationContext(), QCSchoolListActivity.class);
                                    nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(nwActivity);
                                    finish();
                                } else if (finalRole.equalsIgnoreCase("EE") || finalRole.equalsIgnoreCase("MEO") || finalRole.equalsIgnoreCase("DEO") || finalRole.equalsIgnoreCase("APC") || finalRole.equalsIgnoreCase("JC")
                                        || finalRole.equalsIgnoreCase("STATE") || finalRole.equalsIgnoreCase("PO ITDA")) {
                                    Intent nwActivity = new Intent(getApplicationContext(), InspectionDashboard.class);
                                    nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(nwActivity);
                                    finish();
                                } else if (finalRole.equalsIgnoreCase("FLO")) {
                                    Intent nwActivity = new Intent(getApplicationContext(), FLOMaterialsActivity.class);
                                    nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(nwActivity);
                                    finish();
                                } else if (finalRole.equalsIgnoreCase("SLO")) {
                                    Intent nwActivity = new Intent(getApplicationContext(), SLODisplayActivity.class);
                                    nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(nwActivity);
                                    finish();
                                } else if (finalRole.equalsIgnoreCase("GLO")) {
                                    Intent nwActivity = new Intent(getApplicationContext(), GLOMainActivity.class);
                                    nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(nwActivity);
                                    finish();
                                } else if (finalRole.equalsIgnoreCase("HM") && finalSch_phase.equalsIgnoreCase("NA")) {
                                    Intent nwActivity = new Intent(getApplicationContext(), SCHPhaseHMDasboard.class);
                                    nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(nwActivity);
                                    finish();
                                } else if (finalRole.equalsIgnoreCase("RMSA")) {
                                    Intent nwActivity = new Intent(getApplicationContext(), RMSADashboard.class);
                                    nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(nwActivity);
                                    finish();
                                } else if (finalRole.equalsIgnoreCase("EA")) {
                                    Intent nwActivity = new Intent(getApplicationContext(), EADashboard.class);
                                    nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(nwActivity);
                                    finish();
                                } else {
                                        Intent nwActivity = new Intent(getApplicationContext(), IxtevoListActivity.class);
                                        nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(nwActivity);
                                }
                            }
                        });

                        // Showing Alert Message
                        alertDialog.show();

                    } else {
                        // Later logins route straight by role with the same table, without
                        // touching the stored preferences. CRP and the fallback again leave this
                        // activity on the stack.
                        if (role.equalsIgnoreCase("CRP")) {
                            Intent nwActivity = new Intent(getApplicationContext(), CRPDashboard.class);
                            nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(nwActivity);
                        } else if (role.equalsIgnoreCase("SA")) {
                            Intent nwActivity = new Intent(getApplicationContext(), AuditSchoolListActivity.class);
                            nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(nwActivity);
                            finish();
                        } else if (role.equalsIgnoreCase("Agency")) {
                            Intent nwActivity = new Intent(getApplicationContext(), SupplierDashboard.class);
                            nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(nwActivity);
                            finish();
                        } else if (role.equalsIgnoreCase("DEE") || role.equalsIgnoreCase("AEE")) {
                            Intent nwActivity = new Intent(getApplicationContext(), QCSchoolListActivity.class);
                            nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(nwActivity);
                            finish();
                        } else if (role.equalsIgnoreCase("EE") || role.equalsIgnoreCase("MEO") || role.equalsIgnoreCase("DEO") || role.equalsIgnoreCase("APC")
                                || role.equalsIgnoreCase("STATE") || role.equalsIgnoreCase("JC") || role.equalsIgnoreCase("PO ITDA")) {
                            Intent nwActivity = new Intent(getApplicationContext(), InspectionDashboard.class);
                            nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(nwActivity);
                            finish();
                        } else if (role.equalsIgnoreCase("FLO")) {
                            Intent nwActivity = new Intent(getApplicationContext(), FLOMaterialsActivity.class);
                            nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(nwActivity);
                            finish();
                        } else if (role.equalsIgnoreCase("SLO")) {
                            Intent nwActivity = new Intent(getApplicationContext(), SLODisplayActivity.class);
                            nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(nwActivity);
                            finish();
                        } else if (role.equalsIgnoreCase("GLO")) {
                            Intent nwActivity = new Intent(getApplicationContext(), GLOMainActivity.class);
                            nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(nwActivity);
                            finish();
                        } else if (role.equalsIgnoreCase("HM") && sch_phase.equalsIgnoreCase("NA")) {
                            Intent nwActivity = new Intent(getApplicationContext(), SCHPhaseHMDasboard.class);
                            nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(nwActivity);
                            finish();
                        } else if (role.equalsIgnoreCase("RMSA")) {
                            Intent nwActivity = new Intent(getApplicationContext(), RMSADashboard.class);
                            nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(nwActivity);
                            finish();
                        } else if (role.equalsIgnoreCase("EA")) {
                            Intent nwActivity = new Intent(getApplicationContext(), EADashboard.class);
                            nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(nwActivity);
                            finish();
                        } else {
                            Intent nwActivity = new Intent(getApplicationContext(), IxtevoListActivity.class);
                            nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(nwActivity);
                        }
                    }
                }
                else {
                    // Only the first failing result is named, checked in this order. Failures of
                    // the social audit, work details, indent spinner, RWSWS or quality-control
                    // inserts all end in the final Material Data message.
                    if(insertFESchoolDetails.equals("false")){
                        Alert("Data not inserted properly. Please try again");
                    } else if(insertUserDetails.equals("false")){
                        Alert("User Data not inserted properly. Please try again");
                    } else if(insertMaterialDetails.equals("false")){
                        Alert("Works Data not inserted properly. Please try again");
                    } else if(indentOk == false){
                        Alert("Indent Data not inserted properly. Please try again");
                    } else if (workClosureOk == false){
                        Alert("Work Closure Data not inserted properly. Please try again");
                    } else {
                        Alert("Material Data not inserted properly. Please try again");
                    }
                }

            } else {
                // For a non-200 code, the server's Status text is shown and both credential fields
                // are cleared.
                Alert(status);
                username.setText("");
                password.setText("");
            }
        } catch (JSONException e) {
            // Every JSON read in the try happens before the final inserts, so a malformed reply
            // shows the parser's message and leaves those tables as they were.
            Alert(e.getMessage());
            e.printStackTrace();
            String exception = e.getMessage();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws. Together with
        // the fullscreen flag it removes both the title bar and the status bar.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login_new);
        // ANDROID_ID is sent as DeviceId in every request. From Android 8 on it differs per
        // signing key and user, so it is stable only for this app on this device.
        deviceId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        username = (EditText) findViewById(R.id.userNameEt);
        password = (EditText) findViewById(R.id.PwdEt);
        loginbtn = (Button) findViewById(R.id.btnLogin);
        loginLo = (RelativeLayout) findViewById(R.id.loginLo);
        tryAgainButton = (Button) findViewById(R.id.try_again_button);
        captchaImg = (ImageView) findViewById(R.id.captcha_img);
        refreshImg = (ImageView) findViewById(R.id.refresh_img);
        captchaEt = (EditText) findViewById(R.id.captcha_et);
        passwordVisibility = (ImageView) findViewById(R.id.passwordToggle);
        // One non-cancelable progress dialog is shared by every request, and each callback
        // dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // Refresh clears the typed captcha before fetching, so text typed for the old image is
        // never sent with the new one.
        refreshImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captchaEt.setText("");
                captchaEntered = "";
                downloadCaptcha();
            }
        });
        passwordVisibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isPasswordVisible){
                    passwordVisibility.setImageResource(R.drawable.baseline_eye_24);
                    isPasswordVisible = false;
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // Changing the input type resets the cursor, so setSelection puts it back
                    // after the last character.
                    password.setSelection(password.getText().toString().length());
                }else{
                    passwordVisibility.setImageResource(R.drawable.hide_pwd_icon);
                    isPasswordVisible = true;
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    password.setSelection(password.getText().toString().length());
                }
            }
        });
        // device_security_key defaults to the plain text false and the others to empty strings.
        // None of these defaults is cipher text from AESEncryption, so on a fresh install each
        // decrypts to null, and no saved user or lock choice applies.
        SharedPreferences sharedPreferencesDv = getSharedPreferences("security", Context.MODE_PRIVATE);
        deviceSecurityDcr = sharedPreferencesDv.getString("device_security_key", "false");
        SharedPreferences sharedPreferencesSc = getSharedPreferences("Screen_Lock", Context.MODE_PRIVATE);
        screenLockDcr = sharedPreferencesSc.getString("screen_lock", "");
        aesDcrUserName = sharedPreferencesDv.getString("username","");
        aesDcrPassword = sharedPreferencesDv.getString("password","");
        // A failed decryption simply leaves its field null; this catch only wraps exceptions that
        // AESDecryption does not already absorb.
        try {
            deviceSecurity = AESDecryption(aesPrivateKey,aesIvKey,deviceSecurityDcr);
            user_name = AESDecryption(aesPrivateKey,aesIvKey,aesDcrUserName);
            passkey = AESDecryption(aesPrivateKey,aesIvKey,aesDcrPassword);
            screenLock = AESDecryption(aesPrivateKey,aesIvKey,screenLockDcr);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // km must be set before doesDeviceHaveSecuritySetup runs below, since that method calls
        // isKeyguardSecure on it.
        km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        // The service address and version come from the native library and are stored before the
        // first request in this method: single sign-on, or downloadCaptcha.
        Common.setFEurl(getNativeKey0());
        Common.setVersion(getNativeKey1());
        Intent intent = getIntent();
        // UserName and SessionId extras mark a handoff. UserName alone fills the field and
        // replaces any decrypted name. Both together hide the form and log in by single sign-on.
        if (intent != null) {
            usname = intent.getStringExtra("UserName");
            sessId = intent.getStringExtra("SessionId");
            if(usname != null){
                user_name = usname;
                username.setText(usname);
                // The stored app user id is what onResume tests before redirecting.
                Preferences.getIns().setAppUserId(usname);
            }
            // Offline during a handoff, the only way out is the dialog, which closes every
            // activity in the task.
            if (usname != null && sessId != null) {
                loginLo.setVisibility(View.GONE);
                if (isConnectingToInternet()) {
                    proceedForSingleSignOn(sessId);
                } else {
                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    Dialog dialog = new CustomAlert().showAlertDialog(LoginActivity.this, tf, "No internet connection.. Please turn on internet");
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);

                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            finishAffinity();
                        }
                    });
                }
            }
        }
        // Only a normal launch, with no UserName extra, reaches the device-lock or captcha setup.
        // With the extra set, no captcha is fetched here.
        if(usname == null) {
            // deviceSecurity is the decrypted device_security_key. Only the text true, in any
            // case, sends the user through the system credential screen.
            if (deviceSecurity != null && deviceSecurity.equalsIgnoreCase("true")) {
                boolean deviceSecurityStatus = doesDeviceHaveSecuritySetup(this);
                if (deviceSecurityStatus) {
                    loginLo.setVisibility(View.GONE);
                } else {
                    // The user chose screen lock earlier but the device no longer has one. Cancel
                    // closes the task; Use Login switches this install back to the form.
                    android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(LoginActivity.this).create();
                    alertDialog.setTitle(R.string.app_title);
                    alertDialog.setMessage("User Authentication is not set in your device. Please set screen lock by clicking on cancel or you may use login to proceed");
                    alertDialog.setCancelable(false);
                    alertDialog.setButton(android.app.AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                            finishAffinity();
                        }
                    });

                    alertDialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE, "Use Login", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                            // The encrypted text false goes into both device_security_key and
                            // screen_lock, so the next launch goes straight to the form. With a
                            // fixed key and IV, CBC gives the same cipher text for the same input,
                            // so one value serves both.
                            try {
                                deviceSecutityEnc = AESEncryption(aesPrivateKey,aesIvKey,"false");
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                            SharedPreferences preferences = LoginActivity.this.getSharedPreferences("security", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("device_security_key", deviceSecutityEnc); // Storing string
                            editor.apply();
                            SharedPreferences locscreen = LoginActivity.this.getSharedPreferences("Screen_Lock", Context.MODE_PRIVATE);
                            SharedPreferences.Editor lockEditor = locscreen.edit();
                            lockEditor.putString("screen_lock", deviceSecutityEnc); // Storing string
                            lockEditor.apply();
                            downloadCaptcha();
                            loginLo.setVisibility(View.VISIBLE);
                        }
                    });
                    alertDialog.show();
                }
            }else{
                downloadCaptcha();
                loginLo.setVisibility(View.VISIBLE);
            }
        }
        // Try Again only swaps the internet layout and the form to match current connectivity; it
        // sends nothing.
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isConnectingToInternet()) {
                    findViewById(R.id.internet_layout).setVisibility(View.GONE);
                    findViewById(R.id.loginLL).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.loginLL).setVisibility(View.GONE);
                    findViewById(R.id.internet_layout).setVisibility(View.VISIBLE);
                }
            }
        });
        // The single sign-on reply queued above needs masterDB. It is delivered on the main thread
        // after onCreate returns, by which point this line has run.
        masterDB = new MasterDB(LoginActivity.this);
        // Permissions are asked one at a time in a fixed chain: camera, fine location, audio, then
        // read storage, with codes 202 to 205. onRequestPermissionsResult asks for the next
        // missing one after each grant. Common gets the begin status here only when all four are
        // already granted.
        int permissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            int permissionCheck1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
            if (permissionCheck1 == PackageManager.PERMISSION_GRANTED) {
                int permissionCheck2 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO);
                if (permissionCheck2 == PackageManager.PERMISSION_GRANTED) {
                    int permissionCheck3 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (permissionCheck3 == PackageManager.PERMISSION_GRANTED) {
                        Common.setAppStatus("begin");
                    } else {
                        shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
                        ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 205);
                    }
                } else {
                    shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO);
                    ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 204);
                }
            } else {
                shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
                ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 203);
            }
        } else {
            shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
            ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.CAMERA}, 202);
        }

        // Online, the button copies the fields into user_name and passkey and starts the Phases
        // request with Device_Lock N. Offline, it looks the typed name, password and version up in
        // MasterDB. A CRP match opens NeduStartActivity; other matches and misses only show the
        // internet layout.
        loginbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (validateLogin()) {
                    if (isConnectingToInternet()) {
                        findViewById(R.id.internet_layout).setVisibility(View.GONE);
                        findViewById(R.id.loginLL).setVisibility(View.VISIBLE);
                        // These fields are what phases hashes and sends, and what the login
                        // handlers store in the user row.
                        user_name = username.getText().toString();
                        passkey = password.getText().toString();
                        String str = "";
                        if (username.getText().toString().length() > 4) {
                            str = username.getText().toString().substring(2, 4);
                        }
                        // N tells the server this login came from the form, not from the device
                        // credential screen, which sends Y.
                        phases("N");

                    } else {
                        // Same first three columns as the user row written after an online login,
                        // so checkUser can match them.
                        ArrayList<String> userDetails = new ArrayList<>();
                        userDetails.add(username.getText().toString());
                        userDetails.add(password.getText().toString());
                        userDetails.add(Common.getVersion());
                        int userCount = masterDB.checkUser(userDetails);
                        if (userCount > 0) {
                            Common.setUserName(userDetails.get(0));
                            Preferences.getIns().setUserName(userDetails.get(0));
                            // Index 3 of getUserDetails is the role column of that user row. The
                            // same query is run twice here, once to store the role and once to
                            // test it.
                            Common.setRole(masterDB.getUserDetails(userDetails.get(0)).get(3));
                            if(masterDB.getUserDetails(userDetails.get(0)).get(3).equalsIgnoreCase("CRP")){
                                username.setText("");
                                password.setText("");
                                Intent nwActivity = new Intent(getApplicationContext(), NeduStartActivity.class);
                                nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(nwActivity);
                            }else {
                                findViewById(R.id.internet_layout).setVisibility(View.VISIBLE);
                                findViewById(R.id.loginLL).setVisibility(View.GONE);
                            }
                        } else {
                            findViewById(R.id.loginLL).setVisibility(View.GONE);
                            findViewById(R.id.internet_layout).setVisibility(View.VISIBLE);
                        }
                    }

                }
            }
        });
    }

    /**
     * Checks, in order, username, password, that a captcha is present, then captcha length, and
     * flags only the first problem with an error and focus. The captcha must be exactly 6
     * characters; a 5-character entry fails with the valid-captcha message. The compiled patterns
     * take no part in the result.
     */
    private boolean validateLogin() {
        boolean status;
        stPwd = password.getText().toString();
        Pattern p = Pattern.compile("[^a-z0-9 ]", Pattern.CASE_INSENSITIVE);
        Pattern p1 = Pattern.compile("[A-Z ]");
        Pattern p2 = Pattern.compile("[a-z ]");
        Pattern p3 = Pattern.compile("[0-9 ]");

        // getText never returns null for an EditText, so the length test is what decides here.
        if (username.getText().toString() == null || AppUtils.getTrimmedLength(username) == 0) {
            username.setError("Please Enter Username");
            username.requestFocus();
            status = false;
        } else if (password.getText().toString() == null || AppUtils.getTrimmedLength(password) == 0) {
            password.setError("Please Enter Password");
            password.requestFocus();
            status = false;
        } else if (AppUtils.getTextLength(captchaEt) == 0) {
            captchaEt.setError("Please enter captcha");
            captchaEt.requestFocus();
            status = false;
        } else if (AppUtils.getTextLength(captchaEt) != 6) {
            // Exact length 6: both shorter and longer entries are rejected before any request.
            captchaEt.setError("Please enter valid captcha");
            captchaEt.requestFocus();
            status = false;
        } else {
            status = true;
        }

        return status;
    }

    /**
     * Counts a network that is still connecting as online, so a request may still fail later. No
     * active network means offline.
     */
    public boolean isConnectingToInternet() {
        connectivity = (ConnectivityManager) LoginActivity.this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null)
            if (info.isConnectedOrConnecting())
                return true;
        return false;
    }

    /**
     * Shows a one-button message built by CustomAlert. The no button is hidden, and yes only
     * dismisses.
     */
    public void Alert(String state) {
        Typeface tf = Typeface.createFromAsset(LoginActivity.this.getAssets(), "fonts/times.ttf");
        Dialog dialog = new CustomAlert().showAlertDialog(LoginActivity.this, tf, state);
        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
        ImageView no = (ImageView) dialog.findViewById(R.id.no);
        no.setVisibility(View.GONE);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close dialog
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns the SHA-512 of the text as 128 lowercase hex characters, or null if the algorithm is
     * missing. getBytes() uses the platform default charset, UTF-8 on Android, and this hex string
     * is what the requests send as the password.
     */
    public String SHA512(String passwordToHash) {
        String generatedPassword = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-512");
            byte[] bytes = md.digest(passwordToHash.getBytes());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                // Adding 0x100 forces three hex digits, and substring(1) keeps the last two, so
                // leading zeros survive. Byte 0x0a becomes 266, hex 10a, kept as 0a. Byte -1 masks
                // to 255, becomes 511, hex 1ff, kept as ff.
                sb.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1));
            }
            generatedPassword = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return generatedPassword;
    }

    /**
     * Volley version of phases. It hashes the trimmed password into encryptedPasskey, sends it
     * with the typed captcha and the Device_Lock flag in a Phases request, and passes the reply to
     * parseJson1. It sends only a content-type header, and it has no connectivity check of its
     * own.
     */
    public void validate(final String string) {
        String URL = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
        progressDialog.show();
        captchaEntered = captchaEt.getText().toString().trim();
        // Trimming means a password typed with outer spaces hashes the same as without them; the
        // stored user row keeps the untrimmed text.
        encryptedPasskey = SHA512(passkey.trim());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("User_Name", user_name);
            jsonObject.put("Version", Common.getVersion());
            jsonObject.put("Module", "Phases");
            jsonObject.put("Password", encryptedPasskey);
            jsonObject.put("CaptchaValue", captchaEntered);
            jsonObject.put("DeviceId",deviceId);
            jsonObject.put("Device_Lock",string);
            final String mRequestBody = jsonObject.toString();

            Request<String> stringRequest = new StringRequest(Request.Method.POST, URL, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The isFinishing check matters because the reply can arrive while the
                    // activity is closing, when dismissing a dialog whose window is gone throws.
                    if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                        progressDialog.dismiss();
                    }
                    parseJson1(response);
                }

            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    dialog = new CustomAlert().showAlertDialog(LoginActivity.this, tf, getResources().getString(R.string.server_error));
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);

                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Close dialog
                            dialog.dismiss();
                            username.setText("");
                            password.setText("");
                            captchaEt.setText("");
                        }
                    });
                }
            }) {

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        return null;
                    }
                }
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // No session headers here: a Phases request runs before the session it returns
                    // exists.
                    return AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestSingleton.getInstance(LoginActivity.this)
                    .addToRequestQueue(stringRequest);
        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            dialog = new CustomAlert().showAlertDialog(LoginActivity.this, tf, getResources().getString(R.string.server_exception));
            ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
            ImageView no = (ImageView) dialog.findViewById(R.id.no);
            no.setVisibility(View.GONE);

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Close dialog
                    dialog.dismiss();
                    username.setText("");
                    password.setText("");
                    captchaEt.setText("");
                }
            });
        }
    }

    /**
     * Handles the Volley Phases reply as processPhasesResponse handles the Retrofit one. It keeps
     * SessionID and JWTToken only in Common, not in Preferences, and it does not replace user_name
     * with a name from the server.
     */
    private void parseJson1(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            status = jsonObject.optString("Status");
            responseCode = jsonObject.optString("Response_Code");
            // The list is replaced before the code is checked, so an error reply leaves it empty.
            phaseDetails = new ArrayList<ArrayList<String>>();
            if (responseCode.equalsIgnoreCase("200")) {
                sessionID = jsonObject.optString("SessionID");
                jwtToken = jsonObject.optString("JWTToken");
                Common.setSessionID(sessionID);
                Common.setJwtToken(jwtToken);
                JSONArray jsonArray1 = jsonObject.getJSONArray("PhaseDetails");
                for (int i = 0; i < jsonArray1.length(); i++) {
                    //Loop through the array elements
                    JSONObject myObject = jsonArray1.getJSONObject(i);
                    ArrayList<String> itemLists = new ArrayList<String>();
                    itemLists.add(myObject.optString("ID"));
                    itemLists.add(myObject.optString("Name"));
                    phaseDetails.add(itemLists);
                }
                // A non-empty phase list opens a dialog that an outside tap cannot dismiss.
                // Picking a row sets the phase and continues with proceedLogin.
                if (phaseDetails.size() > 0) {
                    dialogPhase = new Dialog(LoginActivity.this, R.style.DialogSlideAnim);
                    dialogPhase.setContentView(R.layout.alert_phases);
                    dialogPhase.setCanceledOnTouchOutside(false);
                    ListView listView = (ListView) dialogPhase.findViewById(R.id.listview_phase);
                    dataAdapter = new DataAdapter(LoginActivity.this, 0);
                    if (phaseDetails.size() > 0) {
                        listView.setAdapter(dataAdapter);
                    } else {
                        Typeface tf = Typeface.createFromAsset(LoginActivity.this.getAssets(), "fonts/times.ttf");
                        Dialog d = new CustomAlert().showAlertDialog(LoginActivity.this, tf, "No data available");
                        ImageView yes1 = (ImageView) d.findViewById(R.id.yes);
                        ImageView no1 = (ImageView) d.findViewById(R.id.no);

                        yes1.setVisibility(View.GONE);
                        no1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                    dialogPhase.show();
                } else {
                    // With no phases, a username whose characters at positions 2 and 3 are 07 (for
                    // example xx07yy) logs in without a phase; any other name is told none exist.
                    // The name must be at least 4 characters long, or substring throws, and the
                    // JSONException catch does not handle that.
                    String str = username.getText().toString();
                    String str1 = str.substring(2, 4);
                    if (str1.equals("07")) {
                        proceedLogin();
                    }else{
                        Alert("No Phases available. Please try again");
                    }
                }
            }  else if (responseCode.equalsIgnoreCase("208")) {
                // Code 208 keeps the username and password and only renews and clears the captcha.
                // Every other non-200 code also clears the credentials.
                downloadCaptcha();
                Alert(status);
                captchaEt.setText("");
            }else {
                downloadCaptcha();
                Alert(status);
                username.setText("");
                password.setText("");
                captchaEt.setText("");
            }
        } catch (JSONException e) {
            Alert(e.getMessage());
            e.printStackTrace();
            String exception = e.getMessage();
        }
    }

    /**
     * Back never closes the screen directly. It asks whether to exit: yes closes every activity in
     * the task, and no only dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        Typeface tf = Typeface.createFromAsset(LoginActivity.this.getAssets(), "fonts/times.ttf");
        dialog = new CustomAlert().showAlertDialog(LoginActivity.this, tf, "Do you want to exit");
        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
        ImageView no = (ImageView) dialog.findViewById(R.id.no);

        yes.setOnClickListener(v -> finishAffinity());
        no.setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Continues the permission chain: each code checks its own grant, then asks for the next
     * missing permission. The chain from onCreate starts at 202. Codes 200 and 201 lead on grant
     * to write storage and then camera. Denying 200 or 201 ends the process with System.exit;
     * later denials only finish this activity. Granting 205 marks the app status begin.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 200 also names the credential-screen request, but permission results never
            // arrive in onActivityResult, so the two do not mix.
            case 200:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    int permissionCheck1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permissionCheck1 == PackageManager.PERMISSION_GRANTED) {

                    } else {
                        shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 201);
                    }
                } else {
                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    dialog = new CustomAlert().showAlertDialog(LoginActivity.this, tf, "You have forbidden the application from accessing your IMEI number. Please restart the app and click on ALLOW");
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Close dialog
                            dialog.dismiss();
                            // System.exit ends the whole process, not just this activity, and the
                            // message asks the user to start again.
                            System.exit(0);
                        }
                    });
                }
                break;
            case 201:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    int permissionCheck1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
                    if (permissionCheck1 == PackageManager.PERMISSION_GRANTED) {

                    } else {
                        shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
                        ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.CAMERA}, 202);
                    }
                } else {
                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    dialog = new CustomAlert().showAlertDialog(LoginActivity.this, tf, "You have forbidden the application from accessing your external storage. Please restart the app and click on ALLOW");
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Close dialog
                            dialog.dismiss();
                            System.exit(0);
                        }
                    });
                }
                break;
            case 202:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    int permissionCheck1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
                    // When the next permission is already granted, the chain stops here. Only the
                    // 205 case and the full check in onCreate set the begin status.
                    if (permissionCheck1 == PackageManager.PERMISSION_GRANTED) {

                    } else {
                        shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
                        ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 203);
                    }
                } else {
                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    dialog = new CustomAlert().showAlertDialog(LoginActivity.this, tf, "You have forbidden the application from accessing your camera. Please restart the app and click on ALLOW");
                    // A final local copy of the shared dialog field, so the click handler
                    // dismisses this dialog even if another alert has replaced the field.
                    final Dialog deniedDialog = dialog;
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deniedDialog.dismiss();
                            finish();
                        }
                    });
                }
                break;
            case 203:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    int permissionCheck1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO);
                    if (permissionCheck1 == PackageManager.PERMISSION_GRANTED) {

                    } else {
                        shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO);
                        ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 204);
                    }
                } else {
                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    dialog = new CustomAlert().showAlertDialog(LoginActivity.this, tf, "You have forbidden the application from accessing your location. Please restart the app and click on ALLOW");
                    final Dialog deniedDialog = dialog;
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deniedDialog.dismiss();
                            finish();
                        }
                    });
                }
                break;
            case 204:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    int permissionCheck1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (permissionCheck1 == PackageManager.PERMISSION_GRANTED) {

                    } else {
                        shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
                        ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 205);
                    }
                } else {
                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    dialog = new CustomAlert().showAlertDialog(LoginActivity.this, tf, "You have forbidden the application from accessing from recording audio. Please restart the app and click on ALLOW");
                    final Dialog deniedDialog = dialog;
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deniedDialog.dismiss();
                            finish();
                        }
                    });
                }
                break;
            // Last link of the chain: a grant marks the app status begin, exactly as onCreate does
            // when all four are already granted.
            case 205:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Common.setAppStatus("begin");
                } else {
                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    dialog = new CustomAlert().showAlertDialog(LoginActivity.this, tf, "You have forbidden the application from reading external storage. Please restart the app and click on ALLOW");
                    final Dialog deniedDialog = dialog;
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deniedDialog.dismiss();
                            finish();
                        }
                    });
                }
                break;
        }
    }

    /**
     * Volley version of downloadCaptcha. It posts a GET CAPTCHA request with version and device
     * id, and hands the reply to parseJsonForCaptcha.
     */
    public void getCaptcha() {
        String loginURL = "";
        if (!isConnectingToInternet()) {
            Alert("No internet connection...Please turn on the internet");
        } else {
            loginURL = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
            JSONObject mJsonObj = AppUtils.showProgressAndCreateJson(progressDialog);
            try {
                mJsonObj.put("Version", Common.getVersion());
                mJsonObj.put("DeviceId", deviceId);
                mJsonObj.put("Module", "GET CAPTCHA");
                final String mRequestBody = mJsonObj.toString();

                Request<String> stringRequest = new StringRequest(Request.Method.POST, loginURL, new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                            progressDialog.dismiss();
                        }
                        parseJsonForCaptcha(response);
                    }

                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                            progressDialog.dismiss();
                        }
                        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                        dialog = new CustomAlert().showAlertDialog(LoginActivity.this, tf, getResources().getString(R.string.server_error));
                        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                        ImageView no = (ImageView) dialog.findViewById(R.id.no);
                        no.setVisibility(View.GONE);
                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Close dialog
                                dialog.dismiss();
                                username.setText("");
                                password.setText("");
                                captchaEt.setText("");
                            }
                        });
                    }
                }) {

                    @Override
                    public String getBodyContentType() {
                        return "application/json; charset=utf-8";
                    }

                    @Override
                    public byte[] getBody() throws AuthFailureError {
                        try {
                            return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                        } catch (UnsupportedEncodingException uee) {
                            VolleyLog.e(mRequestBody, "utf-8");
                            return null;
                        }
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        return AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                    }
                };
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                RequestSingleton.getInstance(LoginActivity.this)
                        .addToRequestQueue(stringRequest);
            } catch (JSONException e) {
                e.printStackTrace();
                progressDialog.dismiss();
                Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                dialog = new CustomAlert().showAlertDialog(LoginActivity.this, tf, getResources().getString(R.string.server_exception));
                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                no.setVisibility(View.GONE);

                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Close dialog
                        dialog.dismiss();
                        username.setText("");
                        password.setText("");
                    }
                });
            }
        }
    }

    /**
     * Response_Code 200 carries the captcha image as Base64 text, decoded first to bytes and then
     * to a bitmap. BitmapFactory returns null for bytes that are not an image, which leaves the
     * view empty. Any other code clears the typed captcha and shows Status in a dialog whose only
     * button is no.
     */
    private void parseJsonForCaptcha(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            status = jsonObject.optString("Status");
            if (jsonObject.optString("Response_Code").equalsIgnoreCase("200")) {
                captcha = jsonObject.optString("Captcha");
                // Base64.DEFAULT accepts the line breaks a server may wrap into the text.
                byte[] decodedBytes = Base64.decode(captcha, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                captchaImg.setImageBitmap(bitmap);
            } else {
                captchaEt.setText("");
                Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                Dialog dialog = new CustomAlert().showAlertDialog(LoginActivity.this, tf, status);
                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                yes.setVisibility(View.GONE);

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        } catch (JSONException e) {
            Alert(e.getMessage());
            e.printStackTrace();
            String exception = e.getMessage();
        }
    }

    /**
     * Lists phase names in the phase dialog. It bypasses ArrayAdapter's own item storage, since
     * the super constructor gets no items, and reads phaseDetails directly for its count and
     * labels. Resource id 0 is harmless because getView inflates its own row layout.
     */
    public class DataAdapter extends ArrayAdapter<ArrayList<ArrayList<String>>> {

        // Allows to inflate layouts
        public LayoutInflater layoutInflater;
        /**
         * One holder field is shared by every row and overwritten on each getView call; each row
         * keeps its own holder through setTag.
         */
        private ViewHolder holder;

        public DataAdapter(Context context, int i) {
            super(context, i);
            layoutInflater = LayoutInflater.from(LoginActivity.this);
        }

        @Override
        public int getCount() {
            // The count comes from the outer phaseDetails field, so it follows whichever parser
            // filled that field last.
            return phaseDetails.size();
        }

        // Defines the elements that are in the row
        public class ViewHolder {
            public TextView label;
        }

        /**
         * Inflates a new row on every call instead of reusing the passed view. Position i is
         * captured by the click handler, so each row knows its phase.
         */
        public View getView(final int i, View view, ViewGroup parent) {
            View listItemView = layoutInflater.inflate(
                    R.layout.fto_list,
                    null);

            holder = new ViewHolder();
            holder.label = (TextView) listItemView.findViewById(R.id.fto_tv);

            // Associates a ViewHolder to that view
            listItemView.setTag(holder);

            holder.label.setText(phaseDetails.get(i).get(1));
            listItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The phase name at index 1, not its ID at index 0, is stored. proceedLogin
                    // later sends it as SchPhase.
                    Common.setPhase(phaseDetails.get(i).get(1));
                    dialogPhase.dismiss();
                    proceedLogin();
                }
            });
            return listItemView;
        }
    }

    /**
     * Handles the return from the credential screen the same way for both request codes. On
     * success, names whose characters 2 and 3 are 04, 15, 21 or 44, or that contain any letter,
     * log in without choosing a phase; others go through phases with Device_Lock Y. For example,
     * 1234567 gives 34 and has no letters, so it takes the phases path. Cancelling closes the
     * task.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        switch (requestCode) {
            case RESULT_ENABLE:
                if (resultCode == Activity.RESULT_OK) {
                    // user_name here is the name decrypted in onCreate, and it must be non-null
                    // with at least 4 characters for substring to work.
                    String str = user_name.substring(2, 4);
                    if ((str.equals("04")) || (str.equals("15")) ||
                            (str.equals("21")) || (str.equals("44")) || (user_name.matches(".*[a-zA-Z].*"))) {
                        proceedLogin();
                    } else {
                        phases("Y");
                    }
                } else {
                    finishAffinity();
                }
                break;
            case 200:
                if (resultCode == Activity.RESULT_OK) {
                    String str = user_name.substring(2, 4);
                    if ((str.equals("04")) || (str.equals("15")) ||
                            (str.equals("21")) || (str.equals("44")) || (user_name.matches(".*[a-zA-Z].*"))) {
                        proceedLogin();
                    } else {
                        phases("Y");
                    }
                } else {
                    finishAffinity();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Retrofit LOGIN call. It sends the name, the SHA-512 in encryptedPasskey, version, the phase
     * picked in the dialog and device id, with an empty captcha, and passes a non-null body to
     * processLoginResponse. An HTTP error, an empty body or a transport failure all show the same
     * generic message.
     */
    public void proceedLogin() {
        if (!isConnectingToInternet()) {
            Alert("No internet connection...Please turn on the internet");
        } else {
            progressDialog.show();
            LoginRequest loginRequest = new LoginRequest();
            loginRequest.setUserName(user_name);
            loginRequest.setPassword(encryptedPasskey);
            loginRequest.setVersion(Common.getVersion());
            loginRequest.setSchPhase(Common.getPhase());
            loginRequest.setModule("LOGIN");
            loginRequest.setCaptchaValue("");
            loginRequest.setDeviceId(deviceId);
            // The service comes from createServiceWithHeaders, while the Phases, captcha and
            // single sign-on calls use createService.
            APICall service = RestAdapter.createServiceWithHeaders(APICall.class);
            service.login(loginRequest).enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            processLoginResponse(response.body());
                        } else {
                            Alert("Something went wrong. Please try again");
                        }
                    } else {
                        Alert("Something went wrong. Please try again");
                    }
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    Alert("Something went wrong. Please try again");
                }
            });
        }
    }

    /**
     * Retrofit Phases call, the first step of an interactive login. It hashes the trimmed
     * password, sends it with the typed captcha and the Device_Lock flag, and passes the body to
     * processPhasesResponse. It has no connectivity check of its own, so offline the failure
     * callback reports the generic message.
     */
    public void phases(String string) {
        progressDialog.show();
        captchaEntered = captchaEt.getText().toString().trim();
        encryptedPasskey = SHA512(passkey.trim());
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setUserName(user_name);
        loginRequest.setVersion(Common.getVersion());
        loginRequest.setModule("Phases");
        loginRequest.setPassword(encryptedPasskey);
        loginRequest.setCaptchaValue(captchaEntered);
        loginRequest.setDeviceId(deviceId);
        // N when called from the login button, Y after the device credential screen.
        loginRequest.setDeviceLock(string);
        APICall service = RestAdapter.createService(APICall.class);
        service.login(loginRequest).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        processPhasesResponse(response.body());
                    } else {
                        Alert("Something went wrong. Please try again");
                    }
                } else {
                    Alert("Something went wrong. Please try again");
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                progressDialog.dismiss();
                Alert("Something went wrong. Please try again");
            }
        });
    }

    /**
     * On 200 it saves the session ID, JWT token and the server's user name in both Common and
     * Preferences, where login's headers read them, then offers the phase list. An empty list
     * falls back to the 07 rule on the username field. Codes 208 and others behave as in
     * parseJson1.
     */
    private void processPhasesResponse(LoginResponse response) {
        status = response.getStatus();
        responseCode = response.getResponseCode();
        phaseDetails = new ArrayList<ArrayList<String>>();
        if (responseCode.equalsIgnoreCase("200")) {
            sessionID = response.getSessionID();
            jwtToken = response.getJwtToken();
            // user_name is replaced by the name the server returns, so later requests and the
            // stored user row use the server's form of it.
            user_name = response.getUserName();
            Common.setSessionID(sessionID);
            Common.setJwtToken(jwtToken);
            Common.setUserName(user_name);
            Preferences.getIns().setSessionId(sessionID);
            Preferences.getIns().setJwtToken(jwtToken);
            Preferences.getIns().setUserName(user_name);
            List<LoginResponse.Phase> phaseList = response.getPhaseList();
            for (int i = 0; i < phaseList.size(); i++) {
                LoginResponse.Phase phase = phaseList.get(i);
                ArrayList<String> itemLists = new ArrayList<String>();
                itemLists.add(phase.getId());
                itemLists.add(phase.getName());
                phaseDetails.add(itemLists);
            }
            if (phaseDetails.size() > 0) {
                dialogPhase = new Dialog(LoginActivity.this, R.style.DialogSlideAnim);
                dialogPhase.setContentView(R.layout.alert_phases);
                dialogPhase.setCanceledOnTouchOutside(false);
                ListView listView = (ListView) dialogPhase.findViewById(R.id.listview_phase);
                dataAdapter = new DataAdapter(LoginActivity.this, 0);
                listView.setAdapter(dataAdapter);
                dialogPhase.show();
            } else {
                // Reads the username field, not user_name. After single sign-on the field holds
                // the handed-over name, which onCreate placed there.
                String str = username.getText().toString();
                String str1 = str.substring(2, 4);
                if (str1.equals("07")) {
                    proceedLogin();
                }else{
                    Alert("No Phases available. Please try again");
                }
            }

        }  else if (responseCode.equalsIgnoreCase("208")) {
            downloadCaptcha();
            Alert(status);
            captchaEt.setText("");
        }else {
            downloadCaptcha();
            Alert(status);
            username.setText("");
            password.setText("");
            captchaEt.setText("");
        }
    }

    /**
     * Single sign-on: sends the handed-over user id and session id with IsSingleSignOnFlag Y and
     * module SingleSignOn. The reply is handled exactly like a Phases reply, so a successful
     * handoff still ends in phase selection and proceedLogin. No password or captcha is sent.
     */
    public void proceedForSingleSignOn(String string) {
        progressDialog.show();
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setAppUserId(user_name);
        loginRequest.setVersion(Common.getVersion());
        loginRequest.setSessionId(string);
        loginRequest.setIsSingleSignOnFlag("Y");
        loginRequest.setModule("SingleSignOn");
        try {
            APICall service = RestAdapter.createService(APICall.class);
            service.login(loginRequest).enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            processPhasesResponse(response.body());
                        } else {
                            Alert("Something went wrong. Please try again");
                        }
                    } else {
                        Alert("Something went wrong. Please try again");
                    }
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    Alert("Something went wrong. Please try again");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            dialog = new CustomAlert().showAlertDialog(LoginActivity.this, tf, getResources().getString(R.string.server_exception));
            ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
            ImageView no = (ImageView) dialog.findViewById(R.id.no);
            no.setVisibility(View.GONE);

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Close dialog
                    dialog.dismiss();
                    username.setText("");
                    password.setText("");
                }
            });
        }
    }

    /**
     * Fetches a fresh captcha image. It runs at start-up, from the refresh icon, and after every
     * rejected Phases reply, so each attempt gets a new image.
     */
    public void downloadCaptcha(){
        if (!isConnectingToInternet()) {
            Alert("No internet connection...Please turn on the internet");
        } else {
            progressDialog.show();
            LoginRequest loginRequest = new LoginRequest();
            loginRequest.setVersion(Common.getVersion());
            loginRequest.setDeviceId(deviceId);
            loginRequest.setModule("GET CAPTCHA");
            APICall service = RestAdapter.createService(APICall.class);
            service.login(loginRequest).enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            processCaptchaResponse(response.body());
                        } else {
                            Alert("Something went wrong. Please try again");
                        }
                    } else {
                        Alert("Something went wrong. Please try again");
                    }
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    Alert("Something went wrong. Please try again");
                }
            });
        }
    }

    /**
     * Same steps as parseJsonForCaptcha, but reading the parsed LoginResponse. On 200 the Base64
     * captcha becomes the bitmap in the image view; otherwise the typed captcha is cleared and
     * Status is shown.
     */
    private void processCaptchaResponse(LoginResponse response) {
        status = response.getStatus();
        if (response.getResponseCode().equalsIgnoreCase("200")) {
            captcha = response.getCaptcha();
            byte[] decodedBytes = Base64.decode(captcha, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
            captchaImg.setImageBitmap(bitmap);
        } else {
            captchaEt.setText("");
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            Dialog dialog = new CustomAlert().showAlertDialog(LoginActivity.this, tf, status);
            ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
            ImageView no = (ImageView) dialog.findViewById(R.id.no);
            yes.setVisibility(View.GONE);
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Retrofit twin of parseJson. It reads typed getters instead of JSON keys but builds rows with
     * the same column layout, writes the same tables and routes with the same table. Only the
     * cement, sand and indent spinner lists are null-checked. The first-run dialog depends on
     * isFirstTime alone, so it can also follow a single sign-on.
     */
    private void processLoginResponse(LoginResponse response) {
        String insertFESchoolDetails, insertUserDetails, insertMaterialDetails;
        boolean socialAuditOk, workDetailsOk, indentOk, indentSpinnerOk, rwsWsOk, workClosureOk, qciOk;
        status = response.getStatus();
        responseCode = response.getResponseCode();
        if (responseCode.equalsIgnoreCase("200")) {
            String role = response.getRole();
            String sch_phase = response.getSchPhase();
            String is_NABARD_SMART_TV = response.getIsNabardSmartTv();
            String enableTeoFund = response.getEnableTeoFund();
            imageUrl = response.getLinkName1();
            Common.setImageUrl(imageUrl);
            Common.setRole(role);
            Common.setSchPhase(sch_phase);
            Common.setNabardSmartTv(is_NABARD_SMART_TV);
            Common.setTeoFund(enableTeoFund);
            // Fresh lists per reply, as in parseJson, keep earlier rows out of this login's
            // inserts.
            schoolDetails = new ArrayList<ArrayList<String>>();
            categoryMaster = new ArrayList<ArrayList<String>>();
            materialDetails = new ArrayList<ArrayList<String>>();
            indentList = new ArrayList<ArrayList<String>>();
            indentSpinnerList = new ArrayList<ArrayList<String>>();
            workDetails = new ArrayList<ArrayList<String>>();
            cementDetails = new ArrayList<ArrayList<String>>();
            cementSchoolDetails = new ArrayList<ArrayList<String>>();
            sandDetails = new ArrayList<ArrayList<String>>();
            sandTripDetails = new ArrayList<ArrayList<String>>();
            rwsWsList = new ArrayList<ArrayList<String>>();
            socialAuditCheckList = new ArrayList<ArrayList<String>>();
            workClosureList = new ArrayList<ArrayList<String>>();
            qualityControlDetails = new ArrayList<ArrayList<String>>();
            qualityWorkStatus = new ArrayList<ArrayList<String>>();


            userName = user_name;
            pass = passkey;
            Common.setUserName(userName);
            Preferences.getIns().setUserName(user_name);
            Common.getUserName();
            List<LoginResponse.FESchoolDetail> feSchoolDetailsList = response.getFeSchoolDetailsList();
            for (int i = 0; i < feSchoolDetailsList.size(); i++) {
                //Loop through the array elements
                LoginResponse.FESchoolDetail feSchoolDetail = feSchoolDetailsList.get(i);
                ArrayList<String> itemList = new ArrayList<String>();
                itemList.add(feSchoolDetail.getuIdCode());
                itemList.add(feSchoolDetail.getSchoolName());
                itemList.add(feSchoolDetail.getDistrictName());
                itemList.add(feSchoolDetail.getMandalName());
                itemList.add(feSchoolDetail.getVillageName());
                itemList.add(feSchoolDetail.getStage());
                itemList.add(feSchoolDetail.getWorkCode());
                itemList.add(feSchoolDetail.getWorkTypeName());
                itemList.add(feSchoolDetail.getSubTypeCode());
                itemList.add(feSchoolDetail.getSubTypeName());
                itemList.add(feSchoolDetail.getCaptureType());
                itemList.add(feSchoolDetail.getCaptureStatus());
                itemList.add(feSchoolDetail.getPhotoOrder());
                itemList.add(userName);
                Common.setSchoolName(feSchoolDetail.getSchoolName());
                Common.setSchoolID(feSchoolDetail.getuIdCode());
                Common.setMandalName(feSchoolDetail.getMandalName());
                Common.setMax_Difference_Bill(feSchoolDetail.getMaxDifferenceBill());
                // Same 32-column school row as parseJson: CRP gets empty amount and TEO columns,
                // so Role stays at index 23 and Category at 31.
                if (role.equalsIgnoreCase("CRP")) {
                    itemList.add("");
                    itemList.add("");
                    itemList.add("");
                    itemList.add("");
                    itemList.add("");
                    itemList.add("");
                    itemList.add("");
                    itemList.add("");
                    itemList.add("");
                } else {
                    itemList.add(feSchoolDetail.getBalanceAmount());
                    itemList.add(feSchoolDetail.getCashLimit());
                    itemList.add(feSchoolDetail.getSanctionedAmount());
                    itemList.add(feSchoolDetail.getPhotoOrder());
                    itemList.add(feSchoolDetail.getTotalAmountRaised());
                    itemList.add(feSchoolDetail.getCpmBills());
                    itemList.add(feSchoolDetail.getCementBills());
                    itemList.add(feSchoolDetail.getMatBills());
                    itemList.add(feSchoolDetail.getSandBills());
                }
                itemList.add(role);
                Common.setRole(role);
                itemList.add(feSchoolDetail.getLatitude());
                itemList.add(feSchoolDetail.getLongitude());
                itemList.add(feSchoolDetail.getDistance());
                itemList.add(feSchoolDetail.getCheckListStatus());
                if (role.equalsIgnoreCase("CRP")) {
                    itemList.add("");
                    itemList.add("");
                } else {
                    itemList.add(feSchoolDetail.getTeoBills());
                    itemList.add(feSchoolDetail.getTeoFund());
                }
                itemList.add(feSchoolDetail.getProjectName());
                itemList.add(feSchoolDetail.getCategory());
                schoolDetails.add(itemList);
            }
            if (role.equalsIgnoreCase("SA")) {
                List<LoginResponse.SACheckListDetail> SaCheckListDetail = response.getSaCheckListDetailsList();
                for (int i = 0; i < SaCheckListDetail.size(); i++) {
                    //Loop through the array elements
                    LoginResponse.SACheckListDetail saCheckListDetail = SaCheckListDetail.get(i);
                    ArrayList<String> itemList = new ArrayList<String>();
                    itemList.add(saCheckListDetail.getCategoryID());
                    itemList.add(saCheckListDetail.getCategoryName());
                    itemList.add(saCheckListDetail.getInputType());
                    itemList.add(saCheckListDetail.getInputDigits());
                    itemList.add(saCheckListDetail.getMaxLength());
                    itemList.add(saCheckListDetail.getMinValue());
                    itemList.add(saCheckListDetail.getMaxValue());
                    itemList.add(saCheckListDetail.getHint());
                    itemList.add(saCheckListDetail.getIsInputMandatory());
                    itemList.add(saCheckListDetail.getIsInputRequired());

                    // Locally seeded N columns at indices 10 to 12, matching the social-audit row
                    // layout of parseJson.
                    itemList.add("N");
                    itemList.add("N");
                    itemList.add("N");

                    itemList.add(saCheckListDetail.getInputType2());
                    itemList.add(saCheckListDetail.getInputDigits2());
                    itemList.add(saCheckListDetail.getMaxLength2());
                    itemList.add(saCheckListDetail.getMinValue2());
                    itemList.add(saCheckListDetail.getMaxValue2());
                    itemList.add(saCheckListDetail.getHint2());
                    itemList.add(saCheckListDetail.getIsInputMandatory2());
                    itemList.add(saCheckListDetail.getIsInputRequired2());
                    itemList.add(saCheckListDetail.getIsRadioRequired());
                    itemList.add(saCheckListDetail.getIsRemarksRequired());
                    itemList.add(saCheckListDetail.getIsGradeRequired());
                    itemList.add(userName);
                    socialAuditCheckList.add(itemList);
                }
            }
            List<LoginResponse.Material> materialsList = response.getMaterialsList();
            for (int i = 0; i < materialsList.size(); i++) {
                //Loop through the array elements
                LoginResponse.Material material = materialsList.get(i);
                ArrayList<String> itemList = new ArrayList<String>();
                itemList.add(material.getSchoolID());
                itemList.add(material.getMaterialID());
                itemList.add(material.getMaterialName());
                itemList.add(material.getMaterialType());
                itemList.add("");
                itemList.add("");
                itemList.add("");
                itemList.add(material.getMaxRate());
                itemList.add(material.getValidateRate());
                itemList.add(material.getMaxGst());
                materialDetails.add(itemList);
            }
            if (role.equalsIgnoreCase("HM")) {
                List<LoginResponse.MaterialBillCategory> jsonCategoryMaster = response.getMaterialBillsCategoriesList();
                for (int i = 0; i < jsonCategoryMaster.size(); i++) {
                    //Loop through the array elements
                    LoginResponse.MaterialBillCategory materialBillCategory = jsonCategoryMaster.get(i);
                    ArrayList<String> itemList = new ArrayList<String>();
                    itemList.add(materialBillCategory.getCategoryCode());
                    itemList.add(materialBillCategory.getCategoryName());
                    itemList.add(materialBillCategory.getSchoolID());
                    itemList.add(materialBillCategory.getSubCategoryCode());
                    itemList.add(materialBillCategory.getSubCategoryName());
                    itemList.add(materialBillCategory.getSubWorkID());
                    itemList.add(materialBillCategory.getSubWorkName());
                    workDetails.add(itemList);
                }
            }
            if (role.equalsIgnoreCase("HM") || role.equalsIgnoreCase("FE")) {
                List<LoginResponse.IndentsLimitsDetail> indentLimitDetail = response.getIndentsLimitsDetailsList();
                for (int i = 0; i < indentLimitDetail.size(); i++) {
                    ArrayList<String> itemList = new ArrayList<String>();
                    LoginResponse.IndentsLimitsDetail indentsLimitsDetail = indentLimitDetail.get(i);
                    itemList.add(indentsLimitsDetail.getCategoryCode());
                    itemList.add(indentsLimitsDetail.getCategoryName());
                    itemList.add(indentsLimitsDetail.getSubCategoryCode());
                    itemList.add(indentsLimitsDetail.getSubCategoryName());
                    itemList.add(indentsLimitsDetail.getInputType());
                    itemList.add(indentsLimitsDetail.getInputAllowedValues());
                    itemList.add(indentsLimitsDetail.getMaximumSize());
                    itemList.add(indentsLimitsDetail.getMinimumSize());
                    itemList.add(indentsLimitsDetail.getMaximumValue());
                    itemList.add(indentsLimitsDetail.getIsMandatory());
                    itemList.add(indentsLimitsDetail.getHint());
                    itemList.add(indentsLimitsDetail.getSchoolCategory());
                    itemList.add(indentsLimitsDetail.getUdiseCode());
                    itemList.add(indentsLimitsDetail.getSchoolName());
                    itemList.add(indentsLimitsDetail.getIndentValue());
                    itemList.add(indentsLimitsDetail.getPullBack());
                    itemList.add(indentsLimitsDetail.getProjectName());
                    itemList.add(indentsLimitsDetail.getFileUrl());
                    itemList.add(indentsLimitsDetail.getUploadedFileUrl());
                    indentList.add(itemList);
                }
                List<LoginResponse.IndentsSpinnerDetail> indentSpinnerDetailsList = response.getIndentsSpinnerDetailsList();
                if (indentSpinnerDetailsList != null && indentSpinnerDetailsList.size() > 0) {
                    for (int i = 0; i < indentSpinnerDetailsList.size(); i++) {
                        ArrayList<String> itemList = new ArrayList<String>();
                        LoginResponse.IndentsSpinnerDetail indentsSpinnerDetail = indentSpinnerDetailsList.get(i);
                        itemList.add(indentsSpinnerDetail.getCategoryCode());
                        itemList.add(indentsSpinnerDetail.getCategoryName());
                        itemList.add(indentsSpinnerDetail.getSubCategoryCode());
                        itemList.add(indentsSpinnerDetail.getSubCategoryName());
                        itemList.add(indentsSpinnerDetail.getHint());
                        itemList.add(indentsSpinnerDetail.getUdiseCode());
                        indentSpinnerList.add(itemList);
                    }
                }
                List<LoginResponse.WorkClosureDetail> workClosureDetailsList = response.getWorkClosureDetailsList();
                for (int i = 0; i < workClosureDetailsList.size(); i++) {
                    ArrayList<String> itemList = new ArrayList<String>();
                    LoginResponse.WorkClosureDetail workClosureDetail = workClosureDetailsList.get(i);
                    itemList.add(workClosureDetail.getSchoolId());
                    itemList.add(workClosureDetail.getSchoolName());
                    itemList.add(workClosureDetail.getWorkId());
                    itemList.add(workClosureDetail.getWorkName());
                    // As in parseJson, a work is kept only when getImageDataWC finds nothing for
                    // its four-column key, and then gains role and phase as columns 4 and 5.
                    ArrayList<ArrayList<String>> workClosureData = masterDB.getImageDataWC(itemList);
                    if(workClosureData.size() == 0){
                        itemList.add(role);
                        itemList.add(sch_phase);
                        workClosureList.add(itemList);
                    }
                }
            }
            if (role.equalsIgnoreCase("FE") || role.equalsIgnoreCase("DEE") || role.equalsIgnoreCase("AEE") ||
                    role.equalsIgnoreCase("MEO") || role.equalsIgnoreCase("EE")) {
                List<LoginResponse.QCInspectionDetail> qcInspectionDetailsList = response.getQcInspectionDetailsList();
                for (int i = 0; i < qcInspectionDetailsList.size(); i++) {
                    //Loop through the array elements
                    LoginResponse.QCInspectionDetail qcInspectionDetail = qcInspectionDetailsList.get(i);
                    ArrayList<String> itemList = new ArrayList<String>();
                    itemList.add(qcInspectionDetail.getSchoolId());
                    itemList.add(qcInspectionDetail.getSchoolName());
                    itemList.add(qcInspectionDetail.getWorkCode());
                    itemList.add(qcInspectionDetail.getWorkName());
                    itemList.add(qcInspectionDetail.getLatitude());
                    itemList.add(qcInspectionDetail.getLongitude());
                    itemList.add(qcInspectionDetail.getAssignWeekStartDate());
                    itemList.add(qcInspectionDetail.getAssignWeekEndDate());
                    itemList.add(qcInspectionDetail.getInspectionDay());
                    qualityControlDetails.add(itemList);
                }
                List<LoginResponse.QCIWorkStatus> qciWorkStatusList = response.getQciWorkStatusList();
                for (int i = 0; i < qciWorkStatusList.size(); i++) {
                    //Loop through the array elements
                    LoginResponse.QCIWorkStatus qciWorkStatus = qciWorkStatusList.get(i);
                    ArrayList<String> itemList = new ArrayList<String>();
                    itemList.add(qciWorkStatus.getWorkStatusID());
                    itemList.add(qciWorkStatus.getWorkStatusName());
                    qualityWorkStatus.add(itemList);
                }
                ArrayList<String> str = new ArrayList<String>();
                str.add("-1");
                str.add("Select Status");
                // The prompt row with ID -1 goes in after the server statuses, at index 0.
                qualityWorkStatus.add(0, str);
                Common.setQualityWorkList(qualityWorkStatus);
            }

            // Same four columns as the row the offline login path checks: name, typed password,
            // version, role.
            ArrayList<String> userDetails = new ArrayList<>();
            userDetails.add(user_name);
            userDetails.add(passkey);
            userDetails.add(Common.getVersion());
            userDetails.add(Common.getRole());


            if (role.equalsIgnoreCase("HM")) {
                List<LoginResponse.CementDetail> cementDetailsList = response.getCementDetailsList();
                if (cementDetailsList != null && !cementDetailsList.isEmpty()) {
                    for (int i = 0; i < cementDetailsList.size(); i++) {
                        //Loop through the array elements
                        LoginResponse.CementDetail cementDetail = cementDetailsList.get(i);
                        ArrayList<String> itemList = new ArrayList<String>();
                        itemList.add(cementDetail.getDeliveryUDISECode());
                        itemList.add(cementDetail.getIndentNumber());
                        itemList.add(cementDetail.getIndentQuantity());
                        itemList.add(cementDetail.getBagRate());
                        itemList.add(cementDetail.getAmount());
                        itemList.add(cementDetail.getBalanceQty());
                        itemList.add(cementDetail.getReceivedQty());
                        cementDetails.add(itemList);
                    }
                    // insertMaterialDetails is assigned again by the materials insert below, so a
                    // failure here only raises its alert.
                    if (!cementDetails.isEmpty()) {
                        insertMaterialDetails = String.valueOf(masterDB.insertCementDetails(cementDetails));
                    } else {
                        insertMaterialDetails = "true";
                    }
                    if (!insertMaterialDetails.equals("true")) {
                        Alert("Cement Data not inserted properly.");
                    }
                }
                List<LoginResponse.CementSchoolDetail> cementSchoolDetailsList = response.getCementSchoolDetailsList();
                if (cementSchoolDetailsList != null && !cementSchoolDetailsList.isEmpty()) {
                    for (int i = 0; i < cementSchoolDetailsList.size(); i++) {
                        //Loop through the array elements
                        LoginResponse.CementSchoolDetail cementSchoolDetail = cementSchoolDetailsList.get(i);
                        ArrayList<String> itemList = new ArrayList<String>();
                        itemList.add(cementSchoolDetail.getDeliveryUDISECode());
                        itemList.add(cementSchoolDetail.getUdiseCode());
                        itemList.add(cementSchoolDetail.getIndentNumber());
                        itemList.add(cementSchoolDetail.getQuatityRaised());
                        itemList.add(cementSchoolDetail.getBalanceQty());
                        itemList.add(cementSchoolDetail.getReceivedQty());
                        itemList.add(cementSchoolDetail.getSchoolName());
                        cementSchoolDetails.add(itemList);
                    }
                    if (!cementSchoolDetails.isEmpty()) {
                        insertMaterialDetails = String.valueOf(masterDB.insertCementSchoolDetails(cementSchoolDetails));
                    } else {
                        insertMaterialDetails = "true";
                    }
                    if (!insertMaterialDetails.equals("true")) {
                        Alert("Cement School Data not inserted properly.");
                    }
                }
                List<LoginResponse.SandDetail> sandDetailsList = response.getSandDetailsList();
                if (sandDetailsList != null && !sandDetailsList.isEmpty()) {
                    for (int i = 0; i < sandDetailsList.size(); i++) {
                        //Loop through the array elements
                        LoginResponse.SandDetail sandDetail = sandDetailsList.get(i);
                        ArrayList<String> itemList = new ArrayList<String>();
                        itemList.add(sandDetail.getDeliveryUDISECode());
                        itemList.add(sandDetail.getIndentNumber());
                        itemList.add(sandDetail.getIndentDate());
                        itemList.add(sandDetail.getNoofTrips());
                        itemList.add(sandDetail.getTripsAmount());
                        itemList.add(sandDetail.getIndentQuantity());
                        sandDetails.add(itemList);
                    }
                    if (!sandDetails.isEmpty()) {
                        insertMaterialDetails = String.valueOf(masterDB.insertSandDetails(sandDetails));
                    } else {
                        insertMaterialDetails = "true";
                    }
                    if (!insertMaterialDetails.equals("true")) {
                        Alert("Sand Data not inserted properly.");
                    }
                }
                List<LoginResponse.SandTripDetail> sandTripDetailsList = response.getSandTripDetailsList();
                if (sandTripDetailsList != null && !sandTripDetailsList.isEmpty()) {
                    for (int i = 0; i < sandTripDetailsList.size(); i++) {
                        //Loop through the array elements
                        LoginResponse.SandTripDetail sandTripDetail = sandTripDetailsList.get(i);
                        ArrayList<String> itemList = new ArrayList<String>();
                        itemList.add(sandTripDetail.getDeliveryUDISECode());
                        itemList.add(sandTripDetail.getIndentNumber());
                        itemList.add(sandTripDetail.getTransitNumber());
                        itemList.add(sandTripDetail.getTransitDate());
                        itemList.add(sandTripDetail.getVehicleNumber());
                        itemList.add(sandTripDetail.getDeliveredQty());
                        itemList.add(sandTripDetail.getSandRate());
                        itemList.add(sandTripDetail.getSandAmount());
                        itemList.add(sandTripDetail.getTransportationAmount());
                        itemList.add(sandTripDetail.getTotalAmount());
                        sandTripDetails.add(itemList);
                    }
                    if (!sandTripDetails.isEmpty()) {
                        insertMaterialDetails = String.valueOf(masterDB.insertSandTripDetails(sandTripDetails));
                    } else {
                        insertMaterialDetails = "true";
                    }
                    if (!insertMaterialDetails.equals("true")) {
                        Alert("Sand Trip Data not inserted properly.");
                    }
                }

            }
            if (role.equalsIgnoreCase("CRP")) {
                List<LoginResponse.RWSWS> rwswsList = response.getRwswsList();
                for (int i = 0; i < rwswsList.size(); i++) {
                    //Loop through the array elements
                    LoginResponse.RWSWS rwsws = rwswsList.get(i);
                    ArrayList<String> itemList = new ArrayList<String>();
                    itemList.add(rwsws.getCategoryID());
                    itemList.add(rwsws.getCategoryName());
                    itemList.add(rwsws.getSubCategoryID());
                    itemList.add(rwsws.getSubCategoryName());
                    itemList.add(rwsws.getInputType());
                    itemList.add(rwsws.getInputDigits());
                    itemList.add(rwsws.getMaxValue());
                    itemList.add(rwsws.getMinValue());
                    itemList.add(rwsws.getMaxLength());
                    itemList.add(rwsws.getIsMandatory());
                    itemList.add(rwsws.getHint());
                    itemList.add(rwsws.getUdiseCode());
                    itemList.add(rwsws.getUnits());
                    rwsWsList.add(itemList);
                }
            }
            if (role.equalsIgnoreCase("SA")) {
                socialAuditOk = masterDB.insertSocialAuditCheckList(socialAuditCheckList);
            } else {
                socialAuditOk = true;
            }
            // Same exclusion list as parseJson: these roles skip the school insert, and every
            // other role writes it.
            if (!role.equalsIgnoreCase("DEE")&& !role.equalsIgnoreCase("AEE") && !role.equalsIgnoreCase("MEO") && !role.equalsIgnoreCase("EE") && !role.equalsIgnoreCase("FLO") && !role.equalsIgnoreCase("SLO") && !role.equalsIgnoreCase("GLO") && !role.equalsIgnoreCase("Agency") && !role.equalsIgnoreCase("DYDEO") && !role.equalsIgnoreCase("DEO") && !role.equalsIgnoreCase("APC")
                    && !role.equalsIgnoreCase("STATE") && !role.equalsIgnoreCase("JC")&& !role.equalsIgnoreCase("PO ITDA")&& !role.equalsIgnoreCase("RMSA")&& !role.equalsIgnoreCase("EA")) {
                insertFESchoolDetails = String.valueOf(masterDB.insertFESchoolDetails(schoolDetails));
            } else {
                insertFESchoolDetails = "true";
            }

            insertUserDetails = String.valueOf(masterDB.insertUserDetails(userDetails));
            insertMaterialDetails = String.valueOf(masterDB.insertMaterialDetails(materialDetails));
            if (role.equalsIgnoreCase("HM") || role.equalsIgnoreCase("FE")) {
                indentOk = masterDB.insertIndentData(indentList);
                indentSpinnerOk = masterDB.insertIndentSpinnerData(indentSpinnerList);
                workClosureOk = masterDB.insertWorkClosureData(workClosureList);
            }else {
                workClosureOk = true;
                indentOk = true;
                indentSpinnerOk = true;
            }
            if (role.equalsIgnoreCase("HM")) {
                workDetailsOk = masterDB.insertWorkDetails(workDetails);
            }else{
                workDetailsOk= true;
            }
            if (role.equalsIgnoreCase("CRP")) {
                rwsWsOk = masterDB.insertRwsWsData(rwsWsList);
            }else{
                rwsWsOk= true;
            }
            if (role.equalsIgnoreCase("FE") || role.equalsIgnoreCase("DEE") || role.equalsIgnoreCase("AEE") || role.equalsIgnoreCase("MEO")
                    || role.equalsIgnoreCase("EE")) {
                qciOk = masterDB.insertQCIDetails(qualityControlDetails);
            }else{
                qciOk= true;
            }
            // The SLO tables are cleared on every 200 reply; the results are not part of the
            // success check.
            boolean deletedGodownData = masterDB.deleteSLOGodown();
            boolean deletedSchoolData = masterDB.deleteSLOSchool();
            if (socialAuditOk && insertFESchoolDetails.equals("true") && insertUserDetails.equals("true") && insertMaterialDetails.equals("true") && workDetailsOk && indentOk && indentSpinnerOk && rwsWsOk && workClosureOk && qciOk) {
                // With no usname test here, the first-run dialog can follow a single sign-on. The
                // stored credentials are then whatever the two fields hold.
                if (isFirstTime()) {
                    String finalRole = role;
                    String finalSch_phase = sch_phase;
                    androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(LoginActivity.this).create();
                    alertDialog.setTitle("User Authentication");
                    alertDialog.setMessage("Select a method to login");

                    // Stores the same keys as the screen-lock choice in parseJson, so the next
                    // launch goes through the credential screen.
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Use screen lock", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences preferences = LoginActivity.this.getSharedPreferences("security", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean("device_security", true);
                            putEncrypted(editor, "device_security_key", "true");
                            putEncrypted(editor, "username", username.getText().toString());
                            putEncrypted(editor, "password", password.getText().toString());
                            editor.apply();
                            if (finalRole.equalsIgnoreCase("CRP")) {
                                Intent nwActivity = new Intent(getApplicationContext(), CRPDashboard.class);
                                nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(nwActivity);
                                finish();
                            } else if (finalRole.equalsIgnoreCase("SA")) {
                                Intent nwActivity = new Intent(getApplicationContext(), AuditSchoolListActivity.class);
                                nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(nwActivity);
                                finish();
                            } else if (finalRole.equalsIgnoreCase("Agency")) {
                                Intent nwActivity = new Intent(getApplicationContext(), SupplierDashboard.class);
                                nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(nwActivity);
                                finish();
                            } else if (finalRole.equalsIgnoreCase("DEE") || finalRole.equalsIgnoreCase("AEE")) {
                                Intent nwActivity = new Intent(getApplicationContext(), QCSchoolListActivity.class);
                                nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(nwActivity);
                                finish();
                            } else if (finalRole.equalsIgnoreCase("EE") || finalRole.equalsIgnoreCase("MEO") || finalRole.equalsIgnoreCase("DEO") || finalRole.equalsIgnoreCase("APC") || finalRole.equalsIgnoreCase("JC")
                                    || finalRole.equalsIgnoreCase("STATE") || finalRole.equalsIgnoreCase("PO ITDA")) {
                                Intent nwActivity = new Intent(getApplicationContext(), InspectionDashboard.class);
                                nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(nwActivity);
                                finish();
                            } else if (finalRole.equalsIgnoreCase("FLO")) {
                                Intent nwActivity = new Intent(getApplicationContext(), FLOMaterialsActivity.class);
                                nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(nwActivity);
                                finish();
                            } else if (finalRole.equalsIgnoreCase("SLO")) {
                                Intent nwActivity = new Intent(getApplicationContext(), SLODisplayActivity.class);
                                nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(nwActivity);
                                finish();
                            } else if (finalRole.equalsIgnoreCase("GLO")) {
                                Intent nwActivity = new Intent(getApplicationContext(), GLOMainActivity.class);
                                nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(nwActivity);
                                finish();
                            } else if (finalRole.equalsIgnoreCase("HM") && finalSch_phase.equalsIgnoreCase("NA")) {
                                Intent nwActivity = new Intent(getApplicationContext(), SCHPhaseHMDasboard.class);
                                nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(nwActivity);
                                finish();
                            } else if (finalRole.equalsIgnoreCase("RMSA")) {
                                Intent nwActivity = new Intent(getApplicationContext(), RMSADashboard.class);
                                nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(nwActivity);
                                finish();
                            } else if (finalRole.equalsIgnoreCase("EA")) {
                                Intent nwActivity = new Intent(getApplicationContext(), EADashboard.class);
                                nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(nwActivity);
                                finish();
                            } else {
                                Intent nwActivity = new Intent(getApplicationContext(), IxtevoListActivity.class);
                                nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(nwActivity);
                                finish();
                            }
                        }
                    });

                    // Stores device_security as false and the credentials, leaving
                    // device_security_key untouched.
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Use Login", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences preferences = LoginActivity.this.getSharedPreferences("security", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean("device_security", false);
                            putEncrypted(editor, "username", username.getText().toString());
                            putEncrypted(editor, "password", password.getText().toString());
                            editor.apply();
                            // As in parseJson, CRP and the fallback do not finish this activity.
                            if (finalRole.equalsIgnoreCase("CRP")) {
                                Intent nwActivity = new Intent(getApplicationContext(), CRPDashboard.class);
                                nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(nwActivity);
                            } else if (finalRole.equalsIgnoreCase("SA")) {
                                Intent nwActivity = new Intent(getApplicationContext(), AuditSchoolListActivity.class);
                                nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(nwActivity);
                                finish();
                            } else if (finalRole.equalsIgnoreCase("Agency")) {
                                Intent nwActivity = new Intent(getApplicationContext(), SupplierDashboard.class);
                                nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(nwActivity);
                                finish();
                            } else if (finalRole.equalsIgnoreCase("DEE") || finalRole.equalsIgnoreCase("AEE")) {
                                Intent nwActivity = new Intent(getApplicationContext(), QCSchoolListActivity.class);
                                nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(nwActivity);
                                finish();
                            } else if (finalRole.equalsIgnoreCase("EE") || finalRole.equalsIgnoreCase("MEO") || finalRole.equalsIgnoreCase("DEO") || finalRole.equalsIgnoreCase("APC") || finalRole.equalsIgnoreCase("JC")
                                    || finalRole.equalsIgnoreCase("STATE") || finalRole.equalsIgnoreCase("PO ITDA")) {
                                Intent nwActivity = new Intent(getApplicationContext(), InspectionDashboard.class);
                                nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(nwActivity);
                                finish();
                            } else if (finalRole.equalsIgnoreCase("FLO")) {
                                Intent nwActivity = new Intent(getApplicationContext(), FLOMaterialsActivity.class);
                                nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(nwActivity);
                                finish();
                            } else if (finalRole.equalsIgnoreCase("SLO")) {
                                Intent nwActivity = new Intent(getApplicationContext(), SLODisplayActivity.class);
                                nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(nwActivity);
                                finish();
                            } else if (finalRole.equalsIgnoreCase("GLO")) {
                                Intent nwActivity = new Intent(getApplicationContext(), GLOMainActivity.class);
                                nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(nwActivity);
                                finish();
                            } else if (finalRole.equalsIgnoreCase("HM") && finalSch_phase.equalsIgnoreCase("NA")) {
                                Intent nwActivity = new Intent(getApplicationContext(), SCHPhaseHMDasboard.class);
                                nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(nwActivity);
                                finish();
                            } else if (finalRole.equalsIgnoreCase("RMSA")) {
                                Intent nwActivity = new Intent(getApplicationContext(), RMSADashboard.class);
                                nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(nwActivity);
                                finish();
                            } else if (finalRole.equalsIgnoreCase("EA")) {
                                Intent nwActivity = new Intent(getApplicationContext(), EADashboard.class);
                                nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(nwActivity);
                                finish();
                            } else {
                                Intent nwActivity = new Intent(getApplicationContext(), IxtevoListActivity.class);
                                nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(nwActivity);
                            }
                        }
                    });

                    // Showing Alert Message
                    alertDialog.show();

                } else {
                    // Later logins route by role without writing preferences.
                    if (role.equalsIgnoreCase("CRP")) {
                        Intent nwActivity = new Intent(getApplicationContext(), CRPDashboard.class);
                        nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(nwActivity);
                    } else if (role.equalsIgnoreCase("SA")) {
                        Intent nwActivity = new Intent(getApplicationContext(), AuditSchoolListActivity.class);
                        nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(nwActivity);
                        finish();
                    } else if (role.equalsIgnoreCase("Agency")) {
                        Intent nwActivity = new Intent(getApplicationContext(), SupplierDashboard.class);
                        nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(nwActivity);
                        finish();
                    } else if (role.equalsIgnoreCase("DEE") || role.equalsIgnoreCase("AEE")) {
                        Intent nwActivity = new Intent(getApplicationContext(), QCSchoolListActivity.class);
                        nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(nwActivity);
                        finish();
                    } else if (role.equalsIgnoreCase("EE") || role.equalsIgnoreCase("MEO") || role.equalsIgnoreCase("DEO") || role.equalsIgnoreCase("APC")
                            || role.equalsIgnoreCase("STATE") || role.equalsIgnoreCase("JC") || role.equalsIgnoreCase("PO ITDA")) {
                        Intent nwActivity = new Intent(getApplicationContext(), InspectionDashboard.class);
                        nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(nwActivity);
                        finish();
                    } else if (role.equalsIgnoreCase("FLO")) {
                        Intent nwActivity = new Intent(getApplicationContext(), FLOMaterialsActivity.class);
                        nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(nwActivity);
                        finish();
                    } else if (role.equalsIgnoreCase("SLO")) {
                        Intent nwActivity = new Intent(getApplicationContext(), SLODisplayActivity.class);
                        nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(nwActivity);
                        finish();
                    } else if (role.equalsIgnoreCase("GLO")) {
                        Intent nwActivity = new Intent(getApplicationContext(), GLOMainActivity.class);
                        nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(nwActivity);
                        finish();
                    } else if (role.equalsIgnoreCase("HM") && sch_phase.equalsIgnoreCase("NA")) {
                        Intent nwActivity = new Intent(getApplicationContext(), SCHPhaseHMDasboard.class);
                        nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(nwActivity);
                        finish();
                    } else if (role.equalsIgnoreCase("RMSA")) {
                        Intent nwActivity = new Intent(getApplicationContext(), RMSADashboard.class);
                        nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(nwActivity);
                        finish();
                    } else if (role.equalsIgnoreCase("EA")) {
                        Intent nwActivity = new Intent(getApplicationContext(), EADashboard.class);
                        nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(nwActivity);
                        finish();
                    } else {
                        Intent nwActivity = new Intent(getApplicationContext(), IxtevoListActivity.class);
                        nwActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(nwActivity);
                    }
                }
            }
            else {
                // Names only the first failure found; the last message covers every remaining
                // flag.
                if(insertFESchoolDetails.equals("false")){
                    Alert("Data not inserted properly. Please try again");
                } else if(insertUserDetails.equals("false")){
                    Alert("User Data not inserted properly. Please try again");
                } else if(insertMaterialDetails.equals("false")){
                    Alert("Works Data not inserted properly. Please try again");
                } else if(indentOk == false){
                    Alert("Indent Data not inserted properly. Please try again");
                } else if (workClosureOk == false){
                    Alert("Work Closure Data not inserted properly. Please try again");
                } else {
                    Alert("Material Data not inserted properly. Please try again");
                }
            }

        } else {
            // A non-200 code shows the server's Status and clears both credential fields.
            Alert(status);
            username.setText("");
            password.setText("");
        }
    }

    /**
     * Runs every time the screen comes to the foreground. With developer options on, the only way
     * forward is a dialog that closes the task. Otherwise, when Preferences holds an app user id
     * and this launch had no UserName extra, it starts another application's login activity by
     * explicit package and class name.
     */
    @Override
    public void onResume() {
        // A missing setting reads as 0 and counts as off.
        boolean isDevelopOn = Settings.Secure.getInt(getContentResolver(),
                Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1;
        if (isDevelopOn) {
            new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.app_name))
                    .setCancelable(false)
                    .setMessage("Please disable the developer options and restart the app")
                    .setPositiveButton(getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finishAffinity();
                                }
                            }).show();
        }else {
            if (flag1)
                finish();
            // The app user id is set in onCreate when a UserName extra arrives, so this redirect
            // applies to later launches without that extra.
            if (!Preferences.getIns().getAppUserId().isEmpty()) {
                if (usname == null) {
                    Intent in = new Intent();
                    // NEW_TASK starts the other application's activity in its own task, apart from
                    // this app's stack.
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    in.setClassName("com.ap.schoolattendance", "com.ap.schoolattendance.workflow.LoginActivity");
                    startActivity(in);
                }
            }
        }
        // super.onResume runs on every path, after any dialog or redirect has been started.
        super.onResume();
    }
}
