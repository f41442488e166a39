/*
 * Adapts a sequence to java.lang.Iterable so it works in enhanced for loops. Each iterator call is
 * handed straight to the wrapped sequence.
 */
package cb;

import java.util.Iterator;

import db.b_2;

public final class SequenceIterable implements Iterable<Object> {
    public final Sequence sequence;

    public SequenceIterable(b_2 sequence) {
        this.sequence = sequence;
    }

    @Override
    public final Iterator<Object> iterator() {
        return this.sequence.iterator();
    }
}
