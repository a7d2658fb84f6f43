/*
 * Holds six static lookup tables that translate EMS performance measurement names into MO
 * attribute names, one table per measurement family. Each table is filled once, when the class is
 * first initialized, and the transformers then read them with get, both for fixed keys such as
 * Index, ValidData or TrafficClass and for each EMS measurement type. The per-traffic-class
 * transformers cut one trailing character off each EMS type before the lookup, while
 * WanPmDelayTransformer looks the type up unchanged. A name with no entry makes get return null,
 * and that null is passed on as the attribute name.
 */
package com.ericsson.mlne.im.fa.ethernet.ethpm.transformer;

import java.util.HashMap;

/**
 * PmDataTransformerMap class is as a part of Transformer.
 * It provides the name mappings used to transform the pm data from EMS data structure to MO data structure
 */

public class PmDataTransformerMap {
    /**
     * Created at its declaration, unlike the other five tables, which are created inside the
     * static block; WanPmDelayTransformer looks up every measTypes entry in this table exactly as
     * received.
     */
    public static HashMap<String,String> DelayTypeToMoMapper = new HashMap<String,String>();
    /**
     * Read by WanPmDelayTcTransformer, which strips the last character of each EMS type first, so
     * keys here carry the Tc suffix but not that final character.
     */
    public static HashMap<String,String> DelayTcTypeToMoMapper;
    /**
     * Read by WanPmTrafficTcTransformer; besides the column names it supplies the name for the
     * computed PacketLossRatio attribute.
     */
    public static HashMap<String,String> WanPmTrafficTcTypeToMoMapper;
    /**
     * Keys here have no Tc suffix and there is no TrafficClass entry, so rows built from this
     * table carry no traffic class.
     */
    public static HashMap<String,String> EthernetPmTrafficTypeToMoMapper;
    /**
     * Read by WanPmBandwidthTcTransformer, which also looks up Direction here and always pairs it
     * with the value Tx.
     */
    public static HashMap<String,String> WanPmBandwidthTcTypeToMoMapper;
    public static HashMap<String,String> EthernetPmBandwidthTypeToMoMapper;
    
