package no.dravivio.il.snmp;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import no.dravivio.common.Logger;
import no.dravivio.common.config.ConfigContainerImpl;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.LayerRate;
import no.dravivio.mgt.notification.Severity;

/**
 * Configured lookup tables that turn trap varbinds into mapping keys, MO classes, base OIDs, layer
 * rates and severities.
 */
public class SnmpTrapMapperData extends ConfigContainerImpl implements SnmpTrapMapperDataInterface, Serializable
{
	private static final long serialVersionUID = -249761269454977430L;

    private static Logger log = Logger.getLogger("il.snmp.SnmpTrapMapperData");

    /**
    * Map < String >, String >
    * key: KEY, value: the type of MO
    */
    protected HashMap CONSTANTS_MAP = new HashMap();

    /**
    * Array containing VarbindOIDs to read from
    */
    protected String[] TRAP_OIDS;

    /**
    * Map <String>, Integer >
    * k: MO-name ; v: index into BASE_OID, OID_TYPE and LAYER_RATE
    */
    protected HashMap OID_MAP = new HashMap();

    /**
    * Base OIDs for retrieval of values
    */
    protected String[] BASE_OID;

    /**
    * Specify what which type of OID we are dealing with.<br>
    *
    * <li>Port oid is 0</li>
    * <li>All other oids are 1</li>
    */
    protected int[] OID_TYPE;

    /**
    * The layer rate for each element.
    */
    protected LayerRate[] LAYER_RATE;

    /**
    * Map <String>, AlarmEntry>
    * k: ALARM_KEY ; v: {alarm_id, moclass}
    */
    protected HashMap ALARM_MAP = new HashMap();

    /**
    * Map <String>, EventEntry >
    * k: EVENT_KEY ; v: {event_id, moclass}
    */
    protected HashMap EVENT_MAP = new HashMap();

    /**
    * Map <String>, PSEventEntry >
    * k: PSEVENT_KEY ; v: {event_id, moclass, switch_type}
    */
    protected HashMap PSEVENT_MAP = new HashMap();

    /**
    * Map <String>, alarmKey >
    * k: alarm_id ; v: alarm key (!)
    */
    protected HashMap MOCLASS_MAP = new HashMap();

    /**
    * Contains the keys that will be mapped to an alarm.
    */
    protected HashMap EVENTS_AS_ALARMS = new HashMap();

    /**
    * Contains the keys that will be mapped to a pseventalarm.
    */
    protected HashMap EVENTS_AS_PSEVENTS = new HashMap();

    /**
    * Returns the key for the alarm mapper
    *
    * @param trap The trap that should be mapped
    *
    * @return Key for alarm mapper
    */
    public String getMappingKey(Trap trap)
    {
    	// The key has the form "alarmPoint:alarmId", for example point 3 and id 17 give "3:17". A
    	// missing varbind gives "null" in that position rather than an error.
    	try
    	{
    		Integer alarmPoint = (Integer)trap.getVariableValue((String)CONSTANTS_MAP.get("TRAP_ALARM_POINT"));
    		Integer alarmId = (Integer)trap.getVariableValue((String)CONSTANTS_MAP.get("TRAP_ALARM_ID"));

    		return new String(alarmPoint+":"+alarmId);
    	}
    	catch(Exception ex)
    	{
    		log.error("getMappingKey() threw "+ex.getClass().getName()+":"+ex.getMessage(),ex);
    		return null;
    	}
    }

    /**
    * Returns the key for the alarm mapper based on what alarm class is effected
    *
    * @param trap The trap that should be mapped
    *
    * @return Key for alarm mapper
    */
    public String getAffectedMappingKey(Trap trap)
    {
    	try
    	{
    		// Same form as getMappingKey, but the affected MO class varbind takes the place of the
    		// alarm point.
    		Integer alarmPoint = (Integer)trap.getVariableValue((String)CONSTANTS_MAP.get("TRAP_ALARM_AFFECTED_MO_CLASS"));
    		Integer alarmId = (Integer)trap.getVariableValue((String)CONSTANTS_MAP.get("TRAP_ALARM_ID"));

    		return new String(alarmPoint+":"+alarmId);
    	}
    	catch(Exception ex)
    	{
    		log.error("getMappingKey() threw "+ex.getClass().getName()+":"+ex.getMessage(),ex);
    		return null;
    	}
    }

