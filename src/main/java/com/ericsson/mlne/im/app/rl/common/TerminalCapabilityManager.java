/*
 * Turns a radio terminal's capability table, read from the management server, into the choice
 * lists and numbers the configuration GUI shows, and checks whether a GUI change would drop E1/DS1
 * interfaces that are still in service. One Terminal cache is kept per terminal index in a static
 * map owned by the singleton, and most table lookups call refresh first; refresh reloads that
 * cache when the CapabilitiesLastChange stamp moves or the far end comes into contact. Capacity,
 * modulation and frame-format revision travel through the GUI as one packed int built by
 * CapacityModulationGUIConverter. The static decoders split that int back apart so rows can be
 * matched. Ethernet capacity is the matched row's kilobit rate minus the space the tributaries
 * take.
 */
package com.ericsson.mlne.im.app.rl.common;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityTable.TerminalCapabilityEntry;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxBitArray;
import no.dravivio.common.val.AxxEditableEnum;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.common.val.InOrderAxxEnumConstraint;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributesOperationException;
import no.dravivio.mgt.EquipmentCommunicationException;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;

/**
 * A TerminalCapabilityManager is responsible for translating parameters from
 * the GUI to the bitpipe through capability supported
 * the terminal.
 */
public class TerminalCapabilityManager
{
    /**
     * Shared formatter for capacity strings, created on first use by getFormatter and then reused
     * by every instance.
     */
    private static DecimalFormat df;
    private static final String X1_USAGE_USED_IN_SERVICE = "X1_Usage.UsedInService";

    /**
     * The pattern ######0.00 always prints two decimals and at least one integer digit, with no
     * grouping, so 12.3456 becomes 12.35 and 0.5 becomes 0.50. The decimal separator is forced to
     * '.' whatever the default locale is, which lets getActualEthernetCapacity and
     * getMaxEthernetCapacity parse the string back with Float.valueOf.
     */
    private DecimalFormat getFormatter(){
        if(null==df){
            df= new DecimalFormat("######0.00");
            // DecimalFormat hands out a copy of its symbols, so the changed copy must be set back
            // or the '.' separator would not take effect.
            DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
            dfs.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(dfs);
        }
        return df;
    }

    /**
     * Converter that sets up a mapping of capacity and modulation GUI values.
     * The converter will help mapping GUI values to bitpipe values and back.
     */
    public static class CapacityModulationGUIConverter
    {
        /**
         * Holds every CHANNEL_MODULATION value plus an empty one, sorted by ModulationComparator;
         * a value's position here is the sort index packed into bits 8 to 15 of a GUI value. It is
         * filled lazily by initMap and never rebuilt, so packed values already handed to the GUI
         * keep pointing at the same entries.
         */
        private static AxxEnum[] modulationList = null;

        /**
         * Orders modulation enums by the number in their label: all non-digits are stripped, so a
         * label "128 QAM" compares as 128 and sorts after "16 QAM" at 16. Labels without any digit
         * come before labels with one. Equal numbers, or two labels without digits, fall back to
         * plain string order, which puts the empty label first of all. A label whose digits exceed
         * the int range makes parseInt throw.
         */
        static class ModulationComparator implements Comparator<AxxEnum>
        {
            public int compare(AxxEnum capMod1, AxxEnum capMod2)
            {
                String capMod1Label = capMod1.getLabel();
                String capMod2Label = capMod2.getLabel();
                String capMod1IntLabel = capMod1Label.replaceAll("\\D", "");
                String capMod2IntLabel = capMod2Label.replaceAll("\\D", "");

                if ((capMod1IntLabel.length() > 0) && (capMod2IntLabel.length() > 0))
                {
                    Integer capMod1Int = new Integer(Integer.parseInt(capMod1IntLabel));
                    Integer capMod2Int = new Integer(Integer.parseInt(capMod2IntLabel));

                    if (capMod1Int.compareTo(capMod2Int) != 0)
                    {
                        return capMod1Int.compareTo(capMod2Int);
                    }
                }
                else if ((capMod1IntLabel.length() == 0) && (capMod2IntLabel.length() > 0))
                {
                    return -1;
                }
                else if ((capMod1IntLabel.length() > 0) && (capMod2IntLabel.length() == 0))
                {
                    return 1;
                }

                // This line is reached when the numbers tie or neither label has digits; string
                // order keeps the sort total and places "" before any other label without digits.
                return capMod1Label.compareTo(capMod2Label);
            }
        }

        /**
         * Returns the position of the first list entry whose compareTo with channelModulation
         * gives 0. An unknown modulation falls back to 0, the position the empty entry sorts to,
         * so in the range filters it reads as "no modulation bound".
         */
        private static int mapToGUIFromChannelModulation(final AxxEnum channelModulation)
        {
            if (modulationList == null)
            {
                initMap();
            }

            for (int i = 0; i < modulationList.length; i++)
            {
                if (modulationList[i].compareTo(channelModulation) == 0)
                {
                    return i;
                }
            }

            return 0;
        }

        /**
         * Reads the sort index from bits 8 to 15 of a packed GUI value and returns the list entry
         * at that position. The index was produced by mapToGUIFromChannelModulation on this same
         * list, so the round trip gives back the original modulation.
         */
        private static AxxEnum mapToChannelModulationFromGUI(final int GUIChannelModulationValue)
        {
            if (modulationList == null)
            {
                initMap();
            }

            return modulationList[(GUIChannelModulationValue >>> 8) & 0xFF];
        }

        /**
         * Takes the value set of a fresh CHANNEL_MODULATION constraint, adds value 0 with an empty
         * label, clones the array and sorts it. The empty entry sorts to index 0, so a sort index
         * of 0 means "no modulation" throughout the range filters below.
         */
        private static void initMap()
        {
            AxxEnumConstraint modulationConstraints = (AxxEnumConstraint)
                                    new AxxEnum(0, "CHANNEL_MODULATION").getConstraint();
            modulationConstraints.addValue(0, "", "");
            modulationList = modulationConstraints.getAxxValueSet().clone();
            Arrays.sort(modulationList, new ModulationComparator());
        }


        /**
         * Packs the capacity into bits 16 and up, the modulation's sort index into bits 8 to 15,
         * and the frame-format revision into bits 0 to 7. Example: capacity 34, sort index 3 and
         * revision 1 give 34·65536 + 3·256 + 1 = 2228993. The revision is not masked, so it and
         * the sort index must stay below 256 for the fields to split back cleanly.
         */
        public static int getCapacityModulationGUIValue(final int capacity,
                                                        final AxxEnum channelModulation,
                                                        final int frameFormatRev)
        {
            return (capacity << 16) | (mapToGUIFromChannelModulation(channelModulation) << 8) | frameFormatRev;
        }

        /**
         * The unsigned shift recovers the capacity: 2228993 >>> 16 is 34.
         */
        public static int getCapacityValue(final int capacityModulationGUIValue)
        {
            return capacityModulationGUIValue >>> 16;
        }

        /**
         * Turns the packed sort index back into the real CHANNEL_MODULATION value; for 2228993
         * this is the value of the entry at position 3.
         */
        public static int getModulationValue(final int capacityModulationGUIValue)
        {
            return mapToChannelModulationFromGUI(capacityModulationGUIValue).value();
        }

        /**
         * Keeps only the low byte, the revision: 2228993 & 0xFF is 1.
         */
        public static int getFrameFormatValue(final int capacityModulationGUIValue)
        {
            return capacityModulationGUIValue & 0xFF;
        }

        /**
         * Returns the raw list position, 3 for 2228993. It orders modulations by their label
         * number and is what the range filters compare.
         */
        public static int getSortableModulationValue(final int capacityModulationGUIValue)
        {
            return (capacityModulationGUIValue >>> 8) & 0xFF;
        }

        /**
         * Gives the same position for a plain enum, so a table row's modulation can be compared
         * with the packed bounds.
         */
        public static int getSortableModulationValueFromEnum(AxxEnum modulationEnumValue)
        {
            return mapToGUIFromChannelModulation(modulationEnumValue);
        }
    }

    /**
     * Cached capability data of one terminal index. Refresh in the outer class replaces
     * terminalCapabilityTable and sets the two state fields, and most queries below read only that
     * cache. Row indexes are the table's keys, and 0 is used throughout as "no row": a missing row
     * leaves every derived value at 0 or false.
     */
    private class Terminal
    {

        private TerminalCapabilityTable terminalCapabilityTable = new TerminalCapabilityTable();
        /**
         * CapabilitiesLastChange stamp of the loaded table; it stays -1, the same as
         * NOT_INITIALIZED, until a load succeeds.
         */
        private long capabilitiesLastChange = -1;
        /**
         * Far-end contact state at the last load; a change from false to true makes refresh reload
         * the table.
         */
        private boolean farEndInContact = false;

        public Terminal()
        {
        }

        /**
         * Builds the SDH capacity list for the stored row. The row supplies XPIC, adaptive,
         * spacing, frame format type and the current packed value, and a non-zero maxRowIndex
         * supplies the upper bound. With rowIndex absent every argument is 0 or false, so only
         * rows that fit those zero settings can qualify.
         */
        public AxxEnum getSDHModulation(final Integer rowIndex, final Integer maxRowIndex, final String capacity)
        {
            boolean xPIC = false;
            boolean adaptive = false;
            Integer channelSpacing = 0;
            Integer capacityModulation = 0;
            Integer maxCapacityModulation = 0;
            Integer frameFormatType = 0;

            if (terminalCapabilityTable.containsKey(rowIndex))
            {
                xPIC = terminalCapabilityTable.get(rowIndex).isXPIC();
                adaptive = terminalCapabilityTable.get(rowIndex).isAdaptive();
                channelSpacing = terminalCapabilityTable.get(rowIndex).channelSpacing;
                frameFormatType = terminalCapabilityTable.get(rowIndex).frameFormatType;
                capacityModulation = getGUICapacityModulationEnumValue(rowIndex);

                if (maxRowIndex != 0)
                {
                    maxCapacityModulation = getGUICapacityModulationEnumValue(maxRowIndex);
                }
            }

            return getSDHModulation(xPIC, adaptive, new AxxEnum(channelSpacing),
                                new AxxEnum(capacityModulation), new AxxEnum(maxCapacityModulation), capacity, new AxxEnum(frameFormatType));
        }

        /**
         * Public entry with no lower bound; the upper bound comes from
         * maxCapacityModulationBitpipe and no extra filters are applied.
         */
        public AxxEnum getSDHModulation(final boolean xPIC, final boolean adaptive, final AxxEnum channelSpacing,
                                        final AxxEnum capacityModulationBitpipe,
                                        final AxxEnum maxCapacityModulationBitpipe, final String capacity, final AxxEnum frameFormatType)
        {
            // Start capacity is zero, so no lower capacity bound applies
            AxxEnum capMod = getSDHModulation(xPIC, adaptive, channelSpacing,
                                           capacityModulationBitpipe, new AxxEnum(0),
                                           maxCapacityModulationBitpipe, capacity, frameFormatType);
            return capMod;
        }

        /**
         * Lists every row that fits the given settings as a packed GUI value. Each entry is
         * labelled with the caller's capacity text, the row's revision label and its modulation
         * label, in the form "<capacity> (<revision>) — <modulation>". The current value stays
         * capacityModulationBitpipe even if no row produced it.
         */
        private AxxEnum getSDHModulation(final boolean xPIC, final boolean adaptive,
                                      final AxxEnum channelSpacing, final AxxEnum capacityModulationBitpipe,
                                      final AxxEnum startCapacityModulation, final AxxEnum endCapacityModulation, final String capacity,  final AxxEnum frameFormatType,
                                      ICapabilityFilter... filters)
        {

            AxxEnumConstraint constraint = new AxxEnumConstraint("CHANNEL_MODULATION");
            AxxEnum channelModulationEnum = new AxxEnum(0, "CHANNEL_MODULATION");
            AxxEnum frameFormatVersionEnum = new AxxEnum(1, "FRAME_FORMAT_REV");
            // The bounds come from the packed start and end values. An end of 0 unpacks to
            // capacity 0 and sort index 0, which the test reads as no upper limit, and the
            // revision to match is taken from the end bound only.
            Integer intStartCapacity = TerminalCapabilityManager.getMaxCapacity(startCapacityModulation);
            Integer intEndCapacity = TerminalCapabilityManager.getMaxCapacity(endCapacityModulation);
            Integer intStartModulationSortable =
                        CapacityModulationGUIConverter.getSortableModulationValue(startCapacityModulation.value());
            Integer intEndModulationSortable =
                        CapacityModulationGUIConverter.getSortableModulationValue(endCapacityModulation.value());
            Integer intFrameFormatRev =
                CapacityModulationGUIConverter.getFrameFormatValue(endCapacityModulation.value());

            Iterator<Integer> iter = terminalCapabilityTable.keySet().iterator();

            while (iter.hasNext())
            {
            Integer row = iter.next();
            TerminalCapabilityEntry rowEntry = terminalCapabilityTable.get(row);
            int entryModulationSortable =
                CapacityModulationGUIConverter.getSortableModulationValueFromEnum(
                                           new AxxEnum(rowEntry.channelModulation));

                // A row passes when its XPIC, spacing and frame format type equal the request. Its
                // adaptive flag must also equal the request, unless the row is adaptive-static,
                // which fits both. Its capacity and modulation must lie inside the start and end
                // bounds. In adaptive mode with an end bound its revision must equal the end
                // bound's, and every extra filter must accept it. Example: an end bound of
                // capacity 68, index 5 and revision 2 keeps a row of capacity 34 at index 3 only
                // if its revision is 2 too.
                if ((rowEntry.isXPIC() == xPIC)
                        && (rowEntry.isAdaptiveStatic() || (rowEntry.isAdaptive() == adaptive))
                        && (rowEntry.channelSpacing.compareTo(
                                    channelSpacing.value()) == 0)
                        && (rowEntry.frameFormatType.compareTo(frameFormatType.value()) == 0)
                        && (rowEntry.maxCapacity >= intStartCapacity)
                        && ((intStartModulationSortable == 0)
                            || (entryModulationSortable >= intStartModulationSortable))
                        && ((intEndCapacity == 0) || (rowEntry.maxCapacity <= intEndCapacity))
                        && ((intEndModulationSortable == 0)
                            || (entryModulationSortable <= intEndModulationSortable))
                        && (!adaptive || (intEndModulationSortable == 0)
                                || (rowEntry.frameFormatRev.compareTo(intFrameFormatRev) == 0))
                        && isMatchingAllFilters(filters, rowEntry))
                {
                    // Both enums are reused for every row only to turn the row's numbers into
                    // labels; their values are overwritten before each use.
                    channelModulationEnum.setValue(rowEntry.channelModulation);
                    frameFormatVersionEnum.setValue(rowEntry.frameFormatRev);
                    constraint.addValue(CapacityModulationGUIConverter.getCapacityModulationGUIValue(rowEntry.maxCapacity,
                            new AxxEnum(rowEntry.channelModulation), rowEntry.frameFormatRev),
                            capacity + " ("
                                + frameFormatVersionEnum.getLabel() + ")" + " \u2014 "
                                + channelModulationEnum.getLabel(), "");

                }
            }

            // AxxEditableEnum keeps the caller's current value together with the freshly built
            // constraint.
            return new AxxEditableEnum(capacityModulationBitpipe.value(), constraint);
        }

