/*
 * Holds default SNMP timeout and retry values as MBean attributes and pushes changes out to the
 * per-resource SnmpParameters MBeans. setAttributes stores the values through the base class, then
 * invokes update on every SnmpParameters MBean that the management server finds for this resource
 * id. Those MBeans call fetchSnmpProperties back on the MBean with object id "GlobalSnmp" when
 * they do not override the globals. fetchDiscoverySnmpProperties builds the same kind of
 * properties, but takes timeout and retries from the discovery attributes.
 */
package no.dravivio.im;

import java.util.Iterator;

import no.dravivio.il.snmp.SnmpProperties;
import no.dravivio.im.common.ComProperties;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.DefaultDynamicMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;

/**
 * This class holds default values for SNMP operations and it will also propagate
 * changed values to SnmpParameters MBeans.
 */
public class GlobalSnmpParameters extends DefaultDynamicMBean
{
  public static final String ATTR_DISCOVERYTIMEOUT = "DiscoveryTimeout";
  public static final String ATTR_DISCOVERYRETRIES = "DiscoveryRetries";

  public GlobalSnmpParameters(MBeanInfo info)
  {
    super(info);
  }

  /*
   * @see no.dravivio.mgt.DefaultDynamicMBean#onCreate()
   */
  @Override
  public void onCreate()
  {
    super.onCreate();
  }

  /**
   * The values are stored before updateNEs runs, so each propagated update reads the new values.
   * An exception from one invoke ends propagation, and the new values stay stored.
   */
  public synchronized AttributeList setAttributes(AttributeList attrList)
    throws MBeanException, OperationException
  {
    AttributeList result = super.setAttributes(attrList);
    updateNEs();
    return result;
  }

  public ComProperties fetchSnmpProperties()
  {
    // All four attributes must hold Number values before this is called, otherwise the cast or
    // intValue fails.
    Number gTimeout = (Number) defaultGetObject(SnmpParameters.ATTR_TIMEOUT);
    Number gRetries = (Number) defaultGetObject(SnmpParameters.ATTR_RETRIES);
    Number pgTimeout = (Number) defaultGetObject(SnmpParameters.ATTR_PINGTIMEOUT);
    Number pgRetries = (Number) defaultGetObject(SnmpParameters.ATTR_PINGRETRIES);

    SnmpProperties config = new SnmpProperties(null, null);
    config.setTimeout(gTimeout.intValue());
    config.setRetries(gRetries.intValue());
    config.setPingTimeout(pgTimeout.intValue());
    config.setPingRetries(pgRetries.intValue());

    return config;
  }

  public ComProperties fetchDiscoverySnmpProperties()
  {
    // Only timeout and retries differ from fetchSnmpProperties; the ping settings are shared with
    // it.
    Number gTimeout = (Number) defaultGetObject(ATTR_DISCOVERYTIMEOUT);
    Number gRetries = (Number) defaultGetObject(ATTR_DISCOVERYRETRIES);
    Number pgTimeout = (Number) defaultGetObject(SnmpParameters.ATTR_PINGTIMEOUT);
    Number pgRetries = (Number) defaultGetObject(SnmpParameters.ATTR_PINGRETRIES);

    SnmpProperties config = new SnmpProperties(null, null);
    config.setTimeout(gTimeout.intValue());
    config.setRetries(gRetries.intValue());
    config.setPingTimeout(pgTimeout.intValue());
    config.setPingRetries(pgRetries.intValue());

    return config;
  }

  private void updateNEs() throws OperationException, MBeanException
  {
    ManagementServer mgt = context.getManagementServer();
    MOID id = getId();
    MOID query = new MOID(SnmpParameters.class.getName(), null, id.getResourceId());
    MOIDList list = mgt.queryMBeans(query);
    Iterator moids = list.iterator();
    while (moids.hasNext())
    {
      MOID moid = (MOID) moids.next();
      mgt.invoke(moid, "update", null, null);
    }
  }
}
