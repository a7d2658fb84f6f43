/*
 * Packs and unpacks numeric static indexes for physical entities and for interfaces, each a set of
 * bit fields placed by the shift and width constants below. The create methods add shifted fields
 * together. The is and get methods first pick a layout from numeric ranges or prefix bits, then
 * shift and mask an index back into its prefix, slot, port or type. One shared object is built
 * lazily by instance(), and that first call also fills two static name-to-index tables for
 * channel-group interfaces, which getChannelGroupIf reads. isSXU combines the decoded slot with a
 * search of the managed-object tree.
 */
package com.ericsson.mlcraft.common.util;

import com.ericsson.mlcraft.IMC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * All state is static; the private constructor means objects only come from instance(), whose
 * first call also fills the channel-group tables.
 */
public class StaticSnmpIdxHelper implements IMC {

    private static StaticSnmpIdxHelper theOne;

    private StaticSnmpIdxHelper()
    {
    }

    /**
     * Bonding interface indexes keyed by names such as "RLT 1/5/1" (prefix 0x7F) or "FRLT 1/5/1"
     * (prefix 0x7E), plus paired-slot aliases; filled once by initChannelGroupIfTables.
     */
    private static Map<String, Integer> rltBondingIf = new HashMap<String, Integer>();
    /**
     * RLP counterpart of rltBondingIf, with the same keys and type 4 in place of type 3.
     */
    private static Map<String, Integer> rltRlpIf = new HashMap<String, Integer>();
    /**
     * Returned as is by getChassisIdx; unlike the other indexes it is not built from bit fields.
     */
    private static long CHASSIS_IDX = 0x01;
    /**
     * Compared with the descriptor byte at bit 13 by isSiteLanIfIdx.
     */
    public static final long SITE_LAN_INTERFACE_STATIC_IDX_TYPE = 0xFA;
    /**
     * Equals 0x1E << 26, the lowest SXU-layout interface index; together with IF_IDX_MAX it bounds
     * isIfIdx, a range holding both the SXU layout and standard prefixes 0x7C to 0x7F.
     */
    private static final long SXU_IF_IDX_MIN = 0x78000000l;
    private static final long IF_IDX_MAX = 0x7FFFFFFF;

    /**
     * The lower bound is far-end-3 prefix 4 shifted to bit 28; the upper bound overlaps the SXU
     * interface range from 0x78000000, which is why the decoders test interface layouts before
     * this one.
     */
    private static final long ENT_PHY_IDX_MIN = 0x40000000;
    private static final long ENT_PHY_IDX_MAX = 0x7BFFFFFF;

    /**
     * Chassis variants compared with equals in getFauIdx and getPhysClass; only the numeric code
     * differs between them.
     */
    private static final AxxEnum CHASSIS_AMM6p = new AxxEnum(3, "CHASSIS");
    private static final AxxEnum CHASSIS_AMM6pb = new AxxEnum(4, "CHASSIS");
    private static final AxxEnum CHASSIS_AMM6pc = new AxxEnum(15, "CHASSIS");
    private static final AxxEnum CHASSIS_AMM6pd = new AxxEnum(16, "CHASSIS");
    private static final AxxEnum CHASSIS_AMM20p = new AxxEnum(2, "CHASSIS");
    private static final AxxEnum CHASSIS_AMM20p_B = new AxxEnum(18, "CHASSIS");
    private static final AxxEnum CHASSIS_AMM_6691 = new AxxEnum(25, "CHASSIS");
    private static final AxxEnum CHASSIS_AMM_6692 = new AxxEnum(26, "CHASSIS");
    private static final AxxEnum CHASSIS_AMM_6693 = new AxxEnum(28, "CHASSIS");
    private static final AxxEnum CHASSIS_AMM_6654 = new AxxEnum(34, "CHASSIS");

    /**
     * Slots per chassis that getPhysClass classifies, the FAU slot as fan and the PFU slots as
     * power supply.
     */
    private static final int CHASSIS_AMM6p_FAU_SLOT = 1;
    private static final int CHASSIS_AMM6p_PFU_SLOT = 0;
    private static final int CHASSIS_AMM6pb_PFU_SLOT1 = 0;
    private static final int CHASSIS_AMM6pb_PFU_SLOT2 = 1;
    private static final int CHASSIS_AMM6pc_PFU_SLOT1 = 0;
    private static final int CHASSIS_AMM6pc_PFU_SLOT2 = 1;
    private static final int CHASSIS_AMM6pd_PFU_SLOT1 = 0;
    private static final int CHASSIS_AMM6pd_PFU_SLOT2 = 1;
    private static final int CHASSIS_AMM20p_PFU_SLOT1 = 0;
    private static final int CHASSIS_AMM20p_PFU_SLOT2 = 1;
    private static final int CHASSIS_AMM20p_B_PFU_SLOT1 = 0;
    private static final int CHASSIS_AMM20p_B_PFU_SLOT2 = 1;
    private static final int CHASSIS_AMM_6691_PFU_SLOT = 2;
    private static final int CHASSIS_AMM_6692_PFU_SLOT1 = 4;
    private static final int CHASSIS_AMM_6692_PFU_SLOT2 = 3;
    private static final int CHASSIS_AMM_6693_PFU_SLOT = 3;

    /**
     * Channel-group types paired with application 8 (RL4) when the channel-group tables are
     * filled.
     */
    public static final long STATIC_INDEX_IF_TYPE_RL4_BONDING_IF = 3;
    public static final long STATIC_INDEX_IF_TYPE_RL4_RLP_IF = 4;
    public static final long STATIC_INDEX_IF_APPL_RL4 = 8;

    /**
     * Physical layout as low bit/width per field: prefix 28/4, class 23/5, rack 18/5, slot 12/6,
     * sub-slot 8/4, port 0/8; an all-ones field value marks that field not applicable.
     */
    public static final int STATIC_INDEX_ENT_PHY_PREFIX_LSB = 28;
    public static final int STATIC_INDEX_ENT_PHY_PREFIX_BITS = 4;
    public static final long STATIC_INDEX_ENT_PHY_PREFIX_NEAR_END = 7;
    public static final long STATIC_INDEX_ENT_PHY_PREFIX_FAR_END1 = 6;
    public static final long STATIC_INDEX_ENT_PHY_PREFIX_FAR_END2 = 5;
    public static final long STATIC_INDEX_ENT_PHY_PREFIX_FAR_END3 = 4;

