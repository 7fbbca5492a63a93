/*
 * Feature switches whose values can be swapped at runtime; signalsEnabled starts as Boolean.TRUE.
 */
package garteto;

/**
 * Switches for the ad code's optional features.
 */
public final class AdFlags {
    public static final class Flag {
        /**
         * Volatile, so a value set on one thread is seen by reads on others.
         */
        public volatile Object value;

        public Flag(Object value) {
            this.value = value;
        }

        public Object getValue() {
            return value;
        }
    }

    public static final Flag signalsEnabled = new Flag(Boolean.TRUE);
}
