/*
 * Contract for connecting to equipment, either by MOID and service URL or by host and connection
 * properties, then checking the user, discovering it, loading it or its root as a MOID-identified
 * object, and reporting its serial number and equipment type.
 */
package no.dravivio.mgt;

import java.util.Properties;

public interface EquipmentDiscovery {
  public boolean connect(String moid, String user, String password, String serviceUrl);
  public boolean connect(String resourceName, String host, String user, String password, Properties connectProperties);
  public boolean validateUser() throws Exception;
  public boolean discover();
  public MOID load(String pathToRes, Properties resProps, String name, String moidStr, RID rid, boolean isContainerDevice);
  public MOID loadRoot(String pathToRes, Properties resProps, String name, String moidStr, RID rid);
  public MOID load(RID rid);
  public String getSerialNumber();
  public boolean isBroadcastAddress();
  public String getEqType();
  public boolean support(String eqType);
}
