/*
 * Wizard activity item for a form model, named after the root node's "title" property and given
 * the state "ENABLED". Its page is built once on demand. The page reports the same title as its id
 * and name, and the supplied icon as its small icon.
 */
package no.dravivio.client.appl.formwizard;

import javax.swing.Icon;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.wfwizard.ActivityItem;
import no.dravivio.client.gui.wfwizard.ActivityPage;
import no.dravivio.client.gui.wfwizard.IActivityPage;

public class FormActivityItem extends ActivityItem
{

	private AxxFormModel model;

	private Icon icon;

	public FormActivityItem(AxxFormModel model, Icon icon)
	{
		super((String) model.getRoot().getProperty("title"), 
			  (String) model.getRoot().getProperty("title"),
			  "ENABLED");
		this.model = model;
		this.icon = icon;
	}
	
	public IActivityPage getPage()
	{
		// The page is created on the first call, kept in the inherited field and reused
		// afterwards.
		if (page == null)
		{
			page = new ActivityPage()
			{
				public String getDescription()
				{
					return null;
				}

				public Icon getIcon()
				{
					return null;
				}

				public String getId()
				{
					// The title is read again on each call, so it follows later changes to the
					// root node's property.
					return (String) model.getRoot().getProperty("title");
				}

				public String getName()
				{
					return (String) model.getRoot().getProperty("title");
				}

				public Icon getSmallIcon()
				{
					return icon;
				}

			};
		}
		return page;
	}

}
