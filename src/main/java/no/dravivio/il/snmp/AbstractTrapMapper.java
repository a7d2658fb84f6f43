/*
 * Turns SNMP traps from a network element into management notifications: alarms, protection switch
 * events or plain events. mapTrap sorts each trap with isAvc, isAlarm and isPSEvent, in that
 * order. The chosen map method looks up the trap's mapping in dataHolder, the SnmpTrapMapperData
 * container loaded from the "trapcfg" configuration by id. It asks the subclass's resolveSource
 * for a source, then the matching create method builds the notification. Subclasses change the
 * result through the hooks resolveSource, getCBKLM, additionalAlarmPointInfo and
 * additionalEventPointInfo. All mappings share dataHolder, the mapNatives flag and the sequence
 * number generator.
 */
package no.dravivio.il.snmp;

import java.util.Calendar;

import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.config.ConfigContainerImpl;
import no.dravivio.common.config.ConfigManager;
import no.dravivio.common.config.ConfigTypeManager;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.AlarmLocation;
import no.dravivio.mgt.notification.AlarmNotification;
import no.dravivio.mgt.notification.AlarmNotificationFactory;
import no.dravivio.mgt.notification.EventNotification;
import no.dravivio.mgt.notification.LayerRate;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.ProtectionSwitchNotification;
import no.dravivio.mgt.notification.SequenceNumberGenerator;
import no.dravivio.mgt.notification.Severity;

