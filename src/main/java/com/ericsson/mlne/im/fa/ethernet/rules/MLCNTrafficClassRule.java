/*
 * When the context's network element is an MLCN or POD node and its EPL QoS configuration has
 * mapping type 3, the rule collects the traffic classes used in the QoS traffic class mapping
 * table and fires disable events for each non-empty context row whose traffic class is not among
 * them. evaluate drives the chain: queryMLCNEplConfigMoid picks the config class by node type,
 * getEplConfigureQoSMoid follows its EplConfigureQoS reference, and getEnumAttribute and
 * getAxxMBTableMBeanAttribute then read the mapping type and the mapping table. Lookup exceptions
 * are logged and become null, which makes evaluate stop without disabling anything. The management
 * server is fetched once in the constructor and shared by these lookups.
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

/**
 * Rule for disabling traffic classes that are not used in the node level traffic class mapping
 * when mapping type 3 is selected.
 */
public class MLCNTrafficClassRule extends EnhancedAbstractDefaultRule {

	/**
	 * These names serve both for reading the QoS managed object and mapping table and for matching
	 * the keys of the context row maps.
	 */
	private static final String ATTR_MAPPINGTYPE = "MappingType";
	private static final String ATTR_TRAFFICCLASSMAPPING = "TrafficClassMapping";
	private static final String ATTR_TRAFFICCLASS = "TrafficClass";

	/** Logger instance */
	private static Logger log = Logger.getLogger();

	/**
	 * Set once in the constructor; every query and attribute read in this class goes through it,
	 * while the table proxy is created against a server fetched again from MgtUtil.
	 */
	private ManagementServer srv = null;

	public MLCNTrafficClassRule() {
		super();
		srv = MgtUtil.getInstance().getMgtService();
	}

	public AttributeList evaluate(Object sourceContext, AttributeList list,
			IContextProvider callback, Object userData) {


		// Only the first context row's "Id" decides the node type and locates the QoS
		// configuration; the other rows are only checked later for their traffic class.
		if(callback != null && callback.getContexts() != null && callback.getContexts().length >= 1) {
			Map<?, ?> firstRow = (Map<?, ?>) callback.getContexts()[0];	
			MOID moid = (MOID) firstRow.get("Id");

			// isMLCN and isPOD each resolve the network element separately, so a non-MLCN resource
			// costs two lookups.
			if(moid != null && (isMLCN(moid.getResourceId()) || isPOD(moid.getResourceId()))){

				MOID eplConfigureQoSMoid = getEplConfigureQoSMoid(moid.getResourceId());

				// The value is compared with equals(3), which autoboxes to Integer, so only an
				// Integer 3 selects this branch; any other mapping type leaves all rows untouched.
				AxxEnum mappingTypeEnum = getEnumAttribute(eplConfigureQoSMoid, ATTR_MAPPINGTYPE);
				//Check if mapping type 3 is selected
				if(mappingTypeEnum != null && mappingTypeEnum.getValue().equals(3)){

					AxxMBTableMBean trafficClassMappingTable = getAxxMBTableMBeanAttribute(eplConfigureQoSMoid, ATTR_TRAFFICCLASSMAPPING);
					//Check that traffic class mapping table exists
					if(trafficClassMappingTable != null){
						// Holds each traffic class referenced by at least one mapping row;
						// repeated classes collapse, and rows without a TrafficClass attribute add
						// nothing.
						Set<Integer> userDefinedTrafficClass = new HashSet<Integer>();
						//Read rows
						AxxIterator<MoAttributeList> iterator = trafficClassMappingTable.getRowIterator(new String[]{ATTR_TRAFFICCLASS});
						while (iterator.hasNext()) {
							// Rows are pulled one at a time, and only the TrafficClass column was
							// requested from the iterator.
							List<MoAttributeList> nextRows = iterator.nextN(1);
							MoAttributeList mappingRow = nextRows.get(0);
							if(mappingRow != null && mappingRow.getAttribute(ATTR_TRAFFICCLASS) != null){
								//Read traffic class attribute
								Integer tc = (Integer) mappingRow.getAttribute(ATTR_TRAFFICCLASS).getValue();
								userDefinedTrafficClass.add(tc);
							}
						}

						//Check traffic classess from callback.
						Object[] rows =  callback.getContexts(); 

						// Example: if the mapping table uses classes 0 and 2, a context row with
						// TrafficClass 1 is disabled while rows with 0 or 2 stay as they are.
						for (int i = 0; i < rows.length; i++) {
							Map<?, ?> row = (Map<?, ?>) rows[i];
							// Empty row maps are skipped; a row lacking the TrafficClass key
							// yields a null tc, which is looked up in the set like any other
							// value.
							if(row.size() > 0){
								Integer tc = (Integer) row.get(ATTR_TRAFFICCLASS);
								//If traffic class is not selected in mapping table disable 
								if(!userDefinedTrafficClass.contains(tc)){
									// The traffic class and the two attributes configured
									// alongside it are disabled together for that row.
									disableRow(row, new String[]{ATTR_TRAFFICCLASS, "PacketAgingTime", "NrOf64kSegments"}, userData);
								}
							}
						}
					}
				} 
			}
		} 
		// The result is always null; the rule acts only through the events fired in disableRow.
		return null; 
	}

