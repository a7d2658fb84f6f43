package com.ericsson.mlne.im.fa.ethernet.ethpm.transformer;

import java.util.ArrayList;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;

/**
 * WanPmDelayTcTransformer class is as a part of Transformer
 * It provides the feature that transform the pm data from EMS data structure to MO data structure
 * 
 * this class will extends the PmDataTransformer and override the creatRows
 * for delaytc traffic managed object, the taf pm data is in the flat data structure
 * so we need to create one row per traffic class (build at the creatRows method)
 */

public class WanPmDelayTcTransformer extends PmDataTransformer {
    /**
     * Eight traffic classes, numbered 0 to 7; the measurement arrays are split into eight equal
     * groups of columns.
     */
    private int TCNumbers = 8;
    private String SUSPECT ="Suspect";
    private String ASTERISK = "*";

    /**
     * Adds eight rows to aimList, one per traffic class. Unlike the bandwidth rows, these carry no
     * Direction attribute.
     */
    @Override
    protected void creatRows(ArrayList<AttributeList> aimList,int index, Boolean validData, Long duration, String[] measTypes, String[] measValues,String endTime,String elapsedTime,Boolean isSuspect){
        /*
         * for wanpm delay tc pm data, one group of measurement type and result is used for each traffic class
         * So we need to construct one row per traffic class, construct their attribute list one by one
         */
        
        
        for(int i =0;i<TCNumbers;i++){
            AttributeList rowAttributeList = new AttributeList();

            rowAttributeList.add(new  Attribute(PmDataTransformerMap.DelayTcTypeToMoMapper.get("Index"), index));
            rowAttributeList.add(new  Attribute(PmDataTransformerMap.DelayTcTypeToMoMapper.get("ValidData"), validData));
            rowAttributeList.add(new  Attribute(PmDataTransformerMap.DelayTcTypeToMoMapper.get("Duration"), duration));
            rowAttributeList.add(new  Attribute(PmDataTransformerMap.DelayTcTypeToMoMapper.get("EndTime"), endTime));
           
            rowAttributeList.add(new  Attribute(PmDataTransformerMap.DelayTcTypeToMoMapper.get("TrafficClass"), i));
            
            boolean valueWthAsterisk=false;
            // The suspect label applies only to finished intervals; a running interval
            // ("Counting") keeps its elapsed time and unmarked values.
            if (isSuspect && !"Counting".equals(endTime)) {//set ElapsedTime to "Suspect" when the interval is terminated and Result has suspect label
                rowAttributeList.add(new  Attribute(PmDataTransformerMap.DelayTcTypeToMoMapper.get("ElapsedTime"), SUSPECT));
                valueWthAsterisk =true;
                } else {
                rowAttributeList.add(new  Attribute(PmDataTransformerMap.DelayTcTypeToMoMapper.get("ElapsedTime"), elapsedTime));
            }
            
            //call the method createMeasResults to create corresponding measurment results
            createMeasResults(rowAttributeList,measTypes, measValues, i,valueWthAsterisk);            
            
            //add this row to the all rows
            aimList.add(rowAttributeList);
        }
    }
    
    /**
     * Reads columns tcNumIndex*columnNumbers through tcNumIndex*columnNumbers+columnNumbers-1;
     * with 88 types (11 per class), class 1 reads 11 through 21.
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
            // Strips the one-character traffic class suffix, so "DInt3Tc7" is looked up as
            // "DInt3Tc". Only one digit is removed, which holds for classes 0 to 7.
            String delayTcType=measTypes[tcNumber].substring(0, measTypes[tcNumber].length()-1);                
            name = PmDataTransformerMap.DelayTcTypeToMoMapper.get(delayTcType);
            result = measValues[tcNumber];   
            
            if (valueWthAsterisk)
                {
                result = result+ASTERISK;
                }
            
            rowAttributeList.add(new Attribute(name,result )); 
        }
    }
    

}
