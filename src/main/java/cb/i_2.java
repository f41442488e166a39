package cb;

import db.k_2;

import java.util.Iterator;

import wa.l_2;

/**
 * Lazily maps each source item through b. Nothing is computed until next is called.
 */
public final class i_2<T, R> implements d<R> {
    // source sequence
    public final d<T> a;
    // function applied to each item
    public final l_2<T, R> b;

    public i_2(db.b_2 sequence, k_2 transform) {
        this.a = (d<T>) sequence;
        this.b = (l_2<T, R>) transform;
    }

    @Override // cb.d
    public final Iterator<R> iterator() {
        return new Iterator<R>() {
            public final Iterator<T> c;

            {
                this.c = i_2.this.a.iterator();
            }

            @Override // java.util.Iterator
            public final boolean hasNext() {
                return this.c.hasNext();
            }

            @Override // java.util.Iterator
            public final R next() {
                // The function runs once per next call and results are not cached, so every new
                // iteration calls it again.
                return i_2.this.b.invoke(this.c.next());
            }

            @Override // java.util.Iterator
            public final void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        };
    }
}
