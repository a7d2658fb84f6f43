/*
 * Reports the VP AIS and VP RDI alarm severities of an ATM VP termination point. One way decodes a
 * bit field read as AtmVpTpStatusBits, using a map from attribute name to bit position. The other
 * maps each alarm to a probable cause through the AlarmHandlingStrategy and asks the fault manager
 * for the most severe active alarm on a given MOID.
 */
package com.ericsson.mlne.im.app.aau.interfaces;

import com.ericsson.mlcraft.alarmhandling.AlarmHandlingHelper;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.AC;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;

import no.dravivio.bs.BSLookup;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.poll.AlarmHandlingStrategy;

public class AtmVpTpStatus extends MrBean implements AC{

	private static final long serialVersionUID = 8842396883849104898L;
	
	public static final String ATTR_VP_AIS = "VpAis";
	public static final String ATTR_VP_RDI = "VpRdi";
	
	/**
	 * The map is static and shared by all instances; each constructor puts the same two entries,
	 * so repeated puts leave it unchanged.
	 */
	private static HashMap<String,Integer> attributeToPosMapper= new HashMap<String,Integer>();
	
	public AtmVpTpStatus(MBeanInfo info) {
		super(info);
		attributeToPosMapper.put(ATTR_VP_AIS,new Integer(0));
		attributeToPosMapper.put(ATTR_VP_RDI,new Integer(1));
	}
	
	public AxxEnum getStatusAlarm()
	{
		// Stays at XF_SEVERITY 0 when the bits yield no list.
		AxxEnum result = new AxxEnum(0, "XF_SEVERITY");
		
		AttributeList list = getVpTpStatusAlarms(new String[] {ATTR_VP_AIS,ATTR_VP_RDI});
		
		if (list != null)
		{
			for (int i=0;i<list.size(); i++)
			{
				AxxEnum tempValue = (AxxEnum)list.get(i).getValue();
				// Keeps the entry with the larger value, returning that entry's own enum instead
				// of a copy.
				if (result.value() < tempValue.value())
					result = tempValue;				
			}
		}
		
		return result;
	}
	
	public AxxEnum getStatusAlarmFromLog(MOID realMoid)
	{
		// Starts at 5 and keeps the smallest severity value found, so 5 comes back when no alarm
		// matches.
		AxxEnum result = new AxxEnum(5, "MLCRAFT_SEVERITY");
		
		int resultValue = 5;
		
		String [] alarms = new String[]{	ATTR_VP_AIS,
				ATTR_VP_RDI
											};
		
		AlarmHandlingStrategy strategy = (AlarmHandlingStrategy)ServiceLocator.getInstance().lookup("AlarmHandlingStrategy", true);
		
		for (int i=0;i<alarms.length;i++)
		{
			String probcause = null;
						
			try
			{
				// The mapping is keyed by this bean's MOID, while the fault query below filters on
				// realMoid.
				probcause = (String)strategy.mapAlarmAttribute(moid.toString(), alarms[i], "probcauseq");
			}
			catch (Exception e)
			{
				// A mapping failure is logged and that alarm is skipped, leaving the others in
				// effect.
				log.error(e);
			}
			
			if (probcause != null)
			{
				Severity sev = BSLookup.getFaultManager().getMostSevereAlarm(AlarmHandlingHelper.createAlarmFilterByProbcauseq(realMoid, new String[]{probcause}));
				if(sev!=null){					
					int val = sev.value();
					if (resultValue>val)
					{
						resultValue = val;
					}
				}
			}
		}
				
		result.setValue(resultValue);
		
		return result;
	}
	
	public AxxEnum getVpAisAlarm(){
		return getVpTpStatusAlarm(ATTR_VP_AIS);
	}

	public AxxEnum getVpRdiAlarm(){
		return getVpTpStatusAlarm(ATTR_VP_RDI);
	}

	private AxxEnum getVpTpStatusAlarm(String alarmName){
		AxxEnum result = null;

		// Decodes only the requested bit; a null list gives a null result.
		AttributeList list = getVpTpStatusAlarms(new String[] {alarmName});
		
		if (list != null)
		{
			result = ((AxxEnum)list.getValue(alarmName));
		}
		
		return result;
	}

	private AttributeList getVpTpStatusAlarms(String[] alarmNames){
		// Read under getId(), then decoded by BitsWrap using the name-to-position map.
		ByteArray bits = (ByteArray)resourceGetAttribute(getId(), "AtmVpTpStatusBits");
		AttributeList result = BitsWrap.getSeveritiesfromBits(alarmNames, bits, attributeToPosMapper);

		return result;
	}

	
}
