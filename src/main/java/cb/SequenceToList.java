/*
 * Drains a sequence's iterator into an ArrayList and returns that list itself when it holds two or
 * more items. Zero or one item gives a value from another helper instead.
 */
package cb;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SequenceToList extends g_2 {
    // Copies the sequence into a list; empty and single-item results use compact lists.
    public static final List toList(Sequence sequence) {
        List list;
        ArrayList arrayList = new ArrayList();
        Iterator it = sequence.iterator();
        // The loop only ends when hasNext is false, so a sequence that never ends never returns.
        while (it.hasNext()) {
            arrayList.add(it.next());
        }
        int size = arrayList.size();
        // Size 0 yields na.g_2.c, size 1 passes the sole element to t7.b_2.v, and size 2 or more
        // returns arrayList unchanged.
        if (size != 0) {
            if (size != 1) {
                return arrayList;
            }
            list = t7.b_2.v(arrayList.get(0));
        } else {
            list = na.g_2.c;
        }
        return list;
    }
}
