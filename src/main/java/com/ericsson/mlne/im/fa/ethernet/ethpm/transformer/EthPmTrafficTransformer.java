/*
 * Turns one traffic measurement row into a received and a transmitted attribute row, each ending
 * with a computed packet loss ratio. creatRows splits the arrays at their midpoint, and creatRow
 * writes the shared columns and the suspect marking. createMeasResults copies each value and
 * collects the packet counters as it goes. getRatio then turns those counters into a ratio string
 * in scientific notation.
 */
package com.ericsson.mlne.im.fa.ethernet.ethpm.transformer;

import java.text.DecimalFormat;
import java.util.ArrayList;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;

public class EthPmTrafficTransformer extends PmDataTransformer {

    // row directions
    private String DIRECTION_TX = "Tx";

    private String DIRECTION_RX = "Rx";

    /**
     * Lowercase here, and shown in the elapsed-time column of a suspect finished row.
     */
    private String SUSPECT = "suspect";

    private String ASTERISK = "*";

    /**
     * The first half of the measValues is for Rx, and the latter half is for Tx
     */
    @Override
    protected void creatRows(ArrayList<AttributeList> aimList,
            int index,
            Boolean validData,
            Long duration,
            String[] measTypes,
            String[] measValues,
            String endTime,
            String elapsedTime,
            Boolean isSuspect) {
        // Tx starts at measTypes.length / 2, while createMeasResults loops over measResults.length
        // / 2, so the two arrays must be the same length for types and values to line up.
        AttributeList RxRow = creatRow(index,
                validData,
                duration,
                measTypes,
                measValues,
                endTime,
                0,
                DIRECTION_RX,
                elapsedTime,
                isSuspect);

        //tx
        AttributeList TxRow = creatRow(index,
                validData,
                duration,
                measTypes,
                measValues,
                endTime,
                measTypes.length / 2,
                DIRECTION_TX,
                elapsedTime,
                isSuspect);

        aimList.add(RxRow);
        aimList.add(TxRow);
    }

    private AttributeList creatRow(int index,
            Boolean validData,
            Long duration,
            String[] measTypes,
            String[] measResults,
            String endTime,
            int beginIndex,
            String direction,
            String elapsedTime,
            Boolean isSuspect) {
        AttributeList rowAttributeList = new AttributeList();
        rowAttributeList.add(new Attribute(PmDataTransformerMap.EthernetPmTrafficTypeToMoMapper.get("Index"), index));
        rowAttributeList.add(new Attribute(PmDataTransformerMap.EthernetPmTrafficTypeToMoMapper.get("ValidData"), validData));
        rowAttributeList.add(new Attribute(PmDataTransformerMap.EthernetPmTrafficTypeToMoMapper.get("Duration"), duration));
        rowAttributeList.add(new Attribute(PmDataTransformerMap.EthernetPmTrafficTypeToMoMapper.get("EndTime"), endTime));
        rowAttributeList.add(new Attribute(PmDataTransformerMap.EthernetPmTrafficTypeToMoMapper.get("Direction"), direction));
        boolean valueWthAsterisk = false;
        // Same rule as the bandwidth rows: a "Counting" end time marks the current interval, which
        // is never shown as suspect.
        if (isSuspect && !"Counting".equals(endTime)) {
            rowAttributeList.add(new Attribute(PmDataTransformerMap.EthernetPmTrafficTypeToMoMapper.get("ElapsedTime"), SUSPECT));
            valueWthAsterisk = true;
        } else {
            rowAttributeList.add(new Attribute(PmDataTransformerMap.EthernetPmTrafficTypeToMoMapper.get("ElapsedTime"), elapsedTime));
        }

        createMeasResults(rowAttributeList, measTypes, measResults, beginIndex, direction, valueWthAsterisk);

        return rowAttributeList;
    }

