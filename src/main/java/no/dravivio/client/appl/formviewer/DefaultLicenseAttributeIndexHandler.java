package no.dravivio.client.appl.formviewer;

import java.util.Map;

import no.dravivio.client.appl.license.LicenseAttributeIndexHandler;
import no.dravivio.mgt.MOID;

/**
 * License attribute index handling class. This class can not give any specific index value to a specific license attribute.
 */
public class DefaultLicenseAttributeIndexHandler implements LicenseAttributeIndexHandler {

  /**
   * Always returns null map.
   */
  public Map<String, String> retrieveSnmpMoIndex(MOID moid, String licAttr){
    return null;
  }
}
