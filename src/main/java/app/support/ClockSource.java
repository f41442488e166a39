/*
 * Supplies a time reading in nanoseconds through a single method.
 */
package app.support;

public interface ClockSource {
    long getNanos();
}
