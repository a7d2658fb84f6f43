/*
 * Remote object that lets another process check that this client is alive, bring its desktop
 * window forward, or close it. Constructing it exports it for RMI calls through the
 * UnicastRemoteObject superclass.
 */
package no.dravivio.client.startup;

import java.awt.Frame;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import no.dravivio.client.gui.Desktop;
import no.dravivio.common.Logger;

public class FocusImpl extends UnicastRemoteObject implements  Focus
{
	private Logger log = Logger.getLogger("client.startup.FocusImpl");

	public FocusImpl() throws RemoteException
	{
		// Exports this object so remote callers can reach it, and throws RemoteException if that
		// fails.
		super();
		log.debug("FocusImpl()");
	}

	public boolean ping()
	{
		log.debug("ping");
		return true;
	}

	public void setFocus()
	{
		log.debug("setFocus");
		Desktop d = Desktop.getInstance();
		if (d != null)
		{
			JFrame theFrame = (JFrame) d.getFrame();
			// iconify a normal frame before requesting focus, except on SunOS
			if (theFrame.getState() == Frame.NORMAL && !System.getProperty("os.name").equals("SunOS"))
				theFrame.setState(Frame.ICONIFIED);
			d.requestFocus();
		}
	}

	public void shutdown() throws RemoteException
	{
		log.debug("shutdown");

		Runnable doShutdown = new Runnable(){
			public void run(){
				Desktop.getInstance().dispose();
			}
		};
		// Disposal is queued onto the Swing event thread because remote calls arrive on RMI
		// threads.
		SwingUtilities.invokeLater(doShutdown);
	}

}
