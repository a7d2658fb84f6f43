/*
 * MBean for the cross-connect fabric. On creation it registers one handler per cross-connect type
 * number. Queries name a type, go through the superclass to that type's handler, and are narrowed
 * to the selected columns when any are given. The static XCFABRIC MOID is the parent under which
 * TpLoader creates free termination point MBeans.
 */
package com.ericsson.mlcraft.im.xc;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.AxxIteratorWrapper;
import no.dravivio.common.EmptyIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.expr.IWhere;
import no.dravivio.im.common.fabric.AbstractEntityDomainManager;
import no.dravivio.im.common.fabric.IObjectTypeHandler;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanAttributeInfo;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanContextProvider;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.util.ColumnNameFilter;

import org.apache.commons.collections.Transformer;

/**
 * This class implements interface to Global Crossconnect
 */
public class XCFabric extends AbstractEntityDomainManager implements
		XCFabricMBean, XcConstants, MBeanContextProvider {

 
	private static final long serialVersionUID = 2146533019885164002L;
	/**
	 * Passed by TpLoader to createMBeans as the parent of new free termination points.
	 */
	public static MOID XCFABRIC = new MOID("com.ericsson.mlcraft.im.xc.XCFabric", "newXcFabric", new RID(""));
	
	public static final String REL_TYPE = "AXXRelation";
	public static final String ROLE_CHILD = "child";
	public static Logger logger = Logger.getLogger();
	
 
	/**
	 * Creates a new instance 
	 * @param moInfo the MO info
	 */
	public XCFabric(MBeanInfo moInfo) {
		super(moInfo,true);

	}



	@Override
	public void onCreate() {
		super.onCreate();
		MBeanContext context = getMBeanContext();
		// The numbers are the xcType keys used to find handlers. For example, getSelectInfo(10000)
		// returns the TpHandler's select info, and 1 selects the PP cross-connect handler. Every
		// handler shares the same context.
		registerHandler(10000, new TpHandler(context, new TpLoader(context)));
		registerHandler(30000, new TpPortHandler(context));
		registerHandler(20000, new MetaDataHandler(context));
		registerHandler(1, new PpXcHandler(context, new PpXcLoader(context)));
		registerHandler(101, new PPPortInfoHandler(context,CN_PPXC));

		registerHandler(0, new EOSHandler(context));
   		registerHandler(100, new EOSPortInfoHandler(context,CN_EOSXC));
 
	}
	
	/**
	 * Asks callers for a batch size of one.
	 */
	public Integer getPreferredBatchSize() {
		return new Integer(1);
	}
	public MBeanContext getMBeanContext() {
		return context;
	}
  
	/**
	 * Returns null when no handler is registered for xcType.
	 */
	public MBeanAttributeInfo[] getSelectInfo(int xcType) {
		MBeanAttributeInfo[] result = null;
		IObjectTypeHandler handler = findHandler(xcType);
		if (handler != null){
		 	result = handler.getSelectInfo();
		}
		return result; 
	}
 	
	/**
	 * Always an empty array, whatever the type.
	 */
	public MBeanAttributeInfo[] getWhereInfo(int xcType){
		return new MBeanAttributeInfo[0];
	}

	/**
	 * The two-argument form always throws; callers must pass an xcType.
	 */
	public AxxIterator<?> query(String[] selectInfo, AttributeList whereInfo) { 
		throw new UnsupportedOperationException("Use the new query method");
	}
	 
	@Override
	public AxxIterator<?> query(int xcType, String[] selectInfo, IWhere whereInfo) {
		AxxIterator<?> result = super.query(xcType, selectInfo, whereInfo);
		// A null or empty select list keeps every column of the handler's result.
		if (selectInfo != null && selectInfo.length > 0) {
			// Restrict the result to the selected columns
			result = (AxxIterator<?>) new AxxIteratorWrapper((AxxIterator) result, (Transformer) new ColumnNameFilter(selectInfo) );
		}
		return result;
	}
	
	@SuppressWarnings("unused")
	protected AxxIterator<?> print(AxxIterator<?> it) {
		while (it.hasNext()) {
			Object[] values = it.next_n(3);
			for (int i = 0; i < values.length; i++) {
				Object val = values[i];
				if (val instanceof AttributeList) {
					AttributeList attributes = (AttributeList)val;
					System.out.println(attributes.toColumnString() + "\n");
				} else {
					System.out.println(val.toString());
				}
			}
		}
		it.close();
		return EmptyIterator.getInstance();
	}

}