    public static final int STATIC_INDEX_ENT_PHY_CLASS_LSB = 23;
    public static final int STATIC_INDEX_ENT_PHY_CLASS_BITS = 5;
    public static final long STATIC_INDEX_ENT_PHY_CLASS_OTHER = 1;
    public static final long STATIC_INDEX_ENT_PHY_CLASS_UNKNOWN = 2;
    public static final long STATIC_INDEX_ENT_PHY_CLASS_CHASSIS = 3;
    public static final long STATIC_INDEX_ENT_PHY_CLASS_BACKPLANE = 4;
    public static final long STATIC_INDEX_ENT_PHY_CLASS_CONTAINER = 5;
    public static final long STATIC_INDEX_ENT_PHY_CLASS_POWER_SUPPLY = 6;
    public static final long STATIC_INDEX_ENT_PHY_CLASS_FAN = 7;
    public static final long STATIC_INDEX_ENT_PHY_CLASS_SENSOR = 8;
    public static final long STATIC_INDEX_ENT_PHY_CLASS_MODULE = 9;
    public static final long STATIC_INDEX_ENT_PHY_CLASS_PORT = 10;
    public static final long STATIC_INDEX_ENT_PHY_CLASS_STACK = 11;

    public static final int STATIC_INDEX_ENT_PHY_RACK_LSB = 18;
    public static final int STATIC_INDEX_ENT_PHY_RACK_BITS = 5;

    public static final int STATIC_INDEX_ENT_PHY_SLOT_LSB = 12;
    public static final int STATIC_INDEX_ENT_PHY_SLOT_BITS = 6;
    public static final long STATIC_INDEX_ENT_PHY_SLOT_NOT_APPLICABLE = 0x3F;

    public static final int STATIC_INDEX_ENT_PHY_SUB_SLOT_LSB = 8;
    public static final int STATIC_INDEX_ENT_PHY_SUB_SLOT_BITS = 4;
    public static final long STATIC_INDEX_ENT_PHY_SUB_SLOT_NOT_APPLICABLE = 0x0F;

    public static final int STATIC_INDEX_ENT_PHY_PORT_LSB = 0;
    public static final int STATIC_INDEX_ENT_PHY_PORT_BITS = 8;
    public static final long STATIC_INDEX_ENT_PHY_PORT_NOT_APPLICABLE = 0xFF;

    /**
     * Standard interface layout: prefix 24/8, rack 21/3, application 17/4, type 13, slot 7/5,
     * offset 0/7; near end is 0x7F, far ends 0x7E down to 0x7C.
     */
    public static final int STATIC_INDEX_IF_PREFIX_LSB = 24;
    public static final int STATIC_INDEX_IF_PREFIX_BITS = 8;
    public static final long STATIC_INDEX_IF_PREFIX_NEAR_END = 0x7F;
    public static final long STATIC_INDEX_IF_PREFIX_FAR_END1 = 0x7E;
    public static final long STATIC_INDEX_IF_PREFIX_FAR_END2 = 0x7D;
    public static final long STATIC_INDEX_IF_PREFIX_FAR_END3 = 0x7C;

    /**
     * The descriptor byte starts where the type field does and equals application << 4 plus type,
     * e.g. 0x83 is application 8 with type 3.
     */
    public static final int STATIC_INDEX_IF_DESCR_LSB = 13;

    public static final int STATIC_INDEX_IF_RACK_LSB = 21;
    public static final int STATIC_INDEX_IF_RACK_BITS = 3;
    public static final long STATIC_INDEX_IF_RACK_DEFAULT = 0x07;

    /**
     * TDM, BONDING, RLP and RL4 share application 8 and are told apart only by the type field.
     */
    public static final int STATIC_INDEX_IF_APPL_LSB = 17;
    public static final int STATIC_INDEX_IF_APPL_BITS = 4;
    public static final long STATIC_INDEX_IF_APPL_BN = 0x0F;
    public static final long STATIC_INDEX_IF_APPL_BN_FUTURE = 0x0E;
    public static final long STATIC_INDEX_IF_APPL_STM1 = 0x0D;
    public static final long STATIC_INDEX_IF_APPL_MCR = 0x0C;
    public static final long STATIC_INDEX_IF_APPL_EB = 0x0B;
    public static final long STATIC_INDEX_IF_APPL_RL = 0x0A;
    public static final long STATIC_INDEX_IF_APPL_AAU = 0x09;
    public static final long STATIC_INDEX_IF_APPL_TDM = 0x08;
    public static final long STATIC_INDEX_IF_APPL_BONDING = 0x08;
    public static final long STATIC_INDEX_IF_APPL_RLP = 0x08;
    public static final long STATIC_INDEX_IF_RL_RAU = 0xA1;

    /**
     * Read with the declared 8-bit width, this field spans bits 13 to 20 and so also takes in the
     * application bits, yielding the whole descriptor byte.
     */
    public static final int STATIC_INDEX_IF_TYPE_LSB = 13;
    public static final int STATIC_INDEX_IF_TYPE_BITS = 8;
    public static final long STATIC_INDEX_IF_TYPE_BN_E1_DS1 = 0x00;
    public static final long STATIC_INDEX_IF_TYPE_BN_E1_DS1_SNCP = 0x01;
    public static final long STATIC_INDEX_IF_TYPE_BN_SC = 0x02;
    public static final long STATIC_INDEX_IF_TYPE_TDM = STATIC_INDEX_IF_TYPE_BN_SC;
    public static final long STATIC_INDEX_IF_TYPE_BONDING = 0x03;
    public static final long STATIC_INDEX_IF_TYPE_RLP = 0x04;
    public static final long STATIC_INDEX_IF_TYPE_BN_E3_MUX23 = STATIC_INDEX_IF_TYPE_RLP;
    public static final long STATIC_INDEX_IF_TYPE_BN_PPP = 0x05;
    public static final long STATIC_INDEX_IF_TYPE_BN_E0 = 0x06;
    public static final long STATIC_INDEX_IF_TYPE_BN_ML_PPP = 0x07;
    public static final long STATIC_INDEX_IF_TYPE_BN_ETH = 0x08;
    public static final long STATIC_INDEX_IF_TYPE_BN_USB = 0x09;
    public static final long STATIC_INDEX_IF_TYPE_BN_HJDLC = 0x0A;

