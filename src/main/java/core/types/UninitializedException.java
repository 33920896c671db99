/*
 * Unchecked exception with no message, left non-final so it can be subclassed.
 */
package core.types;

public class UninitializedException extends RuntimeException {
}
