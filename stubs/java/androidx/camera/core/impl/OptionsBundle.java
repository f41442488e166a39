package androidx.camera.core.impl;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for CameraX's (not served) OptionsBundle: an immutable copy of a Config.
 */
public class OptionsBundle implements Config {
    final Map<Option<?>, Object> options;

    OptionsBundle(Map<Option<?>, Object> options) {
        this.options = options;
    }

    public static OptionsBundle from(Config otherConfig) {
        // Only an OptionsBundle is accepted; CameraX copies from any Config.
        return new OptionsBundle(new HashMap<>(((OptionsBundle) otherConfig).options));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <ValueT> ValueT retrieveOption(Option<ValueT> id) {
        if (!options.containsKey(id)) {
            throw new IllegalArgumentException("Option does not exist: " + id.getId());
        }
        return (ValueT) options.get(id);
    }
}
