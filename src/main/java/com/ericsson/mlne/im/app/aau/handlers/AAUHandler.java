/*
 * Watches the managed object behind a form while the form is installed. installHandler starts a
 * background thread for the form model's MOID. That thread polls the object's OperStatus every two
 * seconds and asks the MLCraftFormViewer application to refresh whenever the status changes.
 * uninstallHandler clears the thread's loop flag, and the thread ends on its next check.
 */
package com.ericsson.mlne.im.app.aau.handlers;

import com.ericsson.client.appl.MLCraftFormViewer;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

public class AAUHandler implements IFormHandler
{
	/**
	 * Set only by installHandler, so uninstallHandler throws NullPointerException if it runs
	 * without a prior install.
	 */
	private ServiceSensor serviceSensor;
	
	public void installHandler(ApplicationContext appContext, AxxFormContainer form)
	{
		 serviceSensor = new ServiceSensor(form.getModel().getMOID());
		 serviceSensor.start();
	}
	
	public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form)
	{
		serviceSensor.shutdown();
	}
	
	private class ServiceSensor extends Thread
	{
		private MOID moid;
		private AxxEnum operOld = null;
		private AxxEnum operNew = null;


		public ServiceSensor(MOID moid)
		{
			this.moid = moid;
		}
		private Boolean flag = true;
	    
	    /**
	     * Only clears the flag, without interrupting, so the loop exits after its current sleep,
	     * up to about two seconds later.
	     */
	    public void shutdown() {
	    	synchronized (flag) {
				flag = false;
			}            
	    }
		
		public void run()
		{
			try
			{
				// Waits before reading the baseline status; an interrupt just ends the wait early.
				Thread.sleep(2000);
			}
			catch (InterruptedException e) {}

			try
			{
				// A failed read is swallowed and leaves operOld null, which makes the first poll
				// count as a change and refresh the viewer.
				operOld = (AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute(moid, "OperStatus");
			}
			catch (OperationException e) {}
			catch (MBeanException e) {}

			while (flag)
			{
				try
				{
					Thread.sleep(2000);

					try
					{
						synchronized (flag) {
							if (flag) {
								operNew = (AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute(moid, "OperStatus");
								// Either side being null, or the two enum values differing, counts
								// as a change.
								if (operNew == null || operOld == null || operNew.value() != operOld.value())
								{
									// The status is read again and stored in both fields, so the
									// next poll compares against this fresh baseline.
									operOld = (AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute(moid, "OperStatus");
									operNew = operOld;
									// When the new status value is 1, the refresh waits an extra
									// three seconds.
									if (operNew != null && operNew.value() == 1)
									{
										Thread.sleep(3000);
									}
									MLCraftFormViewer viewer = (MLCraftFormViewer) ApplicationManager.getInstance().getApplication("MLCraftFormViewer");
									viewer.refresh();
								}	
							}
						}
						
					}
					catch (OperationException e) {}
					catch (MBeanException e) {}
				}
				catch (InterruptedException e) {}
			}
		}
	}
}
