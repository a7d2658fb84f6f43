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
 * the same functionality as for linktrace, in order to show the result immediately
 * coming back to the loopback page.  
 *
 */
public class LoopbackFetchTestResultWorker extends SwingWorker<Object, Object> {
	
	public static final String ATTR_LOOPBACK_TESTRSTATUS = "TestStatus";
	
	private Logger log = Logger.getLogger();
	
	/** MOID of this loopback row instance */
	private MOID rowMoid;
	
	/** test status of loopback test instance */
	private Integer testing = -1;
	
	/** test without error of loopback test instance */
	private String testWithoutError;
	
	public LoopbackFetchTestResultWorker(final MOID rowMoid) {
		this.rowMoid = rowMoid;
	}
	
	/**
	 * Used to update the test status, as it is not fast.
     */
	protected Object doInBackground() throws Exception {
		ManagedResource mo = SnmpUtil.getSnmpResource();
		
		Util.sleepAtLeast(200);
		// Starts at -1, so there is always at least one read; loops with no timeout until "Test"
		// reads 2, then sleeps once more.
		while (!testing.equals(2)) {
			testing = (Integer) mo.getAttribute(rowMoid, "Test"); 
			Util.sleepAtLeast(1000);
		}
		
		// Read here on the background thread; done reads it again if the row is still shown.
		testWithoutError = getTestWithoutError();
		
		return null;
	}
	
	protected void done()  {
    	final MLCraftFormViewer viewer = (MLCraftFormViewer) ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);
    	final AxxFormContainer formContainer = viewer.getFormContainer();
		final AxxFormModel formModel = formContainer.getModel();
		// The form is looked up afresh, since the user may have moved away while polling.
		final AxxFormNode tableFormNode = formModel.getNode("LoopbackTestTable");
		
		// Typical case it returned from pressing test button and then coming back to main page before test is done
		if (tableFormNode == null) 
			return;
		
		final AxxMBTableModel tableModel = (AxxMBTableModel) tableFormNode.getValue();
        final Table table = (Table) formContainer.getComponent(tableFormNode);
        final AxxTable axxTable = table.getTable();
        
        int row = -1;
        int testResultColumnIndex = -1;
        
        for (int i = 0; i < axxTable.getRowCount(); i++) {
            final AxxMBTableModel axxTableModel = tableModel;
            if (this.rowMoid.toString().equals(axxTableModel.getRow(i).get("Id").toString())) {
           		row = i;
           		break;
        	}
        }
        
        for (int i = 0; i < axxTable.getColumnCount(); i++) {
            String columnName = axxTable.getColumnName(i);
            if (columnName.equals("TestStatus")) {
           		testResultColumnIndex = i;
        	}
        }
        
        if (row != -1 && testResultColumnIndex != -1) {
        	// Always writes status 2, the value the polling loop waited for.
        	axxTable.setValueAt(new AxxColorEnum(Integer.valueOf(2).intValue(), "LB_LT_TEST_STATUS"), row, testResultColumnIndex);
        	testWithoutError = getTestWithoutError();
        }
        
        try {
			// Always cleared, even when the row was not found, so the next load can start a new
			// worker.
			MgtUtil.getInstance().setAttribute(rowMoid, "TestListening", false);
		} catch (Exception e) {
			log.error("Error occurs when testing Loopback", e);
		}
	}
	
	/**
	 *  Get if the test is done without error or not.
	 *  @return TestWithoutError
	 */
	private String getTestWithoutError() {
		try {
			final Object obj = MgtUtil.getInstance().getAttribute(rowMoid, "TestWithoutError");
			// A missing value or any read failure is reported as "No".
			return obj == null?"No":obj.toString(); 
		} catch (Exception e) {
			return "No";
		}
	}
}