    /**
     * Descriptor bytes for the descriptor form of createIfStaticIndex; 0x82 to 0x84 equal
     * application 8 with types 2 to 4, and 0xA1 equals application RL (0xA) with type 1.
     */
    public static final long STATIC_INDEX_IF_DESCR_TDM_IF = 0x82;
    public static final long STATIC_INDEX_IF_DESCR_BONDING_IF = 0x83;
    public static final long STATIC_INDEX_IF_DESCR_RLP_IF = 0x84;
    public static final long STATIC_INDEX_IF_DESCR_RL_RF = 0xA0;
    public static final long STATIC_INDEX_IF_DESCR_RL_RAU = 0xA1;
    public static final long STATIC_INDEX_IF_DESCR_RL_SW = 0xA3;
    public static final long STATIC_INDEX_IF_DESCR_IM = 0xB0;
    public static final long STATIC_INDEX_IF_DESCR_ETHERNET = 0xBA;
    public static final long STATIC_INDEX_IF_DESCR_IM_GROUP = 0xBC;  //188
    public static final long STATIC_INDEX_IF_DESCR_RL_IME = 0xBD;    //189
    public static final long STATIC_INDEX_IF_DESCR_MCR_RF = 0xC0;    //192
    public static final long STATIC_INDEX_IF_DESCR_MCR_RAU = 0xC1;   //193
    public static final long STATIC_INDEX_IF_DESCR_MCR_SW = 0xC3;    //195
    public static final long STATIC_INDEX_IF_DESCR_VC12 = 0XD0;      //208
    public static final long STATIC_INDEX_IF_DESCR_VC4 = 0xD1;       //209
    public static final long STATIC_INDEX_IF_DESCR_VC_3 = 0xD2;
    public static final long STATIC_INDEX_IF_DESCR_MS_RS = 0xD3;
    public static final long STATIC_INDEX_IF_DESCR_MSP = 0xD4;       //212
    public static final long STATIC_INDEX_IF_DESCR_RS = 0xD5;
    public static final long STATIC_INDEX_IF_DESCR_MS = 0xD6;
    public static final long STATIC_INDEX_IF_DESCR_LINE_RS = 0xD8;
    public static final long STATIC_INDEX_IF_DESCR_RADIO_RS = 0xD9;
    public static final long STATIC_INDEX_IF_DESCR_TU_12 = 0xDA;
    public static final long STATIC_INDEX_IF_DESCR_TU_3 = 0xDB;
    public static final long STATIC_INDEX_IF_DESCR_VCG = 0xDC;
    public static final long STATIC_INDEX_IF_DESCR_VCG_VC_12 = 0xDD;
    public static final long STATIC_INDEX_IF_DESCR_VCG_VC_3 = 0xDE;
    public static final long STATIC_INDEX_IF_DESCR_VCG_VC_4 = 0xDF;
    public static final long STATIC_INDEX_IF_DESCR_LAN = 0xE0;
    public static final long STATIC_INDEX_IF_DESCR_WAN = 0xE1;
    public static final long STATIC_INDEX_IF_DESCR_PDH_IME = 0xE2;
    public static final long STATIC_INDEX_IF_DESCR_LAN_DCN = 0xE4;
    public static final long STATIC_INDEX_IF_DESCR_CES_SERVER = 0xE5;
    public static final long STATIC_INDEX_IF_DESCR_CES_PW = 0xE6;
    public static final long STATIC_INDEX_IF_DESCR_L3_VLAN = 0xE8;
    public static final long STATIC_INDEX_IF_DESCR_E1 = 0xF0;
    public static final long STATIC_INDEX_IF_DESCR_E1_SNCP = 0xF1;
    public static final long STATIC_INDEX_IF_DESCR_E1_INTERNAL = 0xF2;
    public static final long STATIC_INDEX_IF_DESCR_E2 = 0xF3;
    public static final long STATIC_INDEX_IF_DESCR_E3 = 0xF5;
    public static final long STATIC_INDEX_IF_DESCR_PPP = 0xF7;
    public static final long STATIC_INDEX_IF_DESCR_ML_PPP = 0xF9;
    public static final long STATIC_INDEX_IF_DESCR_USB = 0xFB;
    public static final long STATIC_INDEX_IF_DESCR_HDLC = 0xFC;
    public static final long STATIC_INDEX_IF_DESCR_V24 = 0xFD;
    public static final long STATIC_INDEX_IF_DESCR_SYNC = 0xFE;

    /**
     * DESCR_MASK covers bits 13 to 20, the descriptor byte; IMA_MASK is descriptor 0x90 already
     * shifted, i.e. application AAU (9) with type AAU_IMA (0).
     */
    public static final long STATIC_INDEX_IF_DESCR_IMA_MASK = 0x120000;
    public static final long STATIC_INDEX_IF_DESCR_MASK = 0x1FE000;

    public static final long STATIC_INDEX_IF_TYPE_AAU_IMA = 0x00;
    public static final long STATIC_INDEX_IF_TYPE_AAU_ATM = 0x01;
    public static final long STATIC_INDEX_IF_TYPE_BN_FUTURE_PDH_IME = 0x02;

    /**
     * Slot takes bits 7 to 11 and offset bits 0 to 6, leaving bit 12 free for the protection flag
     * that createIfStaticIndex sets.
     */
    public static final int STATIC_INDEX_IF_SLOT_LSB = 7;
    public static final int STATIC_INDEX_IF_SLOT_BITS = 5;
    public static final int STATIC_INDEX_IF_OFFSET_LSB = 0;
    public static final int STATIC_INDEX_IF_OFFSET_BITS = 7;

    /**
     * SXU layout: offset 0/12, slot 12/6, type 18/8, prefix 26/6; with prefix 0x1E every such
     * index lies from 0x78000000 to 0x7BFFFFFF.
     */
    public static final int STATIC_SXU_INDEX_IF_OFFSET_LSB = 0;
    public static final int STATIC_SXU_INDEX_IF_OFFSET_BITS = 12;
    public static final int STATIC_SXU_INDEX_IF_SLOT_LSB = 12;
    public static final int STATIC_SXU_INDEX_IF_SLOT_BITS = 6;
    public static final int STATIC_SXU_INDEX_IF_TYPE_LSB = 18;
    public static final int STATIC_SXU_INDEX_IF_TYPE_BITS = 8;
    public static final int STATIC_SXU_INDEX_IF_PREFIX_LSB = 26;
    public static final int STATIC_SXU_INDEX_IF_PREFIX_BITS = 6;

    public static final int STATIC_SXU_IF_PREFIX = 0x1E;
    private static final long SXU_IF_PREFIX_MASK = 0x3Fl;

    /**
     * L3 VLAN indexes use the SXU prefix and field positions, so isSxuIfIdx also accepts them.
     */
    public static final int STATIC_L3_VLAN_IF_PREFIX = 0x1E;
    public static final int STATIC_L3_VLAN_INDEX_IF_PREFIX_LSB = 26;
    public static final int STATIC_L3_VLAN_INDEX_IF_TYPE_LSB = 18;

    /**
     * Compares the descriptor byte (bits 13 to 20) with ifType; prefix and slot are ignored, so
     * near-end and far-end indexes with the same descriptor both match.
     */
    public boolean isIndexOfSameType(long idx, long ifType)
    {
        boolean result = false;
        long typeAndAppPos = idx >> 13;
        typeAndAppPos = typeAndAppPos & 0xFF;
        result = typeAndAppPos == ifType;
        return result;
    }

    /**
     * Takes 8 bits at any position; callers use it for prefixes at 24 or 26 and for descriptors at
     * 13 or 18.
     */
    public boolean isIndexOfSameType(long idx, long ifType, int pos)
    {
        boolean result = false;
        long typeAndAppPos = idx >> pos;
        typeAndAppPos = typeAndAppPos & 0xFF;
        result = typeAndAppPos == ifType;
        return result;
    }

    /**
     * Requires near-end prefix 0x7F as well as descriptor 0xE0, so far-end LAN indexes (prefix
     * 0x7E and below) give false.
     */
    public boolean isLanIfIdx(long idx)
    {
        boolean result = isIndexOfSameType(idx, 0x7F, 24) && isIndexOfSameType(idx, 0xE0, 13);
        return result;
    }

