/*
 * Rebuilds missed traps by reading them back from a device's trap log through the managed SNMP
 * resource. Subclasses supply the trap log class, enterprise, varbind OIDs and log attributes.
 * setParams must run first, because isConnected dereferences snmpResource. getLastSequenceNumber
 * reads the log's newest number, and refetchAlarm turns one log row into an enterprise-specific
 * SNMPv1 Trap that the TrapMapper converts to a Notification. Writes and OID lookups are not
 * supported.
 */
package no.dravivio.il.snmp.trapsync;

import java.util.Calendar;
import java.util.Map;

import no.dravivio.common.Logger;
import no.dravivio.common.msg.CommunicationException;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.common.msg.SystemException;
import no.dravivio.il.snmp.MappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.Trap;
import no.dravivio.il.snmp.TrapMapper;
import no.dravivio.il.snmp.strategy.AbstractMappingStrategy;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.Notification;

/**
 * This class presents the implementation of the TrapSync-algorithm
 */
public abstract class TrapRefetch extends AbstractMappingStrategy {
  protected static Logger log = Logger.getLogger("snmp.trapsync.TrapRefetch");

  // Alarm manager OIDs and attributes
  protected static final String ATTR_ALARMTYPE = "AlarmType";
  /**
   * Prefix for a log row's instance, so sequence number 42 gives the instance "seq:42"; both
   * fields are non-final and can be changed by subclasses.
   */
  protected String TRAPLOG_OID = "seq:";
  protected String SEQNO_OID = "seq";

  protected TrapMapper mapper;
  protected RID rid;
  protected String ip;
  protected ManagedResource snmpResource;

  public abstract String getTrapLogClass();

  public abstract String getTrapEnterprise();

  public abstract String[] getTrapOids();

  public abstract String[] getTrapLogAttributes();

  public abstract Object get(MOID mbean, String attribute, MappingEntry entry, boolean supressError, SnmpAdapter adapter);

  public String getSeqNoAttribute() {
    return ("LastTrapNumber");
  }

  public void setParams(TrapMapper mapper, RID rid, String ip, ManagedResource snmpResource) {

    if (log.isDebugEnabled()) {
      log.debug("TrapRefetch( " + rid + "/" + ip + " ) " + this.getClass());
    }

    this.mapper = mapper;
    this.rid = rid;
    this.ip = ip;
    this.snmpResource = snmpResource;
  }


  public long getLastSequenceNumber() {
    MOID moid = new MOID(getTrapLogClass(), SEQNO_OID, rid);
    Object result = null;

    if (isConnected()) {
      try {
        // Reads LastTrapNumber from the MOID with instance seq of the trap log class.
        result = snmpResource.getAttribute(moid, getSeqNoAttribute(), true);
      }
      catch (SystemException se) {
        log.warn("getLastSequenceNumber", se);
      }
    }

    // A disconnected resource, a caught SystemException, a null result or an unexpected value type
    // all give -1.
    if (result == null) {
      return -1;
    }
    else if (result instanceof Long) {
      Long value = (Long) result;

      return (value.longValue());
    }
    else if (result instanceof Integer) {
      Integer value = (Integer) result;

      return (value.longValue());
    }
    else {
      log.error("getLastSequenceNumber returned wrong class:"
          + result.getClass().getName());

      return (-1);
    }
  }

  public long getLastSequenceNumber(OID oid) {
    // The OID is not used in this implementation.
    return (getLastSequenceNumber());
  }

  public Notification refetchAlarm(long seqNr, OID oid) {
    // The OID is not used in this implementation.
    return (refetchAlarm(seqNr));
  }

