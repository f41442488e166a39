/*
 * Hands every Android activity lifecycle callback to a LifecycleEventRunner as a queued command,
 * so the callback itself does no work beyond enqueuing. The created and state-save callbacks build
 * an ActivityStateCommand. All other callbacks build an ActivityEventCommand tagged with a fixed
 * code. Only the state-save callback waits for a result, copying the saved state into the system's
 * bundle.
 */
package app.support;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityLifecycleDispatcher implements Application.ActivityLifecycleCallbacks {
    public final LifecycleEventRunner runner;

    public ActivityLifecycleDispatcher(LifecycleEventRunner runner) {
        this.runner = runner;
    }

    @Override
    public final void onActivityCreated(Activity act, Bundle bundle) {
        this.runner.enqueue(new ActivityStateCommand(this, bundle, act));
    }

    @Override
    public final void onActivityDestroyed(Activity act) {
        // Codes follow lifecycle order: started 0, resumed 1, paused 2, stopped 3, destroyed 4.
        this.runner.enqueue(new ActivityEventCommand(this, act, 4));
    }

    @Override
    public final void onActivityPaused(Activity act) {
        this.runner.enqueue(new ActivityEventCommand(this, act, 2));
    }

    @Override
    public final void onActivityResumed(Activity act) {
        this.runner.enqueue(new ActivityEventCommand(this, act, 1));
    }

    @Override
    public final void onActivitySaveInstanceState(Activity act, Bundle bundle) {
        BundleFuture result = new BundleFuture();
        this.runner.enqueue(new ActivityStateCommand(this, act, result));
        // Waits up to 50 ms for the state saved by the queued command.
        Bundle obj = result.awaitBundle(50L);
        // A null result leaves the outgoing bundle as it was; otherwise putAll overwrites any key
        // both bundles share.
        if (obj != null) {
            bundle.putAll(obj);
        }
    }

    @Override
    public final void onActivityStarted(Activity act) {
        this.runner.enqueue(new ActivityEventCommand(this, act, 0));
    }

    @Override
    public final void onActivityStopped(Activity act) {
        this.runner.enqueue(new ActivityEventCommand(this, act, 3));
    }
}
