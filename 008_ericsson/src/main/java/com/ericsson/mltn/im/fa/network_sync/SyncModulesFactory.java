/*
 * Builds a cached enumeration of modules that can be picked as sync units. For the chassis type it
 * takes an inclusive slot range, converts each slot to a module index and drops those with
 * physical prefix 4, 5 or 6. It then asks SNMP for entPhysicalDescr of the remaining modules. A
 * module is kept if it returns a value and its slot also appears in the xfSyncCandidateEntry
 * table; kept modules are in ascending index order. Each is labelled with its Module bean's Moc on
 * chassis type 20, or MocMoi otherwise. The static constraint is reused until clearConstraintCache
 * resets it.
 */
package com.ericsson.mltn.im.fa.network_sync;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.constrfac.ResourceConstraintFactory;

public class SyncModulesFactory extends ResourceConstraintFactory implements IMC {
    private static final Logger logger = Logger.getLogger();

    private static final String DEFAULT_SYNC_MODULE_LABEL = "<Select Unit>";

    private static final int DEFAULT_SYNC_MODULE_VALUE = 0;

    /**
     * Static, so one list serves every instance; getTargetModueles assigns it directly.
     */
    private static AxxEnumConstraint constraint = null;

    private AxxEnum chassisType = null;

    @Override
    public AxxEnumConstraint createConstraint(ManagedResource resource, ConstraintRepository repository) {
        if (constraint == null) {
            // The chassis type must be read first, because getAvailableModules and
            // getSlotsInfoInChassis depend on it.
            chassisType = getChassisType();
            constraint = getTargetModueles(resource);
        }
        return constraint;
    }

    private AxxEnumConstraint getTargetModueles(ManagedResource resource) {
        constraint = new AxxEnumConstraint();
        // Value 0 holds the "<Select Unit>" entry, placed ahead of any module.
        constraint.addValue(DEFAULT_SYNC_MODULE_VALUE, DEFAULT_SYNC_MODULE_LABEL, null);
        Set<Long> moduleIndexs = getAvailableModules(resource);
        try {
            // The set is a TreeSet, so modules are added in ascending module index order.
            for (Long moduleIndex : moduleIndexs) {
                MOID moduleMoid = new MOID("com.ericsson.mlne.im.common.physical.Module", "*:" + moduleIndex, resource.getRID());
                MOIDList module = resource.queryMBeans(moduleMoid);
                String mocmoi = null;
                if (chassisType.value() == 20) {
                    mocmoi = (String) MgtUtil.getInstance().getMgtService().getAttribute((MOID) module.get(0), "Moc");
                } else {
                    mocmoi = (String) MgtUtil.getInstance().getMgtService().getAttribute((MOID) module.get(0), "MocMoi");
                }
                constraint.addValue(moduleIndex.intValue(), mocmoi, null);
            }
        } catch (OperationException e) {
            logger.error(e);
        } catch (MBeanException e) {
            logger.error(e);
        }
        return constraint;
    }

    private Set<Long> getAvailableModules(ManagedResource resource) {

        Set<Long> moduleList = new TreeSet<Long>();

        Set<Long> moduleCadidateList = new TreeSet<Long>();

        SlotsInfoInChassis slotsInfoInChassis = getSlotsInfoInChassis(chassisType);

        // An unrecognised chassis gives no slot info, so the set stays empty and the list holds
        // only the default entry.
        if (slotsInfoInChassis != null) {

            SnmpAdapter adapter = ((SnmpResource) resource).getAdapter();
            StaticSnmpIdxHelper staticSnmpIdxHelper = StaticSnmpIdxHelper.instance();

            SnmpTable syncCadidateTable = adapter.getTable("xfSyncCandidateEntry", new String[] { "xfSyncCandidateNominee" }, -1, null);
            Set<Long> slotNumsOfSyncTable = getSlotNumsOfSyncTable(syncCadidateTable, staticSnmpIdxHelper);

            // Both bounds are inclusive: chassis type 15 scans slots 2 through 8, which is seven
            // slots.
            for (long slotNo = slotsInfoInChassis.getSlotLowBound(); slotNo <= slotsInfoInChassis.getSlotUpperBound(); slotNo++) {

                long moduleIndex = staticSnmpIdxHelper.getModuleIdx(slotNo, chassisType);
                long phyPrefix = staticSnmpIdxHelper.getPhysPrefix(moduleIndex);
                // skip modules with physical prefix 4, 5 or 6
                if (phyPrefix != 4 && phyPrefix != 5 && phyPrefix != 6) {
                    moduleCadidateList.add(moduleIndex);
                }
            }

            // One request fetches entPhysicalDescr for every candidate module; entries with a null
            // value are skipped below.
            Map<String, ? extends Object> returnVal = adapter.getAttributes(createPhyCandidates(moduleCadidateList), null);
            Set<String> keys = returnVal.keySet();
            for (String key : keys) {
                // The text after the first dot of the key is parsed as the index, so a key
                // "entPhysicalDescr.1000" gives 1000.
                Long ifIndex = Long.parseLong((key.substring(key.indexOf(".") + 1)));
                if (returnVal.get(key) == null) {
                    continue;
                }
                // A module is kept only if some sync candidate ifIndex lies in the same slot.
                if (slotNumsOfSyncTable.contains(staticSnmpIdxHelper.getSlotNo(ifIndex))) {
                    moduleList.add((ifIndex));
                }
            }
        }

        return moduleList;
    }

