/*
 * Reacts to content changes by either setting a shared flag or incrementing a shared counter,
 * chosen by the mode fixed at construction.
 */
package app.support;

import android.database.ContentObserver;

public final class ContentChangeObserver extends ContentObserver {
    public final int mode;

    public ContentChangeObserver() {
        super(null);
        this.mode = 1;
    }

    /**
     * Selects mode 0, the flag branch; the no-argument constructor selects mode 1.
     */
    public ContentChangeObserver(int mode) {
        super(null);
        this.mode = 0;
    }

    @Override
    public final void onChange(boolean selfChange) {
        switch (this.mode) {
            case 0:
                FlagHolder.flag.set(true);
                return;
            // Any mode other than 0 increments the counter.
            default:
                CounterHolder.counter.incrementAndGet();
                return;
        }
    }
}
