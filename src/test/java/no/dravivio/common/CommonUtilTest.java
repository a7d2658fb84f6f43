/*
 * Checks helpers from the common package, each on a single case: AbstractAxxIterator.next across
 * many empty batches, octal and hex strings of bytes, HashMapper key lookup by value,
 * relative-path reduction in ResourceRepositoryFile, and numbered renaming in FileUtil.
 */
package no.dravivio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * Helpers of the common part: filtered iteration, octal dumps, reverse maps, relative paths and
 * numbered renames.
 */
public class CommonUtilTest {

  /** A source that returns empty batches for a long run before its only element. */
  @Test
  public void nextSkipsLongRunOfEmptyBatches() {
    AbstractAxxIterator<String> it = new AbstractAxxIterator<String>() {
      private int left = 200000;

      public Object[] next_n(int n) {
        // The first 200000 calls return empty arrays and the next one returns the only element, so
        // next must keep fetching through all the empty batches.
        return left-- > 0 ? new Object[0] : new Object[] { "found" };
      }

      public boolean hasNext() {
        // left reaches -1 only on the call that returns "found", so hasNext stays true up to and
        // including that call.
        return left >= 0;
      }

      public int size() {
        return UNKNOWN_SIZE;
      }

      public void close() {
      }
    };
    assertEquals("found", it.next());
  }

  @Test
  public void octalStringOfHighByteAndEmptyArray() {
    // Each byte is read unsigned and written as three octal digits: 0xFF is 377, 0x80 is 200 and 7
    // is 007.
    assertEquals("377 200 007", ByteUtil.toOctalString(new byte[] { (byte) 0xFF, (byte) 0x80, 7 }));
    assertEquals("", ByteUtil.toOctalString(new byte[0]));
    assertEquals("", ByteUtil.toHexString(new byte[0]));
  }

  @Test
  public void hashMapperFromMapFindsKeyOfValue() {
    Map<String, String> m = new HashMap<String, String>();
    m.put("one", "1");
    HashMapper mapper = new HashMapper(m);
    assertEquals("one", mapper.getKey("1"));
  }

  @Test
  public void relativePathClimbingAboveItsFirstSegment() {
    String sep = File.separator;
    String path = "test" + sep + ".." + sep + ".." + sep + "bin" + sep + "test2";
    // "test/../.." climbs one level above its first segment, so the reduced path keeps one ".."
    // followed by "bin/test2".
    assertEquals(".." + sep + "bin" + sep + "test2", new ResourceRepositoryFile().convertRelativePath(path));
  }

  @Test
  public void numberedRenameInDirectoryWithDot() throws Exception {
    // The directory name has dots and the file name has none, so the number must be appended to
    // the whole file name, giving "noext(1)", rather than placed at a dot in the directory.
    File dir = Files.createTempDirectory("dir.with.dot").toFile();
    File file = new File(dir, "noext");
    assertTrue(file.createNewFile());
    File renamed = FileUtil.renameToNextNumberedName(file);
    assertEquals(new File(dir, "noext(1)"), renamed);
    assertTrue(renamed.exists());
    renamed.delete();
    dir.delete();
  }
}