    private List<String> createPhyCandidates(Set<Long> moduleCadidateList) {
        List<String> attrList = new ArrayList<String>();
        String oidPrefix = "entPhysicalDescr.";
        for (Long moduleCandidate : moduleCadidateList) {
            attrList.add(oidPrefix + moduleCandidate);
        }

        return attrList;
    }

    /**
     * Converts each candidate ifIndex to its slot; the HashSet drops duplicates when one slot has
     * several candidates.
     */
    private Set<Long> getSlotNumsOfSyncTable(SnmpTable syncCadidateTable, StaticSnmpIdxHelper staticSnmpIdxHelper) {
        Set<Long> slotNums = new HashSet<Long>();
        List<String> ifIndexList = syncCadidateTable.getIndexTable().getColumn(0);
        for (String ifIndex : ifIndexList) {
            slotNums.add(staticSnmpIdxHelper.getSlotNo(Long.parseLong(ifIndex)));
        }
        return slotNums;
    }

    /**
     * Gives (low, high, npu) per chassis value: 2 or 18 give (2, 21, 11); 3 or 4 give (2, 7, 7);
     * 15 gives (2, 8, 7); 16 gives (2, 9, 7); 5, 17, 22 or 24 give (0, 3, 1); 23 gives (1, 3, 1);
     * a label containing "atu" gives (1, 2, 1); 20 gives (2, 3, 2); anything else gives null. The
     * label test runs before the check for 20.
     */
    private SlotsInfoInChassis getSlotsInfoInChassis(AxxEnum chassisTypeEnum) {
        String chassisTypeLabel = chassisTypeEnum.getLabel();

        int chassisType = chassisTypeEnum.value();
        SlotsInfoInChassis slotsInfoInChassis = null;
        if (chassisType == 2 || chassisType == 18) {
            slotsInfoInChassis = new SlotsInfoInChassis(2, 21, 11);
        } else if (chassisType == 3 || chassisType == 4) {
            slotsInfoInChassis = new SlotsInfoInChassis(2, 7, 7);
        } else if (chassisType == 15) {
            slotsInfoInChassis = new SlotsInfoInChassis(2, 8, 7);
        } else if (chassisType == 16) {
            slotsInfoInChassis = new SlotsInfoInChassis(2, 9, 7);
        } else if (chassisType == 5 || chassisType == 17) {
            slotsInfoInChassis = new SlotsInfoInChassis(0, 3, 1);
        } else if (chassisType == 23) {
            slotsInfoInChassis = new SlotsInfoInChassis(1, 3, 1);
        } else if (chassisType == 24) {
            slotsInfoInChassis = new SlotsInfoInChassis(0, 3, 1);
        } else if (chassisType == 22) {
            slotsInfoInChassis = new SlotsInfoInChassis(0, 3, 1);
        } else if (chassisTypeLabel.contains("atu")) {
            slotsInfoInChassis = new SlotsInfoInChassis(1, 2, 1);
        } else if (chassisType == 20) {
            slotsInfoInChassis = new SlotsInfoInChassis(2, 3, 2);
        }
        return slotsInfoInChassis;
    }

    /**
     * Holds one chassis's inclusive slot bounds and its NPU slot, all fixed at construction.
     */
    private class SlotsInfoInChassis {
        private long slotLowBound;

        private long slotUpperBound;

        private long npuSlot;

        SlotsInfoInChassis(long slotLowBound, long slotUpperBound, long npuSlot) {
            this.slotLowBound = slotLowBound;
            this.slotUpperBound = slotUpperBound;
            this.npuSlot = npuSlot;
        }

        public long getSlotLowBound() {
            return slotLowBound;
        }

        public long getSlotUpperBound() {
            return slotUpperBound;
        }

        public long getNpuSlot() {
            return npuSlot;
        }
    }

    /**
     * Drops the cached list so that the next createConstraint call rebuilds it.
     */
    public static void clearConstraintCache() {
        constraint = null;
    }

    /**
     * Any exception falls back to an AxxEnum built from "N/A".
     */
    private AxxEnum getChassisType() {
        AxxEnum chassisType = null;
        try {
            chassisType = Util.getChassisType();
        } catch (Exception e) {
            chassisType = new AxxEnum("N/A");
        }
        return chassisType;
    }
}
