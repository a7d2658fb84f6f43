package no.dravivio.il.snmp;

import java.util.List;
import java.util.Map;
import java.util.Set;

import no.dravivio.common.msg.SystemException;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.AttributesOperationException;
import no.dravivio.mgt.MOID;

/**
 * The SnmpAdapter-interface describes what functionality are available through a SNMP-connection.
 * A SnmpAdapter can - of course - also be used if the object is not connected to an SNMPAgent. The reason for this behaviour is that
 * all methods above will enter a vacuum until a connection have been made.
 */
public interface SnmpAdapter
{
  /**
   * Set the root MOID for this SnmpAdapter
   * @param moid the MOID to set as root.
   */
  public void setRootMoid(MOID moid);

  /**
   * Get the root MOID for the SnmpAdapter
   * @return MOID set as root MOID or null if none is set.
   */
  public MOID getRootMoid();
  
  /**
   * Use privacy on all requests. Can only be set if autentication method is one of MD5 or SHA.
   * @return true if privacy is used
   */
  public boolean getPrivacy();
  
  /**
   * Get the tyoe of connection this SnmpAdapter is running over.
   * @return the type of Snmp this Adapter have
   */
  public String getType();
  /**
   * Gets the value of a OID. Shall return null if the connection is not established yet.
   * If the OID is a table of values (or the value of this OID is bigger than the onwire maximum),
   * A SnmpTable shall be returned, otherwise the actual value will be returned.
   * @param oid the OID to retrive value for
   * @param context the context which the object shall belong to
   * @return The value of the OID, or a table interface if the OID contains a lot of values
   * @throws SystemException Only thrown if connection to de vice is lost
   */
  public Object getAttribute(String oid,Object context) throws SystemException;

  /**
   * Gets the value of a list of OIDs. Shall return null if connection is not established yet.
   * If an OID is a table of values (or the value of this OID is bigger than the onwire maximum),
   * A SnmpTable shall be returned for this OID, otherwise the actual value will be returned.
   * @param oids the list of OIDs to retrive values for
   * @param context the context which the object shall belong to
   * @return A Map with OIDs as keys, and value (or table interface) as values for the map.
   * @throws SystemException Only thrown if connection to device is lost
   */
  public Map<String,? extends Object> getAttributes(List<String> oids,Object context) throws SystemException;

  /**
   * Gets the value of a OID. Shall return null if the connection is not established yet.
   * If the OID is a table of values (or the value of this OID is bigger than the onwire maximum),
   * A SnmpTable shall be returned, otherwise the actual value will be returned.
   * @param oid the OID to retrive value for
   * @param context the context which the object shall belong to
   * @param supressError true if System Exception should not be trown when this method fails
   * @return The value of the OID, or a table interface if the OID contains a lot of values
   * @throws SystemException Only thrown if connection to device is lost and supressError is false
   */
  public Object getAttribute(String oid,boolean supressError,Object context) throws SystemException;

  /**
   * Gets the value of a list of OIDs. Shall return null if connection is not established yet.
   * If an OID is a table of values (or the value of this OID is bigger than the onwire maximum),
   * A SnmpTable shall be returned for this OID, otherwise the actual value will be returned.
   * @param oids the list of OIDs to retrive values for
   * @param context the context which the object shall belong to
   * @param supressError true if System Exception should not be trown when this method fails
   * @return A Map with OIDs as keys, and value (or table interface) as values for the map.
   * @throws SystemException Only thrown if connection to device is lost and supressError is false
   */
  public Map<String,? extends Object> getAttributes(List<String> oids,boolean supressError,Object context) throws SystemException;

  /**
   * Set the OID to the inputted value
   * @param oid The OID to set value to
   * @param value The new value
   * @param context the context which the object shall belong to
   * @param supressError true if thrown exception shall be ignored
   * @return The attribute which was set.
   * @throws AttributeOperationException thrown when the OID could not be set.
   */
  public Object setAttribute(String oid,Object value,Object context, boolean supressError) throws AttributeOperationException;	

  /**
   * Set the OID-value pair to the inputted list
   * @param oids A map where the OID as key, and the value as value
   * @param context the context which the object shall belong to
   * @param supressError true if thrown exception shall be ignored
   * @return The MOID which could not be set.
   * @throws AttributesOperationException thrown when at least one OID could not be set.
   */
  public Map<String,? extends Object> setAttributes(Map<String,? extends Object> oids,Object context, boolean supressError) throws AttributesOperationException;
  
  /**
   * Set the OID to the inputted value
   * @param oid The OID to set value to
   * @param value The new value
   * @param context the context which the object shall belong to
   * @return The attribute which was set.
   * @throws AttributeOperationException thrown when the OID could not be set.
   */
  public Object setAttribute(String oid,Object value,Object context) throws AttributeOperationException;	

