/*
 * Builds the physical containment tree and cross relations for the modules of one managed node,
 * using an entity cache and SNMP tables. The constructor runs init, which registers the module
 * class patterns this loader handles and fills mocToClass, the map from an entity's moc string to
 * the class name used for its child MOID. getParent finds a node's parent: RAUs and SFPs go under
 * their physical parent's SubSlot, far-end entities go under the first far-end terminal found, and
 * anything else goes under its Slot or SubSlot. getChildren turns cached physical children into
 * SubSlot or mapped-class MOIDs, then adds interface MOIDs for NPU, LTU B 32/1, MMU3_A and MMU3_B
 * far-end parents. getRelatedMBeans answers two-step queries whose target role is log_role or
 * prot_role. All methods share the inherited mltnEntityCache, snmpAdapter, resource, mocToClass
 * and log.
 */
package com.ericsson.mlcraft.common.discovery;

import com.ericsson.client.appl.interfaces.tables.IfTableAndIfxTableManager;
import com.ericsson.mlcraft.common.topology.MLNE_PhysInfo;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import no.dravivio.common.msg.SystemException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.query.QueryPath;

/**
 * The entity cache, SNMP adapter, resource, mocToClass map and logger used throughout are
 * inherited from MLNE_RelationLoader, not declared here, and must be ready before any loader
 * method runs.
 */
public class MLTN_ModuleLoader extends MLNE_RelationLoader implements MLCraftConstants {

    /**
     * Mapping from MLC 'terminal type id' to MLC class for terminal for Near End.
     */
    private static final String[] MLC_TERM_TYPE_TO_CLASS_NEAR = new String[] { null, // 0
            null, // 1
            null, // 2
            "com.ericsson.mlne.im.app.rl.pdh.logical.terminal.xf_mle.RL_XF_MLE_Terminal", // 3
            "com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal", // 4
            "com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal", // 5
            "com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal" // 6
    };

    /**
     * Mapping from MLC 'terminal type id' to MLC class for terminal for Far End.
     */
    private static final String[] MLC_TERM_TYPE_TO_CLASS_FAR = new String[] { null, // 0
            null, // 1
            "com.ericsson.mlne.im.app.rl.pdh.logical.terminal.xf_mle.RL_XF_MLE_Terminal_Far_End", // 2
            "com.ericsson.mlne.im.app.rl.pdh.logical.terminal.xf_mle.RL_XF_MLE_Terminal_Far_End", // 3
            "com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal_Far_End", // 4
            "com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal_Far_End", // 5
            "com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal_Far_End" // 6
    };

    /*
     * Constructor
     */
    public MLTN_ModuleLoader() {

        // init is overridable and is called from the constructor, so an override in a subclass
        // runs before that subclass's own field initializers have run.
        init();
    }

