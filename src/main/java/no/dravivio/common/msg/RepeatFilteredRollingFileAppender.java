/*
 * Writes log4j events to a daily-rolled file while letting RepeatFilter hold back repeated
 * messages, and zips rolled files into one archive per month. The append method asks
 * RepeatFilter.getRepeatedMessage(this, event) what to write and records lastMessageTime. A daemon
 * PauseFlush thread reads that timestamp each second to write the held summary, or a silence check
 * point. After each write, subAppend sorts the rolled files by the date in their names and
 * archives all but the newest unpackedCount. The JVM shutdown hook calls close, which stops the
 * thread and writes any held event first.
 */
package no.dravivio.common.msg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import no.dravivio.common.Logger;
import no.dravivio.common.util.Duration;

import org.apache.log4j.Category;
import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.Priority;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.spi.LoggingEvent;

public class RepeatFilteredRollingFileAppender extends DailyRollingFileAppender implements Runnable {
	public RepeatFilteredRollingFileAppender() {
		init();
	}

	/**
	 * Month-only format, so each archive zip name covers one calendar month.
	 */
	private SimpleDateFormat mfmt=null;
	/**
	 * Built from the date pattern; it is rebuilt in setDatePattern because the constructor runs
	 * before log4j sets the configured pattern.
	 */
	private SimpleDateFormat patternFmt;
	/**
	 * Time of the last write by append, or 0 when nothing is pending; PauseFlush only acts while
	 * this is positive.
	 */
	private long lastMessageTime = 0;
	private PauseFlush flush;
	private Thread flushThread;

	private int unpackedCount = 5;

	private static final Logger log = Logger.getLogger();

	/**
	 * Runs on the LogFlush thread until stop is set by close, waking once per second.
	 */
	class PauseFlush implements Runnable {
		public boolean stop = false;
		/**
		 * Multiplier for the silence threshold, reset to 1 whenever a held event is flushed.
		 */
		private int silentCount = 1;
		public PauseFlush() {}

		public void run() {
			while (!stop) {
				try { Thread.sleep(1000); }
				catch (InterruptedException ex) {}


				//flush log if our last event  was > 1 sec ago..
				boolean written = false;
				// Flushes only once at least 1000 ms have passed since the last append, so a run
				// still in progress is not cut short.
				if (0<lastMessageTime && System.currentTimeMillis()-1000 >= lastMessageTime) {
					LoggingEvent ev = RepeatFilter.getRepeatedMessage(RepeatFilteredRollingFileAppender.this);
					if (null!=ev) {
						RepeatFilteredRollingFileAppender.super.append(ev);
						lastMessageTime=0;
						written=true;
						silentCount=1;
					}
				}

				//check if the log has gone silent for long time
				if ( !written && 0<lastMessageTime && (System.currentTimeMillis()-lastMessageTime) > (silentCount * 900000) ) {
					String msg = "Check point - log silent for " + Duration.asString(System.currentTimeMillis()-lastMessageTime);
					LoggingEvent ev = new LoggingEvent(
						msg,Category.getInstance("sys"),System.currentTimeMillis(),Priority.INFO,msg,null
					);
					RepeatFilteredRollingFileAppender.super.append(ev);
					silentCount++;
				}
			}
		}
	}

	/**
	 * Keeps patternFmt in step with the pattern that names the rolled files.
	 */
	public void setDatePattern(String pattern) {
		super.setDatePattern(pattern);
		patternFmt = new SimpleDateFormat(getDatePattern());
	}

	/**
	 * Synchronized with subAppend, so the final held event is not written while an archival pass
	 * is running.
	 */
	public synchronized void close() {
		flush.stop = true;

		LoggingEvent ev = RepeatFilter.getRepeatedMessage(this);
		if (null!=ev) {
			super.append(ev);
		}

		super.close();
	}

	private void init() {
		// The daemon flag lets the JVM exit even if close is never called.
		flush = new PauseFlush();
		flushThread = new Thread(flush, "LogFlush");
		flushThread.setDaemon(true);
		flushThread.start();
		mfmt = new SimpleDateFormat("yyyy-MM");
		patternFmt = new SimpleDateFormat(getDatePattern());

		//register shutdown hook
		Runtime.getRuntime().addShutdownHook(
			new Thread(
				this, "RepeatFilteredRollingFileAppender-shutdown"
			)
		);
	}

	/**
	 * Main parameter than can be set in the log4j properties file when configuring this instance.
	 * No of log files not part of a zip() archive - these files are "active".  Default is 5.
	 */
	public void setUnpackedCount(int count) {
		this.unpackedCount = count;
	}

	/**
	 * Holds the appender lock across the write and the archival pass, so rolled files are not
	 * zipped while another event is being written.
	 */
	protected void subAppend(LoggingEvent event) {
		synchronized (this) {
			super.subAppend(event);
			checkArchival();
		}
	}

