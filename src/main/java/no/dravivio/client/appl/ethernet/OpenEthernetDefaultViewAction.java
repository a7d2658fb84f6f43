/*
 * Opens the default Ethernet view for a managed object and chooses the target by node type.
 * execute first builds a command from the parameters with the fixed object name Ethernet. If the
 * node is CN_R0 or PT, it discards that command and rebuilds it with a file read from Env, a fixed
 * class name and the object name dummy. The final command goes to the command manager with the
 * current application context.
 */
package no.dravivio.client.appl.ethernet;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.MLNE;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.common.Env;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.MOID;

public class OpenEthernetDefaultViewAction extends AxxAction {

	private static final long serialVersionUID = 3023052828993134653L;

	public OpenEthernetDefaultViewAction() {
		super("OpenEthernetDefaultView", "", "");
	}
	@Override
	public AxxResult execute(AxxParam param) {
		EthernetParam p = (EthernetParam) param;
		String moidStr = p.moid.value();
		MOID moid = MOID.createMOID(moidStr);

		String file = p.file.value();

		String beanClass = p.beanClass.value();
		String helpId = p.helpId.value();

		String openNewWindow = p.openNewWindow.value();
		// This test is case-sensitive: only "true" gives Browser.Run, and null or any other value
		// gives Viewer.Open.
		final String cmdBase = "true".equals(openNewWindow) ? "Browser.Run" : "Viewer.Open";

		StringBuilder sb = new StringBuilder();

		sb.append(cmdBase);
		sb.append("(address:'");
		sb.append(file);
		sb.append("?\\'moid=MOID[");
		sb.append(beanClass);
		sb.append(",Ethernet,");
		sb.append(moid.getResourceId().toString());
		sb.append("]\\',help_id=");
		sb.append(helpId);
		sb.append("')");
		
		// This command is used only when neither node-type check below matches.
		String cmd = sb.toString();
		
		// The two checks are independent ifs, not else-if, so if both matched, the PT block runs
		// last and its command wins.
		if (MLNEUtil.isType(MLNE.NodeType.CN_R0)) {
			final String fa = "com.ericsson.mlne.im.fa.ethernet.EthLanWanRlimeEplStatusAndConfig";
			file = Env.getInstance().getString("mlcn.ethernet_default_view");
			
		    // setLength(0) clears the first command so the builder can be reused; without it the
		    // new text would be appended after the old one.
		    sb.setLength(0);
		    sb.append(cmdBase);
		    sb.append("(address:'");
		    sb.append(file);
		    sb.append("?\\'moid=MOID[");
		    sb.append(fa);
		    sb.append(",");
		    // The beanClass parameter is not used on this path: the class slot holds the fixed
		    // name in fa and the object slot holds dummy.
		    sb.append("dummy");
		    sb.append(",");
		    sb.append(moid.getResourceId().toString());
		    sb.append("]\\',help_id=");
		    sb.append(helpId);
		    sb.append("')");
		    
		    cmd = sb.toString();
		}
		if (MLNEUtil.isType(MLNE.NodeType.PT)) {
			final String fa = "com.ericsson.mlne.im.fa.ethernet.PODEthLanWanRlimeEplStatusAndConfig";
			file = Env.getInstance().getString("pod.ethernet_default_view");
			
		    sb.setLength(0);
		    sb.append(cmdBase);
		    sb.append("(address:'");
		    sb.append(file);
		    sb.append("?\\'moid=MOID[");
		    sb.append(fa);
		    sb.append(",");
		    sb.append("dummy");
		    sb.append(",");
		    sb.append(moid.getResourceId().toString());
		    sb.append("]\\',help_id=");
		    sb.append(helpId);
		    sb.append("')");
		    
		    cmd = sb.toString();
		}

		CommandManager.getInstance().execute(cmd, ApplicationManager.getInstance().getContext());
		return OK;
	}
	static public class EthernetParam extends AxxParam {
		public AxxString moid = AxxString.create(null, null, "Managed Object Id");
		public AxxString file = AxxString.create(null, null, "File");
		public AxxString beanClass = AxxString.create(null, null, "Bean class");
		public AxxString helpId = AxxString.create(null, null, "Bean class"); 
		public AxxString openNewWindow = AxxString.create(null, null, "Open in new window");

	}
}
