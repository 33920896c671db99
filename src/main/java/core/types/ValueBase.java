/*
 * Abstract subtype of AbstractHolder that declares no members of its own.
 */
package core.types;

abstract public class ValueBase extends AbstractHolder { }
