/*
 * Checks for, reads and stores EntryValue records by string key.
 */
package app.support;

public interface KeyValueStore {
    boolean containsKey(String key);

    EntryValue getEntry(String key);

    void putEntry(String key, EntryValue entry);
}
