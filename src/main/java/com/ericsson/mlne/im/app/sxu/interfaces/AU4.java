/*
 * Models an AU4 interface as a managed bean. The constructor fills static tables that tie nine
 * alarm names to bit positions in AlarmStatusBits. Each per-alarm getter passes its name, with the
 * PM-view attribute name, to the inherited getAlarmVal. Cross-connection is derived from two
 * availability attributes, and getSeverityFromLog folds the logged alarms for every mapped name
 * into one MLCRAFT_SEVERITY value.
 */
package com.ericsson.mlne.im.app.sxu.interfaces;

import com.ericsson.mlcraft.alarmhandling.AlarmHandlingHelper;

import java.util.HashMap;
import java.util.Set;

import no.dravivio.bs.BSLookup;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.poll.AlarmHandlingStrategy;

public class AU4 extends SxuInterface
{

	private static final long serialVersionUID = 8424929014206040375L;

	public AU4(MBeanInfo info)
	{
	super(info);

	// Bit positions 0 to 8. The map is static and shared by all AU4 objects, and each constructor
	// re-puts identical entries.
	alarmToBitPosMapper.put("AIS", new Integer(0));
	alarmToBitPosMapper.put("RDI", new Integer(1));
	alarmToBitPosMapper.put("EXC", new Integer(2));
	alarmToBitPosMapper.put("DEG", new Integer(3));
	alarmToBitPosMapper.put("TIM", new Integer(4));
	alarmToBitPosMapper.put("Unequipped", new Integer(5));
	alarmToBitPosMapper.put("LOP", new Integer(6));
	alarmToBitPosMapper.put("UASNE", new Integer(7));
	alarmToBitPosMapper.put("UASFE", new Integer(8));
	
	alarmToAttributeMapper.put("AIS", new String("AlarmStatusBits"));
	alarmToAttributeMapper.put("RDI", new String("AlarmStatusBits"));
	alarmToAttributeMapper.put("EXC", new String("AlarmStatusBits"));
	alarmToAttributeMapper.put("DEG", new String("AlarmStatusBits"));
	alarmToAttributeMapper.put("TIM", new String("AlarmStatusBits"));
	alarmToAttributeMapper.put("Unequipped", new String("AlarmStatusBits"));
	alarmToAttributeMapper.put("LOP", new String("AlarmStatusBits"));
	alarmToAttributeMapper.put("UASNE", new String("AlarmStatusBits"));
	alarmToAttributeMapper.put("UASFE", new String("AlarmStatusBits"));
	}
	
	public boolean getIsCrossConnected()
	{

	// sourceStatus reads XcAvailabilitySink and sinkStatus reads XcAvailabilitySource; the test
	// below treats both alike.
	int sourceStatus = ((Integer)getAttribute("XcAvailabilitySink")).intValue();
	int sinkStatus = ((Integer)getAttribute("XcAvailabilitySource")).intValue();
			
	// Returns false only when both availabilities are 0. For example, sink 0 and source 3 gives
	// true, as does any non-zero value on either side.
	if(sourceStatus == 0)
	{
		if (sinkStatus == 0)
		return false;
		else return true;
	}
	else
	{
		if (sinkStatus == 0)
		return true;
		else return true;		
	}				
	}  

	private final String pmview_attr = "EnablePerfMonValAU4";

	@Override
	protected String getPmview_attr()
	{
	 return pmview_attr;
	}

	/**
	 * Static initialisers run before any constructor, so these maps exist when the constructor
	 * puts into them, even though they are declared below it.
	 */
	private static HashMap<String, Integer> alarmToBitPosMapper = new HashMap<String, Integer>();
	private static HashMap<String, String> alarmToAttributeMapper = new HashMap<String, String>();

	@Override
	protected HashMap<String, Integer> getAlarmToBitPosMapper()
	{
	return alarmToBitPosMapper;
	}

	@Override
	protected HashMap<String, String> getAlarmToAttributeMapper()
	{
	return alarmToAttributeMapper;
	}

	//alias AIS getAlarmAIS get
	   