    /**
    * Get MOID of the default Alarm class.
    *
    * @return NE ROOT MOID
    */
    public MOID getRootMoid( RID rid )
    {
        String defClass = (String)CONSTANTS_MAP.get("DEFAULT_ALARM_CLASS");
        if ( defClass == null )
        {
            log.error("createDefaultAlarm:No default class found. DEFAULT_ALARM_CLASS");
            return null;
        }

            Integer idx = (Integer)OID_MAP.get(defClass);

            if ( idx == null )
            {
                log.error("The class "+defClass+" was not found in OID_MAP");
                return null;
            }

            // OID_MAP gives the index shared by BASE_OID, OID_TYPE and LAYER_RATE, so those arrays
            // must stay aligned with it.
            return new MOID(defClass,BASE_OID[idx.intValue()],rid);
    }

    /**
    * Get the slot number...
    * Varbind to retrieve this value is specified by TRAP_ALARM_SLOT_NUMBER
    *
    *
    * @param trap The trap to fetch data from
    *
    * @return Slot number (0 if not found)
    */
    public int getSlotNumber(Trap trap)
    {
    	return getIntValue(trap,"TRAP_ALARM_SLOT_NUMBER");
    }

    /**
    * Get the port number...
    * Varbind to retrieve this value is specified by TRAP_ALARM_POINT_ID
    *
    *
    * @param trap The trap to fetch data from
    *
    * @return Port number (0 if not found)
    */
    public int getPortNumber(Trap trap)
    {
    	return getIntValue(trap,"TRAP_ALARM_POINT_ID");
    }

    /**
    * Get the affected slot number ...
    * Varbind to retrieve this value is specified by TRAP_ALARM_AFFECTED_SLOT_NUMBER
    *
    *
    * @param trap The trap to fetch data from
    *
    * @return Slot number (0 if not found)
    */
	public int getAffectedSlotNumber(Trap trap)
	{
		return getIntValue(trap,"TRAP_ALARM_AFFECTED_SLOT_NUMBER");
	}

    /**
    * Get the affected port number...
    * Varbind to retrieve this value is specified by TRAP_ALARM_AFFECTED_PORT_NUMBER
    *
    *
    * @param trap The trap to fetch data from
    *
    * @return Port number
    */
	public int getAffectedPortNumber(Trap trap)
	{
		return getIntValue(trap,"TRAP_ALARM_AFFECTED_PORT_NUMBER");
	}

    /**
    * Get the affected MO class...
    * Varbind to retrieve this value is specified by TRAP_ALARM_AFFECTED_MO_CLASS
    *
    *
    * @param trap The trap to fetch data from
    *
    * @return Affected MO class value
    */
	public int getAffectedMoClass(Trap trap)
	{
		return getIntValue(trap,"TRAP_ALARM_AFFECTED_MO_CLASS");
	}

    /**
    * Get the MBean class of the alarm entry for the mapping key.
    *
    * @param mappingKey Key of the alarm entry
    *
    * @return MBean class, or null if no entry exists
    */
	public String getAffectedMoClass(String mappingKey)
	{
		AlarmEntry entry = (AlarmEntry)ALARM_MAP.get(mappingKey);

		if ( entry != null )
		{
			return entry.getMBeanClass();
		}

		return null;
	}

    /**
    * Get the connected port number...
    * Varbind to retrieve this value is specified by TRAP_ALARM_CON_POINT_ID
    *
    * @param trap The trap to fetch data from
    *
    * @return Port number
    */
    public int getConnectedPortNumber(Trap trap)
    {
    	return getIntValue(trap,"TRAP_ALARM_CON_POINT_ID");
    }
            
