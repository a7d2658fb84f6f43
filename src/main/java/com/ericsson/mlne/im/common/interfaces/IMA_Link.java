package com.ericsson.mlne.im.common.interfaces;

import no.dravivio.mgt.MBeanInfo;

/**
 * Interface that shows the fixed title "IMA Link" in place of the class-derived moc.
 */
public class IMA_Link extends Interface {

	private static final String IMA_LINK = "IMA Link";

	private static final long serialVersionUID = 6795177924590151928L;

	public IMA_Link(MBeanInfo info) {
		super(info);
	}
	
    /**
     * Reports the moc title 'IMA Link' for this interface.
     */
    @Override
    public String getMoc(){
    	return IMA_LINK;
    }
}
