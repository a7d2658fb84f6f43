/*
 * Opens the status view of one LAN interface, using the switch-port variant when the interface's
 * network element reports automatic switch port assignment. execute parses the object id and looks
 * up its network element through MgtUtil. It reads the IsAutoSwPortAssignmentSupported attribute
 * from the management service and picks a fixed file and help id from that flag. It then sends the
 * built command to the command manager.
 */
package no.dravivio.client.appl.ethernet;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

public class OpenLanInterfaceAction extends AxxAction {
	
	private static final long serialVersionUID = -5782852786896646015L;

	private static Logger log = Logger.getLogger();

	public OpenLanInterfaceAction() {
		super("OpenLanInterface", "", "");
	}

	@Override
	public AxxResult execute(AxxParam param) {
		ActionParam p = (ActionParam) param;
		String moidStr = p.moid.value();
		MOID moid = MOID.createMOID(moidStr);
		
		MOID ne = MgtUtil.getInstance().getNe(moid);
		// The flag defaults to false so that a failed attribute read falls back to the plain
		// status view; OperationException and MBeanException are only logged.
		Boolean isAutoSwPortAssignmentSupported = false;
		try {
			isAutoSwPortAssignmentSupported = (Boolean) MgtUtil.getInstance().getMgtService().getAttribute(ne, "IsAutoSwPortAssignmentSupported");
		} catch (OperationException 
			| MBeanException e) {
			log.error(e);
		}
		String file = null;
		String helpId = null;
		final String beanClass = p.beanClass.value();
		final String openNewWindow = p.openNewWindow.value();
		final String cmdBase = "true".equals(openNewWindow) ? "Browser.Run" : "Viewer.Open";

		// The file strings are put into the command exactly as written, percent signs included.
		if (isAutoSwPortAssignmentSupported) {
			file = "%env.mlcraft.lan_interface_status_view_switch_port%";
			helpId = "LanInterface.STS_ALARMS_SWITCH_PORT";
		} else {
			file = "%env.mlcraft.lan_interface_status_view%";
			helpId = "LanInterface.STS_ALARMS";
		}

		StringBuilder sb = new StringBuilder();

		sb.append(cmdBase);
		sb.append("(address:'");
		sb.append(file);
		sb.append("?\\'moid=MOID[");
		sb.append(beanClass);
		// Unlike the list actions, the object name slot carries the parsed object's own id, so
		// bean "B", id "3" and resource "R" give MOID[B,3,R].
		sb.append(",").append(moid.getObjectId().getId());
		sb.append(",");
		sb.append(moid.getResourceId().toString());
		sb.append("]\\',help_id=");
		sb.append(helpId);
		// This extra flag is appended after the help id, inside the closing quote.
		sb.append(",isAddressLabelFromMgtTree=true");
		sb.append("')");

		String cmd = sb.toString();

		CommandManager.getInstance().execute(cmd, ApplicationManager.getInstance().getContext());
		return OK;
	}
	static public class ActionParam extends AxxParam {
		public AxxString moid = AxxString.create(null, null, "Managed Object Id");
		public AxxString file = AxxString.create(null, null, "File");
		public AxxString beanClass = AxxString.create(null, null, "Bean class");
		public AxxString helpId = AxxString.create(null, null, "Bean class"); 
		public AxxString openNewWindow = AxxString.create(null, null, "Open in new window");

	}
}