    public int getNativeAlarmPoint(Trap trap)
    {
    	return getIntValue(trap,"TRAP_ALARM_POINT");
    }

    /**
    * Generic method to get an integer value from a trap.
    * 
    * @param trap The trap to fetch data from
    * 
    * @param constant Constant naming the oid to read from
    * 
    * @return value of oid (var)
    */

    private int getIntValue(Trap trap, String constant)
    {
    	int retval = 0;

    	try
    	{
    		String valueOid = (String)CONSTANTS_MAP.get(constant);

    		if ( valueOid == null )
    		{
    			log.debug("No value for constant "+constant);
    		}
    		else
    		{
    			Integer integer = (Integer)trap.getVariableValue(valueOid);

    			if ( integer != null )
    			{
    				retval = integer.intValue();
    			}
    		}
    	}
    	catch( Exception ex )
    	{
    		log.error("getIntValue["+constant+"] threw "+ex.getClass().getName()+":"+ex.getMessage(),ex);
    	}

    	return retval;
    }

    /**
    * Fetch data constants
    *
    * @param key constant
    * @return String
    */
    public String getConstant(String key)
    {
        return (String)CONSTANTS_MAP.get(key);
    }

    /**
    * Method to retrieve the description from a trap
    *
    * @param trap Trap to retrieve description from.
    *
    * @return description
    */
    public String getDescription(Trap trap)
    {

    	try
    	{
    		String descriptionOid = (String)CONSTANTS_MAP.get("TRAP_ALARM_DESC");

    		if ( descriptionOid == null )
    		{
    			log.error("No value for constant TRAP_ALARM_DESC");
    			return "No description found";
    		}

    		// A missing varbind throws here and ends up in the catch, which logs every varbind of
    		// the trap and returns the placeholder text.
    		return trap.getVariableValue(descriptionOid).toString().trim();
    	}
    	catch( Exception ex)
    	{
    		log.error("getAlarmDescription threw " +ex.getClass().getName()+":"+ex.getMessage(),ex);
			String debug = "Trap:\n";

			debug+= "  Enterprise:"+trap.getEnterprise()+"\n";
			debug+= "  Gen Type  :"+trap.getGenericTrapType()+"\n";
			debug+= "  Spec Type :" +trap.getSpecificTrapType()+"\n";
            debug+= "  Variables :\n";

            for ( int i = 0; i < trap.getVariableOids().length; i++ )
            {
            	debug+= "    "+trap.getVariableOids()[i]+":"+trap.getVariableValues()[i];
            }

            log.error(debug);

    		return "No description found";
    	}
    }

    public LayerRate getLayerRate( String className )
    {
        Integer index = (Integer)OID_MAP.get(className);

        if ( index ==  null )
        {
            log.error("Unable to find "+className+" in OID_MAP");
            return null;
        }

        // Guards only the upper bound of the index; OID_MAP and LAYER_RATE must come from the same
        // setMapperConfig call.
        if ( index.intValue() >= LAYER_RATE.length )
        {
            log.error("Layer rate "+index + " not in LAYER_RATE");
            return null;
        }

        return LAYER_RATE[index.intValue()];
    }

    /**
    * Get the layer rate from the trap
    *
    * @param trap
    *
    * @return Layer rate value
    */
    public int getLayerRate(Trap trap)
    {
    	return getIntValue(trap,"TRAP_ALARM_LAYER_RATE");
    }


    /**
    * Get the layer rate using the moclass...
    *
    * @param moid
    *
    * @return Layer rate value
    */
    public LayerRate getLayerRate( MOID moid )
    {
        String className = moid.getClassname();
        Integer index = (Integer)OID_MAP.get(className);

        if ( index ==  null )
        {
            log.error("Unable to find "+className+" in OID_MAP");
            return null;
        }

        if ( index.intValue() >= LAYER_RATE.length )
        {
            log.error("Layer rate "+index + " not in LAYER_RATE");
            return null;
        }

        return LAYER_RATE[index.intValue()];
    }


