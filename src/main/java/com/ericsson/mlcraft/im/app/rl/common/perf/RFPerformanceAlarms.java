/*
 * Reports RF performance alarm severities for a radio interface by decoding a status-bit array
 * read from the resource, looking up each bit position by alarm attribute name. getAttribute goes
 * through getAttributes, and each first calls isPerformanceAlarmsAvailable, which checks
 * PerformanceType on the matching interface or on its protected switch partner. When that check
 * fails, or the interface's ViewPerformance flag is false, every requested attribute gets the
 * fixed AxxEnum value 6 instead. The name-to-position map is static and shared by all instances.
 */
package com.ericsson.mlcraft.im.app.rl.common.perf;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class RFPerformanceAlarms extends MrBean implements IMC, MLCraftConstants {
	private static final long serialVersionUID = 1245489305014735027L;
	protected static Logger log =  Logger.getLogger();
	private static final String PERF_ALARMS_STATUS_BITS = "PerfAlarmStatusBits";
	
	
	public RFPerformanceAlarms(MBeanInfo info){
		super(info);
		// Fills the shared map with positions starting at 7, so RLTS1Counter15m maps to 7 and
		// TLTMCounter24h to 16; each construction puts the same pairs again.
		for (int i = 0; i < ALARM_ATRIBUTES.length; i++) {
			attributeToPosMapper.put(ALARM_ATRIBUTES[i], new Integer(i+7));
		}
	}
	
	public static String[] ALARM_ATRIBUTES = new String[] {"RLTS1Counter15m", "RLTS2Counter15m",
		"RLTMCounter15m", "TLTS1Counter15m", "TLTMCounter15m",
		"RLTS1Counter24h","RLTS2Counter24h",
		"RLTMCounter24h", "TLTS1Counter24h", "TLTMCounter24h" };
	private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();

	
	private boolean isPerformanceAlarmsAvailable(){
		// The text after the last colon of the object id is used as the interface index; an id
		// with no colon makes the check return false.
		int idx = moid.getObjectId().toString().lastIndexOf(":");
		if(idx != -1){
			String ifIdx = moid.getObjectId().toString().substring(idx + 1);
			MOID searchMoid = new MOID("com.ericsson.mlne.im.common.interfaces.Interface", "*:" + ifIdx , moid.getResourceId());
			MOIDList mList = context.getManagementServer().queryMBeans(searchMoid);
			// Exactly one matching interface is required; when a protected switch exists its
			// PerformanceType is read instead, and an empty switch query ends in the caught
			// IndexOutOfBoundsException, which returns false.
			if(mList.size() == 1){
				MOID switch_moid = Util.getProtectedRauSwitch(context, mList.get(0));				
				if(switch_moid != null){
					mList = context.getManagementServer().queryMBeans(switch_moid);					
				}
				try {
					AxxEnum perfType = (AxxEnum) getAttribute(mList.get(0),"PerformanceType");
					// Only PerformanceType values 4 and 1 count as available; null or any other
					// value returns false.
					if(perfType == null
						|| (perfType.value() != 4 && perfType.value() != 1)
					){
						return false;
					}									
					return true;	
				} catch (IndexOutOfBoundsException e) {
					log.error(e);	
					return false;
				}				
			}
		}
	return false;
	}
	
	public Object getAttribute(String name) {
		if(isPerformanceAlarmsAvailable()){
		  AttributeList list  = getAttributes(new String[] {name});
		  return list.getValue(name);
		}else{
			return new AxxEnum(6, "MLCRAFT_SEVERITY");
		}
	}
	
	public AttributeList getAttributes(String[] attributes) {
		AttributeList result= new AttributeList();
		 if(isPerformanceAlarmsAvailable()){	
//			 no RAU
			 result = calculateResult(attributes,getId());			 			 
			 // Bits are first read from this bean's own MOID; if a protected switch exists they
			 // are read again from the PerformanceAlarms bean the switch references, and that
			 // result replaces the first.
			 String idx = new Integer(Util.getIndex(getId().getObjectId())).toString();
			 	MOID searchMoid = new MOID("com.ericsson.mlne.im.common.interfaces.Interface", "*:" + idx , moid.getResourceId());				
				MOIDList list =  context.getManagementServer().queryMBeans(searchMoid);
				if(list.size() == 1){		
					MOID switch_moid = Util.getProtectedRauSwitch(context, list.get(0));
					if(switch_moid != null){
						list = context.getManagementServer().queryMBeans(switch_moid);
						MOID pd_moid = ((AttRef) getAttribute(switch_moid,"PerformanceAlarms")).getMoid();
				   	 	result = calculateResult(attributes,pd_moid);
					}
					Boolean pmViewEnabled = (Boolean) getAttribute(list.get(0), "ViewPerformance");						
					if(!pmViewEnabled){
						// Taking the head and appending a replacement to the tail exactly
						// result.size() times visits each entry once and keeps the order, so [a,
						// b] becomes [a', b'].
						for (int i = 0; i < result.size(); i++) {
							Attribute attr = result.getAttribute(0);							
							result.remove(0);
							result.add(new Attribute(attr.getName(), new AxxEnum(6, "MLCRAFT_SEVERITY")));
						}
					}					
				}
		}else{
			for (int i = 0; i < attributes.length; i++) {
				result.add(new Attribute(attributes[i], new AxxEnum(6, "MLCRAFT_SEVERITY")));
			}
		}
			return result;
	}

	private AttributeList calculateResult(String[] attributes, MOID moid) {		
		ByteArray bits = (ByteArray) resourceGetAttribute(moid, PERF_ALARMS_STATUS_BITS);
		return BitsWrap.getMlCraftSeveritiesfromBits(attributes, bits, attributeToPosMapper);
	}

}