    /**
     * Same near-end test with the WAN descriptor 0xE1.
     */
    public boolean isWanIfIdx(long idx)
    {
        boolean result = isIndexOfSameType(idx, 0x7F, 24) && isIndexOfSameType(idx, 0xE1, 13);
        return result;
    }

    public boolean isLanDcnIfIdx(long idx)
    {
        boolean result = isIndexOfSameType(idx, 0x7F, 24) && isIndexOfSameType(idx, 0xE4, 13);
        return result;
    }

    /**
     * Uses the SXU positions: prefix 0x1E at bit 26 and descriptor 0xE8 at bit 18.
     */
    public boolean isL3VlanIfIdx(long idx)
    {
        boolean result = isIndexOfSameType(idx, 0x1E, 26) && isIndexOfSameType(idx, 0xE8, 18);
        return result;
    }

    /**
     * Fields are added, not ORed, so an argument wider than its field carries into the next field
     * up. Example getSlotIdx(3): 0x70000000 + 0x2800000 (class 5) + 0x40000 (rack 1) + 0x3000 +
     * 0xF00 + 0xFF = 0x72843FFF.
     */
    public long createEntPhyStaticIdx(long prefix, long phyClass, long rack, long slot, long subSlot, long port) {
        long result = prefix << STATIC_INDEX_ENT_PHY_PREFIX_LSB;
        result = result + (phyClass << STATIC_INDEX_ENT_PHY_CLASS_LSB);

        result = result + (rack << STATIC_INDEX_ENT_PHY_RACK_LSB) +
                (slot << STATIC_INDEX_ENT_PHY_SLOT_LSB) +
                (subSlot << STATIC_INDEX_ENT_PHY_SUB_SLOT_LSB) +
                (port << STATIC_INDEX_ENT_PHY_PORT_LSB);
        return result;
    }

    /**
     * Application/type form of the standard layout, summed without masking. Example near-end
     * bonding, rack 7, application 8, type 3, slot 5, offset 1: 0x7F000000 + 0xE00000 + 0x100000 +
     * 0x6000 + 0x280 + 1 = 0x7FF06281.
     */
    public long createIfStaticIndex(long prefix, long rack, long application, long ifType, long slot, long offset) {
        long result = 0;
        result = result + (prefix << STATIC_INDEX_IF_PREFIX_LSB);
        result += rack << STATIC_INDEX_IF_RACK_LSB;
        result = result + (application << STATIC_INDEX_IF_APPL_LSB);
        result = result + (ifType << STATIC_INDEX_IF_TYPE_LSB);
        result = result + (slot << STATIC_INDEX_IF_SLOT_LSB);
        result = result + (offset << STATIC_INDEX_IF_OFFSET_LSB);

        return result;
    }

    /**
     * Defaults to the non-SNCP E1/DS1 type.
     */
    public List<Long> createIfStaticIndexList(long moduleSlot, long numberOfX1) {
        return createIfStaticIndexList(moduleSlot, numberOfX1, false);
    }

    /**
     * Builds numberOfX1 near-end E1/DS1 indexes for one slot with offsets 0 upward; zero or a
     * negative count gives an empty list. For slot 2 and count 3: 0x7FFE0100, 0x7FFE0101,
     * 0x7FFE0102; isProtection switches to type 1, adding 0x2000. An offset of 128 or more carries
     * into the slot field.
     */
    public List<Long> createIfStaticIndexList(long moduleSlot, long numberOfX1, boolean isProtection) {
        List<Long> result = new ArrayList<Long>();
        for (int i = 0; i < numberOfX1; i++) {
            result.add(createIfStaticIndex(STATIC_INDEX_IF_PREFIX_NEAR_END, STATIC_INDEX_IF_RACK_DEFAULT,
                    STATIC_INDEX_IF_APPL_BN, isProtection ? STATIC_INDEX_IF_TYPE_BN_E1_DS1_SNCP
                            : STATIC_INDEX_IF_TYPE_BN_E1_DS1, moduleSlot, i));
        }
        return result;
    }

    /**
     * Creates a static IF index.
     *
     * @param prefix       used to determine near/far end
     * @param rack         rack number, not used for L3 VLAN
     * @param staticIfDescr static description
     * @param slot         ALL
     * @param offset       PDH, E1, E3, MUX2-3, L3 VLAN: Port etc, ONE, MLPPP: first slot
     * @param isProtection PDH:TRUE-SNCP, FALSE-NOT SNCP, L3 VLAN: unused, set to false
     */
    public long createIfStaticIndex(long prefix, long rack, long staticIfDescr, long slot, long offset,
            boolean isProtection) {
        long result = 0;

        // The prefix alone picks the layout: 0x1E gives the L3 VLAN (SXU) layout, every other
        // prefix the standard one; the L3 VLAN branch ignores rack.
        switch ((int) prefix) {
            // Standard IF index layout
            default:
                // Example getRauIfNearEndIdx(4): 0x7F000000 + 0xE00000 + (0xA1 << 13 = 0x142000) +
                // 0x200 + 1 = 0x7FF42201.
                result = result + (prefix << STATIC_INDEX_IF_PREFIX_LSB);
                result += rack << STATIC_INDEX_IF_RACK_LSB;
                result = result + (staticIfDescr << STATIC_INDEX_IF_DESCR_LSB);
                result = result + (slot << STATIC_INDEX_IF_SLOT_LSB);
                result = result + (offset << STATIC_INDEX_IF_OFFSET_LSB);
                break;
            // L3 VLAN interface
            case STATIC_L3_VLAN_IF_PREFIX:
                // Example prefix 0x1E, descriptor 0xE8, slot 2, offset 5: 0x78000000 + 0x3A00000 +
                // 0x2000 + 5 = 0x7BA02005, which isL3VlanIfIdx accepts.
                result = result + (prefix << STATIC_L3_VLAN_INDEX_IF_PREFIX_LSB);
                result = result + (staticIfDescr << STATIC_L3_VLAN_INDEX_IF_TYPE_LSB);
                result = result + (slot << STATIC_SXU_INDEX_IF_SLOT_LSB);
                result = result + (offset << STATIC_SXU_INDEX_IF_OFFSET_LSB);
                break;
        }

        // In the standard layout bit 12 sits between slot and descriptor, so setting it leaves the
        // other fields intact; in the L3 VLAN layout it is the lowest slot bit.
        if (isProtection) {
            result |= (1 << 12);
        }

        return result;
    }

    /**
     * Creates the shared object on the first call and fills both channel-group tables at that
     * moment; later calls return the same object.
     */
    public static StaticSnmpIdxHelper instance()
    {
        if (theOne == null)
        {
            // Assigned before the tables are filled because getIfIndex calls instance() during
            // filling; with theOne still null that call would start the fill again without end.
            theOne = new StaticSnmpIdxHelper();
            initChannelGroupIfTables();
        }
        return theOne;
    }