	public AxxEnum getAIS()
	{
	// Each alarm getter passes its map key and pmview_attr to the inherited getAlarmVal, so the
	// key must match an entry in both maps above.
	return getAlarmVal("AIS", pmview_attr );
	}
	   
	//alias RDI getAlarmRDI get    
	   
	public AxxEnum getRDI()
	{
	return getAlarmVal("RDI", pmview_attr);
	}
	   
	//alias EXC getAlarmEXC get     
	   
	public AxxEnum getEXC()
	{
	 return getAlarmVal("EXC", pmview_attr );
	}
	   
	//alias DEG getAlarmDEG get   
	   
	public AxxEnum getDEG()
	{
	 return getAlarmVal("DEG", pmview_attr );
	}

	//alias TIM getAlarmTIM get    
	   
	public AxxEnum getTIM()
	{
	 return getAlarmVal("TIM", pmview_attr);
	}

	//alias Unequipped getAlarmUnequipped get    
	   
	public AxxEnum getUnequipped()
	{
	 return getAlarmVal("Unequipped", pmview_attr );
	}

	//alias LOP getAlarmLOP get   
	   
	public AxxEnum getLOP()
	{
	return getAlarmVal("LOP", pmview_attr );
	}

	//alias UASNE getAlarmUASNE get    
	   
	public AxxEnum getUASNE()
	{
	return getAlarmVal("UASNE", pmview_attr );
	}
	   
	//alias UASFE getAlarmUASFE get    
	   
	public AxxEnum getUASFE()
	{
	return getAlarmVal("UASFE",pmview_attr );
	}

	//alias EnablePerfMonValAU4 get    
	   
	public Boolean getEnablePerfMonValAU4()
	{
	// The enable flag is read and written under the name Au4PMView, not under pmview_attr.
	return getPMViewEnableVal("Au4PMView");
	}
	   
	//alias EnablePerfMonValAU4 set
	   
	public void setEnablePerfMonValAU4(Boolean val)
	{
	setPMViewEnableVal("Au4PMView",val);
	}

	//alias Au4PMView get
	   
	public AxxEnum getAu4PMView()
	{
	AxxEnum notif = new AxxEnum(6,"NOTIFICATION_STATUS");
	Boolean res = getPMViewEnableVal("Au4PMView");
	// Sets value 1 when the flag is true and 2 when it is false; res must not be null, since it is
	// unboxed here.
	notif.setValue(res.booleanValue() ? 1 : 2);
	return notif;
	}

	public AxxEnum getSeverity()
	{
		return this.getAlarmStatusSummary();
	}
	
	@Override
	public AxxEnum getSeverityFromLog(MOID realMoid)
	{
		// This value is only ever lowered, so 5 comes back when no mapped alarm has a probable
		// cause or a logged alarm.
		int lowestSeverity = 5;
		try
		{
			Set<String> keySet = this.getAlarmToBitPosMapper().keySet();
			AlarmHandlingStrategy mAlarmStrategy = (AlarmHandlingStrategy) ServiceLocator.getInstance().lookup("AlarmHandlingStrategy",true);
			
			for(String key:keySet)
			{
				String alarmName = key;
				String probcause = (String) mAlarmStrategy.mapAlarmAttribute(realMoid.getClassname(),alarmName,"probcauseq");
				if (probcause == null) continue;
				
				Severity severity = BSLookup.getFaultManager().getMostSevereAlarm(AlarmHandlingHelper.createAlarmFilterByProbcauseq(realMoid, new String[]{probcause}));
				if (severity == null) continue;
				
				int newSeverity = severity.value();
				
				// Keeps the smallest severity value seen: with values 3 and 1 found, the result is
				// 1, whatever order the HashMap keys come in.
				if(newSeverity<lowestSeverity){
					lowestSeverity=newSeverity;
				}
			}
		}
		catch(Exception e)
		{
			// A failure is logged, and the smallest value reached before it is still returned.
			log.error(e);
		}
		return new AxxEnum(lowestSeverity,"MLCRAFT_SEVERITY");
	}
}