  /**
   * Set the OID-value pair to the inputted list
   * @param oids A map where the OID as key, and the value as value
   * @param context the context which the object shall belong to
   * @return The MOID which could not be set.
   * @throws AttributesOperationException thrown when at least one OID could not be set.
   */
  public Map<String,? extends Object> setAttributes(Map<String,? extends Object> oids,Object context) throws AttributesOperationException;

  /**
   * Shall return a SnmTableIterator object which traverses the given rows in the table columnOids.
   * The iterator shall have a buffer containing a given number of rows from the server.
   * This method shall either throw an exception if the connection is not established, or return null in this case.
   * @param tableOid The OID of the table to traverse
   * @param columnOids The columns set to get from the table
   * @param start The first row to get from the table
   * @param context the context which the object shall belong to
   * @return Iterator for the given table
   */
  public SnmpTableIterator getSnmpTableIterator(String tableOid, String[] columnOids, int start, Object context);

  /**
   * Shall return a SnmTableIterator object which traverses the given rows in the table columnOids, starting from the given index string.
   * The iterator shall have a buffer containing a given number of rows from the server.
   * This method shall either throw an exception if the connection is not established, or return null in this case.
   * @param tableOid The OID of the table to traverse
   * @param columnOids The columns set to get from the table
   * @param startIndex The first row to get from the table, given in string format
   * @param context the context which the object shall belong to
   * @return Iterator for the given table
   */
  public SnmpTableIterator getSnmpTableIterator(String tableOid, String[] columnOids, String startIndex, Object context);
  
  
  /**
   * Shall return a SnmTableIterator object which traverses the given rows in the table columnOids.
   * The iterator shall have a buffer containing a given number of rows from the server.
   * This method shall either throw an exception if the connection is not established, or return null in this case.
   * @param tableOid The OID of the table to traverse
   * @param columnOids The columns set to get from the table
   * @param context the context which the object shall belong to
   * @return Iterator for the given table
   */
  public SnmpTableIterator getSnmpTableIterator(String tableOid, String[] columnOids, Object context);  

  /**
   * Gets the table from a SNMP device specified by table OID and column OIDs.
   * A SnmpTable will be retuned
   * For each column the method will read up to rows ahead.
   * @param tableOid The OID of the table to traverse
   * @param columnOids The columns set to get from the table
   * @param rows max number of rows to read per column
   * @param context the context which the object shall belong to
   * @return the table read
   */
  public SnmpTable getTable(String tableOid, String[] columnOids, int rows, Object context);
  
  /**
   * Gets the table from a SNMP device specified by table OID and column OIDs.
   * A SnmpTable will be retuned
   * For each column the method will read up to maxNumber of rows ahead, starting from given row index.
   * @param tableOid The OID of the table to traverse
   * @param columnOids The columns set to get from the table
   * @param fromOid row index to start to read from
   * @param rows max number of rows to read per column
   * @param context the context which the object shall belong to
   * @return the table read
   */
  public SnmpTable getTable(String tableOid, String[] columnOids, String fromOid, int rows, Object context);
  
  /**
   * Shall return a column with all indexes for a given table
   * The SnmpTable returned shall have 1 column and one row for each index in the table.
   * In this call, no broadcast is done. Return shall be null if not connected
   * @param tableOid The OID of the table
   * @param context the context which the object shall belong to
   * @return a SnmpTable with indexes
   */
  public SnmpTable getIndexTable(String tableOid,Object context);

  /**
   * Shall return a column with indexes for a given table, starting from a given index.
   * The SnmpTable returned shall have 1 column and N rows for the indexes.
   * In this call, no broadcast is done. Return shall be null if not connected
   * @param tableOid The OID of the table
   * @param columnNames if given the return SnmpTable will only contain rows with non null values on all the columns defined.
   * @param startIndex The startindex to start the table from
   * @param context the context which the object shall belong to
   * @return a SnmpTable with indexes
   */
  public SnmpTable getIndexTable(String tableOid, String[] columnNames, String startIndex, Object context);

  /**
   * Shall return a column with indexes for a given table, starting from a given index.
   * The SnmpTable returned shall have 1 column and N rows for the indexes.
   * In this call, no broadcast is done. Return shall be null if not connected
   * @param tableOid The OID of the table
   * @param columnName if given the return SnmpTable will only contain rows with non null values on this column.
   * @param startIndex The startindex to start the table from
   * @param context the context which the object shall belong to
   * @return a SnmpTable with indexes
   */
  public SnmpTable getIndexTable(String tableOid, String columnName, String startIndex, Object context);
  
  /**
   * Shall return a column with indexes for a given table, starting from a given index.
   * The SnmpTable returned shall have 1 column and N rows for the indexes.
   * In this call, no broadcast is done. Return shall be null if not connected
   * It should only return tables related to what is actually requested, starting from argument value:
   * SNMPTable[i] corresponds contains the index for the given column ( intermediate tables shall also be included ).
   * It [0] should contains argument value, as well as [1..i-1] which shold containt an empty table 
   * @param tableOid The OID of the table
   * @param startIndex The startindex to start the table from
   * @param context the context which the object shall belong to
   * @return an array with SNMPTable.
   */
  public SnmpTable[] getIndexTableNoWaste(String tableOid, String startIndex, Object context);

