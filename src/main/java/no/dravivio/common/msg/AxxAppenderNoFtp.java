package no.dravivio.common.msg;

import org.apache.log4j.spi.LoggingEvent;

/**
 * Appender that skips events from the FTP and SFTP loggers.
 */
public class AxxAppenderNoFtp extends AxxAppender {

    @Override
	protected void append(LoggingEvent event) {
    	// Events whose logger name contains any of these fragments are dropped before the parent
    	// appender sees them.
    	if (event.getLoggerName().contains("ssh.SFTP"))
    		return;
    	if (event.getLoggerName().contains("ftp.FTP"))
    		return;
    	if (event.getLoggerName().contains("org.apache.ftpserver"))
    		return;
    	super.append(event);
    }

}
