/*
 * Builds, once per cache lifetime, the enumeration of interfaces that can be chosen as sync
 * sources. It reads candidate ifIndexes from the xfSyncCandidateEntry SNMP table and resolves each
 * one to an Interface bean, labelled with its MocMoi. For E1, DS1 and sync-input interfaces it may
 * append the " (2 MHz)" suffix, depending on clock-enable settings and on the NE's SyncVariant and
 * SystemType. The chassis type fixes the NPU slot, which locates the NPU module and its lowest
 * candidate ifIndex. The result lives in a static field shared by all instances and is rebuilt
 * only after clearConstraintCache resets it.
 */
package com.ericsson.mltn.im.fa.network_sync;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.ArrayList;
import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.constrfac.ResourceConstraintFactory;

public class SyncInterfacesFactory extends ResourceConstraintFactory implements IMC {
    private static Logger logger = Logger.getLogger();

    private static final String SYNC_SOURCE_PREFIX = " (2 MHz)";

    private static final int DEFAULT_SYNC_INTERFACE_VALUE = 0;

    private static final String DEFAULT_SYNC_INTERFACE_LABEL = "<Not Selected>";

    private static final String SYNC_MOC = "SYNC";

    private static final String SYNC_INPUT_MOC = "Sync Input";

    /**
     * Shared by every instance; null means the list is rebuilt on the next createConstraint call.
     */
    private static AxxEnumConstraint constraint = null;

    private AxxEnum chassisTpye = null;

    /**
     * Stays -1 when getNpuSlot matches no chassis case, which makes getNPU return null and skips
     * the NPU clock check.
     */
    private int npuSlotNr = -1;

    @Override
    public AxxValueConstraint createConstraint(ManagedResource resource, ConstraintRepository repository) {
        if (constraint == null) {
            constraint = new AxxEnumConstraint();

            // Value 0 is reserved for the "<Not Selected>" entry, added before any interface.
            constraint.addValue(DEFAULT_SYNC_INTERFACE_VALUE, DEFAULT_SYNC_INTERFACE_LABEL, null);

            // get sync candidate table
            SnmpAdapter adapter = ((SnmpResource) resource).getAdapter();

            // Both fields must be set before getNPU and getFirstX1OfNPU run, since those methods
            // read them.
            chassisTpye = getChassis();
            npuSlotNr = getNpuSlot(chassisTpye);

            SnmpTable syncCadidateTable = adapter.getTable("xfSyncCandidateEntry", new String[] { "xfSyncCandidateNominee" }, -1, null);

            List<?> ifIndexList = syncCadidateTable.getIndexTable().getColumn(0);

            ManagementServer mgtService = MgtUtil.getInstance().getMgtService();

            MOID neMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", resource.getRID()));
            MOID npuMOID = getNPU(resource, mgtService);

            boolean npuClockEnable = false;
            int firstX1OfNPU = -1;

            try {

                // The NPU check is skipped when no NPU was found or the NE is a CN210 or CN510;
                // firstX1OfNPU then stays -1, which matches no ifIndex.
                if ((npuMOID != null) && !MMUUtil.isCN210(neMoid) && !MMUUtil.isCN510(neMoid)) {

                    npuClockEnable = (Boolean) mgtService.getAttribute(npuMOID, "ClockEnable");

                    if (npuClockEnable) {
                        firstX1OfNPU = getFirstX1OfNPU(ifIndexList);
                    }
                }

                int syncVariant = (Integer) mgtService.getAttribute(neMoid, "SyncVariant");

                int telecomStandard = ((AxxEnum) mgtService.getAttribute(neMoid, "SystemType")).value();

                List<Integer> clockEnableList = getClockEnableList(resource);

                for (int i = 0; i < ifIndexList.size(); i++) {

                    int ifIndex = Integer.valueOf(ifIndexList.get(i).toString());

                    MOID moid = new MOID("com.ericsson.mlne.im.common.interfaces.Interface", "*:" + ifIndexList.get(i), resource.getRID());

                    MOIDList syncInterfaceMOIDList = resource.queryMBeans(moid);

                    // A candidate with no matching Interface bean gets no entry.
                    if (syncInterfaceMOIDList.size() > 0) {

                        MOID syncInterface = (MOID) syncInterfaceMOIDList.get(0);

                        String interfaceMocMoi = (String) mgtService.getAttribute(syncInterface, "MocMoi");
                        // A plain "SYNC" label is renamed so that the Sync Input test below
                        // matches it.
                        if (interfaceMocMoi.equals(SYNC_MOC)) {
                            interfaceMocMoi = SYNC_INPUT_MOC;
                        }
                        if (interfaceMocMoi.contains("E1") || interfaceMocMoi.contains("DS1") || (interfaceMocMoi.contains(SYNC_INPUT_MOC))) {
							// The suffix is added when the ifIndex has xfDsx1SyncClockEnable equal
							// to 1 and SyncVariant is at least 2 with SystemType 1, or at least 3
							// with SystemType 2; for example "E1" with variant 2 and type 1
							// becomes "E1 (2 MHz)".
							if (clockEnableList.contains(Integer.valueOf(ifIndex)) && ((syncVariant >= 2 && telecomStandard == 1) || (syncVariant >= 3 && telecomStandard == 2))) {
                                interfaceMocMoi = interfaceMocMoi + SYNC_SOURCE_PREFIX;

                            }
							// As grouped, the suffix is added in two cases: the interface is the
							// NPU's first X1 with clock enabled and SyncVariant is below 2 on
							// SystemType 1, or SyncVariant is below 3 on SystemType 2 for any
							// interface. The contains check prevents a second suffix.
							if ((npuClockEnable && ifIndex == firstX1OfNPU && (syncVariant < 2 && telecomStandard == 1)) || (syncVariant < 3 && telecomStandard == 2)) {
								if (!interfaceMocMoi.contains(SYNC_SOURCE_PREFIX))
                                {
                                    interfaceMocMoi = interfaceMocMoi + SYNC_SOURCE_PREFIX;
                                }
                            }
                        }
                        constraint.addValue(ifIndex, interfaceMocMoi, null);
                    }
                }
            } catch (OperationException e) {
                logger.error(e);
            } catch (MBeanException e) {
                logger.error(e);
            }
        }
        return constraint;
    }