    public long getChassisIdx()
    {
        return CHASSIS_IDX;
    }

    /**
     * Slot containers carry sub-slot 0xF and port 0xFF, which lets isSubSlotIdx tell slots from
     * sub-slots.
     */
    public long getSlotIdx(long slotNo)
    {
        return createEntPhyStaticIdx(STATIC_INDEX_ENT_PHY_PREFIX_NEAR_END, STATIC_INDEX_ENT_PHY_CLASS_CONTAINER,
                1, slotNo, STATIC_INDEX_ENT_PHY_SUB_SLOT_NOT_APPLICABLE,
                STATIC_INDEX_ENT_PHY_PORT_NOT_APPLICABLE);
    }

    /**
     * Order matters: SXU indexes also lie in isIfIdx's range, and 0x78000000 to 0x7BFFFFFF lies in
     * both the interface and physical ranges, so SXU goes first and physical last. Returns -1 if
     * no layout matches. Example 0x7FF42201 gives (idx >> 7) & 0x1F = 4.
     */
    public long getSlotNo(long idx)
    {
        long slotNr = -1l;
        if (isSxuIfIdx(idx))
        {
            slotNr = idx >> STATIC_SXU_INDEX_IF_SLOT_LSB;
            slotNr = slotNr & ((1l << STATIC_SXU_INDEX_IF_SLOT_BITS) - 1l);
        }
        else if (isIfIdx(idx))
        {
            slotNr = idx >> STATIC_INDEX_IF_SLOT_LSB;
            slotNr = slotNr & ((1l << STATIC_INDEX_IF_SLOT_BITS) - 1l);
        }
        else if (isPhyIdx(idx))
        {
            slotNr = idx >> STATIC_INDEX_ENT_PHY_SLOT_LSB;
            slotNr = slotNr & ((1l << STATIC_INDEX_ENT_PHY_SLOT_BITS) - 1l);
        }
        return slotNr;
    }

    /**
     * Only physical indexes have a sub-slot; others give -1, and 0xF is the not-applicable value
     * rather than sub-slot 15.
     */
    public long getSubSlotNo(long idx)
    {
        long subSlotNr = -1l;
        if (isPhyIdx(idx))
        {
            subSlotNr = idx >> STATIC_INDEX_ENT_PHY_SUB_SLOT_LSB;
            subSlotNr = subSlotNr & ((1l << STATIC_INDEX_ENT_PHY_SUB_SLOT_BITS) - 1l);
        }
        return subSlotNr;
    }

    /**
     * True for a physical container whose sub-slot is not 0xF; an index from getSlotIdx has 0xF
     * there and so gives false.
     */
    public boolean isSubSlotIdx(long idx)
    {

        boolean retVal = false;

        if (isPhyIdx(idx))
        {
            long classMask = ((1l << STATIC_INDEX_ENT_PHY_CLASS_BITS) - 1);
            long subSlotMask = (1l << STATIC_INDEX_ENT_PHY_SUB_SLOT_BITS) - 1;
            retVal = true;
            retVal &= ((idx >> STATIC_INDEX_ENT_PHY_CLASS_LSB) & classMask) == STATIC_INDEX_ENT_PHY_CLASS_CONTAINER;
            retVal &= ((idx >> STATIC_INDEX_ENT_PHY_SUB_SLOT_LSB) & subSlotMask) != STATIC_INDEX_ENT_PHY_SUB_SLOT_NOT_APPLICABLE;

        }
        return retVal;
    }

    /**
     * Slot, sub-slot and port are all not applicable, giving 0x7207FFFF.
     */
    public long getBackPlaneIdx()
    {
        return createEntPhyStaticIdx(STATIC_INDEX_ENT_PHY_PREFIX_NEAR_END, STATIC_INDEX_ENT_PHY_CLASS_BACKPLANE,
                1, STATIC_INDEX_ENT_PHY_SLOT_NOT_APPLICABLE, STATIC_INDEX_ENT_PHY_SUB_SLOT_NOT_APPLICABLE,
                STATIC_INDEX_ENT_PHY_PORT_NOT_APPLICABLE);
    }

    /**
     * Only AMM6p puts the fan entity in a slot (1); every other chassis gets slot 0x3F. chassis
     * must not be null, since equals is called on it.
     */
    public long getFauIdx(AxxEnum chassis)
    {
        long fauIdx = -1;
        if (chassis.equals(CHASSIS_AMM6p))
        {
            fauIdx = createEntPhyStaticIdx(STATIC_INDEX_ENT_PHY_PREFIX_NEAR_END, STATIC_INDEX_ENT_PHY_CLASS_FAN, 1,
                    CHASSIS_AMM6p_FAU_SLOT, STATIC_INDEX_ENT_PHY_SUB_SLOT_NOT_APPLICABLE,
                    STATIC_INDEX_ENT_PHY_PORT_NOT_APPLICABLE);
        }
        else
        {
            fauIdx = createEntPhyStaticIdx(STATIC_INDEX_ENT_PHY_PREFIX_NEAR_END, STATIC_INDEX_ENT_PHY_CLASS_FAN, 1,
                    STATIC_INDEX_ENT_PHY_SLOT_NOT_APPLICABLE, STATIC_INDEX_ENT_PHY_SUB_SLOT_NOT_APPLICABLE,
                    STATIC_INDEX_ENT_PHY_PORT_NOT_APPLICABLE);
        }
        return fauIdx;
    }

    /**
     * Slot 5, port 1 gives "RLT 1/5/1", or "FRLT 1/5/1" for the far end; getSlot and getOffset
     * parse these back.
     */
    private static String getDistinguishedName(int slot, int port, boolean isFarEnd)
    {
        String distinguishedName = isFarEnd ? "FRLT 1/" : "RLT 1/";
        return distinguishedName + slot + "/" + port;
    }

