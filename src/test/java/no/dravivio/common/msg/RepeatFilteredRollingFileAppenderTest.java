/*
 * Checks that the appender, given only a layout and a file, starts with its default date pattern
 * while a file rolled on an earlier day lies beside the log, and still writes an event to the log.
 */
package no.dravivio.common.msg;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.apache.log4j.Category;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.Priority;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rolling log appender that folds repeated lines and zips old log files.
 */
public class RepeatFilteredRollingFileAppenderTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void appendsWithDefaultDatePattern() throws Exception {
    File log = new File(folder.getRoot(), "app.log");
    // a file rolled on an earlier day
    folder.newFile("app.log.2020-01-01");
    RepeatFilteredRollingFileAppender appender = new RepeatFilteredRollingFileAppender();
    appender.setLayout(new PatternLayout("%m%n"));
    appender.setFile(log.getPath());
    // activateOptions comes after setLayout and setFile, since it opens the file with the options
    // set so far.
    appender.activateOptions();

    appender.doAppend(new LoggingEvent("test", Category.getInstance("test"), Priority.INFO, "hello", null));
    // close flushes and releases the file before the test reads it.
    appender.close();

    assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("hello"));
  }
}
