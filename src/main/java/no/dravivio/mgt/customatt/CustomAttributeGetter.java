package no.dravivio.mgt.customatt;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOID;

/**
 * Computes the value of an attribute instead of reading it from the resource.
 */
public interface CustomAttributeGetter extends CustomImplementation {

  /**
   * Returns the value of the attribute.
   * @param moid the MBean
   * @param attName the attribute
   * @param requiredAttributes the values of the attributes named by getRequiredAttributes
   * @param context the context of the MBean
   */
  Object getAttribute(MOID moid, String attName, AttributeList requiredAttributes, MBeanContext context);

  /**
   * The attributes of the MBean whose values the getter needs, may be null.
   */
  String[] getRequiredAttributes();
}
