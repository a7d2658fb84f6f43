/*
 * Writes two small Ehcache XML configurations to temp files, a base one with defaultSnmpCache and
 * xfBaseOnlyEntry and an overloaded one with only defaultSnmpCache, and checks that the manager
 * built from both holds the base-only cache.
 */
package no.dravivio.il.snmp.cache;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import net.sf.ehcache.CacheManager;

import org.junit.Test;

/**
 * A cache manager made from an overloaded configuration gets the caches of the base configuration
 * that the overloaded one leaves out.
 */
public class CacheManagerFactoryTest {

  /**
   * The manager name serves as both the temp file prefix and the ehcache name attribute; every
   * cache gets the same small heap limit and no disk overflow.
   */
  private static String config(String manager, String... caches) throws IOException {
    File f = File.createTempFile(manager, ".ehcache.xml");
    f.deleteOnExit();
    StringBuilder xml = new StringBuilder("<ehcache name=\"" + manager + "\" updateCheck=\"false\">"
        + "<defaultCache maxEntriesLocalHeap=\"10\" eternal=\"false\" overflowToDisk=\"false\"/>");
    for (String c : caches) {
      xml.append("<cache name=\"" + c + "\" maxEntriesLocalHeap=\"10\" eternal=\"false\" overflowToDisk=\"false\"/>");
    }
    // The writer is closed before the path is returned, so the file is complete when Ehcache reads
    // it.
    try (FileWriter w = new FileWriter(f)) {
      w.write(xml.append("</ehcache>").toString());
    }
    return f.getPath();
  }

  @Test
  public void cachesOnlyInTheBaseAreAdded() throws Exception {
    String base = config("g4base", "defaultSnmpCache", "xfBaseOnlyEntry");
    CacheManager cm = CacheManagerFactory.getCacheManager(base, config("g4over", "defaultSnmpCache"));
    try {
      assertTrue(cm.cacheExists("xfBaseOnlyEntry"));
      assertNotNull(cm.getEhcache("xfBaseOnlyEntry"));
    } finally {
      cm.shutdown();
      // A manager named after the base configuration, g4base, is also left running; it is looked
      // up by name and shut down so that a later manager of that name can be made.
      CacheManager.getCacheManager("g4base").shutdown();
    }
  }
}
