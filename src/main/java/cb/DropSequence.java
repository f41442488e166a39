package cb;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

/**
 * Sequence view that skips the first count items of sequence and yields the rest, for example
 * [a,b,c,d] with count=2 yields c, d.
 */
public final class DropSequence<T> implements Sequence<T>, DropTakeSequence<T> {
    // number of leading items to skip
    public final int count;
    // wrapped sequence
    public final Sequence<T> sequence;

    @Override
    public final DropSequence drop(int i) {
        int total = this.count + i;
        // Adding a further skip normally flattens into one wrapper: count=2, i=3 gives a skip of
        // 5 over sequence. If the int sum overflows to negative, this is wrapped instead.
        return total < 0 ? new DropSequence<>(this, i) : new DropSequence<>(this.sequence, total);
    }

    public DropSequence(Sequence<? extends T> sequence, int count) {
        Intrinsics.checkNotNullParameter(sequence, "sequence");
        this.sequence = (Sequence<T>) sequence;
        this.count = count;
        // Negative counts are rejected here.
        if (count < 0) {
            StringBuilder message = new StringBuilder("count must be non-negative, but was ");
            message.append(this.count);
            message.append('.');
            throw new IllegalArgumentException(message.toString());
        }
    }

    @Override
    public final Iterator<T> iterator() {
        return new Iterator<T>() {
            // items still to be skipped
            public int left;
            public final Iterator<T> iterator;

            {
                this.iterator = DropSequence.this.sequence.iterator();
                this.left = DropSequence.this.count;
            }

            @Override
            public final boolean hasNext() {
                // Skipping is lazy and done once, on the first hasNext or next. left then stays 0.
                while (this.left > 0 && this.iterator.hasNext()) {
                    this.iterator.next();
                    this.left--;
                }
                return this.iterator.hasNext();
            }

            @Override
            public final T next() {
                while (this.left > 0 && this.iterator.hasNext()) {
                    this.iterator.next();
                    this.left--;
                }
                return this.iterator.next();
            }

            @Override
            public final void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        };
    }
}
