/*
 * Builds a mapped view of another sequence. Each call to iterator opens a new iterator on the
 * source, so every pass calls the transformer again on each item it reaches.
 */
package cb;

import db.k_2;

import java.util.Iterator;

import wa.l_2;

/**
 * Lazily maps each source item through transformer. Nothing is computed until next is called.
 */
public final class TransformingSequence<T, R> implements Sequence<R> {
    // source sequence
    public final Sequence<T> sequence;
    // function applied to each item
    public final l_2<T, R> transformer;

    /**
     * Both arguments are cast on assignment, so an argument that is not a Sequence or not an l_2
     * throws ClassCastException here, not later during iteration.
     */
    public TransformingSequence(db.b_2 sequence, k_2 transform) {
        this.sequence = (Sequence<T>) sequence;
        this.transformer = (l_2<T, R>) transform;
    }

    @Override
    public final Iterator<R> iterator() {
        return new Iterator<R>() {
            // Set in the instance initializer, so the source iterator is opened when iterator() is
            // called, not on the first next.
            public final Iterator<T> iterator;

            {
                this.iterator = TransformingSequence.this.sequence.iterator();
            }

            @Override
            public final boolean hasNext() {
                return this.iterator.hasNext();
            }

            @Override
            public final R next() {
                // The source's next runs first, so calling next past the end fails in the source
                // iterator before the transformer is called.
                return TransformingSequence.this.transformer.invoke(this.iterator.next());
            }

            // Always throws, so the source can never be modified through this view.
            @Override
            public final void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        };
    }
}
