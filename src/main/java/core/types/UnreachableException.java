/*
 * Final unchecked exception with a no-argument constructor, so it carries no message.
 */
package core.types;

public final class UnreachableException extends RuntimeException {
    public UnreachableException(){}
}
