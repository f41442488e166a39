package com.ap.mycollege.helper;

import android.os.Handler;
import android.os.Looper;

import com.ap.mycollege.stms.Preferences;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of APICall against the server's base URL, Common.getFEurl(), with
 * Gson for the bodies, answering on the main thread, where the screens' callbacks touch their
 * views. createServiceWithHeaders also sends the stored session headers (SessionID, User_Name,
 * JWTToken) that the server checks after login.
 */
public class RestAdapter {

    public static <T> T createService(Class<T> service) {
        return create(new OkHttpClient.Builder(), service);
    }

    public static <T> T createServiceWithHeaders(Class<T> service) {
        OkHttpClient.Builder client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(
                chain.request().newBuilder()
                        .header("SessionID", Preferences.getIns().getSessionId())
                        .header("User_Name", Preferences.getIns().getUserName())
                        .header("JWTToken", Preferences.getIns().getJwtToken())
                        .build()));
        return create(client, service);
    }

    private static <T> T create(OkHttpClient.Builder client, Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(Common.getFEurl())
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(service);
    }
}