    /**
     * Each alias such as "RLT 1/5+6/1" reuses the index of its pair's first slot. It reads entries
     * the loop just wrote, so it must run after that loop; run earlier, the aliases would hold
     * null and getChannelGroupIf would return -1 for them.
     */
    private static void addEqpEntriesToChannelGroupIfTable()
    {
        rltBondingIf.put("RLT 1/1+3/1", rltBondingIf.get("RLT 1/1/1"));
        rltBondingIf.put("FRLT 1/1+3/1", rltBondingIf.get("FRLT 1/1/1"));
        rltBondingIf.put("RLT 1/1+2/1", rltBondingIf.get("RLT 1/1/1"));
        rltBondingIf.put("FRLT 1/1+2/1", rltBondingIf.get("FRLT 1/1/1"));
        rltBondingIf.put("RLT 1/5+6/1", rltBondingIf.get("RLT 1/5/1"));
        rltBondingIf.put("FRLT 1/5+6/1", rltBondingIf.get("FRLT 1/5/1"));
        rltBondingIf.put("RLT 1/7+8/1", rltBondingIf.get("RLT 1/7/1"));
        rltBondingIf.put("FRLT 1/7+8/1", rltBondingIf.get("FRLT 1/7/1"));
        rltBondingIf.put("RLT 1/11+12/1", rltBondingIf.get("RLT 1/11/1"));
        rltBondingIf.put("FRLT 1/11+12/1", rltBondingIf.get("FRLT 1/11/1"));
        rltBondingIf.put("RLT 1/4+5/1", rltBondingIf.get("RLT 1/4/1"));
        rltBondingIf.put("FRLT 1/4+5/1", rltBondingIf.get("FRLT 1/4/1"));

        rltRlpIf.put("RLT 1/1+3/1", rltRlpIf.get("RLT 1/1/1"));
        rltRlpIf.put("FRLT 1/1+3/1", rltRlpIf.get("FRLT 1/1/1"));
        rltRlpIf.put("RLT 1/1+2/1", rltRlpIf.get("RLT 1/1/1"));
        rltRlpIf.put("FRLT 1/1+2/1", rltRlpIf.get("FRLT 1/1/1"));
        rltRlpIf.put("RLT 1/5+6/1", rltRlpIf.get("RLT 1/5/1"));
        rltRlpIf.put("FRLT 1/5+6/1", rltRlpIf.get("FRLT 1/5/1"));
        rltRlpIf.put("RLT 1/7+8/1", rltRlpIf.get("RLT 1/7/1"));
        rltRlpIf.put("FRLT 1/7+8/1", rltRlpIf.get("FRLT 1/7/1"));
        rltRlpIf.put("RLT 1/11+12/1", rltRlpIf.get("RLT 1/11/1"));
        rltRlpIf.put("FRLT 1/11+12/1", rltRlpIf.get("FRLT 1/11/1"));
        rltRlpIf.put("RLT 1/4+5/1", rltRlpIf.get("RLT 1/4/1"));
        rltRlpIf.put("FRLT 1/4+5/1", rltRlpIf.get("FRLT 1/4/1"));
    }

    /**
     * For slots 1 to 21 and ports 1 to 2 it stores a near-end (0x7F) and a far-end (0x7E) index in
     * each table: 84 entries per table before the 12 aliases.
     */
    private static void initChannelGroupIfTables()
    {
        int slot = 1;
        int offset = 1;
        for (int i = 1; i <= 21; i++)
        {
            for (int j = 1; j <= 2; j++)
            {
                String rlt = getDistinguishedName(i, j, false);
                String frlt = getDistinguishedName(i, j, true);
                // Slot and offset are parsed back from the name just built, so they equal i and j.
                offset = getOffset(rlt);
                slot = getSlot(rlt);

                rltBondingIf.put(rlt, getIfIndex(STATIC_INDEX_IF_PREFIX_NEAR_END, STATIC_INDEX_IF_TYPE_RL4_BONDING_IF,
                        slot, offset));
                rltBondingIf.put(frlt, getIfIndex(STATIC_INDEX_IF_PREFIX_FAR_END1,
                        STATIC_INDEX_IF_TYPE_RL4_BONDING_IF, slot, offset));
                rltRlpIf.put(rlt, getIfIndex(STATIC_INDEX_IF_PREFIX_NEAR_END, STATIC_INDEX_IF_TYPE_RL4_RLP_IF, slot,
                        offset));
                rltRlpIf.put(frlt, getIfIndex(STATIC_INDEX_IF_PREFIX_FAR_END1, STATIC_INDEX_IF_TYPE_RL4_RLP_IF, slot,
                        offset));
            }
        }
        addEqpEntriesToChannelGroupIfTable();
    }

    /**
     * Unlike getPrefix it neither checks the range nor masks; for 0x72843FFF it gives 7.
     */
    public long getPhysPrefix(long idx)
    {
        return idx >> STATIC_INDEX_ENT_PHY_PREFIX_LSB;
    }

    /**
     * Reads bits 8 to 11 of any index without checking its kind.
     */
    public long getPhysSubSlotType(long idx)
    {
        long subSlotType = 0x0F & ((idx >> STATIC_INDEX_ENT_PHY_SUB_SLOT_LSB));
        return subSlotType;
    }

    /**
     * The caller chooses the prefix and sub-slot; class is MODULE, rack 1 and port not applicable.
     */
    public long getFarEndModuleIdx(long slotNr, long prefix, long subSlotType)
    {
        long rauIdx = createEntPhyStaticIdx(prefix, STATIC_INDEX_ENT_PHY_CLASS_MODULE, 1, slotNr, subSlotType,
                STATIC_INDEX_ENT_PHY_PORT_NOT_APPLICABLE);
        return rauIdx;
    }

    public long getRauIfNearEndIdx(long slotNr)
    {
        long rauIfIdx = createIfStaticIndex(STATIC_INDEX_IF_PREFIX_NEAR_END, STATIC_INDEX_IF_RACK_DEFAULT,
                STATIC_INDEX_IF_DESCR_RL_RAU, slotNr, 1, false);
        return rauIfIdx;
    }

    /**
     * Offset is 0; e.g. slot 3 gives 0x7F000000 + 0xE00000 + 0x1A2000 + 0x180 = 0x7FFA2180, or
     * 0x7FFA3180 with isProtection.
     */
    public long getVC4IfIdx(long slotNr, boolean isProtection)
    {
        long vc4Idx = createIfStaticIndex(STATIC_INDEX_IF_PREFIX_NEAR_END, STATIC_INDEX_IF_RACK_DEFAULT,
                STATIC_INDEX_IF_DESCR_VC4, slotNr, 0, isProtection);
        return vc4Idx;
    }

    public long getVC12IfIdx(long slotNr, boolean isProtection)
    {
        long vc12Idx = createIfStaticIndex(STATIC_INDEX_IF_PREFIX_NEAR_END, STATIC_INDEX_IF_RACK_DEFAULT,
                STATIC_INDEX_IF_DESCR_VC12, slotNr, 0, isProtection);
        return vc12Idx;
    }

    /**
     * Always sets the protection bit.
     */
    public long getMSPIfIdx(long slotNr)
    {
        long mspIdx = createIfStaticIndex(STATIC_INDEX_IF_PREFIX_NEAR_END, STATIC_INDEX_IF_RACK_DEFAULT,
                STATIC_INDEX_IF_DESCR_MSP, slotNr, 0, true);
        return mspIdx;
    }

    public long getMSRSIfIdx(long slotNr)
    {
        long msrsIdx = createIfStaticIndex(STATIC_INDEX_IF_PREFIX_NEAR_END, STATIC_INDEX_IF_RACK_DEFAULT,
                STATIC_INDEX_IF_DESCR_MS_RS, slotNr, 0, false);
        return msrsIdx;
    }