        /**
         * Returns maxCapacityKbps of the first row, in key-set order, whose capacity, modulation,
         * spacing, revision, adaptive flag and XPIC flag all equal the arguments exactly;
         * adaptive-static rows get no special case here. It returns 0 when nothing matches, which
         * getEthernetCapacityFloat then turns into a capacity of 0.
         */
        public Integer getMaxCapacityKbps(final Integer capacity, final Integer modulation, final Integer channelSpacing, final boolean isAdaptive, final boolean isXpic, Integer ffVersion)
        {
            Iterator<Integer> iter = terminalCapabilityTable.keySet().iterator();

            while (iter.hasNext())
            {
                Integer row = iter.next();

                if ((terminalCapabilityTable.get(row).maxCapacity.compareTo(capacity) == 0)
                        && (terminalCapabilityTable.get(row).channelModulation.compareTo(modulation) == 0)
                        && (terminalCapabilityTable.get(row).channelSpacing.compareTo(channelSpacing) == 0)
                        && (terminalCapabilityTable.get(row).frameFormatRev.compareTo(ffVersion) == 0)
                        && terminalCapabilityTable.get(row).isAdaptive() == isAdaptive
                        && terminalCapabilityTable.get(row).isXPIC() == isXpic)
                {
                    return terminalCapabilityTable.get(row).maxCapacityKbps;
                }
            }

            return 0;
        }

        /**
         * True as soon as any row is an XPIC row; false for an empty table.
         */
        public boolean xPICSupported()
        {
            Iterator<Integer> iter = terminalCapabilityTable.keySet().iterator();

            while (iter.hasNext())
            {
                if (terminalCapabilityTable.get(iter.next()).isXPIC())
                {
                    return true;
                }
            }

            return false;
        }

        /**
         * True as soon as any row is adaptive; false for an empty table.
         */
        public boolean adaptiveSupported()
        {
            Iterator<Integer> iter = terminalCapabilityTable.keySet().iterator();

            while (iter.hasNext())
            {
                if (terminalCapabilityTable.get(iter.next()).isAdaptive())
                {
                    return true;
                }
            }

            return false;
        }

        /**
         * Unpacks the GUI value into capacity, modulation and revision. It returns the first row
         * that matches them and the settings and whose maxTribCapacity is at least the requested
         * E1 count, and only when that count is not negative. Example: a request for 10 E1s skips
         * a row with maxTribCapacity 8 even if everything else fits. Returns 0 when no row fits.
         */
        public Integer getRowIndex(final boolean xPIC, final boolean adaptive, final AxxEnum channelSpacing, final AxxEnum capacityModulationBitpipe, AxxStepInteger noOfE1s)
        {
            Integer maxCapacity = TerminalCapabilityManager.getMaxCapacity(capacityModulationBitpipe);
            Integer channelModulation = TerminalCapabilityManager.getChannelModulation(capacityModulationBitpipe);
            Integer frameFormatRev = TerminalCapabilityManager.getFrameFormatRev(capacityModulationBitpipe);
            Iterator<Integer> iter = terminalCapabilityTable.keySet().iterator();

            while (iter.hasNext())
            {
                Integer row = iter.next();
                if ((terminalCapabilityTable.get(row).isXPIC() == xPIC)
                        && ( terminalCapabilityTable.get(row).isAdaptiveStatic() || ( terminalCapabilityTable.get(row).isAdaptive() == adaptive))
                        && ( terminalCapabilityTable.get(row).channelSpacing.compareTo(
                                channelSpacing.value()) == 0)
                        && ( terminalCapabilityTable.get(row).maxCapacity.compareTo(maxCapacity) == 0)
                        && ( terminalCapabilityTable.get(row).channelModulation.compareTo(channelModulation) == 0)
                        && ( terminalCapabilityTable.get(row).frameFormatRev.compareTo(frameFormatRev) == 0 ) 
                        && (terminalCapabilityTable.get(row).maxTribCapacity >= noOfE1s.value() ) 
                        && (noOfE1s.value() >= 0))
                {
                    return row;
                }
            }

            return 0;
        }

        public TerminalCapabilityTable.TerminalCapabilityEntry getCapabilityEntry(int rowIndex)
        {
            return terminalCapabilityTable.get(rowIndex);
        }

        /**
         * Maps an SNMP row index and a license id to a table key, visiting keys in keySetReversed
         * order. A row that matches both wins at once. Otherwise the first visited row with that
         * SNMP index is kept as a fallback, and with no such row the result is -1. Example: if row
         * 5 and then row 3 are visited, both with SNMP index 7 and with validRow 1 and 2,
         * licenseId 2 gives 3 and licenseId 9 gives 5.
         */
        public int getRowIndex(int snmpRowIndex, int licenseId) {
            int rowIndex = -1;
            for (int ri : terminalCapabilityTable.keySetReversed()) {
                TerminalCapabilityEntry e = terminalCapabilityTable.get(ri);
                if (terminalCapabilityTable.get(ri).snmpRowIndex.intValue() == snmpRowIndex
                        && licenseId == e.validRow) {
                    rowIndex = ri;
                    break;
                } else if (rowIndex == -1 && e.snmpRowIndex.intValue() == snmpRowIndex)
                    // Remember a row with the same index in case no row matches the licenseId
                    rowIndex = ri;
            }
            return rowIndex;
        }

        /**
         * Returns false for an absent row, which includes row 0.
         */
        public boolean getXPIC(final Integer rowIndex)
        {
            if (terminalCapabilityTable.containsKey(rowIndex))
            {
                return terminalCapabilityTable.get(rowIndex).isXPIC();
            }

            return false;
        }

        /**
         * An adaptive-static row counts as adaptive only when a max row index is configured, that
         * is non-zero; other rows report their own flag. Example: a static row gives false with
         * maxRowIndex 0 and true with 12.
         */
        public boolean getAdaptive(final Integer rowIndex, final Integer maxRowIndex)
        {
            if (terminalCapabilityTable.containsKey(rowIndex))
            {
                if (terminalCapabilityTable.get(rowIndex).isAdaptiveStatic())
                {
                    return maxRowIndex != 0;
                }
                else
                {
                    return terminalCapabilityTable.get(rowIndex).isAdaptive();
                }
            }

            return false;
        }

	public boolean isLongHaul(Integer rowIndex) {
            if (terminalCapabilityTable.containsKey(rowIndex)) {
                return terminalCapabilityTable.get(rowIndex).isLongHaul();
            }

            return false;
        }

        /**
         * Lists the channel spacings available for the row's XPIC and adaptive setting, with the
         * row's own spacing as the current value; an absent row falls back to false, false and 0.
         */
        public AxxEnum getChannelSpacing(final Integer rowIndex)
        {
            boolean xPIC = false;
            boolean adaptive = false;
            Integer channelSpacing = 0;

            if (terminalCapabilityTable.containsKey(rowIndex))
            {
                xPIC = terminalCapabilityTable.get(rowIndex).isXPIC();
                adaptive = terminalCapabilityTable.get(rowIndex).isAdaptive();
                channelSpacing = terminalCapabilityTable.get(rowIndex).channelSpacing;
            }

            return getChannelSpacing(xPIC, adaptive, new AxxEnum(channelSpacing));
        }

        /**
         * Lists the frame-format revisions for the row's XPIC, adaptive and spacing settings, with
         * the row's own revision as the current value.
         */
        public AxxEnum getFrameFormats(final Integer rowIndex)
        {
            boolean xPIC = false;
            boolean adaptive = false;
            Integer frameFormat = 0;
            Integer channelSpacing = 0;

            if (terminalCapabilityTable.containsKey(rowIndex))
            {
                xPIC = terminalCapabilityTable.get(rowIndex).isXPIC();
                adaptive = terminalCapabilityTable.get(rowIndex).isAdaptive();
                frameFormat = terminalCapabilityTable.get(rowIndex).frameFormatRev;
                channelSpacing = terminalCapabilityTable.get(rowIndex).channelSpacing;
            }

            return getFrameFormats(xPIC, adaptive, channelSpacing, new AxxEnum(frameFormat));
        }

        /**
         * Lists the modulations for the row's XPIC, adaptive, spacing and revision settings, with
         * the row's own modulation as the current value.
         */
        public AxxEnum getModulations(final Integer rowIndex)
        {
            boolean xPIC = false;
            boolean adaptive = false;
            Integer modulation = 0;
            Integer channelSpacing = 0;
            Integer frameFormatRev = 0;

            if (terminalCapabilityTable.containsKey(rowIndex))
            {
                xPIC = terminalCapabilityTable.get(rowIndex).isXPIC();
                adaptive = terminalCapabilityTable.get(rowIndex).isAdaptive();
                modulation = terminalCapabilityTable.get(rowIndex).channelModulation;
                channelSpacing = terminalCapabilityTable.get(rowIndex).channelSpacing;
                frameFormatRev = terminalCapabilityTable.get(rowIndex).frameFormatRev;
            }

            return getModulations(xPIC, adaptive, channelSpacing, frameFormatRev, new AxxEnum(modulation));
        }

        /**
         * Capacity list for the stored row. The row's packed value is the current value and a
         * non-zero maxRowIndex gives the upper bound; the public overload applies the
         * per-modulation filter when the row is adaptive.
         */
        public AxxEnum getCapacityModulation(final Integer rowIndex, final Integer maxRowIndex)
        {
            boolean xPIC = false;
            boolean adaptive = false;
            Integer channelSpacing = 0;
            Integer capacityModulation = 0;
            Integer maxCapacityModulation = 0;

            if (terminalCapabilityTable.containsKey(rowIndex))
            {
                xPIC = terminalCapabilityTable.get(rowIndex).isXPIC();
                adaptive = terminalCapabilityTable.get(rowIndex).isAdaptive();
                channelSpacing = terminalCapabilityTable.get(rowIndex).channelSpacing;
                capacityModulation = getGUICapacityModulationEnumValue(rowIndex);

                if (maxRowIndex != 0)
                {
                    maxCapacityModulation = getGUICapacityModulationEnumValue(maxRowIndex);
                }
            }

            return getCapacityModulation(xPIC, adaptive, new AxxEnum(channelSpacing),
                                new AxxEnum(capacityModulation), new AxxEnum(maxCapacityModulation));
        }

        /**
         * Max-capacity list for the stored row: it has no bounds, but ValidMaxModulation filters
         * the rows.
         */
        public AxxEnum getMaxCapacityModulation(final Integer rowIndex)
        {
            boolean xPIC = false;
            boolean adaptive = false;
            Integer channelSpacing = 0;
            Integer capacityModulation = 0;

            if (terminalCapabilityTable.containsKey(rowIndex))
            {
                xPIC = terminalCapabilityTable.get(rowIndex).isXPIC();
                adaptive = terminalCapabilityTable.get(rowIndex).isAdaptive();
                channelSpacing = terminalCapabilityTable.get(rowIndex).channelSpacing;
                capacityModulation = getGUICapacityModulationEnumValue(rowIndex);
            }

            return getMaxCapacityModulation(xPIC, adaptive, new AxxEnum(channelSpacing),
                                                            new AxxEnum(capacityModulation));
        }

        /**
         * Both minRowIndex and maxRowIndex must be in the table before any bounds or settings are
         * set; XPIC, adaptive and spacing then come from the max row. The current value comes
         * separately from rowIndex, so a manual row outside the table leaves 0 as the current
         * value while the bounds still apply.
         */
        public AxxEnum getManualCapacityModulation(final Integer rowIndex, final Integer minRowIndex,
                                                final Integer maxRowIndex)
        {
            boolean xPIC = false;
            boolean adaptive = false;
            Integer channelSpacing = 0;
            Integer capacityModulation = 0;
            Integer minCapacityModulation = 0;
            Integer maxCapacityModulation = 0;

            if (terminalCapabilityTable.containsKey(minRowIndex)
                && terminalCapabilityTable.containsKey(maxRowIndex))
            {
                xPIC = terminalCapabilityTable.get(maxRowIndex).isXPIC();
                adaptive = terminalCapabilityTable.get(maxRowIndex).isAdaptive();
                channelSpacing = terminalCapabilityTable.get(maxRowIndex).channelSpacing;
                minCapacityModulation = getGUICapacityModulationEnumValue(minRowIndex);
                maxCapacityModulation = getGUICapacityModulationEnumValue(maxRowIndex);
            }

            if (terminalCapabilityTable.containsKey(rowIndex))
            {
                capacityModulation = getGUICapacityModulationEnumValue(rowIndex);
            }

            return getManualCapacityModulation(xPIC, adaptive, new AxxEnum(channelSpacing),
                                               new AxxEnum(capacityModulation),
                                               new AxxEnum(minCapacityModulation), new AxxEnum(maxCapacityModulation));
        }

        //get actual number of E1's
        public AxxStepInteger getActualNumberOfE1s(final MOID terminalMOID, final Integer rowIndex)
        {
            // The range runs from 0 to the row's maxTribCapacity, which is 0 for an absent row.
            // The current value is the NumberOfE1s attribute, left at 0 if the read fails. The
            // constraint id is set to the maximum as text, for example "16" for a maximum of 16.
            Integer maxNoOfE1s = 0;
            Integer noOfE1s = 0;
            if (terminalCapabilityTable.containsKey(rowIndex))
            {
                maxNoOfE1s = terminalCapabilityTable.get(rowIndex).maxTribCapacity;
            }
            else
            {
                maxNoOfE1s = 0;
            }

            try
            {
                noOfE1s = (Integer) managementServer.getAttribute(terminalMOID,
                                        "NumberOfE1s");
            }
            catch (MBeanException e)
            {
                log.error(e);
            } catch (OperationException e)
            {
                log.error(e);
            }

            AxxStepInteger result = new AxxStepInteger(noOfE1s.intValue(), 0,
                                            maxNoOfE1s.intValue(), 1);
            AxxValueConstraint constraint = result.getConstraint();
            constraint.setConstraintId(maxNoOfE1s.toString());
            result.setConstraint(constraint);

            return result;
        }

