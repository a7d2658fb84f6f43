package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityTable;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;

/**
 * This class is responsible for populating the BitPipeCapacityModulation attribute on Configure Radio Link Form.
 * On adaptive modulation radio links it updates the min BitPipe capacity modulation value instead.
 */
public class CapacityModulationRule extends AbstractBitPipeCapacityRule {
    /**
     * true if the link is adaptive
     */
    boolean selectedAdaptive = false;

    /**
     * get CapacityModulation
     *
     * @param attributes the list of attributes
     */
    protected void updateValue(AttributeList attributes) {

        // Reads from the inherited attributeList field, not the attributes parameter; the
        // parameter is never used here.
        Attribute channelSpacing = attributeList.getAttribute(getChannelSpacingName());
        Attribute capacityModulationOld = getCapacityModulation();
        Attribute maxCapacityModulationOld = attributeList.getAttribute(getMaxCapacityModulationName());
        Attribute adaptive = attributeList.getAttribute(getAdaptiveName());
        Attribute xpic = attributeList.getAttribute(getXPIC_Name());
        Attribute lowSlotMMUMocMoi = attributeList.getAttribute("LowSlotMMUMocMoi");
        AxxEnum selectedChannelSpacing = (AxxEnum) channelSpacing.getValue();
        AxxEnum selectedCapModOld = (AxxEnum) capacityModulationOld.getValue();
        selectedAdaptive = adaptive.getBooleanValue();
        // Non-adaptive links pass a zero-valued enum as the max modulation, since
        // MaxCapacityModulation is only read when Adaptive is set.
        AxxEnum selectedMaxCapModOld = new AxxEnum(0);
        if (selectedAdaptive) {
            selectedMaxCapModOld = (AxxEnum) maxCapacityModulationOld.getValue();
        }
        boolean selectedXPIC = xpic.getBooleanValue();
        // A null LowSlotMMUMocMoi value would throw on the indexOf calls below.
        String lowSlotMMUMocMoiStr = (String) lowSlotMMUMocMoi.getValue();
        TerminalCapabilityManager capabilityManager = TerminalCapabilityManager.getTerminalCapabilityManager();
        AxxEnum newCapacityModulation = null;
        MOID mmuMoid = getMMUMoid(terminalMoid);
        Integer trafficType = 0;
        if (mmuMoid != null) {
            // The MMU TrafficType is only looked up for these four MMU types; for any other MMU
            // trafficType stays 0.
            if (lowSlotMMUMocMoiStr.indexOf("MMU3 B") != -1 || lowSlotMMUMocMoiStr.indexOf("MMU4 A") != -1
                    || lowSlotMMUMocMoiStr.indexOf("MMU 1002") != -1 || (lowSlotMMUMocMoiStr.indexOf("MMU 1001") != -1)) {
                try {
                    // A failed lookup is logged and trafficType keeps 0, so an MMU of these types
                    // then falls into the SDH branch.
                    trafficType = (Integer) ((AxxEnum) MgtUtil.getInstance().getAttribute(mmuMoid, "TrafficType")).getValue();
                } catch (Exception e) {
                    Logger.getLogger().warn(e);
                }
            }
        }
        // The generic capacity table is used when the MMU is none of the four types or when
        // TrafficType is 1; otherwise the SDH table is used.
        if ((lowSlotMMUMocMoiStr.indexOf("MMU3 B") == -1 && lowSlotMMUMocMoiStr.indexOf("MMU4 A") == -1
                && lowSlotMMUMocMoiStr.indexOf("MMU 1002") == -1 && lowSlotMMUMocMoiStr.indexOf("MMU 1001") == -1) || trafficType.equals(1)) {
            newCapacityModulation = capabilityManager.getCapacityModulation(terminalMoid, selectedXPIC, selectedAdaptive,
                    selectedChannelSpacing, selectedCapModOld, selectedMaxCapModOld);
        } else {
            newCapacityModulation = capabilityManager.getSDHCapacityModulation(terminalMoid, selectedXPIC, selectedAdaptive,
                    selectedChannelSpacing, selectedCapModOld, selectedMaxCapModOld);
        }
        // Narrowing the allowed values applies only to adaptive links, where the result feeds the
        // min modulation attribute; any failure is logged and the unnarrowed constraint is kept.
        try {
            if (selectedAdaptive) {
                tempRemoveThe1024QAMofMinModulation((AxxEnumConstraint) newCapacityModulation.getConstraint(), terminalMoid, selectedXPIC,
                        selectedAdaptive, selectedChannelSpacing, selectedMaxCapModOld);
            }
        } catch (Exception e) {
            Logger.getLogger().error("Exception in CapacityModulationRule" + e.toString());
        }

        // Fires only when the value differs, so an unchanged modulation does not start another
        // round of rule evaluation.
        if (!compareAxxEnum(selectedCapModOld, newCapacityModulation)) {

            propertyValueChange(context, newCapacityModulation, newCapacityModulation, null);
        }

    }

