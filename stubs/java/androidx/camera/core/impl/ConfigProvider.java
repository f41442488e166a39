package androidx.camera.core.impl;

/**
 * Stand-in for CameraX's (not served) ConfigProvider: a source of a default Config. The app only
 * names the type.
 */
public interface ConfigProvider<C extends Config> {
}