    /**
    * Method to retrieve the severity from a trap. If the
    * trap is a clearing trap the severity is ALWAYS 'cleared'.
    * If no fitting severity is located, it will return
    * SEVERITY_INDETERMINATE !
    *
    * @param trap Trap to retrieve severity from.
    *
    * @return Severity
    */
    public Severity getSeverity(Trap trap)
    {
		// Specific trap type 2 is treated as a clear and returns cleared without reading the
		// severity varbind.
		if ( trap.getSpecificTrapType() == 2 )
    	{
    	    //Clear event...
    		return Severity.SEVERITY_CLEARED;
    	}

        try
        {
    	    String severityOid = (String)CONSTANTS_MAP.get("TRAP_ALARM_SEVERITY");

    		if  ( severityOid == null )
    		{
    			log.error("getSeverity:No value for constant TRAP_ALARM_SEVERITY");
    			return Severity.SEVERITY_INDETERMINATE;
    		}

    		Integer sevInt = (Integer)trap.getVariableValue(severityOid);

    		if ( sevInt == null )
    		{
				log.error("getSeverity:No value found for "+ severityOid);
                return Severity.SEVERITY_INDETERMINATE;
    		}

    		int severity = ((Integer)trap.getVariableValue(severityOid)).intValue();

    		// Only values 0 through 5 are passed to Severity.from_int; anything else becomes
    		// indeterminate.
    		if ( severity < 0 || severity > 5 )
    		{
                log.error("Trap.getSeverity is not legal value:"+severity);
    			return Severity.SEVERITY_INDETERMINATE;
    		}

            return Severity.from_int(severity);
	    }
    	catch(Exception ex )
    	{
    		log.error("getSeverity threw " +ex.getClass().getName()+":"+ex.getMessage(),ex);
            return Severity.SEVERITY_INDETERMINATE;
        }
    }


    /**
    * Method to retrieve timeStamp data from the trap
    *
    * @param trap Trap to retrieve time from
    */
    public long getTimeStamp(Trap trap)
    {
    	long neTime = 0;


    	try
    	{
    		String timeStampOid = (String)CONSTANTS_MAP.get("TRAP_TIME_STAMP");

    		if ( timeStampOid == null )
    		{
    			log.error("No value for constant TRAP_TIME_STAMP");
    			//Return current time
    			return Calendar.getInstance().getTime().getTime();
    		}

    		neTime =((Date)trap.getVariableValue(timeStampOid)).getTime();
		}
		catch( Exception ex )
		{
			log.error("getTimeStamp threw " +ex.getClass().getName()+":"+ex.getMessage()+" for trap (Gen:"+trap.getGenericTrapType()+", Spec:"+trap.getSpecificTrapType()+")",ex);
            //Return current time
            return Calendar.getInstance().getTime().getTime();
		}

		//Set precision to second
        long temp = neTime / 1000l;
		neTime = temp * 1000l;

    	return neTime;
    }


    /**
    * Method to retrieve a map of the native trap values.
    *
    * @param trap Trap to retrieve data from
    *
    * @return values
    */
	public HashMap getNativeValues(Trap trap)
	{
		//Returnvalue
		HashMap nativeMap = new HashMap();
        StringBuffer nvs = new StringBuffer();
        nvs.append("NATIVE TRAP-VALUES\n\n");
		//Read each configured trap varbind
		for ( int i = 0; i < TRAP_OIDS.length; i++ )
		{
		    nvs.append(TRAP_OIDS[i]);
		    nvs.append(":");

		    try
		    {
				Object value = trap.getVariableValue(TRAP_OIDS[i]);

				if ( value == null )
				{
				    nvs.append("null");
				}
				else
				{
				    nvs.append(value.toString());
				}
		    }
		    catch( Exception ex)
		    {
				nvs.append(ex.getClass().getName());
		    	log.error("NATIVE_MAP: " + TRAP_OIDS[i], ex);
		    }

            nvs.append("\n");
		}

		nativeMap.put("NativeValues",nvs.toString());

		return nativeMap;
	}