    /**
     * @param terminalMoid
     *            the terminal moid
     * @return MOID of MMU if it exists.
     */
    private MOID getMMUMoid(MOID terminalMoid) {
        // Returns the MMU child of the terminal, or null when it has none; a null skips the
        // TrafficType lookup.
        return RelationSearchUtil.getChild(terminalMoid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
    }

    /**
     * Temporary
     *
     * @param modulations
     *            constraint modulations
     * @param terminalMoid
     *            the terminal moid
     * @param guiXpic
     *            xpic mode
     * @param guiAdaptive
     *            adaptive mode
     * @param guiChannelSpacing
     *            channel spacing
     * @param guiMaxCapacity
     *            maximum capacity
     */
    private void tempRemoveThe1024QAMofMinModulation(AxxEnumConstraint modulations, MOID terminalMoid, boolean guiXpic, boolean guiAdaptive,
            AxxEnum guiChannelSpacing, AxxEnum guiMaxCapacity) {

        // The row is found from XPIC, adaptive, spacing and max capacity, ignoring the number of
        // E1s.
        int rowIndex = TerminalCapabilityManager.getTerminalCapabilityManager().getRowIndexIgnoreNoOfE1s(terminalMoid, guiXpic, guiAdaptive,
                guiChannelSpacing, guiMaxCapacity);
        TerminalCapabilityTable.TerminalCapabilityEntry entry = TerminalCapabilityManager.getTerminalCapabilityManager().getCapabilityEntry(terminalMoid, rowIndex);
        String labelStr = "1024-QAM";
        // When the max modulation is 1024-QAM and the row's frameFormatType is below 10, every
        // 1024-QAM label is removed from the min modulation choices. Example: a max of 1024-QAM
        // with frameFormatType 5 leaves no 1024-QAM entry in the min list.
        if (guiMaxCapacity.getLabel().contains(labelStr) && (entry != null) && (entry.frameFormatType < 10)) {
            // The value set is read once before removal; each removal changes the constraint, not
            // this array.
            AxxEnum[] values = modulations.getAxxValueSet();
            int len = values.length;
            for (int i = 0; i < len; i++) {
                AxxEnum ae = values[i];
                if (ae.getLabel().contains(labelStr)) {
                    modulations.removeValue((Integer) ae.getValue());
                }
            }
        }

    }

    /**
     * returns list of attribute names on which this rule depends on
     *
     * @return list of attribute names
     */
    public String[] getSourceAttributeNames() {
        // These names are the attributes whose changes re-run this rule.
        return new String[] { getXPIC_Name(), getChannelSpacingName(), getMinCapacityModulationName(), getMaxCapacityModulationName(),
                getAdaptiveName() };
    }

    /**
     * returns the destination attribute name
     *
     * @return the string name
     */
    public String getDestinationAttributeName() {
        // The destination follows the adaptive flag seen on the last updateValue, so it can differ
        // between calls.
        return selectedAdaptive ? getMinCapacityModulationName() : getCapacityModulationName();
    }

    /**
     * @return the Channel Spacing attribute name
     */
    protected String getChannelSpacingName() {
        return "ChannelSpacing";
    }

    /**
     * @return the Bit Pipe Capacity Modulation attribute name.
     */
    protected String getCapacityModulationName() {
        return "BitPipeCapacityModulation";
    }

    /**
     * @return the Min Bit Pipe Capacity Modulation attribute name.
     */
    protected String getMinCapacityModulationName() {
        return "MinBitPipeCapacityModulation";
    }

    /**
     * @return attribute in terminal MO which points to row index
     */
    protected String getRowIndexName() {
        return "TerminalCapabilityRowIndex";
    }

    /**
     * @return attribute in this which points to the terminal MO
     */
    protected String getTerminalName() {
        return "TerminalMOID";
    }

    /**
     * @return attribute in this which points to bit pipe supported
     */
    protected String getBitPipeSupportedName() {
        return "BitPipeSupport";
    }

    /**
     * @return whether channel spacing is supported when bit-pipe not supported
     */
    protected String getChannelSpacingNotBitPipeSupportedName() {
        return "ChannelSpacingNotBitpipeSupport";
    }

    /**
     * @return attribute in this which points to xpic
     */
    protected String getXPIC_Name() {
        return "Xpic";
    }

    /**
     * @return attribute in this which points to adaptive
     */
    protected String getAdaptiveName() {
        return "Adaptive";
    }

    /**
     * @return attribute in this which holds maximum row index of adaptive modulation link
     */
    protected String getMaxRowIndexName() {
        return "TerminalCapabilityMaxRowIndex";
    }

    /**
     * @return the Max Bit Pipe Capacity Modulation attribute name.
     */
    protected String getMaxCapacityModulationName() {
        return "MaxCapacityModulation";
    }
}