        //get desired NumberOfE1s
        public AxxStepInteger getNumberOfE1s(final MOID terminalMOID, final Integer rowIndex)
        {
            // Same shape as getActualNumberOfE1s, but it reads DesiredNumberOfE1s and caps the
            // range at 80: a row with maxTribCapacity 100 yields 0 to 80 with constraint id "80".
            Integer maxNoOfE1s = 0;
        final String maxValidConstraint="80";

            if (terminalCapabilityTable.containsKey(rowIndex))
            {
                maxNoOfE1s = terminalCapabilityTable.get(rowIndex).maxTribCapacity;
            }
            else
            {
                maxNoOfE1s = 0;
            }


            Integer noOfE1s = 0;

            try
            {
                noOfE1s = (Integer) managementServer.getAttribute(terminalMOID,
                                        "DesiredNumberOfE1s");
            }
            catch (MBeanException e)
            {
                log.error(e);
            } catch (OperationException e)
            {
                log.error(e);
            }

            AxxStepInteger result = new AxxStepInteger(noOfE1s, 0, maxNoOfE1s, 1);
            AxxValueConstraint constraint = result.getConstraint();
            constraint.setConstraintId(maxNoOfE1s.toString());
            result.setConstraint(constraint);
        // The result is rebuilt because the first one's maximum and constraint id both still
        // reflect the uncapped value.
        if(result.getMaxValue() > 80)
        {
        result = new AxxStepInteger(noOfE1s, 0, 80, 1);
        AxxValueConstraint Maxconstraint = result.getConstraint();
        Maxconstraint.setConstraintId(maxValidConstraint);
            result.setConstraint(Maxconstraint);
        }
            return result;
        }

        /**
         * Collects the frame-format revisions of rows with matching XPIC and spacing, with
         * adaptive-static rows fitting either adaptive setting; the current value is kept from
         * frameFormat. The Integer fields compared with == against intValue() are unboxed, so
         * numbers are compared, not references.
         */
        public  AxxEnum getFrameFormats(final boolean xPIC, final boolean adaptive,
                                        final Integer channelSpacing, final AxxEnum frameFormat)
        {
            AxxEnumConstraint constraint = new AxxEnumConstraint("FRAME_FORMAT_REV");
            AxxEnum frameFormatEnum = new AxxEnum(0, "FRAME_FORMAT_REV");
            Iterator<Integer> iter = terminalCapabilityTable.keySet().iterator();

            while (iter.hasNext())
            {
                Integer row = iter.next();
                TerminalCapabilityEntry entry = terminalCapabilityTable.get(row);

                if ((entry.isXPIC() == xPIC)
                        && (entry.isAdaptiveStatic() || (entry.isAdaptive() == adaptive))
                        && (entry.channelSpacing == channelSpacing.intValue()))
                {
                    frameFormatEnum.setValue(entry.frameFormatRev);
                    constraint.addValue(entry.frameFormatRev, frameFormatEnum.getLabel(), "");
                }
            }

            return new AxxEnum(frameFormat.value(), constraint);
        }

        /**
         * Collects the modulations of rows matching XPIC, adaptive, spacing and revision. It then
         * re-adds them in ModulationComparator order into an InOrderAxxEnumConstraint, so the GUI
         * shows them by label number.
         */
        public AxxEnum getModulations(final boolean xPIC, final boolean adaptive, final Integer channelSpacing, final Integer frameFormatRev, final AxxEnum modulation)
        {
            AxxEnumConstraint constraint = new AxxEnumConstraint("CHANNEL_MODULATION");
            AxxEnum modulationEnum = new AxxEnum(0, "CHANNEL_MODULATION");
            Iterator<Integer> iter = terminalCapabilityTable.keySet().iterator();

            while (iter.hasNext())
            {
                Integer row = iter.next();
                TerminalCapabilityEntry entry = terminalCapabilityTable.get(row);

                if ((entry.isXPIC() == xPIC)
                        && (entry.isAdaptiveStatic() || (entry.isAdaptive() == adaptive))
                        && (entry.channelSpacing == channelSpacing.intValue())
                        && (entry.frameFormatRev == frameFormatRev.intValue()))
                {
                    modulationEnum.setValue(entry.channelModulation);
                    constraint.addValue(entry.channelModulation, modulationEnum.getLabel(), "");
                }
            }

            AxxEnumConstraint newConstraint = new InOrderAxxEnumConstraint(constraint.getConstraintId());
            AxxEnum enums[] = constraint.getAxxValueSet();
            Arrays.sort(enums,new TerminalCapabilityManager.CapacityModulationGUIConverter.ModulationComparator());

            for ( AxxEnum e : enums )
            {
                // Values are parsed from their string form, so each enum value must print as a
                // plain integer.
                newConstraint.addValue(Integer.parseInt(e.getValue().toString()), e.getLabel(), e.getDescription(), e.getId());
            }

            return new AxxEnum(modulation.value(), newConstraint);
        }

        /**
         * Collects the channel spacings for the XPIC and adaptive setting and sorts them by their
         * label read as an integer, so labels 7, 28 and 14 end up as 7, 14, 28. Every label must
         * therefore be a plain integer, or parseInt throws.
         */
        public AxxEnum getChannelSpacing(final boolean xPIC, final boolean adaptive,
                                         final AxxEnum channelSpacing)
        {
            AxxEnumConstraint constraint = new AxxEnumConstraint("CHANNEL_SPACING");
            AxxEnum channelSpacingEnum = new AxxEnum(0, "CHANNEL_SPACING");
            Iterator<Integer> iter = terminalCapabilityTable.keySet().iterator();

            while (iter.hasNext())
            {
                Integer row = iter.next();

                if ((terminalCapabilityTable.get(row).isXPIC() == xPIC)
                        && (terminalCapabilityTable.get(row).isAdaptiveStatic()
                            || (terminalCapabilityTable.get(row).isAdaptive() == adaptive)))
                {
                    channelSpacingEnum.setValue(terminalCapabilityTable.get(row).channelSpacing);
                    constraint.addValue(terminalCapabilityTable.get(row).channelSpacing,
                                    channelSpacingEnum.getLabel(), "");
                }
            }

            // create new InOrderAxxEnumConstraint and reorder enums
            AxxEnumConstraint newConstraint = new InOrderAxxEnumConstraint(constraint.getConstraintId());
            AxxEnum enums[] = constraint.getAxxValueSet();
            Arrays.sort(enums, new Comparator<AxxEnum>() {

                public int compare(AxxEnum o1, AxxEnum o2)
                {
                    return Integer.parseInt(o1.getLabel()) - Integer.parseInt(o2.getLabel());
                }
                });

            for ( AxxEnum e : enums )
            {
                newConstraint.addValue(Integer.parseInt(e.getValue().toString()), e.getLabel(), e.getDescription(), e.getId());
            }

            return new AxxEnum(channelSpacing.value(), newConstraint);
        }

        /**
         * Filter out those channel modulation values that a set on the rule:
         * If a channel modulation supports 2 capacities then the one with
         * higher capacity is allowed.  
         * @param capacityModulation input Capacity modulation values
         * @return output Capacity modulation values by rule
         */
        private AxxEnum applyQamFilter(AxxEnum capacityModulation)
        {
            // The TreeMap is keyed by modulation value, so the output holds one entry per
            // modulation, ordered by modulation value. For each modulation the entry with the
            // largest packed value wins; capacity sits in the top bits, so that is the highest
            // capacity. Example: packed values for capacities 34 and 68 at the same modulation
            // keep only the 68 one.
            Map<Integer, AxxEnum> newConValues = new TreeMap<Integer, AxxEnum>();
            AxxEnum[] capModList = ((AxxEnumConstraint) capacityModulation.
                                getConstraint()).getAxxValueSet();

            for (AxxEnum capModValue : capModList)
            {
                Integer modValue = TerminalCapabilityManager.
                                    getChannelModulation(capModValue);

                if (newConValues.containsKey(modValue))
                {
                    if (newConValues.get(modValue).value() < capModValue.value())
                    {
                        newConValues.put(modValue, capModValue);
                    }
                }
                else
                {
                    newConValues.put(modValue, capModValue);
                }
            }

            AxxEnumConstraint newCapModConstraint =
                        new AxxEnumConstraint("CHANNEL_MODULATION");

            for (AxxEnum capModEnum : newConValues.values())
            {
                newCapModConstraint.addValue(capModEnum.value(), 
                                capModEnum.getLabel(), capModEnum.getDescription(),
                                capModEnum.getId());
            }

            // The caller's current value is kept even if its entry was filtered out.
            return new AxxEditableEnum(capacityModulation.value(),
                                            newCapModConstraint);
        }

        /**
         * Public capacity list with no lower bound; an adaptive request is narrowed by
         * applyQamFilter to one capacity per modulation.
         */
        public AxxEnum getCapacityModulation(final boolean xPIC, final boolean adaptive,
                                        final AxxEnum channelSpacing,
                                        final AxxEnum capacityModulationBitpipe,
                                        final AxxEnum maxCapacityModulationBitpipe)
        {
            AxxEnum capMod = getCapacityModulation(xPIC, adaptive, channelSpacing,
                                         capacityModulationBitpipe, new AxxEnum(0),
                                         maxCapacityModulationBitpipe);

            if (adaptive)
            {
                capMod = applyQamFilter(capMod);
            }

            return capMod;
        }

        /**
         * Lists all rows for the setting with no bounds, passed through ValidMaxModulation.
         */
        public AxxEnum getMaxCapacityModulation(final boolean xPIC, final boolean adaptive,
                                        final AxxEnum channelSpacing,
                                        final AxxEnum maxCapacityModulation)
        {
            return getCapacityModulation(xPIC, adaptive, channelSpacing,
                                         maxCapacityModulation, new AxxEnum(0), new AxxEnum(0),
                                         new ValidMaxModulation());
        }

        /**
         * Bounded by the start and end packed values and always narrowed by applyQamFilter.
         */
        public AxxEnum getManualCapacityModulation(final boolean xPIC, final boolean adaptive,
                                        final AxxEnum channelSpacing,
                                        final AxxEnum manualCapacityModulationBitpipe,
                                        final AxxEnum startCapacityModulation,
                                        final AxxEnum endCapacityModulation)
        {
            AxxEnum manCapMod = getCapacityModulation(xPIC, adaptive, channelSpacing,
                                         manualCapacityModulationBitpipe,
                                         startCapacityModulation, endCapacityModulation);
            return applyQamFilter(manCapMod);
        }

        /**
         * Returns the row's maxCapacity, or 0 for an absent row.
         */
        private int getTermMaxCapacity(final Integer rowIndex)
        {
            int maxCapacity = 0;

            if (terminalCapabilityTable.containsKey(rowIndex))
            {
                maxCapacity = terminalCapabilityTable.get(rowIndex).maxCapacity;
            }

            return maxCapacity;
        }

        /**
         * Same row test as the private getSDHModulation, but without the frame format type check.
         * Each entry is labelled "<capacity> Mbit/s (<revision>) - <modulation>", for example "34
         * Mbit/s (…) - …". An end bound of 0 means no upper limit, and the revision check applies
         * only in adaptive mode with an end bound.
         */
        private AxxEnum getCapacityModulation(final boolean xPIC, final boolean adaptive,
                                        final AxxEnum channelSpacing,
                                        final AxxEnum capacityModulationBitpipe,
                                        final AxxEnum startCapacityModulation,
                                        final AxxEnum endCapacityModulation,
                                        ICapabilityFilter... filters)
        {
            AxxEnumConstraint constraint = new AxxEnumConstraint("CHANNEL_MODULATION");
            AxxEnum channelModulationEnum = new AxxEnum(0, "CHANNEL_MODULATION");
            AxxEnum frameFormatVersionEnum = new AxxEnum(1, "FRAME_FORMAT_REV");
            Integer intStartCapacity = TerminalCapabilityManager.getMaxCapacity(startCapacityModulation);
            Integer intEndCapacity = TerminalCapabilityManager.getMaxCapacity(endCapacityModulation);
            Integer intStartModulationSortable =
                        CapacityModulationGUIConverter.getSortableModulationValue(
                                                               startCapacityModulation.value());
            Integer intEndModulationSortable =
                        CapacityModulationGUIConverter.getSortableModulationValue(
                                                               endCapacityModulation.value());
            Integer intFrameFormatRev =
                CapacityModulationGUIConverter.getFrameFormatValue(endCapacityModulation.value());

            Iterator<Integer> iter = terminalCapabilityTable.keySet().iterator();

            while (iter.hasNext())
            {
                Integer row = iter.next();
                TerminalCapabilityEntry rowEntry = terminalCapabilityTable.get(row);
                int entryModulationSortable =
                    CapacityModulationGUIConverter.getSortableModulationValueFromEnum(
                                               new AxxEnum(rowEntry.channelModulation));

                if ((rowEntry.isXPIC() == xPIC)
                        && (rowEntry.isAdaptiveStatic() || (rowEntry.isAdaptive() == adaptive))
                        && (rowEntry.channelSpacing.compareTo(
                                channelSpacing.value()) == 0)
                        && (rowEntry.maxCapacity >= intStartCapacity)
                        && ((intStartModulationSortable == 0)
                            || (entryModulationSortable >= intStartModulationSortable))
                        && ((intEndCapacity == 0) || (rowEntry.maxCapacity <= intEndCapacity))
                        && ((intEndModulationSortable == 0)
                            || (entryModulationSortable <= intEndModulationSortable))
                        && (!adaptive || (intEndModulationSortable == 0)
                                || (rowEntry.frameFormatRev.compareTo(intFrameFormatRev) == 0))
                        && isMatchingAllFilters(filters, rowEntry))
                {
                    channelModulationEnum.setValue(rowEntry.channelModulation);
					frameFormatVersionEnum.setValue(rowEntry.frameFormatRev);
                    constraint.addValue(CapacityModulationGUIConverter.getCapacityModulationGUIValue(rowEntry.maxCapacity,
                            new AxxEnum(rowEntry.channelModulation), rowEntry.frameFormatRev),
                            rowEntry.maxCapacity + " Mbit/s " + "(" + frameFormatVersionEnum.getLabel() + ")" + " - "
                                + channelModulationEnum.getLabel(), "");
                }
            }

            return new AxxEditableEnum(capacityModulationBitpipe.value(), constraint);
        }

        /**
         * Varargs called with no filters arrive as an empty array, which passes, and null passes
         * too. Filters run in order, and the first rejection ends the check.
         */
        private boolean isMatchingAllFilters(ICapabilityFilter filters[], TerminalCapabilityEntry rowEntry)
        {
            if (filters == null)
            {
                return true;
            }

            for (ICapabilityFilter f : filters)
            {
                if (!f.isMatch(rowEntry))
                {
                    return false;
                }
            }

            return true;
        }


