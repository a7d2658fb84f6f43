package no.dravivio.il.xmlrpc;

import java.util.HashMap;
import java.util.Iterator;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.AVCNotification;
import no.dravivio.mgt.notification.AlarmNotification;
import no.dravivio.mgt.notification.AlarmNotificationFactory;
import no.dravivio.mgt.notification.EventNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.OCNotification;
import no.dravivio.mgt.notification.ODNotification;
import no.dravivio.mgt.notification.ProtectionSwitchNotification;
import no.dravivio.mgt.notification.SequenceNumberGenerator;
import no.dravivio.mgt.notification.Severity;

/**
 * Maps the traps of an XRPC managed element (XmlTrapNotification) to notifications of its
 * resource. The "notifcfg" configuration of the equipment type tells which trap variable holds
 * which field (the KEY_SNMP_* constants give the variable OIDs), how the source given in a trap
 * maps to a managed object, and the probable cause, alarm id and type of each notification id.
 */
public class XmlTrapNotificationMapper extends AbstractNotificationMapper
{
  private XmlRpcResource resource;

  /**
   * @param contId the configuration id (the equipment type)
   * @param resource the resource the notifications are sent by
   */
  public XmlTrapNotificationMapper(String contId, XmlRpcResource resource)
  {
    super(contId);
    this.resource = resource;
  }

  /**
   * The value of the trap variable configured for the key; a variable given with an instance
   * suffix ("oid.0") is found too.
   */
  private Object getValue(XmlTrapNotification xtn, String key)
  {
    // A key with no configured OID gives null without reading the trap.
    String oid = dataHolder.getConstant(key);
    if (oid == null) return null;
    Object value = xtn.getDataEntry(oid);
    if (value == null)
    {
      // The suffix search only runs when the plain OID is absent, and stops at the first match.
      Iterator<String> iter = xtn.keySet().iterator();
      while (iter.hasNext() && value == null)
      {
        String next = iter.next();
        if (next.startsWith(oid + ".")) value = xtn.getDataEntry(next);
      }
    }
    return value;
  }

  private Integer getInteger(XmlTrapNotification xtn, String key)
  {
    Object value = getValue(xtn, key);
    // A Long outside the int range keeps only its low 32 bits here.
    if (value instanceof Number) return new Integer(((Number) value).intValue());
    if (value != null)
    {
      try
      {
        // Surrounding blanks are allowed: " 5 " gives 5. Text that is not a number is logged and
        // gives null.
        return new Integer(value.toString().trim());
      } catch (NumberFormatException ex)
      {
        log.warn("Trap value of " + key + " is not a number: '" + value + "'");
      }
    }
    return null;
  }

  private long getLong(XmlTrapNotification xtn, String key, long def)
  {
    Object value = getValue(xtn, key);
    if (value instanceof Number) return ((Number) value).longValue();
    if (value != null)
    {
      try
      {
        return Long.parseLong(value.toString().trim());
      } catch (NumberFormatException ex)
      {
        log.warn("Trap value of " + key + " is not a number: '" + value + "'");
      }
    }
    // The default is also returned when the variable is absent or not a number.
    return def;
  }

  private String getString(XmlTrapNotification xtn, String key)
  {
    Object value = getValue(xtn, key);
    return value == null ? null : value.toString();
  }

  /**
   * The managed element the traps come from.
   */
  private MOID getRootMoid()
  {
    return new MOID(dataHolder.getConstant(XmlRpcNotificationData.KEY_EQ_ROOT_CLASS), "eqroot", resource.getRID());
  }

  /**
   * Maps an object given in a trap, as "classId:index", to its MOID. The mapping configured for
   * the class id gives the class and the base oid (rule NA_TYPE: the base oid alone; other rules:
   * the index appended); without one the class comes from the mapping table of the resource.
   * A missing or unknown object gives null.
   */
  private MOID resolveMoid(String value)
  {
    // Null or empty gives null, and the caller falls back to the equipment root for the source.
    if (value == null || value.length() == 0) return null;
    String classId = value;
    String index = "";
    // Only the first colon splits: "3:1:2" gives class "3" and index "1:2"; without a colon the
    // index is empty.
    int colon = value.indexOf(':');
    if (colon != -1)
    {
      classId = value.substring(0, colon);
      index = value.substring(colon + 1);
    }
    RID rid = resource.getRID();
    XmlRpcNotificationData.NotificationSourceMappingInfo info = dataHolder.getXmlRpcMappingInfo(classId);
    if (info != null)
    {
      Integer rule = info.getMappingRule();
      // A mapping with no rule counts as NA_TYPE.
      if (rule == null || rule.intValue() == XmlRpcNotificationData.NA_TYPE)
      {
        return new MOID(info.getBeanClass(), info.getBaseOid(), rid);
      }
      // The index is appended with no separator, so any separator must end the base oid.
      return new MOID(info.getBeanClass(), info.getBaseOid() + index, rid);
    }
    String className = resource.getMappingTable().getClassName(classId);
    if (className == null)
    {
      log.warn("Unable to map trap object '" + value + "'");
      return null;
    }
    // Without a configured mapping, the whole "classId:index" text is the instance.
    return new MOID(className, value, rid);
  }

