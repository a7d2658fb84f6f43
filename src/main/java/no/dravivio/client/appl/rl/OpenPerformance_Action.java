/*
 * Opens the performance form of the radio link hop reached from the passed object, marking that
 * object's RAU_IF as selected on the form bean. execute resolves the RAU_IF and the first MMU
 * below the object, then climbs from the MMU's terminal to the Radio_Link_Hop. It writes
 * SelectedMoid on the matching form bean and runs the open command. When no hop is found, the
 * NoRadioLinkFound form opens instead.
 */
package no.dravivio.client.appl.rl;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxString;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanAttributeInfo;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.ReflectionException;

/**
 * Opens the performance form of the radio link hop reachable from the
 * selected network element, with the RAU_IF as selected object.
 */
public class OpenPerformance_Action
extends AxxAction
{
	private static final long  serialVersionUID = 1L;
	private static final String ATTR_SELECTED_MOID = "SelectedMoid";


	public OpenPerformance_Action()
	{
		super("OpenPerformance", "", "");  
	}

	public AxxResult execute(AxxParam param)
	{
		String cmd = null;
		CSActionParam p=(CSActionParam)param;
		String moidStr=p.moid.value();
		MOID moid = MOID.createMOID(moidStr);	
		String file=p.file.value();
		String beanClass=p.beanClass.value();
		String help_id=p.help_id.value();
		// Only the exact text "true" picks Browser.Run.
		String cmdBase="true".equals(p.openNewWindow.value())?"Browser.Run":"Viewer.Open";

		ServiceLocator  locator = ServiceLocator.getInstance();
		ManagementServer managementServer = (ManagementServer)locator.lookup("ManagementServer", true);

		// Any MOID whose text contains AlarmsAndStatus is swapped for its network element, so the
		// searches below start from the element.
		if (moid.toString().contains("AlarmsAndStatus"))
		{
			moid  = IMUtil.getInstance().getNe(moid);
		}
		MOID rauifMOID = RelationSearchUtil.getChild(moid,"com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF",5);
		// The MMU child within depth 3 gives the terminal; without a terminal the hop stays null
		// and the fallback form opens.
		MOID mmuMoid = RelationSearchUtil.getChild(moid,"com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU",3);
		MOID termMoid = RelationSearchUtil.getTerminal(mmuMoid);
		MOID hopMoid = null;
		if (termMoid != null)
			hopMoid = RelationSearchUtil.getParent(termMoid, "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop",2);
		if (hopMoid != null)
		{
			OID oid = hopMoid.getObjectId();
			RID rid = hopMoid.getResourceId();
			// The form bean takes its class from the parameters and its object and resource ids
			// from the hop.
			MOID formMoid = new MOID(beanClass, oid.toString(), rid);
			try
			{
				MBeanInfo info = managementServer.getMBeanInfo(formMoid);
				MBeanAttributeInfo[] attributes = info.getAttributes();
				for (int i = 0; i < attributes.length; i++)
				{
					// Only a form bean that declares SelectedMoid receives it, written to the
					// first bean that queryMBeans returns.
					if (attributes[i].getName().equals(ATTR_SELECTED_MOID))
					{
						MOIDList l = managementServer.queryMBeans(formMoid);
						managementServer.setAttribute(l.get(0), new Attribute(ATTR_SELECTED_MOID, rauifMOID));
					}
				}
			}
			catch (ReflectionException e)
			{
			}
			catch (MBeanException e)
			{
			}
			catch (OperationException e)
			{
				// After an OperationException only file carries over, because the cmd set here is
				// replaced next: the NoRadioLinkFound address is opened with the hop's moid and
				// help id appended.
				file = "form://../res/forms/NoRadioLinkFound.form";
				cmd = cmdBase + "(address:'" + file + "')";			
			}

			// Reached after every outcome of the block above; reflection and MBean errors are
			// ignored, so the form opens even when SelectedMoid was not set. Example:
			// Viewer.Open(address:'f?\'moid=MOID[B,O,R]\',help_id=h').
			cmd = cmdBase + "(address:'" + file 
			+ "?\\'moid=MOID[" + beanClass + "," + oid.toString() + "," 
			+ rid.toString() + "]\\',help_id=" + help_id + "')";
			CommandManager.getInstance().execute(cmd,
					ApplicationManager.getInstance().getContext());

		}
		else
		{
			file = "form://../res/forms/NoRadioLinkFound.form";
			cmd = cmdBase + "(address:'" + file + "')";
			CommandManager.getInstance().execute(cmd,
					ApplicationManager.getInstance().getContext());
		}

		return OK;
	}
	public static class CSActionParam extends AxxParam
	{
		public AxxString moid      = AxxString.create(null, null, "Managed Object Id");
		public AxxString file      = AxxString.create(null, null, "File");
		public AxxString beanClass = AxxString.create(null, null, "Bean class");
		public AxxString help_id   = AxxString.create(null, null, "Bean class");
		public AxxString targetBean= AxxString.create(null, null, "Target Bean class");
		public AxxString openNewWindow = AxxString.create(null, null, "Open in new window");
	}
}
