/*
 * Opens the list view of connected WAN interfaces for a managed object. execute casts its argument
 * to the nested parameter class and takes file, bean class, help id and the new-window flag as
 * given. It sends one formatted command to the command manager with the current application
 * context and returns OK.
 */
package no.dravivio.client.appl.ethernet;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.MOID;

public class OpenWanInterfacesAction extends AxxAction {

    private static final long serialVersionUID = 6117589189719976344L;

    private static Logger log = Logger.getLogger();

    public OpenWanInterfacesAction() {
		super("OpenWanInterfaces", "", "");
	}
	@Override
	public AxxResult execute(AxxParam param) {
		ActionParam p = (ActionParam) param;
		String moidStr = p.moid.value();
		MOID moid = MOID.createMOID(moidStr);

		String file = p.file.value();

		String beanClass = p.beanClass.value();
		String helpId = p.helpId.value();

		String openNewWindow = p.openNewWindow.value();// Open in new window
		// Null or any value other than the exact string "true" gives Viewer.Open.
		final String cmdBase = "true".equals(openNewWindow) ? "Browser.Run" : "Viewer.Open";

		StringBuilder sb = new StringBuilder();

		// Example: flag "true", file "w", bean "B", resource "R" and help "H" yield
		// Browser.Run(address:'w?\'moid=MOID[B,ConnectedWan,R]\',help_id=H,isAddressLabelFromMgtTree=true').
		sb.append(cmdBase);
		sb.append("(address:'");
		sb.append(file);
		sb.append("?\\'moid=MOID[");
		sb.append(beanClass);
		sb.append(",ConnectedWan,");
		sb.append(moid.getResourceId().toString());
		sb.append("]\\',help_id=");
		sb.append(helpId);
		sb.append(",isAddressLabelFromMgtTree=true");
		sb.append("')");

		String cmd = sb.toString();

		CommandManager.getInstance().execute(cmd, ApplicationManager.getInstance().getContext());
		return OK;
	}
	/**
	 * execute expects an instance of this class; each field holds one named string parameter, and
	 * only these five are read.
	 */
	static public class ActionParam extends AxxParam {
		public AxxString moid = AxxString.create(null, null, "Managed Object Id");
		public AxxString file = AxxString.create(null, null, "File");
		public AxxString beanClass = AxxString.create(null, null, "Bean class");
		public AxxString helpId = AxxString.create(null, null, "Bean class"); 
		public AxxString openNewWindow = AxxString.create(null, null, "Open in new window");

	}
}
