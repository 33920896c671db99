/*
 * Builds a Kotlin Pair from two values, keeping them in the given order.
 */
package core.types;

import kotlin.Pair;

public abstract class TupleFactory {
    public static final Pair pairOf(Object first, Object second) {
        return new Pair(first, second);
    }
}
