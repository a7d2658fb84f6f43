/*
 * Exercises the shared FileWatcher with two tests. Each registers a FileUpdateListener for a file
 * in a temporary folder, then modifies the file and waits for a callback. Callbacks arrive
 * asynchronously, so a BlockingQueue hands each reported change to the test thread, which polls it
 * with a timeout. The poll interval is shortened through a system property before registering. The
 * second test checks that an exception thrown by one listener does not stop changes to another
 * file from being reported.
 */
package no.dravivio.common.db.xmldb.local;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The file watcher: a listener added for a file hears of its change.
 */
public class FileWatcherTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test(timeout = 30000)
  public void changedFileIsReported() throws Exception {
    // look every 100 ms instead of every 40 s
    System.setProperty("dravivio.common.db.local.sniff", "100");
    final File file = folder.newFile("watched.xml");
    Files.write(file.toPath(), "<a/>".getBytes("UTF-8"));
    // Thread-safe hand-off: the listener adds to the queue while the test thread waits in poll.
    final BlockingQueue<Integer> changes = new LinkedBlockingQueue<Integer>();
    FileWatcher.addFileUpdateListener(file.getPath(), new FileUpdateListener() {
      public void fileChanged(String path, int change) {
        // The path filter keeps callbacks about any other path out of this queue.
        if (path.equals(file.getPath())) {
          changes.add(change);
        }
      }
    });

    // Rewriting the file after the listener is registered is what should produce the STATE_CHANGED
    // report.
    Files.write(file.toPath(), "<a><b/></a>".getBytes("UTF-8"));
    // poll returns null after 10 s without a report, which fails the equality; the 30 s test
    // timeout bounds the whole run.
    assertEquals(Integer.valueOf(FileUpdateListener.STATE_CHANGED), changes.poll(10, TimeUnit.SECONDS));
  }

  @Test(timeout = 30000)
  public void failingListenerLeavesOtherWatchersRunning() throws Exception {
    System.setProperty("dravivio.common.db.local.sniff", "100");
    File failing = folder.newFile("failing.xml");
    final File watched = folder.newFile("other.xml");
    FileWatcher.addFileUpdateListener(failing.getPath(), new FileUpdateListener() {
      public void fileChanged(String path, int change) {
        // Every call throws, so the watcher meets a failing listener each time failing.xml is seen
        // to change.
        throw new IllegalStateException("listener failed");
      }
    });
    final BlockingQueue<Integer> changes = new LinkedBlockingQueue<Integer>();
    FileWatcher.addFileUpdateListener(watched.getPath(), new FileUpdateListener() {
      public void fileChanged(String path, int change) {
        changes.add(change);
      }
    });

    Files.write(failing.toPath(), "<a/>".getBytes("UTF-8"));
    // The one-second pause lets several 100 ms sniff rounds run into the throwing listener before
    // the second file changes.
    Thread.sleep(1000);
    Files.write(watched.toPath(), "<b/>".getBytes("UTF-8"));
    // A report for other.xml shows the watcher kept looking after the exception.
    assertEquals(Integer.valueOf(FileUpdateListener.STATE_CHANGED), changes.poll(10, TimeUnit.SECONDS));
  }
}
