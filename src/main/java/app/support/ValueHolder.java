/*
 * Mutable state code, start time and value attached to a ListenerRegistry; a null registry throws
 * at construction.
 */
package app.support;

public final class ValueHolder {
    public int state;
    public long startTime;
    public Object value;
    public final ListenerRegistry registry;

    public ValueHolder(ListenerRegistry registry) {
        registry.getClass();
        this.registry = registry;
    }
}
