/*
 * Keeps a table of locally registered management operations keyed by resource ID, plus one local
 * MBean container. init looks the container up through the ServiceLocator, under the name in the
 * MBeanContainer property (default MBeanContainer), and getResource returns it for any ID.
 */
package no.dravivio.mgt.impl;

import java.util.Hashtable;
import java.util.Properties;

import no.dravivio.common.Logger;
import no.dravivio.common.as.BaseService;
import no.dravivio.common.as.DefaultBaseService;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementOperations;
import no.dravivio.mgt.QueryExp;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.ResourceLocator;

public class ResourceLocatorImpl
    extends DefaultBaseService
    implements ResourceLocator, BaseService {
  private static Logger cat = Logger.getLogger();

  protected MBeanContainer local;
  /**
   * A Hashtable, so a null ID or null operations throws NullPointerException.
   */
  private Hashtable<RID, ManagementOperations> localResource = new Hashtable<RID, ManagementOperations>();

  private void setMBeanContainer(MBeanContainer container) {
    this.local = container;
  }

  public ManagementOperations getResource(RID id) {
    return local;
  }

  public MOIDList queryMBeans(MOID moid, QueryExp exp) {
    return null;
  }

  public ManagementOperations getRemoteResource(RID id) {
    return null;
  }

  public ManagementOperations getLocalResource(RID id) {
    return localResource.get(id);
  }

  public void addLocalResource(RID id, ManagementOperations mop) {
    // The first registration for an ID wins; a later add with the same ID leaves the stored
    // operations unchanged.
    if (!localResource.containsKey(id)) {
      localResource.put(id, mop);
    }
  }

  public void addRemoteResource(RID id, ManagementOperations mop) {

  }

  public void init(Properties props) {
    super.init(props);
    String handleName = props.getProperty(
        "MBeanContainer",
        "MBeanContainer");
    ServiceLocator locator = ServiceLocator.getInstance();
    MBeanContainer handle = (MBeanContainer) locator.
                                lookup(handleName, true);
    // A missing container is only logged; null is still stored, so getResource then returns null.
    if (handle == null) {
      cat.fatal("Could not get a reference to MBeanContainer name:"
          + handleName);
    }
    setMBeanContainer(handle);
  }
}
