/*
 * Unchecked exception that carries only a message, passed straight to RuntimeException.
 */
package core.types;

public final class StateException extends RuntimeException {

    public StateException(String msg) {
        super(msg);
    }
}
