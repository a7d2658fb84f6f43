package no.dravivio.im.common;

import java.util.Date;

/**
 * A date read from an equipment clock, together with the time zone the equipment reports, such as
 * "UTC +01:00". The instant is that of {@link Date}; the time zone is only carried along for
 * presentation and is null when the equipment gives none.
 */
public class TimeZoneDate extends Date {

    static final long serialVersionUID = -4806183264522316520L;

    /**
     * Not part of equals or hashCode, which stay those of Date. Two dates at the same instant with
     * different zones are therefore equal.
     */
    private String timeZone;

    /**
     * The current time, without time zone.
     */
    public TimeZoneDate() {
        super();
    }

    /**
     * @param date the instant in milliseconds since 1970-01-01 UTC
     */
    public TimeZoneDate(long date) {
        super(date);
    }

    /**
     * @return the time zone reported by the equipment, for example "UTC +01:00", or null
     */
    public String getTimeZone() {
        return timeZone;
    }

    /**
     * @param timeZone the time zone reported by the equipment, for example "UTC +01:00"
     */
    public void setTimeZone(String timeZone) {
        // Not checked; the text is kept exactly as the equipment gives it, null included.
        this.timeZone = timeZone;
    }
}
