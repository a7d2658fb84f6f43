/*
 * Opens context-sensitive help for the alarm selected in the NotificationList alarm table. It
 * reads the specific problem, severity and source MOID of the selected row, asks HelpManager for
 * the matching help link, and runs a ContextSensitiveHelp command with a new context holding that
 * link.
 */
package no.dravivio.client.appl.nl;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.cmd.ContextSensitiveHelp;
import no.dravivio.client.gui.help.HelpManager;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.notification.Severity;

public class AlarmDesciptionAction extends AxxAction {
	public AlarmDesciptionAction() {
		super("Description", "Alarm Description", null, "Alarm Description", null, ' ');
	}

	public AxxResult execute(AxxParam param) {
		NotificationList nList = (NotificationList)appContext.get(NotificationList.class);
		AxxTable table = nList.alarmTable;
		AxxTableModel tableModel = ((AxxTableModel) table.getModel());
		// Columns are looked up by name, so reordering the table columns does not change which
		// values are read.
		int specificProblemColumn = tableModel.getColumnIndex("SpecificProblem");
		String specific = (String) tableModel.getValueAt(table.getSelectedRow(),specificProblemColumn);

		int severityColumn = tableModel.getColumnIndex("Severity");
		Severity severity = (Severity)tableModel.getValueAt(table.getSelectedRow(), severityColumn);

		int sourceColumn = tableModel.getColumnIndex("Source");
		MOID sourceMOID = (MOID)tableModel.getValueAt(table.getSelectedRow(), sourceColumn);
		
		HelpManager mgr = HelpManager.getInstance();
		// Severity and source must be non-null in the selected row, since both are dereferenced
		// here.
		String helpLink = mgr.getAlarmHelp(specific, severity.toString(), sourceMOID.getObjectId().toString());

		ContextSensitiveHelp help = new ContextSensitiveHelp();
		NotificationListApplicationContext context =
				new NotificationListApplicationContext();
		context.setContextSensitiveHelp(helpLink);
		help.setApplicationContext(context);
		return help.execute(null);
	}


	/**
	 * Returns no help text for this action itself.
	 */
	public String getHelp(Address address, String view, MOID moid, String appId) {
		return null;
	}


}
