/*
 * Sends the stock-materials request as a POST: the held string goes out as UTF-8 bytes with a JSON
 * content type, and AppUtils adds the session headers.
 */
package app.glo.handlers;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import util.AppUtils;
import com.android.volley.toolbox.StringRequest;

/**
 * Volley POST with a JSON body for the stock-materials request, tied to its response
 * and error listeners.
 */
public final class StockMaterialsPostRequest extends StringRequest {

    public final String body;

    public StockMaterialsPostRequest(String url, StockMaterialsResponseListener listener, StockMaterialsErrorListener errorListener, String body) {
        super(Request.Method.POST, url, listener, errorListener);
        this.body = body;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // A null body returns null and the request carries no body; UTF-8 is always supported, so
        // the catch never fires in practice.
        byte[] bytes = null;
        try {
            bytes = body == null ? null : body.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            //ignored
        }
        return bytes;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> params = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
        // The three names are plain header keys; the values placed under them come from AppUtils.
        AppUtils.addSessionHeaders(params, "SessionID", "User_Name", "JWTToken");
        return params;
    }
}
