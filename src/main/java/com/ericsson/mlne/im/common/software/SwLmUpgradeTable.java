/*
 * Managed bean for one SwLmUpgradeTable row. It derives Progress and TrafficDisturbance by finding
 * the network element's BoardSoftwareTable row that has the same ProductNumber and is not a
 * far-end physical index, then reading that row's attribute. It also turns the raw OperStatus
 * integer into an enum that carries the translated label. Each getter queries the management
 * server again, and both lookups return null when no row matches or any step throws.
 */
package com.ericsson.mlne.im.common.software;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.ProgressContext;
import no.dravivio.common.val.ProgressEnum;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.TableRef;

public class SwLmUpgradeTable extends MrBean implements IMC{
	private static final long serialVersionUID = 1L;
	
	public SwLmUpgradeTable(MBeanInfo info){
		super(info);
	}
	
	/**
	 * Walks BoardSoftwareTable one row at a time, fetching only ProductNumber, and wraps the first
	 * matching near-end row's SoftwareUpgradeProgress in a ProgressEnum.
	 */
	public ProgressEnum getProgress(){
		String productNumber = (String) getAttribute(moid, "ProductNumber");		
		MOID neMoid = IMUtil.getInstance().getNe(moid);
		TableRef loadModulesRef = (TableRef) getAttribute(neMoid, "BoardSoftwareTable");
		try {
			
			ServiceLocator locator = ServiceLocator.getInstance();
			ManagementServer managementServer = (ManagementServer) locator.lookup("ManagementServer", true);
        	AxxMBTableMBean entries = (AxxMBTableMBean) MBeanProxy.createInstance(loadModulesRef.getMoid(), managementServer);
        	String cols[] = {"ProductNumber"};
        	AxxIterator<?> iter = entries.getRowIterator(cols);
        	while(iter.hasNext())
            {
            	Object o[] = iter.next_n(1);
            	if(o.length > 0)
            	{
            		MoAttributeList atts = (MoAttributeList)o[0];
            		Attribute prodNoAttr = atts.getAttribute("ProductNumber");
            		String unitProdNo = (String)prodNoAttr.getValue();
            		if(unitProdNo.compareTo(productNumber) == 0)
            		{
            			MOID moid = atts.getMOID();
            			String indStr = moid.getObjectId().getId();
    					// The physical index is the text between the first ':' and the first '.'
    					// of the object id; for example, "x:1001.2" gives 1001. An id with no '.'
    					// makes substring throw, so the method returns null.
    					indStr = indStr.substring(indStr.indexOf(":")+1, indStr.indexOf("."));
    					Integer entPhysicalIndex = new Integer(indStr);
    					// Far-end matches are skipped and the search goes on to the next row with
    					// the same product number.
    					if(!StaticSnmpIdxHelper.instance().isFarEndPhysIdx(entPhysicalIndex.longValue())) {
    						// The attribute passes through String.valueOf, so a null or
    						// non-numeric value makes Integer.valueOf throw and the method returns
    						// null.
    						String value = String.valueOf(managementServer.getAttribute(moid, "SoftwareUpgradeProgress"));
    						ProgressContext cc = new ProgressContext(moid, Integer.valueOf(value));
    						ProgressEnum bc = new ProgressEnum();
    						bc.setProgressContext(cc);
    						return bc;
    					}
            			
            		}
            	}
            }
		}
		catch(Exception e) 
		{
			Logger.getLogger().warn(e);
		}
		return null;		
	}
	
	/**
	 * Runs the same near-end row search as getProgress but returns the row's TrafficDisturbance as
	 * a TRAFFIC_DISTURBANCE enum.
	 */
	public AxxEnum getTrafficDisturbance(){
		String productNumber = (String) getAttribute(moid, "ProductNumber");		
		MOID neMoid = IMUtil.getInstance().getNe(moid);
		TableRef loadModulesRef = (TableRef) getAttribute(neMoid, "BoardSoftwareTable");
		try {
			
			ServiceLocator locator = ServiceLocator.getInstance();
			ManagementServer managementServer = (ManagementServer) locator.lookup("ManagementServer", true);
        	AxxMBTableMBean entries = (AxxMBTableMBean) MBeanProxy.createInstance(loadModulesRef.getMoid(), managementServer);
        	String cols[] = {"ProductNumber"};
        	AxxIterator<?> iter = entries.getRowIterator(cols);
        	while(iter.hasNext())
            {
            	Object o[] = iter.next_n(1);
            	if(o.length > 0)
            	{
            		MoAttributeList atts = (MoAttributeList)o[0];
            		Attribute prodNoAttr = atts.getAttribute("ProductNumber");
            		String unitProdNo = (String)prodNoAttr.getValue();
            		if(unitProdNo.compareTo(productNumber) == 0)
            		{
            			MOID moid = atts.getMOID();
            			String indStr = moid.getObjectId().getId();
    					indStr = indStr.substring(indStr.indexOf(":")+1, indStr.indexOf("."));
    					Integer entPhysicalIndex = new Integer(indStr);
    					if(!StaticSnmpIdxHelper.instance().isFarEndPhysIdx(entPhysicalIndex.longValue())) {
    						String value = String.valueOf(managementServer.getAttribute(moid, "TrafficDisturbance"));
    						return new AxxEnum(Integer.parseInt(value), "TRAFFIC_DISTURBANCE");
    					}
            			
            		}
            	}
            }
		}
		catch(Exception e) 
		{
			Logger.getLogger().warn(e);
		}
		return null;
	}
	
	/**
	 * Reads OperStatus through resource. A null value throws NullPointerException.
	 */
	public AxxEnum getOperStatus(){
		Integer status = (Integer)resource.getAttribute(moid, "OperStatus");		
		AxxEnum statusEnum = new AxxEnum(status.intValue(), "SW_LM_UPGRADE_OPER_STATUS");
		String label = statusEnum.getLabel();
        TranslationManager tm = TranslationManager.getInstance();
        String value = tm.getString(label);
        // The constraint holds only the current value, paired with its translated label, so the
        // returned enum displays the translated text.
        AxxEnumConstraint constraint = new AxxEnumConstraint();
        constraint.addValue(((Integer) statusEnum.getValue()).intValue(), value, null);
        int val = ((Integer) statusEnum.getValue()).intValue();
        return new AxxEnum(val, constraint);
	}
	
}
