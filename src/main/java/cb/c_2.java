package cb;

public interface c_2<T> extends d<T> {
    /**
     * Returns a sequence that skips i more leading items than this one.
     */
    b_2 a(int i);
}
