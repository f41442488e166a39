/*
 * Keeps one Volley RequestQueue for the whole process, built from the application context on first
 * use. Callers such as GetSchoolDetails get it through getInstance and add requests with
 * addToRequestQueue.
 */
package com.ap.mycollege.helper;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestSingleton {
    private static RequestSingleton mInstance;
    private static Context mCtx;
    private RequestQueue mRequestQueue;
    private RequestSingleton(Context context) {
        mCtx = context.getApplicationContext();
        mRequestQueue = getRequestQueue();
    }
    /**
     * Only the first caller's application context is kept. Later contexts are ignored.
     */
    public static synchronized RequestSingleton getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new RequestSingleton(context);
        }
        return mInstance;
    }
    /**
     * The constructor calls this while the field is still null, so the queue is created there;
     * later calls return that same queue.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mCtx.getApplicationContext());
        }
        return mRequestQueue;
    }
    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }
}
