/*
 * Customizes the FTP configuration form when it is installed. It reads the ValidPorts attribute
 * from the first managed object of the FTP UI proxy type. On Linux, when that read succeeds, it
 * adds the ports to the Port field's tooltip. In secure mode it disables the Root field.
 * Uninstalling does nothing, so these changes stay on the form.
 */
package com.ericsson.mlcraft.im.common.ftp.handler;

import com.ericsson.clitool.util.OSUtils;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.gui.forms.elements.Attribute;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

import org.jfree.util.Log;

public class FtpConfFormHandler implements IFormHandler
{

	@Override
	public void installHandler(ApplicationContext appContext, AxxFormContainer form)
	{
		// Show only for Linux
		MOIDList moidList = MgtUtil.getInstance().getAllMOIDsOfType("com.ericsson.mlcraft.im.common.ftp.FtpUiProxy");
		MOID ftpUiProxyMoid = moidList.get(0);
		// The sentinel also serves as the failure value: if reading ValidPorts throws, the message
		// is logged and the tooltip step is skipped.
		String validPorts = "not_specified";
		try
		{
			validPorts = (String) MgtUtil.getInstance().getAttribute(ftpUiProxyMoid, "ValidPorts");
		}
		catch(Exception e)
		{
			Log.error(e.getMessage());	
		}
		if(OSUtils.isLinux()&&!validPorts.equals("not_specified"))
		{
			// The component for the Port model node is cast to Attribute so that its inner
			// component can take the HTML tooltip.
			Attribute comp = (Attribute)form.getComponent(form.getModel().getNode("Port"));
			comp.getComponent().setToolTipText("<html>The port used for FTP.<br>The ftp server can only be started successfully with one of the valid ports [" + validPorts +"].</html>");				
		}
		String secure = Env.getInstance().getString("SECURE_MODE");
		// Only the exact string "1" counts as secure mode; any other value leaves Root editable.
		if (secure.equals("1"))
		{
			form.getComponent(form.getModel().getNode("Root")).setEnabled(false);
		}
	}
	
	@Override
	public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form)
	{
	}

}
