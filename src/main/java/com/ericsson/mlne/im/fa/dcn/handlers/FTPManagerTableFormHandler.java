/*
 * Adjusts the FTP manager table to the element's FTP feature level and warns on close if a
 * connection test is still running. On install it sets the table's included columns: FTP versions
 * below 3 get the base column set, later versions with admin-reserved sites also get Protocol and
 * ReservedForAdminUser, and other later versions keep the form's own include list. On uninstall it
 * inspects the TestCon button column of the displayed table.
 */
package com.ericsson.mlne.im.fa.dcn.handlers;

import com.ericsson.mlcraft.common.util.FtpUtil;

import java.util.ArrayList;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.gui.forms.nodes.Table;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.common.val.ButtonCommand;

public class FTPManagerTableFormHandler implements IFormHandler {

	@Override
	public void installHandler(ApplicationContext appContext,
			AxxFormContainer form) {
		final String INCLUDE = "include";
		Table ftpTableNode = (Table) form.getModel()
				.getNode("FTPManagerTable");
		if (FtpUtil.getInstance().getFtpVersion() < 3) {
			ftpTableNode.setProperty(INCLUDE,
					"ID,SiteName,Address,Port,UserName,Password,TestCon,TestResult");
		} else if (FtpUtil.getInstance().isReservedForAdminUserSupported()) {
			ftpTableNode
					.setProperty(INCLUDE,
					"ID,SiteName,Address,Protocol,Port,UserName,Password,ReservedForAdminUser,TestCon,TestResult");
		}
	}

	public void uninstallHandler(ApplicationContext appContext,
			AxxFormContainer form) {
		if (isExistStartedConnection(getTable(form))) {
			// Only warns; closing goes ahead and the dialog result is not used.
			appContext.showWarningDialog(
					"Running test connection will be aborted!", "FTP Manager",
					ApplicationContext.TYPE_OK);
		}
	}

	/**
	 * A TestCon button labelled Stop, in any case, marks a test in progress; one such value is
	 * enough, and an empty column gives false.
	 */
	private boolean isExistStartedConnection(AxxTable ftpManagerTable) {
		AxxMBTableModel tableModel = (AxxMBTableModel)ftpManagerTable.getModel();
		ArrayList<ButtonCommand> testConList = tableModel.getUniqueColumnValues("TestCon"); 
		for (ButtonCommand btnCmd : testConList) {
			if ("Stop".equalsIgnoreCase(btnCmd.getText())) {
				return true;
			}
		}
		return false;
	}

	private AxxTable getTable(AxxFormContainer form) {
		// Looks up the FTPManagerTable node and unwraps the Swing table from its form element.
		return ((no.dravivio.client.gui.forms.elements.Table) form
				.getComponent(getAxxFormNode(form, "FTPManagerTable")))
				.getTable();
	}

	private AxxFormNode getAxxFormNode(AxxFormContainer form, String id) {
		return form.getModel().getNode(id);
	}

}
