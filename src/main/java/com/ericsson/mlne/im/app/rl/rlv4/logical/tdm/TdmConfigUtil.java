/*
 * Builds the tributary selection value for a radio link termination (RLT), derives its TDM
 * interface index and MOID, and reads an MMU's TDM capability flags. The input bytes are treated
 * as a bitmap. Their set bits give the current tributary count, and the maximum count is read over
 * SNMP from xfTDMMaxTributaries at the RLT's computed ifIndex. Together they produce a constraint
 * listing tributaries 1..max with descriptions. getRlt stores the RLT in m_rlt, and getMaxNoOfX1
 * reads that field, so a call path must resolve the RLT before counting tributaries. Capability
 * checks go through the management service, reading four boolean flags from the MMU's
 * DualCarrierMmuCapability reference.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.tdm;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxBitArray;
import no.dravivio.common.val.AxxBitArrayConstraint;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

/**
 * Singleton holding per-call state in m_rlt; the public methods that set it are synchronized so
 * that each call sees its own radio link termination.
 */
public final class TdmConfigUtil {

    /**
     * Holds the RLT most recently resolved by getRlt. getMaxNoOfX1 builds its SNMP OID from this
     * field, so it has to be set earlier in the same call.
     */
    private IRadioLinkTermNode m_rlt = null;

    private TdmConfigUtil() {

    }

    private final static String TRIB_E1 = "E1";

    private final static String TRIB_DS1 = "DS1";

    private final static String MAX_TRIB = "xfTDMMaxTributaries";

    private final static int MAX_TRIB_NO = 80;

    /**
     * Tributary labels used only on the ML6651_1 node type and indexed by tributary number minus
     * one, so on that type the index must stay within 1..8.
     */
    private static final String[] X1_NAMES = { "1/0/11A", "1/0/11B", "1/0/12A", "1/0/12B", "1/0/13A", "1/0/13B",
            "1/0/14A", "1/0/14B" };

    private static TdmConfigUtil instance = new TdmConfigUtil();

    public static TdmConfigUtil getInstance() {
        return instance;
    }

    /**
     * A null input is treated as one zero byte, which gives zero selected tributaries. The
     * constraint is attached before the value is set, and it is built from the same bytes.
     */
    public synchronized AxxBitArray byteArray2AxxBitArray(ByteArray listOfX1sVal, MOID rltMoid) {
        byte[] value = getListOfX1ToBytes(listOfX1sVal);
        AxxBitArray listOfX1s = new AxxBitArray();
        listOfX1s.setDynamicConstraint(getSelectedX1Constraint(value, rltMoid));
        listOfX1s.setValue(value);
        return listOfX1s;
    }

    /**
     * currently we can't provide many names, here we assume the name is associate with LRU position
     */
    private AxxValueConstraint getSelectedX1Constraint(byte[] value, MOID rltMoid) {
        AxxBitArrayConstraint con = new AxxBitArrayConstraint();
        // Resolves the RLT into m_rlt before getNumberOfX1s runs, because getMaxNoOfX1 reads that
        // field. Without this call it would use a stale or null RLT.
        getRlt(rltMoid);
        AxxStepInteger numberOfX1 = getNumberOfX1s(value);
        Integer maxX1s = getMaxX1s(numberOfX1);
        // Entries are numbered from 1. For example, a constraint id of "4" yields enabled entries
        // 1, 2, 3 and 4, each with its own description.
        for (int i = 1; i <= maxX1s; i++) {
            con.addValue(i, "" + i, getX1Desc(rltMoid, i));
            con.setEnabled(i, true);
        }
        con.setConstraintId(numberOfX1.getConstraintId());
        return con;
    }

    private String getX1Desc(MOID rltMoid, int index) {
        StringBuilder desc = new StringBuilder(getTribNameEx());
        // On ML6651_1 with index 3 the label is " - E1 1/0/12A" (or DS1). On other types it is the
        // RLT name suffix followed by a space and the index.
        desc.append(MLNEUtil.isType(MLNE.NodeType.ML6651_1) ? X1_NAMES[index - 1] : getRltMoi(rltMoid) + " " + index);
        return desc.toString();
    }

    private byte[] getListOfX1ToBytes(ByteArray listOfX1sVal) {
        byte[] value = null;
        if (listOfX1sVal != null) {
            value = (byte[]) listOfX1sVal.getValue();
        } else {
            value = new byte[1];
            value[0] = 0;
        }
        return value;
    }

