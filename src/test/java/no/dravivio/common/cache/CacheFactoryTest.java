/*
 * CacheFactory.closeCache must drop the cache made for an address, leaving getAllCaches empty.
 */
package no.dravivio.common.cache;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import no.dravivio.common.config.ConfigManager;
import no.dravivio.common.config.ConfigManagerImpl;
import no.dravivio.mgt.impl.TestServices;

import org.junit.Test;

public class CacheFactoryTest {

  @Test
  public void closedCacheIsRemoved() throws Exception {
    // Starts the test services. The following call registers the cacheconfig xml type with its
    // loader and container classes, so a cache configuration can be read.
    TestServices.start();
    ((ConfigManagerImpl) ConfigManager.Default.lookup()).createTypeManager("cacheconfig", "xml",
        CacheConfigLoader.class.getName(), CacheConfigContainer.class.getName());
    CacheFactory factory = new CacheFactory();
    assertNotNull(factory.getCache("no.dravivio.il.snmp.cache.SNMPCache", "EQ", "10.0.0.1"));
    factory.closeCache("10.0.0.1");
    assertTrue(factory.getAllCaches().isEmpty());
  }
}
