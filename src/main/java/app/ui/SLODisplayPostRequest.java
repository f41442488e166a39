/*
 * Volley POST for the SLO godown material display. It sends the reply to
 * SLODisplayResponseListener and failures to SLODisplayErrorListener.
 */
package app.ui;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import util.AppUtils;
import com.android.volley.toolbox.StringRequest;

/**
 * POST request that sends a JSON string as UTF-8 along with session headers.
 */
public final class SLODisplayPostRequest extends StringRequest {
   /**
    * Raw JSON text sent as the request body. It may be null.
    */
   public final String body;

   public SLODisplayPostRequest(String url, SLODisplayResponseListener responseListener, SLODisplayErrorListener errorListener, String body) {
      super(Request.Method.POST, url, responseListener, errorListener);
      this.body = body;
   }

   @Override
   public final byte[] getBody() throws AuthFailureError {
      try {
         // A null body sends no body. Because getBytes with a charset name declares
         // UnsupportedEncodingException, that case also yields null.
         return this.body != null ? this.body.getBytes("utf-8") : null;
      } catch (UnsupportedEncodingException e) {
         return null;
      }
   }

   @Override
   public final String getBodyContentType() {
      return "application/json; charset=utf-8";
   }

   @Override
   public final Map<String, String> getHeaders() throws AuthFailureError {
      // The map starts with the JSON Content-Type. AppUtils.addSessionHeaders then gets the
      // SessionID, User_Name and JWTToken names to add to the same map.
      HashMap params = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
      AppUtils.addSessionHeaders(params, "SessionID", "User_Name", "JWTToken");
      return params;
   }
}
