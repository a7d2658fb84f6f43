/*
 * JMX bean over log4j. retrieveLoggers builds a map from logger name to the int value of its level
 * for the root logger and every logger in the root's repository. newLevel sets a named logger's
 * level from an int value.
 */
package no.dravivio.im.common;

import java.util.Enumeration;
import java.util.HashMap;

import no.dravivio.mgt.DefaultDynamicMBean;
import no.dravivio.mgt.MBeanInfo;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggerRepository;

public class ServerLogger
extends DefaultDynamicMBean
implements ServerLoggerMBean {

    public ServerLogger(MBeanInfo info) {
        super(info);        
    }
    
    /**
     * @see no.dravivio.im.common.ServerLoggerMBean#retrieveLoggers()
     */
    public HashMap retrieveLoggers() {
        HashMap loggers = new HashMap();
        
        Logger l = Logger.getRootLogger();
        // The root logger's own level is read directly and must be non-null, or this line throws
        // NullPointerException.
        loggers.put(l.getName(),  Integer.valueOf(l.getLevel().toInt()));

        LoggerRepository rep = l.getLoggerRepository();
        Enumeration e = rep.getCurrentLoggers();
        while (e.hasMoreElements()) {
            Logger log = (Logger) e.nextElement();
            // Only a level set on the logger itself is reported. An inherited level is not looked
            // up, hence the INFO default below.
            if (log.getLevel() != null) {
                loggers.put(log.getName(), Integer.valueOf(log.getLevel().toInt()));
            } else {
                // Loggers without an own level are reported as INFO
                loggers.put(log.getName(),  Integer.valueOf(Level.INFO_INT));
            }
        }
        
        return loggers;
    }

    /**
     * @see no.dravivio.im.common.ServerLoggerMBean#newLevel(String, Integer)
     */
    public void newLevel(String loggerName, Integer newLevel) {
        Logger l = Logger.getRootLogger();
        LoggerRepository rep = l.getLoggerRepository();
        // log4j's getLogger creates the named logger if it does not exist yet. Level.toLevel maps
        // an unrecognised int to log4j's default level, DEBUG.
        rep.getLogger(loggerName).setLevel(Level.toLevel(newLevel)); 
    }
}
