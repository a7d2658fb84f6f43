/*
 * Adds to a sub-slot an SFP type getter whose enum constraint is built live from an SNMP table.
 * getSFPType reads the configured application number from the resource, using 0 when the agent
 * returns null, then asks getSfpTypeConstraint for the allowed values. That helper pages through
 * the SFP applications table and keeps this sub-slot's rows whose support status is 3 or that
 * match the selected application. As a result, the current selection stays listed whenever its row
 * exists, even if it is no longer supported.
 */
package com.ericsson.mlne.im.common.physical;

import com.ericsson.mlcraft.IMC;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.SnmpTableIterator;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.TableRef;

public class SubSlot extends Slot implements IMC {
	private static final long serialVersionUID = 4000575928685420413L;
	private static TranslationManager tm = TranslationManager.getInstance();
	private final String ATTR_SFPAPPLICATIONS = "SfpApplications";
	/**
	 * Constructor
	 */
	public SubSlot(MBeanInfo mbInfo) {			
		super(mbInfo);
	}
		
	/**
	 * Builds the choice list for getSFPType. It adds an entry 0 labelled not configured only when
	 * nothing is selected, then one entry per matching table row, with the description used as
	 * both label and text.
	 */
	private AxxEnumConstraint getSfpTypeConstraint( int selectedApplication){
	    AxxEnumConstraint constraint = new AxxEnumConstraint();
	    
	    if(selectedApplication == 0){
		    constraint.addValue(0, tm.getString("$MLCraftCommon.NOT_CONFIGURED") , null);
	    }
	    
	    SnmpAdapter adapter = ((SnmpResource) resource).getAdapter();
	    // The sub-slot index is the text after the last colon in the object id; for example, an id
	    // ending in ":12" gives 12. A non-numeric tail makes parseInt throw NumberFormatException,
	    // which is not caught here.
	    String subSlotIndexString = moid.getObjectId().getId().substring(moid.getObjectId().getId().lastIndexOf(":")+1);
	    int subSlotIndex = Integer.parseInt(subSlotIndexString);
	    String tableOid = "xfSfpAppsTable";
	    String [] columnOids = {"xfSfpAppsDescr","xfSfpAppsSupportStatus"};
	    // The sub-slot index string is passed to the iterator, but rows are still checked against
	    // the first index component below.
	    SnmpTableIterator snmpTableIterator = adapter.getSnmpTableIterator(tableOid, columnOids, subSlotIndexString, null);
	    int batchSize = 5;
	    // Rows arrive in batches of five; the loop ends when next_n_table returns null.
	    SnmpTable partOfTable = snmpTableIterator.next_n_table(batchSize);
	    while (partOfTable != null) {
		    for (int row = 0; row < partOfTable.getRowCount(); row++) {
			    String index = partOfTable.getIndexTable().getValueAt(row, 0).toString();
			    // Row indexes have the form "<subslot>.<application>": "12.3" is application 3 on
			    // sub-slot 12, while a row indexed "7.3" is skipped for sub-slot 12.
			    if (Integer.parseInt(index.substring(0, index.indexOf("."))) == subSlotIndex){
				    int sfpApp = Integer.parseInt(index.substring(index.indexOf('.')+1));
				    String desc = partOfTable.getValueAt(row, "xfSfpAppsDescr").toString();
				    int supportedStatus = (Integer) partOfTable.getValueAt(row, "xfSfpAppsSupportStatus");
				    // Status 3 rows are kept. The selected application is kept whatever its
				    // status, so the value returned by getSFPType is present in its own
				    // constraint.
				    if (supportedStatus == 3 || sfpApp == selectedApplication) {
				    	constraint.addValue(sfpApp, desc, desc);
				    }	    
			    }			    
		    }
		    partOfTable = snmpTableIterator.next_n_table(batchSize);
	    }
	    
	    return constraint;
	}


	
	private AxxEnumConstraint getSfpTypeConstraintDoesntWork( int selectedApplication){
	    AxxEnumConstraint constraint = new AxxEnumConstraint();
	    
	    if(selectedApplication == 0){
		    constraint.addValue(0, tm.getString("$MLCraftCommon.NOT_CONFIGURED") , null);
	    }
	    
	    TableRef sfpApplicationsTable = null;
	    sfpApplicationsTable = (TableRef)getAttribute(ATTR_SFPAPPLICATIONS);
	    
		  if( sfpApplicationsTable != null ) {
	        AxxMBTableMBean entries;
			try {
				entries = (AxxMBTableMBean) MBeanProxy.createInstance(sfpApplicationsTable.getMoid(), context.getManagementServer());
		        String[] cols = {"SfpApplicationDescription","SfpApplicationSupportStatus"};		
		        Pattern pattern = Pattern.compile(".*\\.(\\d*)$");
		        
		        for (AxxIterator<?> iter = entries.getRowIterator(cols); iter.hasNext();) {
		            Object[] o = iter.next_n(1);
		            if(o.length > 0){
		                MoAttributeList row = (MoAttributeList) o[0];
		                Attribute attr = row.getAttribute("SfpApplicationSupportStatus");
		                int status = ((AxxEnum)attr.getValue()).value();
		                String oid = row.getObjectId().toString();
		                Matcher m = pattern.matcher(oid);
		                m.find();
		                
		                String applicationString = m.group(1);
		                int application = Integer.parseInt(applicationString);
		                
		                // ignore status other than 3, include the selected one.
		                if(status == 3 || application == selectedApplication){
		                    String description = (String)row.getAttribute("SfpApplicationDescription").getValue();
		                    constraint.addValue(application,description,description);
		                }
		                
		            }
		        }
			} catch (ClassNotFoundException e) {
				Logger.getLogger().warn(e);
			}
		}
	    
	    return constraint;
	}
		
		
	/**
	 * get the SFP type
	 */	 
	public AxxEnum getSFPType(){
		int sfpSelectedApplication = 0; //default value is 0.		
		// A null reply leaves the selection at 0, which also makes the constraint include the
		// not-configured entry.
		Object sfpSelApp = resource.getAttribute(moid, "SFPType");
		if (sfpSelApp != null)
			sfpSelectedApplication = ((Integer) sfpSelApp).intValue();

		AxxEnumConstraint constraint = getSfpTypeConstraint(sfpSelectedApplication);

		// The value and its allowed choices travel together, so a form can show the current type
		// and offer only the supported alternatives.
		return new AxxEnum(sfpSelectedApplication, constraint);
	}
}
