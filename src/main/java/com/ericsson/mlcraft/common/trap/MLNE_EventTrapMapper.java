/*
 * Turns an xfNotification event trap into an MLNE_EventNotification, using the fixed variable
 * names in TRAP_OIDS. Event type and probable cause codes become texts through the inherited
 * tables, severity and element timestamp are decoded, and getMOID resolves the managed object;
 * when it returns null, a warning is logged and null is returned. Unlike the alarm mapper, the
 * class text is used unchanged.
 */
package com.ericsson.mlcraft.common.trap;

import java.util.Map;

import no.dravivio.common.val.ByteArray;
import no.dravivio.il.snmp.Trap;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.Severity;

public class MLNE_EventTrapMapper extends MLNE_TrapMapper  {
	
	/**
	 * Variable names a trap must carry; MLNE_TrapHistory uses the same array as its column order.
	 */
	public static final String[] TRAP_OIDS = { "xfNotificationId",
		"xfNotificationTrapType",
		"xfNotificationManagedObjectClass",
		"xfNotificationManagedObjectInstance",
		"xfNotificationEventTime",
		"xfNotificationEventType",
		"xfNotificationAlarmId",
		"xfNotificationProbableCause",
		"xfNotificationPerceivedSeverity",
		"xfNotificationSpecificProblem" };

	public String[] getTrapOIDs()
	{
		return TRAP_OIDS;
	}
	

	public MLNE_EventTrapMapper(String id) {
		super(id);
	}
	/**
	 * Maps a trap to a notification. Null is returned if the mapping fails
	 * 
	 * @param trap the trap to map
	 * @param rid the id of the resource the trap was received from
	 * 
	 * @return notification or null if mapping fails
	 */
	public Notification mapTrap(Trap trap, RID rid) {
		Object o = trap.getVariableValue("xfNotificationId");
		// The event id must be a decimal long; parseLong throws on anything else.
		long eventId = Long.parseLong(o.toString());
		
		ByteArray utcTime = (ByteArray)trap.getVariableValue("xfNotificationEventTime");
		long neTime = getNeTime(utcTime.byteValue());
		Map<?, ?> neTimeExt = getNeTimeExt(utcTime.byteValue());
		
		Integer eventType = Integer.decode(trap.getVariableValue("xfNotificationEventType").toString());
		// Get alarm type, if text found in table
		String eventTypeText = "";
		if(alarmTypeTexts.containsKey(eventType))
		{
			eventTypeText = alarmTypeTexts.get(eventType);
		}

		o = trap.getVariableValue("xfNotificationPerceivedSeverity");
		Severity sev = Severity.from_int(Integer.parseInt(o.toString()));
		// Codes go through Integer.decode, so hex such as 0x1A reads as 26; a cause missing from
		// the table becomes unknown(26).
		Integer cause = Integer.decode(trap.getVariableValue("xfNotificationProbableCause").toString());
		String causeText = "";

		if(probableCauseTexts.containsKey(cause))
		{
			causeText = probableCauseTexts.get(cause);
		}
		else
		{
			log.warn( "No ProbableCause text found for cause " + cause);
			causeText = "unknown(" + cause + ")";
		}

		o = trap.getVariableValue("xfNotificationManagedObjectClass");
		String mocText = o.toString();
		o = trap.getVariableValue("xfNotificationManagedObjectInstance");
		String moiText = o.toString();
		
		String oidText = mocText + " " + moiText;
		oidText = oidText.replace('/', '-');
		
		MOID moid = getMOID(mocText, moiText, rid, cause);

		MLNE_EventNotification n= null;
		if (moid != null) {
			// A sequence number is taken from the inherited generator only once the object is
			// known, so failed mappings never call it.
			long seq = seqNrGenerator.getSequnceNumber();
			n = new MLNE_EventNotification(moid, seq);
			n.setProbCause(causeText);
			n.setSeverity(sev);
			n.setEventId(String.valueOf(eventId));
			n.setEventType(eventTypeText);
			n.setSpecificProblem(trap.getVariableValue("xfNotificationSpecificProblem").toString());
			n.setNeTimeStamp(neTime);
			n.setMeMoid(IMUtil.getInstance().getNe(moid));
			n.setNativeValues(neTimeExt);
			// The element sequence number comes from the variable named by the NE_SEQ_NUMBER
			// constant; if absent, none is set.
			Integer val = (Integer) trap.getVariableValue(dataHolder.getConstant("NE_SEQ_NUMBER"));

			if (val != null) {
				n.setNeSequenceNumber(val.longValue());
			}
			MOID aggrMoid = getAggregation(moid);
			if (aggrMoid != null) {
				n.setDefinedAggregation(aggrMoid);
			}
		}else{
			log.warn( "Failed to map event trap for event id " + eventId + ", moc: " + mocText + ",moi " + moiText + ",ProbableCause:" + causeText + ",rid:" + rid +"." );
		}
		return n;
	}
}
