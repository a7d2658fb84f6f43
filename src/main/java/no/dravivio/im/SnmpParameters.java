/*
 * Per-resource MBean that holds SNMP timeout and retry settings and applies them to the SNMP
 * adapter of one NE. Getters read the adapter's live config when the NE resource is registered in
 * the MBeanContainer, and the stored attributes otherwise; setters store an attribute and then
 * call update. update either applies the stored values (OverrideGlobal true) or fetches properties
 * from the GlobalSnmpParameters MBean of the same resource id. It then applies those properties
 * and copies them into the stored attributes. The resource is found through a RID built from the
 * owning NE MBean's IPAddress attribute and cached in eqRID.
 */
package no.dravivio.im;

import java.util.Iterator;

import no.dravivio.common.StringUtil;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.msg.AxxException;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpProperties;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.im.common.ComProperties;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.DefaultDynamicMBean;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;

import org.apache.log4j.Logger;

/*
 * This MBean holds the attributes for configuring the SNMP adapter, and the Global SNMP parameters
 * MBean holds the template for the SNMP adapter for this resource ie. if the properties is updated
 * in that namespace then the local properties will also be updated.
 */
public class SnmpParameters extends DefaultDynamicMBean
{
  private static Logger log = Logger.getLogger("im.SnmpParameters");

  /**
   * getEqRID fills this on first use, and it is kept for the life of this instance. Because it is
   * transient, it is resolved again after deserialization.
   */
  private transient RID eqRID = null;

  public static final String ATTR_TIMEOUT = "Timeout";
  public static final String ATTR_RETRIES = "Retries";
  public static final String ATTR_PINGTIMEOUT = "PingTimeout";
  public static final String ATTR_PINGRETRIES = "PingRetries";
  public static final String ATTR_OVERRIDE = "OverrideGlobal";

  public SnmpParameters(MBeanInfo info)
  {
    super(info);
  }

  /**
   * Reads the live adapter config when the NE resource is found, else the stored attributes, so
   * the result can differ from the stored Timeout attribute.
   */
  public Integer getTimeout()
  {
    int timeout = getProperties().getTimeout();
    return new Integer(timeout);
  }

  public Integer getRetries()
  {
    int retries = getProperties().getRetries();
    return new Integer(retries);
  }

  public Integer getPingTimeout()
  {
    int timeout = getProperties().getPingTimeout();
    return new Integer(timeout);
  }

  public Integer getPingRetries()
  {
    int retries = getProperties().getPingRetries();
    return new Integer(retries);
  }

  /**
   * Storing comes first because update may read the stored values. With OverrideGlobal true they
   * go to the adapter; otherwise the adapter gets the global properties and the stored attributes
   * are synchronized from them.
   */
  public void setTimeout(Integer timeout)
  {
    super.defaultSetObject(ATTR_TIMEOUT, timeout);
    update();
  }

  public void setRetries(Integer retries)
  {
    super.defaultSetObject(ATTR_RETRIES, retries);
    update();
  }

  public void setPingTimeout(Integer timeout)
  {
    super.defaultSetObject(ATTR_PINGTIMEOUT, timeout);
    update();
  }

  public void setPingRetries(Integer retries)
  {
    super.defaultSetObject(ATTR_PINGRETRIES, retries);
    update();
  }

  /*
   * @see no.dravivio.mgt.DefaultDynamicMBean#setAttributes(no.dravivio.mgt.AttributeList)
   */
  public synchronized AttributeList setAttributes(AttributeList attrList)
    throws MBeanException, OperationException
  {
    AttributeList result = new AttributeList();

    // OverrideGlobal is applied before the remaining attributes, so any update triggered while
    // applying them already sees the new override mode.
    Attribute override = attrList.removeAttribute(ATTR_OVERRIDE);
    if (override != null)
    {
      super.setAttribute(override);
      result.add(override);
    }

    // Skips the base call when only OverrideGlobal was sent; the result then holds just that
    // attribute.
    if (!attrList.isEmpty())
      result.addAll(super.setAttributes(attrList));

    return result;
  }

  public void setOverrideGlobal(Boolean override)
  {
    super.defaultSetObject(ATTR_OVERRIDE, override);
    update();
  }

  public Boolean getOverrideGlobal()
  {
    return (Boolean) super.defaultGetObject(ATTR_OVERRIDE);
  }

  public Boolean getRegisterStatistics()
  {
    Boolean result = Boolean.FALSE;
    SnmpAdapter adapter = getNeAdapter();
    // Also returns FALSE when no NE resource is available.
    if (adapter != null && adapter.isStatisticsEnabled())
      result = Boolean.TRUE;
    return result;
  }

  public void setRegisterStatistics(Boolean enabled)
  {
    SnmpAdapter adapter = getNeAdapter();
    // Without an NE resource the request is ignored.
    if (adapter != null)
      adapter.setStatisticsEnable(enabled);
  }

  public String getStatistics()
  {
    String result = null;
    SnmpAdapter adapter = getNeAdapter();
    if (adapter != null)
      result = adapter.getStatistics();
    else
      result = "Resource not available";
    return result;
  }

