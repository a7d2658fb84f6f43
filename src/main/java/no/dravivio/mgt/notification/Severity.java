package no.dravivio.mgt.notification;

import java.io.ObjectStreamException;
import java.io.Serializable;

import no.dravivio.common.Convertable;

/**
 * The perceived severity of a notification. There is one instance per value, so instances
 * can be compared with <code>==</code> as well as with <code>equals</code>.
 * <p>
 * Values: 0 indeterminate, 1 critical, 2 major, 3 minor, 4 warning, 5 cleared, 6 unknown.
 */
public class Severity implements Serializable, Convertable {

    private static final long serialVersionUID = 5307520462390361370L;

    /**
     * The index of a name is the value of its severity; toString and createValue depend on this
     * order.
     */
    private static final String[] NAMES = {
        "Indeterminate", "Critical", "Major", "Minor", "Warning", "Cleared", "Unknown"
    };

    /**
     * Must be declared before the constants below: each constructor stores itself here, and static
     * fields are set in the order they are written.
     */
    private static final Severity[] VALUES = new Severity[NAMES.length];

    public static final Severity SEVERITY_INDETERMINATE = new Severity(0);
    public static final Severity SEVERITY_CRITICAL = new Severity(1);
    public static final Severity SEVERITY_MAJOR = new Severity(2);
    public static final Severity SEVERITY_MINOR = new Severity(3);
    public static final Severity SEVERITY_WARNING = new Severity(4);
    public static final Severity SEVERITY_CLEARED = new Severity(5);
    public static final Severity SEVERITY_UNKNOWN = new Severity(6);

    private final int value;

    private Severity(int value) {
        this.value = value;
        // Fills the table that from_int, createValue and readResolve read; a value outside 0 to 6
        // would throw here.
        VALUES[value] = this;
    }

    /**
     * Returns the numeric value of this severity.
     */
    public int value() {
        return value;
    }

    /**
     * Returns the severity with the given value.
     *
     * @throws IllegalArgumentException if no severity has the value
     */
    public static Severity from_int(int value) {
        if (value < 0 || value >= VALUES.length) {
            throw new IllegalArgumentException("Unknown severity value: " + value);
        }
        return VALUES[value];
    }

    /**
     * Returns the severity of a value: a severity, a number (the value) or a text (the name,
     * such as "Critical", in any case, or the value); null if there is none.
     */
    public Object createValue(Object value) {
        if (value instanceof Severity) {
            return value;
        }
        if (value instanceof Number) {
            // intValue drops any fraction, so 2.7 gives major.
            int i = ((Number) value).intValue();
            return (i >= 0 && i < VALUES.length) ? VALUES[i] : null;
        }
        if (value instanceof String) {
            // Names are tried first; " critical " gives critical, and a text such as "3" falls
            // through to be read as a number.
            String text = ((String) value).trim();
            for (int i = 0; i < NAMES.length; i++) {
                if (NAMES[i].equalsIgnoreCase(text)) {
                    return VALUES[i];
                }
            }
            try {
                // A number out of range, such as "9", gives null here as well.
                return createValue(Integer.valueOf(text));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    public boolean equals(Object o) {
        return (o instanceof Severity) && ((Severity) o).value == value;
    }

    public int hashCode() {
        return value;
    }

    public String toString() {
        return NAMES[value];
    }

    /**
     * Keeps one instance per value when a severity is deserialized.
     */
    private Object readResolve() throws ObjectStreamException {
        // A value that no constant has makes deserialization fail with an
        // IllegalArgumentException.
        return from_int(value);
    }
}
