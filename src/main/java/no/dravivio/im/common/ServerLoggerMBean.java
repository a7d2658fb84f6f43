package no.dravivio.im.common;

import java.util.HashMap;

import no.dravivio.mgt.Mo;

/**
 * Management interface of the server's log4j loggers: their levels can be read and changed from
 * the client.
 */
public interface ServerLoggerMBean extends Mo {

    /**
     * @return the level of every logger, by logger name, as the log4j level value
     */
    public HashMap retrieveLoggers();

    /**
     * Sets the level of a logger, creating the logger if it does not exist.
     *
     * @param loggerName the logger
     * @param newLevel the log4j level value
     */
    public void newLevel(String loggerName, Integer newLevel);
}
