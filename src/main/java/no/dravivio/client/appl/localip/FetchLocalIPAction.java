/*
 * Fills the form field "FTPAddress2" with a local IP address, then runs the inherited
 * set-attributes step. execute first picks the form viewer, either by its label or the default
 * one, and stores it in a field that getNode reads. setLocalIP then looks up the address and
 * writes it into that node before the superclass runs.
 */
package no.dravivio.client.appl.localip;

import com.ericsson.mlcraft.common.util.StringUtils;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlcraft.common.xframework.UdpIpUtil;

import no.dravivio.client.appl.formviewer.FormViewer;
import no.dravivio.client.appl.mgt.cmd.SetAttributesAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.common.Env;
import no.dravivio.common.OSUtil;
import no.dravivio.common.val.AxxString;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;

public class FetchLocalIPAction extends SetAttributesAction {
	private static final long serialVersionUID = 8450386216163546144L;
    private static final String BTN_FTPADDRESS = "FTPAddress2";

	private FormViewer viewer = null;
	
	/**
	 * execute casts its parameter to this type; an empty formViewer label selects the default
	 * viewer.
	 */
	public static class FetchLocalIPActionParam extends SetAttributesParam {
		public AxxString formViewer = AxxString.create(null, null,"Form Viewer");
	}
	
	public FetchLocalIPAction() {
	    setId("FetchLocalIPAction");
		setDescription("Fetch local IP action");
		setName("Fetch local ip");
	}
	
	@Override
	public AxxResult execute(AxxParam param) {
		String viewerLabel = ((FetchLocalIPActionParam)param).formViewer.value();
		if (StringUtils.isEmpty(viewerLabel))
			viewer = UIUtils.getFormViewer();
		else
			viewer = UIUtils.getFormViewer(viewerLabel);
		// This call must come after the viewer lookup, because setLocalIP reaches the viewer field
		// through getNode. It runs before super.execute, so the node already holds the address and
		// is flagged edited when that step runs.
		setLocalIP();
		return super.execute(param);
	}

	private void setLocalIP() {
		AxxFormNode ftpAddrNode = getNode(BTN_FTPADDRESS);
		String localIP = "127.0.0.1";
		if (OSUtil.isWindows()) {
			localIP = IPAddress.getLocalIPAddress();
		}
		else {
			// Outside Windows, the address is derived from the NE's IPAddress attribute on the
			// equipment root. That IPv4 host string is passed to UdpIpUtil.getLocalAddress, so the
			// result depends on which NE is configured.
			ManagedResource mr = SnmpUtil.getSnmpResource();
			MOID eqRoot = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
			IPAddress neIP = (IPAddress) mr.getAttribute(eqRoot, "IPAddress");
            localIP =  UdpIpUtil.instance().getLocalAddress(neIP.getIpv4InetAddress().getHostAddress());
		}
		ftpAddrNode.setValue(localIP);
		ftpAddrNode.setEdited(true);
	}
	
	private AxxFormNode getNode(String compName) {
		return viewer.getModel().getNode(compName);
	}
}
