/*
 * Presents a dedicated E1 DCN link's settings as constrained enumerations, bit strings and hex
 * strings for a management UI, and converts edited values back into raw attributes. The clock
 * source, framing and E1 getters first read AssignedE1 from this row; when it is non-zero they
 * follow it to that E1's dsx1 entry and limit the choices with bit masks read from its
 * xfDsx1ConfigX entry, and when it is zero they return a single "N/A" choice at -1. setClockSource
 * and setFraming write through resetIndex, which re-points this row's MOID at the assigned E1.
 * setAttributes moves IdlePattern and Timeslots to the end of the batch and raises shouldSleep,
 * which makes the next setFraming call pause for at least one second. The two static framing maps
 * are refilled with the same entries each time an instance is built.
 */
package com.ericsson.mlne.im.fa.dcn;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.AxxBitsString;
import no.dravivio.common.val.AxxBitsStringConstraint;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxHexString;
import no.dravivio.common.val.AxxHexStringConstraint;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class DedicatedE1Table extends MrBean implements IMC
{
    private static final long serialVersionUID = -1048694553509051422L;

    /* Constants for Clock timing */
    public static final String CLOCK_LOOP_TIMING = "Rx Clock";
    public static final String CLOCK_LOCAL_TIMING = "Internal";
    public static final String CLOCK_THROUGH_TIMING = "Through-Timing";

    public static final String DSX1_E1_UNFRAMED = "Unframed";
    public static final String DSX1_E1 = "Basic Frame";
    public static final String DSX1_E1_CRC = "CRC4 Multiframe";
    public static final String DSX1_E1_MF = "Basic Frame no TS";
    public static final String DSX1_E1_CRCMF = "CRC4 Multiframe no TS";

    public static final String DEFAULT_UNIT_WITH_E1 = "<Select Unit>";
    public static final String ATTR_FRAMING_POSSIBLE = "FramingPossible";
    private static final String MODULEWITHE1 = "MODULE_WITH_E1";
    private static final String SELECTED_E1 = "SELECTED_E1";
    private static final int COMBO_SELECTED_INDEX = -1;
    private static final String DCN_CLOCK_SOURCE = "DCN_CLOCK_SOURCE";
    private static final String DCN_FRAMEING = "DCN_FRAMEING";
    private static final String ASSIGNED_E1 = "AssignedE1";
    /**
     * Set by setAttributes when a batch holds IdlePattern or Timeslots, and cleared only in
     * setFraming's finally block, so it is cleared even if the pause is interrupted.
     */
    private boolean shouldSleep = false;

    /**
     * Maps framing codes to display labels; the codes are 4 to 7 and 9, and they are the values
     * stored in the Framing attribute.
     */
    private static final Map<Integer, String> framingAttrToValueMap = new HashMap<Integer, String>();

    /**
     * Maps bit positions of FramingPossible to framing codes: bit 0 to 9 (Unframed), bit 1 to 4,
     * bit 2 to 5, bit 3 to 6 and bit 4 to 7.
     */
    private static final Map<Integer, Integer> frameMap = new HashMap<Integer, Integer>();

    private static final String[] CLOCK_SOURCES = new String[]
            { CLOCK_LOOP_TIMING, CLOCK_LOCAL_TIMING, CLOCK_THROUGH_TIMING };
    private static final String DCN_FRAMING = "DCN_FRAMEING";

    public DedicatedE1Table(MBeanInfo info)
    {
        super(info);
        // Writing static maps here repeats the same puts for every instance; repeated keys only
        // overwrite with identical values, so the maps never change after the first construction.
        framingAttrToValueMap.put(9, DSX1_E1_UNFRAMED);
        framingAttrToValueMap.put(4, DSX1_E1);
        framingAttrToValueMap.put(5, DSX1_E1_CRC);
        framingAttrToValueMap.put(6, DSX1_E1_MF);
        framingAttrToValueMap.put(7, DSX1_E1_CRCMF);

        frameMap.put(0, 9);
        frameMap.put(1, 4);
        frameMap.put(2, 5);
        frameMap.put(3, 6);
        frameMap.put(4, 7);

    }

    /**
     * Method to get the Enumeration for Framing
     *
     * @return AxxEnum
     */
    public AxxEnum getFraming()
    {
        AxxEnumConstraint framingConstraint = new AxxEnumConstraint(DCN_FRAMEING);
        // AssignedE1 is parsed from its text form; 0 means no E1 is assigned, and a non-numeric
        // value throws NumberFormatException to the caller.
        int selectedE1Index = Integer.parseInt(resource.getAttribute(moid, ASSIGNED_E1).toString());
        if (selectedE1Index != 0)
        {
            // Constructing MOID for SelectedE1
            String entry = "dsx1ConfigEntry:" + selectedE1Index;
            // Reuses this row's class name and resource id but targets the dsx1 config entry of
            // the assigned E1.
            MOID selectedE1 = new MOID(moid.getClassname(), entry, moid.getResourceId());
            int val = Integer.parseInt(resource.getAttribute(selectedE1, "Framing").toString());
            // The choices come from getFramingConstraint, so they list only the framings the E1
            // reports as possible, while the current value is taken as read.
            AxxEnum framing = new AxxEnum(val, getFramingConstraint(selectedE1Index));
            return framing;
        }
        else
        {
            // -1 acts as a placeholder so the UI has one "N/A" choice to show while nothing is
            // assigned.
            framingConstraint.addValue(COMBO_SELECTED_INDEX, "N/A", null);
            return new AxxEnum(COMBO_SELECTED_INDEX, framingConstraint);
        }
    }

    /**
     * Method to get the Enumeration for ClockSource
     *
     * @return AxxEnum
     */
    public AxxEnum getClockSource()
    {
        AxxEnumConstraint selectedClockSource = new AxxEnumConstraint(DCN_CLOCK_SOURCE);
        int selectedE1Index = Integer.parseInt(resource.getAttribute(moid, ASSIGNED_E1).toString());
        if (selectedE1Index != 0)
        {
            // Constructing MOID for SelectedE1
            String entry = "dsx1ConfigEntry:" + selectedE1Index;
            MOID selectedE1 = new MOID(moid.getClassname(), entry, moid.getResourceId());

            int val = Integer.parseInt(resource.getAttribute(selectedE1, "ClockSource").toString());

            // Choice values are bit position plus one (1, 2 or 3), so the stored ClockSource value
            // is expected in that range.
            AxxEnum clockSource = new AxxEnum(val, getClockSourceConstraint(selectedE1Index));

            return clockSource;
        }
        else
        {
            selectedClockSource.addValue(COMBO_SELECTED_INDEX, "N/A", null);

            return new AxxEnum(COMBO_SELECTED_INDEX, selectedClockSource);
        }
    }

    /**
     * Method to get the Enumeration for SelectedE1
     *
     * @return AxxEnum
     */
    public AxxEnum getE1()
    {
        AxxEnumConstraint selectedE1Constraint = new AxxEnumConstraint(SELECTED_E1);
        int selectedE1Index = Integer.parseInt(resource.getAttribute(moid, ASSIGNED_E1).toString());
        if (selectedE1Index != 0)
        {
            // The constraint holds exactly one choice, the assigned E1, labelled with its MocMoi;
            // the label is null if that lookup fails.
            MOID selectedE1 = new MOID("com.ericsson.mlne.im.common.interfaces.E1", "E1:" + selectedE1Index, moid.getResourceId());
            selectedE1Constraint.addValue(selectedE1Index, getMocMoi(selectedE1), null);
            return new AxxEnum(selectedE1Index, selectedE1Constraint);
        }
        else
        {
            selectedE1Constraint.addValue(COMBO_SELECTED_INDEX, "N/A", null);
            return new AxxEnum(COMBO_SELECTED_INDEX, selectedE1Constraint);
        }
    }

    public AxxEnum getPPPInterface()
    {
        // Kept because the loop declares a local moid that shadows the field name.
        MOID m = this.moid;
        String pppName = "";
        int enumValue = 0;
        AxxEnumConstraint con = new AxxEnumConstraint();
        // Builds choices for entries 1 and 2 only, each labelled with the Moi of the PPP named by
        // that entry's PPPIndex; a failing entry is logged and left out of the list.
        for (int i = 1; i < 3; i++)
        {
            try
            {
                MOID moid = new MOID(DedicatedE1Table.class.getName(), "xfDcnE1Entry:" + i, this.moid.getResourceId());
                Integer pppIndex = (Integer) MgtUtil.getInstance().getAttribute(moid, "PPPIndex");

                // This moid is for MrBean for PPP
                MOID pppMoid = new MOID("com.ericsson.mlne.im.common.interfaces.PPP", "PPP:" + pppIndex, moid.getResourceId());

                // Concatenating with an empty string turns a null Moi into the text "null" rather
                // than throwing.
                pppName = MgtUtil.getInstance().getAttribute(pppMoid, "Moi") + "";
                con.addValue(i, pppName, "");
            }
            catch (Exception e)
            {
                Logger.getLogger().warn(e);
            }
        }

        /* just give the last index */
        String oid = m.getObjectId().getId();
        // Only the final character of this row's object id is used, so "xfDcnE1Entry:2" selects
        // choice 2.
        oid = oid.substring(oid.length() - 1);

        enumValue = Integer.parseInt(oid);

        return new AxxEnum(enumValue, con);
    }

    public Object getAdminStatus()
    {
        // Follows this row's PPPIndex to the PPP MBean and returns its AdminStatus as-is; if no
        // such MBean is found, or the read fails, an empty AxxEnum is returned.
        int pppIndex = Integer.parseInt(resource.getAttribute(moid, "PPPIndex").toString());
        MOID pppMoid = new MOID("com.ericsson.mlne.im.common.interfaces.PPP", "PPP:" + pppIndex, moid.getResourceId());
        MOIDList moidList = context.getManagementServer().queryMBeans(pppMoid);
        if (moidList.size() > 0)
            try
            {
                return context.getManagementServer().getAttribute(moidList.get(0), "AdminStatus");
            }
            catch (Exception e)
            {
                Logger.getLogger().warn(e);
            }
        return new AxxEnum();
    }

    /**
     * Method That returns Enumeration of Modules with E1 Interfaces
     */
    public AxxEnum getUnitWithE1()
    {
        AxxEnumConstraint moduleWithE1Constraint = new AxxEnumConstraint(MODULEWITHE1);

        // The value is cast to Integer here rather than parsed, unlike in the other getters.
        Integer assignedE1 = (Integer) resource.getAttribute(moid, "AssignedE1");
        MOID selectedE1Moid = new MOID("com.ericsson.mlne.im.common.interfaces.E1", "E1:" + assignedE1, moid.getResourceId());
        MOID moduleMOID = RelationSearchUtil.getParent(selectedE1Moid, "com.ericsson.mlne.im.common.physical.Module", 10);
        // When the module found has an id starting with "SFP", the search runs again from that
        // module, so the choice names the Module that holds it.
        if (moduleMOID.getObjectId().getId().startsWith("SFP"))
            moduleMOID = RelationSearchUtil.getParent(moduleMOID, "com.ericsson.mlne.im.common.physical.Module", 5);

        // One-choice constraint keyed by the module's index and labelled with its MocMoi.
        moduleWithE1Constraint.addValue(Util.getIndex(moduleMOID), getMocMoi(moduleMOID), "");
        return new AxxEnum(Util.getIndex(moduleMOID), moduleWithE1Constraint);

    }

    /**
     * Method That returns MocMoi of managed resources
     */
    private String getMocMoi(MOID moid)
    {
        // Returns null after logging when the attribute cannot be read, so callers may get a null
        // label.
        String ret = null;
        try
        {
            ret = (String) MgtUtil.getInstance().getAttribute(moid, "MocMoi");
        }
        catch (Exception e)
        {
            Logger.getLogger().warn(e);
        }
        return ret;
    }

    private String getMoi(MOID moid)
    {
        String ret = null;
        try
        {
            ret = (String) MgtUtil.getInstance().getAttribute(moid, "Moi");
        }
        catch (Exception e)
        {
            Logger.getLogger().warn(e);
        }
        return ret;
    }

    public AxxHexString getIdlePattern()
    {
        ByteArray ba = (ByteArray) resource.getAttribute(moid, "IdlePattern");
        // The byte array's text form has its spaces stripped to leave plain hex digits.
        AxxHexString hex = new AxxHexString(ba.toString().replaceAll(" ", ""), 2);
        // Each hex digit is 4 bits; a one-byte pattern such as "7E" gives 2 digits and 8 bits.
        AxxHexStringConstraint con = new AxxHexStringConstraint(hex.getFormattedLength() * 4);

        // Labels count down from the most significant bit: with 8 bits, position 0 reads "7 - Bit
        // 7" and position 7 reads "0 - Bit 0 LSB".
        for (int i = 0; i < con.getBitCount(); ++i)
        {
            if (i == con.getBitCount() - 1)
                con.setBitLabel(i, con.getBitCount() - 1 - i + " - " + "Bit " + (con.getBitCount() - 1 - i) + " LSB");
            else
                con.setBitLabel(i, con.getBitCount() - 1 - i + " - " + "Bit " + (con.getBitCount() - 1 - i));

        }
        hex.setConstraint(con);
        return hex;
    }

    public void setIdlePattern(AxxHexString pattern)
    {
        // Only the first 8 bits are written, as one byte; for example "01111110" becomes the byte
        // 126, and a string shorter than 8 characters throws.
        String bits = pattern.getBinaryString();
        byte[] byteValues = new byte[1];
        byteValues[0] = (Integer.valueOf(bits.substring(0,8),2).byteValue());
        resource.setAttribute(moid, "IdlePattern", new ByteArray(byteValues));
    }

    private AxxEnumConstraint getClockSourceConstraint(int selectE1index)
    {
        // This local shadows the inherited resource field and reads through MgtUtil instead.
        MgtUtil resource = MgtUtil.getInstance();
        AxxEnumConstraint clockSourceConstraint = new AxxEnumConstraint(DCN_CLOCK_SOURCE);

        // Constructing MOID for SelectedE1
        String entry = "xfDsx1ConfigXEntry:" + selectE1index;
        MOID selectedE1 = new MOID(DedicatedE1Table.class.getName(), entry, moid.getResourceId());
        try
        {
            // The possible sources come from the xfDsx1ConfigX entry, not the dsx1 entry the
            // current value is read from; for example, bits 0 and 1 set give choices 1 "Rx Clock"
            // and 2 "Internal".
            AxxBitInteger clockSourcePossible = (AxxBitInteger) resource.getAttribute(selectedE1, "ClockSourcePossible");
            // The loop bound is the number of CLOCK_SOURCES, and each set bit i indexes
            // CLOCK_SOURCES, so only bits 0..2 have a label.
            for (int i = 0; i < CLOCK_SOURCES.length; i++)
            {
                if (clockSourcePossible.isBitposSet(i))
                {
                    clockSourceConstraint.addValue(i + 1, CLOCK_SOURCES[i], "");
                }
            }

        }
        catch (NumberFormatException e)
        {
            // If the read fails, the constraint is returned with whatever choices were added,
            // possibly none.
            Logger.getLogger().warn(e);
        }
        catch (Exception e)
        {
            Logger.getLogger().warn(e);
        }

        return clockSourceConstraint;
    }

    private AxxEnumConstraint getFramingConstraint(int selectedE1Index)
    {
        AxxEnumConstraint framingConstraint;
        framingConstraint = new AxxEnumConstraint(DCN_FRAMEING);
        try
        {
            // Constructing MOID for SelectedE1
            String entry = "xfDsx1ConfigXEntry:" + selectedE1Index;
            MOID selectedE1 = new MOID(DedicatedE1Table.class.getName(), entry, moid.getResourceId());
            AxxBitInteger framePossible = (AxxBitInteger) MgtUtil.getInstance().getAttribute(selectedE1, ATTR_FRAMING_POSSIBLE);

            // Five bits match the five framing labels; for example, bits 1 and 2 set yield choices
            // 4 "Basic Frame" and 5 "CRC4 Multiframe".
            for (int i = 0; i < 5; i++)
            {
                if (framePossible.isBitposSet(i))
                {
                    framingConstraint.addValue(frameMap.get(i), framingAttrToValueMap.get(frameMap.get(i)), "");
                }
            }

        }
        catch (NumberFormatException e)
        {
            Logger.getLogger().warn(e);
        }
        catch (Exception e)
        {
            Logger.getLogger().warn(e);

        }
        return framingConstraint;
    }

    public void setTimeslots(AxxBitsString value)
    {
        String bits = value.getBinaryString();
        byte[] byteValue = new byte[4];
        String byteBits = "";
        int j = 0;
        // At each multiple of 8 the 8 bits before it become one byte, in order; at i = 16, bits 8
        // to 15 go into byteValue[1]. "11111111" parses to 255, which is stored as byte -1, and
        // the input must hold at least 32 bits.
        for (int i = 1; i <= 32 && j < 4; i++)
        {
            if (i % 8 == 0)
            {
                byteBits = bits.substring(i - 8, i);
                byteValue[j] = new Integer(Integer.parseInt(byteBits, 2)).byteValue();
                j++;
            }
        }
        resource.setAttribute(moid, "Timeslots", new ByteArray(byteValue));
    }

    public AxxBitsString getTimeslots()
    {
        ByteArray timeslots = (ByteArray) resource.getAttribute(moid, "Timeslots");
        // The device bytes are read back as a 32-bit string, matching the four bytes setTimeslots
        // writes.
        AxxBitsString value = new AxxBitsString(timeslots.toString().replaceAll(" ", ""), 32);
        value.setConstraint(getTimeSlotsConstraint());
        return value;
    }

    private AxxBitsStringConstraint getTimeSlotsConstraint()
    {
        AxxBitsStringConstraint timeSlotsConstraint = new AxxBitsStringConstraint(32);
        try
        {
            AxxBitInteger timeslotsPossible = ((AxxBitInteger) MgtUtil.getInstance().getAttribute(moid, "TimeslotsPossible"));
            // Every bit gets a label "i - TS i", and the bits not set in TimeslotsPossible are
            // disabled; if the read fails, the constraint comes back with no labels or disabled
            // bits.
            for (int i = 0; i < 32; i++)
            {
                timeSlotsConstraint.setBitLabel(i, i + " - " + "TS " + i);

                if (!timeslotsPossible.isBitposSet(i))
                {
                    timeSlotsConstraint.setBitEnable(i, false);
                }
            }

        }
        catch (Exception e)
        {
            Logger.getLogger().warn(e);
        }
        return timeSlotsConstraint;

    }

    private MOID resetIndex(MOID moid)
    {
        String oid = moid.getObjectId().toString();
        // Keeps the text up to and including the first ':' and appends the assigned E1, so an id
        // "xfDcnE1Entry:1" with E1 3 assigned becomes "xfDcnE1Entry:3"; when nothing is assigned
        // the suffix is -1.
        oid = oid.substring(0, oid.indexOf(':') + 1) + getE1().getValue();
        MOID m = new MOID(moid.getClassname(), oid, moid.getResourceId());

        MOIDList ml = MgtUtil.getInstance().getMgtService().queryMBeans(m);

        // Falls back to the given MOID when no MBean answers to the re-pointed one.
        if(ml.size() > 0)
            return ml.get(0);

        return moid;
    }

    public void setClockSource(AxxEnum val)
    {
        resource.setAttribute(resetIndex(moid), "ClockSource", val.getValue());
    }

    public void setFraming(AxxEnum val)
    {
        resource.setAttribute(resetIndex(moid), "Framing", val.getValue());
        // The pause happens only after a batch that contained IdlePattern or Timeslots.
        if (shouldSleep)
        {
            try
            {
                Util.sleepAtLeast(1000);
            }
            catch (InterruptedException e)
            {
                Logger.getLogger().warn(e);
            }
            finally
            {
                shouldSleep = false;
            }
        }
    }

    @Override
    public AttributeList setAttributes(AttributeList attributes) throws MBeanException, OperationException
    {
        // attrList is the same object as attributes, so the reordering below changes the list
        // handed to the base class.
        AttributeList attrList = attributes;
        Attribute idleAttr = attrList.getAttribute("IdlePattern");
        Attribute timeslotsAttr = attrList.getAttribute("Timeslots");
        if (idleAttr != null)
        {
            // Move the attribute to the end of the list so it is set last
            attrList.removeAttribute("IdlePattern");
            attrList.add(idleAttr);
            shouldSleep = true;
        }
        if (timeslotsAttr != null)
        {
            // Move the attribute to the end of the list so it is set last
            attrList.removeAttribute("Timeslots");
            attrList.add(timeslotsAttr);
            shouldSleep = true;
        }
        return super.setAttributes(attributes);
    }

}
