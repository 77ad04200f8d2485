/*
 * Provides one shared key-to-value table for the whole process.
 */
package app.dialog;

import java.util.Hashtable;

// Process-wide key -> value store.
public final class PreferenceStore {
    /**
     * Hashtable methods are synchronized, and it rejects null keys and values.
     */
    public static Hashtable entries = new Hashtable();
}
