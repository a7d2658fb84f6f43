/*
 * Turns an incoming SNMP trap into a notification, either by building a connection-state change
 * itself or by handing the trap to a per-enterprise mapper. After the mapper runs, it fills in any
 * alarm or event fields the mapper left empty, using the shared notification dictionary.
 * addTrapMapper creates the mappers by reflection and keys them by enterprise; one may also be
 * stored under "default" for traps that carry no enterprise. Constants such as ROOT_CLASS,
 * ROOT_OID and ADDITIONAL_OIDS come from addConstant, and clear empties both maps. mapTrap and
 * getRootMoid call ensureInitialized before reading them.
 */
package no.dravivio.il.snmp;

import java.lang.reflect.Constructor;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import no.dravivio.common.Logger;
import no.dravivio.common.config.ConfigContainerImpl;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.AlarmNotification;
import no.dravivio.mgt.notification.EventNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationDictionary;
import no.dravivio.mgt.notification.NotificationType;
import no.dravivio.mgt.notification.SequenceNumberGenerator;
import no.dravivio.mgt.notification.StateChangeNotification;

public class SnmpTrapMapper extends ConfigContainerImpl implements TrapMapper
{
	protected static Logger log = Logger.getLogger("mgt.snmp.SnmpTrapMapper");

	/**
	 * HashMap<String,TrapMapper>
	 * key: enterprise, value:TrapMapper
	 */
	private Map MAPPERS = new HashMap();

	/**
	 * HashMap<String,String>
	 * key: constant, value: constantValue
	 */
	private Map CONSTANTS_MAP = new HashMap();

	//Helper object
	protected SequenceNumberGenerator seqNrGenerator = SequenceNumberGenerator.getInstance();

    //Base trap types
    @Override
    public Notification mapTrap(Trap trap,RID rid)
    {
        ensureInitialized();

    	if ( trap == null || rid == null )
    	{
    		log.error("Illegal argument.");
    		return null;
    	}

        // Only generic type 6 with specific type -9998 or -9999 skips the mappers; any other
        // specific type under 6, and every other generic type, falls through to the enterprise
        // lookup.
        switch( trap.getGenericTrapType() )
        {
            case 6://enterpriseSpecificTrap. This may be a StateChange notification

            switch( trap.getSpecificTrapType() )
            {
                case -9998:
                case -9999:
                {
                    //Generate synchronization
                    return mapStateChange(trap,rid);
                }
            }
        }

    	TrapMapper mapper = null;

    	// Only a trap with no enterprise uses "default"; a trap whose enterprise has no mapper
    	// does not fall back to the default, it is logged and yields null.
    	if ( trap.getEnterprise() == null )
    	{
    		mapper = (TrapMapper) MAPPERS.get("default");

    		if ( mapper == null )
    			log.error("No default mapper defined");
    	}
    	else
    	{
    		mapper = (TrapMapper) MAPPERS.get(trap.getEnterprise());
    	}

    	if ( mapper != null )
    	{
    		return processTrap(mapper,trap,rid);
    	}
    	else
    	{
    		log.warn("No mapper found for enterprise "+trap.getEnterprise());
    		log.warn(trap.debugToString());
    	}

        return null;
    }

