/*
 * Extends the sequence contract with a drop method that takes an int and returns a DropSequence.
 */
package cb;

public interface DropTakeSequence<T> extends Sequence<T> {
    DropSequence drop(int i);
}
