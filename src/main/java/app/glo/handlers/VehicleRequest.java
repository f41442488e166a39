/*
 * Volley POST request for the vehicle list. It sends the given string as a UTF-8 JSON body and
 * delivers the string reply to VehiclesResponseListener, or any failure to
 * VehicleListErrorListener. Headers come from AppUtils: a JSON Content-Type plus the session
 * header names passed to addSessionHeaders.
 */
package app.glo.handlers;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import util.AppUtils;
import com.android.volley.toolbox.StringRequest;

public final class VehicleRequest extends StringRequest {
    public final String body;

    public VehicleRequest(String url, VehiclesResponseListener responseListener, VehicleListErrorListener errorListener, String body) {
        super(Request.Method.POST, url, responseListener, errorListener);
        this.body = body;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        byte[] bytes = null;
        try {
            // A null body gives a null byte array. Every Java platform must support UTF-8, so the
            // catch is not expected to run.
            bytes = body == null ? null : body.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            ;
        }

        return bytes;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        HashMap headers = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
        AppUtils.addSessionHeaders(headers, "SessionID", "User_Name", "JWTToken");
        return headers;
    }
}
