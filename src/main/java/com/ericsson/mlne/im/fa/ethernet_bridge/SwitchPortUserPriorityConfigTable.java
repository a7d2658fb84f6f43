/*
 * Presents a switch port's user priority settings by joining this bean with related beans named
 * from the port's index. The trusted priority config is returned as a reference built straight
 * from the index. The interface name, LAG usage, LAG name and port role are read from the switch
 * port's config-and-status bean, found by a query on that index.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

/**
 * Class for handling the SwitchPortUserPriorityConfigTable Class
 *
 */
public class SwitchPortUserPriorityConfigTable extends SwitchPortQoSBasic {
  /**
   * ID for serialization
   */
  private static final long serialVersionUID = -562695471838004033L;
  private static final String STR_UNABLE_TO_GET_CONNECTED_INTERFACE_OBJECT = "Unable to connected interface object";

  /**
   * Constructor
   * @param info
   */
  public SwitchPortUserPriorityConfigTable(MBeanInfo info) {
    super(info);
  }

  /**
   * Get the TrustedUserPriorityConfig 
   * @return the TrustedUserPriorityConfig
   */
  public AttRef getTrustedUserPriorityConfig() {

    // The reference is built without checking that such a bean exists.
    MOID prioConfigAttributeClass = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.TrustedUserPriorityConfig",
        getIndexString(), resource.getRID());
    return new AttRef(prioConfigAttributeClass);
  }

  /**
   * Gets the SwitchPortConfigAndStatusMoid
   * @return theSwitchPortConfigAndStatusMoid
   */
  private MOID getSwitchPortConfigAndStatusMoid() {
    // Null when no bean matches; the LAG and role getters pass the result on to getAttribute as it
    // is.
    MOID configAndStatusMoid = null;
    MOIDList moidList = resource.queryMBeans(new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortsConfigAndStatus",
        "Switch Port:" + getIndexString(), resource.getRID()));
    if (moidList.size() > 0) {
      configAndStatusMoid = moidList.get(0);
    }
    return configAndStatusMoid;
  }

  /**
   * Gets the interface
   * @return the interface name
   */
  public String getInterface() {
    String connectedInterfaceName = null;
    try {
      // Read through the global management service; checked failures are logged and, like a null
      // name, end as "N/A".
      connectedInterfaceName = (String) MgtUtil.getInstance()
          .getMgtService().getAttribute(getSwitchPortConfigAndStatusMoid(),
              "ConnectedInterfaceName");

    } catch (OperationException e) {
      Logger.getLogger().error(STR_UNABLE_TO_GET_CONNECTED_INTERFACE_OBJECT, e);
    } catch (MBeanException e) {
      Logger.getLogger().error(STR_UNABLE_TO_GET_CONNECTED_INTERFACE_OBJECT, e);
    }

    if (connectedInterfaceName != null) {
      return connectedInterfaceName;
    }
    return "N/A";
  }

  /**
   * Gets the LAG usage
   * @return the LAG usage
   */
  public AxxEnum getLagUsage() {
    AxxEnum lagUsage = null;
    MOID configAndStatusMoid = null;
    configAndStatusMoid = getSwitchPortConfigAndStatusMoid();
    lagUsage = (AxxEnum) getAttribute(configAndStatusMoid, "LagUsage");
    return lagUsage;
  }

  /**
   * Gets the LAG name
   * @return the LAG name
   */
  public String getLagName() {
    String lagName = null;
    MOID configAndStatusMoid = null;
    configAndStatusMoid = getSwitchPortConfigAndStatusMoid();
    lagName = (String) getAttribute(configAndStatusMoid, "LagName");
    return lagName;
  }

  /**
   * Gets the port role
   * @return the port role
   */
  public AxxEnum getPortRole() {
    AxxEnum portRole = null;
    MOID configAndStatusMoid = null;
    configAndStatusMoid = getSwitchPortConfigAndStatusMoid();
    // Port role comes from the config-and-status bean, not from this table's own attributes.
    portRole = (AxxEnum) getAttribute(configAndStatusMoid, "PortRole");
    return portRole;
  }

}
