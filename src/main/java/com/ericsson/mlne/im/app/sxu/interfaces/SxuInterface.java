/*
 * Supplies the shared behaviour of SXU interface managed objects: fixed placeholder values for
 * generic interface attributes, alarm severities decoded from status bit fields, notification
 * status and performance-monitoring switches. Subclasses provide per-alarm maps (alarm name to bit
 * position, alarm name to the attribute holding those bits) through the protected getters, which
 * return null here, so the alarm and notification methods need overriding getters. A severity is
 * found by reading an attribute from the management server and extracting one bit with BitsWrap,
 * and summaries keep the lowest severity value found, starting from 6. Most read and write
 * failures are logged or ignored, and a default value is returned instead of an exception.
 */
package com.ericsson.mlne.im.app.sxu.interfaces;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.interfaces.Interface;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanAttributeInfo;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.poll.AlarmHandlingStrategy;

public class SxuInterface extends Interface {

  private static final long serialVersionUID = 6559354423449101739L;
  
  protected static Logger log = Logger.getLogger();
  private static final String UASNE_ATTR = "UASNE";
  private static final String UASFE_ATTR = "UASFE";
  
  public SxuInterface(MBeanInfo info) {
    super(info);
  }
  
  @Override
  public void onCreate() {
    super.onCreate();
    // AdminStatus is only adjusted when the MBean metadata declares it, and the change is made on
    // the info object that getMBeanInfo returns.
    MBeanAttributeInfo attr_info = getMBeanInfo().getAttribute("AdminStatus");
    if (attr_info != null) {
      attr_info.setAccess(1);
    }
  }
  
  public long getSpeed() {
    return (long)0;
  }
  
  public long getHighSpeed() {
    return (long)0;
  }
  
  public long getMtu() {
    return (long)0;
  }

  @Override
  public AxxEnum getConnectorPresent() {
    return new AxxEnum(2, "TRUTH_VALUE");
  }
  
  @Override
  public String getEemLaunchBaseURL() {
    return "";
  }
  
  public String getAliasName() {
    return "";
  }

  protected HashMap<?, ?> getAlarmToBitPosMapper() {
    return null;
  }
  
  protected HashMap<?, ?> getAlarmToAttributeMapper() {
    return null;
  }
  
  protected HashMap<?, ?> getAlarmPossibleToBitPosMapper() {
    return null;
  }

  protected HashMap<?, ?> getAlarmPossibleToAttributeMapper() {
    return null;
  }
  
  /**
   * Only UASNE and UASFE, and only when notifications is false, depend on the PM view attribute,
   * and a false value there hides the alarm. A null pmview_attr, or any failure while reading the
   * attribute, leaves the alarm counted as available.
   */
  private boolean isAlarmAvailable(String name, boolean notifications, String pmview_attr) {
    boolean retVal = false;

    try {
      // Check if PM is enabled for attributes that requires PM (i.e UASNE and UASFE)
      if (!notifications && (name.equals(UASNE_ATTR) || name.equals(UASFE_ATTR))) {
        if (pmview_attr != null) {
          Boolean pmView = (Boolean) this.getAttribute(moid, pmview_attr);
          if (!pmView) {
            return retVal;
          }
        }
      }
    }
    catch (OperationException e) {
    }
    catch (Exception e) {
    }

    retVal = true;
    return retVal;
  }

  /**
   * A failed OperStatus read yields null. When OperStatus is 4, the alarm is not available, the
   * name is unmapped or the bits can't be read, the default severity value 6 is returned;
   * otherwise BitsWrap turns the bit at the mapped position of the mapped attribute into a
   * severity.
   */
  protected AxxEnum getAlarmVal(String name, String pmview_attr) {
    AxxEnum alarm = new AxxEnum(6, "MLCRAFT_SEVERITY");

    AxxEnum operStatus = null;
    try {
      operStatus = (AxxEnum) context.getManagementServer().getAttribute(moid, "OperStatus");
    } catch (MBeanException e1) {
      log.error(e1);
      return null;
    } catch (OperationException e1) {
      log.error(e1);
      return null;
    }

    if (((Integer) operStatus.getValue()).intValue() != 4) {
      if (isAlarmAvailable(name, false, pmview_attr)) {
        // Both maps must hold the name, since one gives the attribute to read and the other the
        // bit within it.
        if (getAlarmToBitPosMapper().containsKey(name) && getAlarmToAttributeMapper().containsKey(name)) {
          try {
            ByteArray alarmBits = (ByteArray) context.getManagementServer().getAttribute(moid, (String) getAlarmToAttributeMapper().get(name));
            if (alarmBits != null) {
              alarm = BitsWrap.getSeverityFromBits(alarmBits, (Integer) getAlarmToBitPosMapper().get(name));
            } else {
              log.error("Failed to read alarm bits.");
            }
          } catch (OperationException ex) {
            log.error(ex);
          } catch (MBeanException ex) {
            log.error(ex);
          }
        }
      }
    }
    return alarm;
  }

