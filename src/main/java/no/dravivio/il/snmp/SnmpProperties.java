/*
 * Keeps SNMP connection settings for one device in a ComProperties map: address, credentials,
 * retries, timeouts, ports and the MIB list. get() is overridden so a lookup ends at class-wide
 * defaults read once from the current profile, and an attached SnmpConfigEntry also supplies the
 * equipment id when none is stored. Equality and hash codes use ip, port, user, password, retries
 * and timeout.
 */
package no.dravivio.il.snmp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.im.common.ComProperties;

/** 
 * Properties used for SNMP communication.
 * Lookups fall back to the given defaults, the SNMP config entry and
 * finally the built-in defaults read from the current profile.
 **/

public class SnmpProperties extends ComProperties implements Cloneable
{
   public static final String A_TRAPPORT = "TrapPort";
   public static final String A_MIBLIST = "MibList";
   public static final String A_MAX_REPORT_RETRIES = "MaxRemoveReportRetries";
   public static final String A_MAX_REQUESTS = "MaxConcurrentSnmpRequests";
   /**
    * Class-wide fallback values, filled by the static block below; the name hides the inherited
    * defaults field, so get() reaches the constructor-supplied one through super.defaults.
    */
   private static Map<String, Object> defaults = new HashMap<>();
 
   static 
   {
      // new Integer throws NumberFormatException for a non-numeric profile value, which fails
      // class initialization; with no profile entries the values are 5000, 2, 161 and 162.
      String timeout = ApplicationRunner.getCurrentProfile().getProperty("SNMP.defaultTimeout", String.valueOf(5000));
      String retries = ApplicationRunner.getCurrentProfile().getProperty("SNMP.defaultRetries", String.valueOf(2));
      String snmpPort = ApplicationRunner.getCurrentProfile().getProperty("SNMP.snmpPort", String.valueOf(161));
      String snmpTrap = ApplicationRunner.getCurrentProfile().getProperty("SNMP.trapPort", String.valueOf(162));
      defaults.put("Timeout", new Integer(timeout));
      defaults.put("Retries", new Integer(retries));
      // Ping settings reuse the general timeout and retry values, so a profile timeout of 3000
      // gives both Timeout and PingTimeout 3000.
      defaults.put("PingTimeout", new Integer(timeout));
      defaults.put("PingRetries", new Integer(retries));
      defaults.put("Port", new Integer(snmpPort));
      defaults.put(A_TRAPPORT, new Integer(snmpTrap));
      // One list instance serves every object that falls back to it, so getMibList returns this
      // same collection to all of them.
      defaults.put(A_MIBLIST, new ArrayList());
      defaults.put("IpAliases", new ArrayList());
   }

   private transient SnmpConfigEntry configEntry;

    public SnmpProperties(String ip, String password)
    {
        super();
        setIp(ip);
        setPassword(password);
     }

    public SnmpProperties(String ip, String userName, String password)
    {
        super();
        setIp(ip);
        setPassword(password);
        setUsername(userName);
     }

   /**
    * Only this constructor hands a defaults object to the superclass, which get() reads as its
    * second layer.
    */
   public SnmpProperties(String ip, String password, Properties def)
   {
      super(def);
      setIp(ip);
      setPassword(password);
   }

   
   public SnmpProperties(String ip, String password, int retries, int timeout) 
   {
      this(ip,password);
      setRetries(retries);
      setTimeout(timeout);
   }

   public void setSnmpConfigEntry(SnmpConfigEntry se)
   {
      configEntry = se;
      if ( se != null && se.getType() != null )
         put("EQID", null);
   }
   
   public SnmpConfigEntry getSnmpConfigEntry() 
   {
      return configEntry;
   }
   
   public String getUser() 
   {
      return getUsername();
   }

   public int getTrapPort() 
   {
      return getInt(A_TRAPPORT, -1);
   }
   
   /**
    * MaxRemoveReportRetries has no class-wide default, so the 5 given to getInt acts as the
    * fallback.
    */
   public int getRemoveReportRetries() 
   {
      return getInt(A_MAX_REPORT_RETRIES, 5); 
   }

   public int getMaxSnmpRequests()
   {
      return getInt(A_MAX_REQUESTS, -1);
   }

   public Collection getMibList() 
   {
      return (Collection)get(A_MIBLIST);
   }

   public void setMibList(Collection miblist)
   {
      put(A_MIBLIST, miblist);
   }

   public String toString()
   {
      StringBuilder sb = new StringBuilder();
      sb.append("SnmpProperties["+"ip="+getIp());
      sb.append(", eq="+getEqId());
      sb.append(", user="+getUser());
      sb.append(", password="+getPassword());
      sb.append(", retries="+getRetries());
      sb.append(", timeout="+getTimeout());
      sb.append(", port="+getPort());
      sb.append(", sleeptimeout="+getSleepTimeout());
      sb.append(", sleepinterval="+getSleepInterval());
      sb.append("]");
      return sb.toString();
   }

   /**
    * A stored id wins; otherwise the attached config entry's type is used, and with neither the
    * result is null.
    */
   public String getEqId()
   {
      String result = super.getEqId();
      if (result == null && configEntry != null)
         result = configEntry.getType();
      return result;
   }

   public Object get(Object key)
   {
      //We first check our own properties, then the defaults given to the constructor,
      //then the snmp config entry properties (only when such defaults are given) and last the profile based defaults
      Object result = super.get(key);
      // super.defaults is the Properties object given to the constructor, not the static map of
      // the same name.
      if (result == null && super.defaults != null)
         result = super.defaults.get(key);

      if (result == null && super.defaults != null && configEntry != null)
         result=configEntry.get(key);

      if (result == null)
         result=defaults.get(key);

      return result;
   }

   public void setTrapPort( int port )
   {
      put( A_TRAPPORT, new Integer( port ) );
   }

   public boolean equals( Object o )
   {
      return o instanceof SnmpProperties && isEqual( ( SnmpProperties )o );
   }

   private boolean isEqual(SnmpProperties p)
   {
   	// Each comparison puts the other object's value on the left; int values are boxed, so
   	// Integer.equals compares them by value.
   	return
   		isEqual0(p.getIp(), getIp()) &&
   		isEqual0(p.getPort(), getPort()) &&
			isEqual0(p.getUser(), getUser()) &&
			isEqual0(p.getPassword(), getPassword()) &&
			isEqual0(p.getRetries(), getRetries()) &&
			isEqual0(p.getTimeout(), getTimeout());
   }

   /**
    * Sums the six values equals compares, null strings counting as 0, so equal objects get equal
    * codes; ip, user and password null with port 161, retries 2 and timeout 5000 give 5163.
    */
   public synchronized int hashCode()
   {
      int hashCode = 0;
      Object ob_value = getIp();           //String
      hashCode += (ob_value == null ? 0 : ob_value.hashCode());
      int    int_value= getPort();
      hashCode += int_value;
      ob_value = getUser();                //String
      hashCode += (ob_value == null ? 0 : ob_value.hashCode());
      ob_value = getPassword();            //String
      hashCode += (ob_value == null ? 0 : ob_value.hashCode());
      int_value= getRetries();
      hashCode += int_value;
      int_value= getTimeout();
      hashCode += int_value;
      return hashCode;
   }

   /**
    * True when both are null; otherwise the left value's equals decides, and a null left with a
    * non-null right gives false.
    */
   private boolean isEqual0(Object leftProperty, Object rightProperty)
   {
   	if(leftProperty == null && rightProperty == null)
   	   return true;

   	if(leftProperty != null)
   	{
   		return leftProperty.equals(rightProperty);
   	}

   	return false;
   }
}
