/*
 * Volley POST request that sends a caller-supplied JSON string and hands the reply text to
 * DistrictsResponseListener, or any failure to DistrictsErrorListener.
 */
package app.glo.handlers;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import util.AppUtils;
import com.android.volley.toolbox.StringRequest;

public final class DistrictsRequest extends StringRequest {
    public final String body;

    public DistrictsRequest(String url, DistrictsResponseListener listener,
                     DistrictsErrorListener errorListener, String body) {
        super(Request.Method.POST, url, listener, errorListener);
        this.body = body;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            // A null body sends no payload; otherwise the string is encoded as UTF-8.
            return body == null ? null : body.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run.
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        HashMap<String, String> headers = AppUtils.createHeaders("Content-Type",
                "application/json; charset=utf-8");
        // The session entries are added under these three key names after the content type entry.
        AppUtils.addSessionHeaders(headers, "SessionID", "User_Name", "JWTToken");
        return headers;
    }
}