        /**
         * Unpacks the GUI value and first finds the row's kilobit rate through getMaxCapacityKbps,
         * which also matches the revision. It then takes maxTribCapacity from the first row with
         * the same settings, capacity, modulation and rate. With no match the range is 0 to 0;
         * otherwise the current value from noOfE1s is kept and the maximum is capped at 80, as in
         * the row-index overload.
         */
        public AxxStepInteger getNumberOfE1s(final boolean xPIC, final boolean adaptive, final AxxEnum channelSpacing,
                                             final AxxEnum capacityModulationBitpipe, final AxxStepInteger noOfE1s)
        {
            Integer maxCapacity = TerminalCapabilityManager.getMaxCapacity(capacityModulationBitpipe);
            Integer channelModulation = TerminalCapabilityManager.getChannelModulation(capacityModulationBitpipe);
            Integer ffVersion = TerminalCapabilityManager.getFrameFormatVersion(capacityModulationBitpipe);
            Integer maxCapacityKbps = getMaxCapacityKbps(maxCapacity, channelModulation,
                    (Integer) channelSpacing.getValue(), adaptive, xPIC, ffVersion);
            Integer maxNoOfE1s = 0;
            Iterator<Integer> iter = terminalCapabilityTable.keySet().iterator();

            while (iter.hasNext())
            {
                Integer row = iter.next();

                if ((terminalCapabilityTable.get(row).isXPIC() == xPIC)
                        && (terminalCapabilityTable.get(row).isAdaptiveStatic() || (terminalCapabilityTable.get(row).isAdaptive() == adaptive))
                        && (terminalCapabilityTable.get(row).channelSpacing.compareTo(
                                channelSpacing.value()) == 0)
                        && (terminalCapabilityTable.get(row).maxCapacity.compareTo(maxCapacity) == 0)
                        && (terminalCapabilityTable.get(row).channelModulation.compareTo(channelModulation) == 0)
                        && (terminalCapabilityTable.get(row).maxCapacityKbps.compareTo(maxCapacityKbps) == 0))
                {
                    maxNoOfE1s = terminalCapabilityTable.get(row).maxTribCapacity;

                    break;
                }
            }

            AxxStepInteger result = new AxxStepInteger(noOfE1s.value(), 0, maxNoOfE1s.intValue(), 1);
            AxxValueConstraint constraint = result.getConstraint();
            constraint.setConstraintId(maxNoOfE1s.toString());
            result.setConstraint(constraint);
            if(result.getMaxValue() > 80)
            {
                // The current count is carried over from the first result, read back through a
                // Long cast, into the capped result.
                result = new AxxStepInteger(((Long)result.getValue()).longValue(), 0, 80, 1);
                AxxValueConstraint constraint1 = result.getConstraint();
                constraint1.setConstraintId("80");
                result.setConstraint(constraint1);
            }
            return result;
        }

        /**
         * Finds the first row matching the settings, capacity and modulation, then trims the
         * BER_ALARM_THRESHOLD list by that row's bitErrorRates bits. For i from 0 to 3, a clear
         * bit i removes value i+2, so with only bits 0 and 2 set, values 3 and 5 are removed. If
         * the first byte is 0 the full list is returned untouched, and with no matching row the
         * current enum's constraint is returned.
         */
        public AxxEnumConstraint getBitErrorRates(final boolean xPIC, final boolean adaptive, final AxxEnum channelSpacing,
                                                  final AxxEnum capacityModulationBitpipe, final AxxEnum currentBitErrorRates)
        {
            Integer maxCapacity = TerminalCapabilityManager.getMaxCapacity(capacityModulationBitpipe);
            Integer channelModulation = TerminalCapabilityManager.getChannelModulation(capacityModulationBitpipe);
            Iterator<Integer> iter = terminalCapabilityTable.keySet().iterator();

            while (iter.hasNext())
            {
                Integer row = iter.next();

                if ((terminalCapabilityTable.get(row).isXPIC() == xPIC)
                        && (terminalCapabilityTable.get(row).isAdaptiveStatic() || (terminalCapabilityTable.get(row).isAdaptive() == adaptive))
                        && (terminalCapabilityTable.get(row).channelSpacing.compareTo(
                                channelSpacing.value()) == 0)
                        && (terminalCapabilityTable.get(row).maxCapacity.compareTo(maxCapacity) == 0)
                        && (terminalCapabilityTable.get(row).channelModulation.compareTo(channelModulation) == 0))
                {
                    byte[] bitErrorRates = terminalCapabilityTable.get(row).bitErrorRates.byteValue();
                    AxxEnum dummy = new AxxEnum(0, "BER_ALARM_THRESHOLD");
                    AxxEnumConstraint newConstraint = (AxxEnumConstraint) dummy.getConstraint();
                    boolean berCapacitySupported = bitErrorRates[0] != 0;

                    if(!berCapacitySupported)
                    {
                    	return newConstraint;
                    }

                    for (int i = 0; i < 4; i++)
                    {
                        if (!BitsWrap.getBitValue(bitErrorRates, i))
                        {
                            newConstraint.removeValue(i + 2);
                        }
                    }

                    return newConstraint;
                }
            }

            return (AxxEnumConstraint) currentBitErrorRates.getConstraint();
        }

        /**
         * Like getRowIndex, but it ignores the revision and the E1 count; it returns the first
         * match in key-set order, or 0 if there is none.
         */
        public Integer getChannelModulationRowIndex(boolean xPIC, boolean adaptive, AxxEnum channelSpacing, AxxEnum capacityModulationGUIEnumValue)
        {
            Integer maxCapacity = TerminalCapabilityManager.getMaxCapacity(capacityModulationGUIEnumValue);
            Integer channelModulation = TerminalCapabilityManager.getChannelModulation(capacityModulationGUIEnumValue);
            Iterator<Integer> iter = terminalCapabilityTable.keySet().iterator();

            while (iter.hasNext())
            {
                Integer row = iter.next();

                if ((terminalCapabilityTable.get(row).isXPIC() == xPIC)
                        && (terminalCapabilityTable.get(row).isAdaptiveStatic() || ( terminalCapabilityTable.get(row).isAdaptive() == adaptive))
                        && ( terminalCapabilityTable.get(row).channelSpacing.compareTo(
                                channelSpacing.value()) == 0)
                        && ( terminalCapabilityTable.get(row).maxCapacity.compareTo(maxCapacity) == 0)
                        && ( terminalCapabilityTable.get(row).channelModulation.compareTo(channelModulation) == 0) )
                {
                    return new Integer(row);
                }
            }

            return new Integer(0);
        }

        /**
         * Packs the row's capacity, modulation and revision into a GUI value; the row must be in
         * the table, because each lookup here dereferences it directly.
         */
        private Integer getGUICapacityModulationEnumValue(Integer row)
        {
            return new Integer(CapacityModulationGUIConverter.getCapacityModulationGUIValue(terminalCapabilityTable.get(row).maxCapacity,
                                                            new AxxEnum(terminalCapabilityTable.get(row).channelModulation),
                                                            terminalCapabilityTable.get(row).frameFormatRev));
        }
    }

    private static Logger log = Logger.getLogger();
    /**
     * Looked up once in the constructor and used for every attribute read and MBean query.
     */
    private ManagementServer managementServer = null;

    /**
     * Lazily created singleton; see getTerminalCapabilityManager.
     */
    private static TerminalCapabilityManager instance = null;
    /**
     * Terminal caches keyed by the text after the last ':' of a terminal's object id. The map is
     * static and is reset both by the constructor and by createTerminalPairs.
     */
    private static HashMap<String, Terminal> terminals = null;

    /**
     * Stamp used when CapabilitiesLastChange cannot be read; it equals the starting stamp of a new
     * Terminal.
     */
    private static final long NOT_INITIALIZED = -1;

    /**
     * Creates the singleton on the first call; later calls return the same instance and leave the
     * cache as it is.
     */
    public static TerminalCapabilityManager getTerminalCapabilityManager()
    {
        if (instance == null)
        {
            instance = new TerminalCapabilityManager();
        }

        return instance;
    }

    /**
     * Starts with an empty cache and resolves the ManagementServer service through the
     * ServiceLocator.
     */
    private TerminalCapabilityManager()
    {
        terminals = new HashMap<String, Terminal>();
        ServiceLocator locator = ServiceLocator.getInstance();
        managementServer = (ManagementServer) locator.lookup("ManagementServer", true);
    }

    /**
     * Starts a new terminal cache. One entry serves the near-end and the far-end terminal of the
     * same index (a pair); each entry is read anew from the NE on its first lookup.
     */
    public void createTerminalPairs()
    {
        terminals = new HashMap<String, Terminal>();
    }

    /**
     * Returns the object id after its last ':', so "term:3" gives "3". An id without ':' is
     * returned whole, because lastIndexOf gives -1 and substring then starts at 0.
     */
    private String getTerminalIndex(MOID terminalMOID)
    {
        String terminalIndex = terminalMOID.getObjectId().getId().substring(
                        terminalMOID.getObjectId().getId().lastIndexOf(":") + 1);
        return terminalIndex;
    }

    /**
     * Reports support by whether the CapabilitiesLastChange attribute can be read at all; its
     * value is ignored, and either management error gives false.
     */
    public Boolean isSupported(MOID terminalMOID) {
    	try {
            managementServer.getAttribute(terminalMOID, "CapabilitiesLastChange");

    	} catch (MBeanException e) {
            log.error(e);
            return false;
		} catch (OperationException e) {
			log.error(e);
			return false;
		}
    	return true;
    }
    
    /**
     * Like the other table lookups below, this refreshes the cache first, so the answer reflects
     * the latest table.
     */
    public boolean xPICSupported(MOID terminalMOID)
    {
        refresh(terminalMOID);
        Terminal terminal = terminals.get(getTerminalIndex(terminalMOID));

        return terminal.xPICSupported();
    }

    /**
     * A communication timeout during refresh is logged, and the cached table, which may be empty,
     * is used instead of failing.
     */
    public boolean adaptiveSupported(MOID terminalMOID)
    {
    	try{
    		refresh(terminalMOID);
    	} catch (EquipmentCommunicationException e){
    		log.warn("Timeout occured in adaptiveSupported", e);
    	}
        Terminal terminal = terminals.get(getTerminalIndex(terminalMOID));

        return terminal.adaptiveSupported();
    }

    /**
     * Passes a count of 0 E1s, which meets the E1 test for any row whose maxTribCapacity is not
     * negative.
     */
    public Integer getRowIndexIgnoreNoOfE1s(MOID terminalMOID, boolean guiXPIC, boolean guiAdaptive,
            AxxEnum guiChannelSpacing, AxxEnum guiCapacityModulationBitpipe)
    {
        return getRowIndex(terminalMOID, guiXPIC, guiAdaptive, guiChannelSpacing,
                            guiCapacityModulationBitpipe, new AxxStepInteger(0,0, 0, 1));
    }

    public Integer getRowIndex(MOID terminalMOID, boolean guiXPIC, boolean guiAdaptive,
                        AxxEnum guiChannelSpacing, AxxEnum guiCapacityModulationBitpipe,  AxxStepInteger noOfE1s)
    {
        refresh(terminalMOID);
        Terminal terminal = terminals.get(getTerminalIndex(terminalMOID));
        return terminal.getRowIndex(guiXPIC, guiAdaptive, guiChannelSpacing,
                        guiCapacityModulationBitpipe, noOfE1s);
    }

    /**
     * An SNMP row index of 0 returns key 0 at once, without touching the server or the cache.
     */
    public int getCapabilityTableRowIndex(MOID terminalMoid, int snmpRowIndex, int licenseId)
    {
        if (snmpRowIndex == 0)
            return 0;

        refresh(terminalMoid);
        return terminals.get(getTerminalIndex(terminalMoid)).getRowIndex(snmpRowIndex, licenseId);
    }

    public TerminalCapabilityEntry getCapabilityEntry(MOID terminalMoid, int rowIndex)
    {
        refresh(terminalMoid);
        Terminal terminal = terminals.get(getTerminalIndex(terminalMoid));
        return terminal.getCapabilityEntry(rowIndex);
    }

    /**
     * Skips refresh, so the terminal index must already be cached from an earlier call; otherwise
     * the map lookup yields null and the call fails.
     */
    public TerminalCapabilityEntry getCapabilityEntryWithoutRefresh(MOID terminalMoid, int rowIndex)
    {        
        Terminal terminal = terminals.get(getTerminalIndex(terminalMoid));
        return terminal.getCapabilityEntry(rowIndex);
    }
 
    /**
     * Reads the configured RowIndex attribute; null, or either management error, gives 0, the
     * no-row key.
     */
    private Integer getRowIndex(MOID terminalMOID)
    {
        Integer rowIndex = 0;
        Integer terminalRowIndex = null;

        try
        {
            terminalRowIndex = (Integer) managementServer.getAttribute(terminalMOID,
                    "RowIndex");
   
            if (terminalRowIndex == null)
            {
                return 0;
            }

            rowIndex = terminalRowIndex;

            return rowIndex;
        }
        catch (MBeanException e)
        {
            log.error(e);
            return 0;
        }
        catch (OperationException e)
        {
            return 0;
        }
    }

    /**
     * Reads the MaxRowIndex attribute. Any exception is logged at debug level and, like a null
     * value, gives 0, because instanceof is false for null.
     */
    public Integer getMaxRowIndex(MOID terminalMOID)
    {
        Integer rowIndex = null;

        try
        {
            rowIndex = (Integer) managementServer.getAttribute(terminalMOID,
                            "MaxRowIndex");
        }
        catch (Exception e)
        {
            log.debug(e);
        }

        if (rowIndex instanceof Integer == false)
        {
            return 0;
        }

        return rowIndex;
    }

    /**
     * Same as getMaxRowIndex, for the ActualRowIndex attribute.
     */
    public Integer getActualRowIndex(MOID terminalMOID)
    {
        Integer rowIndex = null;

        try
        {
            rowIndex = (Integer) managementServer.getAttribute(terminalMOID,
                            "ActualRowIndex");
        }
        catch (Exception e)
        {
            log.debug(e);
        }

        if (rowIndex instanceof Integer == false)
        {
            return 0;
        }

        return rowIndex;
    }

    /**
     * Reads the ManualRowIndex attribute; 0 when the read fails.
     */
    public Integer getManualRowIndex(MOID terminalMOID)
    {
        Integer rowIndex = 0;

        try
        {
            rowIndex = ((Integer) managementServer.getAttribute(terminalMOID,
                            "ManualRowIndex")).intValue();
        }
        catch (MBeanException e)
        {
            log.error(e);
        }
        catch (OperationException e)
        {
            log.error(e);
        }

        return rowIndex;
    }

    /**
     * Reads the row index straight from the MIB rather than from the management attributes: the
     * actual row when adaptive modulation is on, the configured one otherwise.
     */
    public Integer getSelectedRowIndexFromMib(MOID terminalMOID, boolean adaptiveModulationEnabled) {
	Integer i = null;
	if(adaptiveModulationEnabled) {
            i = this.getMibActualRowIndex(terminalMOID);
	} else {
	    i = this.getMibRowIndex(terminalMOID);
	}
	return i;
    }

    /**
     * Reads xfTermActualRowIndex through getAttributeFromMib; 0 when the read returned null.
     */
    private Integer getMibActualRowIndex(MOID terminalMOID) {
	Integer ix = (Integer)this.getAttributeFromMib(terminalMOID, "xfTermActualRowIndex");
	return ix != null ? ix : new Integer(0);
    }

