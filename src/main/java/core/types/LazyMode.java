/*
 * Enumerates three lazy modes and keeps their entries in a Kotlin EnumEntries list.
 */
package core.types;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LazyMode {
    SYNCHRONIZED,
    PUBLICATION,
    NONE;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
