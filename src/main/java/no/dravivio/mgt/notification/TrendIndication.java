package no.dravivio.mgt.notification;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Tells how the severity of an alarm changed compared with the previous alarm of the same
 * alarm point. There is one instance per value.
 */
public class TrendIndication implements Serializable {

    private static final long serialVersionUID = -1520187398412217352L;

    private static final String[] NAMES = { "More severe", "No change", "Less severe" };

    private static final TrendIndication[] VALUES = new TrendIndication[NAMES.length];

    /**
     * These must come after NAMES and VALUES, since each constructor stores itself in VALUES.
     */
    public static final TrendIndication MORE_SEVERE = new TrendIndication(0);
    public static final TrendIndication NO_CHANGE = new TrendIndication(1);
    public static final TrendIndication LESS_SEVERE = new TrendIndication(2);

    private final int value;

    private TrendIndication(int value) {
        this.value = value;
        VALUES[value] = this;
    }

    /**
     * Returns the trend of a severity change from <code>oldSeverity</code> to
     * <code>newSeverity</code>. Severities rank, from the least severe: cleared,
     * indeterminate (and unknown), warning, minor, major, critical.
     */
    public static TrendIndication compareSeverity(Severity oldSeverity, Severity newSeverity) {
        // From critical (rank 5) to major (rank 4) is less severe; from indeterminate to unknown,
        // both rank 1, is no change.
        int oldRank = rank(oldSeverity);
        int newRank = rank(newSeverity);
        if (newRank > oldRank) {
            return MORE_SEVERE;
        }
        if (newRank < oldRank) {
            return LESS_SEVERE;
        }
        return NO_CHANGE;
    }

    private static int rank(Severity severity) {
        // A missing severity ranks as indeterminate, so a first alarm of warning counts as more
        // severe.
        if (severity == null) {
            return 1;
        }
        switch (severity.value()) {
            case 5: // cleared
                return 0;
            case 4: // warning
                return 2;
            case 3: // minor
                return 3;
            case 2: // major
                return 4;
            case 1: // critical
                return 5;
            default: // indeterminate, unknown
                return 1;
        }
    }

    public boolean equals(Object o) {
        return (o instanceof TrendIndication) && ((TrendIndication) o).value == value;
    }

    public int hashCode() {
        return value;
    }

    public String toString() {
        return NAMES[value];
    }

    private Object readResolve() throws ObjectStreamException {
        // Keeps one instance per value, so == keeps working on deserialized trends.
        return VALUES[value];
    }
}
