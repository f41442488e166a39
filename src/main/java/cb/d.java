package cb;

import java.util.Iterator;

/**
 * Minimal sequence type: anything that can hand out an iterator.
 */
public interface d<T> {
    Iterator<T> iterator();
}
