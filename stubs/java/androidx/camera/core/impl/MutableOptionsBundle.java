package androidx.camera.core.impl;

import java.util.HashMap;

/**
 * Stand-in for CameraX's (not served) MutableOptionsBundle: the options a use case builder
 * collects.
 */
public final class MutableOptionsBundle extends OptionsBundle implements MutableConfig {

    private MutableOptionsBundle() {
        super(new HashMap<>());
    }

    public static MutableOptionsBundle create() {
        return new MutableOptionsBundle();
    }

    /**
     * A mutable copy of otherConfig's options.
     */
    public static MutableOptionsBundle from(Config otherConfig) {
        MutableOptionsBundle bundle = new MutableOptionsBundle();
        bundle.options.putAll(((OptionsBundle) otherConfig).options);
        return bundle;
    }

    @Override
    public <ValueT> void insertOption(Option<ValueT> opt, ValueT value) {
        options.put(opt, value);
    }
}