    private Integer getMibRowIndex(MOID terminalMOID) {
	Integer ix = (Integer)this.getAttributeFromMib(terminalMOID, "xfTermRowIndex");
	return ix != null ? ix : new Integer(0);
    }

    /**
     * XPIC flag of the configured row; false when that row is absent.
     */
    public boolean getXPIC(MOID terminalMOID)
    {
        refresh(terminalMOID);

        Terminal terminal = terminals.get(getTerminalIndex(terminalMOID));

        return terminal.getXPIC(getRowIndex(terminalMOID));
    }

    /**
     * Without a capability table, the actual row's frame format type is read from the MIB and
     * classified by isAdaptive; a failed read leaves null, which gives false. With a table, the
     * cached row answers, and the max row index decides for adaptive-static rows.
     */
    public boolean getAdaptive(MOID terminalMOID)
    {
	if (!this.hasCapabilityTable(terminalMOID)) {
	    Integer row = this.getMibActualRowIndex(terminalMOID);
	    Integer frameFormatType = null;
	    try {
		frameFormatType = (Integer)this.getCapabilityAttributeFromMib(terminalMOID, "xfTermFrameFormatType", row);
	    } catch (Exception e) {
	    	log.error("Couldn't get xfTermFrameFormatType, " + e);
	    }
	    return isAdaptive(frameFormatType);
	}

        refresh(terminalMOID);

        Terminal terminal = terminals.get(getTerminalIndex(terminalMOID));

        return terminal.getAdaptive(getRowIndex(terminalMOID), getMaxRowIndex(terminalMOID));
    }

    /**
     * Returns false when the attribute cannot be read.
     */
    public boolean hasCapabilityTable(MOID terminalMOID) {
	boolean ret = false;
	try {
	    ret = ((Boolean)managementServer.getAttribute(terminalMOID, "HasCapabilityTable")).booleanValue();
	} catch (MBeanException e) {
            log.error(e);
	} catch (OperationException e) {
            log.error(e);
	}
	return ret;
    }

   public boolean isLongHaul(MOID terminalMOID) {
        refresh(terminalMOID);

        Terminal terminal = terminals.get(getTerminalIndex(terminalMOID));

        return terminal.isLongHaul(getRowIndex(terminalMOID));
    }

    /**
     * Returns the AdaptiveManualMode attribute only when some row supports adaptive modulation.
     * Management errors are ignored and, like the non-adaptive case, give an NAEnum.
     */
    public AxxEnum getAdaptiveManualMode(MOID terminalMOID)
    {
        refresh(terminalMOID);
        Terminal terminal = terminals.get(getTerminalIndex(terminalMOID));
        boolean adaptive = terminal.adaptiveSupported();

        if(adaptive)
        {
            try {
                Object mode = managementServer.getAttribute(terminalMOID, "AdaptiveManualMode");
                return (AxxEnum) mode;
            } catch (MBeanException e) {
            } catch (OperationException e) {
            }
        }

        return new AxxEnum("NAEnum");
    }

    public AxxEnum getChannelSpacing(MOID terminalMOID)
    {
        refresh(terminalMOID);
        Terminal terminal = terminals.get(getTerminalIndex(terminalMOID));

        return terminal.getChannelSpacing(getRowIndex(terminalMOID));
    }

    /**
     * Builds a SPECTRUM_EFFICIENCY_CLASS enum that lists only the classes whose capability flag is
     * true. Each true attribute's bit position plus 2 becomes the enum value, with label and
     * description taken from a clone of the current enum's constraint, so bit position 1 yields
     * value 3. The current value is kept. Any management error gives value 0 with an empty list,
     * and AttributesOperationException does so without logging.
     */
    public AxxEnum getSpectrumEfficiencyClass(MOID terminalMOID)
    {
        refresh(terminalMOID);

        try
        {
            AxxEnum sec = (AxxEnum) managementServer.getAttribute(terminalMOID, "SpectrumEfficiencyClass");
            Object capAttr = managementServer.getAttribute(terminalMOID, "SpectrumEfficiencyClassCapability");
            MOID secCapMoid = ((AttRef) capAttr).getMoid();
            AxxEnumConstraint constr = (AxxEnumConstraint) sec.getConstraint().clone();
            AxxEnumConstraint newConstr = new AxxEnumConstraint("SPECTRUM_EFFICIENCY_CLASS");

            for (Attribute rsec: managementServer.getAttributes(secCapMoid, null)) {
                if (rsec.getBooleanValue()) {
                    int rsecId = SpectrumEfficiencyClassCapability.ATTRIBUTE_BIT_POSITIONS.get(rsec.getName()) + 2;
                    newConstr.addValue(rsecId, constr.getLabel(rsecId), constr.getDescription(rsecId));
                }
            }

            return new AxxEnum(sec.value(), newConstr);

        }catch (AttributesOperationException e) {

        } catch (OperationException e) {
            Logger.getLogger().error("Error constructing Spectrum Efficiency Class attribute.", e);
        } catch (MBeanException e) {
            Logger.getLogger().error("Error constructing Spectrum Efficiency Class attribute.", e);
        }

        return new AxxEnum(0, new AxxEnumConstraint("SPECTRUM_EFFICIENCY_CLASS"));
    }

    /**
     * Outside adaptive mode the max row index is dropped to 0, so the list has no upper bound.
     */
    public AxxEnum getCapacityModulation(MOID terminalMOID)
    {
        refresh(terminalMOID);

        Terminal terminal = terminals.get(getTerminalIndex(terminalMOID));
        Integer rowIndex = getRowIndex(terminalMOID);
        Integer maxRowIndex = getMaxRowIndex(terminalMOID);
        boolean adaptive = terminal.getAdaptive(rowIndex, maxRowIndex);

        if (!adaptive) {
            maxRowIndex = 0;
        }

        return terminal.getCapacityModulation(rowIndex, maxRowIndex);
    }

    /**
     * In adaptive mode the max row drives the list; otherwise the configured row does.
     */
    public AxxEnum getFrameFormats(MOID terminalMOID)
    {
        refresh(terminalMOID);
        Terminal terminal = terminals.get(getTerminalIndex(terminalMOID));
        Integer rowIndex = getRowIndex(terminalMOID);
        Integer maxRowIndex = getMaxRowIndex(terminalMOID);
        boolean adaptive = terminal.getAdaptive(rowIndex, maxRowIndex);
        Integer index = adaptive ? maxRowIndex : rowIndex;
        return terminal.getFrameFormats(index);
    }

    /**
     * In adaptive mode the max row drives the list; otherwise the configured row does.
     */
    public AxxEnum getModulations(MOID terminalMOID)
    {
        refresh(terminalMOID);
        Terminal terminal = terminals.get(getTerminalIndex(terminalMOID));
        Integer rowIndex = getRowIndex(terminalMOID);
        Integer maxRowIndex = getMaxRowIndex(terminalMOID);
        boolean adaptive = terminal.getAdaptive(rowIndex, maxRowIndex);
        Integer index = adaptive ? maxRowIndex : rowIndex;
        return terminal.getModulations(index);
    }


    /**
     * Outside adaptive mode this returns an empty CAPACITY_MODULATION editable enum with value 0.
     */
    public AxxEnum getMaxCapacityModulation(MOID terminalMOID)
    {
        refresh(terminalMOID);
        Terminal terminal = terminals.get(getTerminalIndex(terminalMOID));
        Integer maxRowIndex = getMaxRowIndex(terminalMOID);
        Integer rowIndex = getRowIndex(terminalMOID);
        boolean adaptive = terminal.getAdaptive(rowIndex, maxRowIndex);

        if (adaptive) {
            return terminal.getMaxCapacityModulation(maxRowIndex);
        } else {
            return new AxxEditableEnum(0, "CAPACITY_MODULATION");
        }
    }

    /**
     * The configured row serves as the lower bound and the max row as the upper bound, with the
     * manual row as the current value; outside adaptive mode an NAEnum is returned.
     */
    public AxxEnum getManualCapacityModulation(MOID terminalMOID)
    {
        refresh(terminalMOID);

        Terminal terminal = terminals.get(getTerminalIndex(terminalMOID));
        Integer rowIndex = getRowIndex(terminalMOID);
        Integer maxRowIndex = getMaxRowIndex(terminalMOID);
        boolean adaptive = terminal.getAdaptive(rowIndex, maxRowIndex);

        if (adaptive)
        {

            Integer manualRowIndex = getManualRowIndex(terminalMOID);
            return terminal.getManualCapacityModulation(manualRowIndex, rowIndex, maxRowIndex);
        }
        else
        {
            return new AxxEnum("NAEnum");
        }
    }

    /**
     * Same as getManualCapacityModulation, but with the actual row as the current value.
     */
    public AxxEnum getActualCapacityModulation(MOID terminalMOID)
    {
        refresh(terminalMOID);

        Terminal terminal = terminals.get(getTerminalIndex(terminalMOID));
        Integer rowIndex = getRowIndex(terminalMOID);
        Integer maxRowIndex = getMaxRowIndex(terminalMOID);
        boolean adaptive = terminal.getAdaptive(rowIndex, maxRowIndex);

        if (adaptive)
        {

            Integer actualRowIndex = getActualRowIndex(terminalMOID);
            return terminal.getManualCapacityModulation(actualRowIndex, rowIndex, maxRowIndex);
        }
        else
        {
            return new AxxEnum("NAEnum");
        }
    }

    /**
     * Gives the desired E1 count, bounded by the configured row's maxTribCapacity and capped at
     * 80.
     */
    public AxxStepInteger getNumberOfE1s(MOID terminalMOID) {
        refresh(terminalMOID);

        Terminal terminal = terminals.get(getTerminalIndex(terminalMOID));

        return terminal.getNumberOfE1s(terminalMOID, getRowIndex(terminalMOID));
    }

    /**
     * These GUI overloads refresh and then pass the GUI's current choices to the cached Terminal,
     * so each list follows the selections passed in rather than the stored row indexes.
     */
    public AxxEnum getChannelSpacing(MOID terminalMOID, boolean guiXPIC, boolean guiAdaptive, AxxEnum guiChannelSpacing) {
        refresh(terminalMOID);
        Terminal terminal = terminals.get(getTerminalIndex(terminalMOID));
        return terminal.getChannelSpacing(guiXPIC,
                guiAdaptive, guiChannelSpacing);
    }

    public AxxEnum getFrameFormats(MOID terminalMOID, boolean guiXPIC, boolean guiAdaptive,
            AxxEnum guiChannelSpacing, AxxEnum guiFrameFormat) {
        refresh(terminalMOID);
        Terminal terminal = terminals.get(getTerminalIndex(terminalMOID));
        return terminal.getFrameFormats(guiXPIC, guiAdaptive, guiChannelSpacing.value(), guiFrameFormat);
    }

    public AxxEnum getModulations(MOID terminalMOID, boolean guiXPIC, boolean guiAdaptive,
            AxxEnum guiChannelSpacing, AxxEnum guiFrameFormat, AxxEnum guiModulation) {
        refresh(terminalMOID);
        Terminal terminal = terminals.get(getTerminalIndex(terminalMOID));
        return terminal.getModulations(guiXPIC, guiAdaptive, guiChannelSpacing.value(), guiFrameFormat.value(),
                guiModulation);
    }

    public AxxEnum getCapacityModulation(MOID terminalMOID, boolean guiXPIC, boolean guiAdaptive,
            AxxEnum guiChannelSpacing, AxxEnum guiCapacityModulationBitpipe, AxxEnum guiMaxCapacityModulationBitpipe) {
        refresh(terminalMOID);

        Terminal terminal = terminals.get(getTerminalIndex(terminalMOID));
        return terminal.getCapacityModulation(guiXPIC, guiAdaptive, guiChannelSpacing,
                guiCapacityModulationBitpipe, guiMaxCapacityModulationBitpipe);
    }

    public AxxEnum getMaxCapacityModulation(MOID terminalMOID, boolean guiXPIC,
            boolean guiAdaptive, AxxEnum guiChannelSpacing, AxxEnum guiMaxCapacityModulationBitpipe) {
        refresh(terminalMOID);

        Terminal terminal = terminals.get(getTerminalIndex(terminalMOID));
        return terminal.getMaxCapacityModulation(guiXPIC, guiAdaptive,
                guiChannelSpacing, guiMaxCapacityModulationBitpipe);
    }

    /*
     * Checks if one or more E1 ports that are in use are removed when reducing
     * number of E1 ports on far end.
     */
    public boolean farEndInterfaceInUseIsRemoved(MOID nearEndTerminalMOID, MOID farEndTerminalMOID,
                                                AxxStepInteger guiFarEndNoOfE1s) {
        // Current counts are read from both ends, 0 on failure, and the smaller one is checked
        // against the new count on the near end. Example: near end 8, far end 6 and new count 4
        // check the near-end interfaces at positions 4 and 5.
        long newNoOfE1s = guiFarEndNoOfE1s.longValue();
        long farEndCurrentNoOfE1s = 0;
        long nearEndCurrentNoOfE1s = 0;

        try {
            farEndCurrentNoOfE1s = ((Integer)managementServer.getAttribute(farEndTerminalMOID,
                     "NumberOfE1s")).intValue();
        } catch (MBeanException e) {
            log.error(e);
        } catch (OperationException e) {
            log.error(e);
        }

        try {
            nearEndCurrentNoOfE1s = ((Integer)managementServer.getAttribute(nearEndTerminalMOID,
             "NumberOfE1s")).intValue();
        } catch (MBeanException e) {
            log.error(e);
        } catch (OperationException e) {
            log.error(e);
        }

        return interfaceInUseIsRemoved(nearEndTerminalMOID,
                (nearEndCurrentNoOfE1s < farEndCurrentNoOfE1s) ? nearEndCurrentNoOfE1s :
                farEndCurrentNoOfE1s, newNoOfE1s);
    }

    /*
     * Checks if one or more E1 ports that are in use are removed when reducing
     * number of E1 ports.
     */
    public boolean interfaceInUseIsRemoved(MOID terminalMOID, AxxStepInteger guiNoOfE1s) {
        // The current count comes from NumberOfE1s; it is 0 on failure, which makes the check
        // return false.
        long newNoOfE1s = guiNoOfE1s.longValue();
        long currentNoOfE1s = 0;

        try {
            currentNoOfE1s = ((Integer)managementServer.getAttribute(terminalMOID,
                     "NumberOfE1s")).intValue();
        } catch (MBeanException e) {
            log.error(e);
        } catch (OperationException e) {
            log.error(e);
        }

        return interfaceInUseIsRemoved(terminalMOID, currentNoOfE1s, newNoOfE1s);
    }