  /**
   * Shall return a column with indexes for a given table, starting from a given index.
   * @param tableOid The OID of the table
   * @param startIndex The startindex to start the table from
   * @param context the context which the object shall belong to
   * @return a SnmpTable with indexes
   */
  public SnmpTable getIndexTable(String tableOid,String startIndex,Object context);

  /**
   * Shall return a column with all indexes for a given table
   * The answer shall be boradcasted down the protocol stack.
   * The SnmpTable returned shall have 1 column and one row for each index in the table.
   * The return shall be non zero if requested twice in "a short while".
   * Return shall be non zero if nothing could be returned from the call within reasonable time.
   * @param tableOid The OID of the table
   * @param prevIndex A non-zero SnmpTable which is the return result from an earlyer call to this method.
   * @param context the context which the object shall belong to
   * @return a SnmpTable with indexes
   */
  public SnmpTable getIndexTable(String tableOid,SnmpTable prevIndex,Object context);

  /**
   * Shall return a column with all indexes for a given table, starting from a given index.
   * The answer shall be boradcasted down the protocol stack.
   * The SnmpTable returned shall have 1 column and N rows for the indexes.
   * The return shall be non zero if requested twice in "a short while".
   * Return shall be non zero if nothing could be returned from the call within reasonable time.
   * @param tableOid The OID of the table
   * @param prevIndex A non-zero SnmpTable which is the return result from an earlyer call to this method.
   * @param startIndex The startindex to start the table from
   * @param context the context which the object shall belong to
   * @return a SnmpTable with indexes
   */
  public SnmpTable getIndexTable(String tableOid,SnmpTable prevIndex,String startIndex,Object context);
  
  /**
   * States if the adapter is connected to a device or not.
   * @return true if connected to a device, false if not.
   */
  public boolean isConnected();

  /**
   * Attempts to connect to the agent specified by the SnmpProperties <em>config</em> object
   * @throws SystemException be thrown if the connection could not be opened.
   */
  public void connect() throws SystemException;

  /**
   * Updates the configuration for this adapter
   * @param config the desired configuration to update the adapter with
   */
  public void setConfig(SnmpProperties config);

  /**
   * @return the configuration for this adapter
   */
  public SnmpProperties getConfig();

  /**
   * This method adds a trap listener
   * to the list of trap listeners that get called.
   * @param l the trap listener to add
   */
  public void addTrapListener(TrapListener l);

  /**
   * This method removes a trap listener
   * from the list of trap listeners that get called.
   * @param l the trap listener to remove
   */
  public void removeTrapListener(TrapListener l);

  /**
   * Shuts down the adapter.
   */
  public void shutdown();

  /**
   * @return the IP-adress of the AbstractSnmpAdapter.
   */
  public String getIp();

  /**
   * @return The tool converting between snmp format and ui format.
   */
  public SnmpValueConverter getConverter();

  /**
   * @return the MIB mapping type used by this adapter
   */
  public String getMappingType();

  /**
   * @return The number of retries by the adapter when communicating with the remote agent.
   */
  public int getRetries();

  /**
   * @return The timeout in ms used by the adapter when communicating with the remote agent.
   */
  public int getTimeout();

  /**
   * Sets if the adapter should send ping to the agent when it is running into timeout.
   * @param enabled if true the adapter will send pings to the remote agent whenever it is running into timeout
   */
  public void setPingEnabled(boolean enabled);

  /**
   * Enables/disables collection of statistics.
   * @param enabled if true statistics will be collected
   */
  public void setStatisticsEnable(boolean enabled);

  /**
   * @return true if statistics are collected
   */
  public boolean isStatisticsEnabled();

  /**
   * Prints the statistics, if collected
   * @return a human readable text giving the statistics for the connection in an easy read format
   */
  public String getStatistics();

  /**
   * @return the serial number of the agent
   */
  public String getSerialNumber();

  /**
   * Adds an alias address for this adapter
   * @param ip the IP address to add
   */
  public void addIpAlias(String ip);

  /**
   * Removes an IP alias from this adapter
   * @param ip the IP address to remove
   */
  public void removeIpAlias(String ip);

  /**
   * Get the adapter's IP address aliases
   * @return the adapter's IP address aliases
   */
  public Set<String> getIpAliases();

  /**
   * Sets the adapter's IP address aliases
   * @param ipAliases the IP address aliases as a set of strings
   */
  public void setIpAliases(Set<String> ipAliases);

  /**
   * Reads, in bulk, the rows of the given columns whose instance begins with indexPrefix.
   * @param indexPrefix leading part of the instance, for example the first index of the table
   * @param attNames names of columns of one table
   * @return the values keyed "column.instance", empty if no row matches
   */
  public Map<String, Object> getBulk(String indexPrefix, String... attNames);

}
