package com.ericsson.mlne.im.fa.ethernet.ethpm.transformer;

import java.text.DecimalFormat;
import java.util.ArrayList;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;

/**
 * WanPmTrafficTcTransformer class is as a part of Transformer
 * It provides the feature that transform the pm data from EMS data structure to MO data structure
 * 
 * this class will extends the PmDataTransformer and override the creatRows for wanpmtc data,
 *  the taf pm data is in the flat data structure
 * so we need to create one row per traffic class (build at the creatRows method)
 */

public class WanPmTrafficTcTransformer extends PmDataTransformer {
    /**
     * Eight traffic classes, numbered 0 to 7; measTypes is split into eight equal groups of
     * columns.
     */
    private int TCNumbers = 8;
    /**
     * This label is lower case, unlike the "Suspect" used by the other transformers.
     */
    private String SUSPECT ="suspect";
    private String ASTERISK = "*";

    @Override
    protected void creatRows(ArrayList<AttributeList> aimList,int index, Boolean validData, Long duration, String[] measTypes, String[] measValues,String endTime,String elapsedTime,Boolean isSuspect){
        /*
         * for wanpm tc pm data, one group of measurement type and result is used for each traffic class
         * So we need to construct one row per traffic class, construct their attribute list one by one
         */
        int columnNumbers = measTypes.length/TCNumbers;
                
        // Adds eight rows to aimList. Each row ends with a computed PacketLossRatio after its last
        // measurement column.
        for(int i =0;i<TCNumbers;i++){
            AttributeList rowAttributeList = new AttributeList();
            
            rowAttributeList.add(new  Attribute(PmDataTransformerMap.WanPmTrafficTcTypeToMoMapper.get("Index"), index));
            rowAttributeList.add(new  Attribute(PmDataTransformerMap.WanPmTrafficTcTypeToMoMapper.get("ValidData"), validData));
            rowAttributeList.add(new  Attribute(PmDataTransformerMap.WanPmTrafficTcTypeToMoMapper.get("Duration"), duration));
            rowAttributeList.add(new  Attribute(PmDataTransformerMap.WanPmTrafficTcTypeToMoMapper.get("EndTime"), endTime));            
            //this TrafficClass is used to identify the aim rows
            rowAttributeList.add(new  Attribute(PmDataTransformerMap.WanPmTrafficTcTypeToMoMapper.get("TrafficClass"), i));
            
            //fill the Measurment_Type and Measurment_Result Pairs
            for(int j =0;j<columnNumbers;){
                String name,result;            
                int tcNumber=i * columnNumbers+j;
                // Removes the one-digit traffic class suffix, so "TrPktsTc4" becomes "TrPktsTc".
                String delayTcType=measTypes[tcNumber].substring(0, measTypes[tcNumber].length()-1);                
                name = PmDataTransformerMap.WanPmTrafficTcTypeToMoMapper.get(delayTcType);
                result = measValues[tcNumber];   

                boolean valueWthAsterisk=false;
                // Sits inside the column loop, so a row gets one ElapsedTime attribute per
                // measurement column, not one per row.
                if (isSuspect && !"Counting".equals(endTime)) {//set ElapsedTime to "Suspect" when the interval is terminated and Result has suspect label
                    rowAttributeList.add(new  Attribute(PmDataTransformerMap.WanPmTrafficTcTypeToMoMapper.get("ElapsedTime"), SUSPECT));
                    valueWthAsterisk =true;
                    } else {
                    rowAttributeList.add(new  Attribute(PmDataTransformerMap.WanPmTrafficTcTypeToMoMapper.get("ElapsedTime"), elapsedTime));
                }

                if (valueWthAsterisk)
                    {
                    result = result+ASTERISK;
                    }  
                
                rowAttributeList.add(new Attribute(name,result )); 
                
                // Advanced here so the check below sees whether this was the last column of the
                // group.
                j++;
                //add the calculation of packet loss ratio when generating the discard pm result
                if(j==columnNumbers) {//when the discard pm result generated, then generate the packet loss ratio result
                    // Runs once per row, after the last column of the group.
                    addPacketLossRatio(measValues,tcNumber,rowAttributeList,valueWthAsterisk);
                }
            }
            //add this row to the all rows
            aimList.add(rowAttributeList);
        }
    }
    
    /**
     * Reads the value at tcNumber as the discards count and the one before it as the packets
     * count, so those two columns must come last and in that order. A value that is not a plain
     * integer, or has already been marked with "*", throws NumberFormatException.
     */
    private void  addPacketLossRatio(String[] measResults,int tcNumber,AttributeList aimRowAttributeList,Boolean valueWthAsterisk){
        //the discards value is the last column of the group, the packets value the one before it
        long discardsValue = Long.parseLong(measResults[tcNumber]);
        long packetsValue = Long.parseLong(measResults[tcNumber-1]);
        DecimalFormat f=new DecimalFormat("0.000E0");
        // Zero packets give "0.000E0" instead of dividing by zero. Otherwise the ratio is shown in
        // scientific notation: 3 discards over 1200 packets gives "2.500E-3".
        String packetLossRatio = ((packetsValue==0) ? ("0.000E0") : f.format((double)discardsValue/(double)packetsValue));

        if (valueWthAsterisk)
            {
            packetLossRatio = packetLossRatio+ASTERISK;
            }  
        
        aimRowAttributeList.add(new Attribute(PmDataTransformerMap.WanPmTrafficTcTypeToMoMapper.get("PacketLossRatio"),packetLossRatio ));
    }
}
