package androidx.camera.core.impl;

/**
 * Stand-in for CameraX's (androidx.camera:camera-core, which no registry serves) Config: a set of
 * options, each read by its Option key. Only the members the app calls.
 */
public interface Config {

    /**
     * Reads an option; an option that was never set throws IllegalArgumentException.
     */
    <ValueT> ValueT retrieveOption(Option<ValueT> id);

    /**
     * An option key: an id and the class of its value.
     */
    abstract class Option<T> {
        public abstract String getId();

        public abstract Class<T> getValueClass();

        @SuppressWarnings("unchecked")
        public static <T> Option<T> create(String id, Class<?> valueClass) {
            return new Option<T>() {
                @Override
                public String getId() {
                    return id;
                }

                @Override
                public Class<T> getValueClass() {
                    return (Class<T>) valueClass;
                }
            };
        }
    }
}