    /**
     * Fills two tables the other methods depend on: the registered class patterns, each given a
     * null second argument, and mocToClass, which getChildren reads for every non-subslot child.
     */
    protected void init() {

        // Register the pattern formats to be recognized for the subloaders
        registerPattern("com.ericsson.mlne.im.common.physical.Module", null);
        // getChildren matches any parent class name containing "NPU", so every NPU variant
        // registered here also gets a LanDcnInterface and possibly a LocalAccess child.
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU1_B", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU3", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU3_B", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU3_C", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU3_D", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU1_C", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU1_D", null);
        registerPattern("com.ericsson.mlne.im.app.etu.physical.ETU2", null);
        registerPattern("com.ericsson.mlne.im.app.etu.physical.ETU3", null);
        registerPattern("com.ericsson.mlne.im.app.etu.physical.ETU2_B", null);
        registerPattern("com.ericsson.mlne.im.app.etu.physical.LAN_CN_710", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2", null);
        registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_16x2", null);
        registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_16_1", null);
        registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_32_1", null);
        // getChildren compares the parent class name, ignoring case, with exactly this LTU B 32/1
        // name to add its CES server and LAN CES server interfaces.
        registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_B_32_1", null);
        registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_155_eo", null);
        registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU2_155", null);
        registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_155e", null);
        registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_B_155", null);
        registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_155_ANSI", null);
        registerPattern("com.ericsson.mlne.im.barebone.power.PFU1", null);
        registerPattern("com.ericsson.mlne.im.barebone.power.PFU2", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU2", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU_8x2", null);
        registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_12x2", null);
        registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU3_12_1", null);
        registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_3_3", null);
        registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_B_155", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle.SMU2", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle.SMU2_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D", null);
        registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_E", null);
        registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F", null);
        // RAU classes are placed by getParent under the SubSlot of their physical parent, provided
        // the management server reports them as instances of the RAU base class.
        registerPattern("com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC", null);
        registerPattern("com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_XF_MLE", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_E_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU1_B_ANSI", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU2_ANSI", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU1_ANSI", null);
        registerPattern("com.ericsson.mlne.im.app.etu.physical.ETU2_ANSI", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_ANSI", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_ANSI", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_ANSI", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_ANSI", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_ANSI_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_ANSI_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_ANSI_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle.SMU2_ANSI", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle.SMU2_ANSI_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_12xDS1", null);
        registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_16xDS1", null);
        registerPattern("com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Far_End", null);
        // SFP classes receive the same SubSlot parent treatment as RAUs in getParent, provided
        // they are instances of the SFP base class.
        registerPattern("com.ericsson.mlne.im.common.physical.SFPo", null);
        registerPattern("com.ericsson.mlne.im.common.physical.SFPe", null);
        registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFPe_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFPo_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFP_Far_End", null);
        registerPattern("com.ericsson.mlne.im.common.physical.SFP_Unknown", null);
        registerPattern("com.ericsson.mlne.im.app.sau.physical.SAU3", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_K", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_K_Far_End", null);
        // getChildren matches this exact MMU3_A name, ignoring case, to add one LAN interface from
        // the same slot.
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B", null);
        // getChildren scans entPhysicalEntry for STM-1 ports only when the parent is this far-end
        // MMU3_B class; the near-end MMU3_B registered just above gets no such scan.
        registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_710_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_810_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_PT2020_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rps.physical.RPS", null);
        // The PT class is also the target of the "PT Radio Channel" moc in mocToClass, but
        // getChildren skips entities with that moc.
        registerPattern("com.ericsson.mlne.im.app.attached.pt.physical.PT", null);

        // <subslot_moc_value, class_name>
        mocToClass.put("E1", "com.ericsson.mlne.im.common.physical.Port");
        // Keys are the exact moc strings returned by MLNE_PhysInfo.getMoc, including spaces and
        // case; a moc missing from this map produces no child and only an error log in
        // getChildren.
        mocToClass.put("E2", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("E3", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("DS1", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("J1", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("DS3", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("MUX12", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("MUX23", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("RAU", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("TRX", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("MINI-LINK 6363", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("V.24", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("DIG", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("STM-1 Port", "com.ericsson.mlne.im.common.physical.Port");
        // STM1 and OC-3 entities map to STM1Port, while the other line and service mocs above and
        // below map to the generic Port class.
        mocToClass.put("STM1", "com.ericsson.mlne.im.common.physical.STM1Port");
        mocToClass.put("OC-3", "com.ericsson.mlne.im.common.physical.STM1Port");
        mocToClass.put("RF", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("User Input", "com.ericsson.mlne.im.common.physical.User_Input");
        mocToClass.put("User Output", "com.ericsson.mlne.im.common.physical.User_Output");
        mocToClass.put("O&M", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("LAN", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("LAN-DCN", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("Bridge", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("AUX", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("TR", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("TR/LAN", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("TR/SITE-LAN", "com.ericsson.mlne.im.common.physical.Port");
        // These LTU entries map an entity moc directly to a module class, so a non-subslot child
        // with moc "LTU 155e" and index 42 becomes MOID(LTU_155e, "LTU 155e:42").
        mocToClass.put("LTU 155e/o", "com.ericsson.mlne.im.app.ltu.physical.LTU_155_eo");
        mocToClass.put("LTU2 155", "com.ericsson.mlne.im.app.ltu.physical.LTU2_155");
        mocToClass.put("LTU 155e", "com.ericsson.mlne.im.app.ltu.physical.LTU_155e");
        mocToClass.put("LTU B 155", "com.ericsson.mlne.im.app.ltu.physical.LTU_B_155");
        mocToClass.put("LTU 155 ANSI", "com.ericsson.mlne.im.app.ltu.physical.LTU_155_ANSI");

        // com.ericsson.mlne.im.app.attached.pt.physical.PT
        mocToClass.put("PT Radio Channel", "com.ericsson.mlne.im.app.attached.pt.physical.PT");

    }

    /**
     * Returns null when no parent can be resolved, both for far-end entities with no matching
     * terminal and for entities without a cached physical parent.
     */
    @Override
    protected MOID getParent(MOID node) {

        // The index taken from the object id through chopString with ':' must parse as a long;
        // otherwise Long.parseLong throws NumberFormatException, which this method does not catch.
        long nodeIdx = Long.parseLong(chopString(node.getObjectId().getId(), ':'));

        // RAUs and SFPs get the SubSlot of their physical parent as parent.
        if (getManagementServer().isInstanceOf(node, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU") ||
            getManagementServer().isInstanceOf(node, "com.ericsson.mlne.im.common.physical.SFP")) {

            // If the cache has no physical parent here, the method does not return; the node drops
            // to the far-end and default checks below.
            MLNE_PhysInfo phy = mltnEntityCache.getPhysParent(nodeIdx);
            if (phy != null) {
                // The object id follows the moc:index format used by getChildren, so getMoc "M"
                // and getIdx 7 give "M:7".
                String slotObjId = phy.getMoc() + ':' + phy.getIdx();
                // This branch always builds a SubSlot MOID, whereas the default branch below
                // chooses between Slot and SubSlot using isSubSlotIdx.
                MOID slotMOID = new MOID("com.ericsson.mlne.im.common.physical.SubSlot",
                        slotObjId, resource.getRID());
                return slotMOID;
            }
        }

        // First check if node is a FarEnd

        MLNE_PhysInfo nodePhy = mltnEntityCache.getPhysInfo(nodeIdx);
        // The far-end test uses the index stored in the cached entity, and an entity missing from
        // the cache always takes the default branch.
        if (nodePhy != null && StaticSnmpIdxHelper.instance().isFarEndPhysIdx(nodePhy.getIdx())) {

            // Each row of this index table links the entity to one terminal; column 0 holds a
            // dotted index string whose last component is the terminal index.
            SnmpTable t = snmpAdapter.getIndexTable("xfEntPLMappingEntry", "" + nodePhy.getIdx(), null);

            // The first far-end terminal found is the parent
            for (int i = 0; i < t.getRowCount(); i++) {
                // The try block wraps each row separately, so a SystemException on one row only
                // moves the loop on to the next row.
                try {
                    // With an index "1.2.17" the terminal index becomes "17", and if
                    // getTerminalType returns "4" the searched object id is "TERMINAL4:17".
                    String idx = (String) t.getValueAt(i, 0);

                    // Extract terminal idx
                    String termIdx = idx.substring(idx.lastIndexOf('.') + 1);

                    // Then create parent MOID
                    OID termOid = new OID("TERMINAL" + getTerminalType(termIdx, null) + ':' + termIdx);
                    // The search uses the far-end terminal class name and the node's resource id,
                    // and it is run against the management server rather than built directly.
                    MOID searchMoid = new MOID("com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Far_End",
                            termOid.getId(), resource.getRID());

                    // Only the first MOID in the first non-empty query result is returned; later
                    // rows are not examined.
                    MOIDList mList = getManagementServer().queryMBeans(searchMoid);

                    if (mList.size() > 0) {
                        return mList.get(0);
                    }
                } catch (SystemException e) {

                    // Problem fetching id, try next
                }
            }

            // All attempted fetches failed
            return null;
        } else {
            // Default: the Slot or SubSlot is parent.
            MLNE_PhysInfo phy = mltnEntityCache.getPhysParent(nodeIdx);

            // With no cached physical parent this branch adds nothing, and control reaches the
            // final return null.
            if (phy != null) {
                String slotObjId = phy.getMoc() + ':' + phy.getIdx();

                // isSubSlotIdx on the parent's index decides the class, so the same moc:index id
                // can become either a SubSlot or a Slot MOID.
                if (StaticSnmpIdxHelper.instance().isSubSlotIdx(phy.getIdx())) {

                    MOID slotMOID = new MOID("com.ericsson.mlne.im.common.physical.SubSlot", slotObjId, resource.getRID());
                    return slotMOID;

                } else {

                    MOID slotMOID = new MOID("com.ericsson.mlne.im.common.physical.Slot", slotObjId, resource.getRID());
                    return slotMOID;

                }

            }
        }

        // Reached only from the default branch when no physical parent is cached; the far-end
        // branch returns on its own.
        return null;
    }

    /**
     * Expects a Slot, SubSlot or module MOID whose object id ends in a numeric index, built the
     * same way getParent builds parent ids.
     */
    @Override
    protected MOIDList getChildren(MOID parent) {

        // Collects every MOID list returned by addParentChild, so the result holds whatever those
        // calls produce, not just the created child MOIDs.
        MOIDList m = new MOIDList();

        StaticSnmpIdxHelper helper = StaticSnmpIdxHelper.instance();

        // Parent is Slot or Subslot, get all children
        long parentIdx = Long.parseLong(chopString(parent.getObjectId().getId(), ':'));
        // Children come only from the entity cache; the interface MOIDs added further down come
        // from SNMP tables instead.
        Collection<MLNE_PhysInfo> children = mltnEntityCache.getPhysChildren(parentIdx);

        for (MLNE_PhysInfo phy : children) {
            // Null entries are logged at debug level and skipped, so one bad cache entry does not
            // stop the other children from being built.
            if (phy != null) {
                String moc = phy.getMoc();
                if (moc != null) {

                    // Ignore 'PT Radio Channel' entries
                    if (moc.equals("PT Radio Channel")) {
                        // This skip happens before the subslot test, so a "PT Radio Channel"
                        // entity is dropped even though mocToClass maps it to PT.
                        continue;
                    }

                    // A subslot index always yields a SubSlot child whatever its moc, and
                    // mocToClass is consulted only for other indexes.
                    if (helper.isSubSlotIdx(phy.getIdx())) {
                        MOID subSlotMoid = new MOID("com.ericsson.mlne.im.common.physical.SubSlot", phy.getMoc() + ':' +
                                                                                                     phy.getIdx(),
                                resource.getRID());

                        m.addAll(addParentChild(parent, subSlotMoid));
                    } else {

                        // The map is read twice, once for the null test and once for the class
                        // name at the next line; both reads use the same key.
                        Object obj = mocToClass.get(phy.getMoc());
                        if (obj != null) {
                            String className = mocToClass.get(phy.getMoc()).toString();
                            MOID portMoid = new MOID(className, phy.getMoc() + ':' + phy.getIdx(), resource.getRID());

                            m.addAll(addParentChild(parent, portMoid));
                        } else {
                            // An unmapped moc is logged as an error and produces no child; the
                            // loop continues with the remaining entries.
                            log.error("Got null class for moc (" + phy.getMoc() + ") with index:" + phy.getIdx());
                        }
                    }
                } else {
                    // An entity with a null moc cannot be classified, so it is logged and skipped.
                    log.error("Got null pointer for moc with index:" + phy.getIdx());
                }
            } else {
                log.debug("ModuleLoader got null for MLNE_PhysInfo");
            }
        }

        // NPU: LanDcnInterface and LocalAccess
        if (parent.getClassname().contains("NPU")) {

            // Create LanDcnInterface
            // The name of the LanDcnInterface mbean is LAN-DCN:idx where idx is from IfTable

            SnmpTable table = IfTableAndIfxTableManager.getInstance().getIfTable();
            // Each ifTable index key is reduced to the text after its first '.' and parsed as a
            // long, so "1.17" gives 17; a key without '.' is parsed whole because indexOf returns
            // -1.
            List<?> items = table.getIndexTable().getColumn(0);
            java.util.Iterator<?> iter;

            MOID lanDcnInterfaceMoid = null;

            // Construct LanDcnInterface Moid from idx of Site Lan.
            String lanDcnIdx = "*";
            // The first site LAN ifIndex found wins; if there is none, lanDcnIdx keeps the value
            // "*".
            for (iter = items.iterator(); iter.hasNext();) {
                String key = iter.next().toString();
                String idStr = key.substring(key.indexOf(".") + 1);

                long id = Long.parseLong(idStr);

                if (helper.isSiteLanIfIdx(id)) {
                    lanDcnIdx = Long.toString(id);
                    break;
                }
            }

            // Unlike the cache-based children, these interface MOIDs take the parent's own
            // resource id rather than resource.getRID().
            lanDcnInterfaceMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.LanDcnInterface", "LAN-DCN:" + lanDcnIdx,
                    parent.getResourceId());
            // The LanDcnInterface is added for every NPU parent, including the case where no site
            // LAN index was found and the id is "LAN-DCN:*".
            m.addAll(addParentChild(parent, lanDcnInterfaceMoid));

            // Create LocalAccess
            for (iter = items.iterator(); iter.hasNext();) {
                String key = iter.next().toString();
                String idStr = key.substring(key.indexOf(".") + 1);
                long id = Long.parseLong(idStr);

                // The break at the end of this branch means at most one LocalAccess is added: the
                // first ifIndex that isIndexOfSameType accepts together with 251L.
                if (helper.isIndexOfSameType(id, 251L)) {
                    MOID localAccessMoid = new MOID("com.ericsson.mlne.im.fa.dcn.LocalAccess", "LocalAccess:" + id,
                            parent.getResourceId());
                    m.addAll(addParentChild(parent, localAccessMoid));
                    break;
                }
            }
        }
        /*
         * Create specific interfaces for LTU B 32/1. CES_Server_Interface is created under the slot to which module belongs. LAN_CES_Server_Interface
         * is created under the slot to which module belongs.
         */
        if (parent.getClassname().equalsIgnoreCase("com.ericsson.mlne.im.app.ltu.physical.LTU_B_32_1")) {

            // There can be several CES interfaces in the IFtable in one slot, so the
            // last matching entry is taken.
            SnmpTable table = IfTableAndIfxTableManager.getInstance().getIfTable();
            // Reads the same ifTable index column as the NPU branch, with the same parsing of each
            // key.
            List<?> items = table.getIndexTable().getColumn(0);
            java.util.Iterator<?> iter;

            MOID cesServerMoid = null, lanCesServerMoid = null;

            // Construct CesServerInterface Moid from idx of CES_Server.
            String cesServerIdx = null;
            String lanCesServerIdx = null;
            // The loop has no break, so when several CES or LAN ifIndexes share the slot, the last
            // one in table order is kept.
            for (iter = items.iterator(); iter.hasNext();) {
                String key = iter.next().toString();
                String idStr = key.substring(key.indexOf(".") + 1);
                long id = Long.parseLong(idStr);

                // Both tests compare the slot of the parent's MOID index part with the slot of the
                // ifIndex, and the parent index part must parse as an int or NumberFormatException
                // is thrown.
                if (helper.isCESIfIdx(id) && (helper.getSlotNo(Integer.parseInt(MOIDUtil.getIndexPart(parent))) == helper
                        .getSlotNo(id))) {
                    cesServerIdx = Long.toString(id);
                }

                if (helper.isLanIfIdx(id) && (helper.getSlotNo(Integer.parseInt(MOIDUtil.getIndexPart(parent))) == helper
                        .getSlotNo(id))) {
                    lanCesServerIdx = Long.toString(id);
                }
            }
            // Each interface is added only if a matching ifIndex was found, so either one, both or
            // neither may be added.
            if (cesServerIdx != null) {
                cesServerMoid = new MOID("com.ericsson.mlne.im.fa.ces.CES_Server", "CES-Server:" + cesServerIdx,
                        parent.getResourceId());
                m.addAll(addParentChild(parent, cesServerMoid));
            }
            if (lanCesServerIdx != null) {
                lanCesServerMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.LanCesServerInterface", "LAN-CES-Server:"
                        + lanCesServerIdx, parent.getResourceId());
                m.addAll(addParentChild(parent, lanCesServerMoid));
            }
        }

        // Ethernet Smart MMU (MMU3_A)
        if (parent.getClassname().equalsIgnoreCase(
                "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A")) {

            // The first LAN interface in the module's slot is created under the module

            SnmpTable table = IfTableAndIfxTableManager.getInstance().getIfTable();
            List<?> items = table.getIndexTable().getColumn(0);
            java.util.Iterator<?> iter;

            MOID LanMoid = null;
            // Unlike the LTU B 32/1 loop, this loop stops at the first LAN ifIndex in the parent's
            // slot, so at most one LanInterface is added.
            for (iter = items.iterator(); iter.hasNext();) {
                String key = iter.next().toString();
                String idStr = key.substring(key.indexOf(".") + 1);
                long id = Long.parseLong(idStr);

                if (helper.isLanIfIdx(id) && (helper.getSlotNo(Integer.parseInt(MOIDUtil.getIndexPart(parent))) == helper
                        .getSlotNo(id))) {

                    LanMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.LanInterface", "LAN:" + id, parent
                            .getResourceId());
                    m.addAll(addParentChild(parent, LanMoid));
                    break;
                }
            }
        }

        // SDH Smart MMU (MMU3_B) STM-1 ports
        if (parent.getClassname().equalsIgnoreCase(
                "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B_Far_End")) {

            // This branch reads entPhysicalEntry indexes through snmpAdapter rather than the
            // shared ifTable manager, and it takes column 0 of the index table directly.
            SnmpTable indexTable = snmpAdapter.getIndexTable("entPhysicalEntry", null);
            List<?> indexItems = indexTable.getColumn(0);
            java.util.Iterator<?> iter;
            for (iter = indexItems.iterator(); iter.hasNext();) {
                // Keys are cast to String and parsed as in the ifTable loops: the text after the
                // first '.' becomes the entity index.
                String key = (String) iter.next();
                String idStr = key.substring(key.indexOf(".") + 1);

                long id = Long.parseLong(idStr);
                // The parent's prefix is recomputed for every entity from its MOID index part,
                // which must parse as an int.
                long Prefix = StaticSnmpIdxHelper.instance().getPrefix(id);
                long parentPrefix = StaticSnmpIdxHelper.instance().getPrefix(
                        Integer.parseInt(MOIDUtil.getIndexPart(parent)));

                // A port is considered only when the entity's prefix equals the parent's and both
                // are 0x06 or both are 0x05; a parent with 0x06 and an entity with 0x05 is
                // skipped.
                if (parentPrefix == 0x06 && Prefix == 0x06) {
                    addSTM1PortForMMU3B(parent, id, m);
                } else if (parentPrefix == 0x05 && Prefix == 0x05) {
                    addSTM1PortForMMU3B(parent, id, m);
                }

            }
        }

        // Returns an empty list when the parent has no cached children and matches none of the
        // special class names.
        return m;
    }

    /**
     * All relation with role 'log_role' from a MMU or RAU should lead to a RL Terminal. See JavaDoc in super class.
     */
    @Override
    protected MOIDList getRelatedMBeans(QueryPath query) {

        // Stays empty for any target role other than log_role or prot_role, and for the early
        // exits in the prot_role branch.
        MOIDList m = new MOIDList();

        // Assume only two length in query-path, start from module
        MOID from = query.getQueryPathElements()[0].getElementMOID();

        // Get moduleIndex of MMU that may have log_role
        String moduleIdx = from.getObjectId().getId().substring(from.getObjectId().getId().lastIndexOf(':') + 1);

        // Is this a FarEnd, i.e. a virtual MMU
        boolean isFarEndModule = StaticSnmpIdxHelper.instance().isFarEndPhysIdx(Long.parseLong(moduleIdx));
        // The query must have at least two path elements; the module index is the text after the
        // last ':' of the first element's object id, so "X:12345" gives "12345".
        String toRole = query.getQueryPathElements()[1].getRoleTo();

        // log_role relates a module to its radio-link terminals; prot_role relates two LTUs to
        // their shared protection object.
        if (toRole.equals("log_role")) {

            // All MMUs and RAUs has entries in the xfEntPLMappingTable
            SnmpTable t = snmpAdapter.getIndexTable("xfEntPLMappingEntry", moduleIdx, null);
            // An empty table is only logged; the loop below then adds no relation and the method
            // returns an empty list.
            if (t.getRowCount() == 0) {
                if (getManagementServer().isInstanceOf(from, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU") ||
                    getManagementServer().isInstanceOf(from, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU")) {
                    log.error("RowCount is 0 in getRelatedMBeans. From: " + from.toString() + "moduleidx: " + moduleIdx);

                } else if (getManagementServer().isInstanceOf(from, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU")) {
                    log.error("RowCount is 0 in getRelatedMBeans. From: " + from.toString() + "moduleidx: " + moduleIdx);
                }
            }

            // Relate the module to each of its terminals
            for (int i = 0; i < t.getRowCount(); i++) {
                // Each row is tried on its own, so a SystemException while reading one terminal
                // skips only that terminal.
                try {
                    String idx = (String) t.getValueAt(i, 0);

                    // Extract terminal idx
                    String terminalIdx = idx.substring(idx.lastIndexOf('.') + 1);

                    // Get type id from SNMP
                    Integer termType = (Integer) snmpAdapter.getAttribute("xfTermType." + terminalIdx, null);
                    // Stays null when the SNMP read returns no type, and a null className means no
                    // relation is added for that row.
                    String className = null;

                    if (termType != null) {
                        // termType indexes the near or far array; for example type 2 gives
                        // RL_XF_MLE_Terminal_Far_End on a far-end module but null on a near-end
                        // one, and types 0 and 1 give null on both.
                        className = isFarEndModule ? MLC_TERM_TYPE_TO_CLASS_FAR[termType]
                                                  : MLC_TERM_TYPE_TO_CLASS_NEAR[termType];
                    }

                    if (className != null) {
                        // Builds the same "TERMINAL<type>:<index>" id that getParent searches for,
                        // so type 4 and index "17" give "TERMINAL4:17".
                        MOID terminalMoid = new MOID(className, "TERMINAL" + Integer.toString(termType) + ':' +
                                                                terminalIdx, resource.getRID());

                        // The module is given phys_role and the terminal log_role in an
                        // MLCCrossRelation.
                        m.addAll(addRelation(from, terminalMoid, "phys_role", "log_role", "MLCCrossRelation"));
                    }
                } catch (SystemException e) {

                    // Problem fetching index, try next one..
                }
            }

        } else if (toRole.equals("prot_role")) {

            // The table and column names depend on whether the source module is an LTU2 155,
            // chosen by a substring test on the MOID's string form.
            String[] protLtu155Cols = null;
            SnmpTable protLtu155Table = null;

            // Table entries indicate config of which 2 LTUs that are FD-MSPed.
            // The unprotected interfaces are available from the SNMP table
            // and used as index (service index in IL). At the moment we only
            // support 2 prot-roles (one in each direction). We want to target the
            // moduleIndex of the two FD-MSPed LTUs. For this we use the unprotectedIf
            // to get the slot as an index to fetch the objects with that index.

            boolean isLTU2 = from.toString().contains("com.ericsson.mlne.im.app.ltu.physical.LTU2_155");

            if (isLTU2) {
                // For LTU2 155, the two columns read per row are the Rx1 and Rx2 line protection
                // values.
                protLtu155Cols = new String[] { "xfLineProtectionRx1", "xfLineProtectionRx2" };
                protLtu155Table = snmpAdapter.getTable("xfLineProtectionEntry", protLtu155Cols, -1, null);
            } else {
                protLtu155Cols = new String[] { "xfSDHApsInterfaceUnprotectedInterface1",
                        "xfSDHApsInterfaceUnprotectedInterface2" };
                // For other LTUs, the two columns read per row are the two unprotected interfaces
                // of each APS entry.
                protLtu155Table = snmpAdapter.getTable("xfSDHApsInterfaceTable", protLtu155Cols, -1, null);

            }

            // Stays null when the table is empty; the row loop below then runs zero times, so the
            // null is never read.
            List<?> mspIndexs = null;
            if (protLtu155Table.getRowCount() > 0) {
                mspIndexs = protLtu155Table.getIndexTable().getColumn(0);
            }

            // Get type of chassis

            MOID searchMoid = new MOID("com.ericsson.mlne.im.barebone.chassis.Chassis", null, null);
            // Only the first chassis returned is used, and with no chassis the method returns the
            // still-empty list.
            MOIDList mList = getManagementServer().queryMBeans(searchMoid);
            if (mList.size() < 1) {
                log.error("Failed to get the one and only chassis.");
                return m;
            }
            MOID chassisMoid = mList.get(0);
            AxxEnum chassisType = null;
            try {
                // A failed read is logged here, and the null check below then returns the empty
                // list.
                chassisType = (AxxEnum) getManagementServer().getAttribute(chassisMoid, "Type");
            } catch (MBeanException e) {
                log.error("getRelatedMBeans() got MBeanException.", e);
            }
            if (chassisType == null) {
                log.error("Failed to get chassis type.");
                return m;
            }

            // Form prot-role and phys_role for each MSP
            ManagementServer mgtServer = getManagementServer();
            // One protection object and up to two relations are produced for each table row.
            for (int i = 0; i < protLtu155Table.getRowCount(); i++) {

                // The row's index string must parse as an int, and it becomes the number in the
                // protection object's id.
                int idx = Integer.parseInt((String) mspIndexs.get(i));

                // Create MOID
                MOID protLtu155Moid = null;
                if (isLTU2) {
                    // Only the class differs between the LTU2 and other variants; both use the
                    // "LTU155_Protection:<index>" id format.
                    protLtu155Moid = new MOID("com.ericsson.mlne.im.app.ltu.misc.LTU2_155_Protection", "LTU155_Protection:" +
                                                                                                      idx,
                            resource.getRID());
                } else {
                    protLtu155Moid = new MOID("com.ericsson.mlne.im.app.ltu.misc.LTU155_Protection", "LTU155_Protection:" +
                                                                                                     idx, resource
                            .getRID());
                }

                // Fetch both un-protected interfaces
                long iA = ((Integer) protLtu155Table.getValueAt(i, 0)).longValue();
                // Both column values are read as Integer and widened to long before they are
                // turned into slot numbers.
                long iB = ((Integer) protLtu155Table.getValueAt(i, 1)).longValue();

                // Get slots
                long slotA = StaticSnmpIdxHelper.instance().getSlotNo(iA);
                // The slot number is derived from each value through StaticSnmpIdxHelper, which
                // decides where the two protected modules are looked up.
                long slotB = StaticSnmpIdxHelper.instance().getSlotNo(iB);

                // Search for the modules
                MOID searchAMoid = new MOID("com.ericsson.mlne.im.common.physical.Module", "*:" +
                                                                                           StaticSnmpIdxHelper.instance()
                                                                                                    .getModuleIdx(slotA,
                                                                                                            chassisType),
                        resource.getRID());
                // Each search id pairs "*" with the module index that getModuleIdx derives from a
                // slot and the chassis type, one search per slot.
                MOID searchBMoid = new MOID("com.ericsson.mlne.im.common.physical.Module", "*:" +
                                                                                           StaticSnmpIdxHelper.instance()
                                                                                                    .getModuleIdx(slotB,
                                                                                                            chassisType),
                        resource.getRID());

                // The two query results are merged into one list, so the size check below counts
                // the modules found for both slots together.
                MOIDList mListSearchModule = mgtServer.queryMBeans(searchAMoid);
                mListSearchModule.addAll(mgtServer.queryMBeans(searchBMoid));

                // Relations are added only when exactly two results come back and both are Module
                // instances; any other count is logged and skipped.
                if (mListSearchModule.size() == 2 &&
                    mgtServer.isInstanceOf(mListSearchModule.get(0),
                            "com.ericsson.mlne.im.common.physical.Module") &&
                    mgtServer.isInstanceOf(mListSearchModule.get(1), "com.ericsson.mlne.im.common.physical.Module")) {

                    // Both modules receive the same phys_role_1 role towards the protection
                    // object, which takes prot_role.
                    m.addAll(addRelation(mListSearchModule.get(0), protLtu155Moid, "phys_role_1", "prot_role",
                            "MLCCrossRelation"));
                    m.addAll(addRelation(mListSearchModule.get(1), protLtu155Moid, "phys_role_1", "prot_role",
                            "MLCCrossRelation"));

                } else {
                    // Only this row is skipped; the loop continues with the remaining protection
                    // entries.
                    log.error("Failed to get modules for search moid:" + searchAMoid + " and for:" + searchBMoid);
                }
            }

        }

        // After a full run, holds the relation results gathered for whichever role branch was
        // taken.
        return m;
    }

    /**
     * Adds an STM-1 port under the MMU3_B if the physical entity is described as one.
     */
    private void addSTM1PortForMMU3B(MOID parent, long id, MOIDList m) {

        // Reads the physical descriptor for this single entity; a null reply adds nothing.
        String entDescr = (String) snmpAdapter.getAttribute("entPhysicalDescr." + id, null);
        // A case-sensitive substring test: any descriptor containing "STM-1 Port" qualifies,
        // wherever it occurs in the text.
        if (entDescr != null && entDescr.indexOf("STM-1 Port") != -1) {
            // The id uses the "STM-1 Port" prefix, the same moc key that mocToClass maps to Port,
            // with the entity index, such as "STM-1 Port:1234".
            MOID stm1PortMoid = new MOID("com.ericsson.mlne.im.common.physical.Port", "STM-1 Port:" + id, parent
                    .getResourceId());
            // The port is attached under the MMU3_B parent and the addParentChild results are
            // appended to the caller's list.
            m.addAll(addParentChild(parent, stm1PortMoid));
        }
    }

}
