/*
 * Resolves the relations of physical module managed objects: the slot, sub-slot or far-end radio
 * terminal that holds a module, the sub-slots and ports it holds, and the logical terminals and
 * LTU155 protection objects tied to it. The constructor registers module class names through
 * registerPattern and fills the inherited mocToClass map, which turns a cached entity's MOC string
 * into the class name for a child MOID. getParent and getChildren read parent and child entries
 * from the shared entity cache and build MOIDs whose object id is the MOC, a colon and the
 * physical index. getRelatedMBeans reads SNMP tables through the adapter instead: the
 * xfEntPLMappingEntry index table for terminals, and the xfSDHApsInterfaceTable together with the
 * chassis type for protection. Slot, port, terminal and protection MOIDs built here carry
 * resource.getRID().
 */
package com.ericsson.mlcraft.common.discovery;

import com.ericsson.mlcraft.common.topology.MLNE_PhysInfo;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import java.util.Collection;
import java.util.List;

import no.dravivio.common.msg.SystemException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.query.QueryPath;

/**
 * RL Loader implementation for Module classes.
 */
public class ModuleLoader extends MLNE_RelationLoader implements MLCraftConstants
{
    /**
     * Terminal class names for near-end modules, indexed by terminal type.
     */
    static private final String[] MLC_TERM_TYPE_TO_CLASS_NEAR =
    {
            null                                                                                          , // 0
            null                                                                                          , // 1
            null                                                                                          , // 2
            "com.ericsson.mlne.im.app.rl.pdh.logical.terminal.xf_mle.RL_XF_MLE_Terminal"                  , // 3
            "com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal"             , // 4
            "com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal"             , // 5
            "com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal"             , // 6
            "com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminal"                          // 7
    };

    /**
     * Terminal class names for far-end modules, indexed by terminal type.
     */
    static private final String[] MLC_TERM_TYPE_TO_CLASS_FAR =
    {
            null                                                                                           , // 0
            null                                                                                           , // 1
            "com.ericsson.mlne.im.app.rl.pdh.logical.terminal.xf_mle.RL_XF_MLE_Terminal_Far_End"           , // 2
            "com.ericsson.mlne.im.app.rl.pdh.logical.terminal.xf_mle.RL_XF_MLE_Terminal_Far_End"           , // 3
            "com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal_Far_End"      , // 4
            "com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal_Far_End"      , // 5
            "com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal_Far_End"        // 6
    };

    /**
     * Creates the loader and registers its patterns.
     */
    public ModuleLoader()
    {
        // init is called only after super(), so it works on inherited state that the superclass
        // constructor has already set up. init is protected and overridable, so by Java dispatch a
        // subclass override would run here in its place.
        super();
        init();
    }

