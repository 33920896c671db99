/*
 * Singleton marker object: the private constructor leaves instance as the only one.
 */
package core.types;

public final class Marker {
    public static final Marker instance = new Marker();

    private Marker() {}
}
