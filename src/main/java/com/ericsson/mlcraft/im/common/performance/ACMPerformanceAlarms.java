/*
 * Reports ACM performance alarm severities (ACM15Min, ACM24Hour and SummaryAlarm) for an interface
 * by decoding a status-bit attribute. getAttributes first checks availability: it finds the single
 * Interface whose object id ends with this bean's index, follows a protected RAU switch if there
 * is one, and accepts only performance types 1, 4 or 5. If alarms are available, severities come
 * from this bean's own bits, or from the object referenced by a non-RLP switch's PerformanceAlarms
 * attribute; a false ViewPerformance turns every value into 6. If not available, every requested
 * name gets 6 without reading any bits.
 */
package com.ericsson.mlcraft.im.common.performance;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;
import java.util.Iterator;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class ACMPerformanceAlarms extends MrBean implements IMC, MLCraftConstants {

	private static final long serialVersionUID = -2342598746428788531L;
	protected static Logger log = Logger.getLogger();
	private static final String ATTR_PERF_ALARMS_STATUS_BITS = "ACMPerfAlarmStatusBits";
	private static final String ATTR_PERF_SUMMARY_ALARM = "SummaryAlarm";
	/**
	 * Array order fixes each alarm's bit position in attributeToPosMapper: ACM15Min maps to 0 and
	 * ACM24Hour to 1.
	 */
	public static String[] ALARM_ATRIBUTES = {"ACM15Min", "ACM24Hour"};
	/**
	 * Static and shared by all instances; each constructor refills it with the same entries, so
	 * the repeated puts only overwrite.
	 */
	private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();
	
	private boolean isPerformanceAlarmsAvailable(){


		// The text after the last colon is taken as the interface index. For example, an id ending
		// in ":3" yields "3", which is searched as "*:3" among Interface objects of the same
		// resource.
		int idx = this.moid.getObjectId().toString().lastIndexOf(":");

		if(idx != -1){

			String ifIdx = this.moid.getObjectId().toString().substring((idx+1));

			MOID searchMoid = new MOID("com.ericsson.mlne.im.common.interfaces.Interface", "*:"+ifIdx, this.moid.getResourceId());
			MOIDList mList =context.getManagementServer().queryMBeans(searchMoid);

			// No match, or more than one, means alarms are reported as unavailable.
			if(mList.size() == 1){

				MOID switch_moid = Util.getProtectedRauSwitch(context, mList.get(0));
				// With a protected switch, the list is replaced by the switch query, so
				// PerformanceType is read from the switch and not from the interface.
				if(switch_moid != null){
					//Check if PD moid exist
					mList = context.getManagementServer().queryMBeans(switch_moid);

				}

				try {
					AxxEnum perfType =(AxxEnum)getAttribute(mList.get(0), "PerformanceType");

					// Only these performance types carry ACM performance alarms
					if(perfType != null && (perfType.value() == 4 || perfType.value() == 1 || perfType.value() == 5)){
						return true;
					}

				}
				catch (IndexOutOfBoundsException e) {
					// An empty switch query makes get(0) throw, which is treated as unavailable.
					log.error(e);
					return false;
				}


			}

		}

		return false;
	}

	public ACMPerformanceAlarms(MBeanInfo info) {
		super(info);
		// Fills the shared position map before any decoding uses it.
		for(int i = 0; i< ALARM_ATRIBUTES.length; i++) {
			attributeToPosMapper.put(ALARM_ATRIBUTES[i], new Integer(i));
		}
	}

	@Override
	public Object getAttribute(String name) {
		// A single read goes through getAttributes, so the availability and ViewPerformance rules
		// apply here too.
		return getAttributes(new String[]{name}).getValue(name);
	}

	/**
	 * Calculate summary alarm, given the attributes string
	 * @param attributes: Names of the requested attributes
	 * @param bits: Alarm status bits
	 * @param result: Attribute list to add summary alarm
	 */
	private void calculateSummaryAlarm(String[] attributes, ByteArray bits, AttributeList result) {
		for (int i = 0; i < attributes.length; i++) {
			if(attributes[i].equals(ATTR_PERF_SUMMARY_ALARM)){
				
				//First get severities from bits associated to XFlow severity
				AttributeList xfSeverity = BitsWrap.getSeveritiesfromBits(ALARM_ATRIBUTES, bits, attributeToPosMapper, "XF_SEVERITY");

				//Calculate the most severe alarm from the list of severities
				int max = 0;
				
				// Takes the highest severity value. For example, values 2 and 5 give 5; with no
				// entries, max stays 0.
				for (Iterator<?> it = xfSeverity.iterator(); it.hasNext();) {
					Attribute severityAttr = (Attribute) it.next();
					max = Math.max( ( (AxxEnum)severityAttr.getValue() ).value(), max);
				}
				result.add(new Attribute(ATTR_PERF_SUMMARY_ALARM, new AxxEnum(max, "XF_SEVERITY")));
				break; //consume any valid summary alarm in the attributes
			}
		}
	}

	@Override
	public AttributeList getAttributes(String[] attributes) {
		AttributeList result = new AttributeList();

		if(isPerformanceAlarmsAvailable()){
			// This bean's own bits give the result that is kept when no non-RLP switch is found.
			result = calculateResult(attributes, getId());
			// Util.getIndex derives the interface index from the object id to search for the
			// Interface again.
			String idx = new Integer(Util.getIndex(this.getId().getObjectId())).toString();

			MOID searchMoid = new MOID("com.ericsson.mlne.im.common.interfaces.Interface", "*:"+idx, this.moid.getResourceId());
			MOIDList list =context.getManagementServer().queryMBeans(searchMoid);

			if(list.size()==1){

				MOID switch_moid = Util.getProtectedRauSwitch(context, list.get(0));

				// An RLP_IF switch keeps the bean's own result. Any other switch replaces it with
				// bits from the MOID that its PerformanceAlarms attribute references.
				if(switch_moid != null && !isRlpIf(switch_moid)){
					//Alarm from PD switch if exist
					list = context.getManagementServer().queryMBeans(switch_moid);
					MOID pd_moid = ((AttRef)getAttribute(switch_moid, "PerformanceAlarms")).getMoid();

					result = calculateResult(attributes, pd_moid);
				}
			
				// Defaults to true. A failure while reading ViewPerformance from list.get(0) (the
				// switch query result when a switch exists) also keeps the view enabled.
				Boolean pmViewEnabled = true;
				try {
					pmViewEnabled = (Boolean)getAttribute(list.get(0), "ViewPerformance");
				} catch (Exception e) {
					pmViewEnabled = true;
				}
				
				if(!pmViewEnabled){
					// Performance view disabled: report every severity as unknown
					AttributeList unknownResult = new AttributeList();
					// Every entry, SummaryAlarm included, becomes value 6 of type
					// MLCRAFT_SEVERITY, in the same order.
					for(int i = 0; i < result.size(); i++){
						Attribute attr = result.getAttribute(i);
						unknownResult.add(new Attribute(attr.getName(), new AxxEnum(6,"MLCRAFT_SEVERITY")));
					}
					result = unknownResult;
				}

			}

		} else {
			// In the unavailable case, SummaryAlarm gets value 6 as XF_SEVERITY and every other
			// requested name gets value 6 as MLCRAFT_SEVERITY.
			for (int i = 0; i < attributes.length; i++) {
				String attrName = attributes[i];
				if (attrName.equals(ATTR_PERF_SUMMARY_ALARM)) {
					result.add(new Attribute(attributes[i], new AxxEnum(6, "XF_SEVERITY")));
				} else {
					result.add(new Attribute(attributes[i], new AxxEnum(6,"MLCRAFT_SEVERITY")));
				}
			}
		}
		
		return result;
	}

	private boolean isRlpIf ( MOID m)
	{
		// Matches by substring of the class name.
		return m.getClassname().contains( "com.ericsson.mlne.im.app.rl.rlv4.interfaces.RLP_IF" );
	}
	
	private AttributeList calculateResult(String[] attributes, MOID moid){

		// Reads the status bits of the given object through the resource. It decodes each
		// requested alarm by its mapped bit position and appends SummaryAlarm only if that name
		// was requested.
		ByteArray bits = ((ByteArray)resourceGetAttribute(moid, ATTR_PERF_ALARMS_STATUS_BITS));
		AttributeList result = BitsWrap.getMlCraftSeveritiesfromBits(attributes, bits, attributeToPosMapper);
		calculateSummaryAlarm(attributes, bits, result); 
		return result;
	}

}
