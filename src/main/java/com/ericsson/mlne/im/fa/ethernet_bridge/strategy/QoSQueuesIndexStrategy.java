/*
 * Works out the SNMP OID for each QoS queue attribute from the table MOID's object id. Every
 * getOID call first reparses the MOID into instance fields (queue, LAN and WAN parts, EPL flag),
 * then picks an OID builder by attribute name. Some builders read the currently selected scheduler
 * or queue-set profile from the management server and place it in the OID. Because the parsed
 * parts and the last result are shared fields, each call depends on the one before for unmatched
 * attributes.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.strategy;

import com.ericsson.mlne.im.fa.ethernet_bridge.utils.EthernetQoSUtil;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.MappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.strategy.IndexEntry;
import no.dravivio.il.snmp.strategy.IndexStrategy;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;

public class QoSQueuesIndexStrategy extends IndexStrategy {
    protected Logger log = Logger.getLogger();
    private ManagementServer managServer;
    private IndexEntry idxEntry;
    private MOID tableMoid;
    /**
     * Set per call from the MOID class name; EPL tables carry LAN and WAN parts in their object
     * id.
     */
    private boolean isEpl = false;
    private boolean isNewOoSMibSupported = false;

    /**
     * lanOidStr and wanOidStr are written only on the EPL path and otherwise keep their earlier
     * values.
     */
    private String lanOidStr = "";
    private String wanOidStr = "";
    private String oidStr = "";

    private String qosQueuesOidStr = "";

    /**
     * Builds the OID of the given queue attribute. The index part depends on the attribute: fixed instance
     * attributes, scheduler profile columns, buffer size and queue set profile columns each get their own
     * index part. Attributes not handled here return the previously generated OID.
     */
    @Override
    public String getOID(MOID mbean, String attribute, MappingEntry entry, boolean supressError, SnmpAdapter adapter) {
        // Must run first: every builder below reads the fields it sets.
        initStrategyParam(mbean, entry);
        // Without an object id there is no instance to parse, so the plain column OID is returned.
        if (mbean.getObjectId() == null)
            return idxEntry.getSnmpOid();
        if (attribute.equalsIgnoreCase("Aging") ||
                attribute.equalsIgnoreCase("WfqWeight") ||
                attribute.equalsIgnoreCase("YellowLimit") ||
                attribute.equalsIgnoreCase("ColorDropEnable") ||
                attribute.equalsIgnoreCase("WredEnable") ||
                attribute.equalsIgnoreCase("TC") ||
                attribute.equalsIgnoreCase("WredProfile"))
            qosQueuesOidStr = genQOidStrAccd2FixedInstanceNo();
        else if (attribute.equalsIgnoreCase("SchedulerType") || attribute.equalsIgnoreCase("Weight"))
            qosQueuesOidStr = generateOidStr4SchedulerProfileColumns();
        else if (attribute.equalsIgnoreCase("BufferSize"))
            qosQueuesOidStr = genQOidStr4BufferSize();
        else if (attribute.equalsIgnoreCase("DropType") || 
        	attribute.equalsIgnoreCase("QsetYellowLimit") ||
        	attribute.equalsIgnoreCase("SelectedWredProfile") || 
        	attribute.equalsIgnoreCase("SelectedYellowWredProfile"))
        	qosQueuesOidStr = genOidStr4QSetProfileColumns();
        
        return qosQueuesOidStr;
    }

    private void initStrategyParam(MOID mbean, MappingEntry entry) {
        managServer = MgtUtil.getInstance().getMgtService();
        tableMoid = mbean;
        idxEntry = (IndexEntry)entry;
        // Parsing uses the text after the first ':'; with no ':' the whole object id stays in
        // oidStr.
        isEpl = mbean.getClassname().equals("com.ericsson.mlne.im.fa.ethernet.EplQueuesTable");
        if (mbean.getObjectId() == null)
            return;
        oidStr = mbean.getObjectId().toString();
        int index = oidStr.indexOf(':');
        if (index != -1) {
            oidStr = oidStr.substring(index + 1);
            if (isEpl) {
                index = oidStr.indexOf('.');
                oidStr = oidStr.substring(index + 1);
                index = oidStr.indexOf('.');
                lanOidStr = oidStr.substring(0, index);
                oidStr = oidStr.substring(index + 1);
                index = oidStr.indexOf('.');
                wanOidStr = oidStr.substring(0, index);
                oidStr = oidStr.substring(index + 1);
            } else {
                // Non-EPL example: "x:2.1.5" keeps only the last part, so oidStr becomes "5".
                index = oidStr.lastIndexOf('.');
                oidStr = oidStr.substring(index + 1);
            }
        }
    }

    /**
     * Example with column OID "base": EPL with LAN 2, WAN 3 and queue 4 gives "base.1.2.3.4";
     * non-EPL queue 5 gives "base.2.1.5".
     */
    private String genQOidStrAccd2FixedInstanceNo() {
        if (isEpl)
            return idxEntry.getSnmpOids()[0] + ".1." + lanOidStr + "." + wanOidStr + "." + oidStr;
        else
            return idxEntry.getSnmpOids()[0] + ".2.1." + oidStr;
    }

    /**
     * A scheduler profile table is addressed by its own index; EPL and switch queue tables use the
     * selected profile followed by the queue; any other class gets an empty string. A failed
     * profile lookup puts -1 into the OID, e.g. "base.-1.4".
     */
    private String generateOidStr4SchedulerProfileColumns() {
        if (tableMoid.getClassname().equals("com.ericsson.mlne.im.fa.ethernet_bridge.SchedulerProfileParamsTable"))
            return idxEntry.getSnmpOids()[0] + "." + MOIDUtil.getIndexPart(tableMoid);
        else if (isEpl || tableMoid.getClassname().equals("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchQueuesTable"))
            return idxEntry.getSnmpOids()[0] + "." + getSelectedSchedulerProfile() + "." + oidStr;
        return "";
    }

    /**
     * EPL gives "base.WAN.queue"; other tables use the full text after the first ':', not only the
     * last part kept in oidStr.
     */
    private String genQOidStr4BufferSize() {
        if (isEpl)
            return idxEntry.getSnmpOids()[0] + "." + wanOidStr + "." + oidStr;
        else
            return idxEntry.getSnmpOids()[0] + "." + tableMoid.getObjectId().toString().substring(tableMoid.getObjectId().toString().indexOf(':')+1);
    }

    private String genOidStr4QSetProfileColumns() {
    	// Refreshed here so the flag matches the device MIB; getSelectedSchedulerProfile also
    	// refreshes it before reading.
    	isNewOoSMibSupported = EthernetQoSUtil.isNewQoSMibSupported();
        // Same layout as the scheduler profile case: the profile table uses its own index, switch
        // queue tables use the selected queue-set profile and then the queue, and other classes
        // get an empty string.
        if (tableMoid.getClassname().equals("com.ericsson.mlne.im.fa.ethernet_bridge.QueueSetProfileParamsTable"))
            return idxEntry.getSnmpOids()[0] + "." + MOIDUtil.getIndexPart(tableMoid);
        else if (tableMoid.getClassname().equals("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchQueuesTable"))
            return idxEntry.getSnmpOids()[0] + "." + getSelectedQSetProfile() + "." + oidStr;
        else
            return "";
    }

    /**
     * Picks the object and attribute to read in this order: EPL configuration by LAN.WAN, then the
     * switch QoS object when the new MIB is supported, else the older bridge configuration object;
     * the value is taken from the returned enum.
     */
    private int getSelectedSchedulerProfile() {
        isNewOoSMibSupported = EthernetQoSUtil.isNewQoSMibSupported();
        MOID searchingMoid = null;
        if (isEpl)
            searchingMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.EplConfigureQoS", lanOidStr + "." + wanOidStr, tableMoid.getResourceId());
        else if (isNewOoSMibSupported)
            searchingMoid = new MOID("IMC.CN_MLNE_SWITCHCONFIGUREQOS", "*:2.1", tableMoid.getResourceId());
        else
        	searchingMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.BridgeConfigAndStatus", "BridgeConfigAndStatus.EthernetSwitch", tableMoid.getResourceId());

        Integer selectedSchedulerProfile = -1;
        try {
            if (isEpl)
                selectedSchedulerProfile = ((AxxEnum)managServer.getAttribute(searchingMoid, "SchedulingProfile")).value();
            else if (isNewOoSMibSupported)
                selectedSchedulerProfile = ((AxxEnum)managServer.getAttribute(searchingMoid, "SelectedQosSchedulerProfile")).value();
            else
                selectedSchedulerProfile = ((AxxEnum)managServer.getAttribute(searchingMoid, "SchedulerProfiles")).value();
        } catch (OperationException | MBeanException e) {
            // OperationException and MBeanException are logged and -1 is returned.
            log.error(e);
        }
        return selectedSchedulerProfile;
    }

    /**
     * Reads the selected queue-set profile as a plain Integer from a fixed switch QoS instance,
     * whatever the MIB flag; on the same two exceptions it logs and returns -1.
     */
    private int getSelectedQSetProfile() {
        Integer selectedSchedulerProfile = -1;
        MOID searchingMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchConfigureQoS", ":2.1", tableMoid.getResourceId());
        try {
            selectedSchedulerProfile = (Integer) managServer.getAttribute(searchingMoid, "SelectedQosQueueSetProfile");
        } catch (OperationException | MBeanException e) {
            log.error(e);
        }
        return selectedSchedulerProfile;
    }
}