    private String getRltMoi(MOID rltMoid) {
        String rltName = "";
        try {
            rltName = (String) MgtUtil.getInstance().getAttribute(getRlt(rltMoid).getMOID(), "RltDistinguishedName");
        } catch (Exception e) {
            Logger.getLogger().warn(e);
        }
        // Keeps the text after the first space, trimmed, so "X 3/1" gives "3/1". A name with no
        // space is kept whole, and a failed read leaves "".
        return rltName.substring(Math.max(0, rltName.indexOf(" "))).trim();
    }

    private String getTribNameEx() {
        return " - " + getTribName() + " ";
    }

    public String getTribName() {
        // A telecom standard value of 2 selects DS1, and any other value selects E1.
        return MLNEUtil.getTelecomStandard().value() == 2 ? TRIB_DS1 : TRIB_E1;
    }

    /**
     * determine the maximum constraint
     * 
     * @param numberOfX1
     * @return
     */
    private Integer getMaxX1s(AxxStepInteger numberOfX1) {
        // The constraint id holds the maximum read over SNMP. When it is "0", because the read
        // failed or did not return an Integer, the current count of set bits is used instead. For
        // example, with id "0" and bytes {0xC0}, the maximum becomes 2.
        Integer maxX1s = Integer.parseInt(numberOfX1.getConstraint().getConstraintId());
        if (maxX1s == 0) {
            maxX1s = numberOfX1.value();
        }
        return maxX1s;
    }

    private IRadioLinkTermNode getRlt(MOID rltMoid) {
        // The MOID's index part must be numeric, or parsing throws NumberFormatException.
        int index = Integer.valueOf(MOIDUtil.getIndexPart(rltMoid));
        m_rlt = RadioLinkModelStructure.getInstance().getRLT(index);
        return m_rlt;
    }

    public synchronized MOID getTdmMoid(MOID rltMoid) {
        m_rlt = getRlt(rltMoid);
        return new MOID(rltMoid.getClassname(), getIfIndex(m_rlt).toString(), rltMoid.getResourceId());
    }

    /**
     * NOTE:RLT but not IF when sw on line/far end, we calculate the TDM instance
     */
    public Integer getIfIndex(IRadioLinkTermNode rlt) {
        // For a far-end RLT, the slot and port come from its far-end node rather than from the RLT
        // itself.
        int slot = getRltSlotOnNe(rlt.isFarEnd() ? rlt.getFarEnd() : rlt);
        int port = getRltPortOnNe(rlt.isFarEnd() ? rlt.getFarEnd() : rlt);
        // far end tdm ifindex means the switched port
        Long prefix = rlt.isFarEnd() ? 126L : 127L;
        Long ifIndex = StaticSnmpIdxHelper.instance().createIfStaticIndex(prefix, 7L, 8L, 2L, slot, port);
        return ifIndex.intValue();

    }

    private int getRltSlotOnNe(IRadioLinkTermNode rlt) {
        return Integer.parseInt(rlt.getSlotNumber());
    }

    private int getRltPortOnNe(IRadioLinkTermNode rlt) {
        int position = rlt.getPosition();
        // The RLT's position is used as the port only when the related MMU reports both CapTDM and
        // CapTDMTwoDirectionsSw. Otherwise the port is fixed at 1.
        return isTdmIn2DirectionSwSupport(rlt.getRelationIndexByType(IRadioLinkTermNode.RelationType.MMU)) ? position
                : 1;
    }

    private boolean isTdmIn2DirectionSwSupport(int mmuIdx) {
        AttributeList arrs = getTdmCapability(mmuIdx);
        // Unlike isTdmIn2DirectionSupport, this check does not require CapTDMTwoDirectionsHw.
        return arrs != null && arrs.size() > 0 && arrs.getAttribute("CapTDM").getBooleanValue()
                && arrs.getAttribute("CapTDMTwoDirectionsSw").getBooleanValue();

    }

    // calculate the constraint and value separately
    private AxxStepInteger getNumberOfX1s(byte[] value) {
        Integer maxNoOfX1s = getMaxNoOfX1();
        String maxValidConstraint = maxNoOfX1s.toString();
        Integer noOfX1s = getNoOfTributaries(value);
        // The value is the number of set bits, bounded between 0 and the SNMP maximum in steps of
        // 1. The maximum, as a string, becomes the constraint id that getMaxX1s later parses.
        AxxStepInteger numberOfX1 = new AxxStepInteger(noOfX1s, 0, maxNoOfX1s, 1);
        AxxValueConstraint constraint = numberOfX1.getConstraint();
        constraint.setConstraintId(maxValidConstraint);
        numberOfX1.setConstraint(constraint);

        if (numberOfX1.getMaxValue() > MAX_TRIB_NO) {
            numberOfX1 = new AxxStepInteger(noOfX1s, 0, maxNoOfX1s, 1);
            AxxValueConstraint maxConstraint = numberOfX1.getConstraint();
            maxConstraint.setConstraintId(maxValidConstraint);
            numberOfX1.setConstraint(maxConstraint);

        }

        return numberOfX1;
    }

