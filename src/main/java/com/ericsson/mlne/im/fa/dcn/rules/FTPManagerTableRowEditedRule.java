/*
 * Keeps the TestCon column of an FTP server table disabled for rows that are new, have no ID or
 * have pending edits, and clears a stale connection test result. The table model also serves as
 * the context provider. Its added-row and edited-row maps, keyed by row maps, tell the rule which
 * rows to touch. New rows also get the default protocol when the FTP version reported by FtpUtil
 * is above 2.
 */
package com.ericsson.mlne.im.fa.dcn.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.FtpUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.val.AxxColorEnum;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

import org.apache.commons.lang.StringUtils;

public class FTPManagerTableRowEditedRule extends EnhancedAbstractDefaultRule {

	public FTPManagerTableRowEditedRule() {
		super();
	}
	
    public AttributeList evaluate(Object sourceContext, AttributeList sourceAttributeList, IContextProvider contextProvider, Object userData) {

    	// With no contexts there is no table to inspect, so nothing is changed.
    	if (contextProvider.getContexts() == null) {
    		return null;    	
    	} 
    	
    	AxxMBTableModel tblModel = (AxxMBTableModel) contextProvider;    	
    	// A null source context means rows were just added, rather than one row being edited.
    	if (sourceContext == null) {
    		Object[] addedRowsArray = tblModel.getAddedRows().entrySet().toArray();
        	for (Object i : addedRowsArray) {
        		// disable <b>TestCon</b>
        		Map<?, ?> row = (Map<?, ?>)((Map.Entry<?,?>) i).getKey();        		
				disableAttributes(row, "TestCon");
				
    			// For FTP version 2 or lower, the Protocol cell of an added row is left as it is.
    			if(FtpUtil.getInstance().getFtpVersion()>2){
					 AxxEnum protocol = (AxxEnum) row.get("Protocol");					 
					 protocol.setValue(FtpUtil.getInstance().getDefaultFtpProtocol());					
				}				
        	}
        	
        	return null;
    	} 
    	
    	String idNumber = (String) sourceAttributeList.getAttribute("ID").getValue();
    	
    	// StringUtils.isEmpty is true for both null and "", so both a missing and an empty ID
    	// disable TestCon.
    	if (StringUtils.isEmpty(idNumber)) {
    		// Disable <b>TestCon</b>
    		disableAttributes(sourceContext, "TestCon");
    		return null;
    	}    	

    	// check all edited rows to see whether the current row has been edited.
    	Iterator<?> itr = tblModel.getEditedRows().entrySet().iterator();
    	while (itr.hasNext()) {
    		Map.Entry<?, ?> pair = (Map.Entry<?, ?>)itr.next();    		
    		HashMap<?,?> row = (HashMap<?,?>)pair.getKey();
    		String editedRowIndex = (String) row.get("ID");
    		AxxColorEnum testResult = (AxxColorEnum)row.get("TestResult");
    		// Rows are matched by ID string, not by identity. The first matching row ends the
    		// search.
    		if (idNumber.equals(editedRowIndex)) {    			
    			// the current row has been edited.  
    			// Reset <b>TestResult</b>
    			if (testResult.value() != 0) {
	    			AttributeValueChangeEvent changeEvent = 
	    				new AttributeValueChangeEvent(row, "TestResult", null, 
	    											  new AxxColorEnum(
	    											  new Integer(0), "FTP_TEST_RESULT"));
	    			changeEvent.setUserData(userData);
	    			firePropertyChange(changeEvent);
    			}
    			
    			// Disable <b>TestCon</b>
    			disableAttributes(row, "TestCon");
    			return null;    							
    		}    		   		
    	}
    	
    	return null;
    }

    @Override
    public String getDestinationAttributeName() {
		return new String("TestCon");
	}

    @Override
    public String[] getSourceAttributeNames() {
		return new String[]{"SiteName", "Address", "Port" , "UserName" , "Password"};
	}
}
