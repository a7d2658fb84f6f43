package no.dravivio.im.common;

import java.io.Serializable;

/**
 * A duration, such as the up time of an equipment, read from the equipment as a count of units
 * (milliseconds, centiseconds, seconds ...). It is kept in milliseconds and shown as
 * "[d days ]hh h mm min ss sec", with as many millisecond digits as set by {@link #setShowMs(int)}.
 */
public class ElapsedTime implements Serializable, Cloneable, Comparable {

    static final long serialVersionUID = 3218860749313645217L;

    private long millis;

    /**
     * Number of millisecond digits shown, 0 to 3.
     */
    private int showMs;

    /**
     * @param value the number of units; null is taken as 0
     * @param unit the length of one unit in milliseconds, for example 1000 for seconds
     */
    public ElapsedTime(Long value, long unit) {
        // A null count gives a zero duration. For example, 5 units of 1000 give 5000 ms.
        this.millis = (value == null ? 0 : value.longValue()) * unit;
        // Units shorter than a second show the milliseconds they carry.
        this.showMs = (unit > 0 && unit < 1000) ? 3 : 0;
    }

    /**
     * Adds a number of units to the duration.
     *
     * @param amount the number of units, for example 1.0
     * @param unit the length of one unit in milliseconds
     */
    public void add(double amount, long unit) {
        // Rounded to the nearest millisecond: 1.5 units of 10 ms add 15, and 0.04 units of 10 ms
        // add nothing.
        millis += Math.round(amount * unit);
    }

    /**
     * Sets how many millisecond digits the text form shows; 0 shows whole seconds only. Values
     * outside 0 to 3 are taken as the nearest of them.
     *
     * @param digits the number of digits
     */
    public void setShowMs(int digits) {
        // Clamped, so 5 gives 3 and -1 gives 0; toString relies on this range when it cuts the
        // millisecond digits.
        showMs = Math.max(0, Math.min(3, digits));
    }

    /**
     * A copy that changes independently of this one.
     */
    public Object clone() {
        try {
            // The only fields are a long and an int, so the field copy made by Object.clone shares
            // no state with this one.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, the class is Cloneable
            throw new InternalError(e.toString());
        }
    }

    public boolean equals(Object obj) {
        // Only the length counts: two equal durations showing a different number of millisecond
        // digits are equal.
        return (obj instanceof ElapsedTime) && ((ElapsedTime) obj).millis == millis;
    }

    public int hashCode() {
        // Folds the high and low 32 bits together, matching equals on millis alone.
        return (int) (millis ^ (millis >>> 32));
    }

    /**
     * Orders by length; a non-ElapsedTime argument throws ClassCastException.
     */
    public int compareTo(Object o) {
        long other = ((ElapsedTime) o).millis;
        return (millis < other) ? -1 : ((millis == other) ? 0 : 1);
    }

    /**
     * For example 90061500 ms gives "1 days 01 h 01 min 01 sec", or "1 days 01 h 01 min 01.500 sec"
     * with three millisecond digits. A negative duration gets a leading minus.
     */
    public String toString() {
        // Fields are taken from the absolute value, so a negative duration gives positive fields
        // behind one minus sign.
        long t = Math.abs(millis);
        long ms = t % 1000;
        long secs = t / 1000;
        long days = secs / 86400;
        long hrs = (secs % 86400) / 3600;
        // secs % 3600 drops the whole hours before minutes are taken, just as secs % 86400 drops
        // whole days for hours.
        long min = (secs % 3600) / 60;
        long sec = secs % 60;

        StringBuffer retval = new StringBuffer();
        if (millis < 0) {
            retval.append('-');
        }
        // Days appear only from one day up; hours, minutes and seconds always appear, padded to
        // two digits.
        if (days > 0) {
            retval.append(days).append(" days ");
        }
        retval.append(hrs < 10 ? "0" + hrs : String.valueOf(hrs));
        retval.append(" h ");
        retval.append(min < 10 ? "0" + min : String.valueOf(min));
        retval.append(" min ");
        retval.append(sec < 10 ? "0" + sec : String.valueOf(sec));
        if (showMs > 0) {
            // Adding 1000 pads to three digits: 5 ms gives "1005", so "005". The first showMs
            // digits are kept, cut rather than rounded.
            String frac = String.valueOf(1000 + ms).substring(1);
            retval.append('.').append(frac.substring(0, showMs));
        }
        retval.append(" sec");
        return retval.toString();
    }
}