    @Override
    public void clear()
    {
        super.clear();

        if ( CONSTANTS_MAP != null )
            CONSTANTS_MAP.clear();

        if ( OID_MAP != null )
            OID_MAP.clear();

        if ( ALARM_MAP != null )
            ALARM_MAP.clear();

        if ( EVENT_MAP != null )
            EVENT_MAP.clear();

        if ( PSEVENT_MAP != null )
            PSEVENT_MAP.clear();

        if ( EVENTS_AS_ALARMS != null )
            EVENTS_AS_ALARMS.clear();

        if ( EVENTS_AS_PSEVENTS !=  null )
            EVENTS_AS_PSEVENTS.clear();

        // The arrays are set to null rather than emptied, so lookups that use them fail until
        // setMapperConfig is called again.
        TRAP_OIDS = null;
        BASE_OID = null;
        OID_TYPE = null;
        LAYER_RATE = null;
    }

	public void addConstant(Object key, Object value)
	{
		CONSTANTS_MAP.put(key,value);
	}

    public void addAlarm(String key, String id, String mb, String se)
    {
        AlarmEntry value = new AlarmEntry(id,mb);
        if ( se != null )
            value.setSeverity(se);

    	ALARM_MAP.put(key,value);
        // Reverse index from alarm id to mapping key; a repeated id keeps only the last key.
        MOCLASS_MAP.put(id,key);
    }

    public void addEvent(Object key, String id, String mb)
    {
        EventEntry value = new EventEntry(id,mb);
        EVENT_MAP.put(key,value);
    }

    public void addPSEvent(Object key, String id, String mb, String st)
    {
        PSEventEntry value = new PSEventEntry(id,mb,st);
        PSEVENT_MAP.put(key,value);
    }

    public void addEventAsAlarm(Object key)
    {
        EVENTS_AS_ALARMS.put(key,new Object());
    }

    public void addEventAsPSEvent(Object key)
    {
        EVENTS_AS_PSEVENTS.put(key,new Object());
    }

    public void setMapperConfig( String[] to, HashMap classMap, String[] bo, int[] ot, LayerRate[] lrs )
    {
        TRAP_OIDS = to;
        OID_MAP = classMap;
        BASE_OID = bo;
        OID_TYPE = ot;
        LAYER_RATE = lrs;
    }


	public class EventEntry {
		private String eventId;
		private String mbeanClass;

		protected EventEntry( String eid, String mb ) {
			eventId = eid;
			mbeanClass = mb;
		}

		public String getEventId() {
			return eventId;
		}

		public String getMBeanClass() {
			return mbeanClass;
		}
	}

	public class PSEventEntry 	{
		private String eventId;
	    private String mbeanClass;
	    private String switchType;

	    protected PSEventEntry(String eid, String mb, String st)       {
	        eventId = eid;
	        mbeanClass = mb;
	        switchType = st;
	    }

	    public String getEventId() {
	        return eventId;
	    }

	    public String getMBeanClass() {
	        return mbeanClass;
	    }

	    public String getSwitchType() {
	        return switchType;
	    }
	}

	/**
	 * The marker maps only record presence, so their values are irrelevant.
	 */
	public boolean isEventAsAlarm(Trap trap) {
	    return EVENTS_AS_ALARMS.get(getMappingKey(trap)) != null;
	}

	public boolean isEventAsPSEvent(Trap trap) {
	    return EVENTS_AS_PSEVENTS.get(getMappingKey(trap)) != null;
	}

	public boolean hasAlarmMapping(Trap trap) {
		return ALARM_MAP.get(getMappingKey(trap)) != null;
	}

	public boolean hasEventMapping(Trap trap) {
		return EVENT_MAP.get(getMappingKey(trap)) != null;
	}

	public boolean hasPSEventMapping(Trap trap) {
		return PSEVENT_MAP.get(getMappingKey(trap)) != null;
	}

