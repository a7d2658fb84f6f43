/*
 * Controls which traffic-class table rows stay editable on POD network elements. Each context from
 * the provider is one row map, and the first row's Id gives the resource used for the POD check
 * and for the lookups. When SchedulerType is 1, Weight is set to "N/A" and disabled. When the EPL
 * QoS MappingType is 3, every row whose TrafficClass is absent from the QoS TrafficClassMapping
 * table has its five attributes disabled. Lookups chain through the management server:
 * PODEplConfig is found by resource, its EplConfigureQoS reference gives the QoS object, and that
 * object supplies MappingType and TrafficClassMapping. Server errors are logged and become null
 * results. evaluate always returns null, so fired events are the only output.
 */
package com.ericsson.mlne.im.fa.ethernet.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.TableRef;
import no.dravivio.mgt.rule.event.AttributeStateChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

@SuppressWarnings("serial")
public class PODTrafficClassRule extends EnhancedAbstractDefaultRule {

	private static final String ATTR_TRAFFICCLASSMAPPING = "TrafficClassMapping";
	private static final String ATTR_MAPPINGTYPE = "MappingType";
	private static Logger log = Logger.getLogger();
	/**
	 * The server handle is fetched once per rule instance and used by every lookup helper below.
	 */
	private ManagementServer srv = MgtUtil.getInstance().getMgtService();
	
	public String[] getSourceAttributeNames() {
		return new String[] {"TrafficClass"};
	}

	@Override
	public AttributeList evaluate(Object sourceContext, AttributeList attr, IContextProvider callback,
			Object userData) {
		// The early return is needed because the first row's Id is read straight after it.
		if ((callback == null) ||
			(callback.getContexts() == null) || 
			(callback.getContexts().length < 1)) 
			{
			return null;
			 }

		Map<?,?> firstRow = (Map<?, ?>) callback.getContexts()[0];
		MOID id = (MOID)firstRow.get("Id");
		if ((id != null) && (isPOD(id.getResourceId()))) {

			// The scheduler check runs only when userData is non-null. Weight is named as the
			// destination before the value change, so the "N/A" value is applied to Weight.
			if (userData != null) {
				//Check for value of SchedulerType, if it's Absolute then disable Weight attribute
				if ( ((AxxEnum)attr.getAttribute("SchedulerType").getValue()).value() == Integer.valueOf(1)) {
					setDestAttName("Weight");
					propertyValueChange(sourceContext, "N/A", null, userData);
					disableAttributes(sourceContext, new String[]{"Weight"});
				}
			}

			// Getting MappingType from EplConfigureQoS
			MOID eplConfigureQoSMoid = getEplConfigureQoSMoid(id.getResourceId());
			AxxEnum mappingTypeEnum = getEnumAttribute(eplConfigureQoSMoid, ATTR_MAPPINGTYPE);
			// Any mapping type other than 3, or a failed lookup, leaves every row enabled.
			if ( (mappingTypeEnum != null) && (mappingTypeEnum.getValue().equals(Integer.valueOf(3)))) {   //when Manual Configuration is selected

				AxxMBTableMBean trafficClassMappingTable = getAxxMBTableMBeanAttribute(eplConfigureQoSMoid, ATTR_TRAFFICCLASSMAPPING);
				if (trafficClassMappingTable != null) {
					// Duplicate traffic classes in the mapping table collapse into one entry.
					Set<Integer> userDefinedTrafficClass = new HashSet<Integer>();
					
					// using iterator for table TrafficClassMapping to get all TrafficClass attribute values
					AxxIterator<MoAttributeList> iterator = trafficClassMappingTable.getRowIterator(new String [] {"TrafficClass"});  
					while (iterator.hasNext()) {       
						// Rows are pulled one at a time. A null row or a row without TrafficClass
						// adds nothing.
						List<MoAttributeList> nextRows = iterator.nextN(1);       
						MoAttributeList mappingRow = nextRows.get(0);  

						if ( (mappingRow != null) && (mappingRow.getAttribute("TrafficClass") != null)) {  //checking not null for mappingRow and TrafficClass Attribute
							Integer tc = (Integer) mappingRow.getAttribute("TrafficClass").getValue();  
							userDefinedTrafficClass.add(tc);
						}
					}  

					// Disable all rows in TrafficClassTable (Context Provider per row) except those ones with TrafficClass in the userDefinedTrafficClass
					Object[] rows = callback.getContexts();
					for (int i = 0; i < rows.length; i++) {
						Map<?, ?> row = (Map<?, ?>) rows[i];
						// Empty row maps are skipped. For example, if the mapping holds classes
						// {0, 3} and the rows have classes 0, 1 and 3, only the row for class 1 is
						// disabled.
						if (row.size() > 0) {
							Integer tc = (Integer) row.get("TrafficClass");

							if (!userDefinedTrafficClass.contains(tc)) {
								disableRow(row, new String[]{"TrafficClass", "PacketAgingTime", "NrOf64kSegments", "SchedulerType", "Weight"}, userData);
							}
						}
					}
				}	
			}
		}

		return null;
	}