    /*
     * Checks if one or more E1 ports that are in use are removed when reducing
     * number of E1 ports.
     */
    private boolean interfaceInUseIsRemoved(MOID terminalMOID, long currentNoOfE1s, long newNoOfE1s) {
        // Only a reduction can remove interfaces, so an equal or larger count returns false.
        if (currentNoOfE1s <= newNoOfE1s)
            return false;

        // Check low slot
        MOID mmuMOIDLowSlot = RLMoidHelper.getMMUMoid(terminalMOID, false, false);
        long lowSlotNo = RLMoidHelper.getSlotNo(mmuMOIDLowSlot);
        // The scan covers the static indexes of the low-slot MMU, starting at position newNoOfE1s
        // and running for current minus new indexes. Example: a current count of 8 and a new count
        // of 5 check start, start+1 and start+2.
        long ifIdxStart = StaticSnmpIdxHelper.instance().createIfStaticIndex(
                                        127, 7, 15, 0, lowSlotNo, newNoOfE1s);
        long ifIdxEnd = ifIdxStart + (currentNoOfE1s - newNoOfE1s);
        String x1_CN = "com.ericsson.mlne.im.common.interfaces.E1";

        // SystemType 2 switches the searched class from E1 to DS1 interfaces.
        if (getSysType(terminalMOID).value() == 2) {
            x1_CN = "com.ericsson.mlne.im.common.interfaces.DS1";
        }


        for (long ifIndex = ifIdxStart; ifIndex < ifIdxEnd; ifIndex++) {
            // A wildcard OID query looks for the interface with this index; only a single hit is
            // examined.
            MOID searchMoid = new MOID(x1_CN, Util.createOID("*", ifIndex),
                    terminalMOID.getResourceId());
            MOIDList moidList = managementServer.queryMBeans(searchMoid);
            Boolean usedInService = false;

            if (moidList.size() == 1) {
                try {

        	    // An interface counts as in use if UsedInService is true or it is a sync candidate
        	    // nominee; a failing read leaves false for that interface.
        	    usedInService = ((Boolean) managementServer.getAttribute(moidList.get(0), X1_USAGE_USED_IN_SERVICE)).booleanValue();
                    usedInService = usedInService || isSyncCandidateNominee(moidList.get(0));

                } catch (Exception e) {
                }
                if (usedInService) {
                    return true;
                }

            }
        }

        return false;
    }


    /**
     * Checks if one or more E1 ports that are in use are removed when reducing
     * number of E1 ports.
     * @param terminalMOID The MOID of the near end terminal
     * @param MaxNoOfE1s The current max number of E1s in this configuration
     * @param bitArray Bit mask of the E1s that remain enabled
     */
    public boolean fragmentInterfaceInUseIsRemoved(MOID terminalMOID, long MaxNoOfE1s, AxxBitArray bitArray) {


        // Check low slot
        MOID mmuMOIDLowSlot = RLMoidHelper.getMMUMoid(terminalMOID, false, false);
        // Scans MaxNoOfE1s static indexes on the low-slot MMU from position 0, while pos counts 1,
        // 2 and so on alongside. An in-use interface is reported removed when its bit in bitArray
        // is clear; the bit comes from the last element of convertBitPosToByteArray(pos). Example:
        // the first interface, pos 1, tests bitValue[0] & 2, and pos 10 tests bitValue[1] & 4.
        // bitArray must hold at least pos/8 + 1 bytes for the last position checked.
        long lowSlotNo = RLMoidHelper.getSlotNo(mmuMOIDLowSlot);
        long ifIdxStart = StaticSnmpIdxHelper.instance().createIfStaticIndex(
                                        127, 7, 15, 0, lowSlotNo, 0);
        String x1_CN = "com.ericsson.mlne.im.common.interfaces.E1";

        if (getSysType(terminalMOID).value() == 2) {
            x1_CN = "com.ericsson.mlne.im.common.interfaces.DS1";
        }

        // Checking from the currently enabled side
        byte[] bitValue = bitArray.getValue();
        int pos = 0;

        for (long ifIndex = ifIdxStart; ifIndex < ifIdxStart + MaxNoOfE1s; ifIndex++) {
			pos++;
            MOID searchMoid = new MOID(x1_CN, Util.createOID("*", ifIndex), terminalMOID.getResourceId());
            MOIDList moidList = managementServer.queryMBeans(searchMoid);
            Boolean usedInService = false;
            if (moidList.size() == 1) {
                try {

        	    usedInService = ((Boolean) managementServer.getAttribute(moidList.get(0), X1_USAGE_USED_IN_SERVICE)).booleanValue();
                    usedInService = usedInService || isSyncCandidateNominee(moidList.get(0));

                } catch (Exception e) {
                }

                if (usedInService) {
                    ArrayList<Byte> byteList = convertBitPosToByteArray(pos);
                    if((bitValue[ byteList.size()-1 ] & byteList.get(byteList.size()-1)) == 0)
                        return true;
                }
            }
        }
        return false;
    }



    /**
     * Reads SyncCandidateNominee and returns false on a management error.
     */
    private boolean isSyncCandidateNominee(MOID interfaceMOID) {
        boolean isSyncCandidateNominee = true;
        try {
            isSyncCandidateNominee = (Boolean)managementServer.getAttribute(interfaceMOID,  "SyncCandidateNominee");
            if(!isSyncCandidateNominee) {
                return false;
            } else {
                return true;
            }
        } catch (OperationException e) {
            log.error(e);
        } catch (MBeanException e) {
		log.error(e);
        }
        return false;
    }


    /**
     * Builds pos/8 + 1 bytes, all 0 except the last, which is 1 shifted left by pos % 8. So pos 10
     * gives [0, 4], pos 8 gives [0, 1] and pos 0 gives [0]. Callers use only the size and the last
     * element, to pick a byte and a mask. A remainder of 7 gives the byte -128; after both sides
     * are promoted to int it still masks only the top bit.
     */
    private ArrayList<Byte> convertBitPosToByteArray(int bitPos) {
        ArrayList<Byte> bitval = new ArrayList<Byte>();
        int bytes = 0;

        if (bitPos != 0) {
            bytes++;
            int result =  bitPos / 8;
            int remainder = bitPos % 8;
            bytes += result;
            for (int i = 0; i < bytes; i++) {
                if (i == bytes-1) {
                    bitval.add(new Byte((byte)(1 << (byte)remainder)));
                } else {
                   bitval.add(new Byte((byte)(0)));
                }
            }
        } else {
          bitval.add(new Byte((byte)(0)));
        }
        return bitval;
    }



    public AxxStepInteger getNumberOfE1s(MOID terminalMOID, boolean guiXPIC,
            boolean guiAdaptive, AxxEnum guiChannelSpacing,
            AxxEnum guiCapacityModulationBitpipe, AxxStepInteger guiNoOfE1s) {
        refresh(terminalMOID);

        Terminal terminal = terminals.get(getTerminalIndex(terminalMOID));
        return terminal.getNumberOfE1s(guiXPIC, guiAdaptive,
                guiChannelSpacing, guiCapacityModulationBitpipe, guiNoOfE1s);
    }

    public AxxEnumConstraint getBitErrorRates(MOID terminalMOID, boolean guiXPIC,
                    boolean guiAdaptive, AxxEnum guiChannelSpacing,
                    AxxEnum guiCapacityModulationBitpipe, AxxEnum currentBitErrorRates) {
        refresh(terminalMOID);

        Terminal terminal = terminals.get(getTerminalIndex(terminalMOID));
        return terminal.getBitErrorRates(guiXPIC, guiAdaptive,
                guiChannelSpacing, guiCapacityModulationBitpipe, currentBitErrorRates);
    }

    /**
     * Uses the MIB row index, the actual one when adaptive, as the current value of a capacity
     * list bounded by the max row. XPIC and spacing come from the configured row, and the E1 count
     * is the actual count bounded by the chosen row. The formatted string is parsed back by
     * Float.valueOf, which relies on the '.' separator fixed in getFormatter, and then formatted
     * again.
     */
    public String getActualEthernetCapacity(MOID terminalMOID) {
        refresh(terminalMOID);
        Terminal terminal = terminals.get(getTerminalIndex(terminalMOID));
        Boolean adMod=getAdaptive(terminalMOID);
        Integer actualRowIndex=0 ;
        if (adMod) {
            actualRowIndex=getMibActualRowIndex(terminalMOID);
        } else {
            actualRowIndex=getMibRowIndex(terminalMOID);
        }
        Integer maxRowIndex=getMaxRowIndex(terminalMOID);

        AxxEnum channelSpace= getChannelSpacing(terminalMOID);
        Boolean xpic=getXPIC(terminalMOID);
        return getFormatter().format(Float.valueOf(getEthernetCapacity(terminalMOID,
                xpic, adMod, channelSpace, terminal.getCapacityModulation(actualRowIndex, maxRowIndex),
                terminal.getActualNumberOfE1s(terminalMOID, actualRowIndex))));
    }

    /**
     * In adaptive mode the max row's settings and packed value feed the calculation; otherwise the
     * configured row does, with no upper bound. In both cases the E1 count is the actual
     * NumberOfE1s, bounded by the configured row.
     */
    public float getActualEthernetCapacityFloat(MOID terminalMOID)
    {
        refresh(terminalMOID);
        Terminal terminal = terminals.get(getTerminalIndex(terminalMOID));
        Integer rowIndex=getRowIndex(terminalMOID);
        Integer maxRowIndex=getMaxRowIndex(terminalMOID);
        Float roundedValue=0f;
        if (terminal.getAdaptive(rowIndex, maxRowIndex)) {
            roundedValue = getEthernetCapacityFloat(terminalMOID,
                    terminal.getXPIC(maxRowIndex),
                    terminal.getAdaptive(rowIndex, maxRowIndex),
                    terminal.getChannelSpacing(maxRowIndex),
                    terminal.getMaxCapacityModulation(maxRowIndex),
                    terminal.getActualNumberOfE1s(terminalMOID,rowIndex));
        } else {
            roundedValue = getEthernetCapacityFloat(terminalMOID,
                    terminal.getXPIC(rowIndex),
                    terminal.getAdaptive(rowIndex, maxRowIndex),
                    terminal.getChannelSpacing(rowIndex),
                    terminal.getCapacityModulation(rowIndex,0),
                    terminal.getActualNumberOfE1s(terminalMOID,rowIndex));
        }
        return roundedValue;
    }

    public String getEthernetCapacity(MOID terminalMOID)
    {
        Float roundedValue = getEthernetCapacityFloat(terminalMOID);
        return getFormatter().format(roundedValue);
    }

    /**
     * Uses the configured row's settings and packed value together with the desired E1 count.
     */
    public float getEthernetCapacityFloat(MOID terminalMOID)
    {
        refresh(terminalMOID);
        Terminal terminal = terminals.get(getTerminalIndex(terminalMOID));
        Integer rowIndex=getRowIndex(terminalMOID);
        Integer maxRowIndex=getMaxRowIndex(terminalMOID);

        Float roundedValue = getEthernetCapacityFloat(terminalMOID,
                    terminal.getXPIC(rowIndex),
                    terminal.getAdaptive(rowIndex, maxRowIndex),
                    terminal.getChannelSpacing(rowIndex),
                    terminal.getCapacityModulation(rowIndex, maxRowIndex),
                    terminal.getNumberOfE1s(terminalMOID, rowIndex));
        return roundedValue;
    }

    /**
     * Like getActualEthernetCapacityFloat, but with the desired E1 count.
     */
    public float getMaxEthernetCapacityFloat(MOID terminalMOID) {
        refresh(terminalMOID);
        Terminal terminal = terminals.get(getTerminalIndex(terminalMOID));
        Integer rowIndex=getRowIndex(terminalMOID);
        Integer maxRowIndex=getMaxRowIndex(terminalMOID);
        Float roundedValue=0f;
        if (terminal.getAdaptive(rowIndex, maxRowIndex)) {
            roundedValue = getEthernetCapacityFloat(terminalMOID,
                    terminal.getXPIC(maxRowIndex),
                    terminal.getAdaptive(rowIndex, maxRowIndex),
                    terminal.getChannelSpacing(maxRowIndex),
                    terminal.getMaxCapacityModulation(maxRowIndex),
                    terminal.getNumberOfE1s(terminalMOID,rowIndex));
        } else {
            roundedValue = getEthernetCapacityFloat(terminalMOID,
                    terminal.getXPIC(rowIndex),
                    terminal.getAdaptive(rowIndex, maxRowIndex),
                    terminal.getChannelSpacing(rowIndex),
                    terminal.getCapacityModulation(rowIndex,0),
                    terminal.getNumberOfE1s(terminalMOID, rowIndex));
        }

        return roundedValue;
    }

    public String getEthernetCapacity(MOID terminalMOID, Boolean guiXpic,
            Boolean guiAdmod, AxxEnum guiChannelSpace, AxxEnum guiCapacityModulationBitpipe,
            AxxStepInteger guiNoOfE1s) {
        Float roundedValue = getEthernetCapacityFloat(terminalMOID, guiXpic.booleanValue(),
                guiAdmod.booleanValue(), guiChannelSpace,
                guiCapacityModulationBitpipe, guiNoOfE1s);
        return getFormatter().format(roundedValue);
    }

    /**
     * Each tributary takes tribSize kbit/s, 2055 or 1551 when SystemType is 2. The matching row's
     * rate minus the tributaries, converted to Mbit/s, is rounded to two decimals; 34000 kbit/s
     * with 8 E1s gives (34000 − 16440)/1000 = 17.56. Results below (tribSize − 2)/1000, that is
     * 2.053 or 1.549, become 0. That includes the negative results that occur when no row matched
     * and the rate is 0.
     */
    public float getEthernetCapacityFloat(MOID terminalMOID, boolean guiXpic, boolean guiAdmod,
                    AxxEnum guiChannelSpace,
                    AxxEnum guiCapacityModulationBitpipe, AxxStepInteger guiNoOfE1s) {
        AxxEnum sysType = getSysType(terminalMOID);
        Float tribSize = 2055.0f;
        if(sysType.value()==2){
            tribSize = 1551.0f;
        }
        Integer capacity = getMaxCapacity(guiCapacityModulationBitpipe);
        Integer modulation = getChannelModulation(guiCapacityModulationBitpipe);
        Integer ffVersion = getFrameFormatVersion(guiCapacityModulationBitpipe);
        refresh(terminalMOID);
        Terminal terminal = terminals.get(getTerminalIndex(terminalMOID));
        Integer maxCapacityKbps = terminal.getMaxCapacityKbps(capacity, modulation,(Integer) guiChannelSpace.getValue(), guiAdmod, guiXpic, ffVersion );

        Float ethernetCapacity = (maxCapacityKbps - guiNoOfE1s.value()*(tribSize)) / 1000.0f;
        // Math.round of the value times 100 keeps two decimals: 17.5649 becomes 1756, then 17.56.
        Float roundedValue = (float)(Math.round((ethernetCapacity)*100))/100.0f;

        if (roundedValue < (tribSize - 2.0f)/1000.0f)
            roundedValue = 0.0f;

        return roundedValue;
    }

