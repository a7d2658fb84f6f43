/*
 * Narrows the MIPSPorts choice list on a new-row form to ports not yet used by a MIP under the
 * form's own object. For an existing row (non-null context) it returns at once. Each port in the
 * current enum constraint is checked against the xfServiceOamMipEntry SNMP table, read through the
 * equipment resource's adapter. The remaining ports, plus a placeholder 0 entry, become a dynamic
 * constraint whose id gains the suffix "NEWROW". A constraint id that already ends in that suffix
 * causes the filtering to be skipped.
 */
package com.ericsson.mlne.im.fa.soam.rules;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import java.util.LinkedHashMap;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.il.snmp.SimplifiedCachedSNMPAdapter;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class MIPsPortsRule extends EnhancedAbstractDefaultRule{

	
	
	private static final String MIPSPORTS = "MIPSPorts";
	/**
	 * Fixed when the rule is constructed, from the EQUIPMENT.MOID object in Env; getadapter uses
	 * it to find the managed resource.
	 */
	private RID rid = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();

	public MIPsPortsRule() {
		super(MIPSPORTS, MIPSPORTS);
	}
	
	
	@Override
	public AttributeList evaluate(Object sourceContext, AttributeList srcAtt,
			IContextProvider callback, Object userObject) {
		Object[] mas = callback.getContexts();
		if (mas==null)
		{
			return null;
		}
		
		// for adding context
		if (sourceContext == null)
		{
			// assume the size of contexts array is big enough
			for (int i=0; i<mas.length; i++)
			{
				LinkedHashMap map = (LinkedHashMap)mas[i];
				if (map.size() == 0)
				{
					sourceContext = mas[i-1];
					break;
				}
			}
		}else{
			return null;
		}
		Attribute attr = srcAtt.getAttribute(MIPSPORTS);
		
		AxxEnum mipsEnum = (AxxEnum)attr.getValue();
		
		AxxEnumConstraint consold = (AxxEnumConstraint)mipsEnum.getConstraint();
		String constraintId = mipsEnum.getConstraintId();
		// True when the constraint id already carries the suffix this rule appends.
		boolean del = constraintId.endsWith("NEWROW");
		
		AxxEnumConstraint consnew = new AxxEnumConstraint();
		AxxEnum[] axxvalues = consold.getAxxValueSet();
		
		// only offer ports that are not yet used by a MIP of this MA
		if(!del){
			Integer port = -1;
			String label = "";
			for(int i=0;i<axxvalues.length;i++){
				port = (Integer)axxvalues[i].getValue();
				// Each value in the old set is an Integer port, and its label is copied unchanged
				// into the new constraint.
				label = consold.getLabel(port);
				if(!isUsedPort(port)){
					consnew.addValue(port, label, null);
				}
			}
			
			// The selection is reset to 0, the placeholder added below. Example: ports {3, 5, 7}
			// with 5 in use give {3, 7} plus 0 "<Select resource>"; if all are in use, only 0 "<No
			// resource>" remains.
			mipsEnum.setValue(0);
			if(consnew.getAxxValueSet().length == 0){
				consnew.addValue(0, "<No resource>", null);
			}else
				consnew.addValue(0, "<Select resource>", null);
			
			consnew.setConstraintId(constraintId+"NEWROW");
			mipsEnum.setDynamicConstraint(consnew);
			// Publishes the enum carrying its new dynamic constraint.
			propertyValueChange(sourceContext,  mipsEnum, null, null);
		}
		return null;
	}

	
	/**
	 * Returns true when a row of the MIP table has this port as its interface index and its row
	 * index, minus the last component, equals the index part of the form's MOID. The table is
	 * fetched anew on each call, that is, once for every port checked.
	 */
	private boolean isUsedPort(Integer port) {
		Integer mipIfIndex = -1;
		String index = "";
		MLCraftFormViewer view = (MLCraftFormViewer)(Object)ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);
		AxxFormModel model = view.getModel();
		MOID thisMoid = model.getMOID();
		String thisIndex = MOIDUtil.getIndexPart(thisMoid);
		SnmpAdapter adapter = getadapter();
		SnmpTable helpTable = adapter.getTable(
        		"xfServiceOamMipEntry", new String[]{
        				"xfServiceOamMipIfIndex"}, -1, null);
		SnmpTable indexTable = helpTable.getIndexTable();
		// Column 0 is xfServiceOamMipIfIndex, the only column requested.
		for(int i=0;i<helpTable.getRowCount();i++){
			mipIfIndex = (Integer)helpTable.getValueAt(i, 0);
			index = (String)indexTable.getValueAt(i, 0);
			// Drops the last dot-separated component; for example, "2.1.9" becomes "2.1" before it
			// is compared with this object's index.
			index = index.substring(0, index.lastIndexOf("."));
			if(port.equals(mipIfIndex) && thisIndex.equals(index)){
				return true;
			}
		}
		return false;
	}

	/**
	 * Looks up the MBeanContainer, takes the managed resource for rid, and unwraps its
	 * SimplifiedCachedSNMPAdapter to the inner SnmpAdapter.
	 */
	private SnmpAdapter getadapter(){
		MBeanContainer bc = (MBeanContainer) MgtUtil.getInstance().getServiceLocator().lookup("MBeanContainer", false);
		ManagedResource mr = bc.getMResource(rid);
	    SnmpAdapter adap = ((SimplifiedCachedSNMPAdapter)((SnmpResource)mr).getAdapter()).getAdapter();
		return adap;
	}
	
}
