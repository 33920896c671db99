package core.types;

public abstract class TupleFactory {
    /**
     * Either argument may be null; both are stored as given.
     */
    public static final Pair pairOf(Object first, Object second) {
        return new Pair(first, second);
    }
}