    /**
     * XPIC, spacing and adaptive come from the MOID-level lookups, the list comes from the max
     * row, and the E1 count is the desired one.
     */
    public String getMaxEthernetCapacity(MOID terminalMOID)
    {
        refresh(terminalMOID);
        Terminal terminal = terminals.get(getTerminalIndex(terminalMOID));
        Integer rowIndex=getRowIndex(terminalMOID);
        Integer maxRowIndex=getMaxRowIndex(terminalMOID);
        AxxEnum channelSpace= getChannelSpacing(terminalMOID);
        Boolean xpic=getXPIC(terminalMOID);
        Boolean adMod=getAdaptive(terminalMOID);
        return getFormatter().format(Float.valueOf(getEthernetCapacity(terminalMOID, xpic, adMod,
                channelSpace, terminal.getMaxCapacityModulation(maxRowIndex),
                terminal.getNumberOfE1s(terminalMOID, rowIndex))));
    }

    /**
     * Returns 0 unless the terminal is adaptive; then it returns the max row's capacity.
     */
    public int getMaxRadioLinkCapacity(MOID terminalMOID)
    {
        int maxCapacity = 0;

        refresh(terminalMOID);

        if (getAdaptive(terminalMOID))
        {
            Terminal terminal = terminals.get(getTerminalIndex(terminalMOID));
            Integer maxRowIndex=getMaxRowIndex(terminalMOID);
            maxCapacity = terminal.getTermMaxCapacity(maxRowIndex);
        }
        return maxCapacity;

    }

    /**
     * Returns the configured row's capacity, 0 for an absent row, widened to float.
     */
    public float getRadioLinkCapacity(MOID terminalMOID)
    {
        int capacity = 0;

        refresh(terminalMOID);

        Terminal terminal = terminals.get(getTerminalIndex(terminalMOID));
        Integer rowIndex=getRowIndex(terminalMOID);

        capacity = terminal.getTermMaxCapacity(rowIndex);
        return capacity;
    }

    /**
     * Reads the SystemType of the terminal's NE; it defaults to value 1 when the read fails.
     */
    private AxxEnum getSysType(MOID terminalMOID) {
        MOID neMoid = IMUtil.getInstance().getNe(terminalMOID);
        AxxEnum sysType = new AxxEnum(1);
        try {
            sysType = (AxxEnum)managementServer.getAttribute(neMoid, "SystemType");
        } catch (MBeanException e) {
            log.error(e);

        } catch (OperationException e) {
            log.error(e);
        }
        return sysType;
    }

    /**
     * Refresh the MO's Terminal Capability table and other related
     * attribute if the capability has been changed.
     * @param terminalMOID Terminal MOID
     */
    private void refresh(MOID terminalMOID)
    {
        // This cache key is shared by the near-end and far-end terminal of the same index.
        String terminalIndex = getTerminalIndex(terminalMOID);

        // Creates an empty Terminal on first use, so the lookups that follow refresh always find
        // an entry.
        if (!terminals.containsKey(terminalIndex))
        {
            terminals.put(terminalIndex, new Terminal());
        }

        Terminal terminal = terminals.get(terminalIndex);
        boolean farEndInContact = false;

        // Far-end terminals track whether the near end reports contact. Each hop child under
        // Radio_Link_Hops gives a ConfigRadioLink MOID, and the one whose object id ends in this
        // terminal index, after its last '.', supplies NearEndConfig. That config's
        // FarEndInContact is read, and errors leave the flag false.
        if (terminalMOID.getClassname().equals("com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal_Far_End"))
        {
            MOID hopsMOID = new MOID("com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hops",
                    "Radio_Link_Hops", terminalMOID.getResourceId());
            MOIDList mList = RelationSearchUtil.getChildren(hopsMOID, "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop", 3);

            for (int i = 0; i < mList.size(); i++)
            {
                MOID termConfMoid = new MOID("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink",
                                    mList.get(i).getObjectId().toString(),
                                    mList.get(i).getResourceId());
                String tempTermIndex = termConfMoid.getObjectId().getId().substring(
                                        termConfMoid.getObjectId().getId().lastIndexOf(".") + 1);

                if (terminalIndex.equals(tempTermIndex))
                {
                    try
                    {
                        MOID radioTerminal = ((AttRef) managementServer.getAttribute(termConfMoid,
                                                "NearEndConfig")).getMoid();
                        farEndInContact = (Boolean) managementServer.getAttribute(
                                    radioTerminal, "FarEndInContact");
                    }
                    catch (MBeanException e)
                    {
                        log.error(e);
                    } catch (OperationException e)
                    {
                        log.error(e);
                    }
                }
            }
        }

        // An OperationException returns at once and leaves the cache as it is. An MBeanException
        // is logged and leaves the stamp at -1: on a Terminal that was never loaded this matches
        // and skips the load unless the far end just came into contact, while on a loaded one the
        // mismatch forces a reload.
        long termCapabilitiesLastChange = NOT_INITIALIZED;

        try
        {
            termCapabilitiesLastChange = (Long) managementServer.getAttribute(terminalMOID,
                            "CapabilitiesLastChange");
        }
        catch (MBeanException e)
        {
            log.error(e);
        } catch (OperationException e)
        {
    		return;
        }

        // Reloads when the stamp moved, or when the far end went from not in contact to in
        // contact; losing contact alone does not reload.
        if ((terminal.capabilitiesLastChange != termCapabilitiesLastChange)
            || (farEndInContact && !(terminal.farEndInContact)))
        {

            // The old rows are dropped before the read, so a failed read leaves an empty table.
            // The stamp and the contact flag change only after a successful read, so the next call
            // tries again.
            terminal.terminalCapabilityTable.clear();

            try
            {
                terminal.terminalCapabilityTable = (TerminalCapabilityTable) managementServer.getAttribute(
                        terminalMOID, "TerminalCapabilityTable");
                terminal.capabilitiesLastChange = termCapabilitiesLastChange;
                terminal.farEndInContact = farEndInContact;

            }
            catch (MBeanException e)
            {
                log.error(e);

            } catch (OperationException e)
            {
                log.error(e);
            }
        }
    }

    /**
     * Capacity part of a packed GUI value.
     */
    public static Integer getMaxCapacity(AxxEnum capacityModulationGUIEnumValue)
    {
        return new Integer(TerminalCapabilityManager.CapacityModulationGUIConverter
                .getCapacityValue(capacityModulationGUIEnumValue.value()));
    }

    /**
     * Revision byte of a packed GUI value; it returns the same result as getFrameFormatRev.
     */
    public static Integer getFrameFormatVersion(AxxEnum capacityModulationGUIEnumValue)
    {
        return new Integer(TerminalCapabilityManager.CapacityModulationGUIConverter
                .getFrameFormatValue(capacityModulationGUIEnumValue.value()));
    }

    /**
     * Real modulation value, found through the sorted modulation list.
     */
    public static Integer getChannelModulation(AxxEnum capacityModulationGUIEnumValue)
    {
        return new Integer(CapacityModulationGUIConverter
                        .getModulationValue(capacityModulationGUIEnumValue.value()));
    }

    public static Integer getFrameFormatRev(AxxEnum capacityModulationGUIEnumValue)
    {
        return new Integer(CapacityModulationGUIConverter
                        .getFrameFormatValue(capacityModulationGUIEnumValue.value()));
    }


