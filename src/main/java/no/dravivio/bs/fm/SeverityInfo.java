package no.dravivio.bs.fm;

import java.io.Serializable;

/**
 * Statistics of the active alarms of a managed element: the number of alarms of each severity.
 */
public class SeverityInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int cleared;
    private int inderterminate;
    private int critical;
    private int major;
    private int minor;
    private int warning;

    /**
     * @param cleared Number of cleared alarms.
     * @param inderterminate Number of indeterminate alarms.
     * @param critical Number of critical alarms.
     * @param major Number of major alarms.
     * @param minor Number of minor alarms.
     * @param warning Number of warning alarms.
     */
    public SeverityInfo(int cleared, int inderterminate, int critical, int major, int minor, int warning) {
        // The parameters start with cleared and indeterminate, not in severity order, and callers
        // pass the counts by position, so two swapped counts would not be caught.
        this.cleared = cleared;
        this.inderterminate = inderterminate;
        this.critical = critical;
        this.major = major;
        this.minor = minor;
        this.warning = warning;
    }

    public int getCleared() {
        return cleared;
    }

    public int getInderterminate() {
        return inderterminate;
    }

    public int getCritical() {
        return critical;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getWarning() {
        return warning;
    }

    /**
     * @return The number of alarms of all severities.
     */
    public int getTotalNumberOfAlarms() {
        // Cleared alarms are part of this total. The sum is an int and wraps past
        // Integer.MAX_VALUE.
        return cleared + inderterminate + critical + major + minor + warning;
    }

    public String toString() {
        // Lists the most severe first, which is not the order of the constructor parameters.
        return "SeverityInfo[critical=" + critical + ", major=" + major + ", minor=" + minor + ", warning=" + warning
            + ", indeterminate=" + inderterminate + ", cleared=" + cleared + "]";
    }
}
