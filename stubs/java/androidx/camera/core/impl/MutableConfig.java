package androidx.camera.core.impl;

/**
 * Stand-in for CameraX's (not served) MutableConfig: a Config whose options can be set.
 */
public interface MutableConfig extends Config {
    <ValueT> void insertOption(Option<ValueT> opt, ValueT value);
}
