/*
 * Reads and writes the DefaultUserPriority and NumTrafficClasses settings of an Ethernet bridge
 * interface. Each access first resolves the bridge instance from the single row of this object's
 * BasePortTable. It then looks up the matching EthernetBridgeConfig.Bridge:<instance> MBean and
 * reads or sets the attribute there. Enum values are turned into plain ints for writing, and ints
 * read back are wrapped in enums with a fixed constraint id, with -1 marking an unreadable value.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlne.im.common.interfaces.Interface;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;

public class EthernetBridgeConfig extends Interface {

    private static final long serialVersionUID = 6160957723093777127L;

    public static final String ATTR_COMMONBRIDGEIMG_SUPPORT_SPEED = "SupportedSpeeds";

    public static final String ATTR_COMMONBRIDGEIMG_MANUAL_CONFIG_SPEED = "ManualConfigSpeed";

    public static final int ATTR_SUPPORT_SPEED_LENGTH = 9;

    public EthernetBridgeConfig(MBeanInfo mbeanInfo) {

        super(mbeanInfo);
    }

    public void setDefaultUserPriority(AxxEnum value) {

        // The enum's value is converted through its string form, so it must parse as an integer.
        setValues("DefaultUserPriority", Integer.parseInt(value.getValue().toString()));
    }

    public void setNumTrafficClasses(AxxEnum value) {

        setValues("NumTrafficClasses", Integer.parseInt(value.getValue().toString()));
    }

    public AxxEnum getDefaultUserPriority() {

        // Stays -1 if the read throws, so the returned enum then carries -1.
        int va = -1;

        MOID configMIOD = getMoidForSet();

        try {

            va = getIntegerValues("DefaultUserPriority", configMIOD);

        } catch (Exception e) {

            return new AxxEnum(va,"DEFAULT_USER_PRIORITY");

        }
        return new AxxEnum(va,"DEFAULT_USER_PRIORITY");
    }

    public AxxEnum getNumTrafficClasses() {

        int va = -1;
        MOID configMIOD = getMoidForSet();

        try {
            va = getIntegerValues("NumTrafficClasses", configMIOD);

        } catch (Exception e) {
            return new AxxEnum(va,"NUM_TRAFFICCLASSES");
        }
        return new AxxEnum(va,"NUM_TRAFFICCLASSES");
    }

    private int getIntegerValues(String attribute, MOID configMIOD) {

        try {

            // The attribute's string form is parsed, so any numeric type works. A non-numeric
            // value throws NumberFormatException, which the callers' catch turns into -1.
            return Integer.parseInt(resource.getAttribute(configMIOD, attribute).toString());

        } catch (OperationException e) {

            Logger.getLogger().warn(e);

        }
        return -1;
    }

    private MOID getMoidForSet() {

        String ind = getInstanceFromTable();

        // A BasePortTable row id ending in ":2" gives EthernetBridgeConfig.Bridge:2 within this
        // object's resource; the first MBean the query returns is used.
        MOID searchMOID = new MOID(EthernetBridgeConfig.class.getName(), "EthernetBridgeConfig.Bridge:" + ind, moid.getResourceId());

        MOIDList moidList = context.getManagementServer().queryMBeans(searchMOID);

        return moidList.get(0);
    }

    public String setValues(String attr, int value) {

        MOID configMIOD = getMoidForSet();

        try {

            resource.setAttribute(configMIOD, attr, value);

        } catch (OperationException e) {

            Logger.getLogger().warn(e);

        }

        // Returns the instance string, which is resolved again by a second table read.
        return getInstanceFromTable();

    }

    private String getInstanceFromTable() {

        AxxMBTableMBean imLinkTable = getInstanceTable("BasePortTable");

        MOID[] rows = imLinkTable.getRows();

        String ind = "";

        // Only exactly one row yields an instance; zero or several rows leave it empty.
        if (rows.length == 1) {

            ind = rows[0].getObjectId().getId();
            ind = ind.substring(ind.indexOf(":") + 1);

        }
        return ind;
    }

    private AxxMBTableMBean getInstanceTable(String tableName) {

        ManagementServer server = MgtUtil.getInstance().getMgtService();

        TableRef tr = null;

        try {

            Object o = server.getAttribute(moid, tableName);

            // Returns null when the attribute is not a TableRef or when any step throws.
            if (!(o instanceof TableRef)) {

                return null;

            }

            tr = (TableRef) o;
            return (AxxMBTableMBean) MBeanProxy.createInstance(tr.getMoid(), server);

        } catch (Exception e) {

            return null;

        }
    }
}