    /**
     * The class comes from getPhysClass, so one slot number can be a module, fan or power supply
     * depending on the chassis.
     */
    public long getModuleIdx(long slotNr, AxxEnum chassis)
    {
        long entPhyClass = getPhysClass(slotNr, chassis);
        return createEntPhyStaticIdx(STATIC_INDEX_ENT_PHY_PREFIX_NEAR_END, entPhyClass, 1, slotNr,
                STATIC_INDEX_ENT_PHY_SUB_SLOT_NOT_APPLICABLE, STATIC_INDEX_ENT_PHY_PORT_NOT_APPLICABLE);
    }

    public long getSubModuleIdx(long slotNr, long subSlotNr, AxxEnum chassis)
    {
        long entPhyClass = getPhysClass(slotNr, chassis);

        return createEntPhyStaticIdx(STATIC_INDEX_ENT_PHY_PREFIX_NEAR_END, entPhyClass, 1, slotNr, subSlotNr,
                STATIC_INDEX_ENT_PHY_PORT_NOT_APPLICABLE);
    }

    /**
     * Starts as MODULE; the fan test and then the power-supply test may replace it, and their
     * slot/chassis pairs never coincide. Examples: AMM6p slot 0 gives POWER_SUPPLY, slot 1 FAN,
     * slot 2 MODULE; AMM_6692 slots 3 and 4 give POWER_SUPPLY.
     */
    public long getPhysClass(long slotNr, AxxEnum chassis)
    {
        long entPhyClass = STATIC_INDEX_ENT_PHY_CLASS_MODULE;
        if (slotNr == CHASSIS_AMM6p_FAU_SLOT && chassis.equals(CHASSIS_AMM6p))
        {
            entPhyClass = STATIC_INDEX_ENT_PHY_CLASS_FAN;
        }
        if (((slotNr == CHASSIS_AMM20p_B_PFU_SLOT1 && chassis.equals(CHASSIS_AMM20p_B)) || (slotNr == CHASSIS_AMM20p_B_PFU_SLOT2 && chassis
                .equals(CHASSIS_AMM20p_B)))
                || ((slotNr == CHASSIS_AMM20p_PFU_SLOT1 && chassis.equals(CHASSIS_AMM20p)) || (slotNr == CHASSIS_AMM20p_PFU_SLOT2 && chassis
                        .equals(CHASSIS_AMM20p)))
                || (slotNr == CHASSIS_AMM6p_PFU_SLOT && chassis.equals(CHASSIS_AMM6p))
                || ((slotNr == CHASSIS_AMM6pb_PFU_SLOT1 && chassis.equals(CHASSIS_AMM6pb)) || (slotNr == CHASSIS_AMM6pb_PFU_SLOT2 && chassis
                        .equals(CHASSIS_AMM6pb)))
                || ((slotNr == CHASSIS_AMM6pc_PFU_SLOT1 && chassis.equals(CHASSIS_AMM6pc)) || (slotNr == CHASSIS_AMM6pc_PFU_SLOT2 && chassis
                        .equals(CHASSIS_AMM6pc)))
                || ((slotNr == CHASSIS_AMM6pd_PFU_SLOT1 && chassis.equals(CHASSIS_AMM6pd)) || (slotNr == CHASSIS_AMM6pd_PFU_SLOT2 && chassis
                        .equals(CHASSIS_AMM6pd)))
                || (slotNr == CHASSIS_AMM_6691_PFU_SLOT && chassis.equals(CHASSIS_AMM_6691))
                || (slotNr == CHASSIS_AMM_6692_PFU_SLOT1 && chassis.equals(CHASSIS_AMM_6692))
                || (slotNr == CHASSIS_AMM_6692_PFU_SLOT2 && chassis.equals(CHASSIS_AMM_6692))
                || (slotNr == CHASSIS_AMM_6693_PFU_SLOT && chassis.equals(CHASSIS_AMM_6693)))
        {
            entPhyClass = STATIC_INDEX_ENT_PHY_CLASS_POWER_SUPPLY;
        }
        return entPhyClass;
    }

    /**
     * Standard prefixes 0x78 to 0x7B would fall inside this range too, but their bits 26 to 31
     * equal 0x1E, so isSxuIfIdx claims them first.
     */
    public boolean isIfIdx(long idx)
    {
        return idx >= SXU_IF_IDX_MIN && idx <= IF_IDX_MAX;
    }

    /**
     * Near-end physical indexes built with the classes defined here reach at most 0x75FFFFFF,
     * below the SXU interface range.
     */
    public boolean isPhyIdx(long idx)
    {
        return idx >= ENT_PHY_IDX_MIN && idx <= ENT_PHY_IDX_MAX;
    }

    /**
     * Takes an int, widened for the range check; returns the low 8 bits for physical indexes (0xFF
     * meaning not applicable), otherwise -1.
     */
    public int getPortNr(int idx)
    {
        int portNr = -1;
        if (isPhyIdx(idx))
        {
            portNr = idx >> STATIC_INDEX_ENT_PHY_PORT_LSB;
            portNr = portNr & ((1 << STATIC_INDEX_ENT_PHY_PORT_BITS) - 1);
        }
        return portNr;
    }

    /**
     * Offset width follows the layout: 12 bits for SXU, 7 for standard interfaces, 8 (the port)
     * for physical; -1 otherwise.
     */
    public long getIfNr(long idx)
    {
        long ifNr = -1;
        if (isSxuIfIdx(idx))
        {
            ifNr = idx & ((1 << STATIC_SXU_INDEX_IF_OFFSET_BITS) - 1);
        }
        else if (isIfIdx(idx))
        {
            ifNr = idx & ((1 << STATIC_INDEX_IF_OFFSET_BITS) - 1);
        }
        else if (isPhyIdx(idx))
        {
            ifNr = idx & ((1 << STATIC_INDEX_ENT_PHY_PORT_BITS) - 1);
            ifNr = idx & ((1 << STATIC_INDEX_ENT_PHY_PORT_BITS) - 1);
        }
        return ifNr;
    }

    /**
     * Shifts without masking, so it matches only for indexes below 2^32; near-end 0x7F gives
     * false.
     */
    public boolean isFarEndIfIdx(long idx)
    {
        long val = idx >> 24;
        return val == 0x7E || val == 0x7D || val == 0x7C;
    }

    public boolean isFarEndIfIdxHighSlot(long idx)
    {
        long val = idx >> 24;
        return val == 0x7D;
    }

    /**
     * Top nibble 6, 5 or 4, the far-end prefixes 1 to 3.
     */
    public boolean isFarEndPhysIdx(long idx)
    {
        long val = idx >> 28;
        return val == 0x6 || val == 0x5 || val == 0x4;
    }

    public boolean isFarEndPhysIdxHighSlot(long idx)
    {
        long val = idx >> 28;
        return val == 0x5;
    }

    /**
     * Tests only the top nibble, without isPhyIdx, so standard interface indexes such as
     * 0x7FF42201 also give true.
     */
    public boolean isNearEndPhysIdx(long idx)
    {
        long val = idx >> 28;
        return val == 0x7;
    }

