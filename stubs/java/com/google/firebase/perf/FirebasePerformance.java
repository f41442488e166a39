package com.google.firebase.perf;

/**
 * Stand-in for Firebase Performance Monitoring, which no registry serves: it keeps the collection
 * switch and measures nothing.
 */
public final class FirebasePerformance {
    private static final FirebasePerformance INSTANCE = new FirebasePerformance();
    private Boolean collectionEnabled;

    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    public void setPerformanceCollectionEnabled(Boolean enabled) {
        collectionEnabled = enabled;
    }
}
