/*
 * Checks edits to the packet delay or bandwidth measurement form before they are saved, and pauses
 * after each save. validate finds the PacketDelayOrBandwidthMeasurement entry among the saved
 * attribute lists and walks every edited row of its PacketDelayConfig table. Rows with a negative
 * WAN index are dropped. The save is refused with an error dialog when the chosen WAN interface is
 * reported unused on ML6691 or TN/MMU4 hardware, or when the origination is set to 0 while the
 * probe is enabled. A confirmation dialog may also come first, before the superclass check runs.
 * The hardware, usage and stored-probe lookups go through the management server, the entity cache
 * and SNMP tables.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCache;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCacheIf;
import com.ericsson.mlcraft.common.topology.MLNE_PhysInfo;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.TableRef;

public class EthernetProbeConfigCallback extends FormSaveCallback {
    private static Logger log = Logger.getLogger();

    /**
     * Names the table attribute that isProbeEnabledBefore reads from the server; validate reads
     * the same attribute through a literal.
     */
    private static final String ATTR_PACKET_DELAY_CONFIG = "PacketDelayConfig";

    /**
     * Product number compared with xfSwBoardProductNumber values only when the chassis type cannot
     * be read.
     */
    private static final String PROD_NO_NPU_1001 = "CXP 902 7473/1";

    /**
     * A false result blocks the save; each rejecting branch shows its own dialog before returning.
     */
    @Override
    public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
        MoAttributeList packetDelay = null;
        MOID delayOrBandwidthConfigMoid = null;
        // The first list whose MOID class matches is used, and its MOID's RID scopes every later
        // lookup.
        for (MoAttributeList object : list) {
            if (object.getMOID().getClassname().equals(
                    "com.ericsson.mlne.im.fa.ethernet.PacketDelayOrBandwidthMeasurement")) {
                packetDelay = object;
                delayOrBandwidthConfigMoid = object.getMOID();
                break;
            }
        }

        AxxMBTableModel table = (AxxMBTableModel) packetDelay.getAttribute("PacketDelayConfig").getValue();
        // Entries map a row-key map to a row-value map; taking an array snapshot lets rows be
        // removed from getEditedRows inside the loop.
        Object[] editedRows = table.getEditedRows().entrySet().toArray();
        boolean refreshTable = false;

        // check if measure is enabled
        boolean isProbeEnable = false;
        // Computed once before the loop because the fallback path scans an SNMP table.
        boolean isML6691 = this.isML6691();
        for (int i = 0; i < editedRows.length; i++) {
            Map<?, ?> rowKey = (Map) ((Entry) editedRows[i]).getKey();
            Map<?, ?> rowValue = (Map) ((Entry) editedRows[i]).getValue();

            // Once a row key gives ProbeEnable true the flag stays set, so it ends true if any
            // edited row key carries ProbeEnable true.
            if (!isProbeEnable) {
                Iterator entries = rowKey.entrySet().iterator();
                while (entries.hasNext()) {
                    Entry entry = (Entry) entries.next();
                    if (entry.getKey().equals("ProbeEnable")) {
                        isProbeEnable = (Boolean) entry.getValue();
                    }
                }
            }

            AxxEnum wanIndex = (AxxEnum) rowKey.get("PulldownOfAllWan");
            // A negative index removes the row from the edited set so it is not saved; the view is
            // refreshed once after the loop.
            if (wanIndex.value() < 0) {
                table.getEditedRows().remove(rowKey);
                refreshTable = true;
            } else if (isML6691 || isTNMMU4(wanIndex.value(), delayOrBandwidthConfigMoid.getResourceId())) {
                // a WAN interface that is not used anywhere can't be chosen
                if (isWANInterfaceUnused(wanIndex.value(), delayOrBandwidthConfigMoid.getResourceId())) {
                    showInterfaceUnusedDialog(appContext);
                    return false;
                }
            }

            // can't edit origination when probe enabled.
            AxxEnum newWanIndex = (AxxEnum) rowValue.get("PulldownOfAllWan");
            // A new index of exactly 0 is refused only when the row key holds ProbeEnable true; a
            // row key without ProbeEnable passes.
            if (null != newWanIndex && newWanIndex.value() == 0) {
                Object val = rowKey.get("ProbeEnable");
                if (null != val) {
                    boolean isProbeEnabled = (Boolean) val;
                    if (isProbeEnabled) {
                        showProbeDisableFirstDialog(appContext);
                        return false;
                    }
                }
            }
        }

        // If ethernet supports EthernetPm, show a warning dialog when a probe is enabled for the first time
        if (isProbeEnable && isEthPmSupported(delayOrBandwidthConfigMoid.getResourceId())
                && !isProbeEnabledBefore(delayOrBandwidthConfigMoid)) {
            String message = TranslationManager.getInstance().getString("$ETHERNET.PM_ENABLED_MEASUREMENT_WARNING");
            int goAhead = appContext.showWarningDialog(message, "Ethernet - Measurements Warning", ApplicationContext.TYPE_OK_CANCEL);
            // Only a dialog result of 0 lets validation continue; any other choice aborts the
            // save.
            if (goAhead != 0) {
                return false;
            }
        }

        // Refresh the table if it was modified
        if (refreshTable) {
            // A single refresh after all removals makes the view drop the discarded rows.
            table.fireTableDataChanged();
        }

        // The superclass check runs last, only after every probe-specific check has passed.
        if (!super.validate(appContext, list)) {
            return false;
        }
        return true;
    }

    @Override
    public void postSave(ApplicationContext appContext, MoAttributeList[] list) {
        super.postSave(appContext, list);

        try {
            // Blocks the calling thread for 2500 ms after the superclass postSave; an interrupt is
            // logged and the method still returns normally.
            Thread.sleep(2500);
        } catch (InterruptedException e) {
            log.error("EthernetProbeCallback postSave", e);
        }
    }

    /**
     * Check if Ethernet attribute EthernetPmSupported set to true
     * 
     * @return true if Ethernet attribute EthernetPmSupported set to true
     */
    private boolean isEthPmSupported(RID rid) {
        MOID ethMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.Ethernet", "Ethernet", rid);

        try {
            // Any failure, including a null attribute that fails the unboxing, is logged and
            // treated as not supported.
            return (Boolean) MgtUtil.getInstance().getAttribute(ethMoid, "EthernetPmSupported");
        } catch (Exception e) {
            log.error("Exception when check isEthPmSupported.", e);
            return false;
        }
    }

    /**
     * Check wheather probe was enabled
     */
    private boolean isProbeEnabledBefore(MOID delayOrBandwidthConfigMoid) {
        boolean isProbeEnabledBefore = false;

        try {
            ManagementServer server = MgtUtil.getInstance().getMgtService();
            TableRef ref = (TableRef) server
                    .getAttribute(delayOrBandwidthConfigMoid, ATTR_PACKET_DELAY_CONFIG);
            // Reads the table as currently stored on the server through a proxy for the referenced
            // table MBean, not from the edited form model.
            AxxMBTableMBean mbean = (AxxMBTableMBean) MBeanProxy.createInstance(ref.getMoid(), server);
            String[] fields = { "ProbeEnable" };
            AxxIterator iterator = mbean.getRowIterator(fields);
            // Only the ProbeEnable column is fetched, and the scan stops at the first stored row
            // with true; any exception is logged and yields false.
            while (iterator.hasNext() && !isProbeEnabledBefore) {
                MoAttributeList attrList = (MoAttributeList) iterator.next();
                isProbeEnabledBefore = attrList.getAttribute("ProbeEnable").getBooleanValue();
            }
        } catch (Exception e) {
            log.error(e);
        }

        return isProbeEnabledBefore;
    }

    private boolean isWANInterfaceUnused(int interfaceIndex, RID rid) {
        // Addresses the status bean of one WAN interface, for example "WanStatusAndConfig.WAN:3"
        // for index 3, under the same RID.
        MOID wanStatusMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.WanStatusAndConfig", "WanStatusAndConfig.WAN:"
                + String.valueOf(interfaceIndex), rid);
        Object usage = null;
        try {
            usage = MgtUtil.getInstance().getAttribute(wanStatusMoid, "PullDownInterfaceUsage");
        } catch (Exception e) {
            Logger.getLogger().warn(e);
        }
        // The interface counts as used only when the usage value was read and differs from 0x201;
        // a failed or null lookup counts as unused.
        if (usage != null && ((AxxEnum) usage).value() != 0x201) {
            return false;
        }
        return true;
    }

    private void showInterfaceUnusedDialog(ApplicationContext context) {
        String message = TranslationManager.getInstance().getString("$ETHERNET.INTERFACE_NOT_USED_WARNING");
        context.showErrorDialog("Ethernet - Measurements Warning", message);
    }

    private void showProbeDisableFirstDialog(ApplicationContext context) {
        String message = TranslationManager.getInstance().getString("$ETHERNET.PROBE_SHOULD_DISABLED_FIRST");
        context.showErrorDialog("Ethernet - Measurements Warning", message);
    }

    /**
     * Try the chassis type to check whether it is ML6691, if it fails, use the product number(CXP 902
     * 7473/1) to identify it
     * 
     * 
     * @return true if it is ML6691.
     */
    private boolean isML6691() {
        AxxEnum chassiType = null;
        boolean result = false;
        try {
            // A failed chassis lookup is ignored on purpose and leaves chassiType null, which
            // selects the product-number fallback.
            chassiType = Util.getChassisType();
        } catch (Exception e) {
            // do nothing.
        }

        if (chassiType != null) {
            // The method reports ML6691 exactly when the chassis type value is 25.
            result = (chassiType.value() == 25);
        } else {
            SnmpResource resource = (SnmpResource) SnmpUtil.getSnmpResource();
            SnmpAdapter snmpAdapter = resource.getAdapter();
            String swBoardTable = "xfSwBoardEntry";
            String descriptionOid = "xfSwBoardProductNumber";
            SnmpTable table = snmpAdapter.getTable(swBoardTable, new String[] { descriptionOid }, -1, null);
            // Every board row is checked in turn until one product number equals PROD_NO_NPU_1001.
            for (int i = 0; i < table.getRowCount() && !result; i++) {
                String descr = table.getValueAt(i, 0).toString();
                result = null != descr && descr.equals(PROD_NO_NPU_1001);
            }
        }
        return result;
    }

    private boolean isTNMMU4(int interfaceIndex, RID rid) {
        MOID neMoid = MLNEUtil.getMoid();
        // The TN check on the node MOID comes first, so the SNMP and entity-cache work in isMMU4
        // runs only for TN nodes.
        return MMUUtil.isTN(neMoid) && isMMU4(interfaceIndex, rid);
    }

    private boolean isMMU4(int interfaceIndex, RID rid) {
        long physicalInstance = getPhysicalInstance(interfaceIndex, rid);
        // -1 comes from getPhysicalInstance when no alias row matches the interface.
        if (physicalInstance < 0) {
            // Error -- not able to get physical instance -- so we have an inconsistent status
            return false;
        }

        MLNE_EntityCacheIf entityCache = MLNE_EntityCache.instance(rid);
        MLNE_PhysInfo physicalInfo = entityCache.getPhysInfo(physicalInstance);

        // The decision rests on the MOC of the interface entity's parent, which must contain
        // "MMU4".
        long parentPhysicalInstance = physicalInfo.getParent();
        MLNE_PhysInfo parentPhysicalInfo = entityCache.getPhysInfo(parentPhysicalInstance);

        String parentMoc = parentPhysicalInfo.getMoc();
        if (null != parentMoc && parentMoc.contains("MMU4")) {
            return true;
        }

        return false;
    }

    private long getPhysicalInstance(int interfaceIndex, RID rid) {
        long instanceId = -1;
        String entAliasMappingEntryTable = "entAliasMappingEntry";
        String[] entAliasMappingCols = { "entAliasMappingIdentifier" };
        SnmpTable entAliasMappingTable = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter().getTable(
                entAliasMappingEntryTable, entAliasMappingCols, -1, null);
        // Both the data rows and the index rows must be present, because a column-0 match is used
        // to pick the index row at the same position.
        if (entAliasMappingTable.getRowCount() > 0 && entAliasMappingTable.getIndexTable().getRowCount() > 0) {
            java.util.List<?> aliasIdentifierIndex = entAliasMappingTable.getColumn(0);
            List<?> aliasIndex = entAliasMappingTable.getIndexTable().getColumn(0);

            for (int i = 0; i < aliasIdentifierIndex.size(); i++)
                if (aliasIdentifierIndex.get(i).toString().endsWith("." + interfaceIndex)) {
                    String instanceStr = String.valueOf(aliasIndex.get(i));
                    // The physical instance is the row index up to its first dot, so an index
                    // string "1001.0" gives 1001.
                    instanceId = Long.parseLong(instanceStr.substring(0, instanceStr.indexOf(".")));
                    return instanceId;
                }
        }
        return instanceId;
    }
}
