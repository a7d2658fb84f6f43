package com.ericsson.mlcraft.im.common.performance;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;
import java.util.Iterator;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * This class gives access to the performance alarms of an interface.
  */
public class PerformanceAlarms extends MrBean implements IMC, MLCraftConstants {

  private static final long serialVersionUID = -113239797374607643L;
  /**
   * Shared by all instances.
   */
  protected static Logger log = Logger.getLogger();
  private static final String ATTR_PERF_ALARMS_STATUS_BITS = "PerfAlarmStatusBits";
  private static final String ATTR_PERF_SUMMARY_ALARM = "SummaryAlarm";

  /**
   * Constructor.
   * @param info the "MBeanInfo" to be used to describe this instance.
   */
  public PerformanceAlarms(MBeanInfo info) {
    super(info);
    // Each alarm name maps to its index in ALARM_ATRIBUTES, which BitsWrap uses as the bit
    // position, so reordering the array moves the bits read.
    for(int i = 0; i < ALARM_ATRIBUTES.length; i++ ) {
      attributeToPosMapper.put( ALARM_ATRIBUTES[i], new Integer(i));
    }


  }

  public static String [] ALARM_ATRIBUTES = {"UnavailablePeriod", "ES15Min", "SES15Min", "BBE15Min","ES24Hour", "SES24Hour", "BBE24Hour" };
  /**
   * Static and refilled with the same keys by every constructor, so repeated construction leaves
   * the contents unchanged.
   */
  private static HashMap<String,Integer> attributeToPosMapper = new HashMap<String,Integer>();

  /**
   * Checks if the performance alarms are available for the interface
   * this instance belongs to, based on the interface's performance type.
   * @return true is performance alarms are available
   */
  private boolean isPerformanceAlarmsAvailable()
  {
    // The interface index is the part of the object id after the last ':' if there is one,
    // otherwise after the last '.'.
    int idx = -1;
    if( !moid.getObjectId().toString().contains(":")){
      idx = moid.getObjectId().toString().lastIndexOf(".");
    } else {
      idx = moid.getObjectId().toString().lastIndexOf(":");
    }

    if( idx != -1 ) {
      MOIDList mList = null;
      String ifIdx = moid.getObjectId().toString().substring(idx+1);
      mList = new MOIDList();
      // Bonding interfaces are addressed directly; all others are found with a wildcard query on
      // the index.
      if (moid.getObjectId().getId().contains("BONDING IF")){
        MOID bondingIfMoid = new MOID("com.ericsson.mlne.im.app.rl.rlv4.interfaces.BondingIF","BONDING IF:" + ifIdx, moid.getResourceId());
        mList.add(bondingIfMoid);
      } else {
        MOID searchMoid =  new MOID("com.ericsson.mlne.im.common.interfaces.Interface", "*:"+ifIdx, moid.getResourceId());
        mList = context.getManagementServer().queryMBeans(searchMoid);
      }
      // Only an unambiguous single match is used; zero or several matches mean no alarms.
      if (mList.size() == 1 ) {
        //got the interface moid
        MOID switch_moid = Util.getProtectedRauSwitch(context,mList.get(0));
        // When a protected switch exists, the performance type is read from the switch instead of
        // the interface.
        if(switch_moid != null ){
          mList = context.getManagementServer().queryMBeans(switch_moid);
        }
        try {
          // An empty result from the switch query lands in the catch below and yields false.
          AxxEnum perfType = (AxxEnum)getAttribute(mList.get(0),"PerformanceType");
          // Only performance types 4, 1 and 5 carry performance alarms.
          if(perfType != null && (perfType.value() == 4 || perfType.value() == 1 || perfType.value() == 5)){
            return true;
          }
        } catch (IndexOutOfBoundsException e) {
          log.error(e);
        }


      }
    }
    return false;
  }



  /**
   * Returns the value of the given alarm attribute. If performance alarms
   * are not available, a default severity is returned.
   */
  @Override
  public Object getAttribute(String name)
  {
    return getAttributes(new String[]{name}).getValue(name);
  }



  /**
   * Calculate SummaryAlarm from a bits
   * @param attributes
   * @param bits
   * @param result
   */
  private void calculateSummaryAlarm(String[] attributes, ByteArray bits, AttributeList result)
  {
    // Only the first SummaryAlarm entry in the request is computed.
    for (int i = 0; i < attributes.length; i++)
    {
      if (attributes[i].equals(ATTR_PERF_SUMMARY_ALARM))
      {
        // Severities are taken for every alarm bit, not just the requested ones, so the summary
        // covers all of them.
        AttributeList xfSeverity = BitsWrap.getSeveritiesfromBits(
        		PerformanceAlarms.ALARM_ATRIBUTES, bits, attributeToPosMapper, "XF_SEVERITY");
        int max = 0;
        // The summary is the highest severity value found; an empty list gives 0.
        for (Iterator<?> it = xfSeverity.iterator(); it.hasNext();)
        {
          Attribute a = (Attribute) it.next();
          max = Math.max(((AxxEnum) a.getValue()).value(), max);
        }
        result.add(new Attribute(ATTR_PERF_SUMMARY_ALARM, new AxxEnum(max, "XF_SEVERITY")));
        break;
      }
    }
  }


