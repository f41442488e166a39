/*
 * Volley POST request for school materials that sends the given JSON string as UTF-8 and delivers
 * the reply to SchoolMaterialsResponseListener or to SchoolMaterialsErrorListener. Volley calls
 * the three overrides when it sends the request.
 */
package app.ui;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import util.AppUtils;

public final class SchoolMaterialsRequest extends StringRequest {

    public final String body;

    public SchoolMaterialsRequest(String url, SchoolMaterialsResponseListener listener,
                                  SchoolMaterialsErrorListener errorListener, String body) {
        super(Request.Method.POST, url, listener, errorListener);
        this.body = body;
    }

    @Override
    public final byte[] getBody() throws AuthFailureError {
        try {
            // A null body gives null, and Volley then sends the POST without a body.
            return body == null ? null : body.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            return null;
        }
    }

    @Override
    public final String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public final Map<String, String> getHeaders() throws AuthFailureError {
        // Content-Type is added first, then the map is passed to AppUtils together with three
        // session header names.
        Map<String, String> headers = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
        AppUtils.addSessionHeaders(headers, "SessionID", "User_Name", "JWTToken");
        return headers;
    }
}
