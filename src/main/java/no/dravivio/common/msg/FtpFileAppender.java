/*
 * Writes to the rolling file only events whose category name contains "ftpserver" or "ftp.FTP";
 * all other events are dropped.
 */
package no.dravivio.common.msg;

import org.apache.log4j.RollingFileAppender;
import org.apache.log4j.spi.LoggingEvent;

/** Logging only for ftp server. */
@SuppressWarnings("serial")
public class FtpFileAppender extends RollingFileAppender {

	public void append(LoggingEvent event) {
		String c = event.categoryName;
		if (c.indexOf("ftpserver") != -1 || c.indexOf("ftp.FTP") != -1) {
			super.append(event);
		}
	}
}
