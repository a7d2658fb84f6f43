package no.dravivio.mgt.impl;

import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

/**
 * Server side access to the MBeanInfos, for the parts of the framework that may ask for the
 * whole info of an MBean rather than the part the caller is allowed to see.
 */
public interface InternalMBeanRepository {

  /**
   * Returns the MBeanInfo of the MBean.
   * @param accessControl when true, and the call runs for a user, the info is limited to the
   * attributes the user may read, and attributes the user may not write are made read only
   */
  MBeanInfo getMBeanInfo(MOID moid, boolean accessControl);
}
