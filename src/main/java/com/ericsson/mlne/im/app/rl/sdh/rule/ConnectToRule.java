/*
 * Sets whether EnableConnection is editable from IsProtected and ConnectTo, always returning null.
 * A null IsProtected fires no event. A protected object makes it non-editable.
 */
package com.ericsson.mlne.im.app.rl.sdh.rule;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeStateChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class ConnectToRule extends AbstractDefaultRule {

    private static final Logger log = Logger.getLogger();
	
	/**
	 * ConnectTo enum value treated as "not connected".
	 */
	private final static int UNSPECIFIED = 0;

	public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
		
		Attribute attribute = list.getAttribute("IsProtected");
		
		if (attribute.getValue() != null ) {
		
			boolean prot = ((Boolean) attribute.getValue()).booleanValue();
			
			if( prot ) {
				AttributeStateChangeEvent event = new AttributeStateChangeEvent(sourceContext, "EnableConnection", null, false);
				firePropertyChange(event);	
				return null;
			} else {
				attribute = list.getAttribute("ConnectTo");
				int newValue = ((AxxEnum) attribute.getValue()).value();
				
	
				ManagementServer server = MgtUtil.getInstance().getMgtService();		    	    
				try {
					// Compares the incoming value with the one stored on the server. A server
					// error is logged and no event is fired.
					int oldValue = ((AxxEnum) server.getAttribute((MOID) sourceContext, "ConnectTo")).value();
					// Editable only if ConnectTo is unset both before and after, e.g. old 0 and
					// new 0 gives true, but old 0 and new 2 gives false.
					boolean editable = (oldValue == UNSPECIFIED) && (newValue == UNSPECIFIED);
					AttributeStateChangeEvent event = new AttributeStateChangeEvent(sourceContext, "EnableConnection", null, editable);
					firePropertyChange(event);	
						    	
				} catch (OperationException e) {
					log.error(e);
					
				} catch (MBeanException e) {
					log.error(e);
				} 		
			}	  	
	    }
	    return null;
	}
}
