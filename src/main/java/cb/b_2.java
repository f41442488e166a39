package cb;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

/**
 * Sequence view that skips the first b items of a and yields the rest, for example [a,b,c,d] with
 * b=2 yields c, d.
 */
public final class b_2<T> implements d<T>, c_2<T> {
    // number of leading items to skip
    public final int b;
    // wrapped sequence
    public final d<T> a;

    @Override // cb.c_2
    public final b_2 a(int i) {
        int total = this.b + i;
        // Adding a further skip normally flattens into one wrapper: b=2, i=3 gives a skip of 5
        // over a. If the int sum overflows to negative, this is wrapped instead.
        return total < 0 ? new b_2<>(this, i) : new b_2<>(this.a, total);
    }

    public b_2(d<? extends T> sequence, int count) {
        Intrinsics.checkNotNullParameter(sequence, "sequence");
        this.a = (d<T>) sequence;
        this.b = count;
        // Negative counts are rejected here.
        if (!(count >= 0)) {
            StringBuilder message = new StringBuilder("count must be non-negative, but was ");
            message.append(this.b);
            message.append('.');
            throw new IllegalArgumentException(message.toString().toString());
        }
    }

    @Override // cb.d
    public final Iterator<T> iterator() {
        return new Iterator<T>() {
            // items still to be skipped
            public int f;
            public final Iterator<T> c;

            {
                this.c = b_2.this.a.iterator();
                this.f = b_2.this.b;
            }

            @Override // java.util.Iterator
            public final boolean hasNext() {
                // Skipping is lazy and done once, on the first hasNext or next. f then stays 0.
                while (this.f > 0 && this.c.hasNext()) {
                    this.c.next();
                    this.f--;
                }
                return this.c.hasNext();
            }

            @Override // java.util.Iterator
            public final T next() {
                while (this.f > 0 && this.c.hasNext()) {
                    this.c.next();
                    this.f--;
                }
                return this.c.next();
            }

            @Override // java.util.Iterator
            public final void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        };
    }
}