    /**
     * this method provide a mechanism to get max no. of tributaries
     * 
     * Issue: we possible get a wrong value for the tdm get result because them may not exist in the beginning
     * 
     * @return
     */
    private int getMaxNoOfX1() {
        try {
            // The OID is xfTDMMaxTributaries followed by a dot and the ifIndex of m_rlt.
            String oid = MAX_TRIB + "." + getIfIndex(m_rlt).toString();
            Object maxTrib = getAdapter().getAttribute(oid, null);
            // Any result that is not an Integer, including null, counts as 0. An exception is
            // logged and also yields 0.
            if (!(maxTrib instanceof Integer)) {

                return 0;
            } else {
                return ((Integer) maxTrib);
            }

        } catch (Exception e) {

            Logger.getLogger().error(e);
        }
        return 0;
    }

    private SnmpAdapter getAdapter() {
        SnmpResource sr = (SnmpResource) SnmpUtil.getSnmpResource();
        return sr.getAdapter();
    }

    private Integer getNoOfTributaries(byte[] value) {
        if (value != null) {
            return getNoOfTributaries(value, 0, value.length);
        }
        return 0;
    }

    /**
     * If bit level = 1, then add 1 to total number of tribu else 0
     */
    private int getNoOfTributaries(byte[] value, int startPos, int length) {
        Integer noOfTributaries = 0;
        for (int i = startPos; i < length; i++) {
            for (int j = 0; j < 8; j++) {
                // Each byte is scanned from its most significant bit down. For example, {0xC0,
                // 0x01} counts 2 + 1 = 3 tributaries.
                if ((value[i] & (0x80 >> j)) > 0) {
                    noOfTributaries++;
                }
            }
        }
        return noOfTributaries;
    }

    /**
     * To support tdm means support switching either TimeDivisionMultiplex PDH or PSN(MLHC)
     */
    public boolean isTdmSupport(MOID mmuMoid) {
        return isTdmSupport(getTdmCapability(mmuMoid));
    }

    public boolean isTdmSupport(int mmuIdx) {
        return isTdmSupport(getTdmCapability(mmuIdx));
    }

    private boolean isTdmSupport(AttributeList attr) {
        return attr != null && attr.size() > 0 && attr.getAttribute("CapTDM").getBooleanValue();
    }

    public boolean isTdmIn2DirectionSupport(MOID mmuMoid) {
        return isTdmIn2DirectionSupport(getTdmCapability(mmuMoid));
    }

    public boolean isTdmIn2DirectionSupport(int mmuIdx) {
        return isTdmIn2DirectionSupport(getTdmCapability(mmuIdx));
    }

    private boolean isTdmIn2DirectionSupport(AttributeList attr) {
        return attr != null && attr.size() > 0 && attr.getAttribute("CapTDM").getBooleanValue()
                // hardware support sw local and sw far end tdm
                && attr.getAttribute("CapTDMTwoDirectionsHw").getBooleanValue()
                && attr.getAttribute("CapTDMTwoDirectionsSw").getBooleanValue();
    }

    private AttributeList getTdmCapability(int mmuIdx) {
        // Builds a lookup MOID from the MMU index under the resource id of the equipment MOID
        // taken from Env.
        MOID mmuMoid = new MOID("com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_1002", "searchMmu:" + mmuIdx,
                ((MOID) (Env.getInstance().getObject("EQUIPMENT.MOID"))).getResourceId());
        try {
            // A failed create is ignored, and the capability read below is attempted anyway.
            SnmpUtil.getSnmpResource().getContainerDB().create(mmuMoid);
        } catch (Exception e) {
        }
        return getTdmCapability(mmuMoid);
    }

    private AttributeList getTdmCapability(MOID mmuMoid) {
        try {
            // Returns null when the MMU has no capability reference. Otherwise the four flags are
            // read from the referenced object, and an exception is logged and returns null.
            AttRef att = (AttRef) MgtUtil.getInstance().getAttribute(mmuMoid, "DualCarrierMmuCapability");
            if (att == null) {
                return null;
            }
            String[] attributes = { "CapMLHC", "CapTDMTwoDirectionsHw", "CapTDMTwoDirectionsSw", "CapTDM" };
            return MgtUtil.getInstance().getMgtService().getAttributes(att.getMoid(), attributes);
        } catch (Exception e) {
            Logger.getLogger().error("Exception when getTdmCapability in TdmConfigUtil.", e);
        }
        return null;
    }
}
