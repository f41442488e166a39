/*
 * Volley string POST for the bills report: the constructor hands the URL and both listeners to
 * StringRequest and stores the JSON text, which Volley later reads through getBody,
 * getBodyContentType and getHeaders when it sends the request.
 */
package bills;

import util.AppUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * POST request that sends the bills report JSON body with session headers.
 */
public final class BillsJsonRequest extends StringRequest {
    public final String body;

    public BillsJsonRequest(String url, BillsResponseListener listener, BillsErrorListener errorListener, String body) {
        super(Request.Method.POST, url, listener, errorListener);
        this.body = body;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            // A null body sends no payload; otherwise the text goes as UTF-8 bytes, e.g. "{}"
            // becomes two bytes.
            return body == null ? null : body.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            // Java requires every platform to support UTF-8, so this branch does not run.
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        HashMap<String, String> headers = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
        AppUtils.addSessionHeaders(headers, "SessionID", "User_Name", "JWTToken");
        return headers;
    }
}
