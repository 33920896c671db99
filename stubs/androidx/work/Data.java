/* Stand-in for AndroidX WorkManager's Data: the key-value input handed to a worker. */
package androidx.work;

import java.util.HashMap;
import java.util.Map;

public class Data {
    private final Map<String, Object> values;

    Data(Map<String, Object> values) {
        this.values = values;
    }

    /** The string under key, or null. */
    public String j(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }

    /** The int under key, or defaultValue. */
    public int h(String key, int defaultValue) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        /** Put a string. */
        public Builder f(String key, String value) {
            values.put(key, value);
            return this;
        }

        /** Put an int. */
        public Builder e(String key, int value) {
            values.put(key, value);
            return this;
        }

        /** Build. */
        public Data a() {
            return new Data(new HashMap<>(values));
        }
    }
}
