/*
 * Managed bean for one EPL queue, or traffic class, row in improved L1. getNetworkPriority takes
 * the terminal index and traffic class from the object id and walks the SNMP network mapping table
 * from that terminal. It filters priorities by the PCP selection read from the matching
 * EplConfigureQoS bean and lists those mapped to this traffic class. The colour-drop and WRED
 * getters read 1 as enabled, while the setters write 1 or 2 to an object id rebuilt from the
 * session-stripped id under another table prefix. setBufferSize reports a failed write in a dialog
 * instead of throwing.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.common.util.Dialog;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.SnmpTableIterator;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

/**
 * 
 * Class for EplQueuesTable, added to be able to display network priority queue mapping
 * for improved L1
 * 
 *
 */
public class EplQueuesTable extends MrBean {

  private final static long serialVersionUID = -8027725649038296829L;

  /**
   * Constructor
   * 
   * @param info
   */
  public EplQueuesTable(MBeanInfo info) {
    super(info);
  }

  /**
   * The walk stops on a null row or on the first index not starting with the terminal index plus a
   * dot; the dot keeps terminal "7" from matching an index that starts with "70.".
   */
  private boolean compareIndex(SnmpTable currentRow, String terminalIndex) {
    if (currentRow == null) {
      return false;
    }

    String currentIndex = (String) currentRow.getIndexTable().getValueAt(0, 0);
    return currentIndex.startsWith(terminalIndex + ".");
  }

  /**
   * get the network priority for the queuez
   * 
   * @return
   */
  public String getNetworkPriority() {
    // For an id "tbl:1.7.3", the text between the last ':' and the last '.' is "1.7"; the next
    // line drops everything through the first '.' to give terminal "7", and trafficClass becomes
    // "3".
    String terminalIndex = moid.getObjectId().getId().substring(moid.getObjectId().getId().lastIndexOf(":") + 1, moid.getObjectId().getId().lastIndexOf("."));
    terminalIndex = terminalIndex.substring(terminalIndex.indexOf('.') + 1);
    String trafficClass = moid.getObjectId().getId().substring(moid.getObjectId().getId().lastIndexOf('.') + 1);

    SnmpAdapter snmpAdapter = ((SnmpResource) resource.getResourceImpl()).getAdapter();
    // The iterator starts at the terminal index and reads only the traffic class column; rows are
    // consumed until compareIndex fails.
    SnmpTableIterator tableIter = snmpAdapter.getSnmpTableIterator("xfEthernetEplNetworkMappingEntry",
        new String[] {"xfEthernetEplNetworkMappingTrafficClass"}, terminalIndex, null);

    SnmpTable currentRow = (SnmpTable) tableIter.next();
    String priorities = "";
    int pcp = getPcp();
    boolean isFirst = true;

    while (compareIndex(currentRow, terminalIndex)) {

      // The network priority is the last dot-separated part of the row index.
      String priority = (String) currentRow.getIndexTable().getRow(0).get(0);
      priority = priority.substring(priority.lastIndexOf('.') + 1);

      // A priority is listed only if the PCP selection allows it and the row maps it to this
      // queue's traffic class; matches are joined with ", ".
      if (networkPrioValid(new Integer(priority), pcp)) {
        if (new Integer(trafficClass).intValue() == ((Integer) currentRow.getValueAt(0, "xfEthernetEplNetworkMappingTrafficClass")).intValue()) {
          if (!isFirst) {
            priorities += ", ";
          }
          priorities += (priority);
          isFirst = false;
        }
      }

      currentRow = (SnmpTable) tableIter.next();
    }

    // With no match the result is "N/A", not an empty string.
    if (isFirst) {
      priorities = "N/A";
    }

    return priorities;
  }

  /**
   * Selection 2 drops priority 5, 3 drops 5 and 3, and 4 drops 5, 3 and 1; any other selection,
   * including the -1 from a failed read, keeps every priority.
   */
  private boolean networkPrioValid(int i, int pcp) {
    switch (pcp) {
    case 2:
      if (i == 5) return false;
      break;
    case 3:
      if (i == 5 || i == 3) return false;
      break;
    case 4:
      if (i == 5 || i == 3 || i == 1) return false;
      break;
    default:
      break;
    }
    return true;
  }

