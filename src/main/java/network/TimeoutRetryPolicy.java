package network;

import com.android.volley.DefaultRetryPolicy;

/**
 * The retry policy that every Volley request of the app sets (imported as network., retry.,
 * policies., policy. and b7.TimeoutRetryPolicy): the given timeout in milliseconds with Volley's
 * default retry count and backoff.
 */
public class TimeoutRetryPolicy extends DefaultRetryPolicy {

    public TimeoutRetryPolicy(int timeoutMs) {
        super(timeoutMs, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULT);
    }
}
