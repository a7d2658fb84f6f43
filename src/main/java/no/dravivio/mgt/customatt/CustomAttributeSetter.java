package no.dravivio.mgt.customatt;

import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOID;

/**
 * Handles the setting of an attribute instead of writing it to the resource.
 */
public interface CustomAttributeSetter extends CustomImplementation {

  /**
   * Sets the attribute.
   * @param moid the MBean
   * @param attName the attribute
   * @param value the new value
   * @param context the context of the MBean
   */
  void setAttribute(MOID moid, String attName, Object value, MBeanContext context);
}