  /**
   * Keeps the text through ':' plus the part between the first and last '.', e.g. "tbl:1.7.3"
   * becomes "tbl:7", then reads PcpSelection of that EplConfigureQoS bean; read errors are logged
   * and -1 is returned.
   */
  private int getPcp() {
    String oid = moid.getObjectId().toString();
    int index1 = oid.lastIndexOf('.');
    int index2 = oid.indexOf('.');
    int index3 = oid.indexOf(':');
    String name = oid.substring(0, index3 + 1);
    oid = oid.substring(index2 + 1, index1);
    oid = name + oid;

    MOID mbean = new MOID("com.ericsson.mlne.im.fa.ethernet.EplConfigureQoS", oid, moid.getResourceId());

    Integer networkPcpSelection = -1;
    try {
      networkPcpSelection = ((AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(mbean, "PcpSelection")).value();
    } catch (OperationException e) {
      log.error(e);
    } catch (MBeanException e) {
      log.error(e);
    }

    return networkPcpSelection;
  }

  /**
   * get the Color Drop Enable
   * 
   * @return
   */
  public boolean getColorDropEnable(){
    // The raw attribute is cast to Integer; only 1 counts as enabled.
    int colorDropEnable = (Integer) resource.getAttribute(moid, "ColorDropEnable");
    return colorDropEnable ==1;
  }

  /**
   * get the Wred Enable
   * 
   * @return
   */
  public boolean getWredEnable(){
    int wredEnable = (Integer) resource.getAttribute(moid, "WredEnable");
    return wredEnable ==1;
  }

  /**
   * set the Color Drop Enable
   * 
   * @param colorDropEnable
   */
  public void setColorDropEnable(Boolean colorDropEnable){
    String oid = moid.getObjectId().toString();
    int index = oid.indexOf(':');
    if ( index != -1 )
      oid = oid.substring(index+1); // remove session id

    // true is written as 1 and false as 2, to an xfEthernetServiceTcEntry object id rather than to
    // this bean's own id.
    int val = colorDropEnable.booleanValue()?1:2;
    MOID moidToWriteTo = new MOID( moid.getClassname(), "xfEthernetServiceTcEntry:"+oid, moid.getResourceId() );
    resource.setAttribute(moidToWriteTo, "ColorDropEnable", val);
  }

  /**
   * set the Wred Enable
   * 
   * @param wredEnable
   */
  public void setWredEnable(Boolean wredEnable){
    String oid = moid.getObjectId().toString();
    int index = oid.indexOf(':');
    if ( index != -1 )
      oid = oid.substring(index+1); // remove session id


    int val = wredEnable.booleanValue()?1:2;
    MOID moidToWriteTo = new MOID( moid.getClassname(), "xfEthernetServiceTcEntry:"+oid, moid.getResourceId() );
    resource.setAttribute(moidToWriteTo, "WredEnable", val);
  }

  /**
   * set the Buffer Size
   * 
   * @param bufferSize
   */
  public void setBufferSize( Integer bufferSize ) 
  {
    String oid = moid.getObjectId().toString();
    int index = oid.indexOf(':');
    if ( index != -1 )
      oid = oid.substring(index+1); // remove session id

    // The buffer size goes under the xfTrafficClassConfigTable prefix; on a RemoteException a
    // translated message with the requested size is shown, and the method returns normally.
    MOID moidToWriteTo = new MOID( moid.getClassname(), "xfTrafficClassConfigTable:"+oid, moid.getResourceId() );
    try 
    {
      resource.setAttribute(moidToWriteTo, "BufferSize", bufferSize);
    } 
    catch (RemoteException e) 
    {
      //formatted message to say that trying to set the Buffer size has failed
      TranslationManager tm = TranslationManager.getInstance();
      Dialog.showDialog(tm.getFormattedString("$ETHERNET.BUFFER_SIZE_NOT_AVAILABLE", new Integer[] { bufferSize }));      
    }
  }

}
