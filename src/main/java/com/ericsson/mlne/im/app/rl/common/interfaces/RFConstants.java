/*
 * Holds the attribute-name strings for the IF cable damaged alarm and for IF cable monitoring, so
 * callers refer to these names through constants.
 */
package com.ericsson.mlne.im.app.rl.common.interfaces;

public class RFConstants {

  /**
   * This is the same name that RFAlarms maps to bit position 20 of the RF alarm bits.
   */
  public static final String RF_IF_CABLE_DAMAGED = "IfCableDamaged";
  /**
   * Each monitoring kind (outlier, range, standard deviation, degradation, margin) has a
   * notification attribute and a matching pair of set and cease threshold attributes.
   */
  public static final String RF_IF_CABLE_MONITORING_STATUS = "CableMonitoringStatus";
  public static final String RF_IF_CABLE_MONITORING_OUTLIERNOTIFICATION = "OutlierNotification";
  public static final String RF_IF_CABLE_MONITORING_OUTLIERSETTHRESHOLD = "OutlierSetThreshold";
  public static final String RF_IF_CABLE_MONITORING_OUTLIERCEASETHRESHOLD = "OutlierCeaseThreshold";
  public static final String RF_IF_CABLE_MONITORING_RANGENOTIFICATION = "RangeNotification"; 
  public static final String RF_IF_CABLE_MONITORING_RANGESETTHRESHOLD = "RangeSetThreshold";
  public static final String RF_IF_CABLE_MONITORING_RANGECEASETHRESHOLD = "RangeCeaseThreshold";
  public static final String RF_IF_CABLE_MONITORING_STANDARDDEVIATIONNOTIFICATION = "StandardDeviationNotification"; 
  public static final String RF_IF_CABLE_MONITORING_STANDARDDEVIATIONSETTHRESHOLD = "StandardDeviationSetThreshold";
  public static final String RF_IF_CABLE_MONITORING_STANDARDDEVIATIONCEASETHRESHOLD = "StandardDeviationCeaseThreshold";
  public static final String RF_IF_CABLE_MONITORING_DEGRADATIONNOTIFICATION = "DegradationNotification"; 
  public static final String RF_IF_CABLE_MONITORING_DEGRADATIONSETTHRESHOLD = "DegradationSetThreshold";
  public static final String RF_IF_CABLE_MONITORING_DEGRADATIONCEASETHRESHOLD = "DegradationCeaseThreshold";
  public static final String RF_IF_CABLE_MONITORING_MARGINNOTIFICATION = "MarginNotification"; 
  public static final String RF_IF_CABLE_MONITORING_MARGINSETTHRESHOLD = "MarginSetThreshold";
  public static final String RF_IF_CABLE_MONITORING_MARGINCEASETHRESHOLD = "MarginCeaseThreshold";    

}