	private MOID queryPODEplConfigMoid(RID rid) {
		// Returns the first PODEplConfig matching the resource, or null when none is found.
		MOIDList foundMoids = srv.queryMBeans(new MOID("com.ericsson.mlne.im.fa.ethernet.PODEplConfig", "dummy", rid));
		if(foundMoids != null && foundMoids.size() > 0) {
			return foundMoids.get(0);
		}
		return null;
	}
	
	/**
	 * The result is the referenced MOID only when the EplConfigureQoS value is an AttRef.
	 * Otherwise, or when the server throws, the result is null.
	 */
	private MOID getEplConfigureQoSMoid(RID rid) {
		MOID result = null;
		
		MOID podEplConfigMoid = queryPODEplConfigMoid(rid);
			
		Object attrObj;
		try {
			attrObj = srv.getAttribute(podEplConfigMoid, "EplConfigureQoS");
			if(attrObj != null && attrObj instanceof AttRef) {
				AttRef attRef = (AttRef)attrObj;
				
				// New reference to EplConfigureQoS
				result = attRef.getMoid();
			}
		} catch (OperationException e) {
			log.error(e);
		} catch (MBeanException e) {
			log.error(e);
		}
		
		return result;
	}
	
	/**
	 * Returns null when the value is not an AxxEnum or when the server throws.
	 */
	private AxxEnum getEnumAttribute(MOID moid, String attrName) {
		AxxEnum result = null;
		Object attrObj = null;
		try {
			attrObj = srv.getAttribute(moid, attrName);
			if(attrObj != null && attrObj instanceof AxxEnum) {
				result = (AxxEnum)attrObj;
			}
		} catch (OperationException e) {
			log.error(e);
		} catch (MBeanException e) {
			log.error(e);
		}
		return result;
	}
	
	/**
	 * A failed read leaves attrObj null, which skips proxy creation. A TableRef value is turned
	 * into a table proxy. If the proxy class cannot be found, the error is logged and the result
	 * is null.
	 */
	private AxxMBTableMBean getAxxMBTableMBeanAttribute(MOID moid, String attrName) {
		AxxMBTableMBean table = null;
		Object attrObj = null;
		try {
			attrObj = srv.getAttribute(moid, attrName);
		} catch (OperationException e1) {
			log.error(e1);
		} catch (MBeanException e1) {
			log.error(e1);
		}
		if(attrObj != null && attrObj instanceof TableRef) {
			TableRef tableRef = (TableRef)attrObj;
			try {
				table = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(), MgtUtil.getInstance().getMgtService());
			} catch (ClassNotFoundException e) {
				log.error(e);
			}
		}
		return table;
	}
	
	/**
	 * Uses the same POD test as the LAN interface rule: the network element for the "eqroot" MOID
	 * must have exactly the POD class name.
	 */
	private boolean isPOD(RID resourceId) {
		boolean result = false;
		MOID neMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", resourceId));
		if (neMoid != null && neMoid.getClassname().equals("com.ericsson.pod.im.POD")) {
			result = true;
		}
		return result;	
	}
		
	/**
	 * Fires one disabling state event per attribute name, with the row map itself as the event
	 * source.
	 */
	private void disableRow(Object row, String[] attrNames, Object userData) {
		for(String attrName : attrNames) {
			AttributeStateChangeEvent event = new AttributeStateChangeEvent(row, attrName, null, Boolean.FALSE);
			event.setUserData(userData);
			firePropertyChange(event);
		}
	}
}
