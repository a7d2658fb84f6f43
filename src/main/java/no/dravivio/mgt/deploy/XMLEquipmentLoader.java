package no.dravivio.mgt.deploy;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.mgt.EquipmentLoader;
import no.dravivio.mgt.InstanceAlreadyExistsException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.RID;

/**
 * Loads an equipment as its deployed component describes it: the root MBean of the equipment
 * is of the class given by the property "Class" of the component of the equipment type, with
 * the object id given by the property "Oid" ("eqroot" when not given). The MBeans below the
 * root are loaded by the resource when they are queried.
 */
public class XMLEquipmentLoader implements EquipmentLoader {

  private static Logger log = Logger.getLogger("mgt.deploy.XMLEquipmentLoader");

  private static final String DEFAULT_ROOT_OID = "eqroot";

  /**
   * Creates the root MBean of the equipment in the resource, unless it exists.
   * @return the MOID of the root, or null when the equipment type has no component or no root
   * class
   */
  public MOID load(RID rid, String equipmentType) {
    Component component = ComponentListImpl.getInstance().getComponent(equipmentType);
    if (component == null) {
      log.error("No component deployed for equipment type " + equipmentType);
      return null;
    }
    String rootClass = component.getProperty("Class");
    if (rootClass == null) {
      log.error("No root class (Class) given for equipment type " + equipmentType);
      return null;
    }
    String rootOid = component.getProperty("Oid");
    if (rootOid == null) {
      rootOid = DEFAULT_ROOT_OID;
    }
    MOID eqMoid = new MOID(rootClass, rootOid, rid);
    ManagementServer server = (ManagementServer) ServiceLocator.getInstance().lookup("ManagementServer", true);
    try {
      // The root may already exist from an earlier load. That case is logged at debug level and
      // the same MOID is returned.
      server.create(eqMoid, null, null);
    } catch (InstanceAlreadyExistsException e) {
      if (log.isDebugEnabled()) {
        log.debug("Equipment root " + eqMoid + " already loaded");
      }
    } catch (Exception e) {
      log.error("Failed creating equipment root " + eqMoid, e);
      return null;
    }
    return eqMoid;
  }
}
