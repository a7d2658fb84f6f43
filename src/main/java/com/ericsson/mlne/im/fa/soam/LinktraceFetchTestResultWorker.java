package com.ericsson.mlne.im.fa.soam;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.Util;

import javax.swing.SwingWorker;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.elements.Table;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxColorEnum;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;

/**
 * Once a linktrace is tested, the function 
 * fetch test result from the equipment, and will automatically update the 
 * test result, even the form is refreshed by action or navigation.
 *
 */
public class LinktraceFetchTestResultWorker extends SwingWorker<Object, Object> {
	
	private Logger log = Logger.getLogger();
	
	/** MOID of this linktrace row instance */
	private MOID rowMoid;
	
	/** test status of linktrace instance */
	private int testResult = -1;
	
	/** test without error of linktrace instance */
	private int testWithoutError = -1;
	
	public LinktraceFetchTestResultWorker(final MOID rowMoid) {
		this.rowMoid = rowMoid;
	}
	
	/**
     * Polls the equipment until the test is finished, as it is not fast
     */
	protected Object doInBackground() throws Exception {
		// The loop has no timeout, so this worker runs until the "Start" attribute reads 2; if it
		// never does, the thread polls forever.
		ManagedResource mo = SnmpUtil.getSnmpResource();
		
		// A short wait before the first read gives the equipment time to take the new test
		// request.
		Util.sleepAtLeast(200);
		while (true) {
			final int status = (Integer) mo.getAttribute(rowMoid, "Start"); 
			if (status == 2) { 
				// Re-reads "Start" rather than reusing status, so testResult is 2 here.
				testResult = (Integer) mo.getAttribute(rowMoid, "Start"); 
				testWithoutError = (Integer) mo.getAttribute(rowMoid, "TestWithoutError");
				break;
			} else {
				Util.sleepAtLeast(1000);
			}
		}
		return null;
	}
	
	protected void done()  {
    	// Runs on the event dispatch thread; it looks the form up again because the one open at
    	// start may have been replaced by navigation.
    	final MLCraftFormViewer viewer = (MLCraftFormViewer) ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);
    	final AxxFormContainer formContainer = viewer.getFormContainer();
		final AxxFormModel formModel = formContainer.getModel();
		final AxxFormNode tableFormNode = formModel.getNode("LinktraceTestTable");
		
		// Typical case it returned from pressing test button and then coming back to main page before test is done
		if (tableFormNode == null) 
			return;
				
		final AxxMBTableModel tableModel = (AxxMBTableModel) tableFormNode.getValue();
        final Table table = (Table) formContainer.getComponent(tableFormNode);
        final AxxTable axxTable = table.getTable();
        
        int row = -1;
        int testResultColumnIndex = -1;
        
        // Rows are matched by MOID string, since the table may have been reloaded and row
        // positions changed while polling.
        for (int i = 0; i < axxTable.getRowCount(); i++) {
            final AxxMBTableModel axxTableModel = tableModel;
            if (this.rowMoid.toString().equals(axxTableModel.getRow(i).get("Id").toString())) {
           		row = i;
           		break;
        	}
        }
        
        // No break, so if several columns are named "TestStatus" the last one wins.
        for (int i = 0; i < axxTable.getColumnCount(); i++) {
            String columnName = axxTable.getColumnName(i);
            if (columnName.equals("TestStatus")) {
           		testResultColumnIndex = i;
        	}
        }
        
        // If the row or column is gone, the cell is left alone but the listening flag below is
        // still cleared.
        if (row != -1 && testResultColumnIndex != -1) {
        	axxTable.setValueAt(new AxxColorEnum(testResult, "LB_LT_TEST_STATUS"), row, testResultColumnIndex);
        }
        
        try {
			// Clearing the flag lets LinktraceTestTableModel start a new worker for this row on
			// its next load.
			MgtUtil.getInstance().setAttribute(rowMoid, "TestListening", false);
		} catch (Exception e) {
			log.error("Error occurs when testing Linktrace", e);
		}
	}
}
