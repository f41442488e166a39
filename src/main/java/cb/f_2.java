package cb;

import java.util.Iterator;

public final class f_2 implements d<Object> {
    public final Iterator a;

    public f_2(Iterator it) {
        this.a = it;
    }

    @Override // cb.d
    public final Iterator<Object> iterator() {
        // Returns the same iterator on every call, so a second pass continues where the first
        // stopped.
        return this.a;
    }
}
