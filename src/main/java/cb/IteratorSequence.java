/*
 * Adapts a single iterator into a Sequence, and every iterator() call returns that same,
 * already-advanced iterator.
 */
package cb;

import java.util.Iterator;

public final class IteratorSequence implements Sequence<Object> {
    public final Iterator iterator;

    public IteratorSequence(Iterator it) {
        this.iterator = it;
    }

    @Override
    public final Iterator<Object> iterator() {
        return this.iterator;
    }
}