    /**
     * Lets the given mapper build the notification, then completes alarms and events whose
     * required fields are missing; any other notification type, and null, is returned exactly as
     * the mapper made it.
     */
    public Notification processTrap(TrapMapper mapper, Trap trap, RID rid)
    {
    	Notification n = mapper.mapTrap(trap,rid);


        if ( n != null )
        {
            switch( n.getTypeId() )
            {
                case NotificationType.NT_ALARM://Alarm notification
                {
    		        AlarmNotification alarm = (AlarmNotification) n;

                    // An alarm is complete only with an id, a type and a non-empty probable cause.
                    // Otherwise its cause, type and clearable flag are all overwritten, from the
                    // dictionary when it has a description for the id, else with fixed fallbacks.
                    if ( alarm.getAlarmId() != null && alarm.getAlarmType() != null && alarm.getProbableCause() != null && alarm.getProbableCause().length() > 0 )
                    {
                        //Fully assigned alarm! : Done
                        return alarm;
                    }

                    //Check if it is defined in trapDef.properties...
                    if ( NotificationDictionary.getInstance().getDescription(alarm.getAlarmId()) == null )
                    {
                        log.error("Alarm " + alarm.getAlarmId() + " not found in TrapDef!");
                        alarm.setProbableCause("unknown");
                        alarm.setAlarmType("process");
                        alarm.setClearable(false);
		            }
                    else
                    {
                        alarm.setProbableCause(NotificationDictionary.getInstance().getDescription(alarm.getAlarmId()));
                        alarm.setAlarmType(NotificationDictionary.getInstance().getType(alarm.getAlarmId()));
                        alarm.setClearable(NotificationDictionary.getInstance().getIsClearable(alarm.getAlarmId()));
                    }

    		        return alarm;

	            }

                case NotificationType.NT_EVENT://Event notification
                {
        	        EventNotification event = (EventNotification) n;

                    // An event with a missing or empty id or type gets only its type set: from the
                    // dictionary when it has an entry for the id, else "equip". Ids beginning
                    // "89.89." get the fallback without an error log.
                    if ( event.getEventId() != null && event.getEventId().length() > 0 && event.getEventType() != null && event.getEventType().length() > 0)
                    {
                        //Fully assigned event! : Done
                        return event;
                    }

                    //Check if it is defined in trapDef.properties...
                    if ( !NotificationDictionary.getInstance().hasConfigEntry(event.getEventId()) )
                    {
                        //If it starts with 89.89 do not log.
                        if ( event.getEventId() == null || !event.getEventId().startsWith("89.89.") )
                            log.error("Event " + event.getEventId() + " not found in TrapDef!");
                        event.setEventType("equip");
                    }
                    else
                    {
                        event.setEventType(NotificationDictionary.getInstance().getType(event.getEventId()));
                    }

                    return event;
                }

            }
        }

    	return n;
    }

    protected StateChangeNotification mapStateChange(Trap trap,RID rid)
    {
		//Build a state change notification for the EMS connection state
		AttributeList attrList = new AttributeList();
		// InSynch is false in both cases; only Connected differs: -9999 gives false, -9998 gives
		// true.
		Attribute isInSynch = new Attribute("InSynch",Boolean.valueOf(false));
		Attribute isConnected;

		// Any other specific type logs an error and returns null, so callers must handle a null
		// notification.
		if ( trap.getSpecificTrapType() == -9999 )
		{
			//EMS Server has lost connection.
			isConnected = new Attribute("Connected",Boolean.valueOf(false));
		}
		else if ( trap.getSpecificTrapType() == -9998 )
		{
			//EMS Server connection is restored.
			isConnected = new Attribute("Connected",Boolean.valueOf(true));
		}
		else
		{
			log.error("BaseTrapMapper.mapStateChange: Unknown specificTrapType.("+trap.getSpecificTrapType()+")");
			return null;
		}

		attrList.add(isInSynch);
		attrList.add(isConnected);
		// Each state change takes a fresh number from the shared sequence generator.
		long seq = seqNrGenerator.getSequnceNumber();
		// getRootMoid runs twice, creating separate MOIDs for the source and the managed element;
		// both are null when ROOT_CLASS or ROOT_OID is unset.
		MOID theSource = getRootMoid(rid);

		StateChangeNotification retVal = new StateChangeNotification(theSource,seq,attrList);
		retVal.setMeMoid(getRootMoid(rid));
		// The EMS time is the local clock in milliseconds, while the NE time comes from the trap,
		// so the trap must carry a timestamp.
		retVal.setEmsTimeStamp(Calendar.getInstance().getTime().getTime());
		retVal.setNeTimeStamp(trap.getTimeStamp().getTime());
		return retVal;
    }

