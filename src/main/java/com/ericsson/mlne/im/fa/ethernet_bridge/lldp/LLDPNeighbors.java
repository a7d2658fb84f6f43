/*
 * Provides attribute getters for local LLDP data: the chassis ID with its subtype label, the port
 * ID subtypes the device reports, the IPv4 and IPv6 management addresses, and the tree label.
 * Management addresses prefer the equipment loopback address. When that is the zero address, they
 * fall back to the first LAN-DCN interface's address, read through the SNMP adapter. Port subtypes
 * come from the lldpV2LocPortEntry table of the shared SNMP resource.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.lldp;

import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SimplifiedCachedSNMPAdapter;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;

public class LLDPNeighbors extends MrBean {

    /**
     * The zero addresses act both as the "unset" marker returned by the loopback lookup and as the
     * fallback when no DCN address is set.
     */
    private static final String ZERO_IPV4 = "0.0.0.0";
    private static final String ZERO_IPV6 = "::";

    private static final long serialVersionUID = 1L;

    AxxMBTableMBean trafficChannelTable = null;

    private static final String LLDP_CHASSIS_ID = "LldpChassisId";
    private static final String LLDP_CHASSIS_ID_SUBTYPE = "LldpChassisIdSubtype";

    public LLDPNeighbors(MBeanInfo info) {
        super(info);
    }

    public String getLldpChassisId() {
        // Shows the subtype integer as its LLDP_CHASSIS_ID_SUBTYPE label, giving text of the form
        // "label, chassis id".
        AxxEnum lldpChassisIdSubtype = new AxxEnum(((Integer) resource.getAttribute(moid, LLDP_CHASSIS_ID_SUBTYPE)).intValue(), "LLDP_CHASSIS_ID_SUBTYPE");
        return lldpChassisIdSubtype.getLabel() + ", " + (String) resource.getAttribute(moid, LLDP_CHASSIS_ID);
    }

    public String getLldpPortIdSubtype() {
        return getSupportedPortIdSubtypes();
    }

    /**
     * IPv4 Get attribute of LldpLocManAddr
     * @return the IPv4 management address
     */
    public String getLldpLocManAddrIPv4() {
        return this.getLldpLocManAddr(false);
    }

    /**
     * IPv6 Get attribute of LldpLocManAddr
     * @return the IPv6 management address
     */
    public String getLldpLocManAddrIPv6() {
        return this.getLldpLocManAddr(true);
    }

    /**
     * Get attribute of LldpLocManAddr
     * @param isIpv6 boolean, if true gets the IPv6 ManAddr
     * @return the loopback address, or the LAN DCN address if the loopback address is unset
     */
    private String getLldpLocManAddr(boolean isIpv6) {
        String locManAddr = getLoopbackAddr(isIpv6);
        if (locManAddr.equals(ZERO_IPV6) || locManAddr.equals(ZERO_IPV4)) {
            locManAddr = getLanDcnAddr(isIpv6);
        }
        return locManAddr;
    }

    /**
     * Get the address LAN DCN interface.
     * @param isIpv6 whether to get the IPv6 or IPv4 of LAN DCN.
     * @return the LAN DCN address, or the zero address if none is set
     */
    private String getLanDcnAddr(boolean isIpv6) {
        MOID lanDcnSearchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.LanDcnInterface", "LAN-DCN:*", resource.getRID());
        MOIDList lanDcnMOIDs = context.getManagementServer().queryMBeans(lanDcnSearchMoid);
        // Only the first match is used, and an empty search result makes get(0) throw.
        String index = MOIDUtil.getIndexPart(lanDcnMOIDs.get(0));
        // The SNMP object name is the column name followed by the DCN interface index. A null
        // reply maps to the zero address of the requested family.
        Object dcnAddr = getAdapter().getAttribute((isIpv6 ? "xfDcnIPv6EthernetConfigIpAddr." : "xfDcnEthernetConfigIpAddr.") + index, null);
        return (dcnAddr == null ? (isIpv6 ? ZERO_IPV6 : ZERO_IPV4) : dcnAddr.toString());
    }

    /**
     * Get Loopback Address.
     * @param isIpv6 boolean
     * @return String the ip address of the loopback interface
     */
    private String getLoopbackAddr(boolean isIpv6) {
        // The NE MOID comes from the shared environment store. Any exception while reading, such
        // as a null value at toString, yields the zero address, which sends getLldpLocManAddr on
        // to the LAN-DCN lookup.
        MOID neMOID = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
        try {
            Object loopbackAddr = MgtUtil.getInstance().getAttribute(neMOID, (isIpv6 ? "IPv6LoopbackAddress" : "DCNLoopbackAddress"));
            return loopbackAddr.toString();
        } catch (Exception e) {
            return (isIpv6 ? ZERO_IPV6 : ZERO_IPV4);
        }
    }

    private SnmpAdapter getAdapter() {
        // Get the MBeanContainer service
        MBeanContainer mc = (MBeanContainer) MgtUtil.getInstance().getServiceLocator().lookup("MBeanContainer", false);
        ManagedResource mr = mc.getMResource(moid.getResourceId());
        SnmpAdapter adapter = ((SimplifiedCachedSNMPAdapter) ((SnmpResource) mr).getAdapter()).getAdapter();
        return adapter;
    }

    public String getLabel() {
        return TranslationManager.getInstance().getString("$TreeMenu.ETHERNET_SWITCH");
    }

    private SnmpTable getLldpV2LocPortTable() {
        // Uses the SNMP resource from SnmpUtil rather than this bean's own resource, and requests
        // only the lldpV2LocPortIdSubtype column.
        SimplifiedCachedSNMPAdapter snmpAdapter = (SimplifiedCachedSNMPAdapter) ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();
        SnmpTable table = snmpAdapter.getTable("lldpV2LocPortEntry", new String[] { "lldpV2LocPortIdSubtype" }, -1, null);
        return table;
    }

    /**
     * Builds a comma-separated list of distinct subtype labels in table order; rows with values 5,
     * 3, 5 give "label5, label3". A label already contained in the text so far is skipped. The
     * trailing ", " is cut, and an empty table gives "".
     */
    private String getSupportedPortIdSubtypes() {
        SnmpTable table = getLldpV2LocPortTable();
        StringBuilder supportedPortIdSubtypes = new StringBuilder();
        for (int i = 0; i < table.getRowCount(); i++) {

            AxxEnum ae = new AxxEnum(((Integer) table.getValueAt(i, 0)).intValue(), "LLDP_PORT_ID_SUBTYPE");
            String label = ae.getLabel();
            if (supportedPortIdSubtypes.indexOf(label) == -1) {
                supportedPortIdSubtypes.append(label);
                supportedPortIdSubtypes.append(", ");
            }
        }
        if (supportedPortIdSubtypes.length() > 0)
            supportedPortIdSubtypes.setLength(supportedPortIdSubtypes.length() - 2);
        return supportedPortIdSubtypes.toString();
    }
}