    /**
     * The two ranges together cover every value from 0x40000000 to 0x7FFFFFFF.
     */
    public boolean isStaticIdx(long idx)
    {
        boolean retVal = isPhyIdx(idx) || isIfIdx(idx);
        return retVal;
    }

    /**
     * Width follows the layout: 6 bits at 26 for SXU (so always 0x1E), 8 bits at 24 for standard
     * interfaces, 4 bits at 28 for physical; -1 when none matches.
     */
    public long getPrefix(long idx)
    {
        long prefix = -1l;
        if (isSxuIfIdx(idx))
        {
            prefix = idx >> STATIC_SXU_INDEX_IF_PREFIX_LSB;
            prefix = prefix & ((1l << STATIC_SXU_INDEX_IF_PREFIX_BITS) - 1l);
        }
        else if (isIfIdx(idx))
        {
            prefix = idx >> STATIC_INDEX_IF_PREFIX_LSB;
            prefix = prefix & ((1l << STATIC_INDEX_IF_PREFIX_BITS) - 1l);
        }
        else if (isPhyIdx(idx))
        {
            prefix = idx >> STATIC_INDEX_ENT_PHY_PREFIX_LSB;
            prefix = prefix & ((1l << STATIC_INDEX_ENT_PHY_PREFIX_BITS) - 1l);
        }
        return prefix;
    }

    // Replaces the descriptor bits of the index with the IMA descriptor
    public long getImaIfIdx(long idx)
    {
        // Example 0x7FF06281 (descriptor 0x83) becomes 0x7FE00281 once masked, then 0x7FF20281;
        // prefix, rack, slot and offset stay as they were.
        return ((idx & (~STATIC_INDEX_IF_DESCR_MASK)) | STATIC_INDEX_IF_DESCR_IMA_MASK);
    }

    /**
     * Every value from 0x78000000 to 0x7BFFFFFF qualifies, L3 VLAN indexes included.
     */
    public boolean isSxuIfIdx(long idx)
    {
        return ((idx >> STATIC_SXU_INDEX_IF_PREFIX_LSB) & SXU_IF_PREFIX_MASK) == STATIC_SXU_IF_PREFIX;
    }

    /**
     * Finds the network element from parent's resource id, takes the first chassis below it, then
     * compares idx's slot with each SXU child's slot; a child's index is parsed from the text
     * between the first and second colon of its object id, and non-numeric text there throws
     * NumberFormatException.
     */
    public boolean isSXU(long idx, MOID parent) {
        long slot = StaticSnmpIdxHelper.instance().getSlotNo(idx);

        MOIDList sxuMoidList = RelationSearchUtil.getChildren(IMUtil.getInstance()
                .getNe(new MOID(null, "eqroot", parent.getResourceId())),
                "com.ericsson.mlne.im.barebone.chassis.Chassis", 2);
        MOID chassi = sxuMoidList.get(0);
        sxuMoidList = RelationSearchUtil.getChildren(chassi, "com.ericsson.mlne.im.app.sxu.physical.SXU", 2);
        RelationSearchUtil.getChildren(chassi, "com.ericsson.mlne.im.app.ltu.physical.LTU2_155", 2);
        for (MOID m : sxuMoidList)
        {
            long nIdx = Long.parseLong(m.getObjectId().getId().split(":")[1]);
            long nSlot = StaticSnmpIdxHelper.instance().getSlotNo(nIdx);
            if (nSlot == slot)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * For standard indexes the 8 bits at 13 are the whole descriptor, e.g. 0x83 for a bonding
     * interface, not the 4-bit type; SXU indexes give bits 18 to 25; others give -1.
     */
    public int getIfType(long idx)
    {
        int if_type = -1;
        if (isSxuIfIdx(idx))
        {
            if_type = (int) ((idx >> 18) & 0xFF);
        }
        else if (isIfIdx(idx))
        {
            if_type = (int) ((idx >> STATIC_INDEX_IF_TYPE_LSB) & 0xFF);
        }
        return if_type;
    }

    /**
     * Compares the descriptor byte with 0xFA, for interface-range indexes only.
     */
    public boolean isSiteLanIfIdx(long idx)
    {
        boolean retVal = false;
        if (isIfIdx(idx))
        {
            retVal = isIndexOfSameType(idx, SITE_LAN_INTERFACE_STATIC_IDX_TYPE, STATIC_INDEX_IF_TYPE_LSB);
        }
        return retVal;
    }

    /**
     * Reads the SXU type position (bit 18), not the standard descriptor position, so it matches
     * SXU-layout indexes of type 0xE5.
     */
    public boolean isCESIfIdx(long idx)
    {
        boolean retVal = false;
        if (isIfIdx(idx))
        {
            retVal = isIndexOfSameType(idx, STATIC_INDEX_IF_DESCR_CES_SERVER, STATIC_SXU_INDEX_IF_TYPE_LSB);
        }
        return retVal;
    }

    /**
     * No layout check; in standard interface indexes bits 21 to 23 hold the rack, which every
     * creator here sets to 7.
     */
    public int getRackNo(long idx)
    {
        int rackNum = (int) (idx >> STATIC_INDEX_IF_RACK_LSB) & 0x7;
        return rackNum;
    }

    /**
     * Low 7 bits, the standard-layout offset, with no layout check.
     */
    public int getBridgePortNr(long idx)
    {
        int portNr = (int) (idx & 0x7F);
        return portNr;
    }

    /**
     * Second "/"-separated part; only called with names from getDistinguishedName, as an alias
     * part such as "1+3" would make Integer.parseInt throw.
     */
    private static int getSlot(String distinguishedName)
    {
        String[] nameParts = distinguishedName.split("/");
        return Integer.parseInt(nameParts[1]);
    }

    private static int getOffset(String distinguishedName)
    {
        String[] nameParts = distinguishedName.split("/");
        int offset = Integer.parseInt(nameParts[2]);

        return offset;
    }

    /**
     * Uses application RL4 (8) with rack 7; intValue keeps every bit because the prefixes passed
     * (0x7F, 0x7E) leave bit 31 clear, e.g. near-end bonding slot 5 port 1 is 0x7FF06281.
     */
    private static int getIfIndex(long prefix, long cgIfType, int slot, int offset)
    {
        Long ifIndex = instance().createIfStaticIndex(prefix, STATIC_INDEX_IF_RACK_DEFAULT,
                STATIC_INDEX_IF_APPL_RL4, cgIfType, slot, offset);
        return ifIndex.intValue();
    }

    /**
     * mode 0 selects the RLP table and any other mode the bonding table; an unknown name gives -1.
     */
    public int getChannelGroupIf(String distinguishedName, int mode)
    {
        return safeGetCgIfIdx(mode == 0 ? rltRlpIf : rltBondingIf, distinguishedName);
    }

    private int safeGetCgIfIdx(Map<String, Integer> rltIfMap, String distinguishedName)
    {
        Integer intObj = rltIfMap.get(distinguishedName);
        if (intObj != null)
            return intObj.intValue();
        return -1;
    }

}
