/*
 * Swing Action behind the row's Start button. It reads the table and row index stored through
 * putValue, sets the row's start attribute to 1 on the device, shows status 1 in the TestStatus
 * cell, starts a background worker that fetches the result, and marks the row as TestListening.
 * getStartAttribute and createWorker are the points that subclasses can override. Values live in a
 * plain map, and property change listeners are accepted but ignored.
 */
package com.ericsson.mlne.im.fa.soam;

import com.ericsson.mlcraft.im.common.SnmpToMbeanExceptionMsgHandler;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.common.msg.RemoteValidationException;
import no.dravivio.common.val.AxxColorEnum;
import no.dravivio.mgt.MOID;

public class LoopbackTestConnAction implements Action {

	private boolean enabled = true;
	private Map<String, Object> values = new HashMap<String, Object>();
	private Logger log = Logger.getLogger();
	private TranslationManager tm = TranslationManager.getInstance();
	public static final String ATTR_LOOPBACK_TESTRSTATUS = "TestStatus";
	/**
	 * Holds the worker from the latest click; each click replaces it.
	 */
	private SwingWorker<?, ?> worker;

	@Override
	public void actionPerformed(ActionEvent e) {

		AxxTable table = (AxxTable) getValue("table");
		AxxMBTableModel tableModel = (AxxMBTableModel) table.getModel();
		Integer row = (Integer) getValue("row");
		MOID rowMoid = (MOID) tableModel.getRow(row).get("Id");

		// Stays -1 when no column is named TestStatus, and that index is then passed to
		// setValueAt.
		int testResultColumnIndex = -1;
		for (int i = 0; i < table.getColumnCount(); i++) {
			if (table.getColumnName(i).equals(ATTR_LOOPBACK_TESTRSTATUS)) {
				testResultColumnIndex = i;
				break;
			}
		}

		try {
			// The start attribute is written first. If that write throws, the status cell is not
			// changed and no worker is started.
			MgtUtil.getInstance().setAttribute(rowMoid, getStartAttribute(), 1);
			table.setValueAt(new AxxColorEnum(1, "LB_LT_TEST_STATUS"), row, testResultColumnIndex);

			worker = createWorker(rowMoid);
			worker.execute();
			// Marks the row as listened to, so that LoopbackTestTableModel (LinktraceTestTableModel for
			// a linktrace) does not start a second worker on reload.
			MgtUtil.getInstance().setAttribute(rowMoid, "TestListening", true);
		} catch (RemoteValidationException e1) {
			JOptionPane.showMessageDialog(null, e1.getMessage(),
					tm.getString("$ETHERNET.SOAM_ERROE"), JOptionPane.ERROR_MESSAGE);
		} catch (Exception e2) {
			// Remote errors are translated into a save-error message for the user; all other
			// errors are only logged.
			if (e2 instanceof RemoteException) {
				SnmpToMbeanExceptionMsgHandler snmpExMsgHandler = SnmpToMbeanExceptionMsgHandler.getInstance();
				snmpExMsgHandler.handleSaveException(snmpExMsgHandler.changeExceptionMsg(e2), ApplicationContext.getApplicationContext(table));
			}
			log.error("Error occurs when clicking \"Start\" button", e2);
		}
	}

	/**
	 * The attribute that is set to 1 to start the test on the device.
	 */
	protected String getStartAttribute() {
		return "Test";
	}

	/**
	 * The worker that fetches the result of the test started on the row.
	 */
	protected SwingWorker<?, ?> createWorker(MOID rowMoid) {
		return new LoopbackFetchTestResultWorker(rowMoid);
	}

	@Override
	public Object getValue(String key) {
		return values.get(key);
	}

	@Override
	public void putValue(String key, Object value) {
		// Null keys and null values are ignored, so getValue returns null for them.
		if (key != null && value != null) {
			values.put(key, value);
		}
	}

	@Override
	public void setEnabled(boolean b) {
		enabled = b;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener) {
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener listener) {
	}

}
