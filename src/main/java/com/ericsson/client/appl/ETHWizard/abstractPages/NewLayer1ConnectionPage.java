/*
 * Base for layer-1 connection wizard pages whose description is prefixed with the bridge mode. Its
 * constructors only forward to OverviewWorkflowPage. getDescription asks isProviderMode for the
 * wizard's "BridgeMode" value and builds a bold heading from it, or returns the plain description
 * when no mode is set.
 */
package com.ericsson.client.appl.ETHWizard.abstractPages;

import com.ericsson.client.appl.WizardComponents.OverviewWorkflowPage;

public abstract class NewLayer1ConnectionPage extends OverviewWorkflowPage {
    
	protected static final String pm = "Provider Mode" + "\n";
	protected static final String cm = "Customer Mode" + "\n";
	/**
	 * Format for the bold heading; the mode strings end in a newline, which is placed inside the
	 * bold tag.
	 */
	protected static final String	html	= "<html><b>%s</b><br>";

    public NewLayer1ConnectionPage(String id, String name, String description,String icon, String smallIcon, boolean isOverviewVisible, boolean isAligned) {
        super(id, name, description, icon, smallIcon, isOverviewVisible,isAligned);
    }
    
    public NewLayer1ConnectionPage(String id, String name, String description,String icon, String smallIcon, boolean isOverviewVisible) {
        super(id, name, description, icon, smallIcon, isOverviewVisible);
    }
    
    public NewLayer1ConnectionPage(String id, String name, String description,String icon, String smallIcon, String helpId, boolean isOverviewVisible, boolean isAligned) {
        super(id, name, description, icon, smallIcon, helpId,isOverviewVisible,isAligned);
    }
    
    public NewLayer1ConnectionPage(String id, String name, String description,String icon, String smallIcon, String helpId, boolean isOverviewVisible) {
        super(id, name, description, icon, smallIcon, helpId, isOverviewVisible);
    }
    
	/** Bridge mode 3 is provider mode; null when no bridge mode is set. */
	protected Boolean isProviderMode() {
	    Integer bm = (Integer) get("BridgeMode");
	    // For example, 3 gives true, 1 gives false, and a missing value gives null.
	    return bm == null ? null : bm == 3 ? true : false;
	}
	
    @Override
    public String getDescription() {
    	final Boolean isPm = isProviderMode();
    	String desc;
    	if (isPm==null) {
    		desc = description;
    	} else {
        	// The leading "<html>" is dropped because the heading already starts with one, so the
        	// result has a single opening tag.
        	desc = description.startsWith("<html>") ? description.replaceFirst("<html>", "") : description;
        	// For example, "<html>Pick port" with mode 3 becomes "<html><b>Provider
        	// Mode\n</b><br>Pick port".
        	desc =  String.format(html, isPm ? pm:cm) + desc;
    	}
		return desc;
    }
    
}
