/*
 * Volley POST request that sends its string body as UTF-8 JSON along with session headers. The
 * parsed reply goes to the godown preview response and error listeners passed to the constructor.
 */
package app.ui;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import util.AppUtils;
import com.android.volley.toolbox.StringRequest;

public final class GodownPreviewPostRequest extends StringRequest {

    
    public final String body;
    

    public GodownPreviewPostRequest(String url, GodownPreviewResponseListener listener, GodownPreviewErrorListener errorListener, String body) {
        super(Request.Method.POST, url, listener, errorListener);
        this.body = body;
    }


    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            // A null body sends no payload. The catch also returns null, although the Java
            // platform always supports UTF-8.
            return body == null ? null : body.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            return null;
        }
    }
    
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        HashMap<String, String> headers = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
        // The map starts with the JSON content type and is then handed to
        // AppUtils.addSessionHeaders together with three header names.
        AppUtils.addSessionHeaders(headers, "SessionID", "User_Name", "JWTToken");
        return headers;
    }
}
