package com.ericsson.mlcraft.common.topology;

import no.dravivio.il.snmp.SnmpAdapter;

/**
 * A cache entry containing information about an Interface in the MLNE 
 *
 */
public class MLNE_IfInfo extends MLNE_Info {
  /** First parent phys device */
  private long physParent = 0;

  /**
   * Constructor with MoC and MoI for the interface
   * @param srcIdx index (most often ifIndex value)
   * @param moc module class
   * @param moi module instance
   */
  public MLNE_IfInfo(Long srcIdx, String moc, String moi) {
    super(srcIdx, moc, moi);
  }
  
  /**
   * Constructor that uses adapter to retrieve MOC and MOI
   * @param srcIdx index (most often ifIndex value)
   * @param adapter an SNMP adapter with access to the source
   */
  public MLNE_IfInfo(Long srcIdx, SnmpAdapter adapter) {
    super(srcIdx,adapter);
  }
  
  /**
   * Sets the physical parent of the interface
   * @param idx the instance index of the physical parent
   */
  public void setPhysParent(long idx) {
    physParent = idx;
  }
  
  /**
   * Gets the physical parent of the interface
   * @return the long value of the physical parent
   */
  public long getPhysParent() {
    return physParent;
  }

  /**
   * Performs SNMP retrieval of MOC
   * @return MOC for the instance
   */
  protected String fetchMoc() {
    // Returns "" when there is no adapter or ifDescr is empty or missing.
    String m = "";
    Object o;
    if (adapter != null) {
      o = adapter.getAttribute("ifDescr." + getIdx(), null);
      // The value is cast to String, so a non-string result throws ClassCastException.
      if (null != o && ((String) o).length() > 0) {
        m = (String) o;
      }
    }
    return m;
  }
  
  /**
   * Performs SNMP retrieval of MOI
   * @return MOI for the instance
   */
  protected String fetchMoi() {
    String m = "";
    Object o;
    
    if (adapter != null) {
      // The instance is the ifName of this index, e.g. "ifName.5" for index 5; "" when
      // unavailable.
      o = adapter.getAttribute("ifName." + getIdx(), null);
      if (null != o && ((String) o).length() > 0) {
        m = (String) o;
      }
    }
    return m;
  }
  
}