	/**
	 * Queries MlcnEplConfig or PodEplConfig MOID by resourceID
	 * @param rid resource ID
	 * @return the MOID or null if not found
	 */
	private MOID queryMLCNEplConfigMoid(RID rid) {

		// Stays null when the node is neither MLCN nor POD, so no query is made and null is
		// returned.
		MOIDList foundMoids = null;

		if(isMLCN(rid)) {
			foundMoids = srv.queryMBeans(new MOID("com.ericsson.mlne.im.fa.ethernet.MLCNEplConfig", "dummy", rid));         
		} else if (isPOD(rid)) {
			foundMoids = srv.queryMBeans(new MOID("com.ericsson.mlne.im.fa.ethernet.PODEplConfig", "dummy", rid));
		}

		if(foundMoids != null && foundMoids.size() > 0) {
			return foundMoids.get(0);
		}
		else
			return null;
	}

	/**
	 * 
	 * @param rid
	 * @return eplConfigureQoS moid
	 */
	private MOID getEplConfigureQoSMoid(RID rid) {
		MOID result = null;

		MOID mlcnEplConfigMoid = queryMLCNEplConfigMoid(rid);
		try {
			Object attrObj = srv.getAttribute(mlcnEplConfigMoid, "EplConfigureQoS");
			// Only an AttRef value is followed to its MOID; any other value type or a failed read
			// leaves the result null.
			if(attrObj != null && attrObj instanceof AttRef) {
				AttRef attRef = (AttRef) attrObj;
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
	 * 
	 * @param moid
	 * @param attrName
	 * @return AxxEnum attribute Value
	 */
	private AxxEnum getEnumAttribute(MOID moid, String attrName){
		AxxEnum result = null;
		try {
			Object attrObj = srv.getAttribute(moid, attrName);
			// A value of any type other than AxxEnum is treated the same as a missing attribute.
			if(attrObj != null && attrObj instanceof AxxEnum) {
				result = (AxxEnum) attrObj;
			}
		} catch (OperationException e) {
			log.error(e);
		} catch (MBeanException e) {
			log.error(e);
		}

		return result;
	}

	/**
	 * 
	 * @param moid
	 * @param attrName
	 * @return AxxMBTableMBeanAttribute
	 */
	private AxxMBTableMBean getAxxMBTableMBeanAttribute(MOID moid, final String attrName) {
		AxxMBTableMBean table = null;
		Object attrObj = null;
		try {
			attrObj = srv.getAttribute(moid, attrName);
		} catch (OperationException e1) {
			log.error(e1);
		} catch (MBeanException e1) {
			log.error(e1);
		}
		// A proxy is built only when the attribute holds a TableRef; a failed read, another value
		// type or a failed proxy creation all give null.
		if (attrObj != null && attrObj instanceof TableRef) {
			TableRef tableRef = (TableRef) attrObj;
			try {
				table = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(), MgtUtil.getInstance().getMgtService());
			} catch (ClassNotFoundException e) {
				log.error(e);
			}
		}
		return table;
	}

	/**
	 * Disable rows
	 * @param row row context
	 * @param attrNames Attribute names
	 * @param userData Event userData
	 */
	private void disableRow(Object row, final String[] attrNames, final Object userData) {

		for (String attrName : attrNames) {
			// One event per attribute with new state FALSE, carrying the caller's userData.
			AttributeStateChangeEvent event = new AttributeStateChangeEvent(row, attrName, null, Boolean.FALSE);
			event.setUserData(userData);
			firePropertyChange(event);

		}
	}

	/**
	 * Returns the name of the destination attribute.
	 */
	public String getDestinationAttributeName() {
		return "PacketAgingTime";
	}

	/**
	 * Returns the names of the source attributes.
	 */
	public String[] getSourceAttributeNames() {
		return new String[] {"TrafficClass"};
	}

	private boolean isMLCN(RID resourceId) {
		boolean result = false;
		// The network element is resolved from an "eqroot" MOID on the resource and matched by
		// exact class name.
		MOID neMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", resourceId));
		if (neMoid!= null && neMoid.getClassname().equals("com.ericsson.mlcn.im.MLCN")) 
		{
			result = true;
		}
		return result;
	}

	private boolean isPOD(RID resourceId) {
		boolean result = false;
		MOID neMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", resourceId));
		if (neMoid!= null && neMoid.getClassname().equals("com.ericsson.pod.im.POD")) {
			result = true;
		}
		return result;
	}

}