    static{      
        /*
         * Mapping between the EMS Delay pm data names and the MO Delay attribute names,
         * used by WanPmDelayTransformer
         */
        DelayTypeToMoMapper.put("Index",        "Index");
        // These bookkeeping entries map to themselves; the transformers look them up by literal
        // key, so changing a value renames that MO attribute in every row.
        DelayTypeToMoMapper.put("Duration",     "Duration");
        DelayTypeToMoMapper.put("ValidData",    "ValidData");
        DelayTypeToMoMapper.put("EndTime",      "EndTime");
        DelayTypeToMoMapper.put("ElapsedTime",  "ElapsedTime");
        
        // HashMap lookups are exact and case-sensitive, so an EMS type must match the key
        // character for character, e.g. DAvg gives Average but davg gives null.
        DelayTypeToMoMapper.put("DAvg", "Average");
        DelayTypeToMoMapper.put("DMax", "Maximum");
        DelayTypeToMoMapper.put("DMin", "Minimum");
        // The eight interval counters map one to one, DInt1 to Interval1 through DInt8 to
        // Interval8.
        DelayTypeToMoMapper.put("DInt1","Interval1");
        DelayTypeToMoMapper.put("DInt2","Interval2");
        DelayTypeToMoMapper.put("DInt3","Interval3");
        DelayTypeToMoMapper.put("DInt4","Interval4");
        DelayTypeToMoMapper.put("DInt5","Interval5");
        DelayTypeToMoMapper.put("DInt6","Interval6");
        DelayTypeToMoMapper.put("DInt7","Interval7");
        DelayTypeToMoMapper.put("DInt8","Interval8");
        
        /*
         * Mapping between the EMS DelayTc pm data names and the MO DelayTc attribute names,
         * used by WanPmDelayTcTransformer
         */

        DelayTcTypeToMoMapper                  = new HashMap<String,String>();
        DelayTcTypeToMoMapper.put("Index",        "Index");
        DelayTcTypeToMoMapper.put("Duration",     "Duration");
        DelayTcTypeToMoMapper.put("ValidData",    "ValidData");
        DelayTcTypeToMoMapper.put("EndTime",      "EndTime");        
        // The transformer gives this attribute the loop counter as its value, so the eight rows of
        // one record carry traffic classes 0 through 7.
        DelayTcTypeToMoMapper.put("TrafficClass", "TrafficClass");
        DelayTcTypeToMoMapper.put("ElapsedTime",  "ElapsedTime");        
        
        // An EMS type such as DAvgTc followed by one more character is cut back to DAvgTc and so
        // maps to Average.
        DelayTcTypeToMoMapper.put("DAvgTc", "Average");
        DelayTcTypeToMoMapper.put("DMaxTc", "Maximum");
        DelayTcTypeToMoMapper.put("DMinTc", "Minimum");
        DelayTcTypeToMoMapper.put("DInt1Tc","Interval1");
        DelayTcTypeToMoMapper.put("DInt2Tc","Interval2");
        DelayTcTypeToMoMapper.put("DInt3Tc","Interval3");
        DelayTcTypeToMoMapper.put("DInt4Tc","Interval4");
        DelayTcTypeToMoMapper.put("DInt5Tc","Interval5");
        DelayTcTypeToMoMapper.put("DInt6Tc","Interval6");
        DelayTcTypeToMoMapper.put("DInt7Tc","Interval7");
        DelayTcTypeToMoMapper.put("DInt8Tc","Interval8");        
        
        /*
         * Mapping between the EMS WanPmTrafficTc pm data names and the MO WanPmTrafficTc attribute names
         */
        WanPmTrafficTcTypeToMoMapper                  = new HashMap<String,String>();
        WanPmTrafficTcTypeToMoMapper.put("Index",        "Index");
        WanPmTrafficTcTypeToMoMapper.put("Duration",     "Duration");
        WanPmTrafficTcTypeToMoMapper.put("ValidData",    "ValidData");
        WanPmTrafficTcTypeToMoMapper.put("EndTime",      "EndTime");        
        WanPmTrafficTcTypeToMoMapper.put("TrafficClass", "TrafficClass");
        WanPmTrafficTcTypeToMoMapper.put("ElapsedTime",  "ElapsedTime");
        
        
        // The EMS column order inside each traffic-class group matters: addPacketLossRatio treats
        // the group's last value as discards and the one before it as packets, e.g. packets 1000
        // and discards 5 give 5/1000 formatted as 5.000E-3, and packets 0 gives 0.000E0.
        WanPmTrafficTcTypeToMoMapper.put("TrOctTc","Octets");
        WanPmTrafficTcTypeToMoMapper.put("TrPktsTc","Packets");
        WanPmTrafficTcTypeToMoMapper.put("TrDiscTc","Discards");
        // No EMS column is looked up under this key; it only names the ratio computed from the
        // packets and discards values.
        WanPmTrafficTcTypeToMoMapper.put("PacketLossRatio","PacketLossRatio");        
        
        /*
         * Mapping between the EMS EthernetPmTraffic pm data names and the MO EthernetPmTraffic attribute names
         */
        EthernetPmTrafficTypeToMoMapper             = new HashMap<String,String>();
        EthernetPmTrafficTypeToMoMapper.put("Index","Index");
        EthernetPmTrafficTypeToMoMapper.put("Duration","Duration");
        EthernetPmTrafficTypeToMoMapper.put("ValidData","ValidData");
        EthernetPmTrafficTypeToMoMapper.put("EndTime","EndTime");                
        EthernetPmTrafficTypeToMoMapper.put("ElapsedTime","ElapsedTime");
        
        // Same measurement names as the traffic-class table but without the Tc suffix, plus
        // separate unicast, multicast, broadcast and error counters.
        EthernetPmTrafficTypeToMoMapper.put("TrOct","Octets");        
        EthernetPmTrafficTypeToMoMapper.put("TrUni","UnicastPkts");
        EthernetPmTrafficTypeToMoMapper.put("TrMulti","MulticastPkts");
        EthernetPmTrafficTypeToMoMapper.put("TrBroad","BroadcastPkts");
        EthernetPmTrafficTypeToMoMapper.put("TrDisc","Discards");
        EthernetPmTrafficTypeToMoMapper.put("TrErr","Errors");                
        EthernetPmTrafficTypeToMoMapper.put("PacketLossRatio","PacketLossRatio");
        EthernetPmTrafficTypeToMoMapper.put("Direction","Direction");
        
        /*
         * Mapping between the EMS WanPmBandwidthTc pm data names and the MO WanPmBandwidthTc attribute names,
         * used by WanPmBandwidthTcTransformer
         */
        WanPmBandwidthTcTypeToMoMapper                  = new HashMap<String,String>();
        WanPmBandwidthTcTypeToMoMapper.put("Index","Index");
        WanPmBandwidthTcTypeToMoMapper.put("Duration","Duration");
        WanPmBandwidthTcTypeToMoMapper.put("ValidData","ValidData");
        WanPmBandwidthTcTypeToMoMapper.put("EndTime","EndTime");
        // Filled with the loop index 0 through 7 by WanPmBandwidthTcTransformer, one row per
        // class.
        WanPmBandwidthTcTypeToMoMapper.put("TrafficClass","TrafficClass");
        WanPmBandwidthTcTypeToMoMapper.put("ElapsedTime","ElapsedTime");
        
        // After its trailing character is stripped, an EMS type such as BwAvgTc followed by one
        // character maps to Average.
        WanPmBandwidthTcTypeToMoMapper.put("BwAvgTc","Average");
        WanPmBandwidthTcTypeToMoMapper.put("BwMaxTc","Maximum");
        WanPmBandwidthTcTypeToMoMapper.put("BwMinTc","Minimum");
        
        // Keys use a capital To and the MO names a lower-case to; only the key side must match the
        // EMS spelling exactly.
        WanPmBandwidthTcTypeToMoMapper.put("Bw0To5Tc","Bw0to5PercentSecs");
        WanPmBandwidthTcTypeToMoMapper.put("Bw5To10Tc","Bw5to10PercentSecs");
        WanPmBandwidthTcTypeToMoMapper.put("Bw10To15Tc","Bw10to15PercentSecs");
        WanPmBandwidthTcTypeToMoMapper.put("Bw15To20Tc","Bw15to20PercentSecs");
        WanPmBandwidthTcTypeToMoMapper.put("Bw20To25Tc","Bw20to25PercentSecs");
        WanPmBandwidthTcTypeToMoMapper.put("Bw25To30Tc","Bw25to30PercentSecs");
        WanPmBandwidthTcTypeToMoMapper.put("Bw30To35Tc","Bw30to35PercentSecs");
        WanPmBandwidthTcTypeToMoMapper.put("Bw35To40Tc","Bw35to40PercentSecs");
        WanPmBandwidthTcTypeToMoMapper.put("Bw40To45Tc","Bw40to45PercentSecs");
        WanPmBandwidthTcTypeToMoMapper.put("Bw45To50Tc","Bw45to50PercentSecs");
        WanPmBandwidthTcTypeToMoMapper.put("Bw50To55Tc","Bw50to55PercentSecs");
        WanPmBandwidthTcTypeToMoMapper.put("Bw55To60Tc","Bw55to60PercentSecs");
        WanPmBandwidthTcTypeToMoMapper.put("Bw60To65Tc","Bw60to65PercentSecs");
        WanPmBandwidthTcTypeToMoMapper.put("Bw65To70Tc","Bw65to70PercentSecs");
        WanPmBandwidthTcTypeToMoMapper.put("Bw70To75Tc","Bw70to75PercentSecs");
        WanPmBandwidthTcTypeToMoMapper.put("Bw75To80Tc","Bw75to80PercentSecs");
        WanPmBandwidthTcTypeToMoMapper.put("Bw80To85Tc","Bw80to85PercentSecs");
        WanPmBandwidthTcTypeToMoMapper.put("Bw85To90Tc","Bw85to90PercentSecs");
        WanPmBandwidthTcTypeToMoMapper.put("Bw90To95Tc","Bw90to95PercentSecs");
        WanPmBandwidthTcTypeToMoMapper.put("Bw95To100Tc","Bw95to100PercentSecs");
        // Not an EMS column for this family: the transformer looks this key up itself and always
        // sets the fixed value Tx.
        WanPmBandwidthTcTypeToMoMapper.put("Direction","Direction");
        /*
         * Mapping between the EMS EthernetPmBandwidth pm data names and the MO EthernetPmBandwidth attribute names
         */
        EthernetPmBandwidthTypeToMoMapper                  = new HashMap<String,String>();
        EthernetPmBandwidthTypeToMoMapper.put("Index","Index");
        EthernetPmBandwidthTypeToMoMapper.put("Duration","Duration");
        EthernetPmBandwidthTypeToMoMapper.put("ValidData","ValidData");
        EthernetPmBandwidthTypeToMoMapper.put("EndTime","EndTime");
        EthernetPmBandwidthTypeToMoMapper.put("ElapsedTime","ElapsedTime");
        
        // The same average, maximum and minimum names as the traffic-class bandwidth table, keyed
        // without the Tc suffix.
        EthernetPmBandwidthTypeToMoMapper.put("BwAvg","Average");
        EthernetPmBandwidthTypeToMoMapper.put("BwMax","Maximum");
        EthernetPmBandwidthTypeToMoMapper.put("BwMin","Minimum");
        
        // Twenty percentage bands in steps of five, from 0 to 5 up to 95 to 100, each mapped to
        // its PercentSecs attribute name.
        EthernetPmBandwidthTypeToMoMapper.put("Bw0To5","Bw0to5PercentSecs");
        EthernetPmBandwidthTypeToMoMapper.put("Bw5To10","Bw5to10PercentSecs");
        EthernetPmBandwidthTypeToMoMapper.put("Bw10To15","Bw10to15PercentSecs");
        EthernetPmBandwidthTypeToMoMapper.put("Bw15To20","Bw15to20PercentSecs");
        EthernetPmBandwidthTypeToMoMapper.put("Bw20To25","Bw20to25PercentSecs");
        EthernetPmBandwidthTypeToMoMapper.put("Bw25To30","Bw25to30PercentSecs");
        EthernetPmBandwidthTypeToMoMapper.put("Bw30To35","Bw30to35PercentSecs");
        EthernetPmBandwidthTypeToMoMapper.put("Bw35To40","Bw35to40PercentSecs");
        EthernetPmBandwidthTypeToMoMapper.put("Bw40To45","Bw40to45PercentSecs");
        EthernetPmBandwidthTypeToMoMapper.put("Bw45To50","Bw45to50PercentSecs");
        EthernetPmBandwidthTypeToMoMapper.put("Bw50To55","Bw50to55PercentSecs");
        EthernetPmBandwidthTypeToMoMapper.put("Bw55To60","Bw55to60PercentSecs");
        EthernetPmBandwidthTypeToMoMapper.put("Bw60To65","Bw60to65PercentSecs");
        EthernetPmBandwidthTypeToMoMapper.put("Bw65To70","Bw65to70PercentSecs");
        EthernetPmBandwidthTypeToMoMapper.put("Bw70To75","Bw70to75PercentSecs");
        EthernetPmBandwidthTypeToMoMapper.put("Bw75To80","Bw75to80PercentSecs");
        EthernetPmBandwidthTypeToMoMapper.put("Bw80To85","Bw80to85PercentSecs");
        EthernetPmBandwidthTypeToMoMapper.put("Bw85To90","Bw85to90PercentSecs");
        EthernetPmBandwidthTypeToMoMapper.put("Bw90To95","Bw90to95PercentSecs");
        EthernetPmBandwidthTypeToMoMapper.put("Bw95To100","Bw95to100PercentSecs");
        // Direction is an entry in this table as it is in the traffic table, so an EMS Direction
        // column here maps to an attribute of the same name.
        EthernetPmBandwidthTypeToMoMapper.put("Direction","Direction");
    }
}
