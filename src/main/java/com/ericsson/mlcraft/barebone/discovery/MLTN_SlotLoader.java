/*
 * Maps the module names read from a MINI-LINK TN node to model class names, and finds the parent
 * and child of each slot. The constructor fills two rule tables, nearEndMocLut and farEndMocLut,
 * so they are ready before getParent or getChildren are called. getParent takes the numeric index
 * from a node's id and looks up its physical parent in mltnEntityCache. It then queries the
 * management server for the matching Chassis bean. getChildren turns a slot's Number attribute
 * into a module index and reads the module's status over SNMP. For a status of 1, 2 or 3 it
 * resolves the module's class from the cached name and links it under the slot.
 */
package com.ericsson.mlcraft.barebone.discovery;

import com.ericsson.mlcraft.common.topology.MLNE_PhysInfo;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import java.util.regex.Pattern;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OID;

/**
 * The {@link SlotLoader} implementation in MINI-LINK TN for loading {@link com.ericsson.mlne.im.common.physical.Slot} instances.
 */
public class MLTN_SlotLoader extends SlotLoader {
    /**
     * Name of the slot attribute holding the slot number.
     */
    private static final String SLOT_NUMBER = "Number";
    /**
     * Default constructor.
     */
    public MLTN_SlotLoader() {
        // The tables are filled here, once for each instance, so every lookup made later through
        // this loader sees the full set of rules.
        init();
    }

