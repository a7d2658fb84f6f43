package com.ericsson.mlcraft.common.msg;

import no.dravivio.common.as.ApplicationRunner;

import org.apache.log4j.PatternLayout;

/**
 * Sub-class of PatternLayout class - the layout itself never outputs the
 * exception trace. Only when the application runs in development mode
 * ("dev" given as command line property) does ignoresThrowable() evaluate to
 * TRUE, so that the appender writes the exception trace.
 */
public class NoExTracePatternLayout extends PatternLayout {

    /**
     * This is matched with contains() against the command line properties, so only the exact token
     * "dev" counts.
     */
    private final String LOG_DEVELOPMENT_MODE_KEY = "dev";

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.log4j.PatternLayout#ignoresThrowable()
     */
    @Override
    public boolean ignoresThrowable() {
        // code to check whether application is to be run in "dev" mode
        final boolean devMode = ApplicationRunner.getCommandLineProperties().contains(LOG_DEVELOPMENT_MODE_KEY);
        // The properties are re-read on every call, so the result always follows the current
        // command line properties. False means the throwable is omitted entirely.
        return devMode; // true means the appender writes the Throwable
                        // after the log message
    }
}
