package com.ericsson.mlne.im.fa.ethernet.ethpm.transformer;

import java.util.ArrayList;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;

/**
 * WanPmBandwidthTcTransformer class is as a part of Transformer mudole
 * It transforms the pm data from EMS data structure to MO data structure
 * 
 * this class will extends the PmDataTransformer and override the creatRows
 * for wanpmbandwidthtc traffic managed object, the taf pm data is in the flat data structure
 * so we need to create one row per traffic class (build at the creatRows method)
 */

public class WanPmBandwidthTcTransformer extends PmDataTransformer {
    /**
     * Eight traffic classes, numbered 0 to 7; measTypes must hold a multiple of this many entries
     * or the trailing ones are ignored.
     */
    private int TCNumbers = 8;
    /**
     * Every row written by this class carries "Tx" as its Direction.
     */
    private String Direction = "Tx";//the direction is always Tx
    private String SUSPECT ="Suspect";
    private String ASTERISK = "*";
    /**
     * Adds eight rows to aimList, one per traffic class, each sharing the interval fields index,
     * validData, duration and endTime.
     */
    @Override
    protected void creatRows(ArrayList<AttributeList> aimList,int index, Boolean validData, Long duration, String[] measTypes, String[] measValues,String endTime,String elapsedTime,Boolean isSuspect){
        /*
         * for wanpm bandwith tc pm data, one group of measurement type and result is used for each traffic class
         * So we need to construct one row per traffic class, construct their attribute list one by one
         */
                
        for(int i =0;i<TCNumbers;i++){
            AttributeList rowAttributeList = new AttributeList();

            rowAttributeList.add(new  Attribute(PmDataTransformerMap.WanPmBandwidthTcTypeToMoMapper.get("Index"), index));
            rowAttributeList.add(new  Attribute(PmDataTransformerMap.WanPmBandwidthTcTypeToMoMapper.get("ValidData"), validData));
            rowAttributeList.add(new  Attribute(PmDataTransformerMap.WanPmBandwidthTcTypeToMoMapper.get("Duration"), duration));
            rowAttributeList.add(new  Attribute(PmDataTransformerMap.WanPmBandwidthTcTypeToMoMapper.get("EndTime"), endTime));
            rowAttributeList.add(new  Attribute(PmDataTransformerMap.WanPmBandwidthTcTypeToMoMapper.get("TrafficClass"), i));            
            rowAttributeList.add(new  Attribute(PmDataTransformerMap.WanPmBandwidthTcTypeToMoMapper.get("Direction"), Direction));
            
            boolean valueWthAsterisk=false;
            // A suspect result only counts once the interval has ended; while endTime is
            // "Counting" the real elapsed time is shown and the values get no asterisk.
            if (isSuspect && !"Counting".equals(endTime)) {//set ElapsedTime to "Suspect" when the interval is terminated and Result has suspect label
                rowAttributeList.add(new  Attribute(PmDataTransformerMap.WanPmBandwidthTcTypeToMoMapper.get("ElapsedTime"), SUSPECT));
                valueWthAsterisk =true;
                } else {
                rowAttributeList.add(new  Attribute(PmDataTransformerMap.WanPmBandwidthTcTypeToMoMapper.get("ElapsedTime"), elapsedTime));
            }
            
            //call the method createMeasResults to create corresponding measurment results
            createMeasResults(rowAttributeList,measTypes, measValues, i,valueWthAsterisk);            
            
            //add this row to the all rows            
            aimList.add(rowAttributeList);
        }
    }
    
    /**
     * Appends one traffic class's block of columns; with 24 types, class 2 reads indices 6, 7 and
     * 8.
     */
    private void createMeasResults(AttributeList rowAttributeList,String[] measTypes, String[] measValues,int tcNumIndex,Boolean valueWthAsterisk){
        /*
         * create all the measurement type and result for the wanpm data for one traffic class
         */
        //measTypes holds one equally sized group of columns per traffic class
        int columnNumbers = measTypes.length/TCNumbers;
        for(int j =0;j<columnNumbers;j++){ 
            String name,result;            
            int tcNumber=tcNumIndex * columnNumbers+j;
            // Drops the single trailing traffic class digit, so "BwAvgTc5" is looked up as
            // "BwAvgTc". An empty type string makes substring throw
            // StringIndexOutOfBoundsException.
            String delayTcType=measTypes[tcNumber].substring(0, measTypes[tcNumber].length()-1);                
            name = PmDataTransformerMap.WanPmBandwidthTcTypeToMoMapper.get(delayTcType);
            result = measValues[tcNumber];   
            
            if (valueWthAsterisk)
                {
                // Values stay strings so that a suspect marker can be appended, for example "120"
                // becomes "120*".
                result = result+ASTERISK;
                }
            
            rowAttributeList.add(new Attribute(name,result )); 
        }
    }

}
