/*
 * Iterates over a StringSetHolder's strings by delegating hasNext and next to that collection's
 * own iterator.
 */
package app.support;

import java.util.Iterator;

public final class StringListIterator implements Iterator {
    public final Iterator<String> delegate;

    public StringListIterator(StringSetHolder set) {
        this.delegate = set.strings.iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override
    public final Object next() {
        return (String) this.delegate.next();
    }

    @Override
    public final void remove() {
        // Removal is refused, so the holder's strings cannot be changed through this iterator.
        throw new UnsupportedOperationException();
    }
}