    /**
     * Returns the smallest candidate ifIndex whose slot equals npuSlotNr, e.g. 3 when the NPU-slot
     * entries are 5 and 3, or Integer.MAX_VALUE when none match. Entries are cast to String, so
     * the index column must hold strings.
     */
    private int getFirstX1OfNPU(List<?> ifIndexList) {
        StaticSnmpIdxHelper staticSnmpIdxHelper = StaticSnmpIdxHelper.instance();

        int firstIfIndex = Integer.MAX_VALUE;

        int listLength = ifIndexList.size();

        for (int i = 0; i < listLength; i++) {
            int ifIndex = Integer.valueOf((String) ifIndexList.get(i));

            if ((npuSlotNr == (staticSnmpIdxHelper.getSlotNo(ifIndex))) && (firstIfIndex > ifIndex)) {
                firstIfIndex = ifIndex;
            }
        }

        return firstIfIndex;
    }

    private MOID getNPU(ManagedResource resource, ManagementServer mgtService) {

        // For a known slot, the module index is derived from the slot and chassis type, and the
        // first matching Module bean is returned.
        if (npuSlotNr != -1) {
            long moduleIndex = StaticSnmpIdxHelper.instance().getModuleIdx(npuSlotNr, chassisTpye);
            MOID npu = new MOID("com.ericsson.mlne.im.common.physical.Module", "*:" + moduleIndex, resource.getRID());
            MOIDList npuList = resource.queryMBeans(npu);
            return (MOID) npuList.get(0);
        }

        return null;
    }

    /**
     * Chassis values 2 or 18 give slot 11; 3, 4, 15 or 16 give 7; 5, 17, 22, 23, 24 or a label
     * containing "atu" give 1; 20 gives 2; anything else gives -1. The label test is reached only
     * when the value is none of 2, 18, 3, 4, 15 or 16.
     */
    private int getNpuSlot(AxxEnum chassisTypeEnum) {
        String chassisTypeLabel = chassisTypeEnum.getLabel();

        int chassisType = chassisTypeEnum.value();

        if (chassisType == 2 || chassisType == 18) {
            return 11;
        } else if (chassisType == 3 || chassisType == 4 || chassisType == 15 || chassisType == 16) {
            return 7;
        } else if (chassisType == 5 || chassisType == 17 || (chassisTypeLabel.contains("atu")) || chassisType == 23 || chassisType == 24 || chassisType == 22) {
            return 1;
        } else if (chassisType == 20) {
            return 2;
        }
        return -1;
    }

    /**
     * Any exception from the lookup yields an AxxEnum built from "N/A", so callers still receive
     * an object.
     */
    private AxxEnum getChassis() {
        AxxEnum chassisType = null;
        try {
            chassisType = Util.getChassisType();
        } catch (Exception e) {
            chassisType = new AxxEnum("N/A");
        }
        return chassisType;
    }

    /**
     * Collects the ifIndexes whose xfDsx1SyncClockEnable value is 1, pairing the index and value
     * columns by row position; an empty table gives an empty list.
     */
    private List<Integer> getClockEnableList(ManagedResource resource) {
        List<Integer> clockEnableList = new ArrayList<Integer>();

        // get DS1/E1 config table
        SnmpAdapter adapter = ((SnmpResource) resource).getAdapter();

        SnmpTable dsX1ConfigTable = adapter.getTable("xfDsx1ConfigXEntry", new String[] { "xfDsx1SyncClockEnable" }, -1, null);

        if (dsX1ConfigTable.getRowCount() != 0) {
            List<?> ifIndexList = dsX1ConfigTable.getIndexTable().getColumn(0);

            List<?> ifClockEnableList = dsX1ConfigTable.getColumn(0);

            for (int i = 0; i < ifIndexList.size(); i++) {

                boolean ifClockEnable = (Integer.parseInt(ifClockEnableList.get(i).toString()) == 1);

                if (ifClockEnable) {
                    clockEnableList.add(Integer.valueOf(ifIndexList.get(i).toString()));
                }
            }
        }
        return clockEnableList;
    }

    /**
     * Makes the next createConstraint call rebuild the list from current SNMP and bean data.
     */
    public static void clearConstraintCache() {
        constraint = null;
    }
}