  /**
   * Maps a trap to a notification and sends it through the resource.
   */
  public void mapXmlTrapNotification(XmlTrapNotification xtn)
  {
    MOID root = getRootMoid();
    MOID source = resolveMoid(getString(xtn, XmlRpcNotificationData.KEY_SNMP_SOURCE));
    // An unmapped source is reported on the equipment root.
    if (source == null) source = root;
    MOID ref = resolveMoid(getString(xtn, XmlRpcNotificationData.KEY_SNMP_REF));
    // The number is taken before the type is checked, so an unknown type still uses one.
    long seq = SequenceNumberGenerator.getInstance().getSequnceNumber();
    Integer notifId = getInteger(xtn, XmlRpcNotificationData.KEY_SNMP_NOTIFID);

    Notification notif = null;
    switch (xtn.getXmlTrapNotificationType())
    {
      case XmlTrapNotification.ALARM_TYPE:
      case XmlTrapNotification.ALARM_NC_TYPE:
      {
        Integer sever = getInteger(xtn, XmlRpcNotificationData.KEY_SNMP_SEVERITY);
        Severity severity = sever == null ? Severity.SEVERITY_INDETERMINATE : resolveSeverity(sever);
        // Only ALARM_TYPE can be clearable. ALARM_NC_TYPE never is, and without a notification id
        // neither is.
        boolean clearable = xtn.getXmlTrapNotificationType() == XmlTrapNotification.ALARM_TYPE
            && notifId != null && isClearable(notifId);
        // The probable cause variable of the trap is read only when there is no notification id.
        String probCause = notifId == null ? getString(xtn, XmlRpcNotificationData.KEY_SNMP_PBC) : resolveProbCause(notifId);
        AlarmNotification alarm = AlarmNotificationFactory.createNotification(source, seq, severity, probCause, clearable);
        if (notifId != null)
        {
          alarm.setAlarmId(resolveAlarmId(notifId));
          alarm.setAlarmType(resolveAlarmType(notifId));
        }
        String qual = getString(xtn, XmlRpcNotificationData.KEY_SNMP_PBCQ);
        if (qual != null) alarm.setProbCauseQual(qual);
        alarm.setLayerRate(resolveLayerRate(source));
        alarm.setLocation(resolveLocation(source, ref));
        alarm.setDefinedAggregation(resolveAggregation(source, ref));
        notif = alarm;
        break;
      }
      case XmlTrapNotification.EVENT_TYPE:
      {
        EventNotification event = new EventNotification(source, seq);
        if (notifId != null) event.setEventId(notifId.toString());
        Integer evType = getInteger(xtn, XmlRpcNotificationData.KEY_SNMP_EVTYPE);
        // The native name is used only when natives are mapped and the table has an entry;
        // otherwise the number is used as text.
        if (evType != null) event.setEventType(mapNatives() && EVENT_TYPES.get(evType) != null ? EVENT_TYPES.get(evType) : evType.toString());
        String cause = getString(xtn, XmlRpcNotificationData.KEY_SNMP_EVCAUSE);
        // The cause sent in the trap takes precedence over the configured probable cause.
        event.setDescription(cause != null ? cause : (notifId == null ? null : resolveProbCause(notifId)));
        notif = event;
        break;
      }
      case XmlTrapNotification.SWITCH_TYPE:
      {
        ProtectionSwitchNotification ps = new ProtectionSwitchNotification(source, seq);
        if (notifId != null) ps.setSwitchId(notifId.toString());
        Integer swType = getInteger(xtn, XmlRpcNotificationData.KEY_SNMP_SWTYPE);
        if (swType != null) ps.setSwitchType(mapNatives() && SWITCH_TYPES.get(swType) != null ? SWITCH_TYPES.get(swType) : swType.toString());
        Integer swReason = getInteger(xtn, XmlRpcNotificationData.KEY_SNMP_SWREASON);
        if (swReason != null) ps.setSwitchReason(mapNatives() && SWITCH_REASONS.get(swReason) != null ? SWITCH_REASONS.get(swReason) : swReason.toString());
        ps.setSwitchFromMO(resolveMoid(getString(xtn, XmlRpcNotificationData.KEY_SNMP_SWFROM)));
        ps.setSwitchToMO(resolveMoid(getString(xtn, XmlRpcNotificationData.KEY_SNMP_SWTO)));
        if (notifId != null) ps.setDescription(resolveProbCause(notifId));
        notif = ps;
        break;
      }
      case XmlTrapNotification.OC_TYPE:
        notif = new OCNotification(source, seq);
        break;
      case XmlTrapNotification.OD_TYPE:
        notif = new ODNotification(source, seq);
        break;
      case XmlTrapNotification.AVC_TYPE:
        notif = new AVCNotification(source, seq, new AttributeList());
        break;
      default:
        log.warn("Unknown trap notification type " + xtn.printType() + " from " + resource.getMainIp());
        // Nothing is sent for an unknown type.
        return;
    }

    notif.setMeMoid(root);
    notif.setEmsTimeStamp(System.currentTimeMillis());
    // An absent NE time gives 0, and an absent NE sequence number gives -1.
    notif.setNeTimeStamp(getLong(xtn, XmlRpcNotificationData.KEY_SNMP_NETIME, 0));
    notif.setNeSequenceNumber(getLong(xtn, XmlRpcNotificationData.KEY_SNMP_SEQNR, -1));
    String addText = getString(xtn, XmlRpcNotificationData.KEY_SNMP_ADDTXT);
    if (addText != null) notif.setAdditionalText(addText);
    // A copy of the trap variables, so the notification holds its own map.
    if (mapNatives()) notif.setNativeValues(new HashMap<String, Object>(xtn.getDataMap()));

    if (log.isDebugEnabled()) log.debug("Mapped " + xtn.printType() + " to " + notif);
    resource.sendNotification(notif);
  }
}