  public Notification refetchAlarm(long seqNr) {
    if (log.isDebugEnabled()) {
      log.debug("refetchAlarm( " + seqNr + " )");
    }

    Notification n = null;
    MOID moid = new MOID(getTrapLogClass(), TRAPLOG_OID + seqNr, rid);
    AttributeList al = null;

    if (isConnected()) {
      try {
        al = snmpResource.getAttributes(moid, getTrapLogAttributes(), true);
      }
      catch (RemoteException re) {
        if (log.isDebugEnabled()) {
          log.debug("Unable to refetch alarm (" + seqNr + "). Got exeption.",
                    re);
        }
      }
      catch (CommunicationException ce) {
        if (log.isDebugEnabled()) {
          log.debug("Unable to refetch alarm (" + seqNr + "). Got exeption.",
                    ce);
        }
      }
      catch (Exception ex) {
        log.error("Unable to refetch alarm (" + seqNr + "). Got exeption.", ex);
      }
    }
    else {
      log.debug("Unable to refetch alarm (" + seqNr + "). Adapter not " +
                "connected.");
    }

    if ( (al == null) || (al.isEmpty()) ) {
      return null;
    }

    // Values are copied by position, so getTrapLogAttributes must return no more attributes than
    // getTrapOids and in the same order; an element that is not an Attribute leaves its slot null.
    Object[] values = new Object[getTrapOids().length];

    Object[] attribs = al.toArray();

    for (int i = 0; i < attribs.length; i++) {
      if (attribs[i] instanceof Attribute) {
        Attribute attr = (Attribute) attribs[i];

        values[i] = attr.getValue();
      }
    }

    // Parse 'AlarmType' into the specific trap number, then remove it from
    // the attribute list.

    int specTrap = 1;
    // The log attributes must include AlarmType, since its value is read here without a null
    // check.
    Attribute alarmTypeAttr = al.getAttribute(ATTR_ALARMTYPE);

    // A failed read comes back as an exception stored in the value; a missing log row shows up as
    // AttributeOperationException and is logged only at debug level.
    if (alarmTypeAttr.getValue() instanceof Exception) {
      if (alarmTypeAttr.getValue() instanceof AttributeOperationException) {
        if (log.isDebugEnabled()) {
          log.debug("tried to refetch non-existing alarm");
        }

      } 
      else {
        log.error("Got Exception from getAttribute. (seqnr=" + seqNr + ")",
            (Exception)alarmTypeAttr.getValue() );
      }  
      return null;
    }

    // Values 1 to 3 pass through unchanged, and any other value keeps the default specific trap 1.
    switch (alarmTypeAttr.getIntValue()) {
      case 1:
        specTrap = 1;

        break;

      case 2:
        specTrap = 2;

        break;

      case 3:
        specTrap = 3;

        break;
    }

    // This runs after values was filled, so the AlarmType value stays in the trap's varbinds.
    al.remove(ATTR_ALARMTYPE);

    // Generic trap 6 is the SNMPv1 enterprise-specific type. The agent and source address are both
    // the device ip, and the timestamp is the refetch time, not when the alarm happened.
    Trap trap = new Trap(6, specTrap, ip, ip, getTrapOids(), values,
                         Calendar.getInstance().getTime(), 0, null);

    trap.setEnterprise(getTrapEnterprise());

    // Without a mapper the refetched trap is lost and null is returned.
    if (mapper != null) {
      n = mapper.mapTrap(trap, rid);
    }
    else {
      log.error("Mapper is null");
    }

    return n;
  }

  public MappingEntry createEntry(String mbean, String attribute, Map fields) {
    if (log.isDebugEnabled()) {
      log.debug("createEntry: " + mbean + ", " + attribute + ", " + fields);
    }

    // Every attribute maps to an entry bound to this strategy; mbean and fields are ignored.
    return (new MappingEntry(attribute, this));
  }


  public String toString() {
    return (new String("<TrapRefetch for rid " + rid + ">"));
  }

  public RID getRID() {
    return (rid);
  }

  public String getOID(MOID mbean,
                       String attribute,
                       MappingEntry entry,
                       boolean supressError,
                       SnmpAdapter adapter) {

    if (log.isDebugEnabled()) {
      log.debug("getOID: " + mbean + ", " + attribute + ", " + entry);
    }

    // The strategy serves reads only, so both getOID and set always throw after logging.
    throw new UnsupportedOperationException("Method getOID() not " +
                                            "implemented.");
  }

  public void set(MOID moid, String attribute, MappingEntry entry,
                  SnmpAdapter adapter, Object value, boolean supressError, Object context)
      throws AttributeOperationException {

    if (log.isDebugEnabled()) {
      log.debug("set: " + moid + ", " + attribute + ", " + entry);
    }

    throw new UnsupportedOperationException("Method set() not  " +
                                            "implemented.");
  }

  public boolean isConnected() {
    return (snmpResource.isConnected());
  }
}
