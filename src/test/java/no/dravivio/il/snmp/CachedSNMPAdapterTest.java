/*
 * Making a CachedSNMPAdapter must throw a RuntimeException when no CacheFactory service is
 * registered.
 */
package no.dravivio.il.snmp;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import no.dravivio.common.as.ServiceLocator;
import no.dravivio.im.common.ComProperties;

import org.junit.Test;

/**
 * CachedSNMPAdapter without the cache it answers from.
 */
public class CachedSNMPAdapterTest {

  @Test
  public void adapterWithoutItsCacheIsNotMade() {
    // Precondition: no CacheFactory is registered in this JVM.
    assertNull(ServiceLocator.getInstance().lookup("CacheFactory", false));
    try {
      new CachedSNMPAdapter(null, "EQ", new ComProperties("10.0.0.1", "user", "public"));
      fail("made without a cache");
    } catch (RuntimeException expected) {
    }
  }
}