  public void update()
  {
    // The stored flag is unboxed here, so OverrideGlobal must be set before update runs.
    if (getOverrideGlobal())
    {
      updateWithLocal();
    }
    else
    {
      try {
        updateWithGlobal();
      } catch (AxxException e) {
        log.warn("Failed updating properties from global settings for "+getId(), e);
      }
    }
  }

  private void updateWithLocal()
  {
    SnmpProperties config = getStoredProperties();
    setAdapterProperties(config);
  }

  private void updateWithGlobal() throws OperationException,
    MBeanException
  {
    ManagementServer mgt = context.getManagementServer();
    // Addresses the global MBean by the fixed object id "GlobalSnmp" under this MBean's resource
    // id.
    MOID moid = new MOID(GlobalSnmpParameters.class.getName(), "GlobalSnmp",
      getId().getResourceId());
    SnmpProperties config = (SnmpProperties) mgt.invoke(moid, "fetchSnmpProperties",
      null, null);
    // Storing the fetched values keeps the getters consistent when the NE resource later
    // disappears and getProperties falls back to stored attributes.
    setAdapterProperties(config);
    // Synchronize stored properties
    setStoredProperties(config);
  }

  private SnmpProperties getProperties()
  {
    SnmpResource resource = getNeResource();
    SnmpProperties result;
    // Null here means the container returned something that is not an SnmpResource; a lookup
    // failure throws from getNeResource instead.
    if (resource != null)
    {
      SnmpAdapter adapter = resource.getAdapter();
      result = adapter.getConfig();
    }
    else
    {
      // Get stored properties if no resource exists
      result = getStoredProperties();
    }
    return result;
  }

  private void setAdapterProperties(SnmpProperties props)
  {
    SnmpResource resource = getNeResource();
    if (resource != null)
    {
      SnmpAdapter adapter = resource.getAdapter();
      if (log.isDebugEnabled())
      {
        log.debug("Setting parameters for adapter "+adapter.getIp()+": "+props);
      }
      adapter.setConfig(props);
    }
  }

  private SnmpAdapter getNeAdapter()
  {
    SnmpAdapter adapter = null;
    SnmpResource res = getNeResource();
    if (res != null)
    {
      adapter = res.getAdapter();
    }
    return adapter;
  }

  private SnmpResource getNeResource()
  {
    MBeanContainer cont = getMBeanContainer();
    try {
      RID rid = getEqRID();
      ManagedResource res = cont.getMResource(rid);
      // instanceof is false for null, so a missing resource also yields null.
      if (!(res instanceof SnmpResource))
        return null;
      SnmpResource snmpRes = (SnmpResource)res;
      return snmpRes;
    } catch (AxxException e) {
      log.warn("Failed to obtain ref. to NE resource from "+getId(), e);
      // Rethrown unchecked with only the message, so getters and setters fail with
      // RuntimeException rather than returning a fallback.
      throw new RuntimeException(e.getMessage());
    }
  }

  /**
   * @return Returns the mbeanContainer.
   */
  private MBeanContainer getMBeanContainer()
  {
    ServiceLocator locator = ServiceLocator.getInstance();
    MBeanContainer container = (MBeanContainer)locator.lookup("MBeanContainer", true);
    return container;
  }

  /**
   * @return EQRID
   */
  private RID getEqRID() throws OperationException,
    MBeanException
  {
    if (eqRID == null)
    {
      // Resolve the IP address of the owning NE and cache it as the resource id
      MOID moid = getId();
      String oid = moid.getObjectId().getId();
      oid = StringUtil.substring(oid, '.', 4);
      MOID neMoid = new MOID(NE.class.getName(), oid, moid.getResourceId());
      ManagementServer mgt = context.getManagementServer();
      // The NE MBean's IPAddress attribute becomes the RID under which the container holds the
      // SNMP resource.
      String ip = (String) mgt.getAttribute(neMoid, "IPAddress");
      eqRID = new RID(ip);
    }
    return eqRID;
  }

  private void setStoredProperties(ComProperties config)
    throws OperationException, MBeanException
  {
    // Each key of the properties becomes an attribute of this MBean with the same name, so the
    // stored names follow the keys that the properties carry.
    Iterator keys = config.keySet().iterator();
    while (keys.hasNext())
    {
      String name = (String) keys.next();
      Object value = config.get(name);
      super.defaultSetObject(name, value);
    }
  }

  private SnmpProperties getStoredProperties()
  {
    // Mirrors GlobalSnmpParameters.fetchSnmpProperties but reads this MBean's attributes; all four
    // must hold Number values.
    Number gTimeout = (Number) defaultGetObject(ATTR_TIMEOUT);
    Number gRetries = (Number) defaultGetObject(ATTR_RETRIES);
    Number pgTimeout = (Number) defaultGetObject(ATTR_PINGTIMEOUT);
    Number pgRetries = (Number) defaultGetObject(ATTR_PINGRETRIES);

    SnmpProperties config = new SnmpProperties(null, null);
    config.setTimeout(gTimeout.intValue());
    config.setRetries(gRetries.intValue());
    config.setPingTimeout(pgTimeout.intValue());
    config.setPingRetries(pgRetries.intValue());

    return config;
  }
}
