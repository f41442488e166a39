/*
 * Minimal contract for any object that can supply an iterator over its items.
 */
package cb;

import java.util.Iterator;

public interface Sequence<T> {
    Iterator<T> iterator();
}
