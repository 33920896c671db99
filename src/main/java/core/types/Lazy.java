/*
 * Contract for a value read through getValue, with isInitialized reporting whether it is ready.
 */
package core.types;

public interface Lazy {

    Object getValue();

    boolean isInitialized();
}
