package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.common.util.ValueConverter;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;

/**
 * Base MBean for spanning tree ports; the three MOIDs it looks up are cached once found.
 */
public class StpPortBase extends MrBean {

    private static final long serialVersionUID = -479309240346221347L;

    private static final String STR_UNABLE_TO_GET_CONNECTED_INTERFACE_OBJECT = "Unable to connected interface object";

    private static final int PORT_ENABLE = 1;
    private static final int PORT_DISABLE = 2;

    private MOID ethernetMoid;
    private MOID spanningTreeConfigAndStatusMoid;
    private MOID rstpConfigAndStatusMoid;

    /**
     * @param info
     */
    public StpPortBase(MBeanInfo info) {
        super(info);
    }

    /**
     * @return The MOID of Ethernet
     */
    protected MOID getEthernetMoid() {
        // Keeps the first Ethernet MOID found; while none exists it stays null and the query runs
        // again on each call.
        if (ethernetMoid == null) {
            MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.Ethernet", "*", resource.getRID());
            MOIDList ethernetMoids = context.getManagementServer().queryMBeans(searchMoid);
            if (ethernetMoids.size() > 0) {
                ethernetMoid = ethernetMoids.get(0);
            }
        }
        return ethernetMoid;
    }

    /**
     * @return The MOID of Spanning tree config and status table
     */
    protected MOID getSpanningTreeConfigAndStautsMoid() {

        if (spanningTreeConfigAndStatusMoid == null) {
            MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SpanningTreeConfigAndStatus", "*",
                    resource.getRID());
            MOIDList ethernetMoids = context.getManagementServer().queryMBeans(searchMoid);

            if (ethernetMoids.size() > 0) {
                spanningTreeConfigAndStatusMoid = ethernetMoids.get(0);
            }
        }
        return spanningTreeConfigAndStatusMoid;
    }

    /**
     * @return The MOID of RSTP config and status table
     */
    protected MOID getRstpConfigAndStautsMoid() {

        if (rstpConfigAndStatusMoid == null) {
            MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.RapidSpanningTreeBridgeConfigAndStatus", "*",
                    resource.getRID());
            MOIDList ethernetMoids = context.getManagementServer().queryMBeans(searchMoid);
            if (ethernetMoids.size() > 0) {
                rstpConfigAndStatusMoid = ethernetMoids.get(0);
            }
        }
        return rstpConfigAndStatusMoid;
    }

    /**
     * @return The uptime of the port as a duration string.
     */
    public String getPortUptime() {
        int timeInSec = 0;
        Integer startTime = (Integer) resource.getAttribute(moid, "PortUptime");
        // A null PortUptime fails to unbox here and throws; 0 means no start time and gives a zero
        // duration.
        if (startTime != 0) {
            long currentTime = (Long) resource.getAttribute(IMUtil.getInstance().getNe(moid), "UpTime");
            // Both values are in hundredths of a second: NE UpTime 50000 with port start 20000
            // gives 300 seconds.
            timeInSec = (int) ((currentTime - startTime) / 100);
        }
        return ValueConverter.secondsToDurationStr(timeInSec);
    }

    /**
     * @return Returns true if the MAC bridged port capability is enabled, false otherwise.
     */

    public boolean getPortMacSupported() {

        return ((Boolean) getAttribute(getRstpConfigAndStautsMoid(), "PortMacSupported"));
    }

    /**
     * A value that indicates whether the node supports the VLAN Bridge MIB or the Filtering and
     * Forwarding Database Bridge MIB.
     * 
     * @return Integer value of Bridge Variant.
     */
    public Integer getBridgeVariant() {
        Object result = getAttribute(getEthernetMoid(), "BridgeVariant");
        return (Integer) result;
    }

    /**
     * A value that indicates which spanning tree protocol is applied.
     * 
     * @return AxxEnum value of Protocol Type.
     */
    public AxxEnum getProtocolType() {

        return (AxxEnum) getAttribute(getSpanningTreeConfigAndStautsMoid(), "ProtocolType");
    }

    /**
     * The Spanning Tree Protocol enable value.
     * 
     * @return Boolean value of STP is enabled/disabled.
     */
    public Boolean getSTPEnabled() {
        return (Boolean) getAttribute(getSpanningTreeConfigAndStautsMoid(), "ProtocolEnable");
    }

    /**
     * Sets the ProtocolMigration attribute when cmd is true.
     * 
     * @param cmd
     */
    public void setProtocolMigration(Boolean cmd) {
        // Only true triggers the write; false is ignored and null throws on unboxing.
        if (cmd) {
            resource.setAttribute(this.moid, "ProtocolMigration", cmd);
        }
    }

    /**
     * Get the connected interface name for port.
     * 
     * @return
     */
    public String getInterface() {
        // Stays "N/A" when no port matches or a management call fails.
        String connectedInterfaceName = "N/A";
        try {
            Integer portNumber = (Integer) resource.getAttribute(moid, "PortIdentifier");
            String pn = String.valueOf(portNumber);
            RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
            MOIDList moidList = MgtUtil
                    .getInstance()
                    .getMgtService()
                    .queryMBeans(
                            new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort", null, neRID));
            for (int i = 0; i < moidList.size(); i++) {
                MOID m = moidList.get(i);
                // Matches the port number only where it is not part of a longer run of digits; the
                // first match in query order wins.
                if (m.getObjectId().getId().matches(".*(?<!\\d)" + pn + "(?!\\d).*")) {
                    AttRef sPort = (AttRef) MgtUtil.getInstance().getMgtService()
                            .getAttribute(m, "SwitchPortsConfigAndStatus");
                    MOID sPortMoid = sPort.getMoid();
                    connectedInterfaceName = (String) MgtUtil.getInstance().getMgtService()
                            .getAttribute(sPortMoid, "ConnectedInterfaceName");
                    break;
                }
            }
        } catch (OperationException | MBeanException e) {
            Logger.getLogger().error(STR_UNABLE_TO_GET_CONNECTED_INTERFACE_OBJECT, e);
        }
        return connectedInterfaceName;
    }

    /**
     * The current state of the port. The value portEnable (1) should be used to enable the port.
     * Any other values should disable the port.
     *
     * @return Boolean value
     */
    public Boolean getAdministrativeBridgePortState() {
        // Any value other than 1 counts as disabled; a null attribute throws on unboxing.
        return ((Integer) resource.getAttribute(moid, "AdministrativeBridgePortState")) == PORT_ENABLE;
    }

    /**
     * The current state of the port. The value portEnable (1) should be used to enable the port.
     * Any other values should disable the port.
     *
     * @param val
     */
    public void setAdministrativeBridgePortState(Boolean val) {
        // True is written as 1 and false as 2.
        resource.setAttribute(moid, "AdministrativeBridgePortState", val ? PORT_ENABLE : PORT_DISABLE);
    }

}
