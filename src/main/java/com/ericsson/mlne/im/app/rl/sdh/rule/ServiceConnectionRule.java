/*
 * Sets ConnectTo editable only when EnableConnection is true both in the incoming list and on the
 * server. A null incoming value does nothing. Server errors are logged without firing an event.
 */
package com.ericsson.mlne.im.app.rl.sdh.rule;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeStateChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class ServiceConnectionRule extends AbstractDefaultRule {
	 private static final Logger log = Logger.getLogger();

	 public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
		 Attribute attribute = list.getAttribute("EnableConnection");
		 if (attribute.getValue() != null ) {
			 boolean newValue = (Boolean) attribute.getValue();
			 ManagementServer server = MgtUtil.getInstance().getMgtService();		    	    
			 try {
				 boolean oldValue = (Boolean)server.getAttribute((MOID)sourceContext, "EnableConnection");
				 // Example: stored true and new false gives false, which locks ConnectTo. Only
				 // true and true unlocks it.
				 boolean editable = oldValue && newValue;
				 AttributeStateChangeEvent event = new AttributeStateChangeEvent(sourceContext, "ConnectTo", null, editable);
				 firePropertyChange(event);	
		    	
			 } catch (OperationException e) {
				 log.error(e);
			 } catch (MBeanException e) {
				 log.error(e);
			 } 			                            
		 }
		 return null;	
	 }	  	
}