    /**
     * Registers the Slot class with a null second argument. It then adds literal or pattern rules
     * that pair a module name with the fully qualified class that models it. Literal keys are
     * whole strings, so spacing and suffixes count.
     */
    protected void init() {
        //fully qualified name of the Slot class
        registerPattern("com.ericsson.mlne.im.common.physical.Slot", null);
        // ----------------------------------- Barebone
        // Fan
        nearEndMocLut.addRule("FAU2", "com.ericsson.mlne.im.barebone.fan.FAU2");
        // Power
        nearEndMocLut.addRule("PFU1", "com.ericsson.mlne.im.barebone.power.PFU1");
        nearEndMocLut.addRule("PFU2", "com.ericsson.mlne.im.barebone.power.PFU2");
        nearEndMocLut.addRule("PFU3", "com.ericsson.mlne.im.barebone.power.PFU3");
        // "PFU3 B" is its own literal key and gets a different class from "PFU3"; adding a suffix
        // to a name needs a separate rule.
        nearEndMocLut.addRule("PFU3 B", "com.ericsson.mlne.im.barebone.power.PFU3_B");
        // NPU
        nearEndMocLut.addRule("NPU1 B", "com.ericsson.mlne.im.barebone.npu.NPU1_B");
        nearEndMocLut.addRule("NPU2", "com.ericsson.mlne.im.barebone.npu.NPU2");
        nearEndMocLut.addRule("NPU 8x2", "com.ericsson.mlne.im.barebone.npu.NPU_8x2");
        nearEndMocLut.addRule("NPU3", "com.ericsson.mlne.im.barebone.npu.NPU3");
        nearEndMocLut.addRule("NPU3 B", "com.ericsson.mlne.im.barebone.npu.NPU3_B");
        nearEndMocLut.addRule("NPU3 C", "com.ericsson.mlne.im.barebone.npu.NPU3_C");
        nearEndMocLut.addRule("NPU3 D", "com.ericsson.mlne.im.barebone.npu.NPU3_D");
        nearEndMocLut.addRule("NPU1 C", "com.ericsson.mlne.im.barebone.npu.NPU1_C");
        nearEndMocLut.addRule("NPU1 D", "com.ericsson.mlne.im.barebone.npu.NPU1_D");
        // Several keys can point to one class: "ATU NPU" resolves to the same NPU2 class as the
        // "NPU2" key above.
        nearEndMocLut.addRule("ATU NPU", "com.ericsson.mlne.im.barebone.npu.NPU2");

        // ----------------------------------- LAN
        // ETU
        nearEndMocLut.addRule("ETU2", "com.ericsson.mlne.im.app.etu.physical.ETU2");
        nearEndMocLut.addRule("ETU3", "com.ericsson.mlne.im.app.etu.physical.ETU3");
        nearEndMocLut.addRule("ETU2 B", "com.ericsson.mlne.im.app.etu.physical.ETU2_B");
        // LAN
        nearEndMocLut.addRule("LAN CN 710", "com.ericsson.mlne.im.app.etu.physical.LAN_CN_710");

        // ----------------------------------- MLE
        // LTU
        nearEndMocLut.addRule("LTU 16x2", "com.ericsson.mlne.im.app.ltu.physical.LTU_16x2");
        nearEndMocLut.addRule("LTU 16/1", "com.ericsson.mlne.im.app.ltu.physical.LTU_16_1");
        nearEndMocLut.addRule("LTU 32/1", "com.ericsson.mlne.im.app.ltu.physical.LTU_32_1");
        nearEndMocLut.addRule("LTU B 32/1", "com.ericsson.mlne.im.app.ltu.physical.LTU_B_32_1");
        nearEndMocLut.addRule("LTU 155e/o", "com.ericsson.mlne.im.app.ltu.physical.LTU_155_eo");
        nearEndMocLut.addRule("LTU2 155", "com.ericsson.mlne.im.app.ltu.physical.LTU2_155");
        nearEndMocLut.addRule("LTU 155e", "com.ericsson.mlne.im.app.ltu.physical.LTU_155e");
        // LTU3
        nearEndMocLut.addRule("LTU 12x2", "com.ericsson.mlne.im.app.ltu.physical.LTU_12x2");
        nearEndMocLut.addRule("LTU3 12/1", "com.ericsson.mlne.im.app.ltu.physical.LTU3_12_1");
        nearEndMocLut.addRule("LTU 3/3", "com.ericsson.mlne.im.app.ltu.physical.LTU_3_3");
        nearEndMocLut.addRule("LTU B 155", "com.ericsson.mlne.im.app.ltu.physical.LTU_B_155");
        // SMU
        nearEndMocLut.addRule("SMU2", "com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle.SMU2");
        // AAU
        nearEndMocLut.addRule("AAU", "com.ericsson.mlne.im.app.aau.physical.AAU");
        // SAU
        nearEndMocLut.addRule("SAU3", "com.ericsson.mlne.im.app.sau.physical.SAU3");
        // SXU
        nearEndMocLut.addRule("SXU3", "com.ericsson.mlne.im.app.sxu.physical.SXU3");
        // Both spellings, "SXU3B" and "SXU3 B", map to SXU3_B, so a module reported either way
        // gets the same class.
        nearEndMocLut.addRule("SXU3B", "com.ericsson.mlne.im.app.sxu.physical.SXU3_B");
        nearEndMocLut.addRule("SXU3 B", "com.ericsson.mlne.im.app.sxu.physical.SXU3_B");
        // MMU
        // MMU2 modules
        nearEndMocLut.addRule("MMU2 4", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2");
        // Each MMU2 capacity variant ("MMU2 4", "4-8", "4-16", "4-34") resolves to the single MMU2
        // class in the xf_mle package.
        nearEndMocLut.addRule("MMU2 4-8", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2");
        nearEndMocLut.addRule("MMU2 4-16", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2");
        nearEndMocLut.addRule("MMU2 4-34", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2");

        // The B, C, CS, D, H and K variants use classes in the xf_mlne package, unlike plain MMU2,
        // which uses xf_mle.
        nearEndMocLut.addRule("MMU2 B", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B");
        nearEndMocLut.addRule("MMU2 B 4", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B");
        nearEndMocLut.addRule("MMU2 B 4-8", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B");
        nearEndMocLut.addRule("MMU2 B 4-16", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B");
        nearEndMocLut.addRule("MMU2 B 4-34", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B");

        nearEndMocLut.addRule("MMU2 C", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C");
        nearEndMocLut.addRule("MMU2 C 4-16", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C");
        nearEndMocLut.addRule("MMU2 C 4-34", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C");
        nearEndMocLut.addRule("MMU2 C 4-64", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C");
        nearEndMocLut.addRule("MMU2 CS", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS");
        nearEndMocLut.addRule("MMU2 CS 4/1", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS");

        nearEndMocLut.addRule("MMU2 D", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D");

        // E 155 and F 155, and MMU3 B below, resolve to classes in an sdh package; the other MMU
        // keys here use pdh packages.
        nearEndMocLut.addRule("MMU2 E 155", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_E");
        nearEndMocLut.addRule("MMU2 F 155", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F");
        nearEndMocLut.addRule("MMU2 H", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H");
        nearEndMocLut.addRule("MMU2 K", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_K");

        // MMU3
        nearEndMocLut.addRule("MMU3 A", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A");
        nearEndMocLut.addRule("MMU3 B", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B");

        // ATU
        nearEndMocLut.addRule("ATU MMU2", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2");
        nearEndMocLut.addRule("ATU MMU2 B", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B");

        // RPS
        nearEndMocLut.addRule("RPS", "com.ericsson.mlne.im.app.rps.physical.RPS");

        // ANSI support
        nearEndMocLut.addRule("NPU1 BA", "com.ericsson.mlne.im.barebone.npu.NPU1_B_ANSI");
        nearEndMocLut.addRule("NPU2 A", "com.ericsson.mlne.im.barebone.npu.NPU2_ANSI");
        nearEndMocLut.addRule("NPU1 ANSI", "com.ericsson.mlne.im.barebone.npu.NPU1_ANSI");
        nearEndMocLut.addRule("ETU2 A", "com.ericsson.mlne.im.app.etu.physical.ETU2_ANSI");
        // Three DS1 capacity names all resolve to the one MMU2_ANSI class.
        nearEndMocLut.addRule("MMU2 4xDS1", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_ANSI");
        nearEndMocLut.addRule("MMU2 4-16xDS1", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_ANSI");
        nearEndMocLut.addRule("MMU2 8-16xDS1", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_ANSI");

        nearEndMocLut.addRule("MMU2 BA", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_ANSI");
        nearEndMocLut.addRule("MMU2 CA", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_ANSI");
        nearEndMocLut.addRule("MMU2 DA", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_ANSI");
        nearEndMocLut.addRule("SMU2 ANSI", "com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle.SMU2_ANSI");
        // "SMU 16xDS1" resolves to a class in the smu.mle package, while both SMU2 keys use
        // smu.xf_mle.
        nearEndMocLut.addRule("SMU 16xDS1", "com.ericsson.mlne.im.app.rl.pdh.physical.smu.mle.SMU_16xDS1");
        nearEndMocLut.addRule("LTU 12xDS1", "com.ericsson.mlne.im.app.ltu.physical.LTU_12xDS1");
        nearEndMocLut.addRule("LTU 16xDS1", "com.ericsson.mlne.im.app.ltu.physical.LTU_16xDS1");
        nearEndMocLut.addRule("LTU 155 ANSI", "com.ericsson.mlne.im.app.ltu.physical.LTU_155_ANSI");

        // --------------------------------------------------
        // Far-end MOC LUT
        // --------------------------------------------------
        farEndMocLut.addRule(Pattern.compile("RAU.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End");
        farEndMocLut.addRule(Pattern.compile("TRX.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End");
        farEndMocLut.addRule(Pattern.compile("MINI-LINK 6363.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End");
        // The plain literal "MMU" resolves to MMU2_X_Far_End. Longer names such as "MMU2 B" have
        // literal rules of their own below.
        farEndMocLut.addRule("MMU", "com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Far_End");

        // MMU2 modules
        farEndMocLut.addRule("MMU2 4", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_Far_End");
        farEndMocLut.addRule("MMU2 4-8", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_Far_End");
        farEndMocLut.addRule("MMU2 4-16", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_Far_End");
        farEndMocLut.addRule("MMU2 4-34", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_Far_End");

        farEndMocLut.addRule("MMU2 B", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_Far_End");
        farEndMocLut.addRule("MMU2 B 4", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_Far_End");
        farEndMocLut.addRule("MMU2 B 4-8", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_Far_End");
        farEndMocLut.addRule("MMU2 B 4-16", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_Far_End");
        farEndMocLut.addRule("MMU2 B 4-34", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_Far_End");

        farEndMocLut.addRule("MMU2 C", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_Far_End");
        farEndMocLut.addRule("MMU2 CS", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS_Far_End");

        // The names "CN 500", "CN 210" and "CN 510" all resolve to the one MMU2_CN_Far_End class.
        farEndMocLut.addRule("CN 500", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End");
        farEndMocLut.addRule("CN 210", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End");
        farEndMocLut.addRule("CN 510", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End");

        farEndMocLut.addRule("MMU CN 710", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_710_Far_End");
        farEndMocLut.addRule("MMU CN 810", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_810_Far_End");
        farEndMocLut.addRule("MMU CN 210", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210_Far_End");
        farEndMocLut.addRule("MMU CN 510", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510_Far_End");
        // "CN 210 R2 MMU" and "CN 510 R2 MMU" reuse the classes mapped to "MMU CN 210" and "MMU CN
        // 510".
        farEndMocLut.addRule("CN 210 R2 MMU", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210_Far_End");
        farEndMocLut.addRule("CN 510 R2 MMU", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510_Far_End");

        farEndMocLut.addRule("MMU2 C 4-16", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_Far_End");
        farEndMocLut.addRule("MMU2 C 4-34", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_Far_End");
        farEndMocLut.addRule("MMU2 C 4-64", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_Far_End");

        farEndMocLut.addRule("MMU2 D", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_Far_End");

        farEndMocLut.addRule("MMU2 E 155", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_E_Far_End");
        farEndMocLut.addRule("MMU2 F 155", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F_Far_End");
        farEndMocLut.addRule("MMU2 H", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H_Far_End");
        farEndMocLut.addRule("MMU2 K", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_K_Far_End");

        // MMU3
        farEndMocLut.addRule("MMU3 A", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A_Far_End");
        farEndMocLut.addRule("MMU3 B", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B_Far_End");

        farEndMocLut.addRule("ATU MMU2", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_Far_End");
        farEndMocLut.addRule("ATU MMU2 B", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_Far_End");

        farEndMocLut.addRule("PT2020", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_PT2020_Far_End");

        // On the far end the ANSI MMU2 has the single key "MMU2 ANSI", not the DS1 capacity names
        // used on the near end.
        farEndMocLut.addRule("MMU2 ANSI", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_ANSI_Far_End");
        farEndMocLut.addRule("MMU2 BA", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_ANSI_Far_End");
        farEndMocLut.addRule("MMU2 CA", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_ANSI_Far_End");
        // "MMU2 DA" maps to the D ANSI far-end class, as near-end "MMU2 DA" maps to the D
        // ANSI class.
        farEndMocLut.addRule("MMU2 DA", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_ANSI_Far_End");

        // Unsupported
        nearEndMocLut.addRule("Unsupported", "com.ericsson.mlne.im.common.physical.Unsupported");
    }

    /**
     * Returns the Chassis bean that holds the given node, or null when either the cache or the
     * management server has no match.
     */
    protected MOID getParent(MOID node) {
        OID oid = node.getObjectId();
        // The id must have the form "name:index". The text after the first colon is parsed as a
        // long; "FAU2:17" gives 17. If there is no colon, indexOf returns -1 and the whole id is
        // parsed, which throws NumberFormatException unless the id is all digits.
        long idx = Long.parseLong(oid.getId().substring(oid.getId().indexOf(":") + 1));
        // Gives null when the cache knows no physical parent for this index. The method then skips
        // the query and returns null.
        MLNE_PhysInfo phy = mltnEntityCache.getPhysParent(idx);
        if (phy != null) {
            // The search key uses the parent's name and index in the same "name:index" form,
            // together with this loader's resource id, so only a chassis of this resource is
            // matched.
            MOID searchMoid = new MOID("com.ericsson.mlne.im.barebone.chassis.Chassis", phy.getMoc() + ":" + phy.getIdx(),
                    resource.getRID());
            // The query can return several beans; the first one is taken, and an empty list falls
            // through to null.
            MOIDList mList = getManagementServer().queryMBeans(searchMoid);
            if (mList.size() > 0) {
                return mList.get(0);
            }
        }
        return null;
    }

    /**
     * A slot holds at most one module, so the list that comes back has either nothing in it or
     * whatever addParentChild returns for the one module.
     */
    protected MOIDList getChildren(MOID parent) {
        MOIDList m = new MOIDList();
        // Precondition: the slot has a Long Number attribute. If it is null, the call to intValue
        // below throws.
        Long slotNo = (Long) getAttribute(parent, SLOT_NUMBER);
        AxxEnum chassisType = getChassisType();
        // The module index depends on both the slot number and the chassis type, so one slot
        // number can map to different indexes on different chassis.
        long moduleIdx = StaticSnmpIdxHelper.instance().getModuleIdx(slotNo.intValue(), chassisType);
        // The SNMP attribute name is the status column followed by the module index; an index of 5
        // reads "xfModuleOperStatus.5".
        Integer operStatus = (Integer) snmpAdapter.getAttribute("xfModuleOperStatus." + moduleIdx, null);
        MLNE_PhysInfo phy = null;
        // Only status values 1, 2 and 3 lead to a cache lookup. Any other value, or a null result,
        // leaves phy null and the slot without a child.
        if (operStatus != null && (operStatus == 1 || operStatus == 3 || operStatus == 2)) {
            phy = mltnEntityCache.getPhysInfo(moduleIdx);
        }
        if (phy != null) {
            String moduleMoc = phy.getMoc();
            // The OID is built as "name:index", the same form getParent parses, so calling
            // getParent on this module gets moduleIdx back.
            OID oid = new OID(moduleMoc + ':' + moduleIdx);
            // The class comes from the name held in the OID. A null result means no rule matched,
            // and no child is added.
            String className = findClass(null, oid);
            if (className != null) {
                MOID moduleMoid = new MOID(className, oid.getId(), resource.getRID());
                // Links the new module under the slot and adds whatever addParentChild returns to
                // the result.
                m.addAll(addParentChild(parent, moduleMoid));
            }
        }

        // Gives an empty list when the slot is empty or the module's name has no rule.
        return m;
    }
}
