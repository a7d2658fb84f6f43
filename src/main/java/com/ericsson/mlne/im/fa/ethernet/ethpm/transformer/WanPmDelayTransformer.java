package com.ericsson.mlne.im.fa.ethernet.ethpm.transformer;

import java.util.ArrayList;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;

/**
 * WanPmDelayTransformer class is as a part of Transformer
 * It provides the feature that transform the pm data from EMS data structure to MO data structure
 * 
 * this class will extends the PmDataTransformer and override the creatRows for delay traffic managed object
 */

public class WanPmDelayTransformer extends PmDataTransformer {
    private String SUSPECT ="Suspect";
    private String ASTERISK = "*";

    /**
     * Adds exactly one row to aimList for the whole interval, since delay data is not split by
     * traffic class.
     */
    @Override
    protected void creatRows(ArrayList<AttributeList> aimList,int index, Boolean validData, Long duration, String[] measTypes, String[] measValues,String endTime,String elapsedTime,Boolean isSuspect){
        /*
         * create all the attribute values for this aim row in AttributeList format
         */
        AttributeList rowAttributeList = new AttributeList();
        
        rowAttributeList.add(new  Attribute(PmDataTransformerMap.DelayTypeToMoMapper.get("Index"), index));
        rowAttributeList.add(new  Attribute(PmDataTransformerMap.DelayTypeToMoMapper.get("ValidData"), validData));
        rowAttributeList.add(new  Attribute(PmDataTransformerMap.DelayTypeToMoMapper.get("Duration"), duration));
        rowAttributeList.add(new  Attribute(PmDataTransformerMap.DelayTypeToMoMapper.get("EndTime"), endTime));
        
        boolean valueWthAsterisk=false;
        // ElapsedTime becomes "Suspect" and every value gets an asterisk only for a finished,
        // suspect interval.
        if (isSuspect && !"Counting".equals(endTime)) {//set ElapsedTime to "Suspect" when the interval is terminated and Result has suspect label
            rowAttributeList.add(new  Attribute(PmDataTransformerMap.DelayTypeToMoMapper.get("ElapsedTime"), SUSPECT));
            valueWthAsterisk =true;
            } else {
            rowAttributeList.add(new  Attribute(PmDataTransformerMap.DelayTypeToMoMapper.get("ElapsedTime"), elapsedTime));
        }
        
        //call the method createMeasResults to create corresponding measurment results
        createMeasResults(rowAttributeList,measTypes, measValues,valueWthAsterisk);            
        
        //add this row to the all rows
        aimList.add(rowAttributeList);
    }
    
    /**
     * measResults must be at least as long as measTypes, or the parallel index throws
     * ArrayIndexOutOfBoundsException. Types are looked up whole, with no suffix stripped.
     */
    private void createMeasResults(AttributeList rowAttributeList,String[] measTypes,String[] measResults,Boolean valueWthAsterisk){
        /*
         * create all the measurement type and result for the wanpm delay data
         */
        //for every measurement type and result, fill the corresponding attribute
        for(int i =0;i<measTypes.length ;){            
            String name,result;
            name = PmDataTransformerMap.DelayTypeToMoMapper.get(measTypes[i]);
            // i is advanced here rather than in the for header, so each pass consumes one
            // type/value pair.
            result = measResults[i++];   
            
            if (valueWthAsterisk)
                {
                result = result+ASTERISK;
                }    
            
            rowAttributeList.add(new Attribute(name,result )); 
        }
    }

}