    /**
     * Init this layer
     */
    protected void init()
    {
        // Module
        registerPattern("com.ericsson.mlne.im.common.physical.Module", null);
        // Each registerPattern call passes a fully qualified module class name with a null second
        // argument. NPU, ETU, LTU, MMU, SMU, RAU, SFP, SAU, RPS and PT classes, including their
        // Far_End and ANSI variants, are all registered the same way.
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU1_B", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU3", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU3_B", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU3_C", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU3_D", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU_1001", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.CN_210_R2", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.CN_510_R2", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.CN_ML6651", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.CN_ML6366", null);
        
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU1_C", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU1_D", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU_1002", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU_1003", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.PNM_1001", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.CN_710", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.CN_810", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.CN_810_R2", null);
        registerPattern("com.ericsson.mlne.im.app.etu.physical.ETU1001",null);
        registerPattern("com.ericsson.mlne.im.app.etu.physical.ETU2", null);
        registerPattern("com.ericsson.mlne.im.app.etu.physical.ETU3", null);
        registerPattern("com.ericsson.mlne.im.app.etu.physical.ETU2_B", null);
        registerPattern("com.ericsson.mlne.im.app.etu.physical.LAN_CN_710", null);
        registerPattern("com.ericsson.mlne.im.app.ltu.physical.E1_CN_810", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2", null);
        registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_16x2", null);
        registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_16_1", null);
        registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_1001", null);
        registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_1002", null);
        registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_32_1", null);
        registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_B_32_1", null);
        registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_155_eo", null);
        registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_155e", null);
        registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU2_155", null);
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
        registerPattern("com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End" , null);
        registerPattern("com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC" , null);
        registerPattern("com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_XF_MLE" , null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_E_Far_End" , null);
        registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F_Far_End" , null);
        registerPattern("com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End" , null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU1_B_ANSI", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU2_ANSI", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU1_ANSI",null);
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
        registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_12xDS1" , null);
        registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_16xDS1", null);
        registerPattern("com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Far_End" , null);
        registerPattern("com.ericsson.mlne.im.common.physical.SFPo", null);
        registerPattern("com.ericsson.mlne.im.common.physical.SFPe", null);
        registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFPe_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFPo_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFP_Far_End", null);
        registerPattern("com.ericsson.mlne.im.common.physical.SFP_Unknown", null);
        registerPattern("com.ericsson.mlne.im.app.sau.physical.SAU3", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_K", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_K_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B", null);
        registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU4_A",null);
        registerPattern("com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_1002",null);
        registerPattern("com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_1001",null);
        registerPattern("com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.PNM_1001_SC",null);
        // Related to CN-MMU
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210",null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210_Far_End",null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510",null);

        registerPattern("com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_ML6651",null);
        registerPattern("com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_ML6366",null);      
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510_Far_End", null);
        // Near End CN-CS card
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS", null);
        // Far End CN-CS card
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS_Far_End", null);
        
        // Far End CN-CN card
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End", null);
        
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_710_Far_End", null);
        
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_810_Far_End", null);

        // End of CN-MMU        
        // Related to RPS
        registerPattern("com.ericsson.mlne.im.app.rps.physical.RPS", null);
        // end of RPS
        // Related to PT
        registerPattern("com.ericsson.mlne.im.app.attached.pt.physical.PT",null);
        // end of PT

        mocToClass.put("E1",       "com.ericsson.mlne.im.common.physical.Port"); 
        // Together with the E1 entry above, mocToClass maps the MOC string of a cached child
        // entity to the class name getChildren uses for its MOID. Most port kinds share the
        // generic Port class. STM1, User Input, User Output, the LTU 155 kinds and PT Radio
        // Channel get their own classes. Keys must be the exact MOC strings reported by the cache,
        // spaces and punctuation included.
        mocToClass.put("E2",       "com.ericsson.mlne.im.common.physical.Port"); 
        mocToClass.put("E3",       "com.ericsson.mlne.im.common.physical.Port"); 
        mocToClass.put("DS1",      "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("DS3",      "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("J1",       "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("MUX12",    "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("MUX23",    "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("RAU",      "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("TRX",      "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("MINI-LINK 6363", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("V.24",      "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("DIG",   "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("STM-1 Port",   "com.ericsson.mlne.im.common.physical.Port");
        // STM1 and "STM-1 Port" are separate keys, and only STM1 maps to STM1Port.
        mocToClass.put("STM1",   "com.ericsson.mlne.im.common.physical.STM1Port");
        mocToClass.put("OC-3",   "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("RF",   "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("User Input", "com.ericsson.mlne.im.common.physical.User_Input");
        mocToClass.put("User Output",  "com.ericsson.mlne.im.common.physical.User_Output");
        mocToClass.put("O&M",  "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("LAN",  "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("LAN-DCN",  "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("Bridge",  "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("AUX",  "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("TR",  "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("TR/LAN",  "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("TR/SITE-LAN",  "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("SYNC",  "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("TDM",  "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("LTU 155e/o", "com.ericsson.mlne.im.app.ltu.physical.LTU_155_eo");
        mocToClass.put("LTU 155e", "com.ericsson.mlne.im.app.ltu.physical.LTU_155e");
        mocToClass.put("LTU2 155", "com.ericsson.mlne.im.app.ltu.physical.LTU2_155");
        mocToClass.put("LTU B 155", "com.ericsson.mlne.im.app.ltu.physical.LTU_B_155");
        mocToClass.put("LTU 155 ANSI", "com.ericsson.mlne.im.app.ltu.physical.LTU_155_ANSI");
        // getChildren skips children whose MOC is PT Radio Channel before it consults this map, so
        // this entry is never reached from that method.
        mocToClass.put("PT Radio Channel", "com.ericsson.mlne.im.app.attached.pt.physical.PT");
    }

    /**
     * This method is used to get Parent MOID for the MBean passed as parameter
     * @param node MOID for which parent has to be found
     * @return MOID corresponding to parent MBean
     */
    @Override
    protected MOID getParent(final MOID node)
    {
        // The physical index is the part of the object id that chopString keeps at ':', parsed as
        // a long. A non-numeric result throws NumberFormatException, which is not caught here.
        final long nodeIdx = Long.parseLong(chopString(node.getObjectId().getId(), ':'));

        // RAU and SFP modules are tried first against their cached parent. When that parent
        // exists, they are placed under a SubSlot without the isSubSlotIdx check used below. When
        // the cache has no parent, they fall through to the general lookup.
        if (getManagementServer().isInstanceOf(node, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU") ||
            getManagementServer().isInstanceOf(node, "com.ericsson.mlne.im.common.physical.SFP"))
        {
            MLNE_PhysInfo phy = mltnEntityCache.getPhysParent(nodeIdx);
            
            if (phy != null)
            {
                // The object id is the parent's MOC, a colon and its index. Slot and sub-slot
                // MOIDs in this loader use the same moc:idx format.
                String slotObjId = phy.getMoc() + ':' + phy.getIdx(); 
                
                return new MOID("com.ericsson.mlne.im.common.physical.SubSlot", slotObjId, resource.getRID());
            }
        }
        
        // Any other node, or an RAU or SFP with no cached parent, reaches this point. The node's
        // own cache entry then decides between the far-end path and the local path.
        MLNE_PhysInfo nodePhy = mltnEntityCache.getPhysInfo(nodeIdx);
        
        // A far-end module's parent is the far-end radio terminal found through the PL mapping
        // table, not a slot. A node missing from the cache takes the else branch.
        if (nodePhy != null && StaticSnmpIdxHelper.instance().isFarEndPhysIdx(nodePhy.getIdx()))
        {
            // The rows are the mapping entries indexed under this physical index. Each row's index
            // column holds a dotted string that ends in the terminal index.
            final SnmpTable t = snmpAdapter.getIndexTable("xfEntPLMappingEntry", "" + nodePhy.getIdx(), null);
    
            // Get the corresponding Terminal
            
            for (int i = 0; i < t.getRowCount(); i++)
            {
                // A SystemException from the terminal type lookup or the query skips only that
                // row. If no row yields a terminal, the loop ends and the method returns null
                // without trying the slot path.
                try
                {
                    final String idx = (String)t.getValueAt(i, 0);
                    // The terminal index is the last dot-separated element of the row index, and
                    // the terminal id carries the terminal type, so for "5.12" of type 4 it is
                    // "TERMINAL4:12".
                    final String termIdx = idx.substring(idx.lastIndexOf('.') + 1);
                    final OID termOid = new OID("TERMINAL" + getTerminalType(termIdx, null) + ':' + termIdx);
                    final MOID searchMoid = new MOID("com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Far_End", termOid.getId(), resource.getRID());
                    // The search is for far-end terminal MBeans with that object id in this
                    // resource. The first match is returned and ends the scan.
                    final MOIDList mList = getManagementServer().queryMBeans(searchMoid);
                    
                    if (mList.size() > 0)
                    {
                        return mList.get(0);
                    }
                }
                catch (SystemException e)
                {
                    // Rows that cannot be resolved are skipped
                }
            }
        }
        else
        {
            // Local modules are children of their cached physical parent.
            MLNE_PhysInfo phy = mltnEntityCache.getPhysParent(nodeIdx);
            
            if (phy != null)
            {
                String slotObjId = phy.getMoc() + ':' + phy.getIdx(); 
                
                // A sub-slot index gives a SubSlot parent and any other index gives a Slot. Both
                // use the same moc:idx object id, so only the class differs.
                if(StaticSnmpIdxHelper.instance().isSubSlotIdx(phy.getIdx()))
                {
                    return new MOID("com.ericsson.mlne.im.common.physical.SubSlot", slotObjId, resource.getRID());
                }
                
                return new MOID("com.ericsson.mlne.im.common.physical.Slot", slotObjId, resource.getRID());
            }
        }
        
        // null means no parent was resolved. That happens when the node is missing from the cache,
        // when a far-end module has no matching terminal, or when a local module has no cached
        // parent.
        return null;
    }

    /**
     * Returns parent-child relations from the given module to its sub-slots
     * and ports, as found in the entity cache.
     * 
     * @param parent
     *            The module MBean to find children for.
     * @return A MOIDList with the parent-child relations.
     */
    @Override
    protected MOIDList getChildren(final MOID parent)
    {
        // Collects parent-child relations for every usable cached child. The list stays empty if
        // the cache returns no children.
        MOIDList m = new MOIDList();
        // The index is parsed the same way as in getParent.
        long parentIdx = Long.parseLong(chopString(parent.getObjectId().getId(), ':'));
        
        Collection<MLNE_PhysInfo> children = mltnEntityCache.getPhysChildren(parentIdx);
        
        // Each child ends in one of four outcomes: it is skipped, it gets a SubSlot relation, it
        // gets a port relation, or it is logged. Skipped and logged children add nothing, so one
        // bad entry does not stop the rest.
        for (MLNE_PhysInfo phy : children)
        {
            if (phy != null)
            {
                String moc = phy.getMoc();
                
                if (moc != null)
                {
                    // PT Radio Channel and SYNC children are left out entirely. They are neither
                    // related nor logged.
                    if (moc.equals("PT Radio Channel") || moc.equals("SYNC"))
                    {
                        continue;
                    }
                    
                    // Sub-slots are recognised by index, not by MOC. This check comes before the
                    // mocToClass lookup, so a sub-slot needs no map entry.
                    if (StaticSnmpIdxHelper.instance().isSubSlotIdx(phy.getIdx()))
                    {
                        MOID subSlotMoid = new MOID("com.ericsson.mlne.im.common.physical.SubSlot", phy.getMoc() + ':' + phy.getIdx(), resource.getRID());
                        
                        // The relations returned by addParentChild are appended to the result
                        // list.
                        m.addAll(addParentChild(parent, subSlotMoid));
                    }
                    else
                    {
                        // Any other child must have its MOC among the keys filled by init. For
                        // example, a child with MOC "LAN" and index 7 becomes a Port MOID with
                        // object id "LAN:7".
                        Object obj = mocToClass.get(phy.getMoc());

                        if(obj != null)
                        {
                            String className = mocToClass.get(phy.getMoc()).toString();
                            MOID portMoid = new MOID(className, phy.getMoc() + ':' + phy.getIdx(), resource.getRID());
                            
                            m.addAll(addParentChild(parent, portMoid));
                        }
                        else
                        {
                            // An unmapped MOC is logged and skipped rather than failing the whole
                            // call.
                            log.error("Got null class for moc (" + phy.getMoc() + ") with index:" + phy.getIdx());
                        }
                    }
                }
                else
                {
                    // A child with no MOC cannot be classified, so it is logged and skipped.
                    log.error("Got null pointer for moc with index:" + phy.getIdx());
                }
            }
            else
            {
                log.debug("ModuleLoader got null for MLNE_PhysInfo");
            }
                
    
        }
        
        return m;
    }
    
    /**
     * This method is used to identify a set of MBeans that are connected to a queryPath.
     * getRelatedMBeans will return the logical terminals and the protection modules
     * @param query The query path to the relation's mbean
     * @return MOIDList with the relations to the logical terminals or
     * protection objects respectively
     */
    @Override
    protected MOIDList getRelatedMBeans(final QueryPath query)
    {
        // The role of the second query path element decides the result. log_role yields terminal
        // relations, prot_role yields LTU155 protection relations, and any other role returns an
        // empty list.
        MOIDList m = new MOIDList();
        // The first path element is the module the relations start from. The query must have at
        // least two elements, since element 1 is read below.
        MOID from = (query.getQueryPathElements()[0]).getElementMOID();
        // The module index is the text after the last ':' of the object id; for "MMU2:123" it is
        // "123".
        String moduleIdx = from.getObjectId().getId().substring(from.getObjectId().getId().lastIndexOf(':') + 1);
        // Whether the module is near-end or far-end decides which terminal class table is used
        // below. parseLong throws on a non-numeric suffix.
        boolean isFarEndModule = StaticSnmpIdxHelper.instance().isFarEndPhysIdx(Long.parseLong(moduleIdx));
        
        String toRole = query.getQueryPathElements()[1].getRoleTo();
        if (toRole.equals("log_role")) {
            // This is the same PL mapping table getParent reads, indexed here by the module index.
            final SnmpTable t = snmpAdapter.getIndexTable("xfEntPLMappingEntry", moduleIdx, null);
            
            // An empty table is logged only for MMU and RAU modules. Other modules silently
            // produce no terminal relations.
            if (t.getRowCount() == 0)
            {
                if (getManagementServer().isInstanceOf(from, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU"))
                {
                    log.error("RowCount is 0 in getRelatedMBeans. From: " + from.toString() + "moduleidx: " + moduleIdx);
                }
                else if (getManagementServer().isInstanceOf(from, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU"))
                {
                    log.error("RowCount is 0 in getRelatedMBeans. From: " + from.toString() + "moduleidx: " + moduleIdx);
                }
            }
            
            for (int i = 0; i < t.getRowCount(); i++)
            {
                // A SystemException on a row skips that row only.
                try
                {
                    final String idx = (String)t.getValueAt(i, 0);
                    // As in getParent, the terminal index is the last dot-separated element of the
                    // row index.
                    final String terminalIdx = idx.substring(idx.lastIndexOf('.') + 1);
                    String className = null;
                    // A null terminal type leaves className null, so the row adds nothing.
                    Integer termType = getTerminalType(terminalIdx, null);
                    
                    if (termType != null)
                    {
                        // The terminal type indexes straight into the near or far table. Near-end
                        // classes exist for types 3 to 7 and far-end classes for types 2 to 6; a
                        // null entry adds no relation. For a near-end module, row "5.12" with type
                        // 4 picks RL_XF_MLNE_Terminal.
                        className = isFarEndModule ? MLC_TERM_TYPE_TO_CLASS_FAR[termType.intValue()] : MLC_TERM_TYPE_TO_CLASS_NEAR[termType.intValue()];   
                    }
                    
                    if (className != null)
                    {
                        // The object id uses the same TERMINAL<type>:<index> format that getParent
                        // searches on, so both methods identify a terminal the same way.
                        MOID terminalMoid = new MOID(className, "TERMINAL" + Integer.toString(termType.intValue()) + ':' + terminalIdx, resource.getRID());
                        
                        // The module takes phys_role and the terminal takes log_role in an
                        // MLCCrossRelation.
                        m.addAll(addRelation(from, terminalMoid, "phys_role", "log_role", "MLCCrossRelation"));
                    }
                }
                catch (SystemException e)
                {
                    // Rows that cannot be resolved are skipped
                }
            }
        }
        else if (toRole.equals("prot_role")) {
			// Each row of the APS interface table names the two physical units of one protected
			// pair, read from these two columns in this order.
			final String[] protLtu155Cols = { "xfSDHApsInterfaceUnprotectedInterface1",
												"xfSDHApsInterfaceUnprotectedInterface2" };
			SnmpTable protLtu155Table = snmpAdapter.getTable("xfSDHApsInterfaceTable", protLtu155Cols, -1, null);

			// mspIndexs stays null only when the table is empty. In that case the loop below runs
			// zero times, so the null is never read.
			List<Object> mspIndexs = null;
			if (protLtu155Table.getRowCount() > 0)
				mspIndexs = protLtu155Table.getIndexTable().getColumn(0);

            // A Chassis MOID with null object id and resource id is the query. The first result is
            // taken as the chassis, whose Type is needed to turn a slot number into a module
            // index.
            MOID searchMoid = new MOID("com.ericsson.mlne.im.barebone.chassis.Chassis", null, null);
			MOIDList mList = getManagementServer().queryMBeans(searchMoid);
			// With no chassis, no module index can be computed, so an empty list is returned.
			if (mList.size() < 1) {
				log.error("Failed to get the one and only chassis.");
				return m;
			}
			
			final MOID chassisMoid = mList.get(0);
            AxxEnum chassisType = null;
			// A failed attribute read is logged and then handled like a missing type.
			try {
				chassisType = (AxxEnum) getManagementServer().getAttribute(chassisMoid,	"Type");
			} catch (MBeanException e) {
				log.error("getRelatedMBeans() got MBeanException.", e);
			}
			// Without a chassis type, no protection relations are built.
			if (chassisType == null) {
				log.error("Failed to get chassis type.");
				return m;
			}
			final ManagementServer mgtServer = getManagementServer();
			// For each entry there will be a LTU155_Protection object
			for (int i = 0; i < protLtu155Table.getRowCount(); i++) {
				// The row's index string is parsed as the protection number; index "1" gives
				// object id "LTU155_Protection:1". A non-numeric index throws
				// NumberFormatException, which is not caught.
				int idx = Integer.parseInt((String) mspIndexs.get(i));
				MOID protLtu155Moid = new MOID(
						"com.ericsson.mlne.im.app.ltu.misc.LTU155_Protection", "LTU155_Protection:" + idx, resource.getRID());

				// For each entry, there will be two units
				long iA = ((Integer) protLtu155Table.getValueAt(i, 0)).longValue();
				// Both column values are cast from Integer, so the table must deliver them as
				// Integer objects or a ClassCastException follows.
				long iB = ((Integer) protLtu155Table.getValueAt(i, 1)).longValue();

				// Each unit's physical index is reduced to its slot number. The slot plus the
				// chassis type then gives the module index used in the search.
				long slotA = StaticSnmpIdxHelper.instance().getSlotNo(iA);
				long slotB = StaticSnmpIdxHelper.instance().getSlotNo(iB);

				// The object id is "*:" followed by the module index, so the MOC part is given as
				// "*" and only the index is fixed.
				MOID searchAMoid = new MOID("com.ericsson.mlne.im.common.physical.Module", "*:" + StaticSnmpIdxHelper
								.instance().getModuleIdx(slotA, chassisType),
								resource.getRID());
				MOID searchBMoid = new MOID("com.ericsson.mlne.im.common.physical.Module", "*:" + StaticSnmpIdxHelper
								.instance().getModuleIdx(slotB, chassisType),
								resource.getRID());

				// The two search results are merged, with B's matches appended after A's.
				MOIDList mListSearchModule = mgtServer.queryMBeans(searchAMoid);
				mListSearchModule.addAll(mgtServer.queryMBeans(searchBMoid));
				// Relations are added only when exactly two MBeans come back and both are Modules.
				// Zero, one or more than two matches log an error and skip this row without
				// affecting the others.
				if (mListSearchModule.size() == 2
						&& mgtServer.isInstanceOf(mListSearchModule.get(0), "com.ericsson.mlne.im.common.physical.Module")
						&& mgtServer.isInstanceOf(mListSearchModule.get(1), "com.ericsson.mlne.im.common.physical.Module")) {
					// Each module is linked to the protection object with phys_role_1 on the
					// module side and prot_role on the protection side. The same role name is used
					// for both modules.
					m.addAll(addRelation(mListSearchModule.get(0),
							protLtu155Moid, "phys_role_1", "prot_role", "MLCCrossRelation"));
					m.addAll(addRelation(mListSearchModule.get(1),
							protLtu155Moid, "phys_role_1", "prot_role", "MLCCrossRelation"));
				} else {
					log.error("Failed to get modules for search moid:" + searchAMoid
							+ " and for:" + searchBMoid);
				}

			}
			
		}
        // Returns the relations collected; an unrecognised role leaves the list empty.
        return m;
    }
}