    /*
     * Checks if one or more E1 ports that are in use are removed when reducing
     * Capcaity Modulation.
     */
    public boolean interfaceInUseIsRemoved(MOID terminalMOID, AxxEnum newCapacityModulation, AxxEnum currentCapacityModulation) {

        // Works on the static interface indexes of the low-slot MMU. The current layout's indexes
        // are first remapped the way adjustCrossConnectE1indexesByCapacityModulation moves them
        // for the new value. The removed ones are those left outside the new layout. Each removed
        // index is then checked for use as in the count-based overload, and any in-use hit returns
        // true.
        MOID mmuMOIDLowSlot = RLMoidHelper.getMMUMoid(terminalMOID, false, false);
        int lowSlotNo = (int)RLMoidHelper.getSlotNo(mmuMOIDLowSlot);

        HashSet<Integer> currentE1s = getE1IndexSetByCapacityModulationAndSoltNum(
                                                    currentCapacityModulation, lowSlotNo);
        currentE1s = adjustE1indexesByCapacityModulation(lowSlotNo, currentE1s, newCapacityModulation, currentCapacityModulation);

        HashSet<Integer> newE1s = getE1IndexSetByCapacityModulationAndSoltNum(
                                                    newCapacityModulation, lowSlotNo);

        // Set difference: current minus new.
        HashSet<Integer> removedE1s = getRemovedE1Indexes(newE1s, currentE1s);
        
        // For these current and new packed values, the interface at position 16 is also treated as
        // removed, on top of the set difference.
        if ((393728 == currentCapacityModulation.value()
        	|| 393986 == currentCapacityModulation.value()
        	|| 393987 == currentCapacityModulation.value())
                && (328192 == newCapacityModulation.value()
                    || 328450 == newCapacityModulation.value()
                    || 328451 == newCapacityModulation.value()
                    || 131584 == newCapacityModulation.value())
        ){
            removedE1s.add((int)StaticSnmpIdxHelper.instance().createIfStaticIndex(
                                127, 7, 15, 0, lowSlotNo, 16));
        }
        
        String x1_CN = "com.ericsson.mlne.im.common.interfaces.E1";
        if (getSysType(terminalMOID).value() == 2) {
            x1_CN = "com.ericsson.mlne.im.common.interfaces.DS1";
        }


        // HashSet order is unspecified, but the result does not depend on it, because any in-use
        // hit returns true.
        for (Integer e1s : removedE1s) {
            MOID searchMoid = new MOID(x1_CN, Util.createOID("*", e1s.intValue()),
                    terminalMOID.getResourceId());
            MOIDList moidList = managementServer.queryMBeans(searchMoid);
            Boolean usedInService = false;

            if (moidList.size() == 1) {
                try {

        	    usedInService = ((Boolean) managementServer.getAttribute(moidList.get(0), X1_USAGE_USED_IN_SERVICE)).booleanValue();
                    usedInService = usedInService || isSyncCandidateNominee(moidList.get(0));

                } catch (Exception e) {
                }
                if (usedInService) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Wraps each index as element 1 of a three-element list, with null at 0 and 0 at 2, so the
     * cross-connect remapper can handle it. The remapped element-1 values are then written back
     * into the same set, which is returned. Indexes that end up equal collapse into one set entry,
     * and cleared ones become 0.
     */
    private HashSet<Integer> adjustE1indexesByCapacityModulation (int lowSlotNo, HashSet<Integer> currentE1s,
             AxxEnum newCapacityModulation, AxxEnum currentCapacityModulation) {
        Set<ArrayList> e1group = new HashSet<ArrayList>();
        for (Integer i: currentE1s) {
            ArrayList<Object> e1List = new ArrayList<Object>(3);
            e1List.add(null);e1List.add(i);e1List.add(0);
            e1group.add(e1List);
        }
        e1group = adjustCrossConnectE1indexesByCapacityModulation(lowSlotNo, e1group,
                                        newCapacityModulation, currentCapacityModulation, false);
        currentE1s.clear();
        for( ArrayList e1List : e1group){
            currentE1s.add((Integer)e1List.get(1));
        }
        return currentE1s;
    }


    /**
     * Maps the fixed packed values to interface positions on the slot: 131584 gives 0 and 16;
     * 262656 gives 0–3; 328192, 328450 and 328451 give 0–3 and 16–19; 393728, 393986 and 393987
     * give 0–16; 459522 and 459523 give 0–31. Each position goes through createIfStaticIndex. Any
     * other value, or null, gives an empty set.
     */
    private HashSet<Integer> getE1IndexSetByCapacityModulationAndSoltNum(AxxEnum capacityModulation, long slot) {
        HashSet<Integer> E1Indexes = new HashSet<Integer>();

        if (null == capacityModulation)
            return E1Indexes;

        if (capacityModulation.value() == 131584){

            E1Indexes.add((int) StaticSnmpIdxHelper.instance()
                    .createIfStaticIndex(127, 7, 15, 0, slot, 0));
            E1Indexes.add((int) StaticSnmpIdxHelper.instance()
                    .createIfStaticIndex(127, 7, 15, 0, slot, 16));

        } else if ( capacityModulation.value() == 262656 ) {
            for ( int i = 0; i < 4; i++ ) {
                E1Indexes.add((int) StaticSnmpIdxHelper.instance()
                        .createIfStaticIndex(127, 7, 15, 0, slot, i));
            }
        } else if (capacityModulation.value() == 328192
                    || capacityModulation.value() == 328450
                    || capacityModulation.value() == 328451){
        
        
            for ( int i = 0; i < 4; i++ ) {
                E1Indexes.add((int) StaticSnmpIdxHelper.instance()
                        .createIfStaticIndex(127, 7, 15, 0, slot, i));
            }
            for ( int i = 16; i < 20; i++ ) {
                E1Indexes.add((int) StaticSnmpIdxHelper.instance()
                        .createIfStaticIndex(127, 7, 15, 0, slot, i));
            }
        } else if ( capacityModulation.value() == 393728
                    || capacityModulation.value() == 393986
                    || capacityModulation.value() == 393987){

            for (int i = 0; i <17; i++) {
                E1Indexes.add((int) StaticSnmpIdxHelper.instance()
                        .createIfStaticIndex(127, 7, 15, 0, slot, i));
            }
        } else if ( capacityModulation.value() == 459522
                    || capacityModulation.value() == 459523
                    ){

            for (int i = 0; i <32; i++) {
                E1Indexes.add((int) StaticSnmpIdxHelper.instance()
                        .createIfStaticIndex(127, 7, 15, 0, slot, i));
            }
        }



        return E1Indexes;
    }

    private HashSet<Integer> getRemovedE1Indexes(HashSet<Integer> newE1s, HashSet<Integer> currentE1s) {
        HashSet<Integer> removedE1s = new HashSet<Integer>();
        for (Integer e1 : currentE1s) {
            if (!newE1s.contains(e1)) {
                removedE1s.add(e1);
            }
        }
        return removedE1s;
    }

    /**
     * Rewrites, in place, the interface indexes held in elements 1 and 2 of each list when the
     * packed value changes between the known groups, and returns the same set. The groups are
     * 131584; 262656; 328192/328450/328451; 393728/393986/393987; and 459522/459523. Cleared
     * entries get 0, and nothing changes when current and new are in the same group or current is
     * in none of them.
     */
    public Set<ArrayList> adjustCrossConnectE1indexesByCapacityModulation (int lowSlotNo, Set<ArrayList> set, AxxEnum newCapMod, AxxEnum currentCapMod, boolean farend) {
        int newCapModValue = newCapMod.value();
        int currentCapModValue = currentCapMod.value();
        // Leaving 131584: the index for position 16 becomes that value minus 15, in both elements.
        if (131584 == currentCapModValue
            && 131584 != newCapModValue) {


            Integer wrong = (int)StaticSnmpIdxHelper.instance().createIfStaticIndex(
                                        127, 7, 15, 0, lowSlotNo, 16);

            for (ArrayList<Integer> list: set) {
                if (list.get(1).equals(wrong)) {
                    list.set(1,wrong - 15);
                }
                if (list.get(2).equals(wrong)) {
                    list.set(2,wrong - 15);
                }
            }
        }
        else if(262656 == currentCapModValue && 262656 != newCapModValue) {

            // Leaving 262656 changes something only for a move to 131584: the index for position 1
            // rises by 15.
            if(131584 == newCapModValue) {
                Integer wrong = (int)StaticSnmpIdxHelper.instance().createIfStaticIndex(
                                 127, 7, 15, 0, lowSlotNo, 1);
                for(ArrayList<Integer> list: set) {
                    if(list.get(1).equals(wrong)) {
                        list.set(1,wrong+ 15);
                    }
                    if (list.get(2).equals(wrong)) {
                        list.set(2,wrong+ 15);
                    }
                }
            }
        }
        else if ((328192 == currentCapModValue
                    || 328450 == currentCapModValue
                    || 328451 == currentCapModValue )
                    && (328192 != newCapModValue
                    && 328450 != newCapModValue
                    && 328451 != newCapModValue))
        {
            // Leaving the 328xxx group: "wrong" is the index for position 16 and the check covers
            // it and the three values above it; "move" is the index for position 1.
            Integer wrong = (int)StaticSnmpIdxHelper.instance().createIfStaticIndex(
                            127, 7, 15, 0, lowSlotNo, 16);
            Integer move = (int)StaticSnmpIdxHelper.instance().createIfStaticIndex(
                            127, 7, 15, 0, lowSlotNo, 1);
            // For 131584 those four are cleared to 0 in a first full pass, and only afterwards is
            // move rewritten to wrong. In the reverse order the moved entries would be cleared
            // too.
            if (131584 == newCapModValue) {

                for (ArrayList<Integer> list: set) {
                    if (list.get(1).equals(wrong)
                        || list.get(1).equals(wrong+1)
                        || list.get(1).equals(wrong+2)
                        || list.get(1).equals(wrong+3)) {
                        list.set(1,0);
                    }
                    if (list.get(2).equals(wrong)
                        || list.get(2).equals(wrong+1)
                        || list.get(2).equals(wrong+2)
                        || list.get(2).equals(wrong+3)) {
                        list.set(2,0);
                    }
                }

                for (ArrayList<Integer> list: set) {
                    if (list.get(1).equals(move)) {
                        list.set(1,wrong);
                    }
                    if (list.get(2).equals(move)) {
                        list.set(2,wrong);
                    }
                }
            } else { // other selected capacity
                // For other targets those four indexes drop by 12.
                for (ArrayList<Integer> list: set) {
                    if (list.get(1).equals(wrong)
                        || list.get(1).equals(wrong+1)
                        || list.get(1).equals(wrong+2)
                        || list.get(1).equals(wrong+3)) {
                        list.set(1,list.get(1) - 12);
                    }
                    if (list.get(2).equals(wrong)
                        || list.get(2).equals(wrong+1)
                        || list.get(2).equals(wrong+2)
                        || list.get(2).equals(wrong+3)) {
                        list.set(2,list.get(2) - 12);
                    }
                }
            }

        }
        else if ((393728 == currentCapModValue ||
                393986 == currentCapModValue ||
                393987 == currentCapModValue)

                && (393728 != newCapModValue
                    || 393986 != newCapModValue
                    || 393987 != newCapModValue)
                ){

            // From the 393xxx group to 131584: the index for position 16 is cleared, then the
            // index for position 1 takes its place, in the same clear-then-move order.
            if(131584 == newCapModValue) {
                Integer wrong = (int)StaticSnmpIdxHelper.instance().createIfStaticIndex(
                                        127, 7, 15, 0, lowSlotNo, 16);
                Integer move = (int)StaticSnmpIdxHelper.instance().createIfStaticIndex(
                                        127, 7, 15, 0, lowSlotNo, 1);
                for(ArrayList<Integer> list: set) {
                    if(list.get(1).equals(wrong)) {
                        list.set(1,0);
                    }
                    if (list.get(2).equals(wrong)) {
                        list.set(2,0);
                    }
                }
                for(ArrayList<Integer> list : set) {
                    if (list.get(1).equals(move)) {
                        list.set(1,wrong);
                    }
                    if (list.get(2).equals(move)) {
                        list.set(2,wrong);
                    }
                }
            } else if(328192 == newCapModValue
                      || 328450 == newCapModValue
                      || 328451 == newCapModValue) {
                // To the 328xxx group: the index for position 16 is cleared, and the four indexes
                // from the one for position 4 rise by 12.
                Integer wrong = (int)StaticSnmpIdxHelper.instance().createIfStaticIndex(
                                      127, 7, 15, 0, lowSlotNo, 16);
                Integer move = (int)StaticSnmpIdxHelper.instance().createIfStaticIndex(
                                      127, 7, 15, 0, lowSlotNo, 4);
                for(ArrayList<Integer> list : set) {
                    if(list.get(1).equals(wrong)) {
                        list.set(1,0);
                    }
                    if(list.get(2).equals(wrong)) {
                        list.set(2,0);
                    }
                }
                for(ArrayList<Integer> list: set) {
                    if(list.get(1).equals(move)
                            || list.get(1).equals(move + 1)
                            || list.get(1).equals(move + 2)
                            || list.get(1).equals(move + 3)) {
                        list.set(1, list.get(1) + 12);
                    }
                    if(list.get(2).equals(move)
                            || list.get(2).equals(move + 1)
                            || list.get(2).equals(move + 2)
                            || list.get(2).equals(move + 3)) {
                        list.set(2, list.get(2) + 12);
                    }
                }
            }
        } else if ((459522 == currentCapModValue
                || 459523 == currentCapModValue) && 459522 != newCapModValue
                && 459523 != newCapModValue
         ) {
            // From the 459xxx group to 131584: the same clear-then-move of position 1 onto
            // position 16 as above.
            if(131584 == newCapModValue) {
                Integer wrong = (int) StaticSnmpIdxHelper.instance().createIfStaticIndex(127, 7, 15, 0,
                        lowSlotNo, 16);

                Integer move = (int)StaticSnmpIdxHelper.instance().createIfStaticIndex(
                                    127, 7, 15, 0, lowSlotNo, 1);
                for (ArrayList<Integer> list : set) {
                    if (list.get(1).equals(wrong)) {
                        list.set(1,0);
                    }
                    if (list.get(2).equals(wrong)) {
                        list.set(2,0);
                    }
                }
                for (ArrayList<Integer> list : set) {
                    if (list.get(1).equals(move)) {
                        list.set(1,wrong);
                    }
                    if (list.get(2).equals(move)) {
                        list.set(2,wrong);
                    }
                }
            }
            else if( 328192 == newCapModValue ||
                    328450 == newCapModValue ||
                    328451 == newCapModValue) {
                // To the 328xxx group: the four indexes from the one for position 16 are cleared,
                // then the four from the one for position 4 rise by 12.
                Integer wrong = (int) StaticSnmpIdxHelper.instance().createIfStaticIndex(127, 7, 15, 0,
                        lowSlotNo, 16);
                Integer move = (int) StaticSnmpIdxHelper.instance().createIfStaticIndex(
                               127, 7, 15, 0, lowSlotNo, 4);

                for (ArrayList<Integer> list : set) {
                    if (list.get(1).equals(wrong)
                        || list.get(1).equals(wrong+1)
                        || list.get(1).equals(wrong+2)
                        || list.get(1).equals(wrong+3)) {
                        list.set(1,0);
                    }
                    if (list.get(2).equals(wrong)
                        || list.get(2).equals(wrong+1)
                        || list.get(2).equals(wrong+2)
                        || list.get(2).equals(wrong+3)) {
                        list.set(2,0);
                    }
                }
                for (ArrayList<Integer> list : set) {
                    if (list.get(1).equals(move)
                        || list.get(1).equals(move+1)
                        || list.get(1).equals(move+2)
                        || list.get(1).equals(move+3)) {
                        list.set(1,list.get(1)+12);
                    }
                    if (list.get(2).equals(move)
                        || list.get(2).equals(move+1)
                        || list.get(2).equals(move+2)
                        || list.get(2).equals(move+3)) {
                        list.set(2, list.get(2)+12);
                    }
                }
            }
        }
        return set;
    }

    /** Filter that, for non-long-haul ETSI terminals at channel spacing 6, only accepts modulations of at least 64 QAM */
    private class ValidMaxModulation implements ICapabilityFilter {

        public ValidMaxModulation() { }

        /**
         * isEtsi is evaluated last, so the server is read only for rows that all the other tests
         * would reject.
         */
        public boolean isMatch(TerminalCapabilityEntry e) {
            return e.channelSpacing != 6 || isAtLeast64Qam(e) || e.isLongHaul() || !isEtsi();
        }

        protected boolean isAtLeast64Qam (TerminalCapabilityEntry e) {
            return e.channelModulation == 6 || e.channelModulation == 4
                || e.channelModulation == 9 || e.channelModulation == 10
                || e.channelModulation == 11;
        }

        /**
         * Reads the SystemType of the equipment MOID held in the environment under EQUIPMENT.MOID
         * and treats value 1 as true. Any failure is logged and gives false, which makes the
         * filter accept the row.
         */
        protected boolean isEtsi() {
            try {
                MOID m = (MOID)Env.getInstance().getObject("EQUIPMENT.MOID");
                AxxEnum sysType = (AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute(m,
                                                                    "SystemType");
                return sysType.value() == 1;
            } catch (Exception e) {
                Logger.getLogger().error("Failed to get System Type", e);
                return false;
            }
        }
    }

    /**
     * SDH list for the configured row with no upper bound, labelled with the selected capacity
     * text.
     */
    public AxxEnum getSDHCapacityModulation(MOID terminalMOID)
    {
        refresh(terminalMOID);

        Terminal terminal = terminals.get(getTerminalIndex(terminalMOID));
    	Integer rowIndex = getRowIndex(terminalMOID);
    	Integer maxRowIndex = 0;


    	return terminal.getSDHModulation (rowIndex, maxRowIndex, getSelectedCapacityLabel(terminalMOID));
    }


    /**
     * Chooses the frame format type from long haul and XPIC: 8 or 6 for long haul and 3 or 1
     * otherwise, the first of each pair being the XPIC choice. By isXpic below, 3 and 8 are the
     * XPIC types, and isAdaptive lists none of the four.
     */
    public AxxEnum getSDHCapacityModulation(MOID terminalMOID, boolean xPIC, boolean adaptive,
                        AxxEnum channelSpacing, AxxEnum capacityModulationBitpipe,
                        AxxEnum maxCapacityModulationBitpipe)
    {
        refresh(terminalMOID);

        Terminal terminal = terminals.get(getTerminalIndex(terminalMOID));
        AxxEnum frameFormatType = null;
        if(isLongHaul(terminalMOID)) {        	
        	frameFormatType = new AxxEnum(xPIC ? 8 : 6,"FRAME_FORMAT_TYPE");
        } else {
        	frameFormatType = new AxxEnum(xPIC ? 3 : 1,"FRAME_FORMAT_TYPE");
        }
  	return terminal.getSDHModulation(xPIC, adaptive, channelSpacing,
                                           capacityModulationBitpipe,
                                           maxCapacityModulationBitpipe, getSelectedCapacityLabel(terminalMOID), frameFormatType);
    }
    
    
    /**
     * Long haul picks CAPACITY value 25 when SystemType is 1 and 26 otherwise. Without long haul,
     * SystemType 1 uses a one-off constraint labelled "STM-1+E1" and other types use CAPACITY
     * value 16. Only the label is returned.
     */
    private String getSelectedCapacityLabel(MOID terminalMOID){
    	
    	AxxEnum selectedCapacity = null;
		RLMoidHelper.getMMUMoid(terminalMOID, false, false);
		
    	try{
    		AxxEnum sysType = (AxxEnum)MgtUtil.getInstance().getAttribute(MgtUtil.getInstance().getNe(terminalMOID), "SystemType");
    		if(isLongHaul(terminalMOID)) {                    
    			selectedCapacity = new AxxEnum(sysType.value() == 1 ? 25 : 26, "CAPACITY");
        	} else {
        		if( sysType.value() == 1) {
        			AxxEnumConstraint mmu3bSHOneSTM1OneE1CapacityLabel = new AxxEnumConstraint();
        			mmu3bSHOneSTM1OneE1CapacityLabel.addValue(0, "STM-1+E1", null);
        			selectedCapacity = new AxxEnum(0, mmu3bSHOneSTM1OneE1CapacityLabel);
        		} else {
        			selectedCapacity = new AxxEnum(16, "CAPACITY");            		        	        		
        		}
        	}
    	}
    	catch (Exception e) {
        	Logger.getLogger().error("Exception in getSelectedCapacityLabel:"+e.toString());
    	}
    	return selectedCapacity.getLabel();
    }
    
    /**
     * Reads "<attribute>.<terminal index>.<row>" through the SNMP adapter, for example
     * xfTermFrameFormatType.3.12; failures are logged and rethrown.
     */
    public Object getCapabilityAttributeFromMib(MOID moid, String attribute, Integer row) throws Exception{
    	Object obb = null; 
    	String dd = getTerminalIndex(moid); 
    	try {
			obb = ((SnmpResource)SnmpUtil.getSnmpResource()).getAdapter().getAttribute(attribute+"."+dd+"."+row.toString(), null);
		} catch (Exception e) {
			Logger.getLogger().error("Error getting Capability Attribute. ", e);
			throw e;
		}
		return obb;
    }

    /**
     * Reads "<attribute>.<terminal index>", for example xfTermRowIndex.3; failures are logged and
     * give null.
     */
    public Object getAttributeFromMib(MOID moid, String attribute) {
    	Object obb = null; 
    	String dd = getTerminalIndex(moid); 
    	try {
			obb = ((SnmpResource)SnmpUtil.getSnmpResource()).getAdapter().getAttribute(attribute+"."+dd, null);
		} catch (Exception e) {
			Logger.getLogger().error("Error getting Attribute. ", e);
		}
		return obb;
    }       
    
    /**
     * Membership test on frame format types; null and unlisted types give false.
     */
    public Boolean isAdaptive(Integer frameFormatType) {
    	return Arrays.asList(2, 4, 7, 9, 10, 11, 12, 13).contains(frameFormatType);
    }
    
    /**
     * The XPIC frame format types include 3 and 8, the two that getSDHCapacityModulation picks for
     * XPIC; null gives false.
     */
    public Boolean isXpic(Integer frameFormatType) {
    	return Arrays.asList(3, 4, 8, 9, 11, 13).contains(frameFormatType);
    }

}
