/*
 * Volley POST request for MandalListActivity that sends a caller-supplied string as a UTF-8 JSON
 * body. It builds headers through AppUtils: a JSON Content-Type plus three session header names.
 * The constructor takes the mandal screen's own response and error listeners.
 */
package app.ui;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import com.android.volley.toolbox.StringRequest;
import util.AppUtils;

/**
 * Custom POST request for MandalListActivity.
 * Extends StringRequest to add request headers and body.
 */
public final class MandalListPostRequest extends StringRequest {
    public final String body;

    public MandalListPostRequest(String url, MandalListResponseListener responseListener, MandalListErrorListener errorListener, String body) {
        super(Request.Method.POST, url, responseListener, errorListener);
        this.body = body;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            // A null body sends no payload; otherwise the string is encoded as UTF-8 bytes.
            return body == null ? null : body.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
        // The same map goes to AppUtils.addSessionHeaders with three header names and is then
        // returned to Volley.
        AppUtils.addSessionHeaders(headers, "SessionID", "User_Name", "JWTToken");
        return headers;
    }
}