  /**
   * getAlarmStatusSummary uses this variant with bits already read, so one attribute read serves
   * every alarm stored in it. Unlike the protected variant, it skips the OperStatus check and lets
   * failures pass quietly.
   */
  private AxxEnum getAlarmVal(String name, ByteArray alarmBits, String pmview_attr) {
    AxxEnum alarm = new AxxEnum(6, "MLCRAFT_SEVERITY");

    if (isAlarmAvailable(name, false, pmview_attr)) {
      if (getAlarmToBitPosMapper().containsKey(name) && getAlarmToAttributeMapper().containsKey(name)) {
        try {
          if (alarmBits != null) {
            alarm = BitsWrap.getSeverityFromBits(alarmBits, (Integer) getAlarmToBitPosMapper().get(name));
          } else {
            log.error("Failed to read alarm bits.");
          }
        } catch (OperationException ex) {
          Logger.getLogger().warn(ex);
        } catch (Exception ex) {
        }
      }
    }
    return alarm;
  }

  /**
   * Yields 1 when the global Notifications attribute is 1 and this alarm's bit is set in its
   * notification attribute, and 2 when either is off. It keeps 6 when the name is unmapped or the
   * bits can't be read.
   */
  protected AxxEnum getNotificationVal(String name) {
    AxxEnum notif = new AxxEnum(6, "NOTIFICATION_STATUS");

    boolean allNotifEnabled = (Integer) resource.getAttribute(moid, "Notifications") == 1;
    
    if (getAlarmPossibleToBitPosMapper().containsKey(name) && getAlarmPossibleToAttributeMapper().containsKey(name)) {
      try {
        ByteArray notificationBits = (ByteArray) context.getManagementServer().getAttribute(moid, (String) getAlarmPossibleToAttributeMapper().get(name));
        if (notificationBits != null) {
          boolean notifEnabled = allNotifEnabled && BitsWrap.getBitValue(notificationBits.byteValue(), (Integer) getAlarmPossibleToBitPosMapper().get(name)); 
          notif.setValue(notifEnabled ? 1 : 2);
        } else {
          log.error("Failed to read notification bits.");
        }
          
      } catch (OperationException ex) {
        log.error(ex);
      } catch (MBeanException ex) {
        log.error(ex);
      }
    }
    return notif;
  }

  /**
   * Names the PM view attribute that getAlarmStatusSummary hands to isAlarmAvailable. It is null
   * here, so UASNE and UASFE are not PM-gated unless a subclass overrides it.
   */
  protected String getPmview_attr() {
    return null;
  }
  
  /**
   * Each distinct bits attribute is read once, then every alarm mapped to it gives a severity
   * value and the lowest is kept. For example, alarms with values 6, 3 and 5 give 3, and no alarms
   * at all give 6. A failed read ends the loops and returns the lowest value reached so far.
   */
  public AxxEnum getAlarmStatusSummary() {
    int MaxSev = 6;
    try {
      Set<?> alarmToBitPosMapperSet = getAlarmToBitPosMapper().entrySet();
      Set<Object> alarmAttrSet = new HashSet<Object>();
      // The set drops duplicates, so when all alarms share AlarmStatusBits only one read is made.
      alarmAttrSet.addAll(getAlarmToAttributeMapper().values());
      Iterator<?> attrIterator = alarmAttrSet.iterator();
      while (attrIterator.hasNext()) {
        String name = (String) attrIterator.next();
        ByteArray alarmBits = (ByteArray) context.getManagementServer().getAttribute(moid, name);
        Iterator<?> entryIterator = alarmToBitPosMapperSet.iterator();
        while (entryIterator.hasNext()) {
          Map.Entry<?, ?> entry = (Map.Entry<?, ?>) entryIterator.next();
          String alarmName = (String)entry.getKey();
          if (((String) getAlarmToAttributeMapper().get(alarmName)).equalsIgnoreCase(name) ) {
            int i = this.getAlarmVal(alarmName, alarmBits, getPmview_attr()).value();
            if (i < MaxSev) {
              MaxSev = i;
            }
          }
        }
      }
    } catch (OperationException ex) {
      log.error(ex);
    } catch (MBeanException ex) {
      log.error(ex);
    }
    return (new AxxEnum(MaxSev, "MLCRAFT_SEVERITY"));
  }

  /**
   * Uses the same lowest-value fold, but the AlarmHandlingStrategy service maps each alarm name to
   * a probable cause and takes its severity from the stored alarm log for the given moid. Alarms
   * with no logged severity are skipped. Any exception, including a failed service lookup, is
   * logged and the value reached so far is returned.
   */
  public AxxEnum getAlarmStatusSummaryFromLog(
          MOID moid)
  {
    int highSeverity = 6;

    try {
      AlarmHandlingStrategy strategy =
              (AlarmHandlingStrategy) ServiceLocator.getInstance().
              lookup("AlarmHandlingStrategy", true);

      for (Object obj : this.getAlarmToBitPosMapper().keySet()) {
        String prob = (String) strategy.mapAlarmAttribute(moid.getClassname(), (String) obj, "probcauseq");
        Severity sev = strategy.retriveSingleAlarmSeverity(moid, prob);

        if (sev != null) {
          highSeverity = highSeverity < sev.value() ? highSeverity : sev.value();
        }
      }
    }
    catch (Exception e) {
      log.error(e);
    }

    return new AxxEnum(highSeverity, "MLCRAFT_SEVERITY");
  }