public abstract class AbstractTrapMapper
        extends ConfigContainerImpl
        implements TrapMapper {

    protected static Logger log = Logger.getLogger("mgt.snmp.AbstractTrapMapper");

    /**
     * When false, no create method copies the trap's native values onto the notification; it is
     * set from the environment in the constructor.
     */
    protected boolean mapNatives = true;

    /**
     * Assigned once in the constructor; every mapping rule, default point, severity and constant
     * is read through it.
     */
    protected SnmpTrapMapperData dataHolder = null;

    /**
     * Specific trap type codes; they are only tested when the generic trap type is 6.
     */
    protected static final int TRAP_ALARM_RAISED = 1;
    protected static final int TRAP_ALARM_CLEARED = 2;
    protected static final int TRAP_ALARM_EVENT = 3;
    protected static final int TRAP_DEVICE_STATUS = 4;
    protected static final int TRAP_DEVICE_AVC = 5;
    public static final int DEFAULT = 1;
    public static final int S_TYPE = 2;
    public static final int P_TYPE = 3;
    public static final int SP_TYPE = 4;
    public static final int CBKLM_TYPE = 5;
    public static final int DCC_TYPE = 6;

    public static final int CON_S_TYPE = 7;
    public static final int CON_P_TYPE = 8;
    public static final int CON_CBKLM_TYPE = 9;
    /**
     * Shared instance from getInstance; each created notification takes the next number from it.
     */
    protected SequenceNumberGenerator seqNrGenerator;

    /**
     * initMappingRules runs first so that mapNatives is settled before any trap is mapped. The
     * container returned for id must be an SnmpTrapMapperData, or the cast throws
     * ClassCastException.
     */
    public AbstractTrapMapper(String id) {
        initMappingRules();
        ConfigManager confmgr = ConfigManager.Default.lookup();
        ConfigTypeManager typemgr = confmgr.getTypeManager("trapcfg");
        dataHolder = (SnmpTrapMapperData) typemgr.getContainer(id, true);
        seqNrGenerator = SequenceNumberGenerator.getInstance();
    }


    /**
     * Returns the source MOID for the configured mbean name; a null result makes the create
     * methods fall back to the default alarm or event point of the RID.
     */
    protected abstract MOID resolveSource(String mbean, Trap trap, RID rid);

    /**
     * The order of the tests matters: an enterprise trap of specific type 3 that is configured
     * both as alarm and as protection switch event becomes an alarm, because isAlarm is checked
     * first. A null trap or RID only logs an error and returns null.
     */
    public Notification mapTrap(Trap trap, RID rid) {
        if (trap == null || rid == null) {
            log.error("Illegal argument.");
            return null;
        }
        if (isAvc(trap)) {
            return null;
        }
        if (isAlarm(trap)) {
            return mapAlarm(trap, rid);
        }
        if (isPSEvent(trap)) {
            return mapPSEvent(trap, rid);
        }
        return mapEvent(trap, rid);
    }

    protected boolean isAvc(Trap trap) {
        // enterprise specific trap
        if (trap.getGenericTrapType() == 6) {
            return (trap.getSpecificTrapType() == TRAP_DEVICE_AVC);
        }
        return false;
    }

    /**
     * Answers true by default, so every non-enterprise trap and every enterprise trap other than
     * types 3 and 4 is an alarm. For example, generic 6 with specific 3 is an alarm only if the
     * configuration marks it as event-as-alarm, and generic 6 with specific 4 never is.
     */
    protected boolean isAlarm(Trap trap) {
        if (trap.getGenericTrapType() == 6) {
            if (trap.getSpecificTrapType() == TRAP_ALARM_EVENT) {
                if (!dataHolder.isEventAsAlarm(trap)) {
                    return false;
                }
            } else if (trap.getSpecificTrapType() == TRAP_DEVICE_STATUS) {
                // trapDeviceStatus
                // an alarm is anything but DeviceStatus
                return false;
            }
        }
        return true;
    }

    protected boolean isPSEvent(Trap trap) {
        if (trap.getGenericTrapType() == 6 &&
                trap.getSpecificTrapType() == TRAP_ALARM_EVENT &&
                dataHolder.isEventAsPSEvent(trap)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Without an alarm mapping it still returns an alarm, with a null source and the fixed id
     * "1.1.1", after logging whether the key is missing or configured as an event.
     */
    protected AlarmNotification mapAlarm(Trap trap, RID rid) {
        if (!dataHolder.hasAlarmMapping(trap)) {
            if (!dataHolder.hasEventMapping(trap)) {
                log.error("Unable to map alarm, no entry found for key " + dataHolder.getMappingKey(trap));
                log.error(trap.debugToString());
            } else {
                log.error("Alarm was defined as event in config (" + dataHolder.getMappingKey(trap) + ")");
            }
            return createAlarm(trap, rid, null, "1.1.1");
        }
        MOID theSource = resolveSource(dataHolder.getAlarmMBean(trap), trap, rid);
        return createAlarm(trap, rid, theSource, dataHolder.getAlarmId(trap));

    }

    /**
     * A null source is replaced by the RID's default alarm point, which the
     * additionalAlarmPointInfo hook can then refine. The EMS timestamp is the current time in
     * milliseconds, while the NE timestamp comes from the trap.
     */
    protected AlarmNotification createAlarm(Trap trap, RID rid, MOID theSource, String almId) {
        if (theSource == null) {
            theSource = dataHolder.getDefaultAlarmPoint(rid);
            theSource = additionalAlarmPointInfo(trap, theSource);
        }
        AlarmNotification an = AlarmNotificationFactory.createNotification(theSource, seqNrGenerator.getSequnceNumber());
        an.setSeverity(getSeverity(trap));
        an.setAlarmId(almId);
        an.setProbCauseQual(dataHolder.getDescription(trap));
        if (mapNatives) {
            an.setNativeValues(dataHolder.getNativeValues(trap));
        }

        an.setEmsTimeStamp(Calendar.getInstance().getTime().getTime());
        an.setNeTimeStamp(dataHolder.getTimeStamp(trap));
        setLocation(an, trap, rid);
        setLayerRate(an, trap, theSource);
        setMeMoid(an, trap, rid);
        setDefinedAggregation(an, trap, rid);
        setAdditionalText(an, trap);
        // The NE sequence number is only set when the trap carries the variable named by the
        // NE_SEQ_NUMBER constant; any Number type is accepted.
        Number val = (Number) trap.getVariableValue(dataHolder.getConstant("NE_SEQ_NUMBER"));
        if (val != null) {
            an.setNeSequenceNumber(val.longValue());
        }
        return an;
    }

    /**
     * The trap variable to read is named by a configuration constant; the text is only set when it
     * is a non-empty string, so an empty value leaves the notification unchanged.
     */
    protected void setAdditionalText(AlarmNotification an, Trap trap) {
        String add_txt_key = null;
        try {
            add_txt_key = dataHolder.getConstant("TRAP_ALARM_ADDITIONAL_TEXT");
        } catch (Exception e) {
            log.warn("Unable to set additional text field.", e);
            add_txt_key = dataHolder.getConstant("TRAP_ALARM_ADDITIONAL_TEXT").toString();
        }
        if (add_txt_key != null) {
            String add_txt = (String) trap.getVariableValue(add_txt_key);
            if (add_txt != null && add_txt.length() > 0) {
                an.setAdditionalText(add_txt);
            }
        }
    }

    protected void setDefinedAggregation(AlarmNotification an, Trap trap, RID rid) {
        MOID source = (MOID) an.getSource();
        an.setDefinedAggregation(source);
    }

    /**
     * If the affected managed object class is above 1, the affected slot and port are used;
     * otherwise the plain slot and port are used. The CBKLM part comes from getCBKLM, which is
     * null unless a subclass overrides it.
     */
    protected void setLocation(AlarmNotification an, Trap trap, RID rid) {
        int slot = 0;
        int port = 0;
        if (dataHolder.getAffectedMoClass(trap) > 1) {
            slot = dataHolder.getAffectedSlotNumber(trap);
            port = dataHolder.getAffectedPortNumber(trap);
        } else {
            slot = dataHolder.getSlotNumber(trap);
            port = dataHolder.getPortNumber(trap);
        }
        String cbklm = getCBKLM(trap);
        an.setLocation(new AlarmLocation(slot, port, cbklm));
    }

    /**
     * A configured value of 0 or less skips the conversion. An unknown code only logs a warning.
     * In both cases the layer rate configured for the resolved source is used instead.
     */
    protected void setLayerRate(AlarmNotification an, Trap trap, MOID resolvedSrc) {
        LayerRate lr = null;
        int lr_val = dataHolder.getLayerRate(trap);
        if (lr_val > 0) {
            try {
                lr = LayerRate.from_short((short) lr_val);
            } catch (IllegalArgumentException iae) {
                log.warn("Unable to resolve LayerRate:" + iae.getMessage());
            }
        }
        if (lr == null) {
            // fall back to the layer rate of the resolved source
            lr = dataHolder.getLayerRate(resolvedSrc);
        }
        an.setLayerRate(lr);
    }

    protected void setMeMoid(AlarmNotification an, Trap trap, RID rid) {
        an.setMeMoid(dataHolder.getRootMoid(rid));
    }

    protected Severity getSeverity(Trap trap) {
        return dataHolder.getSeverity(trap);
    }

    protected String getCBKLM(Trap trap) {
        return null;
    }

    /**
     * Mirrors mapAlarm: a trap without an event mapping still yields an event with a null source
     * and the fixed id "2.1.1".
     */
    protected Notification mapEvent(Trap trap, RID rid) {
        if (!dataHolder.hasEventMapping(trap)) {
            if (!dataHolder.hasAlarmMapping(trap)) {
                log.error("Unable to map event, no entry found for key " + dataHolder.getMappingKey(trap));
            } else {
                log.error("Event was defined as alarm in configuration (" + dataHolder.getMappingKey(trap) + ")");
            }
            return createEvent(trap, rid, null, "2.1.1");
        }
        MOID theSource = resolveSource(dataHolder.getEventMBean(trap), trap, rid);
        return createEvent(trap, rid, theSource, dataHolder.getEventId(trap));

    }

    /**
     * Unlike createAlarm, the ME MOID from getRootMoid also passes through
     * additionalEventPointInfo, and no location, layer rate or severity is set.
     */
    protected EventNotification createEvent(Trap trap, RID rid, MOID source, String evId) {
        if (source == null) {
            source = dataHolder.getDefaultEventPoint(rid);
            source = additionalEventPointInfo(trap, source);
        }
        long seq = seqNrGenerator.getSequnceNumber();
        String descr = dataHolder.getDescription(trap);

        EventNotification en = new EventNotification(source, seq);

        en.setEventId(evId);
        en.setDescription(descr);
        en.setEmsTimeStamp(Calendar.getInstance().getTime().getTime());
        en.setNeTimeStamp(dataHolder.getTimeStamp(trap));

        if (mapNatives) {
            en.setNativeValues(dataHolder.getNativeValues(trap));
        }
        MOID rootMoid = dataHolder.getRootMoid(rid);
        rootMoid = additionalEventPointInfo(trap, rootMoid);
        en.setMeMoid(rootMoid);
        Integer val = (Integer) trap.getVariableValue(dataHolder.getConstant("NE_SEQ_NUMBER"));
        if (val != null) {
            en.setNeSequenceNumber(val.longValue());
        }
        return en;
    }

    /**
     * The log message names the other mapping the key has, if any; the fallback notification uses
     * the fixed id "2.50.1" and a null source.
     */
    protected Notification mapPSEvent(Trap trap, RID rid) {
        if (!dataHolder.hasPSEventMapping(trap)) {
            if (!dataHolder.hasAlarmMapping(trap) && !dataHolder.hasEventMapping(trap)) {
                log.error("Unable to map protection switch event, no entry found for key " + dataHolder.getMappingKey(trap));
            } else {
                if (dataHolder.hasAlarmMapping(trap)) {
                    log.error("Protection switch event was defined as alarm in configuration (" + dataHolder.getMappingKey(trap) + ")");
                } else if (dataHolder.hasEventMapping(trap)) {
                    log.error("Protection switch event was defined as event in configuration (" + dataHolder.getMappingKey(trap) + ")");
                }
            }
            return createPSEvent(trap, rid, null, "2.50.1");
        }
        MOID theSource = resolveSource(dataHolder.getPSEventMBean(trap), trap, rid);
        return createPSEvent(trap, rid, theSource, dataHolder.getPSEventId(trap));

    }

    /**
     * Same steps as createEvent, except that the id becomes the switch id and the switch type is
     * read from the configuration.
     */
    protected ProtectionSwitchNotification createPSEvent(Trap trap, RID rid, MOID source, String evId) {
        if (source == null) {
            source = dataHolder.getDefaultEventPoint(rid);
            source = additionalEventPointInfo(trap, source);
        }
        long seq = seqNrGenerator.getSequnceNumber();
        String descr = dataHolder.getDescription(trap);

        ProtectionSwitchNotification psn = new ProtectionSwitchNotification(source, seq);

        psn.setSwitchId(evId);
        psn.setDescription(descr);
        psn.setSwitchType(dataHolder.getPSType(trap));
        psn.setEmsTimeStamp(Calendar.getInstance().getTime().getTime());
        psn.setNeTimeStamp(dataHolder.getTimeStamp(trap));

        if (mapNatives) {
            psn.setNativeValues(dataHolder.getNativeValues(trap));
        }
        MOID rootMoid = dataHolder.getRootMoid(rid);
        rootMoid = additionalEventPointInfo(trap, rootMoid);
        psn.setMeMoid(rootMoid);
        Integer val = (Integer) trap.getVariableValue(dataHolder.getConstant("NE_SEQ_NUMBER"));
        if (val != null) {
            psn.setNeSequenceNumber(val.longValue());
        }
        return psn;
    }

    /**
     * Hook for subclasses to add detail to the default alarm point; by default it returns the
     * point unchanged.
     */
    protected MOID additionalAlarmPointInfo(Trap trap, MOID alPoint) {
        return alPoint;
    }

    /**
     * Hook applied both to the default event point and to the ME MOID of events and protection
     * switch events; by default it returns the input unchanged.
     */
    protected MOID additionalEventPointInfo(Trap trap, MOID evPoint) {
        return evPoint;
    }

    private void initMappingRules() {
        // Native values are mapped unless the environment flag trapmapping.excludeNativeValues is
        // true.
        mapNatives = !(Env.getInstance().getBoolean("trapmapping.excludeNativeValues"));
    }


}
