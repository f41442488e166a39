/*
 * Runs startup initializers in dependency order and caches what each one creates, keyed by its
 * class. initialize builds the named Initializer through its no-argument constructor, first
 * initializing every dependency not yet cached, then calls create with the application context.
 * All work is serialized on one static lock, and any failure during construction or creation is
 * rethrown wrapped in a StartupException.
 */
package app.startup;

import android.content.Context;
import android.os.Trace;

import androidx.startup.StartupException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;


public final class AppInitializer {
    public static final Object lock = new Object();

    public static volatile AppInitializer instance;
    public final Context appContext;
    public final HashSet visited;
    public final HashMap initialized;

    public AppInitializer(Context context) {
        // Only the application context is kept, so a short-lived context passed in is not
        // retained.
        this.appContext = context.getApplicationContext();
        this.visited = new HashSet();
        this.initialized = new HashMap();
    }

    // Dependencies go first; initializing holds the classes in progress to detect cycles.
    public final void initialize(Class clazz, HashSet initializing) {
        // The lock is reentrant for the same thread, so recursive calls for dependencies can enter
        // it again.
        synchronized (lock) {
            boolean tracing = androidx.tracing.Trace.isEnabled();
            try {
                if (tracing) {
                    Trace.beginSection(clazz.getSimpleName());
                }
                // A class found again while still initializing means a dependency path led back to
                // it.
                if (initializing.contains(clazz)) {
                    throw new IllegalStateException(String.format("Cannot initialize %s. Cycle detected.", clazz.getName()));
                }
                if (!this.initialized.containsKey(clazz)) {
                    initializing.add(clazz);
                    try {
                        Initializer initializer = (Initializer) clazz.getDeclaredConstructor().newInstance();
                        List list = initializer.dependencies();
                        if (!list.isEmpty()) {
                            Iterator iterator = list.iterator();
                            while (iterator.hasNext()) {
                                Class<?> depClass = (Class<?>) iterator.next();
                                // Dependencies already cached are skipped, and the others recurse
                                // with the same initializing set, so a path back to a class still
                                // in progress trips the cycle check. For example, if A depends on
                                // B and B depends on A, the check throws when B asks for A.
                                if (this.initialized.containsKey(depClass)) continue;
                                initialize(depClass, initializing);
                            }
                        }
                        Object result = initializer.create(this.appContext);
                        // Removed only after create succeeds. After a failure the class stays in
                        // initializing.
                        initializing.remove(clazz);
                        this.initialized.put(clazz, result);
                    } catch (Throwable throwable) {
                        throw new StartupException(throwable);
                    }
                } else {
                    this.initialized.get(clazz);
                }
            }
            finally {
                Trace.endSection();
            }
            return;
        }
    }
}
