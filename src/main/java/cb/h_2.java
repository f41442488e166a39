package cb;

import java.util.Iterator;

import db.b_2;

/**
 * Adapts a sequence to Iterable so it can drive a for-each loop.
 */
public final class h_2 implements Iterable<Object> {
    public final d c;

    public h_2(b_2 sequence) {
        this.c = sequence;
    }

    @Override // java.lang.Iterable
    public final Iterator<Object> iterator() {
        return this.c.iterator();
    }
}
