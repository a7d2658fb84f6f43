/*
 * Placeholder wizard step with a fixed id, icons and texts, telling the user that a requested step
 * could not be found and that the system administrator should be contacted.
 */
package no.dravivio.client.gui.wfwizard.pages;

import javax.swing.Icon;

import no.dravivio.client.gui.wfwizard.ActivityPage;
import no.dravivio.common.resource.ResourceService;

public class UnknownPage extends ActivityPage {
	public static final String ID = "UNKNOWN";

	public String getId() {
		return ID;
	}

	public Icon getIcon() {
		return ResourceService.getInstance().getImage("large/Unavailable.gif");
	}
	
	public Icon getSmallIcon() {
		return ResourceService.getInstance().getImage("tiny/Unavailable.gif");
	}	
	
	public String getName() {
		return "Not Found";
	}

	public String getDescription() {
		return "The step you are looking for might have been removed, "+
		"had its name changed, or is temporarily unavailable. " +
		"Please contact your system administrator.";
	}

	/**
	 * getTitle is separate from the short name "Not Found" returned by getName.
	 */
	public String getTitle() {
		return "The step cannot be found";
	}
}
