/*
 * Abstract subtype of Outcome that adds no members of its own.
 */
package core.types;

public abstract class ResultBase extends Outcome {
}