	/**
	 * These accessors assume a mapping exists for the trap's key and throw NullPointerException
	 * otherwise; check with hasAlarmMapping, hasEventMapping or hasPSEventMapping first.
	 */
	public String getAlarmMBean(Trap trap) {
		return ((AlarmEntry)ALARM_MAP.get(getMappingKey(trap))).getMBeanClass();
	}

	public String getAlarmId(Trap trap) {
		return ((AlarmEntry)ALARM_MAP.get(getMappingKey(trap))).getAlarmId();
	}

	public String getMOClass(String alarmId) {
	    return (String)MOCLASS_MAP.get(alarmId);
	}
	public Severity getConfiguredSeverity(Trap trap) {
	    return ((AlarmEntry)ALARM_MAP.get(getMappingKey(trap))).getSeverity();
	}

    public MOID getDefaultAlarmPoint(RID rid) {
    	String defClass = (String)CONSTANTS_MAP.get("DEFAULT_ALARM_CLASS");
    	if ( defClass == null )
    	{
    		log.error("getDefaultAlarmPoint:No default class found. DEFAULT_ALARM_CLASS");
    		return null;
    	}

        Integer idx = (Integer)OID_MAP.get(defClass);

        if ( idx == null )
        {
            log.error("The class "+defClass+" was not found in OID_MAP");
            return null;
        }

        return new MOID(defClass,BASE_OID[idx.intValue()],rid);
    }

	public String getEventMBean(Trap trap) {
	    return ((EventEntry)EVENT_MAP.get(getMappingKey(trap))).getMBeanClass();
	}

	public String getPSEventId(Trap trap) {
	    return ((PSEventEntry)PSEVENT_MAP.get(getMappingKey(trap))).getEventId();
	}

	public String getPSEventMBean(Trap trap) {
	    return ((PSEventEntry)PSEVENT_MAP.get(getMappingKey(trap))).getMBeanClass();
	}

	public String getPSType(Trap trap) {
	    return ((PSEventEntry)PSEVENT_MAP.get(getMappingKey(trap))).getSwitchType();
	}

	public String getEventId(Trap trap) {
	    return ((EventEntry)EVENT_MAP.get(getMappingKey(trap))).getEventId();
	}

    public MOID getDefaultEventPoint(RID rid) {
    	String defClass = (String)CONSTANTS_MAP.get("DEFAULT_ALARM_CLASS");
    	if ( defClass == null )
    	{
    		log.error("createDefaultAlarm:No default class found. DEFAULT_ALARM_CLASS");
    		return null;
    	}

        Integer idx = (Integer)OID_MAP.get(defClass);

        if ( idx == null )
        {
            log.error("The class "+defClass+" was not found in OID_MAP");
            return null;
        }

        return new MOID(defClass,BASE_OID[idx.intValue()],rid);
    }

	public String getMapperDataEnterprise()
	{
		ensureInitialized();
		return (String)CONSTANTS_MAP.get("TRAP_ENTERPRISE");
	}

	public String getBaseOid(String className)
	{
		try
		{
			// An unknown class name fails the unboxing and is logged, and the method then returns
			// null; getOidType returns 0 in the same case.
			return BASE_OID[((Integer)OID_MAP.get(className)).intValue()];
		}
		catch ( Exception ex )
		{
			log.error("Classname not in map:"+className,ex);
		}

		return null;
	}

	public int getOidType(String className)
	{
		try
		{
			return OID_TYPE[((Integer)OID_MAP.get(className)).intValue()];
		}
		catch ( Exception ex)
		{
			log.error("Classname not in map:"+className,ex);
		}

		return 0;
	}

	/**
	 * @return the OID_MAP
	 */
	@Override
	public HashMap getOID_MAP() {
		return OID_MAP;
	}

	/**
	 * @return the ALARM_MAP
	 */
	@Override
	public HashMap getAlarmMap() {
		return ALARM_MAP;
	}

}