	/**
	 * Get root MOID
	 *
	 * @param neRid
	 * @return MOID instance
	 */
	public MOID getRootMoid( RID neRid )
	{
		ensureInitialized();
		// The MOID is built from ROOT_CLASS, ROOT_OID and the given RID; if either constant is
		// missing, an error is logged and null is returned.
		String defClass = (String)CONSTANTS_MAP.get("ROOT_CLASS");
		if ( defClass == null )
		{
			log.error("createDefaultAlarm:No default class found. ROOT_CLASS");
			return null;
		}
		String defOid = (String)CONSTANTS_MAP.get("ROOT_OID");
		if ( defOid == null )
		{
			log.error("createDefaultAlarm:No default class found. ROOT_OID");
			return null;
		}
		return new MOID(defClass,defOid,neRid);
	}


    public String[] getAdditionalTrapOids()
    {
		// Splits ADDITIONAL_OIDS on commas. StringTokenizer skips empty pieces, so "1.3.6,,1.3.7"
		// gives the two entries {"1.3.6","1.3.7"}, matching countTokens. Spaces around entries are
		// kept, and an unset constant gives an empty array rather than null.
		String oids = (String)CONSTANTS_MAP.get("ADDITIONAL_OIDS");

		if ( oids != null )
		{
			StringTokenizer token = new StringTokenizer(oids,",");
			String[] retval = new String[token.countTokens()];

			int cnt = 0;
			while ( token.hasMoreTokens() )
			{
				retval[cnt] = token.nextToken();
				cnt++;
			}

			return retval;
		}

        return new String[0];
	}

	@Override
	public void clear()
	{
		// The maps are emptied rather than dropped, so later add calls refill the same objects.
		super.clear();

		if ( CONSTANTS_MAP != null )
			CONSTANTS_MAP.clear();

		if ( MAPPERS !=  null )
			MAPPERS.clear();
	}

	/**
	 * Add the specified constant.
	 *
	 * @param key constant
	 * @param value value of the constant
	 */
	public void addConstant(String key, String value)
	{
		if ( CONSTANTS_MAP == null )
			CONSTANTS_MAP = new HashMap();

		CONSTANTS_MAP.put(key,value);
	}

	/**
	 * Get the constant specified
	 *
	 * @param key constant
	 *
	 * @return value of the specified constant
	 */
	public String getConstant(String key)
	{
		if ( CONSTANTS_MAP != null )
		{
			return (String)CONSTANTS_MAP.get(key);
		}

		return null;
	}

	/**
	 * Add the specified trap mapper data
	 *
	 * @param enterprise Enterprise identifier
	 * @param className Classname of mapper (for this enterprise).
	 * @param cfg Trap map config file
	 * @param data Trap mapper data configuration
	 * @param isDefault Is this the default trap mapper ?
	 */
	public void addTrapMapper(String enterprise, String className, String cfg, SnmpTrapMapperData data, boolean isDefault)
	{
		// The class must implement TrapMapper and have a public constructor taking one String,
		// which receives cfg. Any reflection failure, including a missing class, a missing
		// constructor, a constructor exception or a wrong type, is caught and printed before
		// anything is stored.
		if ( MAPPERS == null )
			MAPPERS = new HashMap();

		//Create trap mapper
		try
		{
			Class mapperClass = Class.forName(className);
			Class[] paramTypes = new Class[1];
			paramTypes[0] = String.class;

			Constructor constructor = mapperClass.getConstructor(paramTypes);

			Object[] args = new Object[1];
			args[0] = cfg;

			TrapMapper theMapper = (TrapMapper)constructor.newInstance(args);

			if ( theMapper != null )
			{
				// Registering the same enterprise again replaces the earlier mapper.
				MAPPERS.put(enterprise,theMapper);

				if ( isDefault )
				{
					// The first default wins; a later isDefault mapper is still stored under its
					// enterprise, but not as the default.
					if ( MAPPERS.get("default") == null )
						MAPPERS.put("default",theMapper);
					else
						log.warn("Default mapper allready defined!");
				}
			}
			else
			{
				log.error("Unable to create TrapMapper : "+className+","+cfg+","+enterprise);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
