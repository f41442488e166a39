/*
 * Sends a POST whose body is a JSON string encoded as UTF-8, with JSON content-type and session
 * headers; the response and any error go to the invoice report listeners.
 */
package app.report;

import util.AppUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class InvoiceJsonRequest extends StringRequest {
     public final String body;
    public InvoiceJsonRequest(String Url,
                                   InvoiceReportResponseListener listener, InvoiceReportErrorListener
                                           errorListener, String body) {
        super(Request.Method.POST, Url,listener,
                errorListener);
        this.body = body;
    }

    @Override
    public byte[] getBody()throws AuthFailureError {
        try {
            // A null body yields null, so the request supplies no bytes; otherwise the string is
            // encoded as UTF-8.
            return body == null ? null : body.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The map starts with Content-Type, and the same map is handed to
        // AppUtils.addSessionHeaders with three header names before it is returned.
        HashMap<String, String> headers = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
        AppUtils.addSessionHeaders(headers, "SessionID", "User_Name", "JWTToken");
        return headers;
    }

}