  /**
   * Uses the alarm report from the local Log instead
   * of the values maintained by this MO.
   * @return the severity.
   */
  public AxxEnum getSeverityFromLog(
          MOID moid)
  {
    return getAlarmStatusSummaryFromLog(moid);
  }


  /**
   * The result is 2 when the global Notifications attribute is not 1, 1 when every possible
   * notification bit is set, and 3 when only some are. With no possible notifications, 0 equals 0
   * and the result is 1. A missing bits attribute still counts its notifications as possible but
   * none as enabled, which gives 3.
   */
  public AxxEnum getNotificationsSummary() {
    AxxEnum notifSummary = new AxxEnum(2, "SXU_NOTIF_SUMMARY");

    Integer allNotifStatus = (Integer) (resource.getAttribute(moid, "Notifications"));
    if (allNotifStatus != null) {
      notifSummary.setValue(2);
      boolean allNotifEnabled = allNotifStatus.intValue() == 1;
      if (allNotifEnabled) {
        ByteArray notificationBits = null;
        int possibleNotifications = 0, enabledNotifications = 0;
        try {
          Set<?> alarmToBitPosMapperSet = getAlarmPossibleToBitPosMapper().entrySet();
          Set<Object> alarmAttrSet = new HashSet<Object>();
          alarmAttrSet.addAll(getAlarmPossibleToAttributeMapper().values());
          Iterator<?> attrIterator = alarmAttrSet.iterator();
          while (attrIterator.hasNext()) {
            String name = (String) attrIterator.next();
            notificationBits = (ByteArray) context.getManagementServer().getAttribute(moid, name);

            Iterator<?> entryIterator = alarmToBitPosMapperSet.iterator();
            while (entryIterator.hasNext()) {
              Map.Entry<?, ?> entry = (Map.Entry<?, ?>) entryIterator.next();
              String notifName = (String) entry.getKey();
              if (getAlarmPossibleToAttributeMapper().get(notifName).equals(name)) {
                possibleNotifications++;
                if (notificationBits != null) {
                  boolean notifEnabled = allNotifEnabled && BitsWrap.getBitValue(notificationBits.byteValue(),
                                                                                 (Integer) getAlarmPossibleToBitPosMapper().get(notifName));
                  if (notifEnabled) {
                    enabledNotifications++;
                  }
                } else {
                  log.error("Failed to read notification bits.");
                }
              }
            }
          }
          notifSummary.setValue(enabledNotifications == possibleNotifications ? 1 : 3);
        } catch (OperationException ex) {
          log.error(ex);
        } catch (MBeanException ex) {
          log.error(ex);
        }
      }
    }
    return notifSummary;
  }
  
    /**
   * Returns true if performance monitoring is enabled.
   * 
   * @return Enabled value.
   */
  protected Boolean getPMViewEnableVal(String name) {
    // Defaults to false, so any failure, including a null or non-Integer value, reads as disabled.
    Boolean enabled = new Boolean(false);
    try {
      int pmView = (Integer) this.resource.getAttribute(moid, name);
      enabled = new Boolean(pmView == 1);
    } catch (OperationException e) {
      Logger.getLogger().warn(e);
    }
    catch(Exception e) {      
    }
    return enabled;
  }
  
  /**
   * Sets the performance monitoring attribute given by name.
   * 
   * @param val The new value.
   */
  protected void setPMViewEnableVal(String name, Boolean val) {
    // Stores 1 for true and 2 for false. val must not be null, since it is unboxed here, outside
    // the try.
    Integer enabled = new Integer(val ? 1 : 2);
    Attribute attribute = new Attribute(name, enabled);
    try {
      this.setAttribute(moid, attribute);
    } catch (OperationException e) {
      Logger.getLogger().warn(e);
    }
    catch (Exception e) {      
    }    
  }  
  
  
  // implementation of Notifications attribute
  public Boolean getNotificationsEnabled(){
    boolean NotifEnabled = false;
    
    try {
      // Unlike getNotificationsSummary, this reads Notifications through getAttribute as an
      // AxxEnum; only value 1 gives true, and any failure gives false.
      NotifEnabled = (((AxxEnum)getAttribute(moid, "Notifications")).value() == 1);
    } catch (OperationException e) {
      Logger.getLogger().warn(e);
    }
    catch(Exception e) {      
      Logger.getLogger().warn(e);
    }
    
    return NotifEnabled;
  }

  public void setNotificationsEnabled(Boolean value){
    // Encodes true as 1 and false as 2, which matches the test for 1 in getNotificationsEnabled;
    // value must not be null.
    AxxEnum notifEnabled = new AxxEnum(value ? 1 : 2, "NOTIFICATION_STATUS");
    Attribute attrib = new Attribute("Notifications", notifEnabled);
    try {
      this.setAttribute(moid, attrib);
    } catch (OperationException e) {
      Logger.getLogger().warn(e);
    }
    catch(Exception e) {      
      Logger.getLogger().warn(e);
    }
  }
  
}
