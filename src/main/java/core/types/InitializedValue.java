/*
 * A Lazy implementation that holds a value set at construction, so it always reports itself as
 * initialized.
 */
package core.types;

import java.io.Serializable;

public final class InitializedValue implements Lazy, Serializable {
    private final Object value;

    public InitializedValue(Object value) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public String toString() {
        return String.valueOf(this.getValue());
    }
}