  /**
   * Get attributes from the given moid, and set all of them to the default MLCRAFT_SEVERITY if the
   * ViewPerformance attribute of the interface is disabled.
   * If performance alarms are not available, default values are returned, where SummaryAlarm has a XF_SEVERITY.
   */
  @Override
  public AttributeList getAttributes(String[] attributes)
  {
    AttributeList result = new AttributeList();
    if(isPerformanceAlarmsAvailable()){
      // Computed first from this instance's own status bits; replaced below if a protected switch
      // applies.
      result = calculateResult(attributes, getId());
      MOIDList mList = null;
      String idx = new Integer(Util.getIndex(this.getId().getObjectId())).toString();
      mList = new MOIDList();
      if (moid.getObjectId().getId().contains("BONDING IF")){
        MOID bondingIfMoid = new MOID("com.ericsson.mlne.im.app.rl.rlv4.interfaces.BondingIF","BONDING IF:" + idx, moid.getResourceId());
        mList.add(bondingIfMoid);
      } else {
        MOID searchMoid =  new MOID("com.ericsson.mlne.im.common.interfaces.Interface", "*:"+idx, moid.getResourceId());
        mList = context.getManagementServer().queryMBeans(searchMoid);
      }

      if (mList.size() == 1 ) {
        //got the interface moid

        MOID switch_moid = Util.getProtectedRauSwitch(context,mList.get(0));

        // RLP interfaces keep their own data even when a switch is present.
        if((switch_moid != null) && (!isRlpIf(switch_moid))){
          mList = context.getManagementServer().queryMBeans(switch_moid);
          // Reads the switch's PerformanceAlarms reference and recomputes from that object's bits.
          MOID pd_moid = ((AttRef) getAttribute(switch_moid, "PerformanceAlarms")).getMoid();
          result = calculateResult(attributes,pd_moid);
        }

        // Defaults to enabled so a failed read does not hide alarms.
        Boolean pmViewEnabled = true;
        try{
          //if an exception occurs getAttribute means "true".
          pmViewEnabled = (Boolean)this.getAttribute(mList.get(0),"ViewPerformance");
        } catch(Exception e){
          pmViewEnabled = true;
        }
        // Every returned entry, SummaryAlarm included, is reset to MLCRAFT severity 6, keeping
        // names and order.
        if(!pmViewEnabled){ //Set all the Attributes to the default severity
          AttributeList cleared = new AttributeList();
          for( int i = 0; i < result.size(); i++){
            Attribute attr = result.getAttribute(i);
            cleared.add(new Attribute(attr.getName(),new AxxEnum(6,"MLCRAFT_SEVERITY")));
          }
          result = cleared;
        }
      }
    }else { //Return the Attributes with a "Default" value
      for( int i = 0; i < attributes.length; i++){
        String a = attributes[i];
        if( a.equals(ATTR_PERF_SUMMARY_ALARM)){
          result.add(new Attribute(attributes[i],new AxxEnum(6,"XF_SEVERITY")));
        } else {
          result.add(new Attribute(attributes[i],new AxxEnum(6,"MLCRAFT_SEVERITY")));
        }
      }
    }
    return result;
  }

  /**
   * Calculate MLC and XF severities from the performance alarm status bits
   * @param attributes to calculate
   * @param moid source of the status bits
   * @return result attribute list
   */

  private AttributeList calculateResult(String[] attributes, MOID moid)
  {
    AttributeList result;
    ByteArray bits = (ByteArray) resourceGetAttribute(moid, ATTR_PERF_ALARMS_STATUS_BITS);
    // Missing status bits give MLCRAFT severity 6 for each requested name.
    if (bits == null) {
      result = new AttributeList();
      for (int i = 0; i < attributes.length; i++)
      {
      result.add(new Attribute(attributes[i],new AxxEnum(6,"MLCRAFT_SEVERITY")));
      }
    } else {
      result = BitsWrap.getMlCraftSeveritiesfromBits(attributes, bits, attributeToPosMapper);
    }
    // Runs even when bits is null, so BitsWrap must accept a null bit array for a SummaryAlarm
    // request.
    this.calculateSummaryAlarm(attributes, bits, result);
    return result;
  }

  ///Checks if moid is RLP interface
  private boolean isRlpIf (MOID m){
    // Substring test, so class names that contain this name also match.
    return m.getClassname().contains("com.ericsson.mlne.im.app.rl.rlv4.interfaces.RLP_IF");
  }

}
