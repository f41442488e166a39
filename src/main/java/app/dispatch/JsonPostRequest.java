/*
 * Posts a JSON text body as a Volley string request whose replies go to the invoice response and
 * error listeners. The body is sent as UTF-8 bytes, and each request carries a JSON content type
 * plus session headers added through AppUtils.
 */
package app.dispatch;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import util.AppUtils;

import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class JsonPostRequest
extends StringRequest {
    public final String body;

    public JsonPostRequest(String url, InvoiceResponseListener invoiceResponseListener, InvoiceErrorListener invoiceErrorListener, String body) {
        super(Request.Method.POST, url, invoiceResponseListener, invoiceErrorListener);
        this.body = body;
    }

    @Override
    public final byte[] getBody() throws AuthFailureError {
        try {
            // A null body sends no payload, and the encoding catch also returns null rather than
            // failing the request.
            return this.body == null ? null : this.body.getBytes("utf-8");
        }
        catch (UnsupportedEncodingException unsupportedEncodingException) {
            return null;
        }
    }

    @Override
    public final String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public final Map<String, String> getHeaders() throws AuthFailureError {
        HashMap<String, String> hashMap = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
        AppUtils.addSessionHeaders(hashMap, "SessionID", "User_Name", "JWTToken");
        return hashMap;
    }
}
