/*
 * Turns one bandwidth measurement row into two attribute rows, one for received and one for
 * transmitted values, and appends them to the caller's list. creatRows splits the value array at
 * its midpoint. creatRow writes the shared columns and decides whether the row is shown as
 * suspect. createMeasResults then maps each measurement type to a column name and copies its
 * value.
 */
package com.ericsson.mlne.im.fa.ethernet.ethpm.transformer;

import java.util.ArrayList;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;

public class EthPmBandwidthTransformer extends PmDataTransformer {

    /**
     * Shown in the elapsed-time column instead of a time when a finished interval is suspect.
     */
    private String SUSPECT = "Suspect";

    /**
     * Appended to every measurement value of a suspect finished row.
     */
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

        // Rx reads from position 0 and Tx from measValues.length / 2. With 6 values, Rx gets 0..2
        // and Tx gets 3..5; with 7 values, Tx starts at 3 and value 6 is never read.
        AttributeList RxRow = creatRow(index,
                validData,
                duration,
                measTypes,
                measValues,
                endTime,
                0,
                "Rx",
                elapsedTime,
                isSuspect);

        AttributeList TxRow = creatRow(index,
                validData,
                duration,
                measTypes,
                measValues,
                endTime,
                measValues.length / 2,
                "Tx",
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
        rowAttributeList.add(new Attribute(PmDataTransformerMap.EthernetPmBandwidthTypeToMoMapper.get("Index"), index));
        rowAttributeList.add(new Attribute(PmDataTransformerMap.EthernetPmBandwidthTypeToMoMapper.get("ValidData"), validData));
        rowAttributeList.add(new Attribute(PmDataTransformerMap.EthernetPmBandwidthTypeToMoMapper.get("Duration"), duration));
        rowAttributeList.add(new Attribute(PmDataTransformerMap.EthernetPmBandwidthTypeToMoMapper.get("EndTime"), endTime));
        rowAttributeList.add(new Attribute(PmDataTransformerMap.EthernetPmBandwidthTypeToMoMapper.get("Direction"), direction));
        boolean valueWthAsterisk = false;
        // The base class passes "Counting" as the end time of the current interval, so an interval
        // still in progress is never marked suspect; isSuspect is unboxed here, so it must not be
        // null.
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

        // Each direction takes half the values, read from beginIndex onward, so measTypes needs at
        // least beginIndex + measResults.length / 2 entries or the loop throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < measResults.length / 2; i++) {
            // The last two characters of the type are dropped before lookup, so a type "abcde" is
            // looked up as "abc"; a type shorter than two characters throws
            // StringIndexOutOfBoundsException.
            String BwTypeName = measTypes[beginIndex + i].substring(0, measTypes[beginIndex + i].length() - 2);
            String name = PmDataTransformerMap.EthernetPmBandwidthTypeToMoMapper.get(BwTypeName);
            String result = measResults[beginIndex + i];
            if (valueWthAsterisk) {
                result = result + ASTERISK;
            }
            rowAttributeList.add(new Attribute(name, result));
        }
    }
}