	/**
	 * A file is deleted only after archiveFile returns without error; on an IOException it stays
	 * on disk and is tried again on the next event.
	 */
	private void checkArchival() {
		File[] olderFiles = getOlderFiles();
		for (int i=0; i<olderFiles.length; i++) {
			try {
				archiveFile(olderFiles[i]);
				//now the oldfile has been written to zip delete it.
				olderFiles[i].delete();
			}
			catch (IOException ioe) {
				log.warn("Failed to archive log file " + olderFiles[i].getAbsolutePath(), ioe);
			}
		}
	}

	private void archiveFile(File file) throws IOException {
		File dir = file.getParentFile();
		Date fileDate = null;
		try {
			// The two quote characters around the dot in a pattern like '.'yyyy-MM-dd do not
			// appear in the file name, so the date suffix is the pattern length minus 2: 13 - 2 =
			// 11 characters, such as ".yyyy-MM-dd".
			fileDate = patternFmt.parse(
				file.getName().substring(file.getName().length()-getDatePattern().length()+2)
			);
		}
		catch (ParseException ex) {
			// If the suffix cannot be parsed, the current date is used, so the file goes into this
			// month's zip.
			fileDate = new Date();
			System.err.println("Failed to archive file using extension date pattern(" + getDatePattern() + "): " + file);
			System.err.println("Will use " + patternFmt.format(fileDate));
			ex.printStackTrace();
		}
		String month = mfmt.format(new Date(fileDate.getTime()));
		// The archive is the base log name plus "_yyyy-MM.zip", placed next to the rolled file.
		String zipName = dir.getAbsolutePath() + File.separatorChar + (new File(getFile())).getName() + "_" + month + ".zip";
		File zf = new File(zipName);

		File tmp = null;
		if (zf.exists()) {
			// An existing archive is moved aside, so a new zip can be written with the old entries
			// followed by the new one.
			tmp = new File(zf.getParentFile(), "TMN_tmp" + System.currentTimeMillis() + ".logtemp");
			if (!zf.renameTo(tmp)) {
				// If the rename fails, a new zip with a timestamp suffix is started and the
				// existing archive is left alone.
				zipName = zipName + "." + System.currentTimeMillis();
				log.warn("Unable to create temp file - will archive to " + zipName);
				tmp = null;
			}
			else {
				tmp.deleteOnExit();
			}
		}

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(zipName, true);
			ZipOutputStream  zos = new ZipOutputStream(fos);

			//copy existing entries to new zip if any.
			if (null!=tmp) {
				copyTmpZip(tmp, zos);
			}

			ZipEntry entry = new ZipEntry(file.getName());
			FileInputStream is = new FileInputStream(file);

			zos.putNextEntry(entry);

			final int LENGTH = 2048;
			byte[] data = new byte[LENGTH];
			int i;
			while ( (i=is.read(data, 0, LENGTH)) != -1) {
				zos.write(data, 0, i);
			}

			is.close();
			zos.flush();
			zos.close();
		}
		catch (IOException ioe) {
			// Put the old archive back so its entries are kept.
			if (null!=tmp) {
				if (null!=fos) {
					try { fos.close(); } catch (IOException e) {}
				}
				zf.delete();
				tmp.renameTo(zf);
			}
			throw ioe;
		}
		if (null!=tmp) {
			tmp.delete();
		}
		fos.flush();
		fos.close();
	}

	/**
	 * Copies each entry of the moved-aside archive into zos, keeping each entry's name and
	 * metadata.
	 */
	private void copyTmpZip(File tmp, ZipOutputStream zos) throws ZipException, IOException {
		ZipFile zf = new ZipFile(tmp);
		try {
			Enumeration en = zf.entries();
			while (en.hasMoreElements()) {
				ZipEntry ze = (ZipEntry)en.nextElement();
				InputStream is = zf.getInputStream(ze);
				zos.putNextEntry(ze);
				final int LEN = 2048;
				byte[] data = new byte[LEN];
				int i;
				while ( (i=is.read(data, 0, LEN)) != -1) {
					zos.write(data, 0, i);
				}
				is.close();

			}
		}
		finally {
			// Closed on failure too, so the archive can be renamed back.
			zf.close();
		}
	}

	private File[] getOlderFiles() {
		File[] rc = new File[]{};
		final File curr = new File(getFile()).getAbsoluteFile();
		File parent = curr.getParentFile();
		// Matches names that contain the active file name, do not end in .log or .zip, and end in
		// a parsable date suffix.
		File[] matches = parent.listFiles(
			new FilenameFilter() {
				public boolean accept(File dir, String name) {
					return
						-1<name.indexOf(curr.getName())
						&& !name.toLowerCase().endsWith(".log")
						// dont archive zip files:
						&& !name.toLowerCase().endsWith(".zip")
						&& checkExtension(name)
					;
				}
			}
		);
		// With 7 matches and unpackedCount 5, the files are sorted oldest first and the first 7 -
		// 5 = 2 are returned. With 5 or fewer matches, an empty array is returned.
		if (unpackedCount < matches.length) {
			Arrays.sort(matches,
				new Comparator() {
					public int compare(Object o1, Object o2) {
						int rc = 0;
						if (o1 instanceof File && o2 instanceof File) {
							try {
								File f1 = (File)o1;
								Date f1Date = patternFmt.parse(
									f1.getName().substring(f1.getName().length()-getDatePattern().length()+2)
								);
								File f2 = (File)o2;
								Date f2Date = patternFmt.parse(
									f2.getName().substring(f2.getName().length()-getDatePattern().length()+2)
								);
								if (f1Date.getTime() < f2Date.getTime()) {
									rc = -1;
								}
								else if (f1Date.getTime() > f2Date.getTime()){
									rc = 1;
								}

								return rc;
							}
							catch (ParseException ex) {
								// A suffix that cannot be parsed ranks the first file as older.
								return -1;
							}
						}
						else {
							rc = 0;
						}
						return rc;
					}
				}
			);

			rc = new File[matches.length - unpackedCount];
			System.arraycopy(matches, 0, rc, 0, rc.length);
		}
		return rc;
	}

	protected boolean checkExtension(String name) {
		// The name must be longer than the pattern before its last pattern length minus 2
		// characters are parsed as a date.
		boolean rc = name.length()>getDatePattern().length();
		if (rc) {
			try {
				patternFmt.parse(
					name.substring(name.length()-getDatePattern().length()+2)
				);
				rc=true;
			}
			catch (ParseException ex) {
				rc=false;
			}
		}
		return rc;
	}

	/**
	 * The action depends on what RepeatFilter returns. The same event means it is written now.
	 * Null before any write means the first message is written. A counted event with count above 1
	 * means that summary is written and then the new event. A different event otherwise means only
	 * the new event is written. Null after an earlier write means nothing is written here;
	 * PauseFlush or close later writes what getRepeatedMessage(this) returns.
	 */
	public void append(LoggingEvent event) {
		LoggingEvent ev = null;
		ev = RepeatFilter.getRepeatedMessage(this, event);
		if (ev==event) {
			//this event is a potential repeater.
			reallyDoAppend(event);
			lastMessageTime = System.currentTimeMillis();
		}
		else if (null==ev && 0==lastMessageTime) {
			//this is the first message period
			reallyDoAppend(event);
			lastMessageTime = System.currentTimeMillis();
		}
		//event isnt null and last message was repeated N times
		else if (null!=ev && 0 < lastMessageTime && 1<((CountedLoggingEvent)ev).getCount()) {
			//this is the last message.
			reallyDoAppend(ev);
			//update the events to reflect that they were logged
			reallyDoAppend(event);
			lastMessageTime = System.currentTimeMillis();
		}
		else {
			if (null!=ev && ev!=event) {
				//last message is a unique entity.  store it
				reallyDoAppend(event);
			}
			//message without repeat
			else if (null!=ev && 1==((CountedLoggingEvent)ev).getCount()) {
				reallyDoAppend(event);
			}
			lastMessageTime = System.currentTimeMillis();
		}
	}

	/**
	 * Sets the file's modification time to the event time, so a held summary written late keeps
	 * the logged time rather than the flush time.
	 */
	private void reallyDoAppend(LoggingEvent event) {
			super.append(event);
			(new File(getFile())).getAbsoluteFile().setLastModified(event.timeStamp);
	}

	/**
	 * Testing method.  Will print first message 100 times, 100 times second,
	 * then a 5 sec pause, then second and third, then 20 000 fourth and finally 60 000 times fifth.
	 */
	public static void main(String[] args) {
		// A minute-level date pattern with UnpackedCount 2 makes rollover and archiving happen
		// within a few minutes of running.
		java.util.Properties props = new java.util.Properties();
		props.put("log4j.rootCategory", "INFO, file");
		props.put("log4j.appender.file", "no.dravivio.common.msg.RepeatFilteredRollingFileAppender");
		props.put("log4j.appender.file.File", "d:/_tmp/dummy.log");
		props.put("log4j.appender.file.DatePattern","'.'yyyy-MM-dd-HH-mm");
		props.put("log4j.appender.file.UnpackedCount","2");
		props.put("log4j.appender.file.layout", "org.apache.log4j.PatternLayout");
		props.put("log4j.appender.file.layout.ConversionPattern", "%d [%t] %-7p %c %x - %m%n");

		PropertyConfigurator.configure(props);
		Logger l = Logger.getLogger("MyLogger");
		for (int i=0; i<100; i++) {
			l.info("FIRST");
		}
		for (int i=0; i<100; i++) {
			l.info("SECOND");
		}
		try { Thread.sleep(5000); }
		catch (InterruptedException ex) {}
		l.info("SECOND");
		l.info("THIRD");
		for (int i=0; i<20000; i++) {
			l.info("FOURTH");
		}
		for (int i=0; i<60000; i++) {
			l.info("FIFTH");
			// Breaks the run of repeated messages at irregular points, whenever the millisecond
			// clock is divisible by 5.
			if (0==System.currentTimeMillis()%5) {
				l.info("INTERRUPT!!");
			}
		}
		l.info("LAST");
	}

	/**
	 * In case of JVM exit, stop the thread flushing the buffer
	 */
	public void run() {
		close();
	}

	/**
	 * @return value given in log4j appender spec in properties file.
	 */
	public int getUnpackedCount() {
		return unpackedCount;
	}
}