    private void createMeasResults(AttributeList rowAttributeList,
            String[] measTypes,
            String[] measResults,
            int beginIndex,
            String direction,
            Boolean valueWthAsterisk) {

        // Counters start at zero, so a type missing from the row counts as zero in the ratio.
        long unicasts = 0;
        long multicasts = 0;
        long broadcasts = 0;
        long discarded = 0;
        long error = 0;

        for (int i = 0; i < measResults.length / 2; i++) {
            String TypeName = measTypes[beginIndex + i].substring(0, measTypes[beginIndex + i].length() - 2);
            String name = PmDataTransformerMap.EthernetPmTrafficTypeToMoMapper.get(TypeName);
            String result = measResults[beginIndex + i];

            // Matching is by substring of the mapped column name, so the name must not be null,
            // and a name containing two keywords fills both counters. Long.parseLong throws
            // NumberFormatException on a non-numeric value. Parsing happens before the asterisk is
            // added, so the counters see the raw number.
            if (name.indexOf("UnicastPkts") != -1) {
                unicasts = Long.parseLong(result);
            }
            if (name.indexOf("MulticastPkts") != -1) {
                multicasts = Long.parseLong(result);
            }
            if (name.indexOf("BroadcastPkts") != -1) {
                broadcasts = Long.parseLong(result);
            }
            if (name.indexOf("Discards") != -1) {
                discarded = Long.parseLong(result);
            }
            if (name.indexOf("Errors") != -1) {
                error = Long.parseLong(result);
            }

            if (valueWthAsterisk) {
                result = result + ASTERISK;
            }
            rowAttributeList.add(new Attribute(name, result));
        }

        // The ratio is computed once per row from the counters of the whole loop, and it gets the
        // same asterisk as the values.
        String PacketLossRatio = getRatio(direction, unicasts, multicasts, broadcasts, discarded, error);
        if (valueWthAsterisk) {
            PacketLossRatio = PacketLossRatio + ASTERISK;
        }
        rowAttributeList.add(new Attribute(PmDataTransformerMap.EthernetPmTrafficTypeToMoMapper.get("PacketLossRatio"), PacketLossRatio));
    }

    /**
     * Tx gives discards over unicast+multicast+broadcast; Rx gives errors over those three plus
     * errors. A zero total gives zero, and a negative counter or an unknown direction gives
     * INVALID_STRING.
     */
    protected String getRatio(String direction,
            long unicasts,
            long multicasts,
            long broadcasts,
            long discarded,
            long error) {
        // Scientific notation with three decimals: 0.005 becomes "5.000E-3", and zero becomes
        // "0.000E0".
        DecimalFormat f = new DecimalFormat("0.000E0");
        if (direction.equals(DIRECTION_TX)) {
            // Discards are not checked for sign here, so a negative discard count yields a
            // negative ratio.
            if (unicasts < 0 || multicasts < 0 || broadcasts < 0 || error < 0) {
                return INVALID_STRING;
            }

            // The sum uses plain long addition, which wraps to a negative value past
            // Long.MAX_VALUE.
            long total = unicasts + multicasts + broadcasts;
            if (total == 0) {
                return f.format(0L);
            }

            double percent = (double) discarded / (double) total;
            // More discards than packets sent cannot be a real loss, so the result is shown as
            // Invalid. Example: 5 discards over 1000 packets gives "5.000E-3".
            return percent > 1 ? INVALID_STRING : f.format(percent);
        } else if (direction.equals(DIRECTION_RX)) {
            if (error < 0 || unicasts < 0 || multicasts < 0 || broadcasts < 0) {
                return INVALID_STRING;
            }

            // Errors are part of the total, so with non-negative counters the ratio never exceeds
            // 1 and needs no upper check. Example: 2 errors plus 98 other packets gives 2/100,
            // formatted as "2.000E-2".
            long total = unicasts + multicasts + broadcasts + error;
            if (total == 0) {
                return f.format(0L);
            }

            double percent = (double) error / (double) total;
            return f.format(percent);
        } else {
            return INVALID_STRING;
        }
    }

}
