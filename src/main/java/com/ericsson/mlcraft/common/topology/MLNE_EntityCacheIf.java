package com.ericsson.mlcraft.common.topology;

import java.util.Collection;
import java.util.List;

import no.dravivio.il.snmp.SnmpAdapter;

/**
 * Interface for retrieving and caching information about MLNE
 * Implemented by MLNE_EntityCache and MLNE_SnmpEntityCache
 * 
 *
 */
public interface MLNE_EntityCacheIf {

  /**
   * Clears the cache so that the next query will initiate a full refresh of
   * the data
   * @return the cache that has been cleared
   */
  public MLNE_EntityCacheIf clear();
  
  /**
   * Clears the cache so that the next query will initiate a full refresh of
   * the data
   * @return the cache that has been cleared
   */
  public MLNE_EntityCacheIf entity_clear();
  
  /**
   * Returns the info object for the given mlcraft indexes for physical class
   * @param mlnePhysClass the MLNE physical class
   * @param mlneInstance the MLNE instance
   * @return MLNE_PhysInfo object for the indexes
   */
  public MLNE_PhysInfo getPhysInfo(String mlnePhysClass, String mlneInstance);

  /**
   * Returns the info object for the given mlcraft indexes for interface class
   * @param mlneIfClass the MLNE interface class
   * @param mlneInstance the MLNE instance
   * @return MLNE_IfInfo object for the indexes
   */
  public MLNE_IfInfo getIfInfo(String mlneIfClass, String mlneInstance);
 
  /**
   * Returns the info objects for the given mlcraft physical instance
   * @param mlneInstance the MLNE physical instance
   * @return List of MLNE_PhysInfo for the indexes
   */
  public List<MLNE_PhysInfo> getPhysInfo(String mlneInstance);
 
  /**
   * Returns the info object for the given mlcraft indexes for interface class
   * @param mlneIfClass the MLNE interface class
   * @param ifInstanceRegex the MLNE interface instance regular expression
   * @return List of MLNE_IfInfo for the indexes
   */
  public List<MLNE_IfInfo> getIfInfos(String mlneIfClass, String ifInstanceRegex);
 
  /**
   * Returns the info object for the physical entity given by SNMP index
   * @param instanceIdx the SNMP entity index
   * @return MLNE_PhysInfo object for the indexes
   */
  public MLNE_PhysInfo getPhysInfo(long instanceIdx);

  /**
   * Returns the info object for the interface given by SNMP index
   * @param instanceIdx the SNMP entity index
   * @return MLNE_IfInfo object for the indexes
   */
  public MLNE_IfInfo getIfInfo(long instanceIdx);
  
  /**
   * Returns the info object for the immediate packaging parent for a given 
   * entity or interface instance index
   * @param instanceIdx the SNMP entity index
   * @return MLNE_PhysInfo object for the indexes
   */
  public MLNE_PhysInfo getPhysParent(long instanceIdx);
  
  /**
   * Returns the info object for the immediate interface parent of an 
   * interface instance
   * @param instanceIdx the SNMP interface index
   * @return MLNE_IfInfo object for the parent
   */
  public MLNE_IfInfo getIfParent(long instanceIdx);
  
  /**
   * Returns the info object for the immediate packaging parent of an 
   * interface instance (interface's parent is a physical entity)
   * @param instanceIdx the SNMP interface index
   * @return MLNE_PhysInfo object for the parent
   */
  public MLNE_PhysInfo getPhysParentFromIfIdx(long instanceIdx);
  
  /**
   * Returns a collection of all immediate children of a physical entity
   * @param instanceIdx the SNMP physical entity index
   * @return a complete collection of MLNE_PhysInfo
   */
  public Collection<MLNE_PhysInfo> getPhysChildren(long instanceIdx);
  
  /**
   * Returns a collection of all immediate children of an interface or physical
   * entity
   * @param instanceIdx the SNMP interface or physical entity index
   * @param parentIsIf true if the supplied index is an interface
   * @return a complete collection of MLNE_IfInfo
   */
  public Collection<MLNE_IfInfo> getIfChildren(long instanceIdx, boolean parentIsIf);
  
  /**
   * Gets the adapter used to query the NE
   * @return the SnmpAdapter
   */
  public SnmpAdapter getAdapter();
}
