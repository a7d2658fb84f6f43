/*
 * Turns an element alarm SNMP trap into an MLNE_AlarmNotification. Variable names are built from a
 * prefix, alarm or xfNotification, chosen by which id variable the trap has. Codes become texts
 * through inherited tables, the class text is normalised, and getMOID resolves the managed object;
 * without one no notification is made.
 */
package com.ericsson.mlcraft.common.trap;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import no.dravivio.common.val.ByteArray;
import no.dravivio.il.snmp.Trap;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.AlarmNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.SequenceNumberGenerator;
import no.dravivio.mgt.notification.Severity;

public class MLNE_AlarmTrapMapper extends MLNE_TrapMapper{
    /**
     * Matches class texts starting with RAU2 and containing HP later; such texts get their HP word
     * joined to the word before it.
     */
    private Pattern unitMocPatter = Pattern.compile("^RAU2.*HP");

	
	public MLNE_AlarmTrapMapper(String id) {
		super(id);
	}

	public static final String[] TRAP_OIDS = {	"alarmId",
		  								"alarmManagedObjectClass",
		  								"alarmManagedObjectInstance",
		  								"alarmEventTime",
		  								"alarmEventType",
		  								"alarmProbableCause",
		  								"alarmPerceivedSeverity",
		  								"alarmSpecificProblem" };

	public String[] getTrapOIDs() {
		return TRAP_OIDS;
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
		String prefix = "alarm";
		// Tries the alarm-prefixed id first and falls back to xfNotificationAlarmId, so a trap
		// with only xfNotification variables reads xfNotificationAlarmId and passes that prefix
		// on.
		Object o = trap.getVariableValue(prefix+"Id");
		if (o == null) {
			prefix = "xfNotification";
			o = trap.getVariableValue(prefix+"AlarmId");
		}
		long alarmId = ((Integer) o).intValue();
		return mapTrap(trap, prefix, alarmId, rid, true);
	}

	/**
	 * waitForPollerOnFailure only picks the wording of the failure warning; the public mapTrap
	 * passes true. Returns null when the managed object cannot be resolved.
	 */
	protected Notification mapTrap(Trap trap, String oidPrefix, long alarmId, RID rid, boolean waitForPollerOnFailure) {
		// Decode NE time
		ByteArray utcTime = (ByteArray)trap.getVariableValue(oidPrefix+"EventTime");
		long neTime = getNeTime(utcTime.byteValue());
		Map<?, ?> neTimeExt = getNeTimeExt(utcTime.byteValue());

		// Integer.decode also accepts 0x hex and leading-zero octal forms.
		Integer eventType = Integer.decode(trap.getVariableValue(oidPrefix+"EventType").toString());

		// Get alarm type, if text found in table
		String eventTypeText = "";
		if(alarmTypeTexts.containsKey(eventType))
		{
			eventTypeText = alarmTypeTexts.get(eventType);
		}

		Object o = trap.getVariableValue(oidPrefix+"PerceivedSeverity");
		Severity sev = Severity.from_int(Integer.parseInt(o.toString()));

		Integer cause = Integer.decode(trap.getVariableValue(oidPrefix+"ProbableCause").toString());
		String causeText = "";

		if(probableCauseTexts.containsKey(cause))
		{
			causeText = probableCauseTexts.get(cause);
		}
		else
		{
			log.warn( "No ProbableCause text found for cause " + cause);
			// An unknown cause still maps, with text such as unknown(99) for cause 99.
			causeText = "unknown(" + cause + ")";
		}

		o = trap.getVariableValue(oidPrefix+"ManagedObjectClass");
		String mocText = o.toString();
		o = trap.getVariableValue(oidPrefix+"ManagedObjectInstance");
		String moiText = o.toString();
		
		String oidText = mocText + " " + moiText;
		oidText = oidText.replace('/', '-');

		if(mocText.equals("LAN-CES-Server")){
			mocText = "CES-Server";
		}
		Matcher mocMatcher = unitMocPatter.matcher(mocText);
		if(mocMatcher.find()){
			String[] tempMoc = mocText.split(" ");
			mocText = "";
			// Rebuilds the text word by word: "RAU2 N HP" becomes "RAU2 NHP" after trim, since
			// only a word exactly equal to HP is appended without a space.
			for(String temp : tempMoc){
				if(temp.equals("HP")){
					mocText += temp;
				}
				else{
					mocText += " " + temp;
				}
			}
			mocText = mocText.trim();
		}
		MOID moid = getMOID(mocText, moiText, rid, cause);

		// SubSlot objects get an instance made of the rewritten class text directly followed by
		// the instance text, with no separator.
		if(moid != null && (moid.getClassname().equals("com.ericsson.mlne.im.common.physical.SubSlot"))){
			moid = new MOID(moid.getClassname(), mocText+""+moiText, moid.getResourceId());
		}

		AlarmNotification notification = null;
		if (moid != null) {
			long seq = SequenceNumberGenerator.getInstance().getSequnceNumber();
			notification = new MLNE_AlarmNotification(moid, seq, sev, causeText, false);
			notification.setProbCauseQual(trap.getVariableValue(oidPrefix+"SpecificProblem").toString());
			notification.setAlarmId(String.valueOf(alarmId));
			notification.setProbableCause(causeText);
			notification.setAlarmType(eventTypeText);
			notification.setNeTimeStamp(neTime);

			Integer val = null;
			// The element's own sequence number variable is looked up under a different constant
			// for each prefix; if the trap lacks it, none is set.
			if(oidPrefix.equals("xfNotification")){
				val = (Integer) trap.getVariableValue(dataHolder.getConstant("NE_SEQ_NUMBER_FROM_TRAP"));
			}
			else{
				val = (Integer) trap.getVariableValue(dataHolder.getConstant("NE_SEQ_NUMBER_FROM_RETRIEVE"));
			}

			if (val != null) {
				notification.setNeSequenceNumber(val.longValue());
			}
			MOID neMoid = IMUtil.getInstance().getNe(moid);

			notification.setMeMoid(neMoid);
			notification.setClearable(true);
			// The extension map is decoded from the same event-time bytes as neTime;
			// MLNE_AlarmNotification.getMap reads native values to refine that time.
			notification.setNativeValues(neTimeExt);
			MOID aggrMoid = getAggregation(moid);
			if (aggrMoid != null) {
				notification.setDefinedAggregation(aggrMoid);
			}
		}else{
			if (waitForPollerOnFailure)
			{
				log.warn( "Failed to map alarm trap for alarm id " + alarmId + ", moc: " + mocText + ",moi " + moiText + ",ProbableCause:" + causeText + ",rid:" + rid +"." );
			}
			else
			{
				log.warn( "Retry to map alarm trap failed for alarm id " + alarmId + ", moc: " + mocText + ",moi " + moiText + ",ProbableCause:" + causeText + ",rid:" + rid );
			}
		}
		return notification;
	}
}
